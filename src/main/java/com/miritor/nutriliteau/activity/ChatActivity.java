/*
 * Chat screen for one peer, identified by the static TO. It reads the peer's jid, name and avatar
 * from the intent and fills a missing name or avatar from the roster provider. It then queries the
 * chat provider asynchronously for that jid's messages, binds them through ChatAdapter and scrolls
 * to the newest. Sending a message broadcasts an intent with the text and recipient for another
 * in-app component. The input area switches between the soft keyboard and an emoji panel, with
 * mIsFaceShow tracking which one is shown. The App flag IS_CHAT_BACK is false while the screen
 * exists and set back to true in onDestroy.
 */
package com.miritor.nutriliteau.activity;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ChatAdapter;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.db.ChatProvider;
import com.miritor.nutriliteau.db.RosterProvider;
import com.miritor.nutriliteau.widget.ligthlistview.MsgListView;
import com.way.ui.emoji.EmojiKeyboard;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, MsgListView.IXListViewListener {
	public static final String TAG = "ChatActivity";
	/**
	 * Static and overwritten by the intent extra in every onCreate, so it can become null if the
	 * extra is absent.
	 */
	public static String TO = "test1445264198848259671@localhost";// 正在聊天的用户
	public static String chatName = "";
	public static String chatImgUrl = "";
	private String mineAvatar;
	/**
	 * Column list shared by the message query and ChatAdapter, so both must use the same order.
	 */
	private static final String[] PROJECTION_FROM = new String[] { "_id", "date",
            "from_me", "jid",
            "message", "read" };

	private static final String[] ROSTER_PROJECTION_FROM = new String[] { "alias", "avatar"};

	public static final String BUNDLE_ARG_TO = "chat_to";
	public static final String BUNDLE_ARG_NAME = "chat_name";
	public static final String BUNDLE_ARG_IMG_URL = "chat_img_url";
	private WindowManager.LayoutParams mWindowNanagerParams;
	private InputMethodManager mInputMethodManager;
	private MsgListView mMsgListView;
	private Button mSendMsgBtn;
	private EmojiKeyboard mFaceRoot;
	private ImageButton mFaceSwitchBtn;
	private EditText mChatEditText;
	private boolean mIsFaceShow = false;
	private App mApp;
	TextView tvLog;
	private BroadcastReceiver mReceiver;
	private Cursor mChatCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		mApp = (App) getApplication();
		// Cleared here and restored in onDestroy, marking that a chat screen is open.
		mApp.IS_CHAT_BACK = false;
		TO = getIntent().getStringExtra(BUNDLE_ARG_TO);
		chatName = getIntent().getStringExtra(BUNDLE_ARG_NAME);
		chatImgUrl = getIntent().getStringExtra(BUNDLE_ARG_IMG_URL);
		// If either value is missing, the roster lookup runs and overwrites both when a matching
		// row exists.
		if (chatName == null || chatImgUrl == null) {
			initData();
		}
		mineAvatar = sharedPreferences.getString("head_url", "");

		initView();
		if (TO != null) {
			setChatWindowAdapter();
		} else {
			Toast.makeText(this, "当前聊天用户不不存在", Toast.LENGTH_LONG).show();
		}
	}

	private void initData() {
		String selection = "jid=?";
		String[] selectionArgs = new String[] { String.valueOf(TO) };
		Cursor c = getContentResolver().query(RosterProvider.CONTENT_URI, ROSTER_PROJECTION_FROM, selection, selectionArgs, null);
		// When no roster row matches, both values keep what the intent gave, possibly null; the
		// cursor is closed either way.
		if (c.moveToFirst()){
			chatName = c.getString(c.getColumnIndex("alias"));
			chatImgUrl = c.getString(c.getColumnIndex("avatar"));
		}
		Log.d(TAG,"昵称"+chatName);
		c.close();
	}

	/**
	 * 设置创建ListView的内容适配器
	 */
	private void setChatWindowAdapter() {
		String selection = "jid=?";
		String[] selectionArgs = new String[] { TO };
		AsyncQueryHandler queryHandler = new AsyncQueryHandler(getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				// Kept so onDestroy can close it, since the adapter holds this cursor for the
				// list's lifetime.
				mChatCursor = cursor;
				ListAdapter adapter = new ChatAdapter(ChatActivity.this, cursor, PROJECTION_FROM, chatImgUrl, mineAvatar);
				mMsgListView.setAdapter(adapter);

				// 必须要调用以下代码，ListView才会滚动到底部
				mMsgListView.setSelection(adapter.getCount() - 1);
			}
		};

		// The query runs off the calling thread, and onQueryComplete is delivered back on the
		// thread that created the handler, here the main thread.
		queryHandler.startQuery(0, null, ChatProvider.CONTENT_URI, PROJECTION_FROM, selection, selectionArgs, null);
	}

	private void initView() {
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mWindowNanagerParams = getWindow().getAttributes();
		findViewById(R.id.inclued_back).setOnClickListener(this);

		mMsgListView = (MsgListView) findViewById(R.id.msg_listView);
		mMsgListView.setOnTouchListener(this);
		mMsgListView.setPullLoadEnable(false);
		mMsgListView.setXListViewListener(this);

		mSendMsgBtn = (Button) findViewById(R.id.send);
		mFaceSwitchBtn = (ImageButton) findViewById(R.id.face_switch_btn);
		mChatEditText = (EditText) findViewById(R.id.input);
		mFaceRoot = (EmojiKeyboard) findViewById(R.id.face_ll);
		mFaceRoot.setEventListener(new EmojiKeyboard.EventListener() {

			public void onEmojiSelected(String pEmoji) {
				EmojiKeyboard.input(mChatEditText, pEmoji);
			}

			public void onBackspace() {
				EmojiKeyboard.backspace(mChatEditText);
			}
		});
		mChatEditText.setOnTouchListener(this);

		mChatEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Back is consumed only while the keyboard state is visible or the emoji panel is
				// open; it then hides the panel instead of leaving the screen.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& (mWindowNanagerParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE || mIsFaceShow)) {
					mFaceRoot.setVisibility(View.GONE);
					mIsFaceShow = false;
					ret = true;
				}
				return ret;
			}
		});
		mChatEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only while the input holds at least one character.
				if (s.length() > 0) {
					mSendMsgBtn.setEnabled(true);
				} else {
					mSendMsgBtn.setEnabled(false);
				}
			}
		});

		mFaceSwitchBtn.setOnClickListener(this);
		mSendMsgBtn.setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();

		// A new receiver is made on every resume and unregistered in onPause, so the two calls
		// must stay paired.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent intent) {
				intent.getAction();
			}

		};

		IntentFilter filter = new IntentFilter("de.meisterfuu.smackdemo.newroster");
		filter.addAction("de.meisterfuu.smackdemo.newmessage");

		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.face_switch_btn:
			// The keyboard is asked to hide and given a short pause before the panel is shown, so
			// the two are not both on screen.
			if (!mIsFaceShow) {
				mInputMethodManager.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mFaceRoot.setVisibility(View.VISIBLE);
				mFaceSwitchBtn.setImageResource(R.drawable.aio_keyboard);
				mIsFaceShow = true;
			} else {
				mFaceRoot.setVisibility(View.GONE);
				mInputMethodManager.showSoftInput(mChatEditText, 0);
				mFaceSwitchBtn.setImageResource(R.drawable.qzone_edit_face_drawable);
				mIsFaceShow = false;
			}
			break;
		case R.id.send:
			sendMessage();
			// Cleared only after sendMessage has read the text into the intent.
			mChatEditText.setText("");
			break;
		case R.id.inclued_back:
			doBack(null);
			break;
		default:
			break;
		}
	}

	public void sendMessage() {
		Intent sendIntent = new Intent("de.meisterfuu.smackdemo.sendmessage");
		// setPackage limits delivery to receivers inside this app.
		sendIntent.setPackage(this.getPackageName());
		sendIntent.putExtra("b_body", mChatEditText.getText().toString());
		sendIntent.putExtra("b_to", TO);

		// FLAG_RECEIVER_FOREGROUND exists only from API 16, hence the version check.
		if (Build.VERSION.SDK_INT >= 16) {
			sendIntent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
		}
		sendBroadcast(sendIntent);
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.msg_listView:
			mInputMethodManager.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
			mFaceSwitchBtn.setImageResource(R.drawable.qzone_edit_face_drawable);
			mFaceRoot.setVisibility(View.GONE);
			mIsFaceShow = false;
			break;
		case R.id.input:
			mInputMethodManager.showSoftInput(mChatEditText, 0);
			mFaceSwitchBtn.setImageResource(R.drawable.qzone_edit_face_drawable);
			mFaceRoot.setVisibility(View.GONE);
			mIsFaceShow = false;
			break;
		default:
			break;
		}

		// Returning false lets the list and the input field still handle the touch normally.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.IS_CHAT_BACK = true;
		// Closes the cursor handed over in onQueryComplete, if the query finished and it is still
		// open.
		if (mChatCursor != null && !mChatCursor.isClosed()) {
			mChatCursor.close();
		}
	}
	@Override
	public void onRefresh() {
		// Pull-to-refresh loads nothing; it only stops the header indicator straight away.
		mMsgListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {

	}
}
