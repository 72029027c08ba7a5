/*
 * Binds a list of SortModel entries to item_record rows in a ListView, showing an avatar,
 * nickname, a sex icon and province-city text. Rows are recycled through a ViewHolder stored in
 * the view's tag. A letter header appears on a row only when its sort letter differs from the row
 * above, so the list must arrive already ordered by letter.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.SortModel;

import java.util.List;

/**
 * 训练记录的联系人列表: 头像、昵称、性别、省-市; 分组字母变化处显示字母
 */
public class RecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<SortModel> mList;

    /**
     * The caller's list is stored by reference, so later changes to it show up only after
     * notifyDataSetChanged.
     */
    public RecordAdapter(Context context, List<SortModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated and its child views are looked up once. Recycled rows reuse the
        // holder kept in the tag, so every field below must be set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false);
            vh = new ViewHolder();
            vh.tvLetter = (TextView) convertView.findViewById(R.id.record_catalog);
            vh.ivHead = (SimpleDraweeView) convertView.findViewById(R.id.record_head);
            vh.tvName = (TextView) convertView.findViewById(R.id.record_name);
            vh.ivSex = (ImageView) convertView.findViewById(R.id.record_sex);
            vh.tvAddress = (TextView) convertView.findViewById(R.id.record_address);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        SortModel model = mList.get(position);

        String letter = model.getSortLetters();
        // Position 0 has no previous row, so lastLetter is null and a non-empty letter always gets
        // a header there. For example, letters A, A, B show headers on rows 0 and 2.
        String lastLetter = position > 0 ? mList.get(position - 1).getSortLetters() : null;
        if (!TextUtils.isEmpty(letter) && !letter.equals(lastLetter)) {
            vh.tvLetter.setVisibility(View.VISIBLE);
            vh.tvLetter.setText(letter);
        } else {
            vh.tvLetter.setVisibility(View.GONE);
        }

        vh.tvName.setText(model.getNickname());
        vh.tvAddress.setText(model.getProvice() + "-" + model.getCity());
        // Only a Sex value equal to 1 picks the man icon; any other value, including null, shows
        // the female icon.
        if (Integer.valueOf(1).equals(model.Sex)) {
            vh.ivSex.setImageResource(R.drawable.man);
        } else {
            vh.ivSex.setImageResource(R.drawable.female);
        }
        // The avatar address is the stored file name appended to the server's upload directory.
        vh.ivHead.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/" + model.getImageUrl()));
        return convertView;
    }

    private class ViewHolder {
        TextView tvLetter, tvName, tvAddress;
        SimpleDraweeView ivHead;
        ImageView ivSex;
    }
}
