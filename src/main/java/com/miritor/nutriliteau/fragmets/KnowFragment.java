/*
 * Shows a pageable list of knowledge items under four category tabs (all, reduction, muscle,
 * plastic), fetched as JSON through VolleyUtil and parsed with Gson into the shared mlist that
 * backs the adapter. onCreateView inflates the layout and loads the all tab. After that, tab
 * clicks, pull-to-refresh and load-more each fire one request whose callback stops the swipe
 * indicator, checks that Ret is "200", and then replaces or extends mlist. Paging uses a
 * seconds-based endtime cursor that each successful response moves to the time of the last item in
 * the list. mFlat must be set before a request starts, because the callback reads it to choose
 * between clearing and appending and to decide which indicator to stop.
 */
package com.miritor.nutriliteau.fragmets;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.KnowDetailActivity;
import com.miritor.nutriliteau.adapter.ListKnowAdapter;
import com.miritor.nutriliteau.base.BaseFragment;
import com.miritor.nutriliteau.bean.ListKnowBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 知识模块
 */
public class KnowFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener {
    // 声明View
    private View view;
    // 声明控件
    private ListView lvKnow;
    /**
     * The four tab buttons. The selected tab gets the entirely drawable and the other three get
     * ductility, so exactly one tab looks active after each click.
     */
    private Button btn_all;
    private Button btn_muscle;
    private Button btn_plastic;
    private Button btn_reduction;
    // 全部减脂塑形增肌
    private final int KNOW_TYPE_ALL = 0;
    /**
     * Category codes sent as the type query parameter: the reduction tab is 1, muscle is 2 and
     * plastic is 3. knowType holds the current tab so that onLoadMore and onRefresh know which
     * request to repeat.
     */
    private final int KNOW_TYPE_JIANZHI = 1;
    private final int KNOW_TYPE_ZENJI = 2;
    private final int KNOW_TYPE_SUXIN = 3;
    private int knowType = KNOW_TYPE_ALL;

    // 刷新、加载
    private SwipeToLoadLayout swipeToLoadLayout;
    // ListView的适配器
    ListKnowAdapter adapter = null;
    // 请求数据列表
    List<ListKnowBean.DataEntity> mlist = new ArrayList<ListKnowBean.DataEntity>();
    // 进度对话框
    private MyDialog myDialog;
    // 是否是加载分页数据
    private final int LOAD_REFRESH = 1;
    /**
     * LOAD_REFRESH makes the next successful response replace mlist and stop the refresh spinner.
     * LOAD_MORE makes it append and stop the load-more spinner.
     */
    private final int LOAD_MORE = 2;
    private int mFlat = LOAD_REFRESH;
    /**
     * Paging cursors in whole seconds. getData's URL and the all tab read mTime. The other three
     * are seeded in initView, passed by onLoadMore, and written only by getAllData when its type
     * is not KNOW_TYPE_ALL.
     */
    private long mTime, mReductionTime, mPlasticTime, mMuscleTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_know, container, false);
        initView(view);
        initListener();
        return view;
    }

    /* 初始化控件 */
    private void initView(View view) {
        // swipe_target is the id SwipeToLoadLayout drags as its content. The adapter wraps mlist
        // itself, so changes made by the callbacks appear after notifyDataSetChanged.
        lvKnow = (ListView) view.findViewById(R.id.swipe_target);
        adapter = new ListKnowAdapter(getActivity(), mlist);
        lvKnow.setAdapter(adapter);
        // 刷新、加载
        swipeToLoadLayout = (SwipeToLoadLayout) view
                .findViewById(R.id.swipeToLoadLayout);
        // Both gestures call back into this fragment's onRefresh and onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        btn_all = (Button) view.findViewById(R.id.btn_all);
        btn_muscle = (Button) view.findViewById(R.id.btn_muscle);
        btn_plastic = (Button) view.findViewById(R.id.btn_Plastic);
        btn_reduction = (Button) view.findViewById(R.id.btn_reduction);
        // 初始化对话框
        myDialog = DialogUtil.createMyDialog(getActivity(), myDialog, "请稍后...");
        // Integer division drops the milliseconds, so 5,999 ms becomes 5 s. All four cursors start
        // at the same current second.
        mTime = System.currentTimeMillis() / 1000;
        mReductionTime = System.currentTimeMillis() / 1000;
        mPlasticTime = System.currentTimeMillis() / 1000;
        mMuscleTime = System.currentTimeMillis() / 1000;

        // The all tab starts highlighted. mFlat starts as LOAD_REFRESH, so this first response
        // fills the empty list and only the refresh indicator is stopped.
        btn_all.setBackgroundResource(R.drawable.entirely);
        // 默认
        getAllData(KNOW_TYPE_ALL, mTime, true);
    }

    /* 设置监听事件 */
    private void initListener() {
        lvKnow.setOnItemClickListener(this);
        btn_reduction.setOnClickListener(this);
        btn_plastic.setOnClickListener(this);
        btn_muscle.setOnClickListener(this);
        btn_all.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Resetting the cursor and mode makes the new tab's first page replace the previous tab's
        // items instead of being appended after them.
        mTime = System.currentTimeMillis() / 1000;
        mFlat = LOAD_REFRESH;
        switch (v.getId()) {
        case R.id.btn_reduction:
            knowType = KNOW_TYPE_JIANZHI;
            btn_all.setBackgroundResource(R.drawable.ductility);
            btn_muscle.setBackgroundResource(R.drawable.ductility);
            btn_plastic.setBackgroundResource(R.drawable.ductility);
            btn_reduction.setBackgroundResource(R.drawable.entirely);
            // 请求数据
            getData(KNOW_TYPE_JIANZHI,System.currentTimeMillis() / 1000, true);
            break;
        case R.id.btn_Plastic:
            knowType = KNOW_TYPE_SUXIN;
            btn_plastic.setBackgroundResource(R.drawable.entirely);
            btn_muscle.setBackgroundResource(R.drawable.ductility);
            btn_all.setBackgroundResource(R.drawable.ductility);
            btn_reduction.setBackgroundResource(R.drawable.ductility);
            // 请求数据
            getData(KNOW_TYPE_SUXIN,System.currentTimeMillis() / 1000, true);
            break;
        case R.id.btn_muscle:
            knowType = KNOW_TYPE_ZENJI;
            btn_muscle.setBackgroundResource(R.drawable.entirely);
            btn_plastic.setBackgroundResource(R.drawable.ductility);
            btn_all.setBackgroundResource(R.drawable.ductility);
            btn_reduction.setBackgroundResource(R.drawable.ductility);
            // 请求数据
            getData(KNOW_TYPE_ZENJI,System.currentTimeMillis() / 1000, true);
            break;
        case R.id.btn_all:
            knowType = KNOW_TYPE_ALL;
            btn_all.setBackgroundResource(R.drawable.entirely);
            btn_plastic.setBackgroundResource(R.drawable.ductility);
            btn_muscle.setBackgroundResource(R.drawable.ductility);
            btn_reduction.setBackgroundResource(R.drawable.ductility);
            // 请求数据
            getAllData(KNOW_TYPE_ALL,System.currentTimeMillis() / 1000, true);
            break;
        default:
            break;
        }
    }

    // 请求数据
    private void getData(final int type, Long mUpdataTime,
            boolean isRefresh) {
        // Requests one page of a single category with type and endtime=mTime. On success, mTime
        // becomes the time of the last item in mlist, so the next call continues from there. The
        // indicator is stopped on every outcome.
        VolleyUtil
                .requestJSONObject(
                        getActivity(),
                        "http://203.0.113.10:8080/v1/know/getlist?type=" + type
                                + "&endtime=" + mTime, null, 0,
                        new VolleyUtil.IData() {

                            @Override
                            public void success(JSONObject json) {
                                // 结束加载刷新
                                finishSwipeToLoadLayout();
                                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                                // Only Ret "200" changes the list. Any other code logs Message and
                                // leaves mlist and mTime as they were.
                                if ("200".equals(ret)) {
                                    Gson gson = new Gson();
                                    ListKnowBean listKnowBean = gson.fromJson(json.toString(), ListKnowBean.class);
                                    List<ListKnowBean.DataEntity> lists = listKnowBean.getData();

                                    // mFlat is set by onRefresh and onLoadMore; a tab click
                                    // sets LOAD_REFRESH.
                                    // LOAD_REFRESH replaces the list and LOAD_MORE appends to it.
                                    if (mFlat == LOAD_REFRESH) {
                                        // 如果是下拉刷新，则先清空列表
                                        mlist.clear();
                                    }
                                    // For example, if the page ends with an item whose time is
                                    // 900, the next request sends endtime=900.
                                    mlist.addAll(lists);
                                    adapter.notifyDataSetChanged();
                                    // 获取最后获取模块的更新时间
                                    mTime = mlist.get(mlist.size() - 1).getTime();
                                } else {
                                    Log.d("KnowFragment",message);
                                }
                            }

                            @Override
                            public void fail(String msg) {
                                // The response can arrive after the fragment is detached, when
                                // getActivity returns null. In that case the toast is skipped but
                                // the indicator is still stopped.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "网络异常", 0)
                                            .show();
                                }
                                // 结束刷新
                                finishSwipeToLoadLayout();
                            }

                            @Override
                            public void noData() {
                                // 结束刷新
                                finishSwipeToLoadLayout();
                            }
                        });
    }

    // 请求全部数据
    private void getAllData(final int type, long time, boolean isRefresh) {
        // Requests one page across all categories, using the time argument as endtime and sending
        // no type. Every shown caller passes KNOW_TYPE_ALL.
        VolleyUtil
                .requestJSONObject(
                        getActivity(),
                        "http://203.0.113.10:8080/v1/know/getalllist?"
                                + "endtime=" + time, null, 0,
                        new VolleyUtil.IData() {

                            @Override
                            public void success(JSONObject json) {
                                // 结束加载刷新
                                finishSwipeToLoadLayout();
                                String ret = JsonUtil.getJsonValueByKey(
                                        json.toString(), "Ret");
                                String message = JsonUtil.getJsonValueByKey(
                                        json.toString(), "Message");
                                JsonUtil.getJsonValueByKey(
                                        json.toString(), "Data");

                                if ("200".equals(ret)) {
                                    Gson gson = new Gson();
                                    ListKnowBean listKnowBean = gson.fromJson(
                                            json.toString(),
                                            ListKnowBean.class);
                                    List<ListKnowBean.DataEntity> lists = listKnowBean
                                            .getData();
                                    if (mFlat == LOAD_REFRESH) {
                                        // 如果是下拉刷新，则先清空列表
                                        mlist.clear();
                                    }
                                    mlist.addAll(lists);
                                    // type chooses which cursor takes the time of the last item in
                                    // the list. With KNOW_TYPE_ALL that cursor is mTime, which
                                    // later getAllData calls from onLoadMore send as endtime.
                                    if(type == KNOW_TYPE_ALL){
                                        mTime = mlist.get(mlist.size()-1).getTime();
                                    }else if(type == KNOW_TYPE_JIANZHI){
                                        mReductionTime = mlist.get(mlist.size()-1).getTime();
                                    }else if(type == KNOW_TYPE_ZENJI){
                                        mMuscleTime = mlist.get(mlist.size()-1).getTime();
                                    }else if(type == KNOW_TYPE_SUXIN){
                                        mPlasticTime = mlist.get(mlist.size()-1).getTime();
                                    }

                                    adapter.notifyDataSetChanged();
                                } else {
                                    Log.d("KnowFragment", message);
                                }

                            }

                            @Override
                            public void noData() {
                                // 结束加载刷新
                                finishSwipeToLoadLayout();
                            }

                            @Override
                            public void fail(String msg) {
                                // 结束加载刷新
                                finishSwipeToLoadLayout();
                                Toast.makeText(getActivity(), "网路异常", 0).show();
                            }
                        });
    }

    // 结束下拉刷新、上拉加载
    private void finishSwipeToLoadLayout() {
        // Dismisses the progress dialog if it is up, then stops whichever swipe indicator matches
        // the gesture that started the request.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        // Reading mFlat here, rather than a parameter, means the mode set by the most recent
        // onClick, onRefresh or onLoadMore decides which spinner is stopped.
        if (mFlat == LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes mlist directly because the adapter was built on that same list. The
        // detail screen receives the item's question id as "id" and its time as "endtime".
        Intent intent = new Intent(getActivity(), KnowDetailActivity.class);
        intent.putExtra("id", mlist.get(position).getQuestionId());
        intent.putExtra("endtime",mlist.get(position).getTime());
        startActivity(intent);
    }

    // 上拉加载
    @Override
    public void onLoadMore() {
        // mFlat is set before the request so the callback appends the page and stops the load-more
        // spinner. Each category branch passes its own cursor field.
        mFlat = LOAD_MORE;
        if (knowType == KNOW_TYPE_ALL) {
            getAllData(knowType, mTime, false);
        } else if (knowType == KNOW_TYPE_JIANZHI) {
            getData(knowType, mReductionTime, false);
        } else if (knowType == KNOW_TYPE_ZENJI) {
            getData(knowType, mMuscleTime, false);
        } else if (knowType == KNOW_TYPE_SUXIN){
            getData(knowType, mPlasticTime,false);
        }

    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // mFlat is set to refresh mode and mTime is reset to the current second, so the reloaded
        // first page replaces the list and getData's endtime starts from now.
        mFlat = LOAD_REFRESH;
        mTime = System.currentTimeMillis() / 1000;
        if (knowType == KNOW_TYPE_ALL) {
            getAllData(knowType, System.currentTimeMillis() / 1000, true);
        } else {
            getData(knowType, mTime, true);
        }
    }

    @Override
    public View initViews() {
        // Returns null. The fragment's view is built in onCreateView instead.
        return null;
    }

}
