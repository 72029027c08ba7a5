/*
 * Searches users by nickname with paged, pull-to-refresh results and opens a user's detail screen
 * when a row is tapped. Pressing search stores the trimmed text in mName and starts a refresh.
 * onRefresh and onLoadMore set mFlat and the page index, and both call searchUser, which sends the
 * stored name rather than the current text in the field. Every response stops the swipe indicator,
 * and a failed load-more rolls mIndex back so that page can be requested again.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ListSearchUserAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.SearchBean;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.TextStringUtils;
import com.miritor.nutriliteau.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 搜索用户: 按昵称搜索, 点击进入用户详情
 */
public class SearchUserActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener {
    private ImageView ivBack;
    private EditText etName;
    private Button btnSearch;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private ListSearchUserAdapter mAdapter;
    /**
     * The list handed to the adapter at construction; onItemClick reads the tapped user's id from
     * it by position.
     */
    private List<SearchBean.DataEntity> mSearchList = new ArrayList<SearchBean.DataEntity>();
    /**
     * The last submitted nickname. Typing alone does not change it, so a pull-to-refresh or
     * load-more repeats the last search.
     */
    private String mName = "";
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
        setContentView(R.layout.activity_search_user);
        initalWidget();
        setListen();
    }

    private void initalWidget() {
        ivBack = (ImageView) findViewById(R.id.include_iv_back);
        etName = (EditText) findViewById(R.id.search_user_edit);
        btnSearch = (Button) findViewById(R.id.search_user_button);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        mAdapter = new ListSearchUserAdapter(this, mSearchList);
        listView.setAdapter(mAdapter);
    }

    private void setListen() {
        ivBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_iv_back:
                finish();
                break;
            case R.id.search_user_button:
                // Trimming turns input made only of spaces into an empty name, which searchUser
                // rejects.
                mName = etName.getText().toString().trim();
                // 开始刷新, 由 onRefresh 发出搜索
                swipeToLoadLayout.setRefreshing(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SearchUserToDetailActivity.class);
        // The tapped user's id is passed to the detail screen under "id".
        intent.putExtra("id", mSearchList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mFlat = LOAD_REFRESH;
        mIndex = 0;
        searchUser();
    }

    @Override
    public void onLoadMore() {
        mFlat = LOAD_MORE;
        mIndex++;
        searchUser();
    }

    private void searchUser() {
        // With no name, the indicator is stopped and a prompt is shown without sending any
        // request.
        if (TextStringUtils.isEmpty(mName)) {
            finishSwipeToLoadLayout();
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "http://203.0.113.10:8080/v1/person/searchuser?id=" + user_id + "&token=" + auth_token
                + "&nickname=" + TextStringUtils.encodeString(mName) + "&index=" + mIndex;
        VolleyUtil.requestJSONObjectExt(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                finishSwipeToLoadLayout();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                if ("200".equals(ret)) {
                    SearchBean searchBean = new Gson().fromJson(json.toString(), SearchBean.class);
                    // Passing true appends this page to the rows already shown, while false
                    // replaces them with the first page.
                    mAdapter.setList(searchBean.getData(), mFlat == LOAD_MORE);
                } else {
                    // 没有(更多)结果: 刷新时清空列表
                    if (mFlat == LOAD_REFRESH) {
                        mAdapter.setList(null, false);
                    } else {
                        // Undoes the increment from onLoadMore: if page 3 is rejected, mIndex goes
                        // back to 2, so the next load-more asks for page 3 again.
                        mIndex--;
                    }
                    Toast.makeText(SearchUserActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                // Same rollback for a network error, so a failed page is not skipped.
                if (mFlat == LOAD_MORE) {
                    mIndex--;
                }
                Toast.makeText(SearchUserActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                if (mFlat == LOAD_MORE) {
                    mIndex--;
                }
                Toast.makeText(SearchUserActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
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
