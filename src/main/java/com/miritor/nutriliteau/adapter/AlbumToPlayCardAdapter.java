/*
 * Shows the shared selected images in Bimp.tempSelectBitmap as thumbnails, followed by one extra
 * "add" cell while fewer than 8 are selected. The count, the items and the views all read that
 * static list at call time. A caller that changes the list therefore only needs
 * notifyDataSetChanged for the grid to match.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.photo.util.Bimp;
import com.miritor.nutriliteau.utils.DpAndPx;

/**
 * 打卡已选图片 (Bimp.tempSelectBitmap); 不满8张时最后一格是"添加"
 */
public class AlbumToPlayCardAdapter extends BaseAdapter {
    private Context mContext;

    public AlbumToPlayCardAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // For example, 3 selected images give 4 cells, with index 3 as the add cell; 8 selected
        // images give 8 cells and no add cell.
        if (Bimp.tempSelectBitmap.size() < 8) {
            return Bimp.tempSelectBitmap.size() + 1;
        }
        return Bimp.tempSelectBitmap.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing image, so it maps to null.
        return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_to_playcard, parent, false);
            holder = new ViewHolder();
            holder.ivImage = (SimpleDraweeView) convertView.findViewById(R.id.playcard_image);
            holder.tvAdd = (TextView) convertView.findViewById(R.id.playcard_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An index equal to the list size only exists while fewer than 8 images are selected, so
        // it always marks the add cell. Both visibilities are set each time because recycled cells
        // switch between image and add.
        if (position == Bimp.tempSelectBitmap.size()) {
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.GONE);
        } else {
            holder.tvAdd.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            // The 80 dp thumbnail size in pixels, so Fresco decodes the file near that size
            // instead of at full resolution.
            int size = DpAndPx.dip2px(mContext, 80);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse("file://" + Bimp.tempSelectBitmap.get(position).getImagePath()))
                    .setResizeOptions(new ResizeOptions(size, size)).build();
            holder.ivImage.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.ivImage.getController())
                    .setImageRequest(request).build());
        }
        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView ivImage;
        TextView tvAdd;
    }
}
