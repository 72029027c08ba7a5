/*
 * Shows nearby users in rows with a nickname, a distance, a sex icon and an avatar, reusing row
 * views through a ViewHolder kept in the view tag.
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
import com.miritor.nutriliteau.bean.NearybyBean;

import java.util.List;

public class ListSearchNearbyAdapter extends BaseAdapter{
    private List<NearybyBean.DataEntity> mArrayList;
    private Context mContext;
    public ListSearchNearbyAdapter(Context context,List<NearybyBean.DataEntity> list) {
        mArrayList = list;
        mContext = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder vh ;
        // A new row is inflated and its holder stored in the tag; a recycled row reads its holder
        // back.
        if(view == null){
            vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_my_fance_care,null);
            vh.tvName = (TextView) view.findViewById(R.id.my_three_name);
            vh.tvDesc = (TextView) view.findViewById(R.id.my_three_value);
            vh.ivHead = (SimpleDraweeView) view.findViewById(R.id.my_three_head);
            vh.ivSex = (ImageView) view.findViewById(R.id.my_three_sex);
            view.setTag(vh);
        }else{
            vh = (ViewHolder) view.getTag();
        }
        // Concatenation with "" turns a null nickname into the text "null".
        vh.tvName.setText(""+mArrayList.get(position).getNickname());
        // Distance is divided by 1000f and shown with a unit suffix; float division keeps the
        // fraction, so 1500 becomes "1.5".
        float m = mArrayList.get(position).getDistance()/1000f;
        vh.tvDesc.setText(m+"千米");
        // Only sex value 1 picks the man icon; 0, 2 or any other value shows the female icon.
        if(1 == mArrayList.get(position).getSex()){
            vh.ivSex.setImageResource(R.drawable.man);
        }else{
            vh.ivSex.setImageResource(R.drawable.female);
        }
        // The avatar URL is a fixed upload base with the entity's image name appended.
        String url = "http://203.0.113.10:8088/upload/"+mArrayList.get(position).getImageUrl();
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
