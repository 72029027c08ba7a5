/*
 * Lists the items the current user has published, paged by timestamp inside a pull-to-refresh and
 * load-more layout. onCreate, onRefresh and a DeleteEvent from EventBus each reset the cursor to
 * the current time and request a fresh page. onLoadMore requests from the time of the last loaded
 * item. The shared mFlat field tells the response callback whether to replace or append to
 * mMyPublishArrayList and which loading indicator to stop, so it must be set before each request.
 * Tapping a row opens a detail screen chosen by the item's message type.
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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ListAttentionAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.eventbus.DeleteEvent;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MyPublishActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private ListAttentionAdapter adapter;
    /**
     * This is the same list instance handed to the adapter, so it is changed only in place with
     * clear and addAll and then followed by notifyDataSetChanged. Assigning a new list would leave
     * the adapter showing the old one.
     */
    private List<AttentionBean> mMyPublishArrayList = new ArrayList<>();
    /**
     * Paging cursor in seconds. It holds the current time on refresh, then the time of the last
     * loaded item, which onLoadMore sends as the next request's time.
     */
    private long mKnowTime;
    private MyDialog myDialog;
    private int LOAD_REFRESH = 1;
    private int LOAD_MORE = 2;
    /**
     * Mode of the latest request. The callback reads it when the response arrives, so calling
     * onRefresh or onLoadMore before an earlier response returns changes how that response is
     * applied.
     */
    private int mFlat = LOAD_REFRESH;
    private int screenWidth;
    /**
     * Request code used for every detail screen started for a result from onItemClick.
     */
    private static final int SUPPORT_ITEM_REQUESTCODE = 200;
    private AttentionBean attentionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        // Registered here and unregistered in onDestroy, so DeleteEvent posts reach
        // onEventMainThread only while the activity exists.
        EventBus.getDefault().register(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        initalWidget();
        setListen();
        // Kept in seconds. The request adds 5 * 60 = 300, so a current time of 1,000,000 sends
        // time=1,000,300.
        mKnowTime = System.currentTimeMillis() / 1000;
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
        getAttentionData(true, mKnowTime + 5 * 60);
    }

    /*
    初始化组件
     */
    private void initalWidget() {
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        tvTitle.setText("");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        setListView();
    }

    /**
     * Binds the adapter to the shared list and the screen width. The list starts empty and is
     * filled by getAttentionData.
     */
    private void setListView() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        String time = sdf.format(new Date(mKnowTime * 1000));
        adapter = new ListAttentionAdapter(this, mMyPublishArrayList, screenWidth);
        listView.setAdapter(adapter);
    }

    /*
    设置监听
     */
    private void setListen() {
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Fetches one page of published items from the given time in seconds, using user_id and
     * auth_token from BaseActivity. Whether the page replaces or extends the list is decided by
     * mFlat, not by the flat argument. Every callback dismisses the wait dialog and stops the
     * active indicator.
     */
    private void getAttentionData(final boolean flat, long time) {
        String userID = user_id;
        String token = auth_token;
        String url = "http://203.0.113.10:8080/v1/person/getpublishlist?id=" + userID + "&time=" + time +"&token=" + token;
        VolleyUtil.requestJSONObject(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                myDialog.dismiss();
                finishSwipeToLoadLayout();
                Gson gson = new Gson();
                // TypeToken keeps the generic Ret<List<AttentionBean>> type, so Gson builds
                // AttentionBean items rather than untyped maps.
                Type type = new TypeToken<Ret<List<AttentionBean>>>() {
                }.getType();
                Ret<List<AttentionBean>> ret = gson.fromJson(json.toString(), type);
                if (ret != null && ret.getRet() == 200) {
                    List<AttentionBean> lists = ret.getData();

                    // A refresh replaces the list; a load more appends to it.
                    if (mFlat == LOAD_REFRESH) {
                        mMyPublishArrayList.clear();
                    }

                    mMyPublishArrayList.addAll(lists);
                    if (!mMyPublishArrayList.isEmpty()) {
                        // The last item's time becomes the cursor for the next load more. If the
                        // list stays empty, the cursor keeps its previous value.
                        mKnowTime = mMyPublishArrayList.get((mMyPublishArrayList.size() - 1)).getTime(); //返回的时间戳 作为请求更多数据的id标识
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A null or non-200 result empties the list on refresh but keeps the shown
                    // items on load more, and both cases show the no-data toast.
                    if (mFlat == LOAD_REFRESH) {
                        mMyPublishArrayList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(MyPublishActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noData() {
                myDialog.dismiss();
                finishSwipeToLoadLayout();
                Toast.makeText(MyPublishActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(String msg) {
                myDialog.dismiss();
                finishSwipeToLoadLayout();
                Toast.makeText(MyPublishActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches by message type. Types 1 and 2 open their own detail screens, and types 3 and
        // 4 both open KnowDetailActivity; each passes the item id and row position and starts for
        // a result with request code 200. Type 5 passes the item's user ID and time and expects no
        // result. Any other type does nothing.
        switch (mMyPublishArrayList.get(position).getMessageType()) {
            case 1:
                String articleID = mMyPublishArrayList.get(position).getId();
                Intent intent02 = new Intent(MyPublishActivity.this, Attention01ToDetailActivity.class);
                intent02.putExtra("id", articleID);
                intent02.putExtra("position",position);

                startActivityForResult(intent02, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 2:
                String knowId = mMyPublishArrayList.get(position).getId();
                Intent intent01 = new Intent(MyPublishActivity.this, Attention02ToDetailActivity.class);
                intent01.putExtra("id", knowId);
                intent01.putExtra("position",position);

                startActivityForResult(intent01, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 3:
                String id03 = mMyPublishArrayList.get(position).getId();
                Intent intent03 = new Intent(this, KnowDetailActivity.class);
                intent03.putExtra("id", id03);
                intent03.putExtra("position", position);

                startActivityForResult(intent03, SUPPORT_ITEM_REQUESTCODE);
                break;
            case 4:
                String id04 = mMyPublishArrayList.get(position).getId();
                Intent intent04 = new Intent(this, KnowDetailActivity.class);
                intent04.putExtra("id", id04);
                intent04.putExtra("position", position);
                startActivityForResult(intent04, SUPPORT_ITEM_REQUESTCODE);

                break;
            case 5:
                String id05 = mMyPublishArrayList.get(position).getUserId();
                long time = mMyPublishArrayList.get(position).getTime();
                Intent intent05 = new Intent(this, Attention05ToDetailActivity.class);
                intent05.putExtra("id", id05);
                intent05.putExtra("time", time);
                startActivity(intent05);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets the cursor to the current time, so the refresh starts over with the same
        // 300-second margin that onCreate uses.
        mFlat = LOAD_REFRESH;
        mKnowTime = System.currentTimeMillis() / 1000;
        getAttentionData(true, mKnowTime + 5 * 60);
    }

    @Override
    public void onLoadMore() {
        // Uses the cursor left by the last successful response, without the 300-second margin.
        mFlat = LOAD_MORE;
        getAttentionData(false, mKnowTime);
    }

    /**
     * 完成获取改变加载状态
     */
    private void finishSwipeToLoadLayout() {
        if (mFlat == LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * EventBus delivers this on the main thread. It shows the event's message, then reloads as a
     * refresh from the current time.
     */
    public void onEventMainThread(DeleteEvent deleteEvent) {
        Toast.makeText(this, deleteEvent.getMsg(), Toast.LENGTH_SHORT).show();
        mFlat = LOAD_REFRESH;
        mKnowTime = System.currentTimeMillis() / 1000;
        getAttentionData(true, mKnowTime + 5 * 60);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so EventBus no longer holds this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
