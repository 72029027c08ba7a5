/*
 * Binds a list of square entries to ListView rows that each show one image, loaded from a fixed
 * upload base URL plus the entry's ImageUrl. Rows are recycled through a holder kept in the view
 * tag, and the list is held by reference, not copied.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.utils.ImageLoadUtils;

import java.util.List;

public class Square_listview_Adapter extends BaseAdapter {
    private Context context;
    private List<SquareBean.DataEntity> lists;

    public Square_listview_Adapter(Context context, List<SquareBean.DataEntity> lists) {
        this.context = context;
        this.lists = lists;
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
        ViewHolderSquare holder;
        if (convertView == null) {
            holder = new ViewHolderSquare();
            // Inflating against the parent with attachToRoot false keeps the row's layout params
            // without adding the row to the list itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.square_listview_item, parent, false);
            holder.hom_item_imag = (ImageView) convertView.findViewById(R.id.hom_item_imag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderSquare) convertView.getTag();
        }
        String imgUrl = lists.get(position).getImageUrl();
        // upload2 is the placeholder, and a recycled row gets its image replaced on every call. A
        // null ImageUrl is concatenated as the text null.
        ImageLoadUtils.displayImage(context, "http://203.0.113.10:8088/upload/" + imgUrl, R.drawable.upload2, holder.hom_item_imag);

        return convertView;
    }

    public class ViewHolderSquare {
        ImageView hom_item_imag;
    }
}
