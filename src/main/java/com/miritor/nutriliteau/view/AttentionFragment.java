/*
 * Shows the followed feed in a swipe-to-refresh ListView, opens a detail screen for a tapped
 * entry, and hides or shows the bottom menu while the list scrolls. One mlist instance is shared
 * by the adapter and handed to the presenter for database loading, refresh and load-more, so all
 * of them read and change the same list. On view creation, cached items are read from the database
 * and a network refresh starts. refreshAttention redraws the list and saves it back, and
 * finishSwipe ends the swipe animations. Detail screens started for a result can return a new
 * support count, which is written into the matching item.
 */
package com.miritor.nutriliteau.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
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
import com.miritor.nutriliteau.presenter.AttentionPresenter;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 发现关注Fragment
 */

public class AttentionFragment extends BaseFragment implements AdapterView.OnItemClickListener
        , AbsListView.OnScrollListener, OnRefreshListener, OnLoadMoreListener, AttentionView {
    // 发现页面(关注) presenter
    private AttentionPresenter presenter;
    // 点击父列表item 跳转 详情界面的请求码
    private static final int SUPPORT_ITEM_REQUESTCODE = 200;
    // 关注集合
    private ArrayList<AttentionBean> mlist = new ArrayList<AttentionBean>();
    // 关注列表的适配器
    private ListAttentionAdapter adapter;
    // 屏幕宽度
    private int screenWidth;
    // 是否是显示的，用于隐藏底部的状态栏
    private boolean isShow = true;

    // ListView
    private ListView lvAttention;
    // SwipeLayout
    private SwipeToLoadLayout swipeToLoadLayout;
    // app
    private App app;
    /**
     * User id and auth token are copied from the host HomeActivity in onCreate and passed to every
     * refresh and load-more request.
     */
    private String id;
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AttentionPresenter(this,AttentionPresenter.ATTENTION_TYPE_NORMAL);
        // 屏幕宽度
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        app = (App) getActivity().getApplication();
        // The cast assumes the fragment is hosted by HomeActivity. Any other host throws
        // ClassCastException here.
        id = ((HomeActivity)getActivity()).user_id;
        token = ((HomeActivity)getActivity()).auth_token;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention, container, false);
        // initView must run before the presenter calls so the adapter exists before
        // refreshAttention can use it.
        initView(view);
        initListener();

    // 数据库取
        presenter.queryAttentionFromDB(app,mlist);

    // 下拉刷新
        presenter.swipeToRefresh(mlist, id, token);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("onDestroyView");
    }

    /** 初始化控件 */
    private void initView(View view){
        lvAttention = (ListView) view.findViewById(R.id.swipe_target);
        // 监听ListView的滚动状态，控制底部菜单显示
        lvAttention.setOnScrollListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The adapter wraps the same mlist object the presenter fills, so changes to the list
        // appear after notifyDataSetChanged.
        adapter = new ListAttentionAdapter(getActivity(),mlist,screenWidth);
        lvAttention.setAdapter(adapter);
    }

    /** 初始化监听 */
    private void initListener(){
        lvAttention.setOnItemClickListener(this);
    }

    @Override
    public View initViews() {
        return null;
    }

    /**
     * ListView的Item点击监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mlist directly. No header views are added to this ListView, so the two
        // line up.
        AttentionBean temp = mlist.get(position);
        // Types 1 to 4 open a detail screen for a result and pass the item's position, so
        // onActivityResult can update that row. Type 5 opens a user profile without a result, and
        // any other type does nothing.
        switch (temp.getMessageType()) {
            case 1:
                // Food
                String foodId = temp.getId();
                Intent toFoodIntent = new Intent(getActivity(), Attention01ToDetailActivity.class);
                toFoodIntent.putExtra("id", foodId);
                toFoodIntent.putExtra("position", position);
                startActivityForResult(toFoodIntent, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 2:
                // Meal(Recipe)
                Intent toMealIntent = new Intent(getActivity(), Attention02ToDetailActivity.class);
                // The recipe screen receives the whole bean as an extra rather than an id, which
                // requires AttentionBean to be Parcelable or Serializable.
                toMealIntent.putExtra("data", temp);
                toMealIntent.putExtra("position", position);
                startActivityForResult(toMealIntent, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 3:
                // Know
                String knowId = temp.getId();
                Intent toKnowIntent = new Intent(getActivity(), KnowDetailActivity.class);
                toKnowIntent.putExtra("id", knowId);
                toKnowIntent.putExtra("position", position);
                startActivityForResult(toKnowIntent, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 4:
                // Information
                String infoId = temp.getId();
                // Information items use the same detail screen as knowledge items, keyed by the
                // item id.
                Intent toInfoIntent = new Intent(getActivity(), KnowDetailActivity.class);
                toInfoIntent.putExtra("id", infoId);
                toInfoIntent.putExtra("position", position);
                startActivityForResult(toInfoIntent, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 5:
                // 用户资料
                String userId = temp.getUserId();
                long time = temp.getTime();
                Intent toUserIntent = new Intent(getActivity(), Attention05ToDetailActivity.class);
                toUserIntent.putExtra("id", userId);
                toUserIntent.putExtra("time", time);
                // 跳转不用返回值
                startActivity(toUserIntent);
                break;
        }
    }

    /**
     * Pull-down and pull-up both delegate to the presenter with the shared list and the stored
     * credentials.
     */
    @Override
    public void onRefresh() {
        presenter.swipeToRefresh(mlist,id,token);
    }

    @Override
    public void onLoadMore() {
        presenter.swipeToLoadMore(mlist, id, token);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns from this fragment's detail screens are applied. A cancelled
        // return leaves the list unchanged.
        if (requestCode == SUPPORT_ITEM_REQUESTCODE && resultCode == getActivity().RESULT_OK) {
            Bundle extras = data.getExtras();
            String supportNum = extras.getString("supportNum");
            int position = extras.getInt("position");
            // supportNum must be a decimal string, or parseInt throws NumberFormatException. For
            // example, supportNum "12" with position 3 sets the fourth item's count to 12, and the
            // adapter then redraws.
            mlist.get(position).setSupportNum(Integer.parseInt(supportNum));
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * State 0 is SCROLL_STATE_IDLE, so stopping shows the bottom menu while touch scrolling or
     * flinging hides it. isShow makes each change post a single HideBottom event instead of one
     * per callback.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 控制底部菜单隐藏或显示
        if (scrollState == 0) {
            // 显示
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

    /**
     * Redraws the list and then stores the same items in the database, so the next onCreateView
     * can show them before the network answers.
     */
    @Override
    public void refreshAttention() {
        adapter.notifyDataSetChanged();
        // 放入数据库
        presenter.saveAttentionToDB(app, mlist);
    }

    /**
     * Each animation is stopped only if it is running, so one call ends whichever of refresh or
     * load-more was active.
     */
    @Override
    public void finishSwipe() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if(swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
