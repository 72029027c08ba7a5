/*
 * Lists course videos with a thumbnail, a name, an upload time and a duration, reusing row views
 * through a ViewHolder held in the tag. Callers can fill the adapter in two ways: setList replaces
 * or appends entries in the adapter's own list, and setList2 adopts the caller's list wholesale.
 * Both refresh the view afterwards.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.CourseItemVideoBean;

import java.util.ArrayList;
import java.util.List;

public class CourseItemVideoAdapter extends BaseAdapter{

    private Context context;
    private List<CourseItemVideoBean.DataEntity> list;
    public CourseItemVideoAdapter(Context context) {
        this.context=context;
        list=new ArrayList<>();
    }

    /**
     * When loadMore is false the current entries are dropped first, so the call acts as a refresh.
     * When it is true the new page is appended. A null list adds nothing but still refreshes the
     * view.
     */
    public void setList(List<CourseItemVideoBean.DataEntity> li, boolean loadMore){
        if(!loadMore) list.clear();
        if (li != null)
            list.addAll(li);
        notifyDataSetChanged();
    }

    /**
     * After this call the adapter holds the caller's list itself, so later setList calls clear and
     * append into that same list object.
     */
    public void setList2(List<CourseItemVideoBean.DataEntity> li){
        list = li;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        CourseItemVideoAdapter.ViewHolder vh;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_course_video, parent, false);
            vh=new ViewHolder();
            vh.video_img= (SimpleDraweeView) convertView.findViewById(R.id.video_img);
            vh.video_name= (TextView) convertView.findViewById(R.id.video_name);
            vh.video_time= (TextView) convertView.findViewById(R.id.video_time);
            vh.video_size= (TextView) convertView.findViewById(R.id.video_size);
            convertView.setTag(vh);
        }else{
            vh= (CourseItemVideoAdapter.ViewHolder) convertView.getTag();
        }
        // The thumbnail path is relative and is appended to a fixed upload-server prefix before
        // being loaded.
        String video_img=list.get(position).getImageUrl();
        String name=list.get(position).getName();
        String time=""+list.get(position).getUploadTime();
        // getTime fills the duration label, while getUploadTime fills the "updated" label.
        String size=""+list.get(position).getTime();
        vh.video_name.setText(name);
        vh.video_time.setText("更新时间："+time);
        vh.video_size.setText("时长："+size);
        vh.video_img.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/"+video_img));
        return convertView;
    }
    public  class ViewHolder{
        private SimpleDraweeView video_img;
        private TextView video_name;
        private TextView video_time;
        private TextView video_size;
    }
}
