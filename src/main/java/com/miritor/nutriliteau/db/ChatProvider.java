package com.miritor.nutriliteau.db;

import android.net.Uri;

/**
 * 聊天消息库: 每行一条消息(date时间, from_me方向, jid对方, message内容, read状态, pid消息ID),
 * 没有指定排序时按插入顺序, 最新的消息在最后
 */
public class ChatProvider extends TableProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.miritor.nutriliteau.provider.Chats/chats");

	public ChatProvider() {
		super(CONTENT_URI, "chats", "date INTEGER, from_me INTEGER, jid TEXT, message TEXT, read INTEGER, pid TEXT",
				"_id ASC");
	}
}
