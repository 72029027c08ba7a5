/*
 * Handles JPush broadcasts, choosing a branch by the intent action. A custom message is passed on
 * as a local broadcast while HomeActivity is in the foreground, and its extra JSON flags are
 * stored in the "UserInfo" preferences. A received notification is added to a list of
 * NotificationBean cached by App under "cache_notification", and then an EventBus event is posted.
 * An opened notification starts a page chosen by the "type" field of the extra JSON. showActivity
 * and saveNotification parse the same extra string and switch on the same type codes, so any new
 * code needs a case in both.
 */
package com.obsalor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.miritor.nutriliteau.activity.ActionDetailActivity;
import com.miritor.nutriliteau.activity.NoticeDeailActivity;
import com.miritor.nutriliteau.activity.TrainRecordDetail;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.NotificationBean;
import com.miritor.nutriliteau.eventbus.NotificationEvent;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.myself.NotificationUrlDetailActivity;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	// 通知具体的栏目
	public static final String N_NOTICE = "1";
	public static final String N_REMIND = "2";
	public static final String N_ACTIVITY = "3";
	public static final String N_TRAIN = "4";

	// 通知的扩展信息
	private final String NOTICE_ID = "notice_id";
	private final String NOTICE_URL = "notice_url";
	private final String ACTIVITY_ID = "activity_id";
	private final String TRAIN_TIME = "train_time";

	/**
	 * Reloaded from the App cache at the start of every saveNotification call, so it holds the
	 * last list written rather than building up across calls.
	 */
	private List<NotificationBean> NArrayList;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Logger.e("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// The forward happens only while the home screen is in the foreground, but saveData
			// stores the flags whether or not it is.
			processCustomMessage(context, bundle);
			saveData(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// The notification id is only logged; nothing else uses it.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			saveNotification(context, bundle);
			NotificationEvent Data = new NotificationEvent("notification");
			// Posted only after saveNotification has returned, so subscribers that react to it
			// come after the cache write call.
			EventBus.getDefault().post(Data);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.e(TAG, "[MyReceiver] 用户点击打开了通知");
			showActivity(context, bundle);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 点击推送通知后打开指定页面
	 */
	private void showActivity(Context context, Bundle bundle) {
		// The type is read from the raw extra string through JsonUtil, while the other fields are
		// read later from the parsed jo.
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String type = JsonUtil.getJsonValueByKey(extra, "type");

		Logger.e(extra);

		// 解析extra字段
		JSONObject jo = null;
		// If extra is not valid JSON, the exception is swallowed and jo stays null, so the
		// getJsonValueByKey2 calls below receive null.
		try {
			jo = new JSONObject(extra);
		} catch (Exception e) {

		}

		// A null type makes this String switch throw NullPointerException; a type matching no case
		// starts no page.
		switch (type) {
			case N_NOTICE:
				Intent intent1 = new Intent(context, NoticeDeailActivity.class);
				// The whole JPush bundle is copied into the intent, so NoticeDeailActivity reads
				// the notice fields from those extras itself.
				intent1.putExtras(bundle);
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// Activity, and CLEAR_TOP reuses an existing instance of the page.
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent1);
				break;

			case N_REMIND:
				Intent intent2 = new Intent(context, NotificationUrlDetailActivity.class);
				String url = JsonUtil.getJsonValueByKey2(jo, NOTICE_URL);
				intent2.putExtra("url", url);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent2);
				break;

			case N_ACTIVITY: 	// 活动
				Intent intent3 = new Intent(context, ActionDetailActivity.class);
				String activityID = JsonUtil.getJsonValueByKey2(jo, ACTIVITY_ID);
				intent3.putExtra("ActivityId", activityID);
				intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent3);
				break;

			case N_TRAIN:		// 训练记录
				// The record belongs to the user id stored in "UserInfo"; if no "ID" is stored,
				// the page gets an empty string.
				SharedPreferences sp = context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
				Intent intent4 = new Intent(context, TrainRecordDetail.class);
				intent4.putExtra("id", sp.getString("ID", ""));
				intent4.putExtra("record_time", JsonUtil.getJsonValueByKey2(jo, TRAIN_TIME));
				intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent4);
				break;
		}
	}


	@SuppressWarnings("unchecked")
    private void saveNotification(Context context, Bundle bundle) {

		// The cast requires the application class to be App, since the cache read and write go
		// through it.
		App app = (App) context.getApplicationContext();

		NotificationBean notificationBean = new NotificationBean();

		// The whole cached list is read, appended to and written back, so each received
		// notification adds exactly one entry.
		NArrayList = (List<NotificationBean>) app.readObject("cache_notification");
		if (NArrayList == null) {
			NArrayList = new ArrayList<>();
		}

		// 先获取extra字段的数据
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String type = JsonUtil.getJsonValueByKey(extra, "type");
		notificationBean.setType(type);
		notificationBean.setTitle(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
		notificationBean.setDetail(bundle.getString(JPushInterface.EXTRA_ALERT));
		// Only the day is kept in the yyyy/MM/dd pattern, so two notifications on the same day get
		// the same time text.
		notificationBean.setTime(new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis()));

		// 解析extra字段
		JSONObject jo = null;
		try {
			jo = new JSONObject(extra);
		} catch (Exception e) {

		}

		// The meaning of ID depends on type: a notice id for 1, a URL for 2, an activity id for 3,
		// a training time for 4; for other types ID is left unset.
		switch (type) {
			case N_NOTICE:
				String noticeID = JsonUtil.getJsonValueByKey2(jo, NOTICE_ID);
				notificationBean.setID(noticeID);
				break;

			case N_REMIND:
				String notice_url = JsonUtil.getJsonValueByKey2(jo, NOTICE_URL);
				notificationBean.setID(notice_url);
				break;

			case N_ACTIVITY: // 活动
				String activityID = JsonUtil.getJsonValueByKey2(jo, ACTIVITY_ID);
				notificationBean.setID(activityID);
				break;

			case N_TRAIN:	// 训练记录
				String train_time = JsonUtil.getJsonValueByKey2(jo, TRAIN_TIME);
				notificationBean.setID(train_time);
				break;
		}

		// Entries are not checked for duplicates, so a pushed notification that arrives twice is
		// stored twice.
		NArrayList.add(notificationBean);
		app.saveObject((Serializable) NArrayList, "cache_notification");

		Logger.e("添加了缓存type： " + type);
	}

	/**
	 * 收到的是自定义消息
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		if (HomeActivity.isForeground) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			// Extras are attached only when they parse to a JSON object with at least one key; on
			// a parse error they are dropped, but the message is still broadcast.
			if (!ExampleUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson != null && extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {
				}

			}
			context.sendBroadcast(msgIntent);
		}
	}


	private void saveData(Context context, Bundle bundle) {
		// This is the same "UserInfo" file that showActivity reads the user id from.
		SharedPreferences preferences = context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE); // 存入数据
		SharedPreferences.Editor editor = preferences.edit();
		JSONObject jsonObject = null;
		String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			jsonObject = new JSONObject(str);
		} catch (Exception e) {
		}

		// A flag overwrites its stored value only when it does not come back as an empty string;
		// otherwise the earlier value stays.
		if (!"".equals(JsonUtil.getJsonValueByKey2(jsonObject, "know"))) {
			// Concatenating with "" turns the value into text, so a null result would be stored as
			// the string "null".
			editor.putString("jpush_new_konw", "" + JsonUtil.getJsonValueByKey2(jsonObject, "know"));// 最新知识
		}
		if (!"".equals(JsonUtil.getJsonValueByKey2(jsonObject, "activity"))) {
			editor.putString("jpush_new_activity", "" + JsonUtil.getJsonValueByKey2(jsonObject, "activity"));// 最新活动
		}
		if (!"".equals(JsonUtil.getJsonValueByKey2(jsonObject, "comment"))) {
			editor.putString("jpush_new_comment", "" + JsonUtil.getJsonValueByKey2(jsonObject, "comment"));// 新评论
		}
		if (!"".equals(JsonUtil.getJsonValueByKey2(jsonObject, "zan"))) {
			editor.putString("jpush_new_zan", "" + JsonUtil.getJsonValueByKey2(jsonObject, "zan"));// 新赞
		}
		// apply() updates the in-memory preferences at once and writes them to disk in the
		// background.
		editor.apply();
	}
}
