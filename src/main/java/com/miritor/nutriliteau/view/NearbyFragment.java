/*
 * Nearby feed tab showing a swipe-to-refresh list of AttentionBean items, loaded by an
 * AttentionPresenter of the nearby type. When the view is created, the list is filled from the
 * local database and then a server refresh is requested. Pull-to-refresh and load-more repeat the
 * server calls. refreshAttention redraws the list and saves it back to the database, and
 * finishSwipe stops the indicators. mlist is the one list given to the adapter, the presenter
 * calls and the click and result handlers, which index it by list position. Scroll state changes
 * post HideBottom events with "Hide" or "Show".
 */
package com.miritor.nutriliteau.view;

import android.app.Activity;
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
import com.miritor.nutriliteau.adapter.ListNeaybyAdapter;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseFragment;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.eventbus.HideBottom;
import com.miritor.nutriliteau.presenter.AttentionPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NearbyFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, OnRefreshListener, OnLoadMoreListener, AttentionView {
    private ListView lvAttention;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ArrayList<AttentionBean> mlist = new ArrayList<AttentionBean>();
    private ListNeaybyAdapter adapter;
    private int screenWidth;
    /**
     * Request code for detail screens that may send back an updated support count and the item's
     * position.
     */
    private static final int SUPPORT_ITEM_REQUESTCODE = 200;

    //presenter
    private AttentionPresenter presenter;
    private String id, token;
    private App app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen width is read once here and passed to the adapter.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        presenter = new AttentionPresenter(this,AttentionPresenter.ATTENTION_TYPE_NEAR_BY);
        app = (App) getActivity().getApplication();
        // The host must be HomeActivity, or these casts throw. Its user_id and auth_token are
        // copied once and sent with each refresh and load-more request.
        id = ((HomeActivity) getActivity()).user_id;
        token = ((HomeActivity) getActivity()).auth_token;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention, container, false);
        // initView binds the adapter over mlist before the database and server loads below start
        // filling that list.
        initView(view);
        initListener();
        //从数据库获取关注数据
        presenter.queryAttentionFromDB(app,mlist);
        //从服务器获取数据啊
        presenter.swipeToRefresh(mlist,id,token);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        lvAttention = (ListView) view.findViewById(R.id.swipe_target);
        lvAttention.setOnScrollListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter = new ListNeaybyAdapter(getActivity(), mlist, screenWidth);
        lvAttention.setAdapter(adapter);
    }

    private void initListener() {
        lvAttention.setOnItemClickListener(this);
    }

    @Override
    public View initViews() {
        // Returns null; the layout is built in onCreateView instead.
        return null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击item查看详情
        AttentionBean attentionBean = mlist.get(position);
        String mId = attentionBean.getId();//项目或知识id
        int type = attentionBean.getMessageType();
        // Types 1 to 4 open detail screens for a result and pass the item's position, so a changed
        // support count can be written back; types 3 and 4 share KnowDetailActivity. Type 5 opens
        // the marked user's entry for the item's time without a result, and any other type does
        // nothing.
        switch (type) {
            case 1:
                //项目
                Intent intent = new Intent(getActivity(), Attention01ToDetailActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("position", position);
                startActivityForResult(intent, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 2:
                //得积分
                Intent intent2 = new Intent(getActivity(), Attention02ToDetailActivity.class);
                // This type passes the whole bean instead of its id.
                intent2.putExtra("data", attentionBean);
                intent2.putExtra("position", position);
                startActivityForResult(intent2, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 3:
                //膳食知识
                Intent intent3 = new Intent(getActivity(), KnowDetailActivity.class);
                intent3.putExtra("id", mId);
                intent3.putExtra("position", position);
                startActivityForResult(intent3, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 4:
                //科普知识
                Intent intent4 = new Intent(getActivity(), KnowDetailActivity.class);
                intent4.putExtra("id", mId);
                intent4.putExtra("position", position);
                startActivityForResult(intent4, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 5:
                //标记
                long time = attentionBean.getTime();
                Intent intent5 = new Intent(getActivity(), Attention05ToDetailActivity.class);
                intent5.putExtra("id", attentionBean.getUserId());
                intent5.putExtra("time", time);
                startActivity(intent5);
                break;
        }
    }

    @Override
    public void onRefresh() {
        //刷新数据
        presenter.swipeToRefresh(mlist, id, token);
    }

    @Override
    public void onLoadMore() {
        presenter.swipeToLoadMore(mlist, id, token);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request code is applied. The data must carry supportNum as a
        // numeric string and the position sent with the request; for example, "12" at position 3
        // sets item 3's count to 12 and redraws.
        if (requestCode == SUPPORT_ITEM_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                String supportNum = data.getExtras().getString("supportNum");
                int position = data.getExtras().getInt("position");
                //更新对应的数据

                mlist.get(position).setSupportNum(Integer.parseInt(supportNum));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isShow records the last event posted, so an event goes out only when the state flips:
        // idle posts "Show" once, and scrolling or flinging posts "Hide" once.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            //停下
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

    /**
     * Starts true, so an idle state posts nothing until a scroll has posted "Hide".
     */
    private boolean isShow = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void refreshAttention() {
        // Redraws the adapter over mlist and writes the whole list back to the database that
        // onCreateView reads first.
        adapter.notifyDataSetChanged();
        //更新数据库
        presenter.saveAttentionToDB(app,mlist);
    }

    @Override
    public void finishSwipe() {
        // Each indicator is stopped only if running, so this one callback ends both a refresh and
        // a load-more.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

}
