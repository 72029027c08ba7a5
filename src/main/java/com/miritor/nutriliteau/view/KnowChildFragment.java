/*
 * Shows one list for the type passed in its arguments, built on a single ArrayList that goes both
 * to its adapter and to a KnownPresenter. The presenter is handed that list on the first load, on
 * pull-to-refresh and on load-more, and calls refreshKnown and finishSwipe back to redraw and end
 * the loading states. Tapping a row opens a detail screen for that entry, and scrolling posts
 * HideBottom "Hide" and "Show" events on EventBus.
 */
package com.miritor.nutriliteau.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.KnowDetailActivity;
import com.miritor.nutriliteau.adapter.ListKnowAdapter;
import com.miritor.nutriliteau.bean.ListKnowBean;
import com.miritor.nutriliteau.eventbus.HideBottom;
import com.miritor.nutriliteau.presenter.KnownPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class KnowChildFragment extends Fragment implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, AbsListView.OnScrollListener, KnowChildView {
    private static final String ARG_TYPE = "arg_type";
    private int knownType;
    private String url;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView lvKnow;
    private ProgressBar loading;
    private boolean isShow = true;
    private KnownPresenter presenter;


    ListKnowAdapter adapter = null;
    ArrayList<ListKnowBean.DataEntity> mlist = new ArrayList<>();

    /**
     * The type goes in the arguments Bundle rather than a constructor, so it comes back when the
     * system recreates the fragment through the empty constructor.
     */
    public static KnowChildFragment newInstance(int type) {
        KnowChildFragment fragment = new KnowChildFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public KnowChildFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments knownType keeps its default 0, which equals KNOW_TYPE_ALL.
        if (getArguments() != null) {
            knownType = getArguments().getInt(ARG_TYPE);
            if (knownType == KnowFragment.KNOW_TYPE_ALL) {
                url = "http://203.0.113.20:8080/v1/know/getalllist?endtime=";
            } else {
                url = "http://203.0.113.20:8080/v1/know/getlist?type=" + knownType + "&endtime=";
            }
        }
        presenter = new KnownPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_know_child, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        //设置监听事件
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        lvKnow = (ListView) view.findViewById(R.id.swipe_target);
        // The same mlist object goes to the adapter and to every presenter call; refreshKnown
        // passes no new data, only notifyDataSetChanged.
        adapter = new ListKnowAdapter(getActivity(), mlist);
        lvKnow.setAdapter(adapter);
        loading = (ProgressBar) view.findViewById(R.id.pb_knowC_loading);
        // The first load runs through the refresh path each time the view is created;
        // pb_knowC_loading stays visible until finishSwipe.
        presenter.swipeToRefresh(knownType, mlist);
    }

    private void initListener() {
        lvKnow.setOnItemClickListener(this);
        lvKnow.setOnScrollListener(this);
    }

    // 点击 item 进入 详情页面 KnowDetailActivity
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), KnowDetailActivity.class);
        // position indexes straight into mlist, so the list and the adapter must keep the same
        // order; the tapped entry's id and time go to the detail screen as extras.
        intent.putExtra("id", mlist.get(position).getQuestionId());
        intent.putExtra("endtime", mlist.get(position).getTime());
        startActivity(intent);
    }

    /**
     * 前拉加载更多
     */
    @Override
    public void onLoadMore() {
        presenter.swipeToLoadMore(knownType, mlist);
    }

    /**
     * 下拉刷新重新加载数据
     */
    @Override
    public void onRefresh() {
        presenter.swipeToRefresh(knownType, mlist);
    }

    /**
     * Example: a fling goes through FLING and then IDLE; the first non-idle state posts one
     * "Hide", further moving states post nothing, and IDLE posts one "Show".
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Show and hide events are posted only on a change. isShow starts true, as the bar shows.
        if (scrollState == SCROLL_STATE_IDLE) {
            //静止状态
            if (!isShow) {
                isShow = true;
                EventBus.getDefault().post(new HideBottom("Show"));
            }
        } else {
            if (isShow) {
                isShow = false;
                EventBus.getDefault().post(new HideBottom("Hide"));
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void refreshKnown() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishSwipe() {
        // The initial progress bar is hidden once and the field nulled, so later refreshes and
        // load-mores skip it and only end the swipe states.
        if (loading != null) {
            loading.setVisibility(View.GONE);
            loading = null;
        }
        // Both flags are checked because this one callback ends either a pull-to-refresh or a
        // load-more.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
