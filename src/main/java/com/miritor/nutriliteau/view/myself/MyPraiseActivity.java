/*
 * Shows the user's praise list in a pull-to-refresh, load-more ListView and opens a detail screen
 * when an entry is tapped. onCreate builds the widgets and then asks MyselfPraiseParsenter for a
 * first refresh; later swipe gestures call onRefresh and onLoadMore, which send the same kind of
 * request. The adapter and the presenter share mMyPraisetList. The presenter reports back through
 * the MyselfPraiseView callbacks: refreshMyselfPraise redraws the list, and finishSwipe ends the
 * loading dialog and any active swipe indicator. The first request is made only after
 * initalWidget, so these callbacks find the adapter and the layout already in place.
 */
package com.miritor.nutriliteau.view.myself;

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
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.Attention01ToDetailActivity;
import com.miritor.nutriliteau.activity.Attention02ToDetailActivity;
import com.miritor.nutriliteau.activity.Attention06ToDetailActivity;
import com.miritor.nutriliteau.adapter.MyPraiseAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyPraiseBean;
import com.miritor.nutriliteau.presenter.MyselfPraiseParsenter;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.view.myself.interfaces.MyselfPraiseView;
import com.miritor.nutriliteau.widget.MyDialog;

import java.util.ArrayList;

/**
 * 赞
 */
public class MyPraiseActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, MyselfPraiseView {

    private TextView tvTitle;
    private ImageView ivBack;

    private MyselfPraiseParsenter myselfPraiseParsenter;

    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private MyPraiseAdapter messageAdapter;
    /**
     * The single backing list: the adapter is built on this instance and every presenter call
     * receives the same reference, so reassigning the field would leave the adapter showing a list
     * that no longer gets updates.
     */
    private ArrayList<MyPraiseBean.DataEntity> mMyPraisetList = new ArrayList<>();
    private MyPraiseBean mMyPraiseBean;
    private MyDialog myDialog;

    private long mKnowTime;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_praise);


        initalWidget();
        setListen();


        mKnowTime = System.currentTimeMillis() / 1000 + 300;

        // The dialog made here is closed again by finishSwipe.
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");

        myselfPraiseParsenter = new MyselfPraiseParsenter(this);
        // The first load goes through the same presenter call as a pull-down refresh.
        myselfPraiseParsenter.toRefreshData(mMyPraisetList, user_id, auth_token);        // 刷新数据


    }

    // 初始化控件
    private void initalWidget() {
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        tvTitle = (TextView) findViewById(R.id.inclued_title);

        tvTitle.setText("赞");

        // Pull-down gestures are routed to onRefresh and pull-up gestures to onLoadMore.
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The list is the swipe_target view that the swipe layout wraps.
        listView = (ListView) findViewById(R.id.swipe_target);

        setListView();
    }

    // 监听
    private void setListen() {
        ivBack.setOnClickListener(this);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.inclued_back:          // back键
                finish();
                break;
            default:
                break;
        }
    }

    // 设置listView
    private void setListView() {
        messageAdapter = new MyPraiseAdapter(mMyPraisetList, this);
        listView.setAdapter(messageAdapter);
    }

    // 跳转详情
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // Picks the detail screen from the message type. Type 1 opens Attention06ToDetailActivity.
        // Type 3 opens Attention01ToDetailActivity when the content image is the empty string, and
        // Attention02ToDetailActivity otherwise, including a null image because "".equals(null) is
        // false. Any other type does nothing. Every branch passes the entry's id as the "id"
        // extra.
        int type = mMyPraisetList.get(position).getMessageType();

        if (1 == type) {
            Intent intent = new Intent(this, Attention06ToDetailActivity.class);
            intent.putExtra("id", mMyPraisetList.get(position).getId());
            startActivity(intent);
        }

        if (3 == type) {
            Intent intent;
            if ("".equals(mMyPraisetList.get(position).getContentImage())) {
                intent = new Intent(this, Attention01ToDetailActivity.class);     // 无大图详情
                intent.putExtra("id", mMyPraisetList.get(position).getId());
            } else {
                intent = new Intent(this, Attention02ToDetailActivity.class);    // 有大图详情
                intent.putExtra("id", mMyPraisetList.get(position).getId());
            }

            startActivity(intent);
        }
    }

    // 刷新
    @Override
    public void onRefresh() {
        myselfPraiseParsenter.toRefreshData(mMyPraisetList, user_id, auth_token);        // 刷新数据
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        myselfPraiseParsenter.toLoadMoreData(mMyPraisetList, user_id, auth_token);       // 加载更多
    }

    // 刷新适配器
    @Override
    public void refreshMyselfPraise() {
        // Only redraws the rows; their content comes from the shared mMyPraisetList.
        messageAdapter.notifyDataSetChanged();
    }

    // 取消刷新
    @Override
    public void finishSwipe() {
        // Ends every kind of loading state: the dialog from onCreate, plus whichever refresh or
        // load-more indicator is active. Each flag is checked first, so only the active indicator
        // is reset.
        if (myDialog != null) {
            myDialog.dismiss();
        }

        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    // 显示Toast
    @Override
    public void showToast(String msg) {
        // Shows messages passed in by the presenter as a short toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
