/*
 * Binds comment rows for a list view, reusing each row's views through a ViewHolder stored in the
 * row's tag. A reply comment gets an "@nickname" prefix that opens the addressee's profile when
 * tapped, and the avatar opens the commenter's profile. Tapping the like area sends a like request
 * through GoSupport. The callback then writes the new count back only if the row still shows the
 * same comment, which it checks against the DataEntity stored in the like layout's tag. The first
 * row gets its own background and top padding, and the divider is hidden under the last row.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.bean.CommentBean;
import com.miritor.nutriliteau.tools.GoSupport;
import com.miritor.nutriliteau.utils.NoLineClickSpan;
import com.miritor.nutriliteau.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论区adapter
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so items the caller adds
     * show up after notifyDataSetChanged.
     */
    private List<CommentBean.DataEntity> mList = new ArrayList<>();
    private Context mContext;


    public CommentAdapter(List<CommentBean.DataEntity> list, Context context) {
        this.mList = list;
        this.mContext = context;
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
        // Ids are just positions, so they are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On the first pass for a row, the layout is inflated and its child views are cached in a
        // holder. Recycled rows reuse that holder and skip findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.include_attention_discuss_detail, null);
            //回复内容
            holder.tv_AnswerContent = (TextView) convertView.findViewById(R.id.tv_AnswerContent);
            //点赞人数
            holder.tv_supportNum = (TextView) convertView.findViewById(R.id.tv_supportNum);
            //回复人头像
            holder.iv_BaImageurls = (SimpleDraweeView) convertView.findViewById(R.id.iv_BaImageurls);
            //背景布局 讨论详情
            holder.rl_attention_detail = (RelativeLayout) convertView.findViewById(R.id.rl_attention_detail);
            //点赞布局
            holder.ll_comment_support = (LinearLayout) convertView.findViewById(R.id.ll_comment_support);
            //线
            holder.view = convertView.findViewById(R.id.view_lines_attention_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommentBean.DataEntity commentData = mList.get(position);

        // Type 2 is shown as a reply: the addressee's nickname is prefixed with "@" and made
        // tappable.
        if (2 == commentData.getCommentType()) {
            String comment = "@" + commentData.getToNickname() + commentData.getComment();
            holder.tv_AnswerContent.setText(comment);
            //设置回复人的点击事件
            NoLineClickSpan replyerClickSpan = new NoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    // The span fires with the widget that was touched, so the profile is opened
                    // only when that widget is a TextView.
                    if (widget instanceof TextView) {
                        Intent intent = new Intent(mContext, SearchUserToDetailActivity.class);
                        intent.putExtra("id", commentData.getToUser());
                        mContext.startActivity(intent);
                    }
                }
            };

            // The span runs from index 0 to the length of "@" plus the nickname. For a nickname
            // "Ann" that is the range [0, 4), so only "@Ann" is clickable and the comment text
            // after it is not.
            setClickableSpanForTextView(holder.tv_AnswerContent, replyerClickSpan, comment, 0, ("@" + mList.get(position).getToNickname()).length());
        }

        // Type 1 is a plain comment and is set without any span.
        if (1 == commentData.getCommentType()) {
            String comment = commentData.getComment();
            holder.tv_AnswerContent.setText(comment);
        }

        //设置点赞点击事件
        final LinearLayout final_ll_comment_support = holder.ll_comment_support;

        // The like area is re-enabled on every bind. A recycled row may still be disabled from a
        // pending like request made while it showed another comment.
        final_ll_comment_support.setClickable(true);
        holder.tv_supportNum.setText(commentData.getSupportNum() + "");
        // The listener gets this row's holder and position, so its callback can update the views
        // of this row directly.
        holder.ll_comment_support.setOnClickListener(new MyOnClickListener(mContext, position, mList, holder));
        // The tag holds the bound comment. MyOnClickListener compares it by identity to see
        // whether the row was recycled before the request finished.
        holder.ll_comment_support.setTag(commentData);

        //设置头像图片
        holder.iv_BaImageurls.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/" + mList.get(position).getImageUrl()));
        //设置点击事件，跳转到详情页
        holder.iv_BaImageurls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the commenter's profile (getUserId). The reply span
                // opens the addressee's profile instead (getToUser).
                Intent intent = new Intent(mContext, SearchUserToDetailActivity.class);
                intent.putExtra("id", mList.get(position).getUserId());
                mContext.startActivity(intent);
            }
        });

        // Row 0 gets the drawable background and 20px of top padding. Every other row is white
        // with no padding, which also undoes row-0 styling when a view is recycled.
        if (position == 0) {
            holder.tv_AnswerContent.measure(0, 0);
            holder.rl_attention_detail.setBackgroundResource(R.drawable.dikuaise2);
            holder.rl_attention_detail.setPadding(0, 20, 0, 0);
            // With a single comment, row 0 is also the last row, so its divider is hidden.
            if (mList.size() == 1) {
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }
        } else {
            //自定义背景布局

            holder.rl_attention_detail.setBackgroundColor(Color.WHITE);
            holder.rl_attention_detail.setPadding(0, 0, 0, 0);
            // The divider is hidden under the last row only. For example, with 3 items it is
            // hidden at position 2.
            if (position == mList.size() - 1) {
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    /**
     * 类型： 支持
     */
    private static class MyOnClickListener implements View.OnClickListener {
        /**
         * These fields capture the row at click time: the shared list plus the position select the
         * comment, and the holder gives the views the callback updates.
         */
        private Context context;
        private int position;
        private List<CommentBean.DataEntity> mList;
        private ViewHolder holder;

        public MyOnClickListener(Context context, int position, List<CommentBean.DataEntity> mList, ViewHolder viewHolder) {
            this.context = context;
            this.position = position;
            this.mList = mList;
            this.holder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The switch reacts only to the like layout's id, the only view this listener is
            // attached to in getView.
            switch (v.getId()) {
                case R.id.ll_comment_support://点赞
                    final CommentBean.DataEntity data = mList.get(position);
                    // The like area is disabled until the request calls back, so repeated taps
                    // cannot send duplicate requests.
                    v.setClickable(false);
                    //数量回传
                    GoSupport.GoCardCommentSupport(context, data.getId(), new GoSupport.SupportCallBack() {
                        @Override
                        public void supportSuccessNum(String num) {
                            // If the row has since been rebound to another comment, the result is
                            // dropped. Otherwise the count for the old comment would be written
                            // into the new one's row.
                            if (holder.ll_comment_support.getTag() != data) {
                                return;
                            }
                            holder.tv_supportNum.setText(num);
                            holder.ll_comment_support.setClickable(true);
                        }

                        @Override
                        public void supportFailNum() {
                            // On failure the count stays as shown and the row only becomes
                            // tappable again, provided it still holds the same comment.
                            if (holder.ll_comment_support.getTag() != data) {
                                return;
                            }
                            holder.ll_comment_support.setClickable(true);
                        }
                    });
                    break;
            }
        }
    }

    //SpannableString 绑定字符，绑定点击事件
    private void setClickableSpanForTextView(TextView tv, ClickableSpan span, String fullString, int keywordStartIdx, int keywordEndIdx) {
        // Sets the full text again, with the span applied to [keywordStartIdx, keywordEndIdx), and
        // gives the link an opaque blue color (ARGB 0xFF0000FF).
        try {
            SpannableString sp = new SpannableString(fullString);
            sp.setSpan(span, keywordStartIdx, keywordEndIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sp);
            tv.setLinkTextColor(0xFF0000FF);

            // This movement method routes touches on the text to the span's onClick.
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());

            // setMovementMethod makes the TextView focusable and clickable. Turning both off again
            // keeps it from taking focus and clicks that would otherwise go to the list row.
            tv.setFocusable(false);
            tv.setClickable(false);
            tv.setLongClickable(false);
        } catch (Exception e) {
            // If setSpan fails, for example because the range lies outside the text, the plain
            // text set before this call stays in place.
            e.printStackTrace();
        }
    }

    /**
     * viewholder 缓存
     */
    private static class ViewHolder {
        //回复内容
        TextView tv_AnswerContent;
        //回复人头像
        SimpleDraweeView iv_BaImageurls;
        //背景布局
        RelativeLayout rl_attention_detail;
        //点赞布局
        LinearLayout ll_comment_support;
        //点赞数
        TextView tv_supportNum;
        //线
        View view;
    }

}
