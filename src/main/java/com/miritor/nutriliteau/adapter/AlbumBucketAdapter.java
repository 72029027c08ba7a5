/*
 * Shows one row per image bucket: a thumbnail of the bucket's first image decoded by Fresco at a
 * reduced square size, the bucket name, and a selection mark when bucket.selected is true. Rows
 * reuse a BucketHolder kept in the view's tag, and each bind hands Fresco the view's old
 * controller so recycled thumbnails reuse it.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.photo.util.ImageBucket;
import com.miritor.nutriliteau.utils.DpAndPx;

import java.util.List;

public class AlbumBucketAdapter extends BaseAdapter {
    /**
     * Held by reference, so the rows reflect the caller's buckets as they are at bind time.
     */
    private List<ImageBucket> list;

    private Context context;

    public AlbumBucketAdapter(Context context, List<ImageBucket> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BucketHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_bucket, null);
            holder = new BucketHolder();
            holder.ivSelected = (ImageView) convertView
                    .findViewById(R.id.ivSelected);
            holder.ivBucket = (SimpleDraweeView) convertView
                    .findViewById(R.id.ivBucket);
            holder.tvBucketName = (TextView) convertView
                    .findViewById(R.id.tvBucketName);
            convertView.setTag(holder);
        } else {
            holder = (BucketHolder) convertView.getTag();
        }

        ImageBucket bucket = getItem(position);
        // INVISIBLE rather than GONE keeps the mark's space, so the layout of selected and
        // unselected rows lines up.
        holder.ivSelected.setVisibility(bucket.selected ? View.VISIBLE : View.INVISIBLE);
        holder.tvBucketName.setText(bucket.bucketName);


        Uri uri = Uri.parse("file://" + bucket.imageList.get(0).getImagePath());
        // Both dimensions come from the same value passed to DpAndPx.dip2px, so the resize target
        // is square.
        int width = DpAndPx.dip2px(context, 100);
        int height = DpAndPx.dip2px(context, 100);
        // ResizeOptions makes Fresco decode the file downsampled toward this size instead of at
        // full resolution, which limits memory per row.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height)).build();
        // Passing the holder's current controller lets Fresco reuse it when a recycled row gets a
        // new image.
        PipelineDraweeController controller = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.ivBucket.getController())
                        .setImageRequest(request)
                        .build();
        holder.ivBucket.setController(controller);


        return convertView;
    }

    class BucketHolder {
        SimpleDraweeView ivBucket;
        TextView tvBucketName;
        ImageView ivSelected;
    }
}
