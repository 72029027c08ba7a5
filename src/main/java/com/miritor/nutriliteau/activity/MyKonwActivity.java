/*
 * Shows the user's "know" messages, paged by a time cursor instead of a page number. mKnowTime
 * starts at the current time in seconds. Each non-empty success moves it to the time of the last
 * entry in the list, and load-more requests from that time. The user ID and AuthToken come from
 * sharedPreferences and go into the query string. The flat argument decides whether a response
 * replaces or extends mMyKnowDataList. mFlat, where 1 is refresh and 2 is load-more, tells
 * finishSwipeToLoadLayout which indicator to stop. The adapter draws each entry by its message
 * type, and a tap opens the question's detail page.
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
import com.miritor.nutriliteau.bean.MyKnowBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.ImageLoadUtils;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 我的知道消息页面
 */
public class MyKonwActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,OnRefreshListener,OnLoadMoreListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private MyKnowAdapter myKnowAdapter;
    private MyDialog myDialog;
    private MyKnowBean mKnowBean;
    /**
     * Holds entries in the order they arrived, and the last one supplies the next cursor.
     */
    private List<MyKnowBean.DataEntity> mMyKnowDataList=new ArrayList<>();
    /**
     * Unix time in seconds. Integer division drops the milliseconds, so 12,345 ms becomes 12.
     */
    private long mKnowTime;
    /**
     * 1 means refresh and 2 means load-more.
     */
    private int mFlat=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_know);
        mKnowTime=System.currentTimeMillis()/1000;
        // The dialog is created once here. finishSwipeToLoadLayout dismisses it on the first
        // response of any kind.
        myDialog= DialogUtil.createMyDialog(this, myDialog, "请稍后...");
        initalWidget();
        setListen();
        // The initial load passes true so the list starts fresh. mFlat is already 1, so the
        // refresh indicator is the one stopped.
        getMyKonwData(mKnowTime,true);
    }

    private void initalWidget() {
        ivBack = ((ImageView) findViewById(R.id.inclued_back));
        tvTitle = ((TextView) findViewById(R.id.inclued_title));
        tvTitle.setText("知道");
        swipeToLoadLayout = ((SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        listView = ((ListView) findViewById(R.id.swipe_target));
        setListView();
    }

    private void setListen() {
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void setListView() {
        myKnowAdapter = new MyKnowAdapter();
        listView.setAdapter(myKnowAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                this.finish();
                break;
        }
    }

    /**
     * time is the cursor sent to the server. When flat is true the list is replaced, and when
     * false the new entries are appended.
     */
    private void getMyKonwData(long time, final boolean flat) {
        // A missing preference is sent as an empty value in the URL.
        String userID = sharedPreferences.getString("ID", "");
        String token = sharedPreferences.getString("AuthToken", "");
        String url = "http://203.0.113.20:8080/v1/person/getmyknow?" + "id=" + userID + "&time=" + time + "&token=" + token;
        Map<String, String> params = null;
        VolleyUtil.requestJSONObjectExt(this, url, params, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {

                // Called first so the dialog and the indicator close even if parsing throws.
                finishSwipeToLoadLayout();
                try {
                    myDialog.dismiss();
                    String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        mKnowBean = gson.fromJson(json.toString(), MyKnowBean.class);
                        List<MyKnowBean.DataEntity> list=mKnowBean.getData();
                        // An empty or null data list leaves both the list and the cursor
                        // unchanged, so a later load-more repeats the same time.
                        if (null != list&&list.size()>0) {
                            if (flat) {
                                mMyKnowDataList.clear();
                            }
                            mMyKnowDataList.addAll(list);
                            //获取当前数据的最早时间
                            mKnowTime=mMyKnowDataList.get(mMyKnowDataList.size()-1).getTime();
                            myKnowAdapter.notifyDataSetChanged();
                        }
                    }
                    // Other non-200 codes show nothing. Only an exception during handling shows
                    // the failure toast.
                    if ("201".equals(ret)) {
                        Toast.makeText(MyKonwActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                    Toast.makeText(MyKonwActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                Toast.makeText(MyKonwActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                Toast.makeText(MyKonwActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void finishSwipeToLoadLayout(){
        // The dialog may already be gone after the first request, so it is dismissed only while it
        // is showing.
        if (null!=myDialog&&myDialog.isShowing()) {
            myDialog.dismiss();
        }
        if (mFlat==1) {
            swipeToLoadLayout.setRefreshing(false);
        }else{
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
    @Override
    public void onRefresh() {
        mFlat=1;
        // A refresh rewinds the cursor to now, discarding how far load-more had reached.
        mKnowTime=System.currentTimeMillis()/1000;
        getMyKonwData(mKnowTime,true);
    }

    @Override
    public void onLoadMore() {
        mFlat=2;
        // The cursor is not changed here. It only advances in the success callback, so a failed
        // load-more retries from the same time.
        getMyKonwData(mKnowTime,false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, KnowDetailActivity.class);
        // Opens the detail page for the question this message refers to.
        String question_id = mMyKnowDataList.get(position).getQuestionId();
        intent.putExtra("id", question_id);
        startActivity(intent);
    }

    private class MyKnowAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View view = convertView;
            if (view == null) {
                getLayoutInflater();
                view = LayoutInflater.from(MyKonwActivity.this).inflate(R.layout.list_my_know_item, null);
                vh = new ViewHolder();
                vh.tvName = (TextView) view.findViewById(R.id.my_know_name);
                vh.time = (TextView) view.findViewById(R.id.my_know_time);
                vh.tvTitle = (TextView) view.findViewById(R.id.my_know_title);
                vh.tvQuiz = (TextView) view.findViewById(R.id.my_know_quiz);
                vh.tvValue = (TextView) view.findViewById(R.id.my_quiz_value);
                vh.ivHead = (ImageView) view.findViewById(R.id.my_know_head);
                vh.ivSex = (ImageView) view.findViewById(R.id.my_know_sex);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            try {
                vh.tvName.setText("" + mMyKnowDataList.get(position).getNickname());
                // The stored time is in seconds and is multiplied by 1000L to give milliseconds.
                // For example, 60 becomes 60,000 ms, which is then formatted in the device's
                // default time zone.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(mMyKnowDataList.get(position).getTime() * 1000L));
                vh.time.setText(time);
                // Types 1 to 5 each fill the title and body differently. A type outside that range
                // leaves the recycled row's title and body views as they were.
                if (1 == mMyKnowDataList.get(position).getMessageType()) {
                    int gold = mMyKnowDataList.get(position).getReward();
                    vh.tvTitle.setText("打赏了您" + gold + "金");
                    // Type 1 hides the quiz line and shows the answer text in the value view. It
                    // is the only branch that makes tvValue visible.
                    vh.tvQuiz.setVisibility(View.GONE);
                    vh.tvValue.setVisibility(View.VISIBLE);
                    vh.tvValue.setText("" + mMyKnowDataList.get(position).getAnswerContent());
                }

                if (2 == mMyKnowDataList.get(position).getMessageType()) {
                    vh.tvTitle.setText("主题将你的答案设置为最佳");
                    // Type 2 is the only type that shows the quiz line, prefixed with the answer.
                    // The question text goes in the value view.
                    vh.tvQuiz.setVisibility(View.VISIBLE);
                    vh.tvQuiz.setText("答  ：" + mMyKnowDataList.get(position).getAnswerContent());
                    vh.tvValue.setText("" + mMyKnowDataList.get(position).getQuestionContent());
                }

                if (3 == mMyKnowDataList.get(position).getMessageType()) {
                    // Type 3 uses the answer content itself as the title line.
                    vh.tvTitle.setText(mMyKnowDataList.get(position).getAnswerContent());
                    vh.tvQuiz.setVisibility(View.GONE);
                    vh.tvValue.setText("" + mMyKnowDataList.get(position).getQuestionContent());
                }
                if (4 == mMyKnowDataList.get(position).getMessageType()) {
                    vh.tvTitle.setText("点赞了这个问题");
                    vh.tvQuiz.setVisibility(View.GONE);
                    vh.tvValue.setText("" + mMyKnowDataList.get(position).getQuestionContent());
                }

                if (5 == mMyKnowDataList.get(position).getMessageType()){
                    vh.tvTitle.setText("点赞了这个回答");
                    vh.tvQuiz.setVisibility(View.GONE);
                    vh.tvValue.setText("" + mMyKnowDataList.get(position).getAnswerContent());
                }

                // The avatar URL is the upload base path plus the entry's image name, with upload2
                // as the placeholder.
                ImageLoadUtils.display(MyKonwActivity.this, "http://203.0.113.20:8088/upload/" + mMyKnowDataList.get(position).getImageUrl(), R.drawable.upload2,vh.ivHead);

                // A sex value of 1 shows the male icon, and anything else shows the female icon.
                if (1 == mMyKnowDataList.get(position).getSex()) {
                    vh.ivSex.setImageResource(R.drawable.man);
                } else {
                    vh.ivSex.setImageResource(R.drawable.female);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry, so code that needs the data reads
            // mMyKnowDataList directly, as onItemClick does.
            return position;
        }

        @Override
        public int getCount() {
            return mMyKnowDataList.size();
        }

        private class ViewHolder {
            private TextView tvName;
            private TextView time;
            private TextView tvTitle;
            private TextView tvQuiz;
            private TextView tvValue;
            private ImageView ivHead;
            private ImageView ivSex;
        }
    }


}
