/*
 * Shows comment entities in rows: the nickname, a formatted time, avatar and sex icon, the comment
 * text, a second nickname with its content, and an optional content image. Message type 1 hides
 * the rlLayout block and other types show it. Rows are reused through a ViewHolder kept in the
 * view tag, so each bind sets every text, image and visibility again.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.MyCommetBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
    private List<MyCommetBean.DataEntity> mArrayList;
    private Context mContext;
    public MyCommentAdapter(List<MyCommetBean.DataEntity> list,Context context){
        mArrayList = list;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder vh;
        // A new row is inflated and its holder stored in the tag; a recycled row reads its holder
        // back.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_myself_comment_item, null);
            vh.rlLayout = (RelativeLayout) view.findViewById(R.id.myself_iv_layout);
            vh.tvUserName = (TextView) view.findViewById(R.id.my_comment_name);
            vh.tvTime = (TextView) view.findViewById(R.id.my_comment_time);
            vh.tvComemt = (TextView) view.findViewById(R.id.my_comment_title);
            vh.tvCommentName = (TextView) view.findViewById(R.id.my_comment_names);
            vh.tvCommentValue = (TextView) view.findViewById(R.id.my_comment_value);
            vh.ivUserHead = (SimpleDraweeView) view.findViewById(R.id.my_comment_head);
            vh.ivSex = (ImageView) view.findViewById(R.id.my_comment_sex);
            vh.ivActionImage = (SimpleDraweeView) view.findViewById(R.id.my_comment_iv);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Visibility is set in both branches because a reused row may still carry the other state.
        if(1 == mArrayList.get(position).getMessageType()){
            vh.rlLayout.setVisibility(View.GONE);
        }else{
            vh.rlLayout.setVisibility(View.VISIBLE);
        }
        String userName = mArrayList.get(position).getNickname();
        // A new formatter is built on each bind; it formats in the default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm");
        // The stored time is in seconds, and multiplying by 1000L gives milliseconds as a long, so
        // a value such as 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
        String time =simpleDateFormat.format(mArrayList.get(position).getTime()*1000L);
        String comment =mArrayList.get(position).getCommentContent();
        String commentName =mArrayList.get(position).getUserNickname();
        String commentValue = mArrayList.get(position).getContent();
        int sex = mArrayList.get(position).getSex();
        String userImage = "http://203.0.113.10:8088/upload/" + mArrayList.get(position).getImageUrl();
        // The content URL is built even when the image name is null or empty, but only the branch
        // below uses it.
        String commentImage = "http://203.0.113.10:8088/upload/" + mArrayList.get(position).getContentImage();
        vh.tvUserName.setText(userName);
        vh.tvTime.setText(""+time);
        vh.tvComemt.setText(comment);
        vh.tvCommentName.setText(commentName);
        vh.tvCommentValue.setText(commentValue);
        // Only sex value 1 picks the man icon; any other value shows the female icon.
        if (1 == sex) {
            vh.ivSex.setImageResource(R.drawable.man);
        } else {
            vh.ivSex.setImageResource(R.drawable.female);
        }
        // A null or empty content image hides the image view. "".equals(...) returns false for
        // null before the null check runs, so neither test can throw.
        if("".equals(mArrayList.get(position).getContentImage())||mArrayList.get(position).getContentImage()==null){
            vh. ivActionImage.setVisibility(View.GONE);
        }else{
            vh. ivActionImage.setVisibility(View.VISIBLE);
            vh.ivActionImage.setImageURI(Uri.parse(commentImage));
        }

        // The avatar is set on every bind, with no empty-name check, unlike the content image.
        vh.ivUserHead.setImageURI(Uri.parse(userImage));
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
    /**
     * Holds the row's views so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        TextView tvUserName,tvTime,tvComemt,tvCommentName,tvCommentValue;
        SimpleDraweeView ivUserHead;// 评论人抬头像
        ImageView ivSex; //评论人性别
        SimpleDraweeView ivActionImage;//评论动作的图片
        RelativeLayout rlLayout;//表示是评论动作的图片
    }
}
