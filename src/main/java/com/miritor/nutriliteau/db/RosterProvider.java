/*
 * Registers the roster table with TableProvider: one row per chat partner, plus the _id key that
 * TableProvider adds.
 */
package com.miritor.nutriliteau.db;

import android.net.Uri;

/**
 * 会话(联系人)库: 每个聊天对象一行(alias昵称, jid, avatar头像, latest_message/latest_time最后一条消息,
 * status_message "read"/"unread")
 */
public class RosterProvider extends TableProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.miritor.nutriliteau.provider.Roster/roster");

	public RosterProvider() {
		// Passing null as the default order leaves queries without a sortOrder in SQLite's own row
		// order.
		super(CONTENT_URI, "roster", "alias TEXT, jid TEXT, status_mode INTEGER, status_message TEXT, avatar TEXT,"
				+ " latest_message TEXT, latest_time INTEGER, roster_group TEXT", null);
	}
}
