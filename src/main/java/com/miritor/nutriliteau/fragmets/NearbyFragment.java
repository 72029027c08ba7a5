/*
 * Shows a pull-to-refresh, paged list of nearby messages, first filled from an on-disk cache and
 * then from a server request that carries the user id and token stored in the "UserInfo"
 * preferences. Both refresh and load-more go through getNearbyData. mFlag records which gesture
 * started the request, so the response callbacks know whether to replace or append to mlist and
 * which spinner to stop. Tapping a row opens a detail screen chosen by message type, and a
 * returned support count is written back into the list. Scrolling posts HideBottom events saying
 * "Hide" or "Show" depending on direction.
 */
package com.miritor.nutriliteau.fragmets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.Attention01ToDetailActivity;
import com.miritor.nutriliteau.activity.Attention02ToDetailActivity;
import com.miritor.nutriliteau.activity.Attention05ToDetailActivity;
import com.miritor.nutriliteau.activity.KnowDetailActivity;
import com.miritor.nutriliteau.adapter.ListNeaybyAdapter;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseFragment;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.eventbus.HideBottom;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.MyDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * Description: 列表点赞注意刷新
 */
public class NearbyFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, OnRefreshListener, OnLoadMoreListener {
	private View view;
	private App app;
	private ListView lvAttention;
	private MyDialog myDialog;
	private ListNeaybyAdapter adapter;
	private SwipeToLoadLayout swipeToLoadLayout;
	private AttentionBean attentionBean;
	/**
	 * Backs the adapter. getLocalData may swap in the cached list before the adapter is built;
	 * after that it is only changed in place, so notifyDataSetChanged is enough to show updates.
	 */
	private List<AttentionBean.DataEntity> mlist = new ArrayList<AttentionBean.DataEntity>();
	/**
	 * Seconds since the epoch. It is reset on refresh and afterwards set to the time of the last
	 * item received.
	 */
	private Long mTime;
	/**
	 * Page number sent to the server. It is 0 after a refresh, raised by load-more, and lowered
	 * again when that page fails or returns no data.
	 */
	private int index = 0;
	private final int LOAD_REFRESH = 1;
	private final int LOAD_MORE = 2;
	/**
	 * Read by the response callbacks, so it must be set before each request is sent.
	 */
	private int mFlag = LOAD_REFRESH;
	/**
	 * Together with mScreenY, this holds the last seen top row and its on-screen Y position, which
	 * onScroll compares against to infer scroll direction.
	 */
	private int mListViewFirstItem = 0;
	private int mScreenY = 0;
	private static final int SUPPORT_ITEM_REQUESTCODE = 200;

	public NearbyFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = (App) getActivity().getApplication();
		view = inflater.inflate(R.layout.fragment_attention, container, false);
		// initView must run before initListener, because initView assigns lvAttention, which
		// initListener uses.
		initView(view);
		initListener();
		return view;
	}

	private void initView(View view) {
		lvAttention = (ListView) view.findViewById(R.id.swipe_target);
		lvAttention.setOnScrollListener(this);

		swipeToLoadLayout = (SwipeToLoadLayout) view
				.findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		// Runs inside onCreateView, so cached rows appear at once and the first request goes out
		// with index 0 while mFlag is still LOAD_REFRESH.
		getLocalData();
	}

	private void initListener() {
		lvAttention.setOnItemClickListener(this);
		mTime = System.currentTimeMillis() / 1000;
	}

	private void getLocalData() {
		// The key must match the one used by saveObject in the success callback.
		if (app.readObject("cache_nearyby_read") != null) {
			mlist = (List<AttentionBean.DataEntity>) app.readObject("cache_nearyby_read");
		}
		adapter = new ListNeaybyAdapter(getActivity(), mlist);
		lvAttention.setAdapter(adapter);
		getNearbyData(index);

	}

	/**
	 * 获取附近
	 */
	private void getNearbyData(int index) {

		SharedPreferences mySharedPreferences = getActivity()
				.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String id = mySharedPreferences.getString("ID", "");
		String token = mySharedPreferences.getString("AuthToken", "");

		// If the preferences hold no id or token, empty strings are sent.
		VolleyUtil.requestJSONObject(getActivity(), "http://203.0.113.10:8080/v1/message/getnearbylist" + "?id=" + id + "&index=" + index+ "&token=" + token, null, 0,
				new VolleyUtil.IData() {
					@Override
					public void success(JSONObject json) {
						// The spinner is stopped before parsing, so it ends even if parsing
						// throws.
						finishSwipeToLoadLayout();
						try {

							String ret = JsonUtil.getJsonValueByKey(
									json.toString(), "Ret");
							String message = JsonUtil.getJsonValueByKey(
									json.toString(), "Message");

							// Only Ret "200" changes the list; any other value just logs Message.
							if ("200".equals(ret)) {
								Gson gson = new Gson();
								attentionBean = gson.fromJson(json.toString(),
										AttentionBean.class);
								List<AttentionBean.DataEntity> lists = attentionBean.getData();

								// For example, a refresh with 10 rows shown that receives 8 leaves
								// 8 rows, while a load-more on those 8 that receives 8 more leaves
								// 16.
								if (mFlag == LOAD_REFRESH) {
									mlist.clear();
								}
								mlist.addAll(lists);
								if (!lists.isEmpty()) {
									mTime = lists.get(lists.size() - 1).getTime();
								}
								adapter.notifyDataSetChanged();
								app = (App) getActivity().getApplication();
								// The whole accumulated list is cached, so the next launch shows
								// every page loaded so far.
								app.saveObject((Serializable) mlist, "cache_nearyby_read");
							} else {
								Log.d("NearbyFragment", message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void noData() {
						// This undoes the increment from onLoadMore so the same page is asked for
						// next time, for example index 2 goes back to 1. The check keeps index
						// from going below zero.
						if (mFlag == LOAD_MORE && NearbyFragment.this.index > 0) {
							NearbyFragment.this.index--;
						}
						finishSwipeToLoadLayout();

					}

					@Override
					public void fail(String msg) {
						Toast.makeText(getActivity(), "网络异常",
								Toast.LENGTH_SHORT).show();
						if (mFlag == LOAD_MORE && NearbyFragment.this.index > 0) {
							NearbyFragment.this.index--;
						}
						finishSwipeToLoadLayout();
					}
				});
	}

	private void finishSwipeToLoadLayout() {
		if(myDialog != null && myDialog.isShowing()){
		}

		// mFlag decides which indicator to stop, the refresh spinner or the load-more footer.
		if (mFlag == LOAD_REFRESH) {
			swipeToLoadLayout.setRefreshing(false);
		} else {
			swipeToLoadLayout.setLoadingMore(false);
		}
	}

	@Override
	public View initViews() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Types 1 to 4 pass the message id and list position and expect a result. Type 5 passes
		// the user id and time without expecting a result. Any other type does nothing.
		int type = mlist.get(position).getMessageType();
		switch (type) {
		case 1:
			String id = mlist.get(position).getId();
			Intent intent = new Intent(getActivity(),
					Attention01ToDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("position", position);
			startActivityForResult(intent, SUPPORT_ITEM_REQUESTCODE);
			break;
		case 2:
			String id2 = mlist.get(position).getId();
			Intent intent2 = new Intent(getActivity(),
					Attention02ToDetailActivity.class);
			intent2.putExtra("id", id2);
			intent2.putExtra("position", position);
			startActivityForResult(intent2, SUPPORT_ITEM_REQUESTCODE);
			break;
		case 3:
			String id3 = mlist.get(position).getId();
			Intent intent3 = new Intent(getActivity(),KnowDetailActivity.class);
			intent3.putExtra("id", id3);
			intent3.putExtra("position", position);
			startActivityForResult(intent3, SUPPORT_ITEM_REQUESTCODE);
			break;
		case 4:
			String id4 = mlist.get(position).getId();
			Intent intent4 = new Intent(getActivity(),KnowDetailActivity.class);
			intent4.putExtra("id", id4);
			intent4.putExtra("position", position);
			startActivityForResult(intent4, SUPPORT_ITEM_REQUESTCODE);
			break;
		case 5:
			String id5 = mlist.get(position).getUserId();
			long time = mlist.get(position).getTime();
			Intent intent5 = new Intent(getActivity(),Attention05ToDetailActivity.class);
			intent5.putExtra("id", id5);
			intent5.putExtra("time", time);
			startActivity(intent5);
			break;
		}

	}

	@Override
	public void onRefresh() {
		mFlag = LOAD_REFRESH;
		// A refresh restarts paging from page 0.
		mTime = System.currentTimeMillis() / 1000;
		index = 0;
		getNearbyData(index);
	}

	@Override
	public void onLoadMore() {
		mFlag = LOAD_MORE;
		// The page is raised before the request is sent, and the noData and fail callbacks roll it
		// back.
		index++;
		getNearbyData(index);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SUPPORT_ITEM_REQUESTCODE) {
			if (getActivity().RESULT_OK == resultCode) {
				// The count comes back as a string and is parsed into an int. The returned
				// position selects the row in mlist to update.
				String supportNum = data.getExtras().getString("supportNum");
				int position = data.getExtras().getInt("position");
				mlist.get(position).setSupportNum(Integer.parseInt(supportNum));
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// getChildAt(0) needs at least one visible child.
		if (lvAttention.getChildCount() > 0) {
			int[] location = new int[2];
			lvAttention.getChildAt(0).getLocationOnScreen(location);
			// When the top row changes, positions are compared, so going from 3 to 5 posts "Hide".
			// Otherwise the same row's screen Y is compared: a smaller Y means the content moved
			// up and posts "Hide", a larger Y posts "Show", and an equal Y posts nothing.
			if (firstVisibleItem != mListViewFirstItem) {
				if (firstVisibleItem > mListViewFirstItem) {
					EventBus.getDefault().post(new HideBottom("Hide"));
				} else {
					EventBus.getDefault().post(new HideBottom("Show"));
				}
				mListViewFirstItem = firstVisibleItem;
				mScreenY = location[1];
			} else {
				if (mScreenY > location[1]) {
					EventBus.getDefault().post(new HideBottom("Hide"));
				} else if (mScreenY < location[1]) {
					EventBus.getDefault().post(new HideBottom("Show"));
				}
				mScreenY = location[1];
			}
		}

	}
}
