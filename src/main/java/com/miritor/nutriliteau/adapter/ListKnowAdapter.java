/*
 * Binds rows of knowledge questions: question text, reward, a category label, the answerer's
 * avatar and sex icon, and the answer text. The caller's list is kept by reference, and setList
 * refreshes or pages it. Tapping the avatar opens the answerer's profile. The answer and sex icon
 * appear only when the entry has a best answer.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.bean.ListKnowBean;

import java.util.List;

public class ListKnowAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListKnowBean.DataEntity> mlist;


    /**
     * The list is kept by reference, so setList changes the caller's list in place.
     */
    public ListKnowAdapter(Context context, List<ListKnowBean.DataEntity> list) {
        this.mContext = context;
        this.mlist = list;
    }

    /**
     * Unlike the loadMore flag in the other adapters, true here means clear first. For example,
     * setList(page, true) replaces the contents, while setList(page, false) appends to them.
     */
    public void setList(List<ListKnowBean.DataEntity> li, boolean isRefresh) {
        if (isRefresh) mlist.clear();
        if (li != null)
            mlist.addAll(li);
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_know, null);
            holder = new ViewHolder();
            //分类
            holder.tv_know_type = (TextView) convertView.findViewById(R.id.tv_know_type);
            //问题
            holder.tvQuestion = (TextView) convertView.findViewById(R.id.tvQuestion);
            //回答
            holder.tvAnswerContent = (TextView) convertView.findViewById(R.id.tvAnswerContent);
            holder.rl_answer = (RelativeLayout) convertView.findViewById(R.id.rl_answer);
            //悬赏
            holder.tvReward = (TextView) convertView.findViewById(R.id.tvReward);

            holder.in_header_know = convertView.findViewById(R.id.in_header_know);

            holder.ivHeadPortrait = (SimpleDraweeView) convertView.findViewById(R.id.ivHeadPortrait);
            holder.ivSexFemale = (ImageView) convertView.findViewById(R.id.ivSexFemale);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The reward value is shown after a fixed "悬赏" prefix.
        holder.tvQuestion.setText(mlist.get(position).getQuestion());
        holder.tvReward.setText("悬赏" + mlist.get(position).getReward());

        //设置分类
        int type = mlist.get(position).getType();

        // Types other than 1 to 3 clear the label.
        if (type == 1) {
            holder.tv_know_type.setText("减脂");
        } else if (type == 2) {
            holder.tv_know_type.setText("增肌");
        } else if (type == 3) {
            holder.tv_know_type.setText("塑身");
        } else {
            holder.tv_know_type.setText("");
        }


        //填充，回复者头像
        holder.ivHeadPortrait.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/" + mlist.get(position).getAnswerImage()));
        //设置回复者头像点击事件
        holder.ivHeadPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchUserToDetailActivity.class);
                // position is final and captured, so a tap uses the entry bound most recently,
                // because the listener is replaced on every bind.
                intent.putExtra("id", mlist.get(position).getUserId());
                mContext.startActivity(intent);
            }
        });

        // A non-empty best answer is the test for whether an answer is shown, and the answer text
        // itself comes from getAnswerContent.
        if (!(mlist.get(position).getBestAnswer().isEmpty())) {
            holder.tvAnswerContent.setText(mlist.get(position).getAnswerContent());
            holder.ivSexFemale.setVisibility(View.VISIBLE);

            //回复者性别  性别(1.男 2.女)
            if (mlist.get(position).getAnswerSex() == 1) {
                holder.ivSexFemale.setImageResource(R.drawable.man);
            } else {
                holder.ivSexFemale.setImageResource(R.drawable.female);
            }
        } else {
            //如果没有回复者，则隐藏性别图标。
            holder.tvAnswerContent.setText("");
            // Both fields are reset in this branch, so a recycled row does not keep the previous
            // entry's answer.
            holder.ivSexFemale.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        //分类
        TextView tv_know_type;
        //问题
        TextView tvQuestion;
        //回答
        TextView tvAnswerContent;
        //悬赏
        TextView tvReward;
        RelativeLayout rl_answer;
        //点击用户到详情
        SimpleDraweeView ivHeadPortrait;
        //回答人性别。
        ImageView ivSexFemale;

        View in_header_know;

    }


}
