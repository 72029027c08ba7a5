/*
 * Renders comment rows showing an avatar, a sex icon, a nickname, an hour:minute time and the
 * comment text. Comment type 2 is a reply: it shows "@" plus the target nickname plus the text,
 * and only the "@nickname" prefix is clickable. Comment type 1 shows the plain text. Tapping the
 * prefix opens SearchUserToDetailActivity with the reply target's user id, and tapping the avatar
 * opens it with the author's id. Both pass the id under the extra key "id".
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.bean.ActItemCommentBean;
import com.miritor.nutriliteau.utils.CustomFormatTimeUtil;
import com.miritor.nutriliteau.utils.NoLineClickSpan;
import com.miritor.nutriliteau.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论列表
 */
public class ActItemCommentAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference, so getCount and each click read its current
     * contents.
     */
    private List<ActItemCommentBean.DataEntity> list;
    private Context context;

    public ActItemCommentAdapter(Context context, ArrayList<ActItemCommentBean.DataEntity> list) {
        this.context = context;
        this.list = list;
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
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view, since the ListView attaches rows itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_act_comment, parent, false);
            vh = new ViewHolder();
            vh.ivHead = (ImageView) convertView.findViewById(R.id.act_my_head);
            vh.ivSex = (ImageView) convertView.findViewById(R.id.act_my_sex);
            vh.tvName = (TextView) convertView.findViewById(R.id.act_my_name);
            vh.comment = (TextView) convertView.findViewById(R.id.act_my_comment);
            vh.time = (TextView) convertView.findViewById(R.id.act_my_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        String headUrl = list.get(position).getImageUrl();
        int sex = list.get(position).getSex();
        String name = list.get(position).getNickname();
        // For example, toNickname "Amy" and comment "hi" give "@Amyhi", and the span covers
        // indices 0 to 4, which is exactly "@Amy".
        if (2 == list.get(position).getCommentType()) {
            String content = ("@" + list.get(position).getToNickname() + list.get(position).getComment());
            // This plain text is immediately replaced by the spannable version set in
            // setClickableSpanForTextView.
            vh.comment.setText(content);
            NoLineClickSpan clickableSpan = new NoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    // The check ensures the span was tapped inside a TextView before navigating.
                    if (widget instanceof TextView) {
                        Intent intent = new Intent(context, SearchUserToDetailActivity.class);
                        // The entry is looked up at click time from the captured position, so the
                        // current list contents decide the id.
                        intent.putExtra("id", list.get(position).getToUser());
                        context.startActivity(intent);
                    }
                }
            };
            setClickableSpanForTextView(vh.comment, clickableSpan, content, 0, ("@" + list.get(position).getToNickname()).length());
        }
        // For comment types other than 1 and 2, neither branch sets the comment text.
        if (1 == list.get(position).getCommentType()) {
            String content = list.get(position).getComment();
            vh.comment.setText(content);
        }

        // The timestamp is turned into a Date, and its hour and minute strings are joined with a
        // colon; for example "14" and "30" give "14:30".
        long ti = list.get(position).getTime();
        final Date date = CustomFormatTimeUtil.ForDate(ti);
        final String hours = CustomFormatTimeUtil.ForHours(date);
        final String min = CustomFormatTimeUtil.ForMinutes(date);
        final String time = hours + ":" + min;
        vh.tvName.setText(name);
        vh.time.setText(time);
        // Only sex value 1 shows the male icon; every other value shows the female icon.
        if (1 == sex) {
            vh.ivSex.setImageResource(R.drawable.man);
        } else {
            vh.ivSex.setImageResource(R.drawable.female);
        }

        vh.ivHead.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/" + headUrl));

        // The listener is rebound on every getView, so a recycled row always opens the author of
        // the entry it currently shows.
        vh.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(context, SearchUserToDetailActivity.class);
                ii.putExtra("id", list.get(position).getUserId());
                context.startActivity(ii);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private ImageView ivHead;
        private ImageView ivSex;
        private TextView tvName;
        private TextView comment;
        private TextView time;
    }

    /**
     * 设置某段字体可进行点击
     */
    private void setClickableSpanForTextView(TextView tv, ClickableSpan clickableSpan, String text, int start, int end) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
        // Link color applies to the span text; the rest of the comment keeps the view's normal
        // color.
        tv.setLinkTextColor(Color.BLUE);
        //设置点击事件
        tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
        tv.setFocusable(false);
        tv.setClickable(false);
        tv.setLongClickable(false);
    }
}
