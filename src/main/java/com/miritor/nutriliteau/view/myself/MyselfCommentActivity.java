/*
 * Shows comment entries fetched with user_id and auth_token in a list with pull-to-refresh and
 * load-more, and opens a detail screen when an entry is tapped. One list, mMyCommetList, is
 * shared: the adapter displays it, and the presenter receives it on the first load, on each
 * refresh and on each load-more. user_id and auth_token are not declared in this class, so they
 * are inherited. The presenter gets this activity as its MyselfCommentView. Through that
 * interface, refreshMyselfComment redraws the list, finishSwipe hides the waiting dialog and both
 * swipe indicators, and showToast shows a short message.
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
import com.miritor.nutriliteau.adapter.MyCommentAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyCommetBean;
import com.miritor.nutriliteau.presenter.MyselfCommentParsenter;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.view.myself.interfaces.MyselfCommentView;
import com.miritor.nutriliteau.widget.MyDialog;

import java.util.ArrayList;

public class MyselfCommentActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,OnRefreshListener,OnLoadMoreListener,MyselfCommentView {
//    自定义组件部分
    private  MyDialog myDialog;
    private SwipeToLoadLayout swipeToLoadLayout;
//    本地数据部分
    private ArrayList<MyCommetBean.DataEntity>mMyCommetList = new ArrayList<MyCommetBean.DataEntity>();
    private MyCommetBean myCommentBean;
//    adapter部分
    private MyCommentAdapter adapter;
//    控件部分
    private ImageView ivBack;
    private ListView listView;
    private TextView tvTitle;
//    本地变量部分
    private long mKnowTime;
//    presenter部分
    private MyselfCommentParsenter myselfCommentParsenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_comment);
        // initalWidget must run before setListen, because setListen attaches listeners to ivBack
        // and listView, which stay null until they are found here.
        initalWidget();
        setListen();
        mKnowTime = System.currentTimeMillis()/1000+800;
        myDialog = DialogUtil.createMyDialog(this,myDialog,"请稍后...");
        // Posting defers setRefreshing until the layout has been attached, so the refresh spinner
        // shows while the first load runs.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        // The presenter is created only after the adapter and the list exist. The first fetch is
        // started directly here rather than through onRefresh.
        myselfCommentParsenter = new MyselfCommentParsenter(this);
        myselfCommentParsenter.toRefreshData(mMyCommetList, user_id, auth_token);
    }

    private void  initalWidget(){
        ivBack = (ImageView)findViewById(R.id.inclued_back);
        tvTitle = (TextView)findViewById(R.id.inclued_title);
        tvTitle.setText("所有评论");
        listView = (ListView)findViewById(R.id.swipe_target);
        // The adapter is built over mMyCommetList itself, so notifyDataSetChanged in
        // refreshMyselfComment shows whatever the presenter has put into it.
        adapter = new MyCommentAdapter(mMyCommetList,this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView.setAdapter(adapter);
    }

    private void setListen(){
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inclued_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 1 opens Attention06ToDetailActivity. Type 2 opens Attention01ToDetailActivity when
        // the content image is the empty string and Attention02ToDetailActivity otherwise, so a
        // null image, for which "".equals returns false, goes to Attention02. Any other type does
        // nothing. In each case the entry's id is passed as the "id" extra.
        int type = mMyCommetList.get(position).getMessageType();
        String id1 = mMyCommetList.get(position).getId();
        if(1 == type) {
            Intent intent = new Intent(this, Attention06ToDetailActivity.class);
            intent.putExtra("id",id1);
            startActivity(intent);
        }
        if(2 == type){
            String image_url = mMyCommetList.get(position).getContentImage();
            if("".equals(image_url)){
                Intent intent = new Intent(this, Attention01ToDetailActivity.class);
                intent.putExtra("id",id1);
                startActivity(intent);
            }else {
                Intent intent = new Intent(this, Attention02ToDetailActivity.class);
                intent.putExtra("id", id1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more hand the presenter the same list and credentials as the first
        // load.
        myselfCommentParsenter.toRefreshData(mMyCommetList, user_id, auth_token);
    }

    @Override
    public void onLoadMore() {
        myselfCommentParsenter.toLoadMoreData(mMyCommetList,user_id,auth_token);
    }

//    重写mvp部分
    @Override
    public void refreshMyselfComment() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears whichever swipe indicator is active, so one method serves the end of either a refresh
     * or a load-more. The null check skips the dialog if it was never created.
     */
    @Override
    public void finishSwipe() {
        if(myDialog != null) {
            myDialog.dismiss();
        }
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        if(swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
    }
}
