/*
 * Lists membership cards with a logo, the card name and the price plus a currency suffix. Logo and
 * text colour come only from the row's position: the first row and the second row each have their
 * own, and all later rows share a third.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.MemberCarListBean;

import java.util.ArrayList;

public class MemberCarAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MemberCarListBean.DataEntity.CardListEntity> list;
    public MemberCarAdapter(Context context, ArrayList<MemberCarListBean.DataEntity.CardListEntity> arrayList) {
        mContext = context;
        list = arrayList;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never used, so no state from an
        // earlier row carries over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_member_litem, null);
        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        TextView type = (TextView) view.findViewById(R.id.member_type);
        TextView momey = (TextView) view.findViewById(R.id.member_momey);
        // Concatenation with "" turns a null card name into "null".
        type.setText("" + list.get(position).getCardName());
        momey.setText(list.get(position).getMoney() + "元");
        // Position 0 and position 1 each get their own logo and colour; position 2 and up share
        // the third style, whatever card data the row holds.
        if (position == 0) {
            logo.setImageResource(R.drawable.nianka_logo);
            // Colours are ARGB ints with an ff alpha byte, so the text is fully opaque.
            type.setTextColor(0xfffdd31b);
            momey.setTextColor(0xfffdd31b);
        } else if (position == 1) {
            logo.setImageResource(R.drawable.bannianka_logo);
            type.setTextColor(0xff2ce9a6);
            momey.setTextColor(0xff2ce9a6);
        } else {
            logo.setImageResource(R.drawable.cika_logo);
            type.setTextColor(0xff4da8f5);
            momey.setTextColor(0xff4da8f5);
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
