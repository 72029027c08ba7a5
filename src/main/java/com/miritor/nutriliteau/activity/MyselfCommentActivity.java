/*
 * Shows the signed-in user's own comments in a list with pull-to-refresh and load-more, and opens
 * a detail screen for the tapped entry. onCreate builds the views, sets mKnowTime to the current
 * time in seconds and calls getMyCommentData, which sends the user id, that time cursor and the
 * token as query parameters. A refresh resets the cursor to now and replaces the list. A load-more
 * keeps the cursor, which each non-empty page moves to the last item's time, and appends. mFlat
 * records which of the two is in flight, so the response handler knows whether to clear the list
 * and which indicator to stop.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.MyCommentAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyCommetBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 自己所有评论界面
 * 
 */
public class MyselfCommentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnRefreshListener, OnLoadMoreListener {

	private ImageView ivBack;// 标题的后退
	private TextView tvTitle;// 标题

	private ListView listView;
	private SwipeToLoadLayout swipeToLoadLayout;
	private MyDialog myDialog;
	/**
	 * The adapter is given this same list, so it is only changed in place and followed by
	 * notifyDataSetChanged, never reassigned.
	 */
	private List<MyCommetBean.DataEntity> mMyCommetList = new ArrayList<MyCommetBean.DataEntity>();
	private MyCommentAdapter adapter;
	/**
	 * Paging cursor sent as the time parameter; e.g. after a page whose last item has time 1000,
	 * the next load-more asks for time=1000.
	 */
	private long mKnowTime;
	private MyCommetBean myCommentBean;

	private int LOAD_REFRESH = 1;
	private int LOAD_MORE = 2;
	/**
	 * Starts as refresh, so the first request from onCreate clears the list before filling it.
	 */
	private int mFlat = LOAD_REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_comment);
		initalWidget();
		setListen();

		// Divided by 1000 to get whole seconds.
		mKnowTime = System.currentTimeMillis() / 1000;
		myDialog = DialogUtil.createMyDialog(MyselfCommentActivity.this,
				myDialog, "请稍后...");

		// Posted to the view's queue so the refresh indicator is switched on after the current
		// layout pass.
		swipeToLoadLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeToLoadLayout.setRefreshing(true);
			}
		});

		// 获取所有评论
		getMyCommentData();
	}

	private void initalWidget() {
		ivBack = (ImageView) findViewById(R.id.inclued_back);
		tvTitle = (TextView) findViewById(R.id.inclued_title);
		tvTitle.setText("所有评论");
		listView = (ListView) findViewById(R.id.swipe_target);
		adapter = new MyCommentAdapter(mMyCommetList, this);

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		listView.setAdapter(adapter);
	}

	private void setListen() {
		ivBack.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inclued_back:
			finish();
			break;
		}
	}

	/**
	 * 获取所有评论信息
	 */
	private void getMyCommentData() {
		// user_id and auth_token are inherited from BaseActivity.
		String userID = user_id;
		String token = auth_token;
		String url = "http://203.0.113.10:8080/v1/person/getmycomment" + "?id=" + userID
				+ "&time=" + mKnowTime + "&token=" + token;
		// Every callback first calls finishSwipeToLoadLayout, so the dialog and indicator are
		// cleared whatever the outcome.
		VolleyUtil.requestJSONObjectExt(this, url, null, 0,
				new VolleyUtil.IData() {
					@Override
					public void success(JSONObject json) {
						try {
							// Called before parsing, so the indicator stops even when parsing
							// throws and the catch shows the failure toast.
							finishSwipeToLoadLayout();
							String ret = JsonUtil.getJsonValueByKey(
									json.toString(), "Ret");
							String message = JsonUtil.getJsonValueByKey(
									json.toString(), "Message");
							if ("200".equals(ret)) {
								Gson gson = new Gson();
								myCommentBean = gson.fromJson(json.toString(),
										MyCommetBean.class);
								List<MyCommetBean.DataEntity> list = myCommentBean
										.getData();

								// On refresh, the old rows are cleared before adding, so the page
								// replaces the list instead of extending it.
								if (mFlat == LOAD_REFRESH) {
									// 刷新操作一
									mMyCommetList.clear();
								}

								if (list != null && list.size() > 0) {
									// 设置数据
									mMyCommetList.addAll(list);
									// An empty page leaves the cursor unchanged, so another
									// load-more repeats the same request.
									mKnowTime = mMyCommetList.get(mMyCommetList
											.size() - 1).getTime();
								}
								adapter.notifyDataSetChanged();
							}

							// The list is cleared only on refresh, so a load-more that finds
							// nothing keeps the rows already shown.
							if ("201".equals(ret)) {
								if (mFlat == LOAD_REFRESH) {
									mMyCommetList.clear();
									adapter.notifyDataSetChanged();
								}
								Toast.makeText(MyselfCommentActivity.this,
										"当前没有数据", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.getMessage();
							e.printStackTrace();
							Toast.makeText(MyselfCommentActivity.this, "获取失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void fail(String msg) {
						finishSwipeToLoadLayout();
						Toast.makeText(MyselfCommentActivity.this, "获取失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void noData() {
						finishSwipeToLoadLayout();
						Toast.makeText(MyselfCommentActivity.this, "当前没有数据",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Stops only the indicator that matches mFlat; the loading dialog is dismissed only if it is
	 * still showing.
	 */
	private void finishSwipeToLoadLayout() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (mFlat == LOAD_REFRESH) {
			swipeToLoadLayout.setRefreshing(false);
		} else {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// 根据消息类型跳转到不同的界面
		int type = mMyCommetList.get(position).getMessageType();
		String id = mMyCommetList.get(position).getId();
		if (1 == type) {
			Intent intent = new Intent(this, Attention06ToDetailActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
		}
		if (2 == type) {
			String image_url = mMyCommetList.get(position).getContentImage();
			// Only an exact empty string opens the first screen; any other value, null included,
			// opens the second.
			if ("".equals(image_url)) {
				Intent intent = new Intent(this,
						Attention01ToDetailActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this,
						Attention02ToDetailActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onRefresh() {
		mFlat = LOAD_REFRESH;
		// Resetting the cursor to now makes the refresh fetch the newest page again.
		mKnowTime = System.currentTimeMillis() / 1000;
		getMyCommentData();
	}

	@Override
	public void onLoadMore() {
		// mKnowTime is left at the last loaded item's time, so the next page continues from there.
		mFlat = LOAD_MORE;
		getMyCommentData();
	}
}
