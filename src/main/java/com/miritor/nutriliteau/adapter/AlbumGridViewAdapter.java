/*
 * Backs an album grid in which each cell shows a downsized local image, a toggle button and a
 * selection marker (chooseBt). The adapter only reads the selection: a cell is checked, and its
 * marker visible, when its ImageItem is contained in selectedDataList. A click on a toggle is
 * reported to the registered listener with the position, the new checked state and the marker, so
 * the caller can update the list and the marker. Both lists are stored by reference, so changes
 * the caller makes appear on the next getView.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ToggleButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.photo.util.ImageItem;
import com.miritor.nutriliteau.utils.DpAndPx;

import java.util.ArrayList;

/**
 * 相册图片网格: 每格一张图片, 点击格子上的ToggleButton选中/取消, 选中时显示选中标记
 */
public class AlbumGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ImageItem> dataList;
    /**
     * Membership is tested with contains(), so items are matched by ImageItem.equals.
     */
    private ArrayList<ImageItem> selectedDataList;
    private OnItemClickListener mOnItemClickListener;

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList,
                                ArrayList<ImageItem> selectedDataList) {
        mContext = context;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_grid, parent, false);
            holder = new ViewHolder();
            holder.ivImage = (SimpleDraweeView) convertView.findViewById(R.id.album_grid_image);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.album_grid_toggle);
            holder.chooseBt = (Button) convertView.findViewById(R.id.album_grid_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageItem item = dataList.get(position);
        // The 100 dp cell size in pixels; ResizeOptions makes Fresco decode the file close to that
        // size instead of at full resolution.
        int size = DpAndPx.dip2px(mContext, 100);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("file://" + item.getImagePath()))
                .setResizeOptions(new ResizeOptions(size, size)).build();
        holder.ivImage.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(holder.ivImage.getController())
                .setImageRequest(request).build());

        boolean selected = selectedDataList.contains(item);
        // The position is kept in the tag because cells are recycled; the click handler reads it
        // at click time, so it reports the row currently bound to the cell.
        holder.toggleButton.setTag(position);
        holder.toggleButton.setChecked(selected);
        // Set on every bind, because a recycled cell may last have shown a selected image.
        holder.chooseBt.setVisibility(selected ? View.VISIBLE : View.GONE);
        final ViewHolder finalHolder = holder;
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int pos = (Integer) finalHolder.toggleButton.getTag();
                    // ToggleButton flips its state before the click listener runs, so isChecked is
                    // the new state. Without a listener, the toggle still flips but the marker
                    // stays as it was.
                    mOnItemClickListener.onItemClick(finalHolder.toggleButton, pos,
                            finalHolder.toggleButton.isChecked(), finalHolder.chooseBt);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        /**
         * Implemented by the caller to update its selection and the marker visibility after a
         * toggle.
         */
        void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
    }

    private class ViewHolder {
        SimpleDraweeView ivImage;
        ToggleButton toggleButton;
        Button chooseBt;
    }
}
