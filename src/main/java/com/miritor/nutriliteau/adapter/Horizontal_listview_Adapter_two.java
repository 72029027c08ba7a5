/*
 * Always reports six rows and inflates the same layout for each without binding any data to it.
 * The list it holds is used only by getItem.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miritor.nutriliteau.R;

import java.util.HashMap;
import java.util.List;

public class Horizontal_listview_Adapter_two extends BaseAdapter{
    private Context context;
    private List<HashMap<String,String>> list;
    private TextView mall_listview_item_tv2;
    private TextView mall_listview_item_tv1;
    private TextView mall_listview_item_tv3;
    private int width;
    private int hight;

    /**
     * The list starts null here, so setList2 has to supply one before setList or getItem are
     * called.
     */
    public Horizontal_listview_Adapter_two(Context context) {
        this.context=context;
    }

    /**
     * When loadMore is false the list is cleared first. A null list adds nothing but still
     * refreshes the view.
     */
    public void setList(List<HashMap<String,String>> li, boolean loadMore){
        if(!loadMore) list.clear();
        if (li != null)
            list.addAll(li);
        notifyDataSetChanged();
    }

    public void setList2(List<HashMap<String,String>> li){
        list = li;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is fixed at six and does not depend on the list.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views are returned as they are, and new ones are inflated against the parent
        // without being attached to it.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.square_listviewtwo_item, parent, false);
        return view;
    }
}
