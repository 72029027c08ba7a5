/*
 * Lays out SquareBean images as square grid cells, each a third of the screen wide. Every image is
 * loaded through a Fresco request decoded at that size. The cell size is computed once in the
 * constructor from the default display and shared by every row.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.SquareBean;

import java.util.List;

public class SquareAdapter extends BaseAdapter {
    private Context context;
    private List<SquareBean> lists;
    private final int widths;

    public SquareAdapter(Context context, List<SquareBean> lists) {
        this.context = context;
        this.lists = lists;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // One third of the display width, truncated; e.g. a 1080 px wide display gives 360 px
        // cells. It is fixed at construction, so a later rotation keeps the old size.
        widths = wm.getDefaultDisplay().getWidth()/3;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderSquare holderSquare;
        if (convertView==null){
            holderSquare=new ViewHolderSquare();
            convertView= LayoutInflater.from(context).inflate(R.layout.square_gridview_item,parent,false);
            holderSquare.hom_item_imag = (SimpleDraweeView) convertView.findViewById(R.id.hom_item_imag);
            convertView.setTag(holderSquare);
        }else{
            holderSquare=(ViewHolderSquare) convertView.getTag();
        }
        ViewGroup.LayoutParams para = holderSquare.hom_item_imag.getLayoutParams();
        // Setting the height equal to the computed width makes each cell square, matching one
        // column of a three-wide grid.
        para.height=widths;
        holderSquare.hom_item_imag.setLayoutParams(para);
        String imgUrl=lists.get(position).getImageUrl();
        // ResizeOptions asks Fresco to decode the image down to about the cell size, e.g. 360 by
        // 360, instead of the full bitmap.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse("http://203.0.113.10:8088/upload/"+imgUrl))
                .setResizeOptions(new ResizeOptions(widths, widths))
                .build();
        // Passing the view's old controller lets Fresco reuse it when a recycled row gets a new
        // request.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(holderSquare.hom_item_imag.getController()).setImageRequest(request).build();
        holderSquare.hom_item_imag.setController(controller);
        return convertView;
    }


    public class ViewHolderSquare {
        SimpleDraweeView hom_item_imag;
    }

}
