/*
 * Shows one student's profile and a paged list of their record entries, using the student id from
 * the "id" extra. onCreate starts three separate requests. getUserInfo fills the title, avatar,
 * sex icon and location and dismisses the loading dialog. getData fills height, weight, goal type
 * and body shape. getRecordList fills the list and its last-update time. Only getRecordList is
 * paged: refresh and load-more set the shared mFlat and mIndex before calling it, and its
 * callbacks read mFlat to decide whether to clear the list and which indicator to stop. Tapping a
 * row opens TrainRecordDetail for that row's record time, and the top-right button opens
 * CreateRecordActivity.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.TrainStudentRecordAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.TrainInfoBean;
import com.miritor.nutriliteau.bean.TrainStudentRecordInfoBean;
import com.miritor.nutriliteau.bean.UpdataUserinfoBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

public class TrainToStudentActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private Button btnRecord;
    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private SimpleDraweeView ivHead;
    private ImageView ivSex;
    private RelativeLayout rlLayout;
    private RelativeLayout rlTraimTime;
    private TextView tvAddress;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvShape;
    private TextView tvType;
    private TextView tvUpDataTime;

    private TrainStudentRecordAdapter recordAdapter;
    private MyDialog myDialog;

    private TrainStudentRecordInfoBean studentRecordInfoBean;
    /**
     * Backing list shared with recordAdapter and changed in place. Because of the header, list row
     * i sits at ListView position i+1.
     */
    private ArrayList<TrainStudentRecordInfoBean.DataEntity> lists = new ArrayList<>();

    private String mID;//用户id
    /**
     * Page sent with getRecordList. Refresh sets it to 0, and load-more advances it before the
     * call.
     */
    private int mIndex = 0;//页码值

    final int LOAD_REFRESH = 1;//下拉刷新
    final int LOAD_MORE = 2;//上拉加载
    /**
     * Says which gesture started the pending getRecordList call. finishSwipeToLoadLayout and the
     * success branch both read it.
     */
    private int mFlat = LOAD_REFRESH;//确定刷新和加载标识；

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_train_to_student);
        initView();
        initListener();
        new DialogUtil();
        // The dialog is created after initView. The only calls to dismiss it are in getUserInfo's
        // callbacks.
        myDialog = DialogUtil.createMyDialog(this, myDialog, "拼命加载中...");
        // Nothing here orders the three requests. Each callback writes only its own header views
        // or the list, so they do not depend on one another.
        getUserInfo();
        getData();
        getRecordList();
    }

    protected void initView() {
        // mID must be set before onCreate starts the requests, since each URL includes it.
        mID = getIntent().getStringExtra("id");
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        btnRecord = (Button) findViewById(R.id.inclued_next);
        btnRecord.setVisibility(View.VISIBLE);
        rlLayout = (RelativeLayout) findViewById(R.id.back_title_next_layout);
        // Opaque ARGB colour for the top bar.
        rlLayout.setBackgroundColor(0xff43413d);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        listView = (ListView) findViewById(R.id.swipe_target);
        // The header becomes ListView position 0, which is why onItemClick subtracts one.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_student_record_detail, null);
        listView.addHeaderView(headerView);
        ivHead = (SimpleDraweeView) headerView.findViewById(R.id.my_three_head);
        ivSex = (ImageView) headerView.findViewById(R.id.my_three_sex);
        tvAddress = (TextView) headerView.findViewById(R.id.train_student_addrss);
        tvHeight = (TextView) headerView.findViewById(R.id.tvHeight);
        tvWeight = (TextView) headerView.findViewById(R.id.tvWeight);
        tvShape = (TextView) headerView.findViewById(R.id.tvShape);
        tvType = (TextView) headerView.findViewById(R.id.tvType);
        rlTraimTime = (RelativeLayout) headerView.findViewById(R.id.rl_train_time);
        tvUpDataTime = (TextView) headerView.findViewById(R.id.train_updata_time);
        recordAdapter = new TrainStudentRecordAdapter(this, lists);
        listView.setAdapter(recordAdapter);
    }

    protected void initListener() {
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        btnRecord.setOnClickListener(this);
    }

    private void getData() {
        String url = "http://203.0.113.10:8080/v1/publish/gettraininfo?id=" + mID;
        VolleyUtil.requestJSONObject(this, url, null,0, new VolleyUtil.IData() {
            private TrainInfoBean.DataEntity data;

            @Override
            public void success(JSONObject json) {
                Gson gson = new Gson();
                // The whole reply is parsed into TrainInfoBean. The views change only when Ret is
                // 200.
                TrainInfoBean trainInfoBean = gson.fromJson(json.toString(), TrainInfoBean.class);
                data = trainInfoBean.getData();
                if (trainInfoBean.getRet() == 200) {
                    //设置身高
                    tvHeight.setText(data.getHeight() + "");
                    //设置体重
                    tvWeight.setText(data.getWeight() + "");
                    //设置体重类型1-减脂2-增肌3-塑身
                    int type = data.getType();
                    // Any code other than 1 to 3 leaves the goal text as it was.
                    if (type == 1) tvType.setText("减脂");
                    else if (type == 2) tvType.setText("增肌");
                    else if (type == 3) tvType.setText("塑身");
                    //设置体型1.肌肉健壮2.均匀苗条3.轻度丰满4.瘦弱纤细5.中度肥胖6.重度肥胖
                    int shape = data.getShape();
                    // Any code outside 1 to 6 leaves the shape text as it was.
                    if (shape == 1) tvShape.setText("肌肉健壮");
                    else if (shape == 2) tvShape.setText("均匀苗条");
                    else if (shape == 3) tvShape.setText("轻度丰满");
                    else if (shape == 4) tvShape.setText("瘦弱纤细");
                    else if (shape == 5) tvShape.setText("中度肥胖");
                    else if (shape == 6) tvShape.setText("重度肥胖");
                }
            }

            @Override
            public void noData() {
                // noData and fail show the same toast.
                showToast("无数据");
            }

            @Override
            public void fail(String msg) {
                showToast("无数据");
            }
        });
    }

    //提示框
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    //获取用户信息
    private void getUserInfo() {
        String url = "http://203.0.113.10:8080/v1/user/getinfo?uid=" + mID;
        VolleyUtil.requestJSONObject(this, url, null,0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                try {
                    // The dialog is dismissed before parsing, so it closes even if parsing throws.
                    myDialog.dismiss();
                    Gson gson = new Gson();
                    UpdataUserinfoBean bean = gson.fromJson(json.toString(), UpdataUserinfoBean.class);
                    UpdataUserinfoBean.DataEntity data = bean.getData();
                    if (bean.getRet() == 200) {
                        // The avatar path from the server is appended to the upload base URL, and
                        // the SimpleDraweeView loads the result.
                        String image_url = "http://203.0.113.10:8088/upload/"+data.getImageUrl();
                        String name = data.getNickname();
                        tvTitle.setText(name);
                        ivHead.setImageURI(Uri.parse(image_url));
                        // getSex() is turned into a string and compared with "1". So 1 shows the
                        // male icon, and any other value, including null (which becomes "null"),
                        // shows the female icon.
                        if ("1".equals(data.getSex() + "")) {
                            ivSex.setImageResource(R.drawable.man);
                        } else {
                            ivSex.setImageResource(R.drawable.female);
                        }
                        // The location is shown as "province,city".
                        tvAddress.setText(data.getProvice()+","+data.getCity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void noData() {
                myDialog.dismiss();
                showToast("获取失败");
            }

            @Override
            public void fail(String msg) {
                myDialog.dismiss();
                showToast("当前没有数据");
            }
        });
    }

    /**
     * 请求记录列表数据
     */
    private void getRecordList() {
        // Uses mIndex as it stands at call time. onRefresh and onLoadMore set it just before
        // calling.
        String url = "http://203.0.113.10:8080/v1/publish/getlistbyid?id=" + mID + "&index=" + mIndex;
        VolleyUtil.requestJSONObject(this, url, null,0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                // The indicator is stopped before parsing the reply.
                finishSwipeToLoadLayout();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                // LastTime and the inner Data list are read from the outer Data object. A
                // non-empty LastTime makes the update-time row visible.
                String lastTime = JsonUtil.getJsonValueByKey(data, "LastTime");
                if (!"".equals(lastTime))rlTraimTime.setVisibility(View.VISIBLE);
                String datas = JsonUtil.getJsonValueByKey(data, "Data");
                if ("200".equals(ret) && data != null) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds DataEntity
                    // objects rather than maps.
                    Type listType = new TypeToken<LinkedList<TrainStudentRecordInfoBean.DataEntity>>() {
                    }.getType();
                    LinkedList<TrainStudentRecordInfoBean.DataEntity> users = gson.fromJson(datas, listType);
                    // A refresh clears the list even when the new page is empty, so an empty
                    // refresh shows no rows. Load-more only appends.
                    if (mFlat == LOAD_REFRESH) lists.clear();
                    if (users != null && users.size() > 0) {
                        lists.addAll(users);
                    }
                    recordAdapter.notifyDataSetChanged();
                    tvUpDataTime.setText("更新时间: "+lastTime);
                } else {
                    // A non-200 refresh empties the list. A non-200 load-more keeps the rows
                    // already shown. Both show the server's Message.
                    if (mFlat == LOAD_REFRESH) {
                        lists.clear();
                        recordAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TrainToStudentActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                showToast("无数据");
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
                // A network failure on load-more rolls back the page, never below 0. For example,
                // mIndex goes 1→2, the request fails, and it returns to 1, so the next pull asks
                // for page 2 again.
                if (mFlat == LOAD_MORE && mIndex > 0) mIndex--;
                showToast("网络错误");
            }
        });
    }

    /**
     * 上拉、下拉控件结束刷新和加载
     */
    private void finishSwipeToLoadLayout() {
        // Picks the indicator to stop from mFlat.
        if (mFlat == LOAD_REFRESH) swipeToLoadLayout.setRefreshing(false);
        else swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置0是列表头
        if (position < 1) return;
        Intent intent = new Intent(this, TrainRecordDetail.class);
        intent.putExtra("id",mID);
        // position-1 turns a ListView position into a list index; for example, tapping position 3
        // opens lists.get(2).
        intent.putExtra("record_time",lists.get(position-1).getRecordTime());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inclued_back:
                finish();
                break;
            case R.id.inclued_next:
                Intent intent = new Intent(this,CreateRecordActivity.class);
                // The create screen receives this student under the key "user_id".
                intent.putExtra("user_id",mID);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        mFlat = LOAD_REFRESH;
        mIndex = 0;
        getRecordList();
    }

    @Override
    public void onLoadMore() {
        mFlat = LOAD_MORE;
        mIndex++;
        getRecordList();
    }
}
