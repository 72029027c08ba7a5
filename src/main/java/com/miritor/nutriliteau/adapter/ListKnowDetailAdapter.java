/*
 * Binds answer rows under a question's detail view: answer text, like count, avatar and a crown
 * for the best answer. Tapping the like area hands the row's views to GoSupport so it can update
 * them. Tapping the avatar opens the answerer's profile. Row backgrounds and dividers depend on
 * position. Row 1's look depends on a flag that is set when row 0 is bound with a best answer, so
 * row 0 has to be bound first for row 1 to match it.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.miritor.nutriliteau.bean.KnowDetailListBean;
import com.miritor.nutriliteau.tools.GoSupport;

import java.util.List;

/**
 * 问答详情讨论区adpater
 */
public class ListKnowDetailAdapter extends BaseAdapter {
    private Context mcontext;
    private List<KnowDetailListBean.DataEntity> mList;
    /**
     * Set by row 0's binding when the first answer is the best one, and read when row 1 is bound.
     */
    private boolean flagSecondShowCouner = false;

    public ListKnowDetailAdapter(Context context, List<KnowDetailListBean.DataEntity> list) {
        this.mcontext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KnowDetailListBean.DataEntity getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View converView, ViewGroup viewGroup) {
        final KnowDetailHolder holder;
        if (converView == null) {
            converView = LayoutInflater.from(mcontext).inflate(R.layout.include_attention_discuss_detail, null);
            holder = new KnowDetailHolder();
            holder.rlBg = (RelativeLayout) converView.findViewById(R.id.rl_attention_detail);
            holder.rltop = (RelativeLayout) converView.findViewById(R.id.detail_top_layout);
            holder.llBest = (LinearLayout) converView.findViewById(R.id.quize_best_layout);
            holder.tv_AnswerContent = (TextView) converView.findViewById(R.id.tv_AnswerContent);
            holder.view = converView.findViewById(R.id.view_lines_attention_detail);
            holder.ivHead = (SimpleDraweeView) converView.findViewById(R.id.iv_BaImageurls);
            holder.tvPraise = (TextView) converView.findViewById(R.id.tv_supportNum);
            holder.ll_comment_support = (LinearLayout) converView.findViewById(R.id.ll_comment_support);
            holder.tvBest = (TextView) converView.findViewById(R.id.tv_besttNum);

            converView.setTag(holder);
        } else {
            holder = (KnowDetailHolder) converView.getTag();
        }
        //填充数据
        KnowDetailListBean.DataEntity t = getItem(i);

        String ans = t.getAnswer();
        holder.tv_AnswerContent.setText(ans);

        //赞
        String zan = t.getSupportNum() + "";
        holder.tvPraise.setText(zan);
        holder.ll_comment_support.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View view) {
                                                             // The like layout and count view are passed along so
                                                             // GoSupport can update this row's display itself.
                                                             // The answer id is read through the captured index
                                                             // i.
                                                             GoSupport.GoKnowAnswerSupport(mcontext, mList.get(i).getAnswerId(), holder.ll_comment_support, holder.tvPraise);
                                                         }
                                                     }

        );

        //判断是否显示最佳回答的皇冠
        holder.llBest.setVisibility(t.isBestAnswer ? View.VISIBLE : View.GONE);
        // The crown label shows the same like count as the like button.
        holder.tvBest.setText(zan);


        //头像
        String headUrl = "http://203.0.113.20:8088/upload/" + t.getImageUrl();
        holder.ivHead.setImageURI(Uri.parse(headUrl));
        //点击用户头像，进入用户详情
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, SearchUserToDetailActivity.class);
                intent.putExtra("id", mList.get(i).getUserId());
                mcontext.startActivity(intent);
            }
        });

        //根据最佳回答的状态来更换背景颜色
        if (i == 0) {
            holder.rltop.setBackgroundResource(R.drawable.dikuaise);
            //当第一个是最佳回答者时，第二个使用相同背景。
            if (t.isBestAnswer) {
                //标记第一个回答者是最佳回答者
                flagSecondShowCouner = true;
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }
        } else if (1 == i) {
            // Row 1 copies row 0's styling only when the flag was set during row 0's bind.
            if (flagSecondShowCouner) {
                holder.rltop.setBackgroundResource(R.drawable.dikuaise);
                holder.view.setVisibility(View.GONE);
            } else {
                holder.rltop.setBackgroundColor(0xFFFFFFFF);
                holder.view.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rltop.setBackgroundColor(Color.WHITE);
            holder.view.setVisibility(View.VISIBLE);
        }

        // This runs after the branches above and overrides their divider choice for the final row,
        // including row 0 when there is only one answer.
        if (i == mList.size() - 1) {
            holder.view.setVisibility(View.GONE);
        }

        // The padding is applied on every bind, so recycled views all end up with the same 30px
        // inset.
        holder.rltop.setPadding(30, 30, 30, 30);
        return converView;
    }


    class KnowDetailHolder {

        SimpleDraweeView ivHead;
        RelativeLayout rlBg;
        //头部
        RelativeLayout rltop;

        LinearLayout ll_comment_support;
        LinearLayout llBest;
        //回答内容
        TextView tv_AnswerContent;
        //点赞数
        TextView tvPraise;
        //最佳回答
        TextView tvBest;
        //下面的单线
        View view;
    }

}
