/*
 * Shows one image file, given as a path in the fragment arguments, in a zoomable Fresco view.
 * newInstance packs the path and a requested size into the arguments. onCreate reads them back and
 * reads only the file's pixel bounds to fit a width and height into that size. onCreateView builds
 * a resized image request and a fit-center hierarchy with a placeholder, then attaches both to the
 * inflated view. The fragment must be made through newInstance, because onCreate reads the
 * arguments bundle without a null check.
 */
package com.miritor.nutriliteau.fragmets;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.widget.ZoomableDraweeView;

public class PhotoPickerFragment extends Fragment {

    public static final String EXTRA_ARG_IMAGE_PATH = "img_path";
    public static final String EXTRA_ARG_REQWIDTH = "req_width";
    public static final String EXTRA_ARG_REQHEIGHT = "req_height";

    private String imgPath;
    private int imgWidth;
    private int imgHeight;

    /**
     * Values go into the arguments Bundle rather than fields, so they are still there when the
     * system re-creates the fragment.
     */
    public static PhotoPickerFragment newInstance(String imgPath,int reqWidth, int reqHeight) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ARG_IMAGE_PATH, imgPath);
        args.putInt(EXTRA_ARG_REQWIDTH,reqWidth);
        args.putInt(EXTRA_ARG_REQHEIGHT,reqHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        imgPath = args.getString(EXTRA_ARG_IMAGE_PATH);
        int reqWidth = args.getInt(EXTRA_ARG_REQWIDTH);
        int reqHeight = args.getInt(EXTRA_ARG_REQHEIGHT);

        // Read only the image bounds to fit it into the requested size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath,options);

        float width = options.outWidth;
        float height = options.outHeight;

        // Tall images (ratio above 1) keep the requested height and shrink the width, while the
        // rest keep the requested width. For example, a 1000x2000 image with 400x600 requested
        // gives ratio 2, width 300 and height 600.
        float ratio = height / width;
        if(ratio > 1){
            imgWidth = (int)(reqHeight / ratio);
            imgHeight = reqHeight;
        }else {
            imgWidth = reqWidth;
            imgHeight = (int)(reqWidth * ratio);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout's root must be a ZoomableDraweeView or this cast throws, and it is inflated
        // without a parent.
        ZoomableDraweeView zoomableDraweeView = (ZoomableDraweeView) inflater.inflate(R.layout.fragment_photo_picker,null);

        // The dp sizes are turned into pixels for the device, so Fresco is asked to decode near
        // 400x500 dp, whatever the file's own size.
        ImageRequest imageRequest =  ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgPath)).setResizeOptions(new ResizeOptions(DpAndPx.dip2px(getActivity(),400.0F),DpAndPx.dip2px(getActivity(),500.0F))).build();


        // After a failed load, a tap on the view starts the request again.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setTapToRetryEnabled(true).build();
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(getResources().getDrawable(R.drawable.upload3), ScalingUtils.ScaleType.FIT_CENTER)
                .setFadeDuration(300).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();

        zoomableDraweeView.setController(draweeController);
        zoomableDraweeView.setHierarchy(hierarchy);

        return zoomableDraweeView;
    }
}
