package com.miritor.nutriliteau.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.db.RosterProvider;
import com.miritor.nutriliteau.eventbus.MyFragmentEvent;
import com.miritor.nutriliteau.utils.TimeUtils;
import com.miritor.nutriliteau.view.HomeActivity;
import com.miritor.nutriliteau.view.myself.MyKonwActivity;
import com.miritor.nutriliteau.view.myself.MyPraiseActivity;
import com.miritor.nutriliteau.view.myself.MyselfActionActivity;
import com.miritor.nutriliteau.view.myself.MyselfCommentActivity;
import com.miritor.nutriliteau.view.myself.SecretaryActivity;
import com.miritor.nutriliteau.widget.ligthlistview.LigthListView;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

/**
 * 我的消息
 * 
 */
public class MyMassageActivity extends AppCompatActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = "MyMassageActivity";
	private ImageView ivBack;
	private TextView tvTitle;
	private LigthListView listView;
	private MyMessageAdapter messageAdapter;
	private Cursor mCursor;
	private View headView;
	private RelativeLayout rlKnow;
	private RelativeLayout rlAction;
	private RelativeLayout rlMy;
	private RelativeLayout rlComment;
	private RelativeLayout rlZan;
	private LinearLayout linearLayout;
    private RelativeLayout rlMi;
	private ImageView ivKnowRed;
	private ImageView ivActivityRed;
	private ImageView ivCommentRed;
	private ImageView ivZanRed;
	private SharedPreferences sharedPreferences;
	private App app;
	private ImageView ivMi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_massage);
		initalWidget();
		setListen();
	}

	/**
	 * 初始化组件
	 */
	private void initalWidget() {
		app = (App) getApplicationContext();
		ivBack = (ImageView) findViewById(R.id.inclued_back);
		tvTitle = (TextView) findViewById(R.id.inclued_title);
		tvTitle.setText("我的消息");
		listView = (LigthListView) findViewById(R.id.my_message_list);
		headView = (LinearLayout) (LayoutInflater.from(this)).inflate(
				R.layout.list_my_message_head, null);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		linearLayout = (LinearLayout) headView
				.findViewById(R.id.my_message_head);
		rlKnow = (RelativeLayout) headView.findViewById(R.id.rl_know);
		rlAction = (RelativeLayout) headView.findViewById(R.id.rl_to_action);
		rlMy = (RelativeLayout) headView.findViewById(R.id.rl_to_my);
		rlComment = (RelativeLayout) headView.findViewById(R.id.rl_comment);
		rlZan = (RelativeLayout) headView.findViewById(R.id.rl_zan);
        rlMi = (RelativeLayout) headView.findViewById(R.id.rl_mi);

		ivKnowRed = (ImageView) headView.findViewById(R.id.know_red);
		ivActivityRed = (ImageView) headView.findViewById(R.id.activity_red);
		ivCommentRed = (ImageView) headView.findViewById(R.id.comment_red);
		ivZanRed = (ImageView) headView.findViewById(R.id.zan_red);
		ivMi = (ImageView) headView.findViewById(R.id.mi_red);

		listView.addHeaderView(headView);
		setChatWindowAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sharedPreferences = getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		if ("1".equals(sharedPreferences.getString("jpush_new_konw", "0"))) {
			ivKnowRed.setVisibility(View.VISIBLE);
		} else {
			ivKnowRed.setVisibility(View.GONE);
		}
		if ("1".equals(sharedPreferences.getString("jpush_new_activity", "0"))) {
			ivActivityRed.setVisibility(View.VISIBLE);
		} else {
			ivActivityRed.setVisibility(View.GONE);
		}
		if ("1".equals(sharedPreferences.getString("jpush_new_comment", "0"))) {
			ivCommentRed.setVisibility(View.VISIBLE);
		} else {
			ivCommentRed.setVisibility(View.GONE);
		}
		if ("1".equals(sharedPreferences.getString("jpush_new_zan", "0"))) {
			ivZanRed.setVisibility(View.VISIBLE);
		} else {
			ivZanRed.setVisibility(View.GONE);
		}
	}

	private static final String[] PROJECTION_FROM = new String[] {
			"_id", "alias",
			"jid",
			"status_mode",
			"status_message",
			"avatar",
			"latest_message",
			"latest_time",
			"roster_group" };

	private void setChatWindowAdapter() {

		String selection = null;
		String[] selectionArgs = null;

		AsyncQueryHandler queryHandler = new AsyncQueryHandler(
				getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie,
					Cursor cursor) {
				mCursor = cursor;
				messageAdapter = new MyMessageAdapter(MyMassageActivity.this,
						cursor);


				listView.setAdapter(messageAdapter);
				listView.setSelection(messageAdapter.getCount() - 1);
			}
		};
		queryHandler.startQuery(0, null, RosterProvider.CONTENT_URI,
				PROJECTION_FROM, selection, selectionArgs,
				null);
	}

	/**
	 * 设置监听
	 */
	private void setListen() {
		ivBack.setOnClickListener(this);
		rlKnow.setOnClickListener(this);
		rlAction.setOnClickListener(this);
		rlMy.setOnClickListener(this);
		rlComment.setOnClickListener(this);
		rlZan.setOnClickListener(this);
		rlMi.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		linearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor1 = sharedPreferences.edit();
		switch (v.getId()) {
		case R.id.inclued_back:
			if (!App.IS_HOME_SHOW) {
				Intent in = new Intent(this, HomeActivity.class);
				startActivity(in);
				finish();
				overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			} else {
				finish();
			}
			MyFragmentEvent myMessage = new MyFragmentEvent("mymessage");
			EventBus.getDefault().post(myMessage);
			break;
		case R.id.rl_mi:
			Intent intent3 = new Intent(this, SecretaryActivity.class);
			startActivity(intent3);
			break;
		case R.id.rl_know:
			editor1.putString("jpush_new_konw", "0");
			editor1.apply();
			Intent intent1 = new Intent(this, MyKonwActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_to_action:
			editor1.putString("jpush_new_activity", "0");
			editor1.apply();
			Intent intent2 = new Intent(this, MyselfActionActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_to_my:
			Intent intent = new Intent(this, MyCallActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_comment:
			editor1.putString("jpush_new_comment", "0");
			editor1.apply();
			Intent intent5 = new Intent(this, MyselfCommentActivity.class);
			startActivity(intent5);
			break;
		case R.id.rl_zan:
			editor1.putString("jpush_new_zan", "0");
			editor1.apply();
			Intent intent6 = new Intent(this, MyPraiseActivity.class);
			startActivity(intent6);
			break;
		default:
			break;
		}
	}

	private class MyMessageAdapter extends CursorAdapter {

		public MyMessageAdapter(Context context, Cursor c) {
			super(context, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView tvName = (TextView) view
					.findViewById(R.id.my_messaye_name);
			TextView tvMessage = (TextView) view
					.findViewById(R.id.my_messaye_value);
			SimpleDraweeView civ = (SimpleDraweeView) view
					.findViewById(R.id.my_message_head);
			TextView tvTime = (TextView) view.findViewById(R.id.tv_message_time);

			ImageView ivUnread = (ImageView) view
					.findViewById(R.id.ivUnread);
			tvName.setText(cursor.getString(cursor
					.getColumnIndex("alias")));
			tvMessage.setText(cursor.getString(cursor
					.getColumnIndex("latest_message")));
			civ.setImageURI(Uri.parse(cursor.getString(cursor
					.getColumnIndex("avatar"))));
			String msgStatus = cursor.getString(cursor
					.getColumnIndex("status_message"));
			long time = cursor.getLong(cursor
					.getColumnIndex("latest_time"));
			Logger.d("取出的时间" + time);
			tvTime.setText(TimeUtils.getChatTime(time));

			if (!TextUtils.isEmpty(msgStatus)) {
				if (msgStatus.equals("read")) {
					ivUnread.setVisibility(View.INVISIBLE);
				} else {
					ivUnread.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(
					R.layout.list_my_message_item, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// the list has header views, so shift to the clicked cursor row
		if (!mCursor.moveToPosition(arg2 - listView.getHeaderViewsCount())) {
			return;
		}
		String chatName = mCursor.getString(mCursor
				.getColumnIndex("jid"));
		updateUnreadToRead(chatName);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chat_to", chatName);
		startActivity(intent);
	}

	private void updateUnreadToRead(String jid) {
		ContentValues values = new ContentValues();
		values.put("status_message", "read");
		getContentResolver().update(RosterProvider.CONTENT_URI, values,
				"jid = ?", new String[] { jid });
	}

	@Override
	public void onBackPressed() {

		if (!App.IS_HOME_SHOW) {
			Intent in = new Intent(this, HomeActivity.class);
			startActivity(in);
			finish();
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
		} else {
			finish();
		}
		MyFragmentEvent myMessage = new MyFragmentEvent("mymessage");
		EventBus.getDefault().post(myMessage);
	}
}
