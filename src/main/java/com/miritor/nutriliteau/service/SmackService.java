/*
 * Runs an XMPP connection (SmackConnection) on a dedicated looper thread and records chat traffic
 * in content providers. start creates the thread, which prepares a Looper, publishes mTHandler and
 * connects. stop and onDestroy post the disconnect and looper-quit tasks to that handler, so all
 * connection work stays on one thread. Public helpers raise notifications, store messages in
 * ChatProvider and upsert roster rows in RosterProvider, and an HTTP lookup fills in the nickname
 * and avatar for newly inserted contacts. Jabber IDs are reduced to their bare, lower-cased form
 * before being used as provider keys.
 */
package com.miritor.nutriliteau.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.ChatActivity;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.UpdataUserinfoBean;
import com.miritor.nutriliteau.db.ChatProvider;
import com.miritor.nutriliteau.db.RosterProvider;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONObject;

public class SmackService extends Service {
	public static final String TAG = "SmackService";

	public static final String NEW_MESSAGE = "de.meisterfuu.smackdemo.newmessage";
	public static final String SEND_MESSAGE = "de.meisterfuu.smackdemo.sendmessage";
	public static final String BUNDLE_FROM_JID = "b_from";
	public static final String BUNDLE_TO = "b_to";
	public static final String BUNDLE_MESSAGE_BODY = "b_body";
	public static final String BUNDLE_PICK_ID = "b_pickid";
	public static final String BUNDLE_TIME_STAMP = "b_ts";

	public static final String NEW_ROSTER = "de.meisterfuu.smackdemo.newroster";
	public static final String BUNDLE_ROSTER = "b_body";

	/**
	 * Static, so the state can be read without binding to the service; getState maps the unset
	 * null to DISCONNECTED.
	 */
	public static SmackConnection.ConnectionState sConnectionState;

	/**
	 * mActive and mTHandler are volatile because one thread writes each of them and the other
	 * thread reads it: the caller thread and the connection thread.
	 */
	private volatile boolean mActive;
	private Thread mThread;
	private volatile Handler mTHandler;
	private SmackConnection mConnection;
	private IBinder mBinder = new SmackBinder();

	private NotificationManager notificationManager;
	private ContentResolver mContentResolver;
	private static final String ROSTER_DEFAULT_GROUP = "WAN_MEI";
	private App mApp;

	public SmackService() {
	}

	public static SmackConnection.ConnectionState getState() {
		if (sConnectionState == null) {
			return SmackConnection.ConnectionState.DISCONNECTED;
		}
		return sConnectionState;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mContentResolver = getContentResolver();
		mApp = (App) getApplicationContext();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		start();
		// START_STICKY asks the system to recreate the service after it is killed; start ignores
		// repeated calls while the service is active.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		stop();
		if (mTHandler != null) {
			// Quit runs on the connection thread after the disconnect task that stop just posted,
			// because the handler processes its queue in order.
			mTHandler.post(new Runnable() {
				@Override
				public void run() {
					Looper.myLooper().quit();
				}
			});
		}
	}

	public class SmackBinder extends Binder {
		public SmackService getService() {
			return SmackService.this;
		}
	}

	public void start() {
		if (!mActive) {
			mActive = true;
			// A new thread is created only when none exists or the previous one has ended.
			if (mThread == null || !mThread.isAlive()) {
				mThread = new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						mTHandler = new Handler();
						// A stop that came before the handler existed could not post a disconnect,
						// so the thread ends here without connecting.
						if (!mActive) {
							return;
						}
						initConnection();
						// loop blocks until the looper quits, which keeps this thread available
						// for the disconnect and quit tasks posted to it.
						Looper.loop();
					}
				});
				mThread.start();
			}
		}
	}

	public void stop() {
		mActive = false;
		// the handler only exists once the connection thread has started
		if (mTHandler == null) {
			return;
		}
		mTHandler.post(new Runnable() {
			@Override
			public void run() {
				// Disconnect runs on the connection thread, so it is ordered after the connect
				// that initConnection performed there.
				if (mConnection != null)
					mConnection.disconnect();
			}
		});
	}

	/**
	 * Runs on the connection thread. The connection object is created once and reused on later
	 * starts, and connection errors are only printed, which leaves the thread looping without a
	 * connection.
	 */
	private void initConnection() {
		if (mConnection == null) {
			mConnection = new SmackConnection(this);
		}
		try {
			mConnection.connect();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (SmackException e) {
			e.printStackTrace();
		}
	}

	public void notifyClient(String from, String message) {
		Notification.Builder builder = new Notification.Builder(this);
		Intent notificationIntent = new Intent(this, ChatActivity.class);
		notificationIntent.putExtra("chat_to", getJabberID(from));
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent whose chat_to extra is replaced by the latest sender; notify id 0 likewise
		// replaces the previous notification.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The title is the roster alias for the bare JID, or an empty string when no roster row
		// matches.
		builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).setContentTitle(queryRosterById(getJabberID(from))).setContentText(message);
		Notification notification = builder.getNotification();
		notification.tickerText = message;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notificationManager.notify(0, notification);
	}

	private String queryRosterById(String title) {
		String from = "";
		String[] PROJECTION = new String[] { "_id", "alias", "jid", "status_mode", "status_message", "avatar", "latest_message", "latest_time",
				"roster_group" };
		String[] ARGS = new String[] { title };
		// Only the alias column of the first matching row is read.
		Cursor query = mContentResolver.query(RosterProvider.CONTENT_URI, PROJECTION, "jid=?", ARGS, null);
		if (query != null) {
			if (query.moveToFirst()) {
				from = query.getString(query.getColumnIndex("alias"));
			}
			query.close();
		}
		return from;
	}

	public void addChatMessageToDB(int direction, String JID, String message, int delivery_status, long ts, String packetID) {
		ContentValues values = new ContentValues();

		values.put("from_me", direction);
		// The JID is stored in bare, lower-cased form, so messages from different resources of one
		// contact share one key.
		values.put("jid", getJabberID(JID));
		values.put("message", message);
		values.put("read", delivery_status);
		values.put("date", ts);
		values.put("pid", packetID);

		mContentResolver.insert(ChatProvider.CONTENT_URI, values);
	}

	public void updateRosterInDB(String from, String alias, String latestMessage, long date) {
		ContentValues values = new ContentValues();
		// from是JID
		values.put("jid", getJabberID(from));
		// message是最后一条信息
		values.put("latest_message", latestMessage);
		// date是time
		values.put("latest_time", date);
		Logger.d("插入的时间" + date);

		// status_message代表状态：消息显示最后一条消息;mes用于展示新消息是否已读
		String mes = App.IS_CHAT_BACK ? "unread" : "read";
		values.put("status_message", mes);
		// Update first; zero affected rows means the contact is new, so the row is inserted with
		// the given alias, the default group and an empty avatar, and then a profile lookup
		// starts.
		int update = mContentResolver.update(RosterProvider.CONTENT_URI, values, "jid = ?", new String[] { getJabberID(from) });
		Logger.d("回调ID:" + update);
		if (update == 0) {
			// alias代表名字，即昵称
			values.put("alias", alias);
			values.put("status_mode", 0);
			values.put("roster_group", ROSTER_DEFAULT_GROUP);
			values.put("avatar", "");

			Uri insert = mContentResolver.insert(RosterProvider.CONTENT_URI, values);
			Log.d(TAG, "返回值" + insert);
			getUserInfo(from);
		}
	}

	private void getUserInfo(final String from) {
		
		// The uid is the part of the JID before '@'; for example, "42@host/phone" gives "42".
		String uid = from.split("@")[0];
		String url = "http://203.0.113.20:8080/v1/user/getinfo?uid=" + uid;

		VolleyUtil.requestJSONObject(this, url, null, 0, new VolleyUtil.IData() {

			@Override
			public void success(JSONObject json) {
				try {
					Gson gson = new Gson();
					UpdataUserinfoBean bean = gson.fromJson(json.toString(), UpdataUserinfoBean.class);
					UpdataUserinfoBean.DataEntity data = bean.getData();
					// Only a 200 code overwrites alias and avatar, and the avatar URL is the image
					// path appended to a fixed upload base; any parse error, such as a missing
					// data object, is caught and printed.
					if (bean.getRet() == 200) {
						String header_url = "http://203.0.113.20:8088/upload/" + data.getImageUrl();
						String nickname = data.getNickname();
						ContentValues values = new ContentValues();
						values.put("alias", nickname);
						values.put("avatar", header_url);
						mContentResolver.update(RosterProvider.CONTENT_URI, values, "jid = ?", new String[] { getJabberID(from) });
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void noData() {
			}

			@Override
			public void fail(String message) {
			}
		});
	}

	private String getJabberID(String from) {
		// Drops the resource and lower-cases the rest: "User@Host/phone" becomes "user@host".
		String[] res = from.split("/");
		return res[0].toLowerCase();
	}

}
