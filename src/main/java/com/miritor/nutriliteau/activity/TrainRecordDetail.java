/*
 * Shows a paged list of one user's records for one record time, both taken from the launching
 * intent's "id" and "record_time" extras. onCreate builds the list with a header row showing the
 * first record's time and the total row count, then requests page 0. Pull-down refresh resets the
 * page to 0 and pull-up load advances it, and both go through updatePageData. The shared mFlat
 * flag tells the response callbacks whether to replace or append rows and which swipe indicator to
 * stop. The top-bar "记录" button opens CreateRecordActivity for the same user.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.TrainDetailAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.RecoderBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrainRecordDetail extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private View in_attention_05_topbar;
    private ImageView topLeftBackZSZ;
    private TextView tvRecord;
    private MyDialog myDialog;
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<RecoderBean> mMyRecoderList = new ArrayList<RecoderBean>();//列表集合
    /**
     * Zero-based page sent as the index parameter. Refresh sets it to 0, and load-more advances it
     * before the request is made.
     */
    private int mIndex = 0;//页码值
    private String mRecordTime, mUserID;
    private TrainDetailAdapter adapter;
    private TextView tv_time,tv_train_num;
    private final int LOAD_REFRESH = 1;//下拉刷新
    private final int LOAD_MORE = 2;//上拉加载
    /**
     * Set by onRefresh or onLoadMore before each request. The callbacks read it, so a later
     * gesture changes how an earlier reply is handled.
     */
    private int mFlat = LOAD_REFRESH;//确定刷新和加载标识；


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_to_05_detail);
        initView();
        initListener();
        // The first load runs with mFlat at LOAD_REFRESH and mIndex at 0, so page 0 replaces the
        // empty list.
        updatePageData(mRecordTime, mIndex);
    }

    private void initView() {
        // These extras must be read before the first request, because updatePageData builds its
        // URL from mUserID and mRecordTime.
        Intent intent = getIntent();
        mUserID = intent.getStringExtra("id");
        mRecordTime = intent.getStringExtra("record_time");

        tvRecord = (TextView) findViewById(R.id.topRightSendZSZ);
        tvRecord.setVisibility(View.VISIBLE);
        tvRecord.setText("记录");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        listView = (ListView) findViewById(R.id.swipe_target);
        // The inflated header becomes list position 0, above all adapter rows.
        View attention_to05 = LayoutInflater.from(this).inflate(R.layout.header_view_train_detail, null);
        tv_time = (TextView) attention_to05.findViewById(R.id.tv_time);
        tv_train_num = (TextView) attention_to05.findViewById(R.id.tv_train_num);
        listView.addHeaderView(attention_to05);
        adapter = new TrainDetailAdapter(this, mMyRecoderList, R.layout.list_item_train_record_detail);
        listView.setAdapter(adapter);

        in_attention_05_topbar = findViewById(R.id.in_attention_05_topbar);
        topLeftBackZSZ = (ImageView) in_attention_05_topbar.findViewById(R.id.topLeftBackZSZ);
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
    }

    private void initListener() {
        topLeftBackZSZ.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
    }

    /**
     * 请求列表数据
     *
     * @param time  显示记录时戳值
     * @param index 显示当前页
     */
    private void updatePageData(String time, final int index) {
        // The query carries the user id, the record time and the page index.
        String url = "http://203.0.113.10:8080/v1/publish/getlistbye?id=" + mUserID + "&recordtime=" + time + "&index=" + index;
        VolleyUtil.requestJSONObject(TrainRecordDetail.this, url, null,0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                // The dialog and indicator are stopped before parsing, so they end even if parsing
                // throws.
                finishSwipeToLoadLayout();
                try {
                    String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                    if (ret.equals("200")) {
                        List<RecoderBean> list = JsonUtil.toObjectList(data, RecoderBean.class);
                        // Only a non-empty page changes the rows. On refresh it replaces them, and
                        // on load-more it is appended. An empty page leaves both the list and
                        // mIndex as they were.
                        if (list != null && list.size() > 0) {
                            if (mFlat == LOAD_REFRESH) mMyRecoderList.clear();
                            mMyRecoderList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        // The header shows the first row's time and the count of all loaded rows.
                        // For example, after pages 0 and 1 with 10 rows each, it reads "共 20条记录".
                        if (!mMyRecoderList.isEmpty()) {
                            tv_time.setText("Time: "+mMyRecoderList.get(0).getShowTime());
                        }
                        tv_train_num.setText("共 "+ mMyRecoderList.size()+"条记录");
                    } else {
                        // On load-more, a non-200 reply rolls back the page increment, so the next
                        // pull asks for the same page again; for example, mIndex goes 0→1 and then
                        // back to 0. The mIndex == index check skips the rollback once another
                        // request has already moved the page.
                        if (mFlat == LOAD_MORE && mIndex == index) mIndex--;
                        Toast.makeText(TrainRecordDetail.this, "无更多记录", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
            }

            @Override
            public void fail(String msg) {
                // A failed request gets the same load-more rollback as a non-200 reply.
                if (mFlat == LOAD_MORE && mIndex == index) mIndex--;
                finishSwipeToLoadLayout();
            }
        });
    }

    /**
     * 上拉、下拉控件结束刷新和加载
     */
    private void finishSwipeToLoadLayout() {
        if (myDialog != null && myDialog.isShowing()) myDialog.dismiss();
        // Picks the indicator to stop from mFlat, which reflects the most recent gesture.
        if (mFlat == LOAD_REFRESH) swipeToLoadLayout.setRefreshing(false);
        else swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topLeftBackZSZ:
                onBackPressed();
                break;
            case R.id.topRightSendZSZ:
                Intent intent = new Intent(this,CreateRecordActivity.class);
                // The create screen receives this user under the key "user_id", not "id".
                intent.putExtra("user_id",mUserID);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        mFlat = LOAD_REFRESH;
        mIndex = 0;
        updatePageData(mRecordTime, mIndex);
    }

    @Override
    public void onLoadMore() {
        mFlat = LOAD_MORE;
        mIndex++;
        updatePageData(mRecordTime, mIndex);
    }
}
