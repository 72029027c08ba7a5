/*
 * Binds chat rows from a cursor and shows each message on one of two sides. A message from the
 * user appears on the right with the user's own avatar; a message from the peer appears on the
 * left with the peer's avatar. Each row also shows a formatted time. newView inflates a row and
 * caches its child views in a ViewHolder tag, while bindView reads date, from_me and message by
 * column name. It then fills one side and hides the other. Both avatar URLs are fixed when the
 * adapter is built.
 */
package com.miritor.nutriliteau.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.utils.TimeUtils;

/**
 * 聊天记录 (ChatProvider的行): from_me为1是自己发的, 显示在右边; 否则是对方的, 显示在左边
 */
public class ChatAdapter extends CursorAdapter {
    private String mPeerAvatarUrl;
    private String mMineAvatarUrl;

    /**
     * @param from          查询的列 (_id, date, from_me, jid, message, read)
     * @param peerAvatarUrl 对方头像的完整地址
     * @param mineAvatarUrl 自己头像的上传文件名 (head_url)
     */
    public ChatAdapter(Context context, Cursor cursor, String[] from, String peerAvatarUrl, String mineAvatarUrl) {
        // 自动重新查询: 收发新消息后ChatProvider通知变化, 列表随之刷新
        super(context, cursor, FLAG_AUTO_REQUERY);
        // A null peer URL becomes an empty string so that Uri.parse always receives a non-null
        // value.
        mPeerAvatarUrl = peerAvatarUrl == null ? "" : peerAvatarUrl;
        // Only the file name is stored for the user's own avatar, so it is prefixed with the
        // upload base URL here.
        mMineAvatarUrl = "http://203.0.113.10:8088/upload/" + mineAvatarUrl;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.tvTime = (TextView) view.findViewById(R.id.chat_time);
        holder.llLeft = (LinearLayout) view.findViewById(R.id.chat_left);
        holder.ivPeer = (SimpleDraweeView) view.findViewById(R.id.chat_peer_head);
        holder.tvPeerMessage = (TextView) view.findViewById(R.id.chat_peer_message);
        holder.llRight = (LinearLayout) view.findViewById(R.id.chat_right);
        holder.ivMine = (SimpleDraweeView) view.findViewById(R.id.chat_mine_head);
        holder.tvMineMessage = (TextView) view.findViewById(R.id.chat_mine_message);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Columns are looked up by name on every bind, so the cursor's projection must include
        // date, from_me and message.
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        int fromMe = cursor.getInt(cursor.getColumnIndex("from_me"));
        String message = cursor.getString(cursor.getColumnIndex("message"));

        holder.tvTime.setText(TimeUtils.getChatTime(date));
        // Any from_me value other than 1, including 0, is shown as a message from the peer.
        if (fromMe == 1) {
            // Both sides are set on every bind because a recycled row may last have shown a
            // message from the other side.
            holder.llLeft.setVisibility(View.GONE);
            holder.llRight.setVisibility(View.VISIBLE);
            holder.tvMineMessage.setText(message);
            holder.ivMine.setImageURI(Uri.parse(mMineAvatarUrl));
        } else {
            holder.llRight.setVisibility(View.GONE);
            holder.llLeft.setVisibility(View.VISIBLE);
            holder.tvPeerMessage.setText(message);
            holder.ivPeer.setImageURI(Uri.parse(mPeerAvatarUrl));
        }
    }

    private class ViewHolder {
        TextView tvTime;
        LinearLayout llLeft, llRight;
        SimpleDraweeView ivPeer, ivMine;
        TextView tvPeerMessage, tvMineMessage;
    }
}
