/*
 * Shows a paged list of the users followed by the person whose id arrives as an intent extra. The
 * list is loaded from a JSON endpoint through VolleyUtil, parsed with Gson into MyattentionBean
 * entries, and kept in mMyArrayList behind the inner MyMessageAdapter. Refresh and load-more both
 * go through getAttentionData: each sets mFlat and mIndex first, and the reply handler reads mFlat
 * to decide whether to replace or append rows, which spinner to stop and whether to undo the page
 * step. onResume reloads page 0, and tapping a row opens that user's detail screen.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyattentionBean;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 *我的关注列表
 */
public class MyAttentionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnRefreshListener,OnLoadMoreListener {


    private ImageView ivBack;
    private TextView tvTitle;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private String mID;// 好友id
    private long mCareTime;//获取到关注的当前时间
    private MyMessageAdapter messageAdapter;

    private List<MyattentionBean.DataEntity> mMyArrayList = new ArrayList<>();
    private MyattentionBean myattentionBean;
    /**
     * Zero-based page index sent as the index query parameter.
     */
    private int mIndex = 0;

    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * Records which action started the current request, LOAD_REFRESH or LOAD_MORE. It must be set
     * before getAttentionData, because the callbacks read it when the reply comes back.
     */
    private int mFlat = LOAD_REFRESH;// 当前为加载状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_care_fance);
        mCareTime = System.currentTimeMillis() / 1000;
        initalWidget();
        setListen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen and reloads the list from page 0.
        mFlat = LOAD_REFRESH;
        mIndex = 0;
        getAttentionData();
    }

    // 关注
    private void initalWidget() {
        mID = getIntent().getStringExtra("id");
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        tvTitle.setText("");

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        listView = (ListView) findViewById(R.id.swipe_target);
        messageAdapter = new MyMessageAdapter();
        listView.setAdapter(messageAdapter);
        // Posted to the view's queue, so the refresh indicator is switched on after onCreate has
        // returned.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    private void setListen() {
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }


    /**
     * 获取到我的关注
     */
    private void getAttentionData() {
        String sUrl = "http://203.0.113.10:8080/v1/user/getfollowlist?id=" + mID
                + "&index=" + mIndex;
        VolleyUtil.requestJSONObjectExt(this, sUrl, null, 0,
                new VolleyUtil.IData() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        // The spinner is stopped first, so it ends even if the parsing below
                        // throws into the catch.
                        try {
                            // 停止刷新
                            finishSwipeToLoadLayout();
                            // Ret carries the server status. 200 with data replaces the rows on
                            // refresh or appends them on load-more, while 200 with null or empty
                            // data changes nothing. 403 means no rows: on refresh the list is
                            // cleared, and on load-more the page step is undone. Any other value
                            // only stops the spinner.
                            String result = JsonUtil.getJsonValueByKey(
                                    jsonObject.toString(), "Ret");
                            JsonUtil.getJsonValueByKey(jsonObject.toString(),
                                    "Message");
                            if ("200".equals(result)) {// 获取数据成功
                                Gson gson = new Gson();
                                myattentionBean = gson.fromJson(
                                        jsonObject.toString(), MyattentionBean.class);
                                List<MyattentionBean.DataEntity> dataEntities
                                        = myattentionBean.getData();
                                if (dataEntities != null && dataEntities.size() > 0) {
                                    if (mFlat == LOAD_REFRESH) {
                                        mMyArrayList.clear();
                                    }
                                    mMyArrayList.addAll(dataEntities);
                                    messageAdapter.notifyDataSetChanged();

                                }
                            }
                            if ("403".equals(result)) {// 没有数据了
                                if (mFlat == LOAD_REFRESH) {
                                    mMyArrayList.clear();
                                    messageAdapter.notifyDataSetChanged();
                                    Toast.makeText(MyAttentionActivity.this,  "当前无数据", 0).show();
                                } else {
                                    rollBackLoadMoreIndex();
                                    Toast.makeText(MyAttentionActivity.this, "当前无数据", 0).show();
                                }
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(String string) {
                        // Failure and no-data replies stop the spinner and, for a load-more, undo
                        // the page step before telling the user.
                        finishSwipeToLoadLayout();
                        rollBackLoadMoreIndex();
                        Toast.makeText(MyAttentionActivity.this, "获取失败", 0).show();
                    }

                    @Override
                    public void noData() {
                        finishSwipeToLoadLayout();
                        rollBackLoadMoreIndex();
                        Toast.makeText(MyAttentionActivity.this, "当前没有数据", 0).show();
                    }
                });

    }

    /**
     * Undoes the increment that onLoadMore made when its page could not be loaded. At mIndex 2, a
     * load-more moves to 3 and a failure brings it back to 2, so the next pull asks for page 3
     * again. Refresh requests and index 0 are left alone.
     */
    private void rollBackLoadMoreIndex() {
        if (mFlat == LOAD_MORE && mIndex > 0) {
            mIndex -= 1;
        }
    }

    /**
     * 完成刷新
     */
    private void finishSwipeToLoadLayout() {
        // Stops whichever indicator the current request started, as chosen by mFlat.
        if (mFlat == LOAD_REFRESH) {// 刷新
            swipeToLoadLayout.setRefreshing(false);
        } else {// 加载更多
            swipeToLoadLayout.setLoadingMore(false);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                // 返回键
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(MyAttentionActivity.this, SearchUserToDetailActivity.class);
        // position indexes mMyArrayList directly, and the followed user's id is passed on under
        // the id extra.
        intent.putExtra("id", mMyArrayList.get(position).getFollowId());
        startActivity(intent);

    }

    @Override
    public void onRefresh() {
        // Pull-down goes back to page 0 and marks the request as a refresh, so the reply replaces
        // the whole list.
        mFlat = LOAD_REFRESH;
        mIndex = 0;
        mCareTime = System.currentTimeMillis() / 1000;
        getAttentionData();
    }

    @Override
    public void onLoadMore() {
        // Pull-up steps the page forward before requesting it; the reply then appends rows or, on
        // failure, rolls the step back.
        mFlat = LOAD_MORE;
        mIndex += 1;
        getAttentionData();
    }


    // 适配器
    private class MyMessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMyArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMyArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder vh;
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
            // when convertView is null; otherwise the cached holder is reused.
            if (view == null) {
                vh = new ViewHolder();
                getLayoutInflater();
                view = LayoutInflater.from(MyAttentionActivity.this).inflate(
                        R.layout.list_my_fance_care, null);
                vh.ivHead = (SimpleDraweeView) view
                        .findViewById(R.id.my_three_head);
                vh.ivSex = (ImageView) view.findViewById(R.id.my_three_sex);
                vh.tvName = (TextView) view.findViewById(R.id.my_three_name);
                vh.tvAddress = (TextView) view.findViewById(R.id.my_three_value);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            // 加载数据
            int iSex = mMyArrayList.get(position).getSex();
            String mName = "" + mMyArrayList.get(position).getNickname();
            String mProvice = "" + mMyArrayList.get(position).getProvice();
            String mCity = "" + mMyArrayList.get(position).getCity();
            vh.tvName.setText(mName);

            // A sex value of 1 shows the man icon; any other value shows the female icon.
            if (1 == iSex) {
                vh.ivSex.setImageResource(R.drawable.man);
            } else {
                vh.ivSex.setImageResource(R.drawable.female);
            }
            vh.tvAddress.setText(mProvice + "-" + mCity);
            // The avatar address is the entry's follow image path appended to a fixed upload base
            // URL.
            String mImageHead = "http://203.0.113.10:8088/upload/" + mMyArrayList.get(position).getFollowImageUrl();
            vh.ivHead.setImageURI(Uri.parse(mImageHead));
            return view;
        }

        // 列表Item
        private class ViewHolder {
            // 姓名
            private TextView tvName;
            // 性别
            private ImageView ivSex;
            // 地址
            private TextView tvAddress;
            // 头像
            private SimpleDraweeView ivHead;
        }
    }// 适配器  end

}
