/*
 * Binds a list of comment entities to ListView rows, each showing the comment text, a support
 * count and an avatar. Replies (comment type 2) get a clickable "@nickname" prefix built by
 * setClickableSpanForTextView. The prefix and the avatar each open SearchUserToDetailActivity with
 * a user id extra. Row views are reused through a ViewHolder kept in the view tag. Each bind
 * installs a MyOnClickListener that hands the comment id and the holder's support views to
 * GoSupport, and sets the row's background, top padding and bottom divider by its position.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.bean.ListRecordCommentBean;
import com.miritor.nutriliteau.tools.GoSupport;
import com.miritor.nutriliteau.utils.NoLineClickSpan;
import com.miritor.nutriliteau.widget.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

public class ListRecordDetailAdapter extends BaseAdapter {
    /**
     * The empty ArrayList is replaced at once by the constructor argument, so the adapter reads
     * the caller's list directly and sees later changes made to it.
     */
    private List<ListRecordCommentBean.DataEntity> mlist = new ArrayList<ListRecordCommentBean.DataEntity>();
    private Context mContext;
    public ListRecordDetailAdapter(Context mContext, List<ListRecordCommentBean.DataEntity> mlist) {
        this.mlist = mlist;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {

        return mlist.size();
    }

    @Override
    public Object getItem(int position) {

        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflation and findViewById run only when no recycled view is passed in; a recycled row
        // gets its holder back from the tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.include_attention_discuss_detail, null);
            holder.tv_AnswerContent = (TextView) convertView.findViewById(R.id.tv_AnswerContent);
            holder.tv_supportNum = (TextView) convertView.findViewById(R.id.tv_supportNum);
            holder.iv_BaImageurls = (SimpleDraweeView) convertView.findViewById(R.id.iv_BaImageurls);
            holder.rl_attention_detail = (RelativeLayout) convertView.findViewById(R.id.rl_attention_detail);
            holder.ll_comment_support = (LinearLayout) convertView.findViewById(R.id.ll_comment_support);
            holder.view = convertView.findViewById(R.id.view_lines_attention_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Type 2 is shown as a reply: "@" and the target's nickname are joined straight onto the
        // comment with no separator, e.g. nickname "Ann" and comment "hi" give "@Annhi".
        if (2 == mlist.get(position).getCommentType()) {
            String articletitile = "@" + mlist.get(position).getToNickname() + mlist.get(position).getComment();
            holder.tv_AnswerContent.setText(articletitile);
            // Opens the profile of the replied-to user (getToUser), not the comment author; the
            // instanceof check limits the intent to clicks delivered for a TextView.
            NoLineClickSpan clickableSpan = new NoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    if (widget instanceof TextView) {
                        Intent intent = new Intent(mContext, SearchUserToDetailActivity.class);
                        intent.putExtra("id", mlist.get(position).getToUser());
                        mContext.startActivity(intent);
                    }
                }
            };
            // The span runs from offset 0 to the length of "@" plus the nickname, so for "@Annhi"
            // only "@Ann" (offsets 0 to 3) is clickable.
            setClickableSpanForTextView(
                    holder.tv_AnswerContent,
                    clickableSpan, articletitile, 0, ("@" + mlist.get(position).getToNickname()).length());
        }
        // Type 1 shows the comment alone, with no span set on it.
        if (1 == mlist.get(position).getCommentType()) {
            String articletitile = mlist.get(position).getComment();
            holder.tv_AnswerContent.setText(articletitile);
        }
        holder.ll_comment_support.setClickable(true);
        // Concatenating with "" makes the count text, so setText gets a string rather than an int,
        // which TextView would read as a resource id.
        holder.tv_supportNum.setText(mlist.get(position).getSupportNum() + "");
        // A new listener per bind captures this position and this row's holder, so a tap on a
        // recycled row acts on the comment it currently shows.
        holder.ll_comment_support.setOnClickListener(new MyOnClickListener(mContext, position, mlist, holder));
        String baimgUrl = mlist.get(position).getImageUrl();
        // The avatar URL is a fixed upload base with the entity's image name appended.
        String urls = "http://203.0.113.10:8088/upload/" + baimgUrl;
        holder.iv_BaImageurls.setImageURI(Uri.parse(urls));
        // Tapping the avatar opens the commenter's own profile (getUserId), unlike the reply
        // prefix.
        holder.iv_BaImageurls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchUserToDetailActivity.class);
                intent.putExtra("id", mlist.get(position).getUserId());
                mContext.startActivity(intent);
            }
        });
        // The first row gets a drawable background and 20 px top padding; every later row is white
        // with no padding.
        if (position == 0) {
            holder.rl_attention_detail.setBackgroundResource(R.drawable.dikuaise2);
            holder.rl_attention_detail.setPadding(0, 20, 0, 0);
            // The divider is hidden (8 is View.GONE) under the last row only: at position 0 when
            // the list has one item, otherwise when position equals size − 1. With 3 items, rows 0
            // and 1 show it (0 is View.VISIBLE) and row 2 hides it.
            if (mlist.size() == 1) {
                holder.view.setVisibility(8);
            } else {
                holder.view.setVisibility(0);
            }
        } else {
            holder.rl_attention_detail.setBackgroundColor(Color.WHITE);
            holder.rl_attention_detail.setPadding(0, 0, 0, 0);
            if (position == (mlist.size() - 1)) {
                holder.view.setVisibility(8);
            } else {
                holder.view.setVisibility(0);
            }
        }
        return convertView;

    }

    /**
     * Attaches clickableSpan over [start, end) of content and lets the TextView dispatch taps on
     * the link while row clicks still reach the list.
     */
    private void setClickableSpanForTextView(TextView tv, ClickableSpan clickableSpan, String content, int start, int end) {
        SpannableString sp;
        try {
            sp = new SpannableString(content);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either of
            // its edges.
            sp.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sp);
            tv.setLinkTextColor(Color.BLUE);
            tv.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            // setMovementMethod turns focusable and clickable on, so these three calls must come
            // after it; otherwise the TextView would take focus and clicks from the list row.
            tv.setFocusable(false);
            tv.setClickable(false);
            tv.setLongClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class ViewHolder {
        TextView tv_AnswerContent;
        TextView tv_supportNum;
        LinearLayout ll_comment_support;
        View view;
        SimpleDraweeView iv_BaImageurls;
        RelativeLayout rl_attention_detail;
    }

    /**
     * Static, so it holds no implicit adapter reference; it keeps references to the context, list,
     * position and holder given at bind time.
     */
    private static class MyOnClickListener implements View.OnClickListener {
        private Context context;
        private int position;
        private List<ListRecordCommentBean.DataEntity> mlist;
        private ViewHolder holder;

        public MyOnClickListener(Context context, int position, List<ListRecordCommentBean.DataEntity> mlist, ViewHolder holder) {
            this.context = context;
            this.position = position;
            this.mlist = mlist;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // Only ll_comment_support registers this listener, so the id switch has a single case;
            // GoSupport receives the comment id plus this row's support layout and count view.
            switch (view.getId()) {
                case R.id.ll_comment_support:
                    GoSupport.GoRecordCommentSupport(context, mlist.get(position).getId(), holder.ll_comment_support, holder.tv_supportNum);
                    break;
            }
        }
    }
}
