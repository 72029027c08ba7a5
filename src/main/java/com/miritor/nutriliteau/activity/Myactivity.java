/*
 * Lists activities in a pull-to-refresh, load-more view and opens an activity's details on tap.
 * Pages are requested by end time: each request sends endtime, and the time of the last item
 * received becomes the endtime for the next load-more. A refresh or the first load sends the
 * current time. mFlat records the mode, which decides whether rows replace or extend lists and
 * which indicator stops. The back button and the system back key share one rule: open the home
 * screen if it is not showing, otherwise finish.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.Myactivity_listview_Adapter;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.SquareBean;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.HomeActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动列表
 */
public class Myactivity extends BaseActivity implements View.OnClickListener,OnRefreshListener, OnLoadMoreListener {

	// 发起活动的 RelativeLayout
	private RelativeLayout sendoutactivity_btn;
	/**
	 * Read once in onCreate and passed to the adapter when it is built.
	 */
	private int screenWidth; // 屏幕的宽度
	// 返回按钮
	private ImageView activity_topBack;
	//全局Application
	private App app;
	//列表数据信息集合
	List<SquareBean> lists = new ArrayList<SquareBean>();
	// 活动的listview
	private ListView listView;
	/**
	 * Holds the time of the last item on the most recent non-empty page. It stays null until a
	 * page with items arrives.
	 */
	private Long time;
	// 活动listView的 adapter
	private Myactivity_listview_Adapter adapter;
	// 上拉 下拉刷新布局
	private SwipeToLoadLayout swipeToLoadLayout;

	/**
	 * 记录加载标示符
	 */
	private final int LOAD_REFRESH = 1;
	private final int LOAD_MORE = 2;
	//设置标记 加载刷新
	private int mFlat = LOAD_REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.activity);
		app=(App)getApplicationContext();
		// The width is measured before Myactivityinitview because that method builds the adapter
		// with this width.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		//继续初始化每个组件
		Myactivityinitview();
		//监听各个点击事件
		MyactivityListener();
		// The first load sends the current time as endtime, which is the same request a refresh
		// makes.
		activitydownload(new Date().getTime());
	}

	 

	/* 活动布局的初始化 */
	private void Myactivityinitview() {

		((Button) this.findViewById(R.id.include_send)).setVisibility(View.GONE);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		listView = (ListView) findViewById(R.id.swipe_target);
		// The adapter is given the same lists object, so clearing or adding to lists and then
		// notifying updates the rows.
		adapter = new Myactivity_listview_Adapter(this,lists,screenWidth);
		listView.setAdapter(adapter);
		
		
		sendoutactivity_btn = (RelativeLayout) findViewById(R.id.sendoutactivity_btn);
		activity_topBack = (ImageView) findViewById(R.id.include_iv_back);
	}
	private void activitydownload(Long t){
		String url="http://203.0.113.20:8080/v1/activity/getlist?endtime=" + t;
		VolleyUtil.requestJSONObject(this, url, null, Request.Method.GET, new VolleyUtil.IData() {
			@Override
			public void success(JSONObject json) {
				finishSwipeToLoadLayout();
				Gson gson=new Gson();
				String ret=JsonUtil.getJsonValueByKey(json.toString(), "Ret");
				String message=JsonUtil.getJsonValueByKey(json.toString(), "Message");
				// Any Ret other than "200" only prints the message and changes neither the list
				// nor time.
				if(ret.equals("200")){
					Type type=new TypeToken<Ret<List<SquareBean>>>(){}.getType();
					Ret<List<SquareBean>> squareBean=gson.fromJson(json.toString(),type);
					List<SquareBean> temp=squareBean.getData();
					if(temp!=null&&temp.size()>0){
						// For example, if a page ends with an item whose time is T, the next
						// onLoadMore requests endtime=T.
						time=temp.get(temp.size()-1).getTime();
						// A page is applied only when it has items. An empty page on refresh
						// leaves the old rows in place.
						if(mFlat==LOAD_REFRESH){
							lists.clear();
						}
						lists.addAll(temp);
						adapter.notifyDataSetChanged();
					}
				}else {
					System.out.println("活动列表接口非200返回的结果:"+message);
				}
			}
			@Override
			public void fail(String msg) {
				// A network failure only stops the indicator; no message is shown.
				finishSwipeToLoadLayout();
			}
			@Override
			public void noData() {
				finishSwipeToLoadLayout();
				Toast.makeText(Myactivity.this,"没有数据",Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void finishSwipeToLoadLayout(){
		if(mFlat==LOAD_REFRESH){
			swipeToLoadLayout.setRefreshing(false);
		}else {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}


	private void MyactivityListener() {

		sendoutactivity_btn.setOnClickListener(this);
		activity_topBack.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent ii=new Intent(Myactivity.this,ActionDetailActivity.class);
				// The row position indexes lists directly because the adapter displays that same
				// list.
				ii.putExtra("ActivityId",lists.get(arg2).getId());
				startActivity(ii);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.sendoutactivity_btn:// 点击发布发起活动创建的 界面
				startActivity(new Intent(Myactivity.this, PublishActionActivity.class));
				break;
			case R.id.include_iv_back:// 点击返回界面
				// When the home screen is not showing, this opens HomeActivity with a slide
				// animation without finishing this activity. Otherwise it just finishes.
				if (!app.IS_HOME_SHOW) {
					Intent intent = new Intent(Myactivity.this,HomeActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
				} else {
					finish();
				}
				break;
		}
	}

	@Override
	public void onRefresh() {
		mFlat = LOAD_REFRESH;
		// A refresh restarts from the current time, and the success handler clears lists only if
		// the new page has items.
		activitydownload(new Date().getTime());

	}

	@Override
	public void onLoadMore() {
		mFlat = LOAD_MORE;
		// Before any page has arrived, time is null, so this falls back to the current time and
		// repeats the first-page request.
		activitydownload(time != null ? time : new Date().getTime());
	}

	/**
	 * 通过系统的返回键跳转回首页
	 */
	@Override
	public void onBackPressed() {
		if (!app.IS_HOME_SHOW) {
			Intent intent = new Intent(Myactivity.this,HomeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
		} else {
			finish();
		}
	}
}
