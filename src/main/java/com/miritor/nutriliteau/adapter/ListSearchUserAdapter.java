/*
 * Shows user search results as rows with a nickname, "province-city" text, a sex icon and an
 * avatar, using the same row layout as the nearby list. setList replaces or appends results and
 * then refreshes the list. getView reuses rows through a ViewHolder kept in the view tag.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.SearchBean;

import java.util.List;

public class ListSearchUserAdapter extends BaseAdapter{
    private List<SearchBean.DataEntity> mArrayList;
    private Context mContext;
    public ListSearchUserAdapter(Context context, List<SearchBean.DataEntity> list) {
        mArrayList = list;
        mContext = context;
    }
    /**
     * With loadMore false the list is cleared first, so the call replaces the results; with true a
     * page is appended. A null li adds nothing but still refreshes, which after a clear shows an
     * empty list. clear and addAll act on the list given to the constructor, so the caller's list
     * changes too.
     */
    public void setList(List<SearchBean.DataEntity> li,boolean loadMore) {
        if (!loadMore){
            mArrayList.clear();
        }
        if (li != null) {
            mArrayList.addAll(li);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder vh ;
        // A new row is inflated and its holder stored in the tag; a recycled row reads its holder
        // back.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.list_my_fance_care,null);
            vh = new ViewHolder();
            vh.tvName = (TextView) view.findViewById(R.id.my_three_name);
            vh.tvDesc = (TextView) view.findViewById(R.id.my_three_value);
            vh.ivHead = (SimpleDraweeView) view.findViewById(R.id.my_three_head);
            vh.ivSex = (ImageView) view.findViewById(R.id.my_three_sex);
            view.setTag(vh);
        }else{
            vh = (ViewHolder) view.getTag();
        }
        vh.tvName.setText(""+mArrayList.get(position).getNickname());
        // Province and city are joined with "-", so "A" and "B" give "A-B"; a null part prints as
        // "null".
        String address = mArrayList.get(position).getProvice()+"-"+mArrayList.get(position).getCity();
        vh.tvDesc.setText(address);
        // Only sex value 1 picks the man icon; any other value shows the female icon.
        if(1 == mArrayList.get(position).getSex()){
            vh.ivSex.setImageResource(R.drawable.man);
        }else{
            vh.ivSex.setImageResource(R.drawable.female);
        }
        // The avatar URL is a fixed upload base with the entity's image name appended.
        String url = "http://203.0.113.10:8088/upload/" +mArrayList.get(position).getImageUrl();
        vh.ivHead.setImageURI(Uri.parse(url));
        return view;
    }

    @Override
    public int getCount() {

        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {

        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }
    private class ViewHolder{
        TextView tvName,tvDesc;
        SimpleDraweeView ivHead;
        ImageView ivSex;
    }
}
