/*
 * Shows the signed-in user's coaches in a refreshable list and opens a coach's detail screen when
 * a row is tapped. onResume and pull-to-refresh both set refresh mode and call getAttentionData,
 * which sends the user id and token with Volley and parses the reply with Gson. On success the
 * reply fills mMyArrayList, which the inner MyMessageAdapter reads for its count, items and row
 * views. finishSwipeToLoadLayout uses mFlat to stop whichever indicator matches the request that
 * just finished.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyTeacherBean;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的教练
 */
public class MyTeacherActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    //返回布局控件
    private ImageView ivBack;
    //标题布局控件
    private TextView tvTitle;

    //加载显示条目布局
    private SwipeToLoadLayout swipeToLoadLayout;
    // 最终显示列表布局
    private ListView listView;

    //加载实体类
    private MyTeacherBean myTeacherBean;

    //存放显示条目的数据集合
    private List<MyTeacherBean.DataEntity> mMyArrayList = new ArrayList<>();
    /**
     * 记录加载标示符
     */
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    //设置标记 加载刷新
    private int mFlat = LOAD_REFRESH;

    /**
     * This reads mMyArrayList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private MyMessageAdapter messageAdapter;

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
        // Logs the mode left over from before the pause, then forces refresh mode so this reload
        // replaces the list instead of appending to it.
        Logger.e(mFlat+"");
        mFlat = LOAD_REFRESH;
        getAttentionData();
    }

    /**
     * 初始化布局
     */
    private void initalWidget() {
        //初始化返回按钮布局
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        //初始化标题布局
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        //设置标题布局
        tvTitle.setText("");
        //初始化其他布局
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        //下拉刷新监听
        swipeToLoadLayout.setOnRefreshListener(this);
        //上拉加载监听
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);

        messageAdapter = new MyMessageAdapter();
        listView.setAdapter(messageAdapter);
    }

    //设置监听事件
    private void setListen() {
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void getAttentionData() {
        String userID = user_id;
        String token = auth_token;
        // The token goes in the query string alongside the user id.
        String url = "http://203.0.113.20:8080/v1/user/gethadpelist?id=" + userID + "&token=" + token;
        // 日志中不输出 token
        Log.e("url", url.substring(0, url.indexOf("&token=")));
        VolleyUtil.requestJSONObjectExt(MyTeacherActivity.this, url, null, Request.Method.GET, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                // Parsing and list updates run inside try, so a malformed reply shows a toast
                // instead of crashing. The indicator is stopped first so it clears even in that
                // case.
                try {
                    finishSwipeToLoadLayout();
                    Gson gson = new Gson();
                    // getJsonValueByKey reads only the named top-level field; the full body is
                    // parsed separately once Ret is known.
                    String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    if ("200".equals(ret)) {
                        myTeacherBean = gson.fromJson(json.toString(), MyTeacherBean.class);
                        List<MyTeacherBean.DataEntity> list = myTeacherBean.getData();
                        // A refresh clears the list before checking the new page, so a 200 reply
                        // with an empty or missing Data leaves an empty list.
                        if (mFlat == LOAD_REFRESH) {
                            mMyArrayList.clear();
                        }
                        if (list != null && list.size() > 0) {
                            mMyArrayList.addAll(list);
                        }
                        // Notified even when nothing was added, so a refresh that cleared the list
                        // still redraws as empty.
                        messageAdapter.notifyDataSetChanged();
                    }
                    // Ret "403" counts as no data. A refresh empties the list, while a load-more
                    // keeps the rows already shown; both show a toast.
                    if ("403".equals(ret)) {
                        if (mFlat == LOAD_REFRESH) {
                            mMyArrayList.clear();
                            messageAdapter.notifyDataSetChanged();
                            Toast.makeText(MyTeacherActivity.this, "当前无数据", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyTeacherActivity.this, "当前无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                    Toast.makeText(MyTeacherActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                Toast.makeText(MyTeacherActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                Toast.makeText(MyTeacherActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 下拉 加载的 缩放效果消失方法
     */
    private void finishSwipeToLoadLayout() {
        // LOAD_REFRESH stops the pull-down spinner; any other mode stops the load-more footer.
        if (mFlat == LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    //重写点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back://点击返回布局时销毁当前页面
                finish();
                break;
        }
    }

    //条目点击的回调函数
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //条目点击 启动专门查看他人详情的 activity
        Intent intent = new Intent(MyTeacherActivity.this, SearchUserToDetailActivity.class);
        // Passes the trainer's id under "id", the same key the student list uses when it opens
        // SearchUserToDetailActivity.
        intent.putExtra("id", mMyArrayList.get(position).getTrainerId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Refresh mode makes the success handler clear the list before adding rows.
        mFlat = LOAD_REFRESH;
        getAttentionData();
    }

    @Override
    public void onLoadMore() {
        mFlat = LOAD_MORE;
    }

    /**
     * 内部类  显示条目数据内部类
     */
    private class MyMessageAdapter extends BaseAdapter {

        /**
         * Recycles convertView where possible. A new row is inflated only when there is nothing to
         * reuse, and its child views are cached in a ViewHolder stored as the view's tag, so
         * reused rows skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder vh;
            //先加载布局获得移动边的缓存的布局对象
            if (view == null) {
                vh = new ViewHolder();
                //加载布局
                getLayoutInflater();
                view = LayoutInflater.from(MyTeacherActivity.this).inflate(R.layout.list_my_fance_care, null);
                //初始化布局
                vh.ivHead = (SimpleDraweeView) view.findViewById(R.id.my_three_head);
                vh.ivSex = (ImageView) view.findViewById(R.id.my_three_sex);
                vh.tvName = (TextView) view.findViewById(R.id.my_three_name);
                vh.tvAddress = (TextView) view.findViewById(R.id.my_three_value);
                //设置标签绑定对象
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            // Appending "" turns a null field into the text "null" instead of throwing. For
            // example, a missing city shows as "province-null".
            String headUrl = mMyArrayList.get(position).getImageUrl() + "";
            int sex = mMyArrayList.get(position).getSex();
            String name = mMyArrayList.get(position).getNickname() + "";
            String provice = mMyArrayList.get(position).getProvice() + "";
            String city = mMyArrayList.get(position).getCity() + "";

            vh.tvName.setText(name);
            // A sex value of 1 shows the male icon; any other value, including 0, shows the female
            // icon.
            if (1 == sex) {
                vh.ivSex.setImageResource(R.drawable.man);
            } else {
                vh.ivSex.setImageResource(R.drawable.female);
            }
            // The address line is province and city joined by a hyphen.
            vh.tvAddress.setText(provice + "-" + city);
            // The stored image path is appended to the upload prefix, and SimpleDraweeView loads
            // the result. A null path becomes the text "null" because of the concatenation above.
            vh.ivHead.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/" + headUrl));
            return view;
        }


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
            // Row ids are positions, not data ids. onItemClick reads the trainer id from the list
            // instead.
            return position;
        }

        /**
         * 申明加载内部类对象
         */
        private class ViewHolder {
            /**
             * 申明加载布局像的属性
             */
            private SimpleDraweeView ivHead;
            /**
             * These fields are filled once when a row is inflated, then reused for every item
             * bound to that row.
             */
            private ImageView ivSex;
            private TextView tvName;
            private TextView tvAddress;

        }

    }

}
