/*
 * Shows one course: a header with its image, name, type and collapsible description, above a list
 * of its videos. onCreate reads the user ID and token from shared preferences. It starts two
 * requests, one for the course info (initdata) and one for the video list (initvideodata), and
 * then builds the views. Both requests are started before initview runs, yet their callbacks write
 * to the header views and the adapter that initview assigns. Tapping a video opens
 * CourseItemVideoActivity with the whole fetched video bean and the tapped index.
 */
package com.miritor.nutriliteau.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.CourseItemVideoAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.CourseItemBean;
import com.miritor.nutriliteau.bean.CourseItemVideoBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONObject;

public class CourseitemActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra keys under which onItemClick passes the video bean and the zero-based video
     * index.
     */
    public static final String VIDEO_LIST = "video_list";
    public static final String POSITION = "position";

    private SwipeToLoadLayout swipeToLoadLayout;
    private View headView;
    private CourseItemVideoAdapter adapter;
    private ImageView back, course_head_down;

    private SimpleDraweeView course_head_img;
    private TextView course_head_name, course_head_type, course_head_desc;
    private MyDialog myDialog;
    /**
     * UserId and AuthToken come from the "UserInfo" preferences and are appended to both request
     * URLs.
     */
    private String AuthToken, UserId, courseId;
    private Long time;
    private List<CourseItemVideoBean.DataEntity> list;
    private ListView listView;
    /**
     * Page index sent with the video-list request; 0 replaces the list, any larger value appends
     * to it.
     */
    private int index = 0;
    private CourseItemVideoBean civBean;
    private CourseItemBean ciBean;
    /**
     * True while the description is expanded; toggled by the down arrow in onClick.
     */
    boolean flag = false;

    /**
     * Set to 1 by onRefresh and 2 by onLoadMore, so finishSwipeToLoadLayout knows which indicator
     * to stop.
     */
    private int mFlat = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseitem);
        // Missing preferences fall back to "0" for both the ID and the token, so the requests
        // still go out with those values.
        SharedPreferences preferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        UserId = preferences.getString("ID", "0");
        AuthToken = preferences.getString("AuthToken", "0");
        courseId = "tutorial1441532544878786800";
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
        initdata();
        initvideodata();
        initview();
        initlisten();
    }

    private void initlisten() {
        back.setOnClickListener(this);
        course_head_down.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initview() {
        back = (ImageView) findViewById(R.id.include_iv_back);
        ((Button) findViewById(R.id.include_send)).setVisibility(View.GONE);
        headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_course_item_head, null);
        course_head_img = (SimpleDraweeView) headView.findViewById(R.id.course_head_img);
        course_head_name = (TextView) headView.findViewById(R.id.course_head_name);
        course_head_type = (TextView) headView.findViewById(R.id.course_head_type);
        course_head_desc = (TextView) headView.findViewById(R.id.course_head_desc);
        course_head_down = (ImageView) headView.findViewById(R.id.course_head_down);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Both gestures are disabled, so the swipe layout only hosts the list and
        // onRefresh/onLoadMore are not triggered by pulling.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        listView = (ListView) findViewById(R.id.swipe_target);
        // The header is added before setAdapter, so list position 0 is the header and every video
        // is shifted down by one.
        listView.addHeaderView(headView);
        adapter = new CourseItemVideoAdapter(CourseitemActivity.this);
        listView.setAdapter(adapter);
    }

    private void initvideodata() {

        String url = "http://203.0.113.20:8080/v1/square/getcourselist?id=" + courseId + "&uid=" + UserId + "&token=" + AuthToken + "&index=" + index;
        VolleyUtil.requestJSONObject(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                Logger.e(json.toString());
                Gson gson = new Gson();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                // A "Ret" of "200" means success; any other value shows the server's "Message"
                // instead.
                if (ret.equals("200")) {
                    civBean = gson.fromJson(json.toString(), CourseItemVideoBean.class);
                    // With index 0 the parsed page becomes the list. With index 1 or more, each
                    // parsed entry is appended to the existing list, so pages accumulate in order.
                    if (index == 0) {
                        list = civBean.getData();
                    } else if (index > 0) {
                        for (CourseItemVideoBean.DataEntity dataEntity : civBean.getData()) {
                            list.add(dataEntity);
                        }
                    }
                    adapter.setList(list, false);
                } else {
                    Toast.makeText(CourseitemActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noData() {
                Toast.makeText(CourseitemActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(CourseitemActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initdata() {

        String url = "http://203.0.113.20:8080/v1/square/getinfo?id=" + courseId + "&uid=" + UserId + "&token=" + AuthToken;
        VolleyUtil.requestJSONObject(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                // The wait dialog is dismissed first in every callback, so it closes whether the
                // request succeeds, returns nothing or fails.
                myDialog.dismiss();
                Gson gson = new Gson();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                if (ret.equals("200")) {
                    ciBean = gson.fromJson(json.toString(), CourseItemBean.class);
                    // The image address is the upload path plus the relative image path from the
                    // response data.
                    course_head_img.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/" + ciBean.getData().getImageUrl()));
                    course_head_name.setText(ciBean.getData().getName());
                    course_head_type.setText("类型：" + ciBean.getData().getType());
                    course_head_desc.setText("视频介绍：\n" + ciBean.getData().getDescription());
                } else {
                    Toast.makeText(CourseitemActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noData() {
                myDialog.dismiss();
                Toast.makeText(CourseitemActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(String msg) {
                myDialog.dismiss();
                Toast.makeText(CourseitemActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_iv_back:
                finish();
                break;
            case R.id.course_head_down:
                // The first tap lets the description grow to 99 lines and the next tap folds it
                // back to 4, alternating through flag.
                if (flag == false) {
                    course_head_desc.setMaxLines(99);
                    flag = true;
                } else {
                    course_head_desc.setMaxLines(4);
                    flag = false;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the header are ignored. For a video row, the list position minus the single
        // header gives the video index, e.g. position 3 becomes index 2.
        if (position < listView.getHeaderViewsCount()) return;
        Intent intent = new Intent();
        intent.setClass(this, CourseItemVideoActivity.class);
        // The whole response bean is passed, not only the tapped entry, so the receiving screen
        // gets every video together with the start position.
        intent.putExtra(VIDEO_LIST, civBean);
        intent.putExtra(POSITION, position - 1);
        startActivity(intent);
    }

    /**
     * Closes the wait dialog if it is still open, then stops whichever indicator mFlat marks:
     * refresh for 1, load-more for anything else.
     */
    private void finishSwipeToLoadLayout() {
        if (null != myDialog) {
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
        }
        if (mFlat == 1) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        mFlat = 1;
    }

    @Override
    public void onLoadMore() {
        mFlat = 2;
    }
}
