/*
 * Shows one question with its asker's details and a paged list of answers fetched from a remote
 * service. Each onResume runs autoRefresh, which loads the question header and then the answer
 * list, whether or not the header call succeeds. Swipe refresh and load-more call the same
 * answer-list request. They share mFlat, which decides replace-or-append and which spinner to
 * stop, and endTime, which is the paging cursor. When the header carries a best answer, that
 * answer is kept in mBestDataEntity and put back at the top on every refresh. Leaving by back
 * press or the back icon returns supportNum and position to the caller as the activity result.
 */
package com.miritor.nutriliteau.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ListKnowDetailAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.KnowDetailListBean;
import com.miritor.nutriliteau.tools.GoReport;
import com.miritor.nutriliteau.tools.GoSupport;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.AttentionFragment;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click, scroll, item-click, refresh and load-more listener, so every callback is
 * dispatched through the methods below rather than separate listener objects.
 */
public class KnowDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private Activity mActivity = this;
    private Context mContext = this;

    View foot_know_detail;

    LinearLayout know_head_ll;
    //-------------------用户信息---------------------
    private View in_know_detail_userinfo;
    private View in_head;
    private TextView tv_Nickname;
    private TextView tv_Time;
    private TextView tv_City;
    private SimpleDraweeView ivHeadPortrait;
    private ImageView ivSexFemale;

    //-------------------问题内容-----------------------
    private TextView tvQuestion;
    private TextView tvQuizeDesc;
    private TextView tv_Type;
    private TextView tv_Reward;

    //-------------------回复内容-----------------------
    private TextView tv_AnswerNum;
    private TextView tv_Support;
    private String supportNum;
    private LinearLayout ll_Support;

    private ProgressBar loading;
    private ImageView topRightPunctuateZSZ;
    private PopupWindow popupWindow;
    private ImageView topLeftBackZSZ;


    /**
     * Static, so every instance of this activity shares it. Opening another question detail
     * overwrites the id that this screen's later requests, support taps and report dialogs use.
     */
    private static String mID;
    private String userId;
    /**
     * Row position handed in by the caller. It is only echoed back in the result intent so the
     * caller can find the row whose support count changed.
     */
    private int position;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView lvKnowDetail;
    private TextView tvComment;
    private ListKnowDetailAdapter adapter;
    private KnowDetailListBean mKnowDetailListBean;
    /**
     * The same list object is given to the adapter in initView. It must be changed in place and
     * followed by notifyDataSetChanged, never reassigned.
     */
    private List<KnowDetailListBean.DataEntity> mArrayDetailList = new ArrayList<>();
    /**
     * Created once and never reset. After a header response sets isBestAnswer, every later refresh
     * re-inserts this entry at the top of the list.
     */
    private KnowDetailListBean.DataEntity mBestDataEntity = new KnowDetailListBean.DataEntity();

    private final int LOAD_REFRESH = 1;      // 刷新回答列表
    private final int LOAD_MORE = 2;         // 加载更多回答
    /**
     * Read by getAnswerList to choose between clearing and appending. Read by
     * finishSwipeToLoadLayout to choose between stopping the refresh and the load-more indicator.
     */
    private int mFlat = LOAD_REFRESH;
    /**
     * Unix time in seconds, sent as the endtime query parameter. It starts 300 seconds ahead of
     * now, so with now = 1,000,000 the first request sends 1,000,300. After each non-empty page it
     * becomes the Time of the last loaded answer.
     */
    private long endTime;

    /**
     * 创建View
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_know_detail);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoRefresh();
        // The cursor is reset after autoRefresh is started. getAnswerList reads endTime only when
        // it builds its URL inside the header callback.
        endTime = (System.currentTimeMillis() / 1000) + 300;
    }

    private void initView() {

        Intent getIntent = getIntent();
        // The starting intent must carry extras with "id" and "position". With no extras,
        // getExtras() returns null and this line throws.
        mID = getIntent.getExtras().getString("id");
        position = getIntent.getExtras().getInt("position");

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        lvKnowDetail = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        endTime = (System.currentTimeMillis() / 1000) + 300;

        loading = (ProgressBar) findViewById(R.id.pb_attentionD_loading);

        // The header is inflated without a parent and added as the list's first row. Adapter rows
        // therefore sit one position later in list callbacks, which onItemClick corrects for.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_view_know_detail, null);
        know_head_ll = (LinearLayout) headView.findViewById(R.id.know_head_ll);
        foot_know_detail = LayoutInflater.from(this).inflate(R.layout.footer_view_my_publish, null);

        tvQuestion = (TextView) headView.findViewById(R.id.tvQuestion);
        tv_Type = (TextView) headView.findViewById(R.id.tv_Type);
        tv_Reward = (TextView) headView.findViewById(R.id.tv_Reward);
        tvQuizeDesc = (TextView) headView.findViewById(R.id.tvQuestion_desc);


        // Added before setAdapter, because older Android versions reject addHeaderView once an
        // adapter is set.
        lvKnowDetail.addHeaderView(headView);
        adapter = new ListKnowDetailAdapter(this, mArrayDetailList);
        lvKnowDetail.setAdapter(adapter);

        //-----------------------用户信息---------------------
        in_know_detail_userinfo = findViewById(R.id.in_know_detail_userinfo);
        tv_Nickname = (TextView) in_know_detail_userinfo.findViewById(R.id.tv_Nickname);
        tv_Time = (TextView) in_know_detail_userinfo.findViewById(R.id.tv_Time);
        tv_City = (TextView) in_know_detail_userinfo.findViewById(R.id.tv_City);

        in_head = in_know_detail_userinfo.findViewById(R.id.in_head);
        ivHeadPortrait = (SimpleDraweeView) in_head.findViewById(R.id.ivHeadPortrait);
        ivSexFemale = (ImageView) in_head.findViewById(R.id.ivSexFemale);
        //-----------------------answer info------------------------------
        View in_know_detail_discuss = findViewById(R.id.in_know_detail_discuss);
        tv_AnswerNum = (TextView) in_know_detail_discuss.findViewById(R.id.tv_AnswerNum);
        tv_Support = (TextView) in_know_detail_discuss.findViewById(R.id.tv_Support);
        ll_Support = (LinearLayout) in_know_detail_discuss.findViewById(R.id.ll_Support);

        topLeftBackZSZ = (ImageView) findViewById(R.id.topLeftBackZSZ);

        topRightPunctuateZSZ = (ImageView) findViewById(R.id.topRightPunctuateZSZ);
        topRightPunctuateZSZ.setVisibility(View.VISIBLE);
        getPopupWindow();

        tvComment = (TextView) findViewById(R.id.tvPushComment);
        tvComment.setOnClickListener(this);
    }

    private void initListener() {
        topRightPunctuateZSZ.setOnClickListener(this);
        lvKnowDetail.setOnScrollListener(this);
        lvKnowDetail.setOnItemClickListener(this);
        foot_know_detail.setOnClickListener(this);
        know_head_ll.setOnClickListener(this);
        ll_Support.setOnClickListener(this);
        topLeftBackZSZ.setOnClickListener(this);
        ivHeadPortrait.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Opens the answer editor for this question. The new answer appears after the editor
            // closes, when onResume refreshes.
            case R.id.tvPushComment:
                Intent intent = new Intent(mActivity, KnowQuizAnswerActivity.class);
                intent.putExtra("id", mID);
                startActivity(intent);
                break;
            case R.id.add_my_public:
                intent = new Intent(this, QuizKindActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_Support:
                // Clicking stays disabled until one of the two callbacks runs, so repeated taps
                // cannot send overlapping support requests. Both paths re-enable it.
                ll_Support.setClickable(false);
                GoSupport.GoKnowQuestionSupport(mActivity, mID, new GoSupport.SupportCallBack() {
                    @Override
                    public void supportSuccessNum(String supportNum) {
                        // Stored in the field so the updated count is what back navigation returns
                        // to the caller.
                        KnowDetailActivity.this.supportNum = supportNum;
                        tv_Support.setText(supportNum);
                        ll_Support.setClickable(true);
                    }

                    @Override
                    public void supportFailNum() {
                        ll_Support.setClickable(true);
                    }
                });
                break;
            case R.id.ivHeadPortrait:
                // userId is set only by a successful header parse. Before that, tapping the avatar
                // does nothing.
                if(userId != null && !"".equals(userId)){
                    Intent intent1 = new Intent(this, SearchUserToDetailActivity.class);
                    intent1.putExtra("id", userId);
                    startActivity(intent1);
                }
                break;
            case R.id.topLeftBackZSZ:
                // This intent only carries result extras to setResult. The named class is not
                // started.
                Intent intent1 = new Intent(mActivity, AttentionFragment.class);
                intent1.putExtra("supportNum", supportNum);
                intent1.putExtra("position", position);
                setResult(RESULT_OK, intent1);
                finish();
                break;
            case R.id.topRightPunctuateZSZ:
                showReport();
                break;
            default:
                break;
        }
    }

    private void showReport() {
        //显示举报框
        GoReport.getPopupWindow(mActivity, new GoReport.PopopWindowCallBack() {
            @Override
            public void initPopupWindowSuccess(View contentView, final PopupWindow popupWindow) {

                SharedPreferences preferences = mActivity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                // Drops the popup below the menu icon, shifted 135 dp to the left and 30 px down.
                popupWindow.showAsDropDown(topRightPunctuateZSZ, DpAndPx.dip2px(mActivity, -135), 30);

                TextView tv_report = (TextView) contentView.findViewById(R.id.tv_report);
                tv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        GoReport.ReportDialog(mActivity, mID, 2);
                    }
                });

                TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);

                // Delete is offered only when the question's author id equals the "ID" stored in
                // the "UserInfo" preferences. While the header is unloaded, userId is null and
                // delete stays hidden.
                if(userId != null && userId.equals(preferences.getString("ID",""))){
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            GoReport.DeleteDialog(mActivity,mID,"http://203.0.113.10:8080/v1/know/deletequestion");
                        }
                    });
                }else{
                    tv_delete.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mActivity, AttentionFragment.class);
        intent.putExtra("supportNum", supportNum);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Dismisses any existing popup before building a new one, so an old window is not left showing
     * once the field is replaced.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            initPopupWindow();
        } else {
            initPopupWindow();
        }
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_report, null);

        // Focusable, outside-touchable and given a background drawable, so a tap outside the
        // window dismisses it. Older Android versions need the background for that to work.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }


    private void autoRefresh() {
        // Forces refresh mode, so the answer list replaces the current rows and the refresh
        // spinner is the one that stops.
        mFlat = LOAD_REFRESH;
        // Posted so setRefreshing runs after the layout has been attached and measured, rather
        // than during onResume.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        String url = "http://203.0.113.10:8080/v1/know/getinfo?id=" + mID;
        // All three outcomes continue to getAnswerList, so answers still load when the header
        // request fails or returns nothing.
        VolleyUtil.requestJSONObject(mContext, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                parseHeaderInfo(json.toString());
                getAnswerList();
            }

            @Override
            public void noData() {
                getAnswerList();
            }

            @Override
            public void fail(String msg) {
                getAnswerList();
            }
        });
    }

    /**
     * Runs only when Ret is "200" and Data is present. Any exception, such as a non-numeric Time,
     * skips the remaining fields, but views already filled keep their new values.
     */
    protected void parseHeaderInfo(String json) {

        String ret = JsonUtil.getJsonValueByKey(json, "Ret");
        String data = JsonUtil.getJsonValueByKey(json, "Data");
        Logger.e(data);
        try {
            if ("200".equals(ret) && data != null) {
                JSONObject jo = new JSONObject(data);
                userId = JsonUtil.getJsonValueByKey2(jo, "UserId");
                String userImage = JsonUtil.getJsonValueByKey2(jo, "ImageUrl");
                String nickName = JsonUtil.getJsonValueByKey2(jo, "Nickname");
                // The avatar URL is the upload base path with the returned ImageUrl appended
                // directly.
                ivHeadPortrait.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/"+userImage));
                String province = JsonUtil.getJsonValueByKey2(jo, "Provice");
                String city = JsonUtil.getJsonValueByKey2(jo, "City");
                // Province "A" and city "B" display as "A-B".
                tv_City.setText(province + "-" + city);
                tv_Nickname.setText(nickName);
                String sex01 = JsonUtil.getJsonValueByKey2(jo, "Sex");
                // Only "1" selects the man icon. Any other value, including a missing one, shows
                // the female icon.
                if ("1".equals(sex01)) {
                    ivSexFemale.setImageResource(R.drawable.man);
                } else {
                    ivSexFemale.setImageResource(R.drawable.female);
                }
                // This local shadows the field of the same name. The header count is only
                // displayed, and the value returned to the caller changes only after a support
                // tap.
                String supportNum = JsonUtil.getJsonValueByKey2(jo, "SupportNum");
                tv_Support.setText(supportNum);
                String type = JsonUtil.getJsonValueByKey2(jo, "Type");
                // Codes 1 to 3 map to labels. Any other value leaves the label unchanged.
                if ("1".equals(type)) {
                    tv_Type.setText("减脂");
                } else if ("2".equals(type)) {
                    tv_Type.setText("增肌");
                } else if ("3".equals(type)) {
                    tv_Type.setText("塑身");
                }
                tvQuestion.setText(JsonUtil.getJsonValueByKey(data, "Question"));
                String desc = JsonUtil.getJsonValueByKey(data, "QuesDesc");
                // "".equals(null) is false, so a null description fails the second test and the
                // view is hidden.
                if(!"".equals(desc)&&desc!=null){
                    tvQuizeDesc.setVisibility(View.VISIBLE);
                    tvQuizeDesc.setText(JsonUtil.getJsonValueByKey(data, "QuesDesc"));
                }else{
                    tvQuizeDesc.setVisibility(View.GONE);
                }

                tv_Reward.setText("" + JsonUtil.getJsonValueByKey(data, "Reward"));
                long time = Long.parseLong(JsonUtil.getJsonValueByKey(data, "Time"));
                // Time is in seconds, so it is converted to milliseconds and shown as hour and
                // minute in the device time zone. In UTC, 3600 displays as 01:00.
                String date = new SimpleDateFormat("HH:mm").format(new Date(time * 1000));
                tv_Time.setText(date);
                tv_AnswerNum.setText(JsonUtil.getJsonValueByKey(data, "AnswerNum"));

                String best = JsonUtil.getJsonValueByKey(data, "BestAnswer");
                // The best answer's nickname, province and city are copied from the question
                // asker's values parsed above, not read from answer fields.
                if (!"".equals(best)) {
                    mBestDataEntity.setNickname(nickName);
                    mBestDataEntity.setProvice(province);
                    mBestDataEntity.setCity(city);
                    String content = JsonUtil.getJsonValueByKey(data, "AnswerContent");
                    mBestDataEntity.isBestAnswer = true;
                    mBestDataEntity.setAnswerId(best);
                    mBestDataEntity.setAnswer(content);
                    String image = JsonUtil.getJsonValueByKey(data, "AnswerImage");
                    mBestDataEntity.setImageUrl(image);
                    // A missing or non-numeric AnswerSupportNum or AnswerReward throws here. The
                    // list is then left unchanged, although isBestAnswer has already been set to
                    // true.
                    int zan = Integer.parseInt(JsonUtil.getJsonValueByKey(data, "AnswerSupportNum"));
                    mBestDataEntity.setSupportNum(zan);
                    int AnswerReward = Integer.parseInt(JsonUtil.getJsonValueByKey(data, "AnswerReward"));
                    mBestDataEntity.setReward(AnswerReward);
                    // The list temporarily holds only the best answer until getAnswerList's
                    // response replaces or extends it.
                    mArrayDetailList.clear();
                    mArrayDetailList.add(0, mBestDataEntity);
                    adapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One request serves both refresh and load-more. The current endTime and the mode stored in
     * mFlat decide which page is fetched and how it is merged.
     */
    private void getAnswerList() {
        String url = "http://203.0.113.10:8080/v1/know/answerlist" + "?id=" + mID + "&endtime=" + endTime;
        VolleyUtil.requestJSONObject(mContext, url, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {

                // The spinner is stopped before parsing, so it ends even when the payload is
                // rejected or parsing throws.
                finishSwipeToLoadLayout();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(json.toString(), "Data");

                try {
                    if ("200".equals(ret) && data != null) {

                        Gson gson = new Gson();
                        mKnowDetailListBean = gson.fromJson(json.toString(), KnowDetailListBean.class);
                        List<KnowDetailListBean.DataEntity> list = mKnowDetailListBean.getData();
                        // An empty page changes neither the list nor endTime. Repeated load-more
                        // at the end keeps sending the same cursor.
                        if (list != null && list.size() > 0) {
                            // A refresh replaces the rows, putting the best answer first when one
                            // exists. A load-more appends after what is already shown.
                            if (mFlat == LOAD_REFRESH) {
                                mArrayDetailList.clear();
                                if (null != mBestDataEntity && mBestDataEntity.isBestAnswer) {
                                    mArrayDetailList.add(mBestDataEntity);
                                }
                            }
                            mArrayDetailList.addAll(list);
                            // The last element always comes from the page just added. If that
                            // answer's Time is 5000, the next load-more sends endtime=5000.
                            endTime = mArrayDetailList.get(mArrayDetailList.size() - 1).getTime();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.d("KnowDetailActivity", message);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
            }

            @Override
            public void fail(String msg) {
                finishSwipeToLoadLayout();
            }
        });
    }

    private void finishSwipeToLoadLayout() {
        // The initial progress bar is hidden on the first finish and the field is nulled, so later
        // finishes skip it.
        if (loading != null) {
            loading.setVisibility(View.GONE);
            loading = null;
        }
        if (mFlat == LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onRefresh() {
        mFlat = LOAD_REFRESH;
        // Pull-to-refresh restarts paging from the current time plus 300 seconds.
        endTime = (System.currentTimeMillis() / 1000) + 300;
        getAnswerList();
    }

    @Override
    public void onLoadMore() {
        // Keeps the endTime left by the previous page, so the request continues from the last
        // loaded answer.
        mFlat = LOAD_MORE;
        getAnswerList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, KnowDetailPageActivity.class);
        // The live ArrayList is passed, which is Serializable. The extra can be written only if
        // each DataEntity is serializable too.
        intent.putExtra("answer_list", (Serializable) mArrayDetailList);
        // Subtracts one for the header row, so the index points into mArrayDetailList.
        intent.putExtra("answer_selected", position - 1);
        intent.putExtra("question_id", mID);
        intent.putExtra("question_user_id", userId);
        startActivity(intent);
    }
}
