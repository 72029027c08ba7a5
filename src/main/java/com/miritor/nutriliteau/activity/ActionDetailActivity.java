/*
 * Shows one activity's details, the first enrollee avatars and a paged list of comments. It lets
 * the user reply to or delete comments, like the activity, enroll, leave a message, and report or
 * delete the activity. The activity id from the intent, plus the user id and token from the
 * UserInfo preferences, feed the ActionModel requests. Their Retrofit callbacks fill the list
 * header and the shared comment list. The mFlat flag, set by onRefresh, onLoadMore and onResume,
 * tells each callback whether to replace or append comments and which swipe indicator to stop,
 * while time carries the paging cursor. OriginId, set when the details arrive, decides which
 * owner-only actions appear.
 */
package com.miritor.nutriliteau.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonPrimitive;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ActItemCommentAdapter;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.ActEnrollBean;
import com.miritor.nutriliteau.bean.ActItemBean;
import com.miritor.nutriliteau.bean.ActItemCommentBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.ActionModel;
import com.miritor.nutriliteau.tools.GoReport;
import com.miritor.nutriliteau.utils.CustomFormatTimeUtil;
import com.miritor.nutriliteau.utils.DpAndPx;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 活动详情页
 */
public class ActionDetailActivity extends BaseActivity implements
        View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Comments backing the adapter; because the list view has a header, list index i sits at list
     * view position i + 1.
     */
    ArrayList<ActItemCommentBean.DataEntity> list = new ArrayList<>();
    ImageView back, include_sandian;
    SimpleDraweeView ac_img;
    TextView ac_supportNum;
    SwipeToLoadLayout swipeToLoadLayout;
    TextView ac_content, ac_addr, ac_enroll,
            ac_toptitle, ac_endtime, ac_create,
            ac_name, ac_starttime;
    private PopupWindow pop = null;
    private LinearLayout head, popup_ll;
    private ProgressBar loading;
    private final int LOAD_REFRESH = 1;//刷新
    private final int LOAD_MORE = 2;//加载更多
    /**
     * Set before each comment request and read when its response arrives. LOAD_REFRESH replaces
     * the list and stops the refresh indicator, while LOAD_MORE appends and stops the load-more
     * indicator. Only the latest setting counts, so a response to an earlier request is handled in
     * the newer mode.
     */
    private int mFlat = LOAD_REFRESH;
    private String aid;
    /**
     * OriginId is the originator's user id from the detail response and stays null until that
     * arrives, so equality with UserId is false and the user is treated as a non-originator until
     * then.
     */
    String AuthToken, UserId, OriginId;
    private ListView listView;
    private ActItemCommentAdapter adapter;
    private SharedPreferences sharedPreferences;
    /**
     * View ids of the header's ac_cen children in child order; initmoredata uses the first five as
     * avatar slots.
     */
    private int[] ids;
    private Button btnApply, btnMsg;
    private TextView tv_report;
    RelativeLayout ac_more_rl;
    /**
     * Time of the last comment row. onLoadMore sends it as the cursor for the next page. Until a
     * non-empty page arrives it is the time the screen opened.
     */
    public Long time = new Date().getTime();
    private App app;
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplicationContext();
        setContentView(R.layout.activity_action_detail);
        // The launching intent must carry ActivityId, since a missing extra makes trim() throw.
        aid = getIntent().getStringExtra("ActivityId").trim();
        sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // When nothing is stored, both the id and the token default to "0".
        UserId = sharedPreferences.getString("ID", "0");
        AuthToken = sharedPreferences.getString("AuthToken", "0");
        // All three requests are enqueued before initview runs, and their callbacks fill views
        // that initview looks up, so this relies on responses being delivered after onCreate
        // returns.
        initdata();
        initmoredata(new Date().getTime());
        initlistdata(new Date().getTime());
        initview();
        initlisten();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in refresh mode, returning here (for example after leaving a message) replaces the
        // list with the newest page instead of appending to it.
        mFlat = LOAD_REFRESH;
        initlistdata(new Date().getTime());
    }

    public void initview() {
        back = (ImageView) findViewById(R.id.include_iv_back);
        ac_toptitle = (TextView) findViewById(R.id.inclued_tv_title);
        ac_toptitle.setVisibility(View.VISIBLE);
        findViewById(R.id.include_send).setVisibility(View.GONE);
        include_sandian = (ImageView) findViewById(R.id.include_sandian);
        include_sandian.setVisibility(View.VISIBLE);
        loading = (ProgressBar) findViewById(R.id.pb_attentionD_loading);
        // The header is inflated separately and added to the list, so it scrolls with the comments
        // and occupies list position 0.
        headView = LayoutInflater.from(this).inflate(
                R.layout.list_act_item_comment_head, null);
        head = (LinearLayout) headView.findViewById(R.id.activity_head);
        ac_img = (SimpleDraweeView) headView.findViewById(R.id.ac_img);
        ac_name = (TextView) headView.findViewById(R.id.ac_name);
        ac_starttime = (TextView) headView.findViewById(R.id.ac_starttime);
        ac_endtime = (TextView) headView.findViewById(R.id.ac_endtime);
        ac_addr = (TextView) headView.findViewById(R.id.ac_addr);
        ac_create = (TextView) headView.findViewById(R.id.ac_create);
        ac_content = (TextView) headView.findViewById(R.id.ac_content);
        ac_enroll = (TextView) headView.findViewById(R.id.ac_enroll);
        ac_supportNum = (TextView) headView.findViewById(R.id.ac_zan_support);
        RelativeLayout rl = (RelativeLayout) headView.findViewById(R.id.ac_cen);
        ids = new int[rl.getChildCount()];
        for (int i = 0; i < rl.getChildCount(); i++) {
            ids[i] = rl.getChildAt(i).getId();
        }
        ac_more_rl = (RelativeLayout) headView.findViewById(R.id.ac_more_rl);
        btnApply = (Button) findViewById(R.id.ac_btn_apply);
        btnMsg = (Button) findViewById(R.id.ac_btn_mes);
        back.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.addHeaderView(headView);
        adapter = new ActItemCommentAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                ActItemCommentBean.DataEntity dataEntity ;
                // Position 0 is the header, which has no comment behind it.
                if(position ==0){
                    return;
                }else{
                    dataEntity = list.get(position - 1);
                }

                // The flags choose the popup buttons. The originator may reply to others and
                // delete any comment, while other users may delete only their own and reply only
                // to others'. For example, a non-originator tapping someone else's comment gets
                // reply without delete.
                if (UserId.equals(OriginId)) {
                    if (UserId.equals(dataEntity.getUserId())) {
                        initpop(dataEntity.getId(), position, false, true);
                    } else {
                        initpop(dataEntity.getId(), position, true, true);
                    }
                } else {
                    if(dataEntity.getUserId().equals(UserId)){

                        initpop(dataEntity.getId(),position, false, true);
                    }else{
                        initpop(dataEntity.getId(), position, true, false);
                    }

                }
            }
        });
    }

    // 弹出评论/删除评论的选择框
    public void initpop(final String id, final int position, boolean commentFlat, boolean delecFlat) {
        // The decor view serves only as the anchor for showing the popup at the bottom of the
        // window.
        View inflate = getWindow().getDecorView();
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.popup_del, null);
        popup_ll = (LinearLayout) view.findViewById(R.id.popup_ll);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup or the back key dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.pop_rl);
        Button comment = (Button) view.findViewById(R.id.pop_comment);
        Button del = (Button) view.findViewById(R.id.pop__del);
        Button cancel = (Button) view.findViewById(R.id.pop__cancel);
        if (commentFlat) {
            comment.setVisibility(View.VISIBLE);
        } else {
            comment.setVisibility(View.GONE);
        }
        if (delecFlat) {
            del.setVisibility(View.VISIBLE);
        } else {
            del.setVisibility(View.GONE);
        }
        // 设置按钮监听
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                popup_ll.clearAnimation();
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent(ActionDetailActivity.this,
                        LeaveMessageActivity.class);
                intent.putExtra("ActivityId", aid);
                // The row is looked up again at click time by position - 1, so it reflects the
                // list's current contents rather than those when the popup opened.
                intent.putExtra("ToUser", list.get(position-1).getUserId());
                startActivity(intent);
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delcomment(id, position);
                pop.dismiss();
                popup_ll.clearAnimation();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                popup_ll.clearAnimation();
            }
        });
        // The slide-in animation runs on the button panel as the popup appears; the dismissal
        // paths call clearAnimation on it.
        popup_ll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        pop.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);

    }

    // 实现删除评论的网络请求
    private void delcomment(final String id, final int position) {
        ActionModel model = new ActionModel();
        // Only a 200 result changes the list and shows the server message; other results and
        // failures pass silently.
        Call<Ret> call = model.requestDeleteComment(id, UserId, AuthToken);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response,
                                   Retrofit retrofitInstance) {
                Ret ret = response.body();
                if (null != ret && 200 == ret.getRet()) {
                    // The row is found by comment id, since the list may have changed since the
                    // popup opened, for example after a refresh.
                    for (int i = 0; i < list.size(); i++) {
                        if (id.equals(list.get(i).getId())) {
                            list.remove(i);// 至少在 该界面 删除 这些 数据
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    toast(ret.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });

    }

    public void initlisten() {
        btnApply.setOnClickListener(this);// 申请
        btnMsg.setOnClickListener(this);// 留言
        ac_more_rl.setOnClickListener(this);// 查看更多
        ac_supportNum.setOnClickListener(this);// 点赞
        include_sandian.setOnClickListener(this);// 更多菜单
        head.setOnClickListener(this);
    }

    // 请求活动详情
    public void initdata() {
        ActionModel model = new ActionModel();
        // Fills the header from the detail response; a missing body or non-200 result leaves the
        // header unchanged.
        Call<Ret> call = model.requestActionDetail(aid);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response,
                                   Retrofit retrofitInstance) {
                // Stops the indicators whatever the result, because this request also runs from
                // onRefresh.
                finishSwipeToLoadLayout();
                Ret ret = response.body();
                if (null != ret && 200 == ret.getRet()) {
                    ActItemBean aib = (ActItemBean) ret.getData();
                    ac_toptitle.setText("");
                    // The image path from the response is appended to the fixed upload base URL.
                    ac_img.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/"
                            + aib.getImageUrl()));
                    ac_name.setText("活动名称： " + aib.getName());
                    ac_starttime.setText("开始时间： "
                            + CustomFormatTimeUtil.GreeknFormat(aib.getCreated()));
                    ac_endtime.setText("结束时间： "
                            + CustomFormatTimeUtil.GreeknFormat(aib.getUpdated()));
                    ac_addr.setText("活动地点： " + aib.getAddress());
                    ac_create.setText("\n发起人： " + aib.getOriginator());
                    ac_content.setText("活动简介：" + aib.getDescription());
                    ac_enroll.setText("报名：" + aib.getEnrollNum() + "人");
                    // The leading newline keeps the count on its own line; dianzan writes the
                    // count in the same format.
                    ac_supportNum.setText("\n" + aib.getSupportNum());
                    OriginId = aib.getOriginId();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                finishSwipeToLoadLayout();
            }
        });

    }

    /**
     * 完成 刷新
     */
    private void finishSwipeToLoadLayout() {
        // Whichever response arrives first hides the first-load progress bar and drops the
        // reference, so later calls only stop the swipe indicators.
        if (null != loading) {
            loading.setVisibility(View.GONE);
            loading = null;
        }
        if (mFlat == LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    // 请求 申请列表
    public void initmoredata(long t) {
        ActionModel model = new ActionModel();
        // Requests enrollees from cursor t; only avatars from this response are placed in the
        // header.
        Call<Ret> call = model.requestEnrollList(aid, t);
        call.enqueue(new Callback<Ret>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Response<Ret> response,
                                   Retrofit retrofitInstance) {
                Ret ret = response.body();
                if (null != ret) {
                    if (ret.getRet() == 200) {
                        List<ActEnrollBean.DataEntity> list = (List<ActEnrollBean.DataEntity>) ret
                                .getData();
                        // Avatars are filled only in refresh mode, and each slot shown is made
                        // visible here.
                        if (mFlat == LOAD_REFRESH) {
                            if ((list.size() > 0)) {
                                for (int i = 0; i < list.size(); i++) {
                                    // At most five avatars are shown: with eight enrollees,
                                    // entries 0 to 4 go into the views with ids[0] to ids[4] and
                                    // the rest are skipped.
                                    if (i >= 5) {
                                        break;
                                    }
                                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) headView.findViewById(ids[i]);
                                    simpleDraweeView.setVisibility(View.VISIBLE);
                                    String uri = "http://203.0.113.20:8088/upload/" + list.get(i).getImageUrl();
                                    simpleDraweeView.setImageURI(Uri.parse(uri));
                                }
                            }
                            // The see-more row is shown after any 200 refresh response, even an
                            // empty one; result 201 hides it.
                            ac_more_rl.setVisibility(View.VISIBLE);
                        }
                    } else if (ret.getRet() == 201) {
                        ac_more_rl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });

    }

    //listview  评论 列表。
    public void initlistdata(Long t) {
        ActionModel model = new ActionModel();
        // t is the cursor: the current time for a first page, or the last row's time when loading
        // more.
        Call<Ret> call = model.requestActionCommentList(aid, t);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response,
                                   Retrofit retrofitInstance) {
                finishSwipeToLoadLayout();
                Ret ret = response.body();
                if (null != ret && 200 == ret.getRet()) {
                    List<ActItemCommentBean.DataEntity> temp =
                            (List<ActItemCommentBean.DataEntity>) ret.getData();
                    // An empty or null page changes neither the list nor time; the adapter is
                    // still notified.
                    if (temp != null && temp.size() > 0){
                        if (mFlat == LOAD_REFRESH) {
                            list.clear();
                        }
                        list.addAll(temp);
                        // The cursor becomes the last row's time. After a refresh returns ten
                        // rows, time holds row ten's time and the next onLoadMore asks for
                        // comments from there.
                        time = list.get(list.size() - 1).getTime();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A missing body or any non-200 result is reported as no more messages,
                    // whether refreshing or loading more.
                    Toast.makeText(ActionDetailActivity.this, "没有更多留言", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                finishSwipeToLoadLayout();
            }
        });

    }

    // 点赞 请求。
    private void dianzan() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Id", aid);
        map.put("UserId", UserId);
        map.put("AuthToken", AuthToken);
        ActionModel model = new ActionModel();
        // On 200 the response data is the new like count as a JSON primitive, shown in the header
        // format initdata uses; other results show the server's message, and failures are silent.
        Call<Ret> call = model.requestDianZan(aid, UserId, AuthToken);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response,
                                   Retrofit retrofitInstance) {
                Ret ret = response.body();
                if (null != ret) {
                    if (200 == ret.getRet()) {
                        JsonPrimitive data = (JsonPrimitive) ret.getData();
                        ac_supportNum.setText("\n" + data.getAsInt());
                    } else {
                        toast(ret.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ac_btn_mes:// 留言
                intent = new Intent(this, LeaveMessageActivity.class);
                intent.putExtra("ActivityId", aid);
                // ToUser is empty here, while a reply from the comment popup passes the comment
                // author's id.
                intent.putExtra("ToUser", "");
                startActivity(intent);
                break;
            case R.id.ac_btn_apply:// 马上报名
                intent = new Intent(this, ApplyActivity.class);
                intent.putExtra("ActivityId", aid);
                startActivity(intent);
                break;
            case R.id.include_iv_back:
                // When the home screen is not flagged as shown, back opens Myactivity with a slide
                // transition instead of finishing this activity.
                if (!App.IS_HOME_SHOW) {
                    intent = new Intent(this,Myactivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
                }else {
                    finish();
                }
                break;
            case R.id.ac_more_rl:
                intent = new Intent(ActionDetailActivity.this,
                        ActEnrollListActivity.class);
                intent.putExtra("ActivityId", aid);
                // The enroll list receives the string "true" or "false" telling whether the
                // current user started this activity.
                if (UserId.equals(OriginId)) {
                    intent.putExtra("flag", "true");// 标示为 当前 用户 的活动。
                } else {
                    intent.putExtra("flag", "false");
                }
                startActivity(intent);
                break;
            case R.id.ac_zan_support:// 点赞
                dianzan();
                break;
            case R.id.include_sandian:
                // 显示更多菜单 popupwindow。
                GoReport.getPopupWindow(this, new GoReport.PopopWindowCallBack() {
                    @Override
                    public void initPopupWindowSuccess(View contentView, PopupWindow popupWindow) {
                        // dip2px turns -135 dp into pixels to shift the menu left of the icon; the
                        // vertical offset of 30 is in pixels.
                        popupWindow.showAsDropDown(include_sandian,
                                DpAndPx.dip2px(ActionDetailActivity.this, -135f), 30);
                        tv_report = (TextView) contentView.findViewById(R.id.tv_report);
                        // For the originator the single menu entry becomes delete, guarded by a
                        // confirmation dialog; for everyone else it opens the report dialog for
                        // this activity.
                        if (UserId.equals(OriginId)) {
                            tv_report.setText("删除");
                        }
                        tv_report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!UserId.equals(OriginId)) {
                                    GoReport.ReportDialog(ActionDetailActivity.this, aid, 1);
                                } else {
                                    AlertDialog dialog = new AlertDialog.Builder(ActionDetailActivity.this)
                                            .setMessage("确认删除此活动")
                                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    deleteAction();
                                                }
                                            }).setNegativeButton("取消", null).create();
                                    dialog.show();
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Asks the server to delete this activity and toasts its message if a body comes back; the
     * screen stays open and failures are silent.
     */
    private void deleteAction() {
        ActionModel model = new ActionModel();
        Call<Ret> call = model.deleteAction(user_id, auth_token, aid);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofitInstance) {
                Ret ret = response.body();
                if (null != ret) {
                    toast(ret.getMessage(), Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Reloads the details, enrollee avatars and the first comment page, each with the current
        // time as cursor, and every callback sees refresh mode.
        mFlat = LOAD_REFRESH;
        initdata();
        initmoredata(new Date().getTime());
        initlistdata(new Date().getTime());
    }

    @Override
    public void onLoadMore() {
        // Appends the page that follows the last loaded comment, using time as the cursor.
        mFlat = LOAD_MORE;
        initlistdata(time);
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the back icon in onClick.
        if (!App.IS_HOME_SHOW) {
            Intent intent = new Intent(this,Myactivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
        }else {
            finish();
        }
    }

}
