/*
 * Binds a list of enrollment entries to rows that show an avatar, a sex icon, a nickname and a
 * province-city line. When the flag string equals "true", each row also shows a phone icon whose
 * tap opens a ConfirmDialog for that entry's mobile number. The tap stores the dialog and the
 * number in the shared dialog and tel fields. The single Dialoglistener then reads both fields, so
 * the most recently tapped row decides which number is dialed or which dialog is dismissed.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.ActEnrollBean;
import com.miritor.nutriliteau.utils.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ActEnrollListAdapter extends BaseAdapter {
    /**
     * The caller's list reference itself is stored, not a copy, so rows reflect later edits to it
     * once the adapter is refreshed.
     */
    private List<ActEnrollBean.DataEntity> list;
    private Context context;
    /**
     * Set by the latest phone-icon tap and read by Dialoglistener; one dialog/tel pair is shared
     * by every row.
     */
    private ConfirmDialog dialog;
    private String tel;
    /**
     * Compared with the literal "true"; any other value hides the phone icon, and a null flag
     * throws in getView because equals is called on it.
     */
    private String flag;

    public ActEnrollListAdapter(Context context,String flag, ArrayList<ActEnrollBean.DataEntity> list) {
        this.context = context;
        this.list = list;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // Row count comes straight from the list, so the list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh =  null;
        // Views are inflated only for a new row, and their child views are cached in a ViewHolder
        // kept in the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_enroll,null);
            vh = new ViewHolder();
            vh.ivHead = (SimpleDraweeView) convertView.findViewById(R.id.enroll_head);
            vh.ivSex = (ImageView) convertView.findViewById(R.id.enroll_sex);
            vh.tvName = (TextView) convertView.findViewById(R.id.enroll_name);
            vh.tvAddress = (TextView) convertView.findViewById(R.id.enroll_value);
            // Phone-icon visibility is decided only at inflation; this holds because flag is fixed
            // for the adapter's lifetime, so every recycled row has the same visibility.
            if(flag.equals("true")) {
                vh.enroll_phone = (ImageView) convertView.findViewById(R.id.enroll_phone);
            } else {
                vh.enroll_phone = (ImageView) convertView.findViewById(R.id.enroll_phone);
                vh.enroll_phone.setVisibility(View.GONE);
            }
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string turns each getter result into a String for display.
        String headUrl = ""+list.get(position).getImageUrl();
        int sex = list.get(position).getSex();
        String name = ""+list.get(position).getNickname();
        String provice = ""+list.get(position).getProvice();
        String city = "" + list.get(position).getCity();
        // Declared final so the anonymous click listener below can capture this row's number.
        final String mobile = list.get(position).getMobile();
        vh.tvName.setText(name);
        // Only sex value 1 shows the male icon; 0, 2 or any other value shows the female icon.
        if(1 == sex) {
            vh.ivSex.setImageResource(R.drawable.man);
        } else {
            vh.ivSex.setImageResource(R.drawable.female);
        }
        // For example, province "A" and city "B" display as "A-B".
        vh.tvAddress.setText(provice + "-" + city);
        // The avatar address is a fixed upload base path with the entry's image name appended.
        vh.ivHead.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/" + headUrl));
        // The listener is attached only in phone mode, and each bind replaces the previous
        // listener on a recycled view, so the captured mobile always matches the current row.
        if(flag.equals("true")) {
            vh.enroll_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap and replaces the field, so the listener
                    // acts on the newest one.
                    dialog = new ConfirmDialog(context, mobile, "", "取消", "呼叫");
                    tel = mobile;
                    dialog.setOnDialogClickListener(Dialoglistener);
                }
            });
        }

        return convertView;
    }


    private ConfirmDialog.OnDialogClickListener Dialoglistener = new ConfirmDialog.OnDialogClickListener() {
        @Override
        public void onOKClick() {
            if(dialog != null) {
              // ACTION_DIAL opens the dialer with the number filled in but does not place the
              // call. FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an
              // Activity.
              Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

                dialog.dismiss();
            }
        }

        @Override
        public void onCancelClick() {
            // The null guard covers a callback arriving before any phone icon has been tapped.
            if(dialog != null) {
                dialog.dismiss();
            }
        }
    };

    private class ViewHolder {
        SimpleDraweeView ivHead;
        private ImageView ivSex;
        private TextView tvName;
        private TextView tvAddress;
        private ImageView enroll_phone;
    }
}
