/*
 * Fills recommended-user rows through the shared CommonAdapter, which supplies the holder and
 * calls convert once per item with that item's bean. Each row shows the user's avatar from the
 * server upload folder and a gender icon.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.RecommendUserBean;
import com.miritor.nutriliteau.utils.CommonAdapter;
import com.miritor.nutriliteau.utils.ViewHolder;

import java.util.List;

public class RecommendUserAdapter extends CommonAdapter<RecommendUserBean.DataEntity> {

    public RecommendUserAdapter(Context context, List<RecommendUserBean.DataEntity> Items, int LayoutId) {
        super(context, Items, LayoutId);
    }

    @Override
    public void convert(ViewHolder holder, RecommendUserBean.DataEntity t, int Position) {
      SimpleDraweeView  ivHeadPortrait=holder.getView(R.id.ivHeadPortraits);
        ImageView ivSex=holder.getView(R.id.ivSex);
        ivHeadPortrait.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/"+t.getImageUrl()));
        int sex=t.getSex();
        // Gender 1 shows the man icon; any other value falls through to the female icon.
        if (1==sex){
            ivSex.setImageResource(R.drawable.man);
        }else {
            ivSex.setImageResource(R.drawable.female);
        }
    }
}
