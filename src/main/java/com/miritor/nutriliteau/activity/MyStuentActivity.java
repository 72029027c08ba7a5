/*
 * Shows the signed-in user's students in a list that supports pull-to-refresh and load-more, and
 * opens a student's detail screen when a row is tapped. Each refresh or load-more first sets mFlat
 * and the page index mIndex, then getStudentList fetches that page with Volley and parses it with
 * Gson. mFlat decides whether the returned rows replace or extend mArrayStudentBean, and which
 * indicator finishSwipeToLoadLayout stops. studentAdapter displays mArrayStudentBean directly.
 * onResume triggers a refresh, so the list reloads from page 0 each time the screen comes back to
 * the front.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ListTrainStudentAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.ListStudentBean;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的学员
 */
public class MyStuentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    //返回布局控件
    private ImageView ivBack;
    //titleView
    private TextView tvTitle;

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    /**
     * The adapter holds this same list object, so changes appear after notifyDataSetChanged.
     * onItemClick also indexes into it by row position.
     */
    private List<ListStudentBean.DataEntity> mArrayStudentBean = new ArrayList<>();
    //申明学员适配器
    private ListTrainStudentAdapter studentAdapter;
    //学员列表数据
    private ListStudentBean studentListBean;
    //第几次加载
    private int mIndex = 0;
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * This is read when the response arrives, not when the request is sent, so it must still hold
     * the mode of the request that is finishing.
     */
    private int mFlat = LOAD_REFRESH;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_care_fance);
        initalWidget();
        setListen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen resets to page 0, so rows loaded by earlier load-more calls
        // are replaced.
        onRefresh();
    }

    private void initalWidget() {
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        //设置titleView
        tvTitle.setText("");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        listView = (ListView) findViewById(R.id.swipe_target);
        //学员适配器
        studentAdapter = new ListTrainStudentAdapter(this, mArrayStudentBean, R.layout.list_item_train_coach);
        listView.setAdapter(studentAdapter);

        // The call is posted so it runs on the UI thread after the layout is attached, which shows
        // the refresh spinner during the first load.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

    }

    /**
     * 设置监听事件
     */
    private void setListen() {
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 获取学员列表
     */
    private void getStudentList() {
        String mId = user_id;

        // The page number is sent as index. A refresh sends 0, then each load-more sends 1, 2 and
        // so on.
        String url = "http://203.0.113.20:8080/v1/user/gethadsblist?id=" + mId + "&index=" + mIndex;
        VolleyUtil.requestJSONObject(MyStuentActivity.this, url, null, Request.Method.GET, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                // The indicator is stopped before Ret is checked, so it clears whatever the server
                // returns.
                finishSwipeToLoadLayout();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                // Only a Ret of "200" with a non-null Data field adds rows. Putting the literal
                // first keeps a missing Ret from throwing.
                if ("200".equals(ret)) {
                    if (data != null) {
                        Gson gson = new Gson();
                        studentListBean = gson.fromJson(json.toString(), ListStudentBean.class);
                        List<ListStudentBean.DataEntity> list = studentListBean.getData();
                        // An empty page changes nothing. After a refresh the previous rows stay on
                        // screen, and after a load-more the list stops growing.
                        if (list != null && list.size() > 0) {
                            if (mFlat == LOAD_REFRESH) {
                                mArrayStudentBean.clear();
                            }
                            mArrayStudentBean.addAll(list);
                            studentAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Ret "403" counts as no data. A refresh empties the list, while a load-more keeps
                // the rows already shown; both show a toast.
                if ("403".equals(ret)) {
                    if (mFlat == 1) {
                        mArrayStudentBean.clear();
                        studentAdapter.notifyDataSetChanged();
                        Toast.makeText(MyStuentActivity.this, "当前无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyStuentActivity.this, "当前无数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                Toast.makeText(MyStuentActivity.this, "无数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                Toast.makeText(MyStuentActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 结束上拉加载 / 下拉刷新状态
     */
    private void finishSwipeToLoadLayout() {
        // mFlat picks the indicator to stop: the refresh spinner for LOAD_REFRESH, and the
        // load-more footer otherwise.
        if (mFlat == LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyStuentActivity.this, SearchUserToDetailActivity.class);
        intent.putExtra("id", mArrayStudentBean.get(position).getStudentId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mFlat = LOAD_REFRESH;
        // Resetting to page 0 here makes the success handler clear the old rows before adding the
        // new ones.
        mIndex = 0;
        getStudentList();
    }

    @Override
    public void onLoadMore() {
        mFlat = LOAD_MORE;
        // The page is advanced before the fetch. For example, after a refresh the first load-more
        // requests index 1 and the next one requests index 2.
        mIndex++;
        getStudentList();
    }
}
