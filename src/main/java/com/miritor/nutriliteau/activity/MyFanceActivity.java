/*
 * Shows a paged list of users for the id passed in the launching Intent under "id", with
 * pull-to-refresh and load-more. onRefresh and onLoadMore set mFlat and mIndex, then call
 * getAttentionData. Its callback clears mMyArrayList on a refresh or appends to it on a load-more.
 * restoreIndex rolls the page back when a page fails or comes back empty. The adapter and the item
 * click read that same list, and finishSwipeToLoadLayout uses mFlat to stop whichever indicator
 * started the request.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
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
import com.miritor.nutriliteau.bean.MyFanceBean;
import com.miritor.nutriliteau.utils.ImageLoadUtils;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 我的关注/粉丝页面
 */
public class MyFanceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,OnRefreshListener,OnLoadMoreListener {


    private ImageView ivBack;
    private TextView tvTitle;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private MyFanceAdapter messageAdapter;
    private MyFanceBean myFanceBean;
    private String mID;
    /**
     * Backing list shared by the network callback, the adapter and onItemClick. A row position
     * maps straight to an index here because the list view gets no header.
     */
    private List<MyFanceBean.DataEntity> mMyArrayList=new ArrayList<>();
    /**
     * Zero-based page number sent as "index". A refresh resets it to 0 and each load-more raises
     * it by one before the request goes out.
     */
    private int mIndex=0;
    private final int LOAD_REFRESH=1;
    private final int LOAD_MORE=2;
    /**
     * Records which gesture started the latest request. The callback reads it to choose between
     * clearing and appending, and to pick which indicator to stop.
     */
    private int mFlat=LOAD_REFRESH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_care_fance);
        initalWidget();
        setListen();
    }

    private void initalWidget() {
        mID= getIntent().getStringExtra("id");
        ivBack = ((ImageView) findViewById(R.id.inclued_back));
        tvTitle = ((TextView) findViewById(R.id.inclued_title));
        tvTitle.setText("");
        swipeToLoadLayout = ((SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);


        listView = ((ListView) findViewById(R.id.swipe_target));
        messageAdapter = new MyFanceAdapter();
        listView.setAdapter(messageAdapter);

        // Posting defers the call until the layout is attached, so the refresh header is shown on
        // entry. The first page itself is requested by the direct call that follows.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                //自动刷新，并将刷新头显示出来
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        getAttentionData();
    }

    private void setListen() {
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {//刷新
        mFlat=LOAD_REFRESH;
        mIndex=0;
        getAttentionData();
    }

    @Override
    public void onLoadMore() {//加载更多
        mFlat=LOAD_MORE;
        mIndex++;
        getAttentionData();
    }

    /**
     * 获取我的关注/粉丝的数据
     */
    private void getAttentionData() {
        // A missing "id" extra is concatenated as the text null. mIndex picks the page, so the
        // same id with index 0 then 1 asks for the first and second pages.
        String url = "http://203.0.113.20:8080/v1/user/getfollowedlist?"+"id="+mID+"&index="+mIndex;
        Map<String, String> params = null;
        VolleyUtil.requestJSONObjectExt(this, url, params, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {

                // Runs before parsing, so the indicator stops even when parsing throws.
                finishSwipeToLoadLayout();
                try {
                    String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    // Only Ret "200" updates the list. Any other code rolls back the page number,
                    // and "201" also shows a no-data toast.
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        json.toString();
                        myFanceBean = gson.fromJson(json.toString(), MyFanceBean.class);

                        List<MyFanceBean.DataEntity> list=myFanceBean.getData();
                        // A refresh replaces the list. A load-more keeps the earlier pages and
                        // adds the new one after them.
                        if (mFlat==LOAD_REFRESH) {
                            mMyArrayList.clear();
                        }
                        if (null!=list&&list.size()>0) {
                            mMyArrayList.addAll(list);
                        } else {
                            // An empty page undoes the load-more increment. For example, index 3
                            // returning nothing goes back to 2, so the next load-more asks for
                            // page 3 again.
                            restoreIndex();
                        }
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        restoreIndex();
                    }

                    if("201".equals(ret)){
                        Toast.makeText(MyFanceActivity.this,"当前无数据",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    restoreIndex();
                    e.getMessage();
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                restoreIndex();
                finishSwipeToLoadLayout();
                Toast.makeText(MyFanceActivity.this,"获取失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                restoreIndex();
                finishSwipeToLoadLayout();
                Toast.makeText(MyFanceActivity.this,"当前没有数据",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A refresh already sits at index 0, so only load-more requests are rolled back, and the index
     * never drops below 0.
     */
    private void restoreIndex(){
        if (mFlat==LOAD_MORE&&mIndex>0) {
            mIndex--;
        }
    }

    /**
     * Only one indicator is stopped, chosen by mFlat, the gesture that last set it.
     */
    private void finishSwipeToLoadLayout(){
        if (mFlat==LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        }else{
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this, SearchUserToDetailActivity.class);
        // Passes the tapped user's id to the detail screen.
        intent.putExtra("id",mMyArrayList.get(position).getId());
        startActivity(intent);
    }

    private class MyFanceAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is reused when the list recycles a row, and its ViewHolder, stored as
            // the tag, avoids repeated findViewById lookups.
            View view = convertView;
            ViewHolder vh;
            if (view == null) {
                vh = new ViewHolder();
                getLayoutInflater();
                view = LayoutInflater.from(MyFanceActivity.this).inflate(R.layout.list_my_fance_care, null);
                vh.ivHead = (ImageView) view.findViewById(R.id.my_three_head);
                vh.ivSex = (ImageView) view.findViewById(R.id.my_three_sex);
                vh.tvName = (TextView) view.findViewById(R.id.my_three_name);
                vh.tvAddress = (TextView) view.findViewById(R.id.my_three_value);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // Prefixing with "" turns a null field into the text "null" instead of throwing.
            String headUrl=""+mMyArrayList.get(position).getFollowImageUrl();
            int sex=mMyArrayList.get(position).getSex();
            String name=""+mMyArrayList.get(position).getNickname();
            String provice=""+mMyArrayList.get(position).getProvice();
            String city=""+mMyArrayList.get(position).getCity();
            vh.tvName.setText(name);
            // Only a sex value of 1 shows the male icon. 0 or any other value shows the female
            // icon.
            if (1==sex){
                vh.ivSex.setImageResource(R.drawable.man);
            }else{
                vh.ivSex.setImageResource(R.drawable.female);
            }
            // The address shows as province and city joined by a hyphen.
            vh.tvAddress.setText(provice+"-"+city);

            // The avatar URL is the upload base path followed by the stored image name, and no_img
            // is shown while loading or on failure.
            ImageLoadUtils.display(MyFanceActivity.this, "http://203.0.113.20:8088/upload/"+headUrl, R.drawable.no_img,vh.ivHead);


            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mMyArrayList.get(position);
        }

        @Override
        public int getCount() {
            return mMyArrayList.size();
        }



        private class ViewHolder {
            private ImageView ivHead;
            private ImageView ivSex;
            private TextView tvName;
            private TextView tvAddress;

        }
    }

}
