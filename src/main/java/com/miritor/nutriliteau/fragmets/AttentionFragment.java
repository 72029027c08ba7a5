/*
 * Shows a paged, pull-to-refresh list of followed messages, starting from a locally cached copy
 * and then fetching from the server. The refresh and load-more callbacks share a time cursor in
 * seconds, mTime, and a mode flag, mFlag, with the request code. Refresh clears the list and
 * restarts from the current time, while load-more appends and continues from the time of the last
 * entry received. Each successful response is written back to the cache. Item taps open a detail
 * screen by message type, support counts returned from those screens are patched into the list,
 * and scroll direction is posted as an event to hide or show the bottom bar.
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
import com.miritor.nutriliteau.adapter.ListAttentionAdapter;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseFragment;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.eventbus.HideBottom;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AttentionFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, OnRefreshListener, OnLoadMoreListener {
    private ListAttentionAdapter adapter;
    private List<AttentionBean.DataEntity> mlist=new ArrayList<>();
    private ListView lvAttention;
    private SwipeToLoadLayout swipeToLoadLayout;
    private App app;
    /**
     * LOAD_REFRESH and LOAD_MORE tell the shared response handler whether to clear the list first
     * and which spinner to stop.
     */
    private final int LOAD_REFRESH = 1;

    private final int LOAD_MORE = 2;
    private int mFlag = LOAD_REFRESH;
    /**
     * Paging cursor in seconds, sent as the time parameter. After each success it is replaced by
     * the last received entry's time.
     */
    private Long mTime;
    private static final int SUPPORT_ITEM_REQUESTCODE = 200;
    /**
     * The last seen first-visible index and its first child's screen Y, which onScroll compares
     * against to tell scroll direction.
     */
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;

    @Override
    public View initViews() {
        return null;
    }

    public AttentionFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (App) getActivity().getApplication();
        View view = inflater.inflate(R.layout.fragment_attention, container, false);
        // initView must run before initListener, because initListener attaches a listener to the
        // list found there and starts the first load.
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        lvAttention = (ListView) view.findViewById(R.id.swipe_target);
        lvAttention.setOnScrollListener(this);
        //初始化swipeToLoadLayout
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    private void initListener() {
        lvAttention.setOnItemClickListener(this);
        // The first request uses the current time in seconds plus 300 as its cursor; e.g.
        // 1700000000000 ms becomes 1700000300.
        mTime = System.currentTimeMillis() / 1000 + 300;
        getLocalData();
    }

    private void getLocalData() {
        // The cached list, if there is one, becomes mlist before the adapter is built, so the
        // adapter and this fragment share one list. Reassigning mlist afterwards would leave the
        // adapter showing the old list.
        if(null!=app.readObject("cache_attention_read")){
            mlist = (List<AttentionBean.DataEntity>) app.readObject("cache_attention_read");
        }
        adapter = new ListAttentionAdapter(getActivity(), mlist);
        lvAttention.setAdapter(adapter);
        getAttentionData();
    }


    /**
     * 获取关注列表
     */
    private void getAttentionData() {
        // ID and AuthToken come from the UserInfo preferences; missing values default to empty
        // strings, which are still sent in the URL.
        SharedPreferences preferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String id = preferences.getString("ID", "");
        String token = preferences.getString("AuthToken", "");
        String url = "http://203.0.113.10:8080/v1/message/getlist?id=" + id + "&token=" + token + "&time=" + mTime;
        VolleyUtil.requestJSONObject(getActivity(), url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                // The spinner for the current mode is stopped on every outcome: success, no data
                // or failure.
                finishSwipeToLoadLayout();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                // Ret is compared as text, so only the string 200 counts as success; any other
                // code just logs Message.
                if ("200".equals(ret)) {
                    Gson gson = new Gson();
                    AttentionBean attentionBean = gson.fromJson(json.toString(), AttentionBean.class);
                    List<AttentionBean.DataEntity> lists = attentionBean.getData();
                    // Refresh replaces the list contents and load-more appends to them; both
                    // change the same list the adapter reads.
                    if (mFlag == LOAD_REFRESH) {
                        mlist.clear();
                    }
                    mlist.addAll(lists);
                    adapter.notifyDataSetChanged();
                    // The last entry's time becomes the cursor for the next load-more request.
                    mTime = lists.get(lists.size() - 1).getTime();

                    // The whole current list, not just the new page, is written under the same
                    // cache key that is read at startup.
                    app.saveObject((Serializable) mlist,"cache_attention_read");
                } else {
                    Log.d("AttentionFragment", message);
                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void finishSwipeToLoadLayout() {
        if (mFlag == LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        AttentionBean.DataEntity temp = mlist.get(position);
        String id;
        long time;
        // Types 1 to 4 pass the entry id and list position and wait for a result under request
        // code 200, with types 3 and 4 opening the same screen. Type 5 passes the user id and
        // entry time and expects no result. Any other type does nothing.
        switch(temp.getMessageType()){
            case 1:
                id = temp.getId();
                Intent intent1 = new Intent(getActivity(), Attention01ToDetailActivity.class);
                intent1.putExtra("id",id);
                intent1.putExtra("position",position);
                this.startActivityForResult(intent1, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 2:
                id = temp.getId();
                Intent intent2 = new Intent(getActivity(), Attention02ToDetailActivity.class);
                intent2.putExtra("id",id);
                intent2.putExtra("position",position);
                this.startActivityForResult(intent2, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 3:
                id = temp.getId();
                Intent intent3 = new Intent(getActivity(), KnowDetailActivity.class);
                intent3.putExtra("id",id);
                intent3.putExtra("position",position);
                this.startActivityForResult(intent3, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 4:
                id = temp.getId();
                Intent intent4 = new Intent(getActivity(), KnowDetailActivity.class);
                intent4.putExtra("id",id);
                intent4.putExtra("position",position);
                this.startActivityForResult(intent4, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 5:
                id = temp.getUserId();
                time = temp.getTime();
                Intent intent5 = new Intent(getActivity(), Attention05ToDetailActivity.class);
                intent5.putExtra("id",id);
                intent5.putExtra("time",time);
                startActivity(intent5);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        mFlag = LOAD_REFRESH;
        // Refresh resets the cursor to the current time, without the 300-second margin used on the
        // first load.
        mTime = System.currentTimeMillis() / 1000;
        getAttentionData();
    }

    @Override
    public void onLoadMore() {
        // Load-more leaves mTime at the last received entry's time, so the next page continues
        // from there.
        mFlag = LOAD_MORE;
        getAttentionData();
    }


    //详情跳回时执行,更改位置的点赞值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results under request code 200 with RESULT_OK are handled. The returned position
        // indexes mlist, and supportNum arrives as a string parsed to an int, which throws
        // NumberFormatException if it is not numeric.
        if(requestCode == SUPPORT_ITEM_REQUESTCODE){
            if(getActivity().RESULT_OK == resultCode){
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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is posted while the list has no child views.
        if (lvAttention.getChildCount() > 0) {
            int[] location = new int[2];
            lvAttention.getChildAt(0).getLocationOnScreen(location);
            // When the first visible index changes, a larger index posts Hide and a smaller one
            // posts Show. The first child's Y is then recorded for the same-item case.
            if (firstVisibleItem != mListViewFirstItem) {
                // 不等于第一个可见的view
                if (firstVisibleItem > mListViewFirstItem) {
                    EventBus.getDefault().post(new HideBottom("Hide"));
                } else {
                    EventBus.getDefault().post(new HideBottom("Show"));
                }
                mListViewFirstItem = firstVisibleItem;
                mScreenY = location[1];
            } else {
                // When the first item is unchanged, a smaller screen Y means the content moved up.
                // For example, 300 to 280 posts Hide, 280 to 300 posts Show, and an unchanged Y
                // posts nothing.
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
