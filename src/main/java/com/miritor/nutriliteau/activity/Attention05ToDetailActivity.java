/*
 * Shows one user's records for one day as a paged list under a header that gives the time and the
 * record count. onCreate builds the views and requests page 0. Pulling down resets the page to 0
 * and replaces the list; pulling up requests the next page and appends it. Each request reads the
 * uid and the time in seconds from the launching Intent. The shared mflag decides whether results
 * replace or extend the list and which spinner to stop.
 */
package com.miritor.nutriliteau.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.TrainDetailAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.RecoderBean;
import com.miritor.nutriliteau.bean.TrainDetailBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Attention05ToDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

	private SwipeToLoadLayout swipeToLoadLayout;
	private ListView lv_attention_to05;
	private TextView tv_time;
	private TextView tv_train_num;
	private View in_attention_05_topbar;
	private ImageView topLeftBackZSZ;
	private MyDialog myDialog;

	private final int FLAG_REFRESH = 1;//下拉刷新
	private final int FLAG_LOAD_MORE = 2;//上拉加载更多
	/**
	 * Starts in refresh mode, so the first load from onCreate replaces the list and stops the
	 * refresh spinner.
	 */
	private int mflag = FLAG_REFRESH;
	/**
	 * Set to the last record's index time after each non-empty page, but the request itself is
	 * keyed by page, not by this value.
	 */
	private long mTime;//时间
	private Activity mActivity = this;

	private List<TrainDetailBean> lists = new ArrayList<TrainDetailBean>();

	private List<RecoderBean> mMyRecoderList = new ArrayList<RecoderBean>();//接收服务器传过来的数据
	private List<RecoderBean> mlist = new ArrayList<RecoderBean>();


	private TrainDetailAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_to_05_detail);
		initView();
		initListener();
		updatePageData(mTime);
	}


	private void initView() {
		mTime = System.currentTimeMillis();
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		lv_attention_to05 = (ListView) findViewById(R.id.swipe_target);
		View attention_to05 = LayoutInflater.from(this).inflate(R.layout.header_view_train_detail, null);
		tv_time = (TextView) attention_to05.findViewById(R.id.tv_time);
		tv_train_num = (TextView) attention_to05.findViewById(R.id.tv_train_num);
		lv_attention_to05.addHeaderView(attention_to05);


		in_attention_05_topbar = findViewById(R.id.in_attention_05_topbar);

		// The adapter is given mMyRecoderList itself, so clearing or adding to that list and then
		// calling notifyDataSetChanged updates the rows.
		adapter = new TrainDetailAdapter(this, mMyRecoderList, R.layout.list_item_train_record_detail);
		lv_attention_to05.setAdapter(adapter);

		topLeftBackZSZ = (ImageView) in_attention_05_topbar.findViewById(R.id.topLeftBackZSZ);
		myDialog = DialogUtil.createMyDialog(this, myDialog, "加载中...");
	}

	private void initListener() {
		topLeftBackZSZ.setOnClickListener(this);
	}

	/**
	 * Sent as the index query parameter; 0 is the first page.
	 */
	private int page = 0;

	/**
	 * 分页设置数据
	 */
	private void updatePageData(long pageTime) {

		Intent getIntent = getIntent();
		// Requires the launching Intent to carry extras with "id" and "time".
		String uid = getIntent.getExtras().getString("id");
		long time = getIntent.getExtras().getLong("time");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The "time" extra is in seconds and is scaled to milliseconds; for example 86400 becomes
		// 86400000 ms, then is formatted as yyyy-MM-dd in the device's default time zone.
		String recordTime = sdf.format(new Date(time*1000l));
		Logger.e("http://203.0.113.10:8080/v1/publish/getlist?uid="+uid+"&recordtime="+recordTime);
		VolleyUtil.requestJSONObject(mActivity, "http://203.0.113.10:8080/v1/publish/getlist?uid="+uid+"&recordtime="+recordTime+"&index="+page, null, Request.Method.GET, new VolleyUtil.IData() {

			@Override
			public void success(JSONObject json) {
				finishSwipeToLoadLayout();
				try {
					String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
					String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
					String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
					// Only a Ret of "200" counts as success; any other code shows the server's
					// Message as a toast.
					if(ret.equals("200")){
						List<RecoderBean> temp = JsonUtil.toObjectList(data, RecoderBean.class);
						if(temp != null && temp.size() > 0){
							mTime = temp.get(temp.size()-1).getIndexTime();
							// The list is cleared only when a refresh returns rows, so an empty
							// refresh leaves the old rows on screen.
							if (mflag == FLAG_REFRESH) {
								mMyRecoderList.clear();
							}
							mMyRecoderList.addAll(temp);
						}
						adapter.notifyDataSetChanged();
						// If the list is still empty, get(0) throws; the catch below then leaves
						// the header text unchanged.
						tv_time.setText("Time: " + mMyRecoderList.get(0).getShowTime());
						tv_train_num.setText("共 " + mMyRecoderList.size() + "条记录");
					}else{
						Toast.makeText(Attention05ToDetailActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void noData() {
				// Rolls back the increment from onLoadMore so the next pull retries the same
				// index; for example, a failed page 2 sets page back to 1, and the next pull asks
				// for 2 again.
				if (mflag == FLAG_LOAD_MORE && page > 0) page--;
				finishSwipeToLoadLayout();
			}

			@Override
			public void fail(String msg) {
				if (mflag == FLAG_LOAD_MORE && page > 0) page--;
				finishSwipeToLoadLayout();
			}
		});

	}

	private void finishSwipeToLoadLayout() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Stops only the spinner that matches the current mode, since refresh and load-more use
		// separate indicators.
		if (mflag == FLAG_REFRESH) {
			swipeToLoadLayout.setRefreshing(false);
		} else {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	@Override
	public void onRefresh() {
		mflag = FLAG_REFRESH;
		mTime = System.currentTimeMillis();
		// Resetting to 0 makes the server return the first page again, which then replaces the
		// list.
		page = 0;
		updatePageData(mTime);
	}

	@Override
	public void onLoadMore() {
		mflag = FLAG_LOAD_MORE;
		// Incremented before the request so the request asks for the next index.
		page++;
		updatePageData(mTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back arrow in the top bar behaves like the system back button.
			case R.id.topLeftBackZSZ:
				onBackPressed();
				break;

			default:
				break;
		}
	}
}
