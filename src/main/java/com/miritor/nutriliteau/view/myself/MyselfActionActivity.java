/*
 * Shows the user's activity messages in a ListView with pull-to-refresh and load-more, and opens
 * ActionDetailActivity for a tapped entry. One MyselfActionParsenter serves the first load in
 * onCreate, onRefresh and onLoadMore, and each of these calls passes the same mMyActionDataList
 * with user_id and auth_token. Results come back through the MyselfActionView callbacks:
 * refreshMyselfAction redraws the adapter from the list, finishSwipe closes the loading dialog and
 * stops a running swipe indicator, and showToast shows a message. MyActionAdapter turns each
 * entry's message type, times and image names into a row.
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
import com.miritor.nutriliteau.activity.ActionDetailActivity;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.MyselfActionBean;
import com.miritor.nutriliteau.presenter.MyselfActionParsenter;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.view.myself.interfaces.MyselfActionView;
import com.miritor.nutriliteau.widget.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
* 我的活动
*/
public class MyselfActionActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener,
        MyselfActionView {

    //上下拉控件
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Found by the id swipe_target, the id SwipeToLoadLayout expects for its scrolling child.
     */
    private ListView listView;
    //头布局
    private ImageView ivBack;  //返回
    private TextView tvTitle;
    private long mKnowTime;
    private int mFlat = 1;
    private MyActionAdapter myActionAdapter;
    /**
     * Filled by the presenter; the adapter and onItemClick both index it by list position.
     */
    private ArrayList<MyselfActionBean.DataEntity> mMyActionDataList = new ArrayList<>();
    private MyselfActionBean mMyActionBean;
    private MyselfActionParsenter myselfActionParsenter;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_action);
        mKnowTime = System.currentTimeMillis() / 1000L;
        // The dialog exists before the first load starts, so finishSwipe can dismiss it when that
        // load ends.
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
        initalWidget();
        setListen();
        myselfActionParsenter = new MyselfActionParsenter(this);
        myselfActionParsenter.toRefreshData(mMyActionDataList, user_id, auth_token);

    }

    private void initalWidget() {
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        tvTitle.setText("活动");
        //上下拉
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id
                .swipeToLoadLayout);
        // This activity answers both the pull-down refresh and the pull-up load-more gestures.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        //listview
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
            default:
                break;
        }
    }

    private void setListView() {
        myActionAdapter = new MyActionAdapter();
        listView.setAdapter(myActionAdapter);
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more hand over the same list; how each one changes it is up to the
        // presenter.
        myselfActionParsenter.toRefreshData(mMyActionDataList, user_id, auth_token);
    }

    @Override
    public void onLoadMore() {
        myselfActionParsenter.toLoadMoreData(mMyActionDataList, user_id, auth_token);
    }

    @Override
    public void refreshMyselfAction() {
        myActionAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishSwipe() {
        // One method ends every kind of load. The null check covers a missing dialog, and each
        // indicator is reset only if it is running, so the first load, a refresh and a load-more
        // can all end here.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActionDetailActivity.class);
        // The detail screen receives the activity id under the key "ActivityId".
        intent.putExtra("ActivityId", mMyActionDataList.get(position)
                .getActivityId());
        startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(MyselfActionActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    private class MyActionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMyActionDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean, so code that needs the entry reads
            // mMyActionDataList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder vh;
            if (view == null) {
                LayoutInflater vi = getLayoutInflater();
                vi = LayoutInflater.from(MyselfActionActivity.this);
                view = vi.inflate(R.layout.list_my_action_item, null);
                vh = new ViewHolder();
                vh.tvUserName = (TextView) view.findViewById(R.id.my_action_name);
                vh.tvTime = (TextView) view.findViewById(R.id.my_action_time);
                vh.tvTitle = (TextView) view.findViewById(R.id.my_action_title);
                vh.tvActionName = (TextView) view.findViewById(R.id.my_action_names);
                vh.tvStartTime = (TextView) view.findViewById(R.id.my_action_start);
                vh.ivHead = (SimpleDraweeView) view.findViewById(R.id.my_action_head);
                vh.ivSex = (ImageView) view.findViewById(R.id.my_action_sex);
                vh.ivImage = (SimpleDraweeView) view.findViewById(R.id.my_action_iv);
                // The holder is stored as the tag so a recycled view can skip these lookups.
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            //赋值
            vh.tvUserName.setText(mMyActionDataList.get(position).getNickname() + "");
            // getTime is in seconds; multiplying by 1000L gives the milliseconds the formatter
            // expects, for example 90 becomes 90000. The long factor keeps the product from
            // overflowing int for large second counts.
            String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(mMyActionDataList.get(position)
                    .getTime() * 1000L);
            vh.tvTime.setText(time + "");
            //messagetype 类型
            if (1 == mMyActionDataList.get(position).getMessageType()) {
                vh.tvTitle.setText("已报名您的活动");
            }
            // Types 2 and 6 both show the entry's own comment, while types 1, 3 and 4 show fixed
            // texts.
            if (2 == mMyActionDataList.get(position).getMessageType()) {
                vh.tvTitle.setText(mMyActionDataList.get(position).getComment() + "");
            }
            if (3 == mMyActionDataList.get(position).getMessageType()) {
                vh.tvTitle.setText("您的活动审核中");
            }
            if (4 == mMyActionDataList.get(position).getMessageType()) {
                vh.tvTitle.setText("赞了这个活动");
            }
            if (5 == mMyActionDataList.get(position).getMessageType()) {
                // Type 5 shows only the month and day of the start time, again converted from
                // seconds to milliseconds.
                String date = (new SimpleDateFormat("MM-dd")).format(new Date
                        (mMyActionDataList.get(position).getStartTime() * 1000L));
                vh.tvTitle.setText("您的活动将于" + date + "开始");
            }
            if (6 == mMyActionDataList.get(position).getMessageType()) {
                vh.tvTitle.setText(mMyActionDataList.get(position).getComment() + "");
            }
            vh.tvActionName.setText("名称 :" + mMyActionDataList.get(position).getActivityName());
            // The start-time line shows month, day, hour and minute, with two spaces between the
            // date and the time.
            String date = (new SimpleDateFormat("MM-dd  HH:mm")).format(new Date
                    (mMyActionDataList.get(position).getStartTime() * 1000L));
            vh.tvStartTime.setText ("时间 :"+date);
            // The head image and the activity image both load from the same fixed upload path plus
            // the stored file name.
            vh.ivHead.setImageURI (Uri.parse ("http://203.0.113.10:8088/upload/"+mMyActionDataList.get (position).getImageUrl ()));
            // A null name makes "".equals(...) return false rather than throw, so it reaches the
            // null test. Both branches set visibility because a recycled row may have been hidden
            // before.
            if("".equals (mMyActionDataList.get (position).getActivityImage())||mMyActionDataList.get (position).getActivityImage ()==null){
                vh.ivImage.setVisibility (View.GONE);
            }else {
                vh.ivImage.setVisibility (View.VISIBLE);
                vh.ivImage.setImageURI (Uri.parse ("http://203.0.113.10:8088/upload/"+mMyActionDataList.get (position).getActivityImage ()));
            }
            //性别
            if ( 1==mMyActionDataList.get (position).getSex ()) {
                // A sex value of 1 picks the male icon; any other value, including 0, falls
                // through to the female icon.
                vh.ivSex.setImageResource (R.drawable.man);
            } else {
                vh.ivSex.setImageResource (R.drawable.female);
            }
            return view;
        }

        private class ViewHolder {
            private TextView tvUserName;
            private TextView tvTime;
            private TextView tvTitle;
            private TextView tvActionName;
            private TextView tvStartTime;
            private SimpleDraweeView ivHead;//头像
            private ImageView ivSex;
            private SimpleDraweeView ivImage; //图片
        }
    }
}
