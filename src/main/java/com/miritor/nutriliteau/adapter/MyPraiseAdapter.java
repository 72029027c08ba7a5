/*
 * Binds praise notifications to list rows. Each row shows the sender's nickname, avatar, gender
 * icon and formatted time, then either a liked-record summary or liked check-in text, plus an
 * optional content image. The adapter keeps the caller's list and changes it in place through
 * setList, which then triggers a redraw. getView reads entries by position and reuses each row's
 * view lookups through a ViewHolder stored as the row tag.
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
import com.miritor.nutriliteau.bean.MyPraiseBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyPraiseAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor, so setList clears and appends to the caller's own
     * list object.
     */
    private List<MyPraiseBean.DataEntity> mArrayList;
    private Context mContext;

    public MyPraiseAdapter(List<MyPraiseBean.DataEntity> mArrayList, Context Context) {
        this.mArrayList = mArrayList;
        mContext = Context;

    }

    /**
     * 设置数据
     *
     * @param _list
     * @param bool  true追加 false替换
     */
    public void setList(List<MyPraiseBean.DataEntity> _list, boolean bool) {
        // With bool false the old entries are cleared first, so a null _list with false leaves the
        // adapter empty; with true and null nothing changes but the list is still redrawn.
        if (!bool) {
            mArrayList.clear();
        }
        if (_list != null) {
            mArrayList.addAll(_list);
        }
        notifyDataSetChanged();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Child views are looked up only when a row is first inflated; recycled rows take the
            // holder back from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_myself_comment_item, null);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.my_comment_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.my_comment_time);
            holder.tvComemt = (TextView) convertView.findViewById(R.id.my_comment_title);
            holder.tvPraiseTime = (TextView) convertView.findViewById(R.id.my_comment_names);
            holder.tvContent = (TextView) convertView.findViewById(R.id.my_comment_content);
            holder.tvPraiseValue = (TextView) convertView.findViewById(R.id.my_comment_value);
            holder.ivUserHead = (SimpleDraweeView) convertView.findViewById(R.id.my_comment_head);
            holder.ivSex = (ImageView) convertView.findViewById(R.id.my_comment_sex);
            holder.ivActionImage = (SimpleDraweeView) convertView.findViewById(R.id.my_comment_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String userName = mArrayList.get(position).getNickname();
        // The entry time is in epoch seconds; multiplying by 1000L gives milliseconds in long
        // arithmetic, which is then formatted as year-month-day hour:minute in the device's
        // default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mArrayList.get(position).getTime() * 1000L) + "";
        int comment = mArrayList.get(position).getMessageType();
        int sex = mArrayList.get(position).getSex();
        // Both image paths are relative and get the same server upload prefix; a null path still
        // yields a URL ending in "null".
        String userImage = "http://203.0.113.10:8088/upload/" + mArrayList.get(position).getImageUrl();
        String commentImage = "http://203.0.113.10:8088/upload/" + mArrayList.get(position).getContentImage();

        holder.tvUserName.setText(userName);
        holder.tvTime.setText(time);
        // Message type 1 is a praised record: the free-text content row is hidden and the record
        // time and count rows are shown, e.g. a count of 4 renders as "共4条记录".
        if (1 == comment) {
            holder.tvContent.setVisibility(View.GONE);
            holder.tvComemt.setText("赞了这条记录");
            String praiseTime = mArrayList.get(position).getRecordTime();
            String mPraiseValue = mArrayList.get(position).getRecordNum() + "";
            holder.tvPraiseTime.setVisibility(View.VISIBLE);
            holder.tvPraiseValue.setVisibility(View.VISIBLE);
            holder.tvPraiseTime.setText("Time:" + praiseTime);
            holder.tvPraiseValue.setText("共" + mPraiseValue + "条记录");
        }
        // Message type 3 is a praised check-in: the record rows are hidden and the content text is
        // shown instead.
        if (3 == comment) {
            holder.tvComemt.setText("赞了这个打卡");
            holder.tvPraiseTime.setVisibility(View.GONE);
            holder.tvPraiseValue.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(mArrayList.get(position).getContent());
        }

        // Gender 1 picks the man icon; every other value, including 0, picks the female icon.
        if (1 == sex) {
            holder.ivSex.setImageResource(R.drawable.man);
        } else {
            holder.ivSex.setImageResource(R.drawable.female);
        }

        // The content image is shown only when its path is neither empty nor null; otherwise the
        // view is set to GONE so it takes no space.
        if (!("".equals(mArrayList.get(position).getContentImage())) && mArrayList.get(position).getContentImage() != null) {
            holder.ivActionImage.setVisibility(View.VISIBLE);
            holder.ivActionImage.setImageURI(Uri.parse(commentImage));
        } else {
            holder.ivActionImage.setVisibility(View.GONE);
        }
        holder.ivUserHead.setImageURI(Uri.parse(userImage));

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView tvUserName, tvTime, tvComemt, tvPraiseTime, tvContent, tvPraiseValue;
        ImageView ivSex;
        SimpleDraweeView ivUserHead;
        SimpleDraweeView ivActionImage;
    }
}
