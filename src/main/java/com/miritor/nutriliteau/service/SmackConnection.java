/*
 * Wraps one XMPPTCPConnection for SmackService. connect must run first and on a thread with a
 * Looper; it logs in, registers this object for every new chat, and registers a receiver for
 * SEND_MESSAGE broadcasts on that thread. Incoming messages and outgoing messages that were sent
 * both go through SmackService's database and roster methods. The connection listener keeps
 * SmackService.sConnectionState in step, and disconnect undoes what connect set up.
 */
package com.miritor.nutriliteau.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.miritor.nutriliteau.app.App;

import java.io.IOException;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.util.XmppStringUtils;

/**
 * SmackService的XMPP连接: 用保存的xmpp_jid/xmpp_password登录, 收到的消息存库、通知并广播NEW_MESSAGE,
 * 收到SEND_MESSAGE广播时发送消息并存库。
 */
public class SmackConnection implements ChatManagerListener, ChatMessageListener {

	/**
	 * Only written by the connection listener in connect, into the static
	 * SmackService.sConnectionState.
	 */
	public enum ConnectionState {
		CONNECTED, DISCONNECTED
	}

	// 聊天服务器(域名localhost)
	private static final String HOST = "127.0.0.1";
	/**
	 * 5222 is the standard XMPP client port.
	 */
	private static final int PORT = 5222;

	// from_me: 0收到的, 1自己发的; read: 0新消息, 1已发送
	private static final int INCOMING = 0;
	private static final int OUTGOING = 1;
	private static final int DS_NEW = 0;
	private static final int DS_SENT = 1;

	private final SmackService mService;
	private final Context mAppContext;
	/**
	 * Stays null until connect gets past the jid check, which is why disconnect tests it.
	 */
	private XMPPTCPConnection mConnection;
	private BroadcastReceiver mSendReceiver;

	public SmackConnection(SmackService service) {
		mService = service;
		mAppContext = service.getApplicationContext();
	}

	/**
	 * 在SmackService的连接线程上调用(该线程有Looper)
	 */
	public void connect() throws IOException, XMPPException, SmackException {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mService);
		String jid = prefs.getString("xmpp_jid", "");
		String password = prefs.getString("xmpp_password", "");
		// 未登录时没有聊天帐号
		if (TextUtils.isEmpty(XmppStringUtils.parseLocalpart(jid))) {
			return;
		}

		XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
				.setUsernameAndPassword(XmppStringUtils.parseLocalpart(jid), password)
				.setServiceName(XmppStringUtils.parseDomain(jid))
				.setHost(HOST)
				.setPort(PORT)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
				.build();
		mConnection = new XMPPTCPConnection(config);
		// Both a normal close and a close on error map to DISCONNECTED; only a completed
		// authentication maps to CONNECTED.
		mConnection.addConnectionListener(new AbstractConnectionListener() {
			@Override
			public void authenticated(XMPPConnection connection, boolean resumed) {
				SmackService.sConnectionState = ConnectionState.CONNECTED;
			}

			@Override
			public void connectionClosed() {
				SmackService.sConnectionState = ConnectionState.DISCONNECTED;
			}

			@Override
			public void connectionClosedOnError(Exception e) {
				SmackService.sConnectionState = ConnectionState.DISCONNECTED;
			}
		});
		// login needs an open connection, so connect must come first; failures from either
		// propagate to the caller and leave the listeners below unregistered.
		mConnection.connect();
		mConnection.login();

		// Every chat, whether opened locally or by the peer, reaches chatCreated, which attaches
		// this object as its message listener.
		ChatManager.getInstanceFor(mConnection).addChatListener(this);

		mSendReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sendMessage(intent.getStringExtra(SmackService.BUNDLE_TO),
						intent.getStringExtra(SmackService.BUNDLE_MESSAGE_BODY));
			}
		};
		// 广播在连接线程上处理, 网络操作不在主线程
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// The Handler is created on the calling thread, so onReceive runs there; from API 33
			// the flag is passed and the receiver accepts no broadcasts from other apps.
			mAppContext.registerReceiver(mSendReceiver, new IntentFilter(SmackService.SEND_MESSAGE), null, new Handler(),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			mAppContext.registerReceiver(mSendReceiver, new IntentFilter(SmackService.SEND_MESSAGE), null, new Handler());
		}
	}

	/**
	 * Can be called after connect returned early, because both fields are null-checked;
	 * unregistering first stops further sends from being queued.
	 */
	public void disconnect() {
		if (mSendReceiver != null) {
			mAppContext.unregisterReceiver(mSendReceiver);
			mSendReceiver = null;
		}
		if (mConnection != null) {
			mConnection.disconnect();
		}
	}

	/**
	 * A message is stored only after sendStanza returns; when not connected, it is neither sent
	 * nor stored.
	 */
	private void sendMessage(String to, String body) {
		// 聊天界面没有聊天对象时不发送
		if (to == null) {
			return;
		}
		Message message = new Message(to, Message.Type.chat);
		message.setBody(body);
		try {
			mConnection.sendStanza(message);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
			return;
		}
		// The same timestamp goes to the message row and the roster row, so both agree.
		long ts = System.currentTimeMillis();
		mService.addChatMessageToDB(OUTGOING, to, body, DS_SENT, ts, message.getStanzaId());
		// The roster entry's name is the local part of the target jid.
		mService.updateRosterInDB(to, XmppStringUtils.parseLocalpart(to), body, ts);
	}

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		chat.addMessageListener(this);
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		String body = message.getBody();
		// Messages without a body are dropped before anything is stored, notified or broadcast.
		if (body == null) {
			return;
		}
		// 不带资源的JID, 与会话库里的jid一致
		String from = XmppStringUtils.parseBareJid(message.getFrom());
		long ts = System.currentTimeMillis();
		mService.addChatMessageToDB(INCOMING, from, body, DS_NEW, ts, message.getStanzaId());
		mService.updateRosterInDB(from, XmppStringUtils.parseLocalpart(from), body, ts);
		mService.notifyClient(from, body);
		// Sets the global unread flag before broadcasting.
		App.NEW_MESSAGE = true;

		Intent intent = new Intent(SmackService.NEW_MESSAGE);
		// setPackage keeps the NEW_MESSAGE broadcast inside this app.
		intent.setPackage(mService.getPackageName());
		intent.putExtra(SmackService.BUNDLE_FROM_JID, from);
		intent.putExtra(SmackService.BUNDLE_MESSAGE_BODY, body);
		mService.sendBroadcast(intent);
	}
}
