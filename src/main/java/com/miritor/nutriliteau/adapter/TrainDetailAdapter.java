/*
 * Renders training records as numbered rows, switching between an aerobic block and an anaerobic
 * block by each record's train type. CommonAdapter provides the holder, the context and the
 * per-item call to convert. Action names come from JSON asset files through ReadJsonText, looked
 * up with the record's content value.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.RecoderBean;
import com.miritor.nutriliteau.utils.CommonAdapter;
import com.miritor.nutriliteau.utils.ReadJsonText;
import com.miritor.nutriliteau.utils.ViewHolder;

import java.util.List;

public class TrainDetailAdapter extends CommonAdapter<RecoderBean> {
    public TrainDetailAdapter(Context context, List<RecoderBean> Items, int LayoutId) {
        super(context, Items, LayoutId);
    }

    @Override
    public void convert(ViewHolder holder, RecoderBean entity, int position) {
        TextView tv_record_train_type = holder.getView(R.id.tv_record_train_type);
        //有氧
        LinearLayout ll_train_air = holder.getView(R.id.ll_train_air);
        TextView tv_air_action_type = holder.getView(R.id.tv_air_action_type);
        TextView tv_air_time = holder.getView(R.id.tv_air_time);
        //无氧
        LinearLayout ll_train_noair = holder.getView(R.id.ll_train_noair);
        TextView tv_noair_action_type = holder.getView(R.id.tv_noair_action_type);
        TextView tv_noair_Weight = holder.getView(R.id.tv_noair_Weight);
        TextView tv_noair_group_number = holder.getView(R.id.tv_noair_group_number);
        TextView tv_noair_number = holder.getView(R.id.tv_noair_number);

        // Type 1 is aerobic and shows type and minutes; type 2 is anaerobic and shows type,
        // weight, sets and reps; any other type sets nothing on the row.
        int train_type = entity.getTrainType();
        if (train_type == 1) {
            ll_train_noair.setVisibility(View.GONE);
            ll_train_air.setVisibility(View.VISIBLE);
            // The heading counts from one, so position 0 reads "记录1:有氧运动".
            tv_record_train_type.setText("记录" + (position + 1) + ":有氧运动");
            // The content value is turned into a string and passed with the aerobic file name, so
            // aerobic and anaerobic records with the same content number are looked up in
            // different files.
            tv_air_action_type.setText("类型：" + ReadJsonText.SearchJsonContent(context, "map_train_air_content.json", "" + entity.getContent()));
            tv_air_time.setText("时间：" + entity.getTrainTime() + "min");
        } else if (train_type == 2) {
            ll_train_air.setVisibility(View.GONE);
            ll_train_noair.setVisibility(View.VISIBLE);
            tv_record_train_type.setText("记录" + (position + 1) + ":无氧运动");
            tv_noair_action_type.setText("类型：" + ReadJsonText.SearchJsonContent(context, "map_train_no_air_content.json", "" + entity.getContent()));
            // Weight, set count and rep count are shown as stored, with kg, 组 and 个 appended as
            // units.
            tv_noair_Weight.setText("重量：" + entity.getWeight() + "kg");
            tv_noair_group_number.setText("组数：" + entity.getGroupNum() + "组");
            tv_noair_number.setText("数量：" + entity.getNumber() + "个");
        }
    }
}
