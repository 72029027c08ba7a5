/*
 * Fills student entities into row views that CommonAdapter supplies through its ViewHolder,
 * showing a nickname, location, sex icon and avatar. The constructor opens the "UserInfo" shared
 * preferences once. Each convert call compares the stored "ID" with the row's studentId to decide
 * whether the badge and the level appear.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.ListStudentBean;
import com.miritor.nutriliteau.utils.CommonAdapter;
import com.miritor.nutriliteau.utils.ViewHolder;

import java.util.List;

public class ListTrainStudentAdapter extends CommonAdapter<ListStudentBean.DataEntity> {
    private Context mContext;
    /**
     * Opened once in the constructor and read on every convert call.
     */
    private final SharedPreferences preferences;

    public ListTrainStudentAdapter(Context context, List<ListStudentBean.DataEntity> Items, int LayoutId) {
        super(context, Items, LayoutId);
        mContext = context;
        preferences = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    @Override
    public void convert(ViewHolder holder, final ListStudentBean.DataEntity t, int position) {
        // The avatar, sex icon and badge are looked up inside the included head-portrait view, not
        // through the holder.
        View inTrainHeadPortrait = holder.getView(R.id.inTrainHeadPortrait);
        SimpleDraweeView ivHeadPortrait = (SimpleDraweeView) inTrainHeadPortrait.findViewById(R.id.ivHeadPortrait);
        ImageView ivSexFemale = (ImageView) inTrainHeadPortrait.findViewById(R.id.ivSexFemale);
        ImageView ivVIP = (ImageView) inTrainHeadPortrait.findViewById(R.id.train_lv);
        TextView tvName = holder.getView(R.id.tv_Nickname);
        TextView tv_City = holder.getView(R.id.tv_city);
        View view = holder.getView(R.id.lines);
        TextView time = holder.getView(R.id.train_student_time);
        // The time field is hidden for every row in this list.
        time.setVisibility(View.GONE);
        // A missing "ID" defaults to "", so equals never runs on null. Only a matching row shows
        // the badge and gets its level put before the location with no separator: level "L2",
        // province "A" and city "B" give "L2A-B", while other rows show "A-B".
        if (preferences.getString("ID", "").equals(t.getStudentId())) {
            ivVIP.setVisibility(View.VISIBLE);
            tv_City.setText(t.getLevel() + t.getProvice() + "-" + t.getCity());
        } else {
            ivVIP.setVisibility(View.GONE);
            tv_City.setText(t.getProvice() + "-" + t.getCity());
        }
        view.setVisibility(View.VISIBLE);
        // Only sex value 1 picks the man icon; any other value shows the female icon.
        if (t.getSex() == 1) {
            ivSexFemale.setImageResource(R.drawable.man);
        } else {
            ivSexFemale.setImageResource(R.drawable.female);
        }
        tvName.setText(t.getNickname());
        // The avatar URL is a fixed upload base with the entity's image name appended.
        String util = "http://203.0.113.10:8088/upload/" + t.getImageUrl();
        ivHeadPortrait.setImageURI(Uri.parse(util));
    }
}
