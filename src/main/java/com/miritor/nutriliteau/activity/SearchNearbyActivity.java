/*
 * Paged list of nearby users with pull-to-refresh and load-more, where tapping an entry opens
 * SearchUserToDetailActivity with that user's id. mIndex is the page requested from the server,
 * and mFlat tells the shared response handler whether to replace the list (refresh) or append to
 * it (load-more). When a load-more fails or returns nothing, mIndex is stepped back so the next
 * load-more asks for the same page again. Every response first stops whichever swipe indicator is
 * running.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ListSearchNearbyAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.NearybyBean;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchNearbyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private ImageView ivBack;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    /**
     * Zero-based page number; a refresh resets it to 0 and a load-more raises it before the
     * request is sent.
     */
    private int mIndex = 0;
    private NearybyBean mNearyBean;

    private ListSearchNearbyAdapter mAdapter;
    private List<NearybyBean.DataEntity> mMyNearyBeanArrayList = new ArrayList<NearybyBean.DataEntity>();

    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * Set by onRefresh or onLoadMore just before each request and read later by the callbacks, so
     * it always describes the most recently started request.
     */
    private int mFlat = LOAD_REFRESH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_nearby);
        initalWidget();
        setListen();
        // Posted to the UI thread queue so the refresh indicator is set after the layout is in
        // place; the first page is requested directly just below.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        getNearData();
    }

    private void initalWidget() {
        ivBack = (ImageView) findViewById(R.id.include_iv_back);
        // The shared header's send button has no use on this screen, so it is hidden.
        Button btnSend = (Button) findViewById(R.id.include_send);
        btnSend.setVisibility(View.GONE);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        mAdapter = new ListSearchNearbyAdapter(this, mMyNearyBeanArrayList);
        listView.setAdapter(mAdapter);


    }

    private void setListen() {
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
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
        intent.putExtra("id", mMyNearyBeanArrayList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mFlat = LOAD_REFRESH;
        // Refresh restarts at page 0, and the success handler clears the list before adding that
        // page.
        mIndex = 0;
        getNearData();
    }

    @Override
    public void onLoadMore() {
        mFlat = LOAD_MORE;
        // Example: after pages 0 and 1 are loaded, this requests index 2; if that page fails or is
        // empty, the index goes back to 1.
        mIndex++;
        getNearData();
    }

    private void getNearData() {
        // The user id, token and page index go in the query string; user_id and auth_token come
        // from BaseActivity.
        String url = "http://203.0.113.20:8080/v1/person/getnearby?id=" + user_id + "&token=" + auth_token + "&index=" + mIndex;
        VolleyUtil.requestJSONObjectExt(SearchNearbyActivity.this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                try {
                    // Called first so the spinner stops on every success path, including rejected
                    // or unparsable replies.
                    finishSwipeToLoadLayout();
                    String RET = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    String Message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    if ("200".equals(RET)) {
                        Gson gson = new Gson();
                        mNearyBean = gson.fromJson(json.toString(), NearybyBean.class);
                        List<NearybyBean.DataEntity> list = mNearyBean.getData();
                        if (list != null && list.size() > 0) {
                            // Only a refresh clears the list, and it does so after the new page
                            // arrives, so the old entries stay visible until then.
                            if (mFlat == LOAD_REFRESH) {
                                mMyNearyBeanArrayList.clear();
                            }
                            mMyNearyBeanArrayList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A "200" reply with no entries goes through the same handling as
                            // "201".
                            emptyPage();
                        }
                    }
                    // "201" counts as no data and also shows the server's message; any other Ret
                    // leaves the list and the index unchanged without a message.
                    if ("201".equals(RET)) {
                        emptyPage();
                        Toast.makeText(SearchNearbyActivity.this, Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                    // A parse error on a load-more rolls the index back, just as a network failure
                    // does, so the page can be requested again.
                    if (mFlat == LOAD_MORE) {
                        mIndex--;
                    }
                    Toast.makeText(SearchNearbyActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                if (mFlat == LOAD_MORE) {
                    mIndex--;
                }
                Toast.makeText(SearchNearbyActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                if (mFlat == LOAD_MORE) {
                    mIndex--;
                }
                Toast.makeText(SearchNearbyActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A page without entries: a load-more steps its index back, a refresh empties the list. */
    private void emptyPage() {
        if (mFlat == LOAD_MORE) {
            mIndex--;
        } else {
            mMyNearyBeanArrayList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One method serves both gestures, so it checks each indicator and turns off whichever is
     * active.
     */
    private void finishSwipeToLoadLayout() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
