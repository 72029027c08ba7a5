/*
 * Binds SquareBean images into recommendation list rows, loading each through a Fresco request
 * sized to a fixed 50 dp square. Unlike the grid adapter, it leaves the row layout's own size
 * alone and sets only the decode size.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.utils.DpAndPx;

import java.util.List;

/**
 * 推荐的adapter
 */
public class SquareRecommendAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference with no setter, so the caller changes this list and then calls
     * notifyDataSetChanged.
     */
    private List<SquareBean> lists;

    public SquareRecommendAdapter(Context context, List<SquareBean> lists) {
        this.context = context;
        this.lists = lists;
    }
    @Override
    public int getCount() {
        return lists.size();
    }
    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
       return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderSquare holderSquare;
        if (convertView==null){
            holderSquare=new ViewHolderSquare();
            convertView= LayoutInflater.from(context).inflate(R.layout.square_listview_item,parent,false);
            holderSquare.hom_item_imag = (SimpleDraweeView) convertView.findViewById(R.id.hom_item_imag);
            convertView.setTag(holderSquare);
        }else{
            holderSquare=(ViewHolderSquare) convertView.getTag();
        }
        String imgUrl=lists.get(position).getImageUrl();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse("http://203.0.113.10:8088/upload/"+imgUrl))
                .setResizeOptions(new ResizeOptions(DpAndPx.dip2px(context,50), DpAndPx.dip2px(context,50)))
                .build();
        // Reusing the view's existing controller through setOldController lets a recycled row swap
        // in the new request.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(holderSquare.hom_item_imag.getController()).setImageRequest(request).build();
        holderSquare.hom_item_imag.setController(controller);
        return convertView;
    }


    public class ViewHolderSquare {
        SimpleDraweeView hom_item_imag;
    }

}
