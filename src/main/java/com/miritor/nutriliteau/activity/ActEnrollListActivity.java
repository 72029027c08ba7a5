/*
 * Shows the enrollment list for one activity, whose id comes from the launching intent, with
 * pull-to-refresh and pull-up paging. Each load goes through getAttentionData with a time cursor.
 * Refresh resets the cursor to the current time and replaces the list. Load-more reuses the cursor
 * taken from the last loaded item and appends. mFlat records which kind of load is in flight, so
 * the response handler knows whether to clear the list and which spinner to stop. Tapping a row
 * opens that user's detail screen.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ActEnrollListAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.ActEnrollBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.ActionModel;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 报名列表
 */
public class ActEnrollListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private ImageView ivBack;

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private ActEnrollListAdapter enrollAdapter;
    /**
     * Paging cursor in seconds, sent as the endtime query value; after each non-empty response it
     * becomes the last item's time.
     */
    private long mCareTime;//下拉时间，上拉时间
    private String aid;
    String flag;
    /**
     * The adapter is built around this same list, so changes here show after notifyDataSetChanged.
     */
    private ArrayList<ActEnrollBean.DataEntity> mMyArrayList = new ArrayList();
    private final int LOAD_REFRESH = 0x01;
    private final int LOAD_MORE = 0x02;
    /**
     * Load mode: 1 means refresh (replace the list, stop the refresh spinner) and 2 means
     * load-more (append, stop the load-more spinner).
     */
    private int mFlat = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_enroll_list);
        aid = getIntent().getStringExtra("ActivityId");
        flag = getIntent().getStringExtra("flag");
        // Starting cursor is the current Unix time in seconds plus 300, e.g. 1700000000000 ms
        // gives 1700000000 + 300 = 1700000300.
        mCareTime = System.currentTimeMillis() / 1000 + 300;
        initalWidget();
        setListen();
    }

    private void initalWidget() {
        ivBack = (ImageView) findViewById(R.id.include_iv_back);
        ((Button) findViewById(R.id.include_send)).setVisibility(View.GONE);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        enrollAdapter = new ActEnrollListAdapter(this, flag, mMyArrayList);
        listView.setAdapter(enrollAdapter);
        // Posted so the spinner is switched on only after the layout has been attached and
        // measured.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        getAttentionData(mCareTime);
    }

    private void setListen() {
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        mFlat = 1;
        mCareTime = System.currentTimeMillis() / 1000 + 300;
        getAttentionData(mCareTime);
    }

    @Override
    public void onLoadMore() {
        // The cursor is left as it is, so the request continues from the last item already shown.
        mFlat = 2;
        getAttentionData(mCareTime);
    }

    private void getAttentionData(long time) {
        String url = "http://203.0.113.10:8080/v1/activity/enrolllist?id=" + aid + "&endtime=" + time;
        ActionModel model = new ActionModel();
        Call<Ret> call = model.requestEnrollList(aid, time);
        call.enqueue(new Callback<Ret>() {

            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                // Runs before any checks on the body, so the spinner stops even when the body is
                // null or ret is not 200.
                finishSwipeToLoadLayout();
                Ret ret = response.body();
                if (ret != null && ret.getRet() == 200) {
                    List<ActEnrollBean.DataEntity> list = (List<ActEnrollBean.DataEntity>) ret.getData();
                    // An empty or null page leaves the list and cursor untouched, so a refresh
                    // that returns nothing keeps the old rows on screen.
                    if (list != null && list.size() > 0) {
                        if (mFlat == 1) {
                            mMyArrayList.clear();
                        }
                        mMyArrayList.addAll(list);
                        Logger.d(mMyArrayList.size() + "<----size");
                        // The newest last item sets the cursor for the next load-more, e.g. a last
                        // item with time 1699990000 sends endtime=1699990000.
                        mCareTime = mMyArrayList.get(mMyArrayList.size() - 1).getTime();
                        enrollAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure only the spinner stops; the list and the cursor stay
                // unchanged.
                finishSwipeToLoadLayout();
            }
        });
    }

    private void finishSwipeToLoadLayout() {
        // Relies on mFlat still holding the mode of the request that just finished.
        if (mFlat == 1)
            swipeToLoadLayout.setRefreshing(false);
        else
            swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SearchUserToDetailActivity.class);
        // The position indexes mMyArrayList directly because the adapter displays that same list.
        intent.putExtra("id", mMyArrayList.get(position).getUserId());
        startActivity(intent);
    }

}
