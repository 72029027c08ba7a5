/*
 * Turns a list of answer entries into ListView rows, one row per entry, and reuses recycled rows
 * through a ViewHolder kept in each row's tag. getView inflates a row only once and caches its
 * nested views. On every call it then fills in the answer text, avatar, sex icon, formatted time,
 * nickname, location and reward from the entry at that position. The adapter keeps the caller's
 * list by reference, so changes to that list show up after notifyDataSetChanged. Each row is also
 * given a minimum height derived from the display height.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.KnowDetailListBean;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.utils.ImageLoadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KnowDetailPageAdapter extends BaseAdapter {
    private Context mContext;
    private List<KnowDetailListBean.DataEntity> mList;
    public KnowDetailPageAdapter(Context context,List<KnowDetailListBean.DataEntity> list){
        this.mContext=context;
        this.mList=list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up only when a new row is inflated. Recycled rows get the same holder
        // back from the tag, so every field below must be set on each call, or a row could still
        // show a previous entry.
        if(convertView==null){
            holder=new ViewHolder();
            // Inflating with a null parent means the row root's own layout params are not applied.
            convertView=LayoutInflater.from(mContext).inflate(R.layout.list_item_know_detail_page,null);
            holder.in_know_page_userinfo=convertView.findViewById(R.id.in_know_page_userinfo);
            // The nickname, time and city views are found inside the included user-info block. The
            // avatar and sex icon are found inside the head block nested in it.
            holder.tv_Nickname=(TextView)holder.in_know_page_userinfo.findViewById(R.id.tv_Nickname);
            holder.tv_Time=(TextView)holder.in_know_page_userinfo.findViewById(R.id.tv_Time);
            holder.tv_City=(TextView)holder.in_know_page_userinfo.findViewById(R.id.tv_City);
            holder.in_head=holder.in_know_page_userinfo.findViewById(R.id.in_head);
            holder.ivHeadPortrait=(ImageView)holder.in_head.findViewById(R.id.ivHeadPortrait);
            holder.ivSexFemale=(ImageView)holder.in_head.findViewById(R.id.ivSexFemale);
            holder.tv_tv_know_page_content=(TextView)convertView.findViewById(R.id.tv_tv_know_page_content);
            holder.v_item=convertView.findViewById(R.id.v_item);
            holder.view_line=convertView.findViewById(R.id.view_line);
            holder.tv_reword=(TextView) convertView.findViewById(R.id.tv_reword);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.tv_tv_know_page_content.setText(mList.get(position).getAnswer());
        String ImgUrl = mList.get(position).getImageUrl();
        // The entry's image path is appended to a fixed upload base URL, with no_img as the
        // placeholder.
        ImageLoadUtils.display(mContext, "http://203.0.113.10:8088/upload/"+ImgUrl,R.drawable.no_img, holder.ivHeadPortrait);
        int sex = mList.get(position).getSex();
        // Only sex 1 shows the man icon; any other value, including 0, shows the female icon.
        if(sex==1){
            holder.ivSexFemale.setImageResource(R.drawable.man);
        }else{
            holder.ivSexFemale.setImageResource(R.drawable.female);
        }
        // The entry time is in seconds, and multiplying by 1000L in long arithmetic gives
        // milliseconds for Date, e.g. 1500000000 becomes 1500000000000. SimpleDateFormat formats
        // it in the device's default time zone.
        long b = mList.get(position).getTime()*1000L;
        String date=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(b));
        holder.tv_Time.setText(date);
        holder.tv_Nickname.setText(mList.get(position).getNickname());
        // Province and city are joined by a hyphen; a null part is printed as the text null.
        holder.tv_City.setText(mList.get(position).getProvice()+"-"+mList.get(position).getCity());
        // The reward view shows a fixed label, a line break, then the entry's reward value.
        holder.tv_reword.setText("赏\n"+mList.get(position).getReward());

        holder.view_line.measure(0, 0);
        int width = holder.view_line.getMeasuredWidth();
        int height = holder.view_line.getMeasuredHeight();

        int location[] = new int[2];

        holder.view_line.getLocationInWindow(location);  //获取在当前窗口内的绝对坐标，含虚拟按键的偏移位置
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        float screenHeight = wm.getDefaultDisplay().getHeight();


        int px = DpAndPx.dip2px(mContext,20);

        // The minimum row height is the display height minus the pixel value DpAndPx.dip2px
        // returns for 20. For example, a 1920 px display with a returned 60 gives 1860.
        holder.v_item.setMinimumHeight((int) screenHeight - px);

        return convertView;
    }
    /**
     * Per-row cache of view references, stored in the row's tag so that recycled rows skip
     * findViewById.
     */
    private static class ViewHolder{
        View in_know_page_userinfo;
        TextView tv_Nickname;
        TextView tv_Time;
        TextView tv_City;
        TextView tv_reword;
        View in_head;
        ImageView ivHeadPortrait;
        ImageView ivSexFemale;//性别
        TextView tv_tv_know_page_content;
        View v_item;
        View view_line;
    }
}
