/*
 * Shows a feed of notices about the user's activities, with pull-to-refresh and load-more driven
 * by a SwipeToLoadLayout. Paging uses a time cursor in seconds. A refresh sends the current time
 * plus 300 seconds and replaces the list, while load-more sends mKnowTime, the time of the last
 * item held, and appends the reply. mFlat remembers which gesture started the request so
 * finishSwipeToLoadLayout stops the matching indicator. MyActionAdapter renders straight from
 * mMyActionDataList and is redrawn by notifyDataSetChanged after each successful reply.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyselfActionBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.ImageLoadUtils;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @function 我的活动
 */

public class MyselfActionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

	private ImageView ivBack;
	private TextView tvTitle;
	private ListView listView;
	private MyDialog myDialog;

	// 数据格式
	private MyselfActionBean mMyActionBean;

	/**
	 * Backing list for MyActionAdapter. It starts empty so getCount is 0 before any reply, is
	 * replaced outright on refresh, and grows in place on load-more.
	 */
	private List<MyselfActionBean.DataEntity> mMyActionDataList = new ArrayList<MyselfActionBean.DataEntity>();

	private MyActionAdapter myActionAdapter;

	private SwipeToLoadLayout swipeToLoadLayout;

	// 记录下拉刷新还是上拉加载更多（1刷新，2加载）
	private int mFlat = 1;

	//记录服务器返回已知活动最后一项实际活动的时间
	private long mKnowTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_action);

		// Kept in seconds, the same unit as the item times that are later stored in mKnowTime and
		// multiplied by 1000 in the adapter.
		mKnowTime = System.currentTimeMillis() / 1000;

		myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
		// The request starts before initalWidget, yet its callbacks use swipeToLoadLayout and
		// myActionAdapter, so those must be bound before any callback runs. Example: with the
		// clock at 1,700,000,000 s the first request sends time=1,700,000,300.
		getMyActionData(mKnowTime+300, true);
		initalWidget();
		setListen();

	}

	private void initalWidget() {
		ivBack = (ImageView) findViewById(R.id.inclued_back);
		tvTitle = (TextView) findViewById(R.id.inclued_title);
		tvTitle.setText("活动");
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		this.swipeToLoadLayout.setOnRefreshListener(this);
		this.swipeToLoadLayout.setOnLoadMoreListener(this);
		listView = (ListView) findViewById(R.id.swipe_target);
		setListView();
	}

	private void setListen() {
		ivBack.setOnClickListener(this);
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

	
	private void setListView() {
		myActionAdapter = new MyActionAdapter();
		listView.setAdapter(myActionAdapter);
	}

	@Override
	public void onRefresh() {
		// Resets to refresh mode and restarts the cursor from now, the same request onCreate
		// makes.
		mFlat = 1;
		mKnowTime = System.currentTimeMillis() / 1000;
		getMyActionData(mKnowTime+300, true);
	}

	@Override
	public void onLoadMore() {
		// Uses the last item's time as the cursor; the reply is appended, not swapped in.
		mFlat=2;
		getMyActionData(mKnowTime, false);
	}

	/**
	 * 
	 * @function获取我的活动数据
	 */
	private void getMyActionData(long time, final boolean flat) {
		String userID = user_id;
		String token = auth_token;
		String url = "http://203.0.113.20:8080/v1/person/getmyactivity?id="+ userID + "&time="+time + "&token=" + token;
		VolleyUtil.requestJSONObjectExt(this, url, null, 0, new VolleyUtil.IData() {

			@Override
			public void success(JSONObject json) {
				// Called before parsing so the dialog and indicator stop even if parsing throws.
				finishSwipeToLoadLayout();
				try {
					String ret = JsonUtil.getJsonValueByKey(json.toString(),
							"Ret");
					String mess = JsonUtil.getJsonValueByKey(json.toString(),
							"Message");
					if ("200".equals(ret)) {
						Gson gson = new Gson();
						mMyActionBean = gson.fromJson(json.toString(), MyselfActionBean.class);
						List<MyselfActionBean.DataEntity> dataList = mMyActionBean.getData();
						// A refresh adopts the parsed list object itself, so later load-more
						// appends go into that same list.
						if(flat){
							mMyActionDataList = dataList;
						}else{
							for(int i = 0; i < dataList.size(); i++){
								MyselfActionBean.DataEntity entity  = dataList.get(i);
								mMyActionDataList.add(entity);
							}
						}
						// The cursor moves to the time of the last element so the next load-more
						// continues from there; an empty list leaves it unchanged.
						if (!mMyActionDataList.isEmpty()) {
							mKnowTime = mMyActionDataList.get(mMyActionDataList.size()-1).getTime();
						}
						myActionAdapter.notifyDataSetChanged();
					}
					// Ret "201" only shows a no-data toast and leaves the list and cursor as they
					// were.
					if ("201".equals(ret)) {
						Toast.makeText(MyselfActionActivity.this, "当前无数据",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// Parse errors are only logged; the indicator was already stopped above.
					e.printStackTrace();
				}

			}

			@Override
			public void fail(String msg) {
				finishSwipeToLoadLayout();
				Toast.makeText(MyselfActionActivity.this, "获取失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void noData() {
				finishSwipeToLoadLayout();
				Toast.makeText(MyselfActionActivity.this, "当前没有数据",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 关闭下拉刷新数据
		private void finishSwipeToLoadLayout() {
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			// mFlat starts at 1, so the first load from onCreate also ends by stopping the refresh
			// indicator.
			if (mFlat == 1) {
				swipeToLoadLayout
						.setRefreshing(false);
			} else {
				swipeToLoadLayout.setLoadingMore(false);
			}
		}

	/**
	 * 
	 * @function Listview adapter
	 */
	private class MyActionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMyActionDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				getLayoutInflater();
				convertView = LayoutInflater.from(MyselfActionActivity.this)
						.inflate(R.layout.list_my_action_item, null);
				vh = new ViewHolder();
				vh.tvUserName = (TextView) convertView
						.findViewById(R.id.my_action_name);
				vh.tvTime = (TextView) convertView
						.findViewById(R.id.my_action_time);
				vh.tvTitle = (TextView) convertView
						.findViewById(R.id.my_action_title);
				vh.tvActionName = (TextView) convertView
						.findViewById(R.id.my_action_names);
				vh.tvStartTime = (TextView) convertView
						.findViewById(R.id.my_action_start);
				vh.ivHead = (ImageView) convertView
						.findViewById(R.id.my_action_head);
				vh.ivSex = (ImageView) convertView
						.findViewById(R.id.my_action_sex);
				vh.ivImage = (ImageView) convertView
						.findViewById(R.id.my_action_iv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tvUserName.setText("" + mMyActionDataList.get(position).getNickname());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Item times are in seconds; multiplying by 1000L in long arithmetic gives the
			// milliseconds SimpleDateFormat expects, formatted in the device's default time zone.
			String time = format.format(mMyActionDataList.get(position).getTime()*1000L);
			vh.tvTime.setText("" + time);
			
			// Message types 1 to 6 choose the title: 1, 3 and 4 use fixed text, 2 and 6 show the
			// item's comment, and 5 announces the start date formatted as month-day.
			if(1 == mMyActionDataList.get(position).getMessageType()){
				vh.tvTitle.setText("已报名您的活动");
			}
			if(2 == mMyActionDataList.get(position).getMessageType()){
				vh.tvTitle.setText(""+mMyActionDataList.get(position).getComment());
			}
			
			if(3 == mMyActionDataList.get(position).getMessageType()){
				vh.tvTitle.setText("您的活动审核中");
			}
			
			if(4 == mMyActionDataList.get(position).getMessageType()){
				vh.tvTitle.setText("赞了这个活动");
			}
			
			if(5 == mMyActionDataList.get(position).getMessageType()){
				SimpleDateFormat formats = new SimpleDateFormat("MM-dd");
				String hh = formats.format(new Date(mMyActionDataList.get(position).getStartTime()*1000L));
				vh.tvTitle.setText("您的活动将于"+hh+"开始");
			}
			
			if(6 == mMyActionDataList.get(position).getMessageType()){
				vh.tvTitle.setText(""+mMyActionDataList.get(position).getComment());
			}
			
			vh.tvActionName.setText("名称 :"
					+ mMyActionDataList.get(position).getActivityName());
			SimpleDateFormat f = new SimpleDateFormat("MM-dd  HH:mm");
			String str = f.format(new Date(mMyActionDataList.get(position).getStartTime() * 1000L));
			vh.tvStartTime.setText("时间 :" + str);
			ImageLoadUtils.display(
					MyselfActionActivity.this,
					"http://203.0.113.20:8088/upload/"
							+ mMyActionDataList.get(position).getImageUrl(),
					R.drawable.upload2, vh.ivHead);

			
			// A null ActivityImage makes "".equals false but also fails the null check, so both
			// null and empty hide the image; only a non-empty name shows it.
			if(!"".equals(mMyActionDataList.get(position).getActivityImage())&&mMyActionDataList.get(position).getActivityImage()!=null){
				vh.ivImage.setVisibility(View.VISIBLE);
				ImageLoadUtils.display(MyselfActionActivity.this, "http://203.0.113.20:8088/upload/" + mMyActionDataList.get(position).getActivityImage(), R.drawable.upload4, vh.ivImage);
			}else{
				vh.ivImage.setVisibility(View.GONE);
			}
			
			// Sex 1 shows the man icon; every other value, including 0, shows the female one.
			if (1 == mMyActionDataList.get(position).getSex()) {
				vh.ivSex.setImageResource(R.drawable.man);
			} else {
				vh.ivSex.setImageResource(R.drawable.female);
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView tvUserName;
			private TextView tvTime;
			private TextView tvTitle;
			private TextView tvActionName;
			private TextView tvStartTime;
			private ImageView ivHead;
			private ImageView ivSex;
			private ImageView ivImage;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, AendoulistitemActivity.class);
		// Positions map straight onto mMyActionDataList, since the adapter draws one row per
		// element in order.
		intent.putExtra("ActivityId",mMyActionDataList.get(position).getActivityId());
		startActivity(intent);
	}

}
