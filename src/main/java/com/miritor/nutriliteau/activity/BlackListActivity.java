/*
 * Shows a paged list of users from the server, with pull-to-refresh and load-more handled by
 * SwipeToLoadLayout. mFlat records which gesture started the current request, and mIndex records
 * the page to ask for. getBlackListData reads the user id and token from the "UserInfo"
 * preferences and requests that page. On success it either replaces mBlackList (refresh) or
 * appends to it (load more), then notifies the adapter. finishSwipeToLoadLayout uses the same
 * mFlat to stop the matching indicator, and tapping a row opens a detail screen with that entry's
 * user id.
 */
package com.miritor.nutriliteau.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.BlackListBean;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener{
    private ImageView ivBack;
    private TextView tvTitle ;
    private ListView listView;
    private BlackListAdapter blackAdapter;
    /**
     * Backing list shared by the adapter and onItemClick; list positions index straight into it.
     */
    private List<BlackListBean.DataEntity> mBlackList = new ArrayList<BlackListBean.DataEntity>();
    /**
     * Page number sent as the index parameter: reset to 0 by onRefresh, raised before each
     * load-more, and lowered again when a load-more request fails.
     */
    private int mIndex = 0;
    SwipeToLoadLayout swipeToLoadLayout;
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * Mode of the request in flight; the callbacks read it later to decide between replace and
     * append and which indicator to stop.
     */
    private int mFlat = LOAD_REFRESH;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_black_list);
        initalWidget();
        setListen();
    }

    private void initalWidget(){
        ivBack =(ImageView)findViewById(R.id.inclued_back);
        tvTitle = (TextView)findViewById(R.id.inclued_title);
        tvTitle.setText("");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView)findViewById(R.id.swipe_target);
        blackAdapter = new BlackListAdapter();
        listView.setAdapter(blackAdapter);
        // Posting defers the call until the layout has run its queued work, so the refresh
        // indicator is set on a laid-out view.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        // First load runs with mFlat at LOAD_REFRESH and mIndex 0, so page 0 replaces the empty
        // list.
        getBlackListData();
    }
    private void setListen(){
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void getBlackListData(){
        SharedPreferences preferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String userID = preferences.getString("ID", "");
        String tokne = preferences.getString("AuthToken", "");
        // Missing preferences default to empty strings, and the request is still sent with those
        // values.
        String url = "http://203.0.113.20:8080/v1/person/getbacklist?id="+userID+"&token="+tokne+"&index="+mIndex;
        VolleyUtil.requestJSONObjectExt(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                try {
                    // The indicator is stopped before parsing, so it stops even if parsing throws
                    // into the catch below.
                    finishSwipeToLoadLayout();
                    String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    String mess = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    // Ret is compared as the string "200"; any other value shows the server's
                    // Message text.
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        String jsons = json.toString();
                        List<BlackListBean.DataEntity> list = gson.fromJson(jsons, BlackListBean.class).getData();
                        // Example: refresh resets mIndex to 0, clears, then adds page 0. A
                        // load-more with mIndex 2 appends page 2 after the rows already shown.
                        if (mFlat == LOAD_REFRESH) {
                            mBlackList.clear();
                        }
                        // A null or empty page adds nothing, so a refresh that returns nothing
                        // leaves the list empty.
                        if (list!=null&&list.size()>0){
                            mBlackList.addAll(list);
                        }
                        blackAdapter.notifyDataSetChanged();
                    } else {
                        // A failed refresh empties the list, while a failed load-more keeps the
                        // rows already loaded.
                        if (mFlat == LOAD_REFRESH) {
                            mBlackList.clear();
                            blackAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(BlackListActivity.this, mess, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                // Undoes the increment from onLoadMore so the next attempt asks for the same page
                // again. Example: mIndex 3 fails and drops to 2, and the next onLoadMore requests
                // 3 again.
                if (mFlat == LOAD_MORE && mIndex > 0) {
                    mIndex--;
                }
                finishSwipeToLoadLayout();
                Toast.makeText(BlackListActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                Toast.makeText(BlackListActivity.this,"当前没有数据",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void finishSwipeToLoadLayout(){
        // Refresh and load-more use separate indicators, so mFlat must still hold the mode of this
        // request.
        if (mFlat == LOAD_REFRESH){
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inclued_back:
                finish();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(BlackListActivity.this,SearchUserToDetailActivity.class);
        // Reads the id from the same list the adapter shows, so position maps to the tapped entry.
        String userId = mBlackList.get(position).getUserId();
        intent.putExtra("id",userId);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mFlat = LOAD_REFRESH;
        mIndex = 0;
        getBlackListData();

    }

    @Override
    public void onLoadMore() {
        mFlat = LOAD_MORE;
        mIndex ++;
        getBlackListData();
    }

    private class BlackListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count follows mBlackList directly, so every change to it must be followed by
            // notifyDataSetChanged.
            return mBlackList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBlackList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View view;
            // Standard row recycling: new rows cache their views in a ViewHolder tag, and recycled
            // rows reuse it.
            if (convertView==null){
                vh= new ViewHolder();
                getLayoutInflater();
                view = LayoutInflater.from(BlackListActivity.this).inflate(R.layout.list_my_fance_care,null);
                vh.ivHead =(ImageView)view.findViewById(R.id.my_three_head);
                vh.ivSex =(ImageView)view.findViewById(R.id.my_three_sex);
                vh.tvName =(TextView)view.findViewById(R.id.my_three_name);
                vh.tvAddress =(TextView)view.findViewById(R.id.my_three_value);
                view.setTag(vh);
            }else {
                vh = (ViewHolder)convertView.getTag();
                view = convertView;
            }
            // Concatenating with "" turns a null field into the text "null" instead of passing
            // null to setText.
            String imageUrl = ""+mBlackList.get(position).getImageUrl();
            int sex = mBlackList.get(position).getSex();
            String name = ""+mBlackList.get(position).getNickname();
            String provice = ""+mBlackList.get(position).getProvice();
            String city = ""+mBlackList.get(position).getCity();

            vh.tvName.setText(name);
            // Only sex 1 gets the male icon; any other value, including 0, gets the female icon.
            if (1==sex){
                vh.ivSex.setImageResource(R.drawable.man);
            } else {
                vh.ivSex.setImageResource(R.drawable.female);
            }
            // Example: province "A" and city "B" display as "A-B".
            vh.tvAddress.setText(provice+"-"+city);
            return view;
        }

        /**
         * Holds the view lookups for one row so recycled rows skip findViewById.
         */
        private class ViewHolder{
            private ImageView ivHead;
            private ImageView ivSex;
            private TextView tvName;
            private TextView tvAddress;
        }

    }
}
