/*
 * Lists the users linked to the id passed in the intent, with pull-to-refresh and load-more, and
 * opens a user's detail screen on tap. On refresh (in onResume and on pull) and on load-more, the
 * presenter receives user_id and the same mMyArrayList instance the adapter reads. The presenter
 * reports back through MyFanceView: refreshKnown redraws the list and finishSwipe stops whichever
 * swipe indicator is running. Rows come from an inner adapter that recycles views through a view
 * holder.
 */
package com.miritor.nutriliteau.view.myself;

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
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.SearchUserToDetailActivity;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyFanceBean;
import com.miritor.nutriliteau.presenter.MyFancePresenter;
import com.miritor.nutriliteau.view.myself.interfaces.MyFanceView;

import java.util.ArrayList;

public class     MyFanceActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,OnRefreshListener,OnLoadMoreListener,MyFanceView {
    private TextView tvTitle;
    private ImageView ivBack;
    private MyFanceAdapter messageAdapter;
    private ListView listView;
    private MyFancePresenter myFancePresenter;
    /**
     * Created once and passed by reference, so the adapter and item clicks see whatever the
     * presenter puts into it.
     */
    private ArrayList<MyFanceBean.DataEntity> mMyArrayList = new ArrayList<MyFanceBean.DataEntity>();
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_care_fance);
        // The inherited user_id is overwritten with the "id" extra, so the list belongs to
        // whichever user id the caller passed.
        user_id = getIntent().getStringExtra("id");
        myFancePresenter= new MyFancePresenter(this);
        initalWidget();
        setListen();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes every time the screen comes to the front, including the first start, so
        // returning from a detail screen reloads the list.
        myFancePresenter.toRefreshData(user_id,mMyArrayList);
    }
    private void initalWidget() {
        ivBack= (ImageView) findViewById(R.id.inclued_back);
        tvTitle=(TextView)findViewById(R.id.inclued_title);
        tvTitle.setText("");
        //swipe
        swipeToLoadLayout=(SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView=(ListView)findViewById(R.id.swipe_target);
        messageAdapter=new MyFanceAdapter();
        listView.setAdapter(messageAdapter);
        // Posted so that the refresh indicator is switched on after the layout is attached and
        // measured.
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

    @Override
    public void onRefresh() {
        myFancePresenter.toRefreshData(user_id,mMyArrayList);
    }

    /**
     * Load-more passes the same id and list, so new rows land in the instance the adapter already
     * shows.
     */
    @Override
    public void onLoadMore() {
        myFancePresenter.toLoadMoreData(user_id,mMyArrayList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inclued_back:
                finish();
                break;

        }
    }

    //刷新列表
    @Override
    public void refreshKnown() {
        messageAdapter.notifyDataSetChanged();
    }

    //结束下拉刷新，上拉加载
    @Override
    public void finishSwipe() {
        // Each state is checked on its own, since either gesture, or both, may be running when the
        // presenter finishes.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
    @Override
    public void showToast(String msg) {
        Toast.makeText(MyFanceActivity.this,msg,Toast.LENGTH_SHORT).show();
    }

    //跳转到用户详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mMyArrayList directly, the same way getItem does in the adapter.
        Intent intent=new Intent(MyFanceActivity.this,SearchUserToDetailActivity.class);
        intent.putExtra("id",mMyArrayList.get(position).getId());
        startActivity(intent);
    }

    /**
     * Reads the mMyArrayList field on every call, so after notifyDataSetChanged it reflects the
     * list's current contents.
     */
    private class MyFanceAdapter extends BaseAdapter {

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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View contail, ViewGroup parent) {
            ViewHolder vh;
            // A recycled row reuses the ViewHolder in its tag. Only a new row inflates
            // list_my_fance_care and looks up its four views.
            if (contail==null){
                vh=new ViewHolder();
                getLayoutInflater();
                contail= LayoutInflater.from(MyFanceActivity.this).inflate(R.layout.list_my_fance_care, null);
                vh.ivHead=(SimpleDraweeView)contail.findViewById(R.id.my_three_head);
                vh.ivSex=(ImageView)contail.findViewById(R.id.my_three_sex);
                vh.tvName=(TextView)contail.findViewById(R.id.my_three_name);
                vh.tvAddress=(TextView)contail.findViewById(R.id.my_three_value);
                contail.setTag(vh);
            }else{
                vh=(ViewHolder) contail.getTag();
            }

            // Joining with "" turns null values into the text "null", e.g. a null city gives
            // "province-null" in the address line.
            String headUrl=""+mMyArrayList.get(position).getFollowImageUrl();
            int sex=mMyArrayList.get(position).getSex();
            String name=""+mMyArrayList.get(position).getNickname();
            String provice=""+mMyArrayList.get(position).getProvice();
            String city=""+mMyArrayList.get(position).getCity();
            vh.tvName.setText(name);
             // sex 1 shows the man icon. Any other value, including 0, shows the female icon.
             if (1==sex){
                 vh.ivSex.setImageResource(R.drawable.man);
             }else {
                 vh.ivSex.setImageResource(R.drawable.female);
             }
            vh.tvAddress.setText(provice+"-"+city);
            // The stored image path is appended to a fixed upload base URL and loaded by the
            // drawee view.
            vh.ivHead.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/" + headUrl));

            return contail;
        }

        private class ViewHolder{ //获取控件
            private SimpleDraweeView ivHead;
            private ImageView ivSex;
            private TextView tvName;
            private TextView tvAddress;

        }
    }
}
