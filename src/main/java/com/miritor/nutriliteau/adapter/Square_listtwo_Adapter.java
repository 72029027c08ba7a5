/*
 * Binds each SquareBean's image into a list row, building its URL from the server upload prefix
 * and the bean's relative image path. Rows are recycled through the ViewHolder stored as the tag,
 * so the image view is looked up once per inflated row.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.SquareBean;

import java.util.List;

public class Square_listtwo_Adapter extends BaseAdapter {
    private Context context;
    private List<SquareBean> lists;

    public Square_listtwo_Adapter(Context context, List<SquareBean> lists) {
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
            convertView= LayoutInflater.from(context).inflate(R.layout.square_listtwo_item,parent,false);
            holderSquare.hom_item_imag = (SimpleDraweeView) convertView.findViewById(R.id.hom_item_imag);
            convertView.setTag(holderSquare);
        }else{
            holderSquare=(ViewHolderSquare) convertView.getTag();
        }
        String imgUrl=lists.get(position).getImageUrl();
        // setImageURI loads the image without a resize step, unlike SquareAdapter and
        // SquareRecommendAdapter, which build a sized request; a null path yields a URL ending in
        // "null".
        holderSquare.hom_item_imag.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/"+imgUrl));
        return convertView;
    }


    public class ViewHolderSquare {
        SimpleDraweeView hom_item_imag;
    }

}
