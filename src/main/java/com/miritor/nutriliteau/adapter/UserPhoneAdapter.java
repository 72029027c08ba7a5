/*
 * Binds each string in the list, treated as an uploaded file name, to a Fresco image view by
 * appending it to a fixed upload base URL.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.utils.CommonAdapter;
import com.miritor.nutriliteau.utils.ViewHolder;

import java.util.List;

public class UserPhoneAdapter extends CommonAdapter<String>{
    private Context mContext;
    public UserPhoneAdapter(Context context, List<String> Items, int LayoutId) {
        super(context, Items, LayoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        SimpleDraweeView ivImage = holder.getView(R.id.user_photo_iv);
        // The item is appended without encoding, so an item "a.jpg" becomes the base URL ending in
        // /upload/a.jpg.
        String url = "http://203.0.113.10:8088/upload/"+ item;
        ivImage.setImageURI(Uri.parse(url));
    }
}
