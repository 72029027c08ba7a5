/*
 * Feeds a list of label strings into rows that each show one label. The row's TextView itself is
 * stored as the view tag, so a recycled row skips the findViewById lookup.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miritor.nutriliteau.R;

import java.util.List;

/**
 * 打卡标签列表 (标签名来自 map_image_card_tag.json)
 */
public class AlbumLabelAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public AlbumLabelAdapter(Context context, List<String> list) {
        mContext = context;
        // The list is kept by reference, so a caller that changes it needs notifyDataSetChanged
        // before the rows update.
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvLabel;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_label, parent, false);
            tvLabel = (TextView) convertView.findViewById(R.id.album_label_name);
            convertView.setTag(tvLabel);
        } else {
            tvLabel = (TextView) convertView.getTag();
        }
        // Set on every bind, because a recycled row still holds the previous label.
        tvLabel.setText(mList.get(position));
        return convertView;
    }
}
