/*
 * Shows one activity's detail screen: a header with the activity's information and enrollee
 * avatars, with a paged list of comments below it. The "ActivityId" extra drives three GET
 * requests (details, enrollees and comments), and their callbacks fill the header views and the
 * shared comment list behind the adapter. The detail response also sets OriginId, which decides
 * whether the user counts as the originator for comment actions, the enrollee screen and the
 * report-or-delete menu. Comments page by sending the last loaded comment's time as endtime, and
 * mFlat tells the one-second FinishRefresh task which indicator to stop.
 */
package com.miritor.nutriliteau.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ActItemCommentAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.ActItemBean;
import com.miritor.nutriliteau.bean.ActItemCommentBean;
import com.miritor.nutriliteau.bean.ActItemCommentBean.DataEntity;
import com.miritor.nutriliteau.bean.ActItemEnrollBean;
import com.miritor.nutriliteau.tools.GoReport;
import com.miritor.nutriliteau.utils.CustomFormatTimeUtil;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.utils.ImageLoadUtils;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.CircleImageView;
import com.miritor.nutriliteau.view.MyDialog;
import com.miritor.nutriliteau.widget.ligthlistview.LigthListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情页
 */
public class AendoulistitemActivity extends BaseActivity implements OnClickListener, LigthListView.ILigthListViewListener{

    /**
     * UserId and AuthToken come from the "UserInfo" preferences, with "0" as the default. OriginId
     * stays null until the detail request succeeds, so until then UserId.equals(OriginId) is false
     * and the user is handled as a non-originator.
     */
    String AuthToken,OriginId,UserId;
    private MyDialog myDialog;
    TextView ac_toptitle,ac_name,ac_starttime,ac_endtime,ac_addr,ac_create,ac_content,ac_enroll,ac_supportNum;
    ActItemBean aib;
    ActItemCommentBean commentBean;
    /**
     * Comment items behind the adapter. A refresh load replaces the list and a load-more appends
     * to it. The item click code and delcomment index it with the list position minus 2.
     */
    List<DataEntity> list;
    ImageView ac_img,include_sandian;
    RelativeLayout ac_more_rl;
    private Button btnApply, btnMsg;
    private String aid;
    private View headView;
    private LigthListView listView;
    private ActItemCommentAdapter adapter;
    /**
     * Paging cursor holding the time of the last comment in list, which onLoadMore sends as
     * endtime for the next page. It stays null until a non-empty page arrives, and it keeps its
     * old value when a page comes back empty.
     */
    public Long time;
    ImageView back;
    private PopupWindow popupWindow;
    private LinearLayout popup_ll;
    private PopupWindow pop = null;
    /**
     * View ids of the avatar slots inside the header row ac_cen, in child order. The i-th enrollee
     * returned by initmoredata is drawn into the view whose id is ids[i].
     */
    private int ids[];
     private SharedPreferences sharedPreferences;
     private TextView tv_report;
    /**
     * Set by onRefresh and onLoadMore and read by FinishRefresh to choose which list indicator to
     * stop.
     */
    private int mFlat=1;//1：刷新，2：加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aendoulistitem);
        // This id is part of every request URL or parameter map and is passed to every screen
        // started from here.
        aid = getIntent().getStringExtra("ActivityId");
        sharedPreferences = getSharedPreferences("UserInfo", 0);
        UserId = sharedPreferences.getString("ID", "0");
        AuthToken = sharedPreferences.getString("AuthToken", "0");
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
        initdata();
        // Both first loads use the current time as endtime and mode 1, so they fetch the first
        // page and replace any existing data.
        initmoredata(new Date().getTime(),1);
        initlistdata(new Date().getTime(),1);
        initview();
        initlisten();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page of comments each time the screen comes forward, so a message
        // posted in LeaveMessageActivity shows on return. On first launch this runs in addition to
        // the call in onCreate.
        initlistdata(new Date().getTime(), 1);
    }

    //控件初始化
    public void initview(){
        back = (ImageView)findViewById(R.id.include_iv_back);
        ac_toptitle = (TextView) findViewById(R.id.inclued_tv_title);
        ac_toptitle.setVisibility(View.VISIBLE);
        Button btnSend = (Button)findViewById(R.id.include_send);
        btnSend.setVisibility(View.GONE);
        include_sandian=(ImageView)findViewById(R.id.include_sandian);
        include_sandian.setVisibility(View.VISIBLE);
        // The head layout is inflated on its own and added as a list header so that it scrolls
        // together with the comments; its views are looked up through headView, not the activity.
        headView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.list_act_item_comment_head,null);
        ac_img = (ImageView) headView.findViewById(R.id.ac_img);
        ac_name = (TextView) headView.findViewById(R.id.ac_name);
        ac_starttime = (TextView) headView.findViewById(R.id.ac_starttime);
        ac_endtime = (TextView) headView.findViewById(R.id.ac_endtime);
        ac_addr = (TextView) headView.findViewById(R.id.ac_addr);
        ac_create = (TextView) headView.findViewById(R.id.ac_create);
        ac_content = (TextView) headView.findViewById(R.id.ac_content);
        ac_enroll = (TextView) headView.findViewById(R.id.ac_enroll);
        ac_supportNum = (TextView) headView.findViewById(R.id.ac_zan_support);
        RelativeLayout ac_cen = (RelativeLayout) headView.findViewById(R.id.ac_cen);

        // The slots are collected once here, so initmoredata can address the avatars by index
        // instead of by separate fields.
        ids = new int[ac_cen.getChildCount()];
        for (int i = 0; i < ac_cen.getChildCount(); i++) {
            ids[i] = ac_cen.getChildAt(i).getId();
        }

        ac_more_rl = (RelativeLayout) headView.findViewById(R.id.ac_more_rl);
        btnApply = (Button)findViewById(R.id.ac_btn_apply);
        btnMsg = (Button)findViewById(R.id.ac_btn_mes);
        back.setOnClickListener(this);
        listView = (LigthListView) findViewById(R.id.ac_listview);
        listView.addHeaderView(headView);
        adapter = new ActItemCommentAdapter(this);
        listView.setAdapter(adapter);
        // Turns on the pull-up footer and registers this activity, so list gestures call onRefresh
        // and onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String date = df.format(new Date(System.currentTimeMillis()));
        listView.setRefreshTime("今天" + date);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {
                // Position 1 is ignored and position p maps to list index p - 2; for example, a
                // tap at position 3 opens the menu for list.get(1). The two flags decide the
                // buttons: reply appears only for someone else's comment, and delete appears for
                // the user's own comments and, for the originator, for every comment.
                if (position != 1) {
                    if (UserId.equals(OriginId)) {
                        //是该活动的发起人
                        if (UserId.equals(list.get(position - 2).getUserId())) {
                            //自己的留言：只可删除
                            initpop(list.get(position - 2).getId(), position, false, true);
                        } else {
                            //别人的留言：可回复、可删除
                            initpop(list.get(position - 2).getId(), position, true, true);
                        }
                    } else {
                        //不是该活动的发起人
                        if (list.get(position - 2).getUserId().equals(UserId)) {
                            //自己的留言：只可删除
                            initpop(list.get(position - 2).getId(), position, false, true);
                        } else {
                            //别人的留言：只可回复
                            initpop(list.get(position - 2).getId(), position, true, false);
                        }
                    }
                }
            }
        });
    }

    //弹出框初始化
    public void initpop(String id,int position,boolean commentFlat,boolean delecFlat){
        View inflate = this.getLayoutInflater().inflate(R.layout.activity_aendoulistitem, null);
        // A new PopupWindow is built on every tap, full width and as tall as its content. The
        // background drawable together with focusable and outside-touchable lets a touch outside
        // the window close it.
        pop = new PopupWindow(this);
        View view = this.getLayoutInflater().inflate(R.layout.popup_del, null);
        popup_ll = (LinearLayout) view.findViewById(R.id.popup_ll);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.pop_rl);
        Button comment = (Button) view.findViewById(R.id.pop_comment);
        Button del = (Button) view.findViewById(R.id.pop__del);
        Button cancel = (Button) view.findViewById(R.id.pop__cancel);
        // commentFlat and delecFlat only toggle button visibility; cancel is always shown.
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
        // A tap on the popup's root area closes it like cancel does; clearAnimation stops the
        // slide-in animation started on popup_ll.
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                popup_ll.clearAnimation();
            }
        });
        // Reply opens the message screen with ToUser set to the tapped comment's author. The
        // general message button in onClick sends an empty ToUser instead.
        comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent(AendoulistitemActivity.this, LeaveMessageActivity.class);
                intent.putExtra("ActivityId",aid);
                intent.putExtra("ToUser", list.get(position - 2).getUserId());
                startActivity(intent);
            }
        });
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the popup closes, and the popup closes at once without
                // waiting for the server's answer.
                delcomment(id,position);
                pop.dismiss();
                popup_ll.clearAnimation();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                popup_ll.clearAnimation();
            }
        });
        // The slide-in animation is started on the content first, then the window is shown at the
        // bottom of the screen, using listView as the anchor for its window token.
        popup_ll.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));
        pop.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Deletes one comment by id with the stored credentials. It uses method code 1 with a
     * parameter map, unlike the 0 and null used by the loading requests.
     */
    private void delcomment(String id,int position){
        HashMap<String, Object> map = new HashMap<>();
        map.put("Id",id);
        map.put("UserId",UserId);
        map.put("AuthToken",AuthToken);
        // position is copied into a final local so the anonymous callback can read it.
        final int position1=position;
        String url = "http://203.0.113.10:8080/v1/activity/deleteactivityc";
        VolleyUtil.requestJSONObject(this, url, map, 1, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                // Only Ret "200" removes the item, at index position - 2 to match the click
                // mapping. The adapter gets the list again on every success, and noData and fail
                // leave the list untouched.
                if (ret.equals("200")) {
                    list.remove(position1 - 2);
                }
                adapter.setList(list, false);
            }
            @Override
            public void noData() {
            }
            @Override
            public void fail(String msg) {
            }
        });
    }

    //控件监听初始化
    public void initlisten(){
        btnApply.setOnClickListener(this);
        btnMsg.setOnClickListener(this);
        ac_more_rl.setOnClickListener(this);
        ac_supportNum.setOnClickListener(this);
        include_sandian.setOnClickListener(this);
    }

    //网络数据请求>>>初始化活动详情页面信息
    public void initdata(){
        // Fetches the activity details. Every callback path dismisses myDialog, whether the
        // request succeeds, returns no data or fails.
        String url = "http://203.0.113.10:8080/v1/activity/getinfo?id="+aid;
        VolleyUtil.requestJSONObject(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                myDialog.dismiss();
                try {
                    String ret = json.getString("Ret");
                    // Any Ret other than "200" leaves the header empty. A missing Ret or Data key
                    // throws JSONException, which is only logged.
                    if (ret.equals("200")) {
                        String result = json.getString("Data");
                        Gson gson = new Gson();
                        aib = gson.fromJson(result, ActItemBean.class);
                        System.out.println(aib.toString());
                        ac_toptitle.setText("");
                        // The image URL is the upload base plus the bean's ImageUrl, with upload1
                        // as the placeholder drawable.
                        ImageLoadUtils.displayImage(AendoulistitemActivity.this,
                                "http://203.0.113.10:8088/upload/" + aib.getImageUrl(),
                                R.drawable.upload1, ac_img);
                        ac_name.setText("活动名称：      " + aib.getName());
                        // The start time is taken from getCreated and the end time from
                        // getUpdated, both formatted by CustomFormatTimeUtil.GreeknFormat.
                        ac_starttime.setText("开始时间：      " + CustomFormatTimeUtil.GreeknFormat(aib.getCreated()));
                        ac_endtime.setText("结束时间：      " + CustomFormatTimeUtil.GreeknFormat(aib.getUpdated()));
                        ac_addr.setText("活动地点：      " + aib.getAddress());
                        ac_create.setText("\n发起人：          " + aib.getOriginator());
                        ac_content.setText("活动简介：" + aib.getDescription());
                        ac_enroll.setText("报名：" + aib.getEnrollNum() + "人");
                        ac_supportNum.setText("\n" + aib.getSupportNum());
                        // OriginId is assigned here and nowhere else, and every originator check
                        // in this class depends on it.
                        OriginId = aib.getOriginId();
                    }
                } catch (JSONException e) {
                    //提示json解析异常
                    e.printStackTrace();
                    System.out.println("json解析异常");
                }
            }
            @Override
            public void noData() {
                myDialog.dismiss();
            }
            @Override
            public void fail(String msg) {
                myDialog.dismiss();
            }
        });
    }

    //网络数据请求>>>初始化活动详情页报名人头像
    public void initmoredata(Long t,final Integer flag){
        // Requests enrollees up to endtime t. Every caller in this class passes flag 1.
        String url = "http://203.0.113.10:8080/v1/activity/enrolllist?id=" + aid+"&endtime="+t;
        VolleyUtil.requestJSONObject(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                Gson gson = new Gson();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                if (ret.equals("200")) {
                    ActItemEnrollBean enroll = gson.fromJson(json.toString(), ActItemEnrollBean.class);
                    // With flag 1, enrollee i has its image loaded into view ids[i], which is then
                    // made visible; slots without an enrollee keep their layout visibility. The
                    // more row turns visible even when Data is empty.
                    if (flag == 1) {
                        if (enroll.getData().size() > 0) {
                            for (int i = 0; i < enroll.getData().size(); i++) {
                                ImageLoadUtils.displayImage(AendoulistitemActivity.this,
                                        "http://203.0.113.10:8088/upload/" + enroll.getData().get(i).getImageUrl(),
                                        R.drawable.upload2, ((ImageView) headView.findViewById(ids[i])));
                                ((CircleImageView) headView.findViewById(ids[i])).setVisibility(View.VISIBLE);
                            }
                        }
                        ac_more_rl.setVisibility(View.VISIBLE);
                    }
                } else if (ret.equals("201")) {
                    ac_more_rl.setVisibility(View.GONE);
                } else {
                    Toast.makeText(AendoulistitemActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void noData() {
            }
            @Override
            public void fail(String msg) {
            }
        });
    }

    //网络数据请求>>>初始化留言列表
    public void initlistdata(Long t,final Integer flag){
        // Requests one page of comments up to endtime t; flag 1 replaces the list and flag 2
        // appends to it.
        String url = "http://203.0.113.10:8080/v1/activity/commentlist?id=" + aid+"&endtime="+t;
        VolleyUtil.requestJSONObject(this, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                Gson gson = new Gson();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                if (ret.equals("200")) {
                    commentBean = gson.fromJson(json.toString(), ActItemCommentBean.class);
                    // For example, with 10 comments loaded, a load-more that returns 5 leaves 15
                    // in list and takes time from the 15th. A flag other than 1 or 2 keeps the old
                    // list.
                    if (flag == 1) {
                        list = commentBean.getData();
                    } else if (flag == 2) {
                        for (DataEntity item : commentBean.getData()) {
                            list.add(item);
                        }
                    }
                    // time moves only when list is non-empty, so an empty refresh keeps the
                    // previous cursor.
                    if (list.size() > 0) {
                        time = list.get(list.size() - 1).getTime();
                    }
                    adapter.setList(list, false);
                } else {
                    // Any non-200 Ret shows the "no more messages" toast, on a refresh as well as
                    // on a load-more.
                    Toast.makeText(AendoulistitemActivity.this, "暂无更多留言", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void noData() {
            }
            @Override
            public void fail(String msg) {
            }
        });
    }

    //点赞
    private void dianzan(){
        // Sends a like for this activity with the stored credentials. On Ret "200" the response's
        // Data is shown as the new count, with the same leading newline that initdata uses;
        // otherwise the server's Message is shown.
        HashMap<String, Object>map=new HashMap<>();
        map.put("Id",aid);
        map.put("UserId", UserId);
        map.put("AuthToken",AuthToken);
        String path="http://203.0.113.10:8080/v1/activity/support";
        VolleyUtil.requestJSONObject(this,path,map,1, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {

                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                if(ret.equals("200")){
                    ac_supportNum.setText("\n"+data);
                }else {
                    Toast.makeText(AendoulistitemActivity.this,message,Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void noData() {

            }
            @Override
            public void fail(String msg) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // One listener serves the back icon, the two bottom buttons, the more row, the like count
        // and the three-dot icon, and chooses the action by view id.
        switch (v.getId()) {
            case R.id.ac_btn_mes:
                Intent intent = new Intent(AendoulistitemActivity.this, LeaveMessageActivity.class);
                intent.putExtra("ActivityId",aid);
                // An empty ToUser opens the message screen for a general message rather than a
                // reply to one user.
                intent.putExtra("ToUser","");
                startActivity(intent);
                break;
            case R.id.ac_btn_apply:
                //报名
                Intent intent1 = new Intent(AendoulistitemActivity.this, ApplyActivity.class);
                intent1.putExtra("ActivityId",aid);
                startActivity(intent1);
                break;
            case R.id.include_iv_back:
                finish();
                break;
            case R.id.ac_more_rl:
                //查看更多当前项目报名参与者
                Intent it=new Intent(AendoulistitemActivity.this,ActEnrollListActivity.class);
                it.putExtra("ActivityId",aid);
                // The enrollee screen receives the originator check as the string "true" or
                // "false", not as a boolean.
                if (UserId.equals(OriginId)){
                    it.putExtra("flag","true");
                }else {
                    it.putExtra("flag","false");
                }
                startActivity(it);
                break;
            case R.id.ac_zan_support:
                //点赞
                dianzan();
                break;
            case R.id.include_sandian:

                // GoReport builds the menu popup and returns it through the callback. It is shown
                // below the three-dot icon, shifted 135dp left after conversion to pixels and 30
                // pixels down.
                GoReport.getPopupWindow(AendoulistitemActivity.this, new GoReport.PopopWindowCallBack() {
                    @Override
                    public void initPopupWindowSuccess(View contentView,
                                                       PopupWindow popupWindow) {
                        popupWindow.showAsDropDown(include_sandian, DpAndPx.dip2px(AendoulistitemActivity.this, -135), 30);

                        //举报（发起人为删除）
                        tv_report = (TextView) contentView
                                .findViewById(R.id.tv_report);
                        // The originator sees the same menu entry relabelled as delete. Everyone
                        // else keeps the report text, and tapping it opens GoReport.ReportDialog
                        // with this activity id and type 1.
                        if (UserId.equals(OriginId)){
                            tv_report.setText("删除");
                        }
                        tv_report.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (!UserId.equals(OriginId)) {
                                    GoReport.ReportDialog(AendoulistitemActivity.this,aid, 1);

                                } else {
                                    // Confirmation dialog for deleting the whole activity. The
                                    // custom layout is set on the dialog's window after show(),
                                    // and its title text is replaced.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AendoulistitemActivity.this);
                                    final View dialog = LayoutInflater.from(AendoulistitemActivity.this)
                                            .inflate(R.layout.dialog_report, null);
                                    final AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                    alertDialog.getWindow().setContentView(dialog);
                                    TextView tv_positive = (TextView) dialog.findViewById(R.id.tv_positive);
                                    TextView tv_negative = (TextView) dialog.findViewById(R.id.tv_negative);
                                    TextView tv_title = (TextView) dialog.findViewById(R.id.report_title);
                                    tv_title.setText("确认删除此活动？");
                                    tv_positive.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            HashMap<String, Object> map = new HashMap<String, Object>();
                                            // The credentials are read again here with "" as the
                                            // default, unlike the "0" default used when the fields
                                            // were filled.
                                            map.put("UserId", sharedPreferences.getString("ID", ""));
                                            map.put("Id", aid);
                                            map.put("AuthToken", sharedPreferences.getString("AuthToken", ""));

                                            final String path = "http://203.0.113.10:8080/v1/activity/deleteactivity";
                                            VolleyUtil.requestJSONObject(AendoulistitemActivity.this, path, map, 1, new VolleyUtil.IData() {
                                                @Override
                                                public void success(JSONObject json) {
                                                    String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                                                    String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                                                    String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");
                                                    try {
                                                        // On Ret "200" the response's Data is shown and the
                                                        // screen finishes. Any other Ret shows Message and
                                                        // keeps the screen open, fail shows a network error,
                                                        // and noData leaves the dialog open.
                                                        if ("200".equals(ret)) {
                                                            alertDialog.cancel();
                                                            Toast.makeText(AendoulistitemActivity.this, data, Toast.LENGTH_SHORT).show();
                                                            finish();
                                                        } else {
                                                            alertDialog.cancel();
                                                            Toast.makeText(AendoulistitemActivity.this, message, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                @Override
                                                public void noData() {
                                                }

                                                @Override
                                                public void fail(String msg) {
                                                    alertDialog.cancel();
                                                    Toast.makeText(AendoulistitemActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                        }
                                    });
                                    tv_negative.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.cancel();
                                        }
                                    });
                                }
                            }
                        });
                    }
                });

                break;
            default:
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A pull-down reloads the details, the enrollees and the first comment page, all with the
        // current time and mode 1, and then resets the refresh label.
        mFlat=1;
        initdata();
        initmoredata(new Date().getTime(),1);
        initlistdata(new Date().getTime(),1);
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String date = df.format(new Date(System.currentTimeMillis()));
        listView.setRefreshTime("今天" + date);
        // The indicator is stopped one second later by FinishRefresh, whether or not the three
        // requests have returned by then.
        new FinishRefresh().execute();
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // Load-more sends the time cursor left by the previous page, so the next page continues
        // from the last loaded comment.
        mFlat=2;
        initlistdata(time, 2);
        new FinishRefresh().execute();
    }

    //等待
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
        //结束刷新或加载
        @Override
        protected void onPostExecute(Void result) {
            if (mFlat==1){
                listView.stopRefresh();
            }
            if (mFlat==2){
                listView.stopLoadMore();
            }
        }
    }
}
