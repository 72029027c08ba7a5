/*
 * A personal-activity list adapter built on CommonAdapter. Its convert step looks up the nickname
 * view in the row holder but binds no bean data to it.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.ListMyActionBean;
import com.miritor.nutriliteau.utils.CommonAdapter;
import com.miritor.nutriliteau.utils.ViewHolder;

import java.util.List;

/**
 * 个人活动 listView adapter
 */
public class ListMyActionAdapter extends CommonAdapter<ListMyActionBean> {
    public ListMyActionAdapter(Context context, List<ListMyActionBean> Items, int LayoutId) {
        super(context, Items, LayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ListMyActionBean t, int position) {
        // The view is fetched through the shared ViewHolder, but nothing from the bean is set on
        // it.
        TextView tv_Nickname = (TextView) holder.getView(R.id.tv_Nickname);
    }
}
