/*
 * Fills each discussion-detail row through CommonAdapter with the bean's discuss text, and gives
 * position 0 a drawable background and every other position a white one.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.AttentionDiscussDetailBean;
import com.miritor.nutriliteau.utils.CommonAdapter;
import com.miritor.nutriliteau.utils.ViewHolder;

import java.util.List;

public class AttentionDiscussDetailAdapter extends CommonAdapter<AttentionDiscussDetailBean> {
    public AttentionDiscussDetailAdapter(Context context, List<AttentionDiscussDetailBean> Items, int LayoutId) {
        super(context, Items, LayoutId);
    }

    @Override
    public void convert(ViewHolder holder, AttentionDiscussDetailBean t, int position) {
        // Views are looked up through the shared ViewHolder by id for each bind.
        RelativeLayout rl_attention_detail = holder.getView(R.id.rl_attention_detail);
        TextView tv_AnswerContent = holder.getView(R.id.tv_AnswerContent);
        tv_AnswerContent.setText(t.getDiscuss());
        // Both branches set a background, so a view bound at position 0 and later reused at
        // another position ends up white instead of keeping the drawable.
        if (position == 0) {
            rl_attention_detail.setBackgroundResource(R.drawable.dikuaise);
        } else {
            rl_attention_detail.setBackgroundColor(Color.WHITE);
        }
    }
}
