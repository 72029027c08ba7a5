/*
 * Shows one training record with its comment thread and lets the signed-in user like it, comment
 * on it, reply to a commenter, report or delete the record, and delete comments. onCreate binds
 * the views and then starts two independent requests, one for the record header and one for the
 * first page of comments. Comments are paged by a time cursor, mTime: a refresh resets it and
 * replaces the list, while load-more continues from the last comment already shown. The stored
 * user ID is compared with the record owner's ID (userId, known only after the record loads) to
 * decide which actions are offered. Leaving by either back path returns the latest like count and
 * the incoming list position as an OK result.
 */
package com.miritor.nutriliteau.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ListRecordDetailAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.ListRecordCommentBean;
import com.miritor.nutriliteau.bean.RecordDetaliBean;
import com.miritor.nutriliteau.handle.showFocus;
import com.miritor.nutriliteau.tools.GoDeleteComment;
import com.miritor.nutriliteau.tools.GoReport;
import com.miritor.nutriliteau.tools.GoSupport;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.ReadJsonText;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.AttentionFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, list scrolling, comment taps and the swipe layout's refresh
 * and load-more gestures, so every callback shares the fields below.
 */
public class Attention06ToDetailActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {


    private ImageView ivBack;
    private ListView listView;
    private RecordDetaliBean mRecordDetaliBean;
    private ImageView topRightPunctuateZSZ;
    private SimpleDraweeView ivHead;
    private ImageView ivSexFemale;
    private ImageView ivSexFl;
    private TextView tvUserName;
    private TextView tvTime;
    private TextView tv_City;
    private TextView tvValue;
    private TextView tvRecordTime;
    private TextView tvRecordKind;
    private TextView tvComment;
    private TextView tvZan;
    private TextView tvPublic;
    private LinearLayout llComment;
    private LinearLayout llZan;
    private SharedPreferences preferences;

    private View head_view;
    private View in_output_06;
    private EditText et_output;
    private TextView tv_send;
    /**
     * Parsed record payload; stays null until getRecordData succeeds.
     */
    private RecordDetaliBean.DataEntity mDataEntity;
    private String mId;
    private String userId;

    private ListRecordDetailAdapter adapter;

    //用于下拉刷新的控件
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Paging cursor in epoch seconds, sent as endtime. It is reset to now plus 300 s on refresh
     * and moved to the last comment's time after each non-empty page.
     */
    private long mTime;
    private final int FLAG_REFRESH = 1;
    private final int FLAG_LOAD_MORE = 2;
    /**
     * Tells the comment callback whether to clear the list before adding a page, and which swipe
     * indicator finishSwipeToLoadLayout must stop.
     */
    private int mFlag = FLAG_REFRESH;
    private LinearLayout llHead;
    private Activity mActivity = this;
    private List<ListRecordCommentBean.DataEntity> mCommentArrayList = new ArrayList<ListRecordCommentBean.DataEntity>();
    private TextView tvAddress;
    /**
     * Target of a reply: toUserId is set and toUserCommentFlat raised when "comment" is chosen on
     * a comment's popup, and the flag is lowered after the next send.
     */
    private String toUserId = "";
    private boolean toUserCommentFlat = false;
    /**
     * Like count returned to the caller on exit; holds the server value until a like succeeds.
     */
    private String supportNum;
    private Intent intent;
    /**
     * List position handed in by the caller and echoed back unchanged in the result, so the caller
     * knows which row to update.
     */
    private int position;
    /**
     * Initial spinner; set to null after its first hide so later loads do not touch it.
     */
    private ProgressBar loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_attention_to_06_detail);
        preferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        initalWidget();
        setListen();
        // Starts the comment cursor 300 s ahead of the device clock so comments stamped slightly
        // in the future are still included.
        mTime = System.currentTimeMillis() / 1000 + 5 * 60;
        // The record and comment requests are independent, so their callbacks can arrive in either
        // order.
        getRecordData();
        RecordCommentData();
    }

    private void initalWidget() {

        intent = getIntent();
        mId = intent.getStringExtra("id");
        // Throws if the launching intent carries no extras; callers must pass both "id" and
        // "position".
        position = intent.getExtras().getInt("position");
        loading = (ProgressBar) findViewById(R.id.pb_attentionD_loading);
        ivBack = (ImageView) findViewById(R.id.topLeftBackZSZ);
        topRightPunctuateZSZ = (ImageView) findViewById(R.id.topRightPunctuateZSZ);
        topRightPunctuateZSZ.setVisibility(View.VISIBLE);
        //加载下拉的控件
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        listView = (ListView) findViewById(R.id.swipe_target);
        // The record details sit in a list header, so the header takes position 0 and comment i is
        // list position i + 1.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_attention6_detail, null);
        llHead = (LinearLayout) head_view.findViewById(R.id.attention6_head);
        listView.addHeaderView(head_view);

        // The adapter holds the same list instance that the callbacks clear and refill, so
        // notifyDataSetChanged is enough to redraw.
        adapter = new ListRecordDetailAdapter(mActivity, mCommentArrayList);
        listView.setAdapter(adapter);

        ivHead = (SimpleDraweeView) findViewById(R.id.ivHeadPortrait);
        ivSexFemale = (ImageView) findViewById(R.id.ivSexFemale);
        tvUserName = (TextView) findViewById(R.id.tv_Nickname);
        tvTime = (TextView) findViewById(R.id.tv_Time);
        tv_City = (TextView) findViewById(R.id.tv_City);
        tvValue = (TextView) findViewById(R.id.attention6_tvQuestion);
        tvRecordTime = (TextView) findViewById(R.id.attention6_time);
        tvRecordKind = (TextView) findViewById(R.id.attention6_kind);
        llComment = (LinearLayout) findViewById(R.id.ll_AnswerNum);
        llZan = (LinearLayout) findViewById(R.id.ll_Support);
        tvComment = (TextView) findViewById(R.id.tv_AnswerNum);
        tvZan = (TextView) findViewById(R.id.tv_Support);
        in_output_06 = findViewById(R.id.in_output_06);
        et_output = (EditText) in_output_06.findViewById(R.id.et_output);
        tv_send = (TextView) in_output_06.findViewById(R.id.tv_send);
    }

    private void setListen() {
        ivBack.setOnClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        et_output.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        llHead.setOnClickListener(this);
        llZan.setOnClickListener(this);
        topRightPunctuateZSZ.setOnClickListener(this);
        ivHead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_text:
                Intent intent = new Intent(Attention06ToDetailActivity.this, CreateRecordActivity.class);
                intent.putExtra("user_id", "ID");
                startActivity(intent);
                break;
            case R.id.ll_Support:
                // A successful like returns the new count, which is shown and kept for the result
                // intent; llZan is made clickable again on both outcomes.
                GoSupport.GoRecordSupport(mActivity, mId, new GoSupport.SupportCallBack() {
                    @Override
                    public void supportSuccessNum(String num) {
                        tvZan.setText(num);
                        supportNum = num;
                        llZan.setClickable(true);
                    }

                    @Override
                    public void supportFailNum() {
                        llZan.setClickable(true);
                    }
                });

                break;
            case R.id.ivHeadPortrait:
                //如果不等于空的时候,就可以跳转到搜索名用户界面
                if (!"".equals(userId)) {
                    Intent attention6_to_search = new Intent(Attention06ToDetailActivity.this, SearchUserToDetailActivity.class);
                    attention6_to_search.putExtra("id", userId);
                    startActivity(attention6_to_search);
                }
                break;
            case R.id.tv_send://发送完成后刷新界面,提升体验

                String out_put_str = et_output.getText().toString().trim();
                if (TextUtils.isEmpty(out_put_str)) {
                    Toast.makeText(mActivity, "输入不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // A pending reply is sent once to the chosen commenter; the flag is then
                    // cleared so the next message goes to the record itself, with ToUser "".
                    if (toUserCommentFlat) {
                        GoRecordComment(out_put_str, toUserId);
                        toUserCommentFlat = false;
                    } else {
                        GoRecordComment(out_put_str, "");
                    }
                }
                break;
            case R.id.topLeftBackZSZ:
                Intent attention6_back = new Intent(mActivity, AttentionFragment.class);
                attention6_back.putExtra("supportNum", supportNum);
                attention6_back.putExtra("position", position);
                // -1 equals Activity.RESULT_OK; the result carries the like count and the original
                // position.
                setResult(-1, attention6_back);
                finish();
                break;
            case R.id.topRightPunctuateZSZ:
                showPopMenu();
                break;
        }
    }

    private void showPopMenu() {
        GoReport.getPopupWindow(mActivity, new GoReport.PopopWindowCallBack() {
            @Override
            public void initPopupWindowSuccess(View contentView, final PopupWindow popupWindow) {
                // Drops the menu below the top-right icon with a horizontal offset of -135 dp
                // converted to pixels and a vertical offset of 30 px.
                popupWindow.showAsDropDown(topRightPunctuateZSZ, DpAndPx.dip2px(mActivity, -135), 30);
                TextView tv_report = (TextView) contentView.findViewById(R.id.tv_report);
                tv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        GoReport.ReportDialog(mActivity, mId, 5);
                    }
                });


                TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
                // Delete is offered only when the stored user ID matches the record owner; before
                // the record loads userId is null and the item stays hidden.
                if (preferences.getString("ID", "").equals(userId)) {
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            GoReport.DeleteDialog(mActivity, mId, "http://203.0.113.10:8080/v1/publish/deleterecord");
                        }
                    });
                } else {
                    tv_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same result as the top-left back button, so the system back key also reports the like
        // count.
        Intent pressed_back = new Intent(mActivity, AttentionFragment.class);
        pressed_back.putExtra("supportNum", supportNum);
        pressed_back.putExtra("position", position);
        setResult(-1, pressed_back);
        finish();

    }

    /**
     * 评论
     */
    private void GoRecordComment(String commentData, String toUserID) {
        // Disabled until the request ends so a second tap cannot post the comment twice; success,
        // noData and fail each re-enable it.
        tv_send.setEnabled(false);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("RecordId", mId);
        hashMap.put("Comment", commentData);
        hashMap.put("UserId", preferences.getString("ID", ""));
        hashMap.put("AuthToken", preferences.getString("AuthToken", ""));
        hashMap.put("ToUser", toUserID);

        // The body carries the record ID, text, reply target, and the user ID and token from
        // "UserInfo" preferences.
        VolleyUtil.requestJSONObject(mActivity, "http://203.0.113.10:8080/v1/publish/commentrecordnew", hashMap, 1, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                tv_send.setEnabled(true);
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String Message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                try {
                    // Only Ret "200" with a Data value counts as posted; any other response shows
                    // the server's Message text.
                    if ("200".equals(ret) && (data != null)) {
                        et_output.setText("");
                        Toast.makeText(mActivity, "打卡评论成功", Toast.LENGTH_SHORT).show();
                        // After posting, the thread is reloaded from the newest end: cursor reset
                        // to now plus 300 s and the refresh flag set, so the list is replaced
                        // rather than extended.
                        mFlag = FLAG_REFRESH;
                        mTime = System.currentTimeMillis() / 1000 + 5 * 60;
                        RecordCommentData();
                        et_output.clearFocus();
                    } else {
                        Toast.makeText(mActivity, Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void noData() {
                tv_send.setEnabled(true);
                Toast.makeText(mActivity, "没有数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(String msg) {
                tv_send.setEnabled(true);
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示打卡记录详情信息
     */
    private void getRecordData() {
        // The record is fetched by the ID from the launching intent; a Ret other than "200" leaves
        // the header blank without any message.
        String url = "http://203.0.113.10:8080/v1/publish/getrecord?id=" + mId;
        VolleyUtil.requestJSONObjectExt(Attention06ToDetailActivity.this, url, null
                , 0, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject json) {
                try {
                    String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    String mMessage = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        // Gson maps the whole response; any missing field or parse error is caught
                        // below and shown as a failed fetch.
                        mRecordDetaliBean = gson.fromJson(json.toString(), RecordDetaliBean.class);
                        mDataEntity = mRecordDetaliBean.getData();
                        //头像
                        String head_image = mDataEntity.getImageUrl();
                        ivHead.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/" + head_image));
                        //昵称
                        tvUserName.setText(mDataEntity.getNickname());
                        //性别图标
                        int sex = mDataEntity.getSex();
                        if (sex == 1) {
                            ivSexFemale.setImageResource(R.drawable.man);
                        } else {
                            ivSexFemale.setImageResource(R.drawable.female);
                        }
                        //城市
                        tv_City.setText(mDataEntity.getProvice() + "-" + mDataEntity.getCity());
                        //几点钟
                        Calendar cd = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
                        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                        String str = sdf.format(cd.getTime());
                        tvTime.setText(str);
                        //记录时间
                        String recordTime = mDataEntity.getRecordTime();
                        // Saved here for the owner checks in the menu, the avatar click and
                        // comment taps.
                        userId = mDataEntity.getUserId();
                        tvRecordTime.setText("Time：" + recordTime);
                        //训练内容--话题
                        String content = "" + mDataEntity.getContent();
                        String action = "" + mDataEntity.getActionId();
                        String time = (mDataEntity.getTrainTime()) + "分钟";
                        // TrainType 1 shows the aerobic label with duration in minutes; any other
                        // value shows the anaerobic label with the action. Content and action
                        // codes are turned into text through bundled JSON lookup files.
                        if ("1".equals("" + mDataEntity.getTrainType())) {
                            String taype = "有氧";
                            content = ReadJsonText.SearchJsonContent(Attention06ToDetailActivity.this, "map_train_air_content.json", content);
                            tvRecordKind.setText(taype + "-" + content + "-" + time);
                        } else {
                            String taype = "无氧";
                            content = ReadJsonText.SearchJsonContent(Attention06ToDetailActivity.this, "map_train_no_air_content.json", content);
                            action = ReadJsonText.SearchJsonContent(Attention06ToDetailActivity.this, "map_train_action.json", action);
                            tvRecordKind.setText(taype + "-" + content + "-" + action);
                        }

                        //评论人数
                        String commentNumber = "" + mDataEntity.getCommentNum();
                        tvComment.setText(commentNumber);
                        String zan = "" + mDataEntity.getSupportNum();
                        tvZan.setText(zan);
                        // Seeds the value returned to the caller in case the user leaves without
                        // liking.
                        supportNum = zan;
                    }

                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                    Toast.makeText(Attention06ToDetailActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(Attention06ToDetailActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                Toast.makeText(Attention06ToDetailActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 打卡记录详情评论信息
     */
    private void RecordCommentData() {
        // Takes the record ID straight from the intent rather than mId; both come from the same
        // "id" extra.
        String RecordId = getIntent().getStringExtra("id");
        String url = "http://203.0.113.10:8080/v1/publish/recordcommentlist?id=" + RecordId + "&endtime=" + mTime;
        VolleyUtil.requestJSONObjectExt(Attention06ToDetailActivity.this, url, null
                , 0, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject json) {
                finishSwipeToLoadLayout();
                try {
                    String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                    String Message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        ListRecordCommentBean mListRecordCommentBean = gson.fromJson(json.toString(), ListRecordCommentBean.class);
                        List<ListRecordCommentBean.DataEntity> list = mListRecordCommentBean.getData();
                        // An empty or null page changes nothing: the cursor, list and count stay
                        // as they were, even on refresh.
                        if (list != null && list.size() > 0) {
                            // The last item's time becomes the next endtime. For a page ending at
                            // time 1000, the next load-more asks for endtime=1000.
                            mTime = list.get(list.size() - 1).getTime();
                            // Refresh replaces the list; load-more appends to it.
                            if (mFlag == FLAG_REFRESH) {
                                mCommentArrayList.clear();
                            }
                            mCommentArrayList.addAll(list);
                            adapter.notifyDataSetChanged();
                            // The comment counter shows how many comments are loaded, which can
                            // differ from the server's total set in getRecordData.
                            tvComment.setText(mCommentArrayList.size() + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                Toast.makeText(Attention06ToDetailActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                finishSwipeToLoadLayout();
            }

            @Override
            public void noData() {
                Toast.makeText(Attention06ToDetailActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                finishSwipeToLoadLayout();
            }
        });
    }

    //关闭控件（-_~）
    private void finishSwipeToLoadLayout() {
        // Hides the initial spinner only on the first completed comment request.
        if (loading != null) {
            loading.setVisibility(View.GONE);
            loading = null;
        }
        // Stops whichever indicator matches the current mode, so mFlag must be set before
        // RecordCommentData is called.
        if (mFlag == FLAG_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        mFlag = FLAG_REFRESH;
        // Pull-to-refresh restarts paging from 300 s past the current time.
        mTime = System.currentTimeMillis() / 1000 + 5 * 60;
        RecordCommentData();
    }

    @Override
    public void onLoadMore() {
        // Keeps mTime from the last page so the request continues below what is already listed.
        mFlag = FLAG_LOAD_MORE;
        RecordCommentData();
    }

    /**
     * Scroll state for onScroll: the last first-visible index and that row's on-screen Y position.
     */
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The direction is judged from the first visible row: a change of index decides between
        // hiding and showing, and within the same row the movement of its screen Y decides.
        if (listView.getChildCount() > 0) {
            int[] location = new int[2];
            listView.getChildAt(0).getLocationOnScreen(location);
            // A higher first index means the content moved up, so the comment input is hidden; a
            // lower index shows it again.
            if (firstVisibleItem != mListViewFirstItem) {
                if (firstVisibleItem > mListViewFirstItem) {
                    //向下滑动
                    in_output_06.setVisibility(View.GONE);
                } else {
                    //向上滑动
                    in_output_06.setVisibility(View.VISIBLE);
                }
                mListViewFirstItem = firstVisibleItem;
                mScreenY = location[1];
            } else {
                // Same row: a smaller Y means the content moved up and the input hides, a larger Y
                // shows it, and an equal Y leaves it as it is.
                if (mScreenY > location[1]) {
                    //向下滑
                    in_output_06.setVisibility(View.GONE);
                } else if (mScreenY < location[1]) {
                    //向上滑
                    in_output_06.setVisibility(View.VISIBLE);
                }
                mScreenY = location[1];
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // delectFlat offers deletion and commentFlat offers replying. The record owner may delete
        // any comment, a commenter only their own, and a reply is offered only on someone else's
        // comment.
        boolean delectFlat, commentFlat;
        final String idUser = preferences.getString("ID", "");
        if (idUser.equals(userId)) {
            //发帖人的身份,删除
            delectFlat = true;

            // Subtracts one for the header row: list position 1 is mCommentArrayList index 0.
            if (idUser.equals(mCommentArrayList.get(position - 1).getUserId())) {
                commentFlat = false;
            } else {
                commentFlat = true;
            }
        } else {
            //评论者
            if (idUser.equals(mCommentArrayList.get(position - 1).getUserId())) {
                delectFlat = true;
                commentFlat = false;
            } else {
                delectFlat = false;
                commentFlat = true;
            }
        }

        // Captured for the popup callbacks; the final parameters keep the tapped view and position
        // available inside them.
        final String commetID = mCommentArrayList.get(position - 1).getId();
        GoDeleteComment.getpopupWindow(mActivity, commetID, "http://203.0.113.10:8080/v1/publish/deleterc", new GoDeleteComment.DeleteCallBack() {
            @Override
            public void onPreDelete(View contentView, PopupWindow popupWindow) {
                // The delete/comment popup opens at the bottom of the window, anchored to the
                // tapped row.
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onPostDelete() {
                // Deletion is sent with the current user's ID and token; the Runnable updates the
                // list only after the server call completes.
                GoDeleteComment.deleteOnServer(mActivity, "http://203.0.113.10:8080/v1/publish/deleterc", commetID,
                        idUser, preferences.getString("AuthToken", ""), new Runnable() {
                            @Override
                            public void run() {
                                // Removes by the index captured at tap time, so it assumes the
                                // list has not been reloaded while the popup was open.
                                mCommentArrayList.remove(position - 1);
                                adapter.notifyDataSetChanged();
                                tvComment.setText(mCommentArrayList.size() + "");
                            }
                        });
            }

            @Override
            public void onFocus() {
                // Shows the input bar, hidden while scrolling, so the reply can be typed.
                in_output_06.setVisibility(View.VISIBLE);
                showFocus mHandler = new showFocus(et_output);
                // Asks for focus on the input through a showFocus handler after a 600 ms delay
                // rather than right away.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 600);
                toUserCommentFlat = true;
                // Marks the next send as a reply to this comment's author.
                toUserId = mCommentArrayList.get(position - 1).getUserId();
            }
        }, commentFlat, delectFlat);
    }
}
