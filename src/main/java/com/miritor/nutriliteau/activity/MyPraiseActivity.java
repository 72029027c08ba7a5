/*
 * Shows the signed-in user's praise ("赞") list, loaded page by page from a server through Volley.
 * onCreate, onRefresh and onLoadMore all call getMyCommentData, which sends the stored ID and
 * token plus a time cursor held in mKnowTime. Each successful reply moves that cursor to the last
 * item's time, so the next load-more continues from there. mFlat records which gesture started the
 * request so finishSwipeToLoadLayout stops the matching indicator, and one list backs both the
 * adapter and item clicks.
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
import com.miritor.nutriliteau.adapter.MyPraiseAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyPraiseBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPraiseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private MyPraiseAdapter messageAdapter;
    private MyDialog myDialog;
    /**
     * Backing list shared with the adapter and read by onItemClick by position; a refresh replaces
     * it with the parsed page, while a load-more appends to it.
     */
    private List<MyPraiseBean.DataEntity> mMyPraisetList= new ArrayList<>();
    private  MyPraiseBean mMyPraiseBean;
    /**
     * Read only by finishSwipeToLoadLayout: 1 stops the refresh indicator, and any other value
     * stops the load-more indicator.
     */
    private  int mFlat=1;//1 为刷新 2位加载
    /**
     * Unix seconds sent as the time parameter; reset on create and on refresh, then set to the
     * last loaded item's time after each successful page.
     */
    private long mKnowTime;//请求数据需要的time 时间搓

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_praise);
        initalWidget();
        setListen();
        // Starts the cursor 300 seconds past the current clock, e.g. 1,000,000,000 ms becomes
        // 1,000,000 s plus 300, giving 1,000,300.
        mKnowTime=System.currentTimeMillis()/1000+300;
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
        getMyCommentData(true);
    }

    private void initalWidget() {
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        tvTitle.setText("赞");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        setListView();
    }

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
        }
    }

    private void setListView() {
        messageAdapter = new MyPraiseAdapter(mMyPraisetList, MyPraiseActivity.this);
        listView.setAdapter(messageAdapter);
    }

    /**
     * flat true replaces the list and false appends to it; mFlat must already match the gesture,
     * because every callback path ends in finishSwipeToLoadLayout.
     */
    private void getMyCommentData(final boolean flat) {
        String mId=sharedPreferences.getString("ID","");
        String mToken=sharedPreferences.getString("AuthToken","");
        String mUrl="http://203.0.113.20:8080/v1/person/getmysupport?id="+mId+"&time="+mKnowTime+"&token="+mToken;
        VolleyUtil.requestJSONObjectExt(this, mUrl, null, Request.Method.GET, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                // Stops the dialog and swipe indicator before parsing, so they end even if parsing
                // throws.
                finishSwipeToLoadLayout();
                try {
                    String ret=JsonUtil.getJsonValueByKey(json.toString(),"Ret");
                    String mess=JsonUtil.getJsonValueByKey(json.toString(),"Message");
                    // Only Ret "200" carries data; "201" shows the server's Message, and any other
                    // code leaves the list unchanged with no toast.
                    if("200".equals(ret)){
                        Gson gson=new Gson();
                        mMyPraiseBean=gson.fromJson(json.toString(),MyPraiseBean.class);
                        List<MyPraiseBean.DataEntity> list=mMyPraiseBean.getData();
                        if(flat){
                            mMyPraisetList=list;
                        }else {
                            for(int i=0;i<list.size();i++){
                                MyPraiseBean.DataEntity item=list.get(i);
                                mMyPraisetList.add(item);
                            }
                        }
                        // 下一页从最后一条的时间开始
                        if(!mMyPraisetList.isEmpty()){
                            mKnowTime=mMyPraisetList.get(mMyPraisetList.size()-1).getTime();
                        }
                        // Passes the list to the adapter again because a refresh swaps
                        // mMyPraisetList for a new object that the adapter was not built with.
                        messageAdapter.setList(mMyPraisetList,false);
                    }
                    if("201".equals(ret)){
                        Toast.makeText(MyPraiseActivity.this,mess,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating ends here with the generic failure
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(MyPraiseActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                Toast.makeText(MyPraiseActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                Toast.makeText(MyPraiseActivity.this,"当前没有数据",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dismisses the loading dialog if it is still up, then stops only the indicator for the
     * gesture recorded in mFlat.
     */
    private void finishSwipeToLoadLayout() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        if (mFlat == 1) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // messageType 1 opens Attention01ToDetailActivity and 3 opens Attention02ToDetailActivity,
        // each with the item's id; any other type does nothing on click.
        int type=mMyPraisetList.get(position).getMessageType();
        if(1==type){
            Intent intent = new Intent(this, Attention01ToDetailActivity.class);
            intent.putExtra("id",mMyPraisetList.get(position).getId());
            startActivity(intent);
        }
        if(3==type){
            Intent intent = new Intent(this, Attention02ToDetailActivity.class);
            intent.putExtra("id", mMyPraisetList.get(position).getId());
            startActivity(intent);
        }

    }

    @Override
    public void onRefresh() {
        // Resets the cursor to now plus 300 seconds so the first page is requested again, and
        // marks the request as a refresh.
        mFlat=1;
        mKnowTime=System.currentTimeMillis()/1000+300;
        getMyCommentData(true);
    }

    @Override
    public void onLoadMore() {
        // Keeps mKnowTime, which the last successful reply set to the final item's time, so the
        // request continues from the last loaded item.
        mFlat=2;
        getMyCommentData(false);
    }

}
