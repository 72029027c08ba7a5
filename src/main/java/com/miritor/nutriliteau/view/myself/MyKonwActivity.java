/*
 * Shows a list titled 知道 in a pull-to-refresh ListView and opens the related question when a row
 * is tapped. onCreate sets the layout, binds the widgets, then builds a MyKnowPresenter with the
 * stored AuthToken and asks it for the first page. Swipe refresh and load-more both hand
 * mMyKnowDataList to the presenter, and the adapter reads that same list directly. The presenter
 * reports back through refreshKnown, finishSwipe and showToast. Each row's texts and visible views
 * depend on its message type, and a tap passes that row's question id to KnowDetailActivity.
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
import com.miritor.nutriliteau.activity.KnowDetailActivity;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyKnowBean;
import com.miritor.nutriliteau.presenter.MyKnowPresenter;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.view.myself.interfaces.MyKnowView;
import com.miritor.nutriliteau.widget.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own click, item-click, refresh, load-more and MyKnowView listener, so every callback
 * lands on this one instance and shares its fields.
 */
public class MyKonwActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,OnRefreshListener,OnLoadMoreListener,MyKnowView {
    private ImageView ivBack;
    private TextView tvTitle;
    private ListView listView;
    private MyKnowAdapter myKnowAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private MyDialog myDialog;
    private MyKnowPresenter myKnowPresenter;
    /**
     * Backing list for the adapter and the list handed to every presenter call; it is assigned
     * only here, so adapter and presenter always work on the same object.
     */
    private ArrayList<MyKnowBean.DataEntity> mMyKnowDataList = new ArrayList<MyKnowBean.DataEntity>();
    private long mKnowTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_know);
        mKnowTime = System.currentTimeMillis()/1000;
        myDialog = DialogUtil.createMyDialog(this,myDialog,"请稍后...");
        // initalWidget must follow setContentView because it looks up views in that layout, and
        // setListen must follow initalWidget, which assigns ivBack and listView.
        initalWidget();
        setListen();
        // A missing token gives the default passed here, not null.
        String token = sharedPreferences.getString("AuthToken", "");
        myKnowPresenter = new MyKnowPresenter(this,token);
        // The first load uses the same refresh call that the pull-down gesture triggers.
        myKnowPresenter.toRefreshData(user_id,mMyKnowDataList);
    }

    /**
     * 初始化控件
     */
    private void initalWidget(){
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        tvTitle.setText("知道");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Registering this activity routes the pull-down and pull-up gestures to onRefresh and
        // onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        setListView();
    }

    /**
     * 设置监听
     */
    private void setListen(){
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void setListView(){
        myKnowAdapter = new MyKnowAdapter();
        listView.setAdapter(myKnowAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inclued_back://返回
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        myKnowPresenter.toRefreshData(user_id,mMyKnowDataList);

    }

    @Override
    public void onLoadMore() {
        myKnowPresenter.toLoadMoreData(user_id,mMyKnowDataList);

    }

    /**
     * Redraws the rows after mMyKnowDataList has changed; until this runs the ListView keeps its
     * old row count.
     */
    @Override
    public void refreshKnown() {
        myKnowAdapter.notifyDataSetChanged();

    }

    /**
     * Serves both gestures: each indicator is cleared only if it is active, and the null check
     * covers a dialog that is absent.
     */
    @Override
    public void finishSwipe() {
        if (myDialog != null){
            myDialog.dismiss();
        }
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(MyKonwActivity.this,msg,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyKonwActivity.this,KnowDetailActivity.class);
        // position indexes mMyKnowDataList directly, as no header views are added to this list;
        // the id is sent under the key id.
        String question_id = mMyKnowDataList.get(position).getQuestionId();
        intent.putExtra("id",question_id);
        startActivity(intent);
    }

    /**
     * Reads rows straight from mMyKnowDataList, so its count is that list's current size.
     */
    private class MyKnowAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mMyKnowDataList.size();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder vh;
            // A fresh row is inflated and its child views cached in a ViewHolder tag; a recycled
            // row reuses that tag, so findViewById runs once per inflated row.
            if (null == convertView) {
                view = getLayoutInflater().from(MyKonwActivity.this).inflate(R.layout.list_my_know_item, null);
                vh = new ViewHolder();
                vh.tvName = (TextView) view.findViewById(R.id.my_know_name);
                vh.time = (TextView) view.findViewById(R.id.my_know_time);
                vh.tvTitle = (TextView) view.findViewById(R.id.my_know_title);
                vh.tvQuiz = (TextView) view.findViewById(R.id.my_know_quiz);
                vh.tvValue = (TextView) view.findViewById(R.id.my_quiz_value);
                vh.ivHead = (SimpleDraweeView) view.findViewById(R.id.my_know_head);
                vh.ivSex = (ImageView) view.findViewById(R.id.my_know_sex);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }
            // Any exception while binding is printed and swallowed, and the row is returned as far
            // as it was filled.
            try {
                vh.tvName.setText(""+mMyKnowDataList.get(position).getNickname());//名字
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // getTime is in seconds and is scaled to milliseconds: a value of 60 becomes 60000
                // ms, which formats as 1970-01-01 00:01 in UTC.
                Date time = new Date(mMyKnowDataList.get(position).getTime()*1000L);
                String sTime = sdf.format(time);
                vh.time.setText(sTime);//时间
              // The message type picks the title and which of tvQuiz and tvValue are shown; the
              // checks compare against distinct constants, so at most one branch runs per row.
              if (1==mMyKnowDataList.get(position).getMessageType()){//打赏
                   int gold = mMyKnowDataList.get(position).getReward();
                   vh.tvTitle.setText("打赏了您"+gold+"金");
                   vh.tvQuiz.setVisibility(View.GONE);
                   vh.tvValue.setVisibility(View.VISIBLE);
                   vh.tvValue.setText(""+mMyKnowDataList.get(position).getAnswerContent());
               }
              if (2==mMyKnowDataList.get(position).getMessageType()){//最佳答案
                                vh.tvTitle.setText("主题将你的答案设置为最佳");
                                vh.tvQuiz.setVisibility(View.VISIBLE);
                                vh.tvQuiz.setText("答  ："+mMyKnowDataList.get(position).getAnswerContent());
                  vh.tvValue.setText(""+mMyKnowDataList.get(position).getQuestionContent());
            }
              // Type 3 uses the answer text itself as the title.
              if (3==mMyKnowDataList.get(position).getMessageType()){
                  vh.tvTitle.setText(mMyKnowDataList.get(position).getAnswerContent());
                  vh.tvQuiz.setVisibility(View.GONE);
                  vh.tvValue.setText(""+mMyKnowDataList.get(position).getQuestionContent());
              }
              if (4==mMyKnowDataList.get(position).getMessageType()){//点赞了这个问题
                  vh.tvTitle.setText("点赞了这个问题");
                  vh.tvQuiz.setVisibility(View.GONE);
                  vh.tvValue.setText(""+mMyKnowDataList.get(position).getQuestionContent());
              }
                if (5==mMyKnowDataList.get(position).getMessageType()){//点赞了这个回答
                  vh.tvTitle.setText("点赞了这个回答");
                  vh.tvQuiz.setVisibility(View.GONE);
                  vh.tvValue.setText(""+mMyKnowDataList.get(position).getAnswerContent());
              }

                //图片
                vh.ivHead.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/" + mMyKnowDataList.get(position).getImageUrl()));
                // A sex value of 1 picks the man icon; every other value, 0 included, picks the
                // female icon.
                if (1 == mMyKnowDataList.get(position).getSex())//性别
                {
                    vh.ivSex.setImageResource(R.drawable.man);
                } else {
                    vh.ivSex.setImageResource(R.drawable.female);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return view;
        }
        private class ViewHolder {
            private TextView tvName;
            private TextView time;
            private TextView tvTitle;
            private TextView tvQuiz;
            private TextView tvValue;
            private SimpleDraweeView ivHead;
            private ImageView ivSex;
        }
    }


}
