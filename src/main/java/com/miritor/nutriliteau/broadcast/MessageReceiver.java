/*
 * Broadcast receiver that only logs the message and extras strings of each broadcast it receives;
 * the constructor's context is ignored.
 */
package com.miritor.nutriliteau.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

/**
 * 接收极光推送的自定义消息(MyReceiver转发的MESSAGE_RECEIVED_ACTION广播, 附带message和extras)
 */
public class MessageReceiver extends BroadcastReceiver {

	/**
	 * @param context 首页注册时传null, 消息只记录日志
	 */
	public MessageReceiver(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Either extra may be absent, and string concatenation then logs it as null rather than
		// failing.
		String message = intent.getStringExtra("message");
		String extras = intent.getStringExtra("extras");
		Logger.d("自定义消息: " + message + " extras: " + extras);
	}
}
