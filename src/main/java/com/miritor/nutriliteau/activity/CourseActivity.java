/*
 * Lists course videos in a paged, pull-to-refresh list and opens the course detail screen when a
 * row is tapped. Both swipe gestures lead to getCourseData: onRefresh resets the page index to 0
 * and replaces the rows, while onLoadMore advances the index and appends rows. mFlat records which
 * kind of load the pending response belongs to. Every response path stops the swipe indicator
 * first, and a load-more that fails or is rejected steps mIndex back so the same page is asked for
 * next time.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.CourseItemVideoAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.CourseItemVideoBean;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import org.json.JSONObject;

/*
 * 课程列表 (广场"课程"按钮), 点击进入课程详情
 */
public class CourseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener {

    /** 与 CourseitemActivity 相同的教程 id */
    private static final String TUTORIAL_ID = "tutorial1441532544878786800";

    private ImageView ivBack;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private CourseItemVideoAdapter mAdapter;
    /**
     * Zero-based page number sent as the "index" query parameter.
     */
    private int mIndex = 0;

    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * Read inside the response callbacks to choose append or replace, and to decide whether mIndex
     * must be rolled back.
     */
    private int mFlat = LOAD_REFRESH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initalWidget();
        setListen();
        // 开始刷新, 由 onRefresh 加载第一页
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    private void initalWidget() {
        ivBack = (ImageView) findViewById(R.id.include_iv_back);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        mAdapter = new CourseItemVideoAdapter(this);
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
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is not passed on, so every row opens the same detail screen.
        Intent intent = new Intent(this, CourseitemActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mFlat = LOAD_REFRESH;
        mIndex = 0;
        getCourseData();
    }

    @Override
    public void onLoadMore() {
        mFlat = LOAD_MORE;
        mIndex++;
        getCourseData();
    }

    private void getCourseData() {
        // user_id and auth_token are inherited fields, and mIndex picks the page.
        String url = "http://203.0.113.20:8080/v1/square/getcourselist?id=" + TUTORIAL_ID + "&uid=" + user_id
                + "&token=" + auth_token + "&index=" + mIndex;
        VolleyUtil.requestJSONObjectExt(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                finishSwipeToLoadLayout();
                // Ret and Message are read from the raw JSON text; only a Ret of "200" counts as
                // success, and Message is shown otherwise.
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                if ("200".equals(ret)) {
                    CourseItemVideoBean bean = new Gson().fromJson(json.toString(), CourseItemVideoBean.class);
                    // Passing true appends this page to the rows already shown, while false
                    // replaces them with the first page.
                    mAdapter.setList(bean.getData(), mFlat == LOAD_MORE);
                } else {
                    if (mFlat == LOAD_MORE) {
                        // Undoes the increment from onLoadMore: if page 2 is rejected, mIndex goes
                        // back to 1, so the next load-more asks for page 2 again.
                        mIndex--;
                    }
                    Toast.makeText(CourseActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                if (mFlat == LOAD_MORE) {
                    // Same rollback as for a rejected response, so a network error does not skip a
                    // page.
                    mIndex--;
                }
                Toast.makeText(CourseActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                if (mFlat == LOAD_MORE) {
                    // An empty response is treated like a failure, with the same rollback and
                    // message.
                    mIndex--;
                }
                Toast.makeText(CourseActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks both indicators so that one helper ends either a refresh or a load-more, whichever
     * one started the request.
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
