/*
 * Shows the public profile of a user picked from search and lets the signed-in user act on that
 * profile. onCreate reads the target id from the launching Intent and fires three independent
 * Volley requests: profile details, photo album, and the first page of published posts. The
 * profile callback stores the server-side id in mFriedID and only then starts the bind, blacklist
 * and follow status checks, since those URLs embed that id. The status flags it fills are read
 * each time the action popup is rebuilt, and each toggle action flips its flag only on a
 * successful reply. The post list pages by timestamp: refresh restarts the cursor and load-more
 * continues from the last item's time, with mFlat recording which gesture to finish.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.ListAttentionAdapter;
import com.miritor.nutriliteau.adapter.UserPhoneAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.UpdataUserinfoBean;
import com.miritor.nutriliteau.bean.UserPhotoBean;
import com.miritor.nutriliteau.eventbus.MyFragmentEvent;
import com.miritor.nutriliteau.tools.GoReport;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.utils.HorizontalListView;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.myself.MyFanceActivity;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索界面进入个人详情的activity
 */

public class SearchUserToDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private RelativeLayout rlTopBar;
    private ImageView ivBack, ivMore;
    private TextView tvTitle;
    private ImageView ivSex;
    private RelativeLayout rl_search_attention, rl_search_private_letter;
    private RelativeLayout rlCare, rlFance;
    private TextView tvAddress, tvGoodAt, tvMyText, tvCareNumber, tvCoach;
    /**
     * Backing list shared by reference with the ListAttentionAdapter, so it is changed in place
     * and then notifyDataSetChanged is called rather than replaced.
     */
    private List<AttentionBean> mMyPublishArrayList = new ArrayList<>();
    /**
     * Id from the launching Intent's "id" extra; used for the profile, album and post requests,
     * for chat, for reporting and for the care/fans screens.
     */
    private String mID;
    private ProgressBar loading;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private SimpleDraweeView ivHead;
    private View headView;
    private LinearLayout llHead;
    private HorizontalListView hListView;
    private ListAttentionAdapter adapter;
    private View popupView;
    private int popupWidth;
    private int popupHeight;
    private PopupWindow mPW;
    private TextView tvBlack, tvAccention, tvBand;
    /**
     * Relation flags, all false until isAccention, isBlack and isBand replies arrive; setMenu
     * picks each popup label from them and onClick picks add or cancel from them.
     */
    private boolean mIsAccention, mIsBlack, mIsBand;
    private int screenWidth;
    private UserPhoneAdapter userPhoneAdapter;
    private List<UserPhotoBean.DataEntity> photoEntityArrayList;
    private UserPhotoBean mPhotoBean;
    /**
     * Comma-joined list of every album image URL, built in getUserImage and passed whole to the
     * image viewer.
     */
    private String photoUrl = "";
    private String image_url, name;
    /**
     * Id taken from the profile response data rather than the Intent; the follow, blacklist and
     * bind requests all send this value, so it is null until getUserData succeeds.
     */
    String mFriedID;
    /**
     * Last parsed profile response; setMenu builds its menu only once this and its data are
     * non-null.
     */
    private UpdataUserinfoBean bean;
    /**
     * Album item click handler: it ignores the clicked position and always passes the full
     * photoUrl list to PickImageActivity under "myImage".
     */
    private AdapterView.OnItemClickListener hListOnItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(SearchUserToDetailActivity.this, PickImageActivity.class);
            intent.putExtra("myImage", photoUrl);
            startActivity(intent);
        }
    };
    /**
     * Paging cursor in seconds for the post list, sent as the "time" query parameter and replaced
     * by the last received item's time after each non-empty page.
     */
    private long mKnowTime;
    private String mToken;
    /**
     * Single request-body map reused by every POST action; each action clears it first so keys
     * from a different action (for example "UserId" versus "Id") never leak into the next request.
     */
    private HashMap<String, Object> mHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_to_detail);
        // Screen width in pixels, read before initView because the list adapter is built with it.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        initView();
        initListener();
        // Starting cursor is the current time in seconds plus 300, so posts stamped slightly ahead
        // of the device clock are still included; for example 10,000,000 ms gives 10,000 + 300 =
        // 10,300.
        mKnowTime = System.currentTimeMillis() / 1000 + 300;
        // Views and listeners must exist before these requests start because their callbacks write
        // straight into the header views and adapter.
        getUserData();
        getUserImage();
        getUserComment();
    }

    private void initView() {
        // A missing "id" extra leaves mID null, which then appears literally in every request URL
        // built from it.
        mID = getIntent().getStringExtra("id");
        rlTopBar = (RelativeLayout) findViewById(R.id.back_title_next_layout);
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        ivMore = (ImageView) findViewById(R.id.more);
        ivMore.setVisibility(View.VISIBLE);
        loading = (ProgressBar) findViewById(R.id.pb_attentionD_loading);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        listView = (ListView) findViewById(R.id.swipe_target);
        // The profile block is a list header, so list positions are offset by one relative to
        // mMyPublishArrayList.
        headView = LayoutInflater.from(this).inflate(R.layout.header_user_detail, null);
        llHead = (LinearLayout) headView.findViewById(R.id.user_detail_lls_layout);
        // The header is added before setAdapter, the order older ListView versions require.
        listView.addHeaderView(headView);
        adapter = new ListAttentionAdapter(this, mMyPublishArrayList, screenWidth);
        listView.setAdapter(adapter);
        rl_search_attention = (RelativeLayout) findViewById(R.id.rl_search_attention);
        rl_search_private_letter = (RelativeLayout) findViewById(R.id.rl_search_private_letter);
        ivHead = (SimpleDraweeView) headView.findViewById(R.id.user_detail_inMyHeadPortrait);
        ivSex = (ImageView) headView.findViewById(R.id.iuser_detail_vSexFemale);
        tvAddress = (TextView) headView.findViewById(R.id.user_detail_address);
        tvGoodAt = (TextView) headView.findViewById(R.id.good_at);
        tvMyText = (TextView) headView.findViewById(R.id.user_detail_my_text);
        tvCareNumber = (TextView) headView.findViewById(R.id.user_detail_acction_number);
        tvCoach = (TextView) headView.findViewById(R.id.user_detail_coach_number);
        hListView = (HorizontalListView) headView.findViewById(R.id.hlv_search_user_detail);
        rlCare = (RelativeLayout) headView.findViewById(R.id.user_detail_my_rl_care);
        rlFance = (RelativeLayout) headView.findViewById(R.id.user_detail_my_rl_fance);
    }

    private void initListener() {
        ivMore.setOnClickListener(this);
        rl_search_attention.setOnClickListener(this);
        rl_search_private_letter.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llHead.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        rlCare.setOnClickListener(this);
        rlFance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search_attention:
                // The popup is rebuilt on every click so setMenu applies the latest relation flags
                // to its labels.
                initPopupWindow();
                int loc[] = new int[2];
                rl_search_attention.getLocationOnScreen(loc);
                // Places the popup's top-left corner one popup height above the button so it opens
                // upward; a button whose top is at y=1700 with a 300 px popup is shown at y=1400.
                mPW.showAtLocation(rl_search_attention, Gravity.TOP | Gravity.LEFT,
                        loc[0], loc[1] - popupHeight);
                break;
            case R.id.rl_search_private_letter:
                Intent intent = new Intent(this, ChatActivity.class);
                // Chat needs a target id; with an empty or null mID only an error toast is shown.
                if (!TextUtils.isEmpty(mID)) {
                    // The chat address is the id with "@localhost" appended, for example "42"
                    // becomes "42@localhost"; name and image_url are null if the profile request
                    // has not finished.
                    intent.putExtra("chat_to", mID + "@localhost");
                    intent.putExtra("chat_name", name);
                    intent.putExtra("chat_img_url", image_url);
                    startActivity(intent);
                } else {
                    Toast.makeText(SearchUserToDetailActivity.this, "当前用户数据错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.user_detail_my_rl_care:
                Intent intent_care = new Intent(this, MyAttentionActivity.class);
                intent_care.putExtra("id", mID);
                startActivity(intent_care);
                break;
            case R.id.user_detail_my_rl_fance:
                Intent intent_fance = new Intent(this, MyFanceActivity.class);
                intent_fance.putExtra("id", mID);
                startActivity(intent_fance);
                break;
            case R.id.inclued_back:
                finish();
                break;
            case R.id.tv_blacklist:
                // The three popup entries share this listener; each runs the cancel or add request
                // chosen by its current flag and then closes the popup, and the flag itself only
                // changes once the server reply succeeds.
                if (mIsBlack) {
                    cancleBlack();
                } else {
                    addBlack();
                }
                mPW.dismiss();
                break;
            case R.id.tv_bind_coach:
                if (mIsBand) {
                    cancleBand();
                } else {
                    doBand();
                }
                mPW.dismiss();
                break;
            case R.id.tv_bind_acction:
                if (mIsAccention) {
                    cancleAcctention();
                } else {
                    addAcctention();
                }
                mPW.dismiss();
                break;
            // The top-bar "more" icon opens the report menu instead of the relation popup.
            case R.id.more:
                goReport();
                break;
        }
    }

    private void goReport() {
        GoReport.getPopupWindow(this, new GoReport.PopopWindowCallBack() {
            @Override
            public void initPopupWindowSuccess(View contentView, final PopupWindow popupWindow) {
                // Drops the report menu below the more icon, shifted 135 dp left (converted to
                // pixels by DpAndPx) and 30 px down.
                popupWindow.showAsDropDown(
                        ivMore,
                        DpAndPx.dip2px(SearchUserToDetailActivity.this, -135), 30);
                TextView tv = (TextView) contentView.findViewById(R.id.tv_report);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the user by mID with the fixed type argument 6, then closes the
                        // menu.
                        GoReport.ReportDialog(SearchUserToDetailActivity.this, SearchUserToDetailActivity.this.mID, 6);
                        popupWindow.dismiss();
                    }
                });
            }
        });
    }

    //获取用户信息
    private void getUserData() {
        // Profile fetch: only a "Ret" of "200" fills the header; any exception while parsing or
        // binding is caught and printed, leaving the header partly or wholly empty.
        String url = "http://203.0.113.10:8080/v1/user/getinfo" +
                "?uid=" + mID;
        VolleyUtil.requestJSONObject(this, url, null, Request.Method.GET, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    // JsonUtil re-parses the response text for single keys; the value read for
                    // "Message" here is discarded.
                    String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                    JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(jsonObject.toString(), UpdataUserinfoBean.class);
                        if (bean != null) {
                            UpdataUserinfoBean.DataEntity entity = bean.getData();
                            // Avatar URL is the upload base plus the relative path from the
                            // profile; image_url and name are kept for the chat Intent.
                            image_url = "http://203.0.113.10:8088/upload/" + entity.getImageUrl();
                            name = entity.getNickname();
                            // mFriedID must be set before the status checks at the end of this
                            // block, since their URLs include it.
                            mFriedID = bean.getData().getId();
                            tvTitle.setText(name);
                            ivHead.setImageURI(Uri.parse(image_url));
                            // Sex is compared as text, so only a value printing as "1" selects the
                            // man icon; anything else, including null, selects the female icon.
                            if ("1".equals("" + entity.getSex())) {
                                ivSex.setImageResource(R.drawable.man);
                            } else {
                                ivSex.setImageResource(R.drawable.female);
                            }
                            tvAddress.setText(entity.getProvice() + "," + entity.getCity());
                            // Fitness type is matched as an exact comma-joined string of codes 1
                            // to 3 in ascending order; each listed combination sets its label,
                            // while an unlisted form such as "2,1" or "1, 2" leaves the previous
                            // text untouched.
                            if ("".equals(entity.getFitnessType())) {
                                tvGoodAt.setText("");
                            }
                            if ("1".equals(entity.getFitnessType())) {
                                tvGoodAt.setText("擅长领域: 减脂");
                            }
                            if ("2".equals(entity.getFitnessType())) {
                                tvGoodAt.setText("擅长领域: 增肌");
                            }
                            if ("3".equals(entity.getFitnessType())) {
                                tvGoodAt.setText("擅长领域: 塑身");
                            }
                            if ("1,2".equals(entity.getFitnessType())) {
                                tvGoodAt.setText("擅长领域: 减脂 增肌");
                            }
                            if ("1,3".equals(entity.getFitnessType())) {
                                tvGoodAt.setText("擅长领域: 减脂 塑身");
                            }
                            if ("2,3".equals(entity.getFitnessType())) {
                                tvGoodAt.setText("擅长领域: 增肌 塑身");
                            }
                            if ("1,2,3".equals(entity.getFitnessType())) {
                                tvGoodAt.setText("擅长领域: 减脂 增肌 塑身");
                            }
                            // A null description becomes "" and shows the placeholder text; any
                            // other value is shown after the "简介:" prefix.
                            String desc = entity.getDescription() == null ? "" : "" + entity.getDescription();
                            if ("".equals(desc) || desc == null) {
                                tvMyText.setText("这家伙很懒，什么也没留下!");
                            } else {
                                tvMyText.setText("简介:" + desc);
                            }
                            // Counts are prefixed with "" so the numeric values are set as text
                            // rather than treated as string resource ids.
                            tvCareNumber.setText("" + entity.getFollowNum());
                            tvCoach.setText("" + entity.getFollowerNum());
                            // These three requests run in parallel and may finish in any order;
                            // until each replies its flag stays at its previous value.
                            isBand();
                            isBlack();
                            isAccention();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void noData() {
                showToast("获取失败");
            }

            @Override
            public void fail(String error) {
                showToast("当前没有数据");
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    //获取用户相册
    private void getUserImage() {
        // Album fetch: each entry's imageUrl may itself hold several comma-separated URLs, which
        // are flattened into a single list for the horizontal strip.
        String imageUrl = "http://203.0.113.10:8080/v1/person/getmyphoto" +
                "?id=" + mID;
        VolleyUtil.requestJSONObject(this, imageUrl, null, Request.Method.GET, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                try {
                    String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                    JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                    JsonUtil.getJsonValueByKey(jsonObject.toString(), "Data");
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        mPhotoBean = gson.fromJson(jsonObject.toString(), UserPhotoBean.class);
                        // A "200" reply with no data list makes size() throw here, which the catch
                        // below absorbs, leaving the strip empty.
                        photoEntityArrayList = mPhotoBean.getData();
                        List<String> array = new ArrayList<String>();
                        // Flattening example: entries "a.jpg,b.jpg" and "c.jpg" give the list
                        // [a.jpg, b.jpg, c.jpg].
                        for (int i = 0; i < photoEntityArrayList.size(); i++) {
                            String[] imageUrls = photoEntityArrayList.get(i).getImageUrl().split(",");
                            for (int j = 0; j < imageUrls.length; j++) {
                                array.add(imageUrls[j]);
                            }
                        }
                        // Appends every URL with a trailing comma, so the example above yields
                        // "a.jpg,b.jpg,c.jpg," in photoUrl.
                        for (int i = 0; i < array.size(); i++) {
                            String photoUrlPart = array.get(i) + ",";
                            photoUrl = photoUrl + photoUrlPart;
                        }
                        userPhoneAdapter = new UserPhoneAdapter(SearchUserToDetailActivity.this, array, R.layout.list_item_user_photo);
                        hListView.setAdapter(userPhoneAdapter);
                        // The click listener is attached only after a successful load, so the
                        // strip is not clickable before then.
                        hListView.setOnItemClickListener(hListOnItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void noData() {
                showToast("获取失败");
            }

            @Override
            public void fail(String error) {
                showToast("网络异常");
            }
        });
    }

    //获取用户发布列表
    private void getUserComment() {
        // Post page request keyed by user id and the current mKnowTime cursor; the same method
        // serves initial load, refresh and load-more.
        String url = "http://203.0.113.10:8080/v1/person/getpublishlist" +
                "?id=" + mID + "&time=" + mKnowTime;
        VolleyUtil.requestJSONObject(this, url, null, Request.Method.GET, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                // The pull gesture is ended first in every callback, whether the reply succeeds,
                // is empty or fails.
                finishSwipeToLoadLayout();
                String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                if ("200".equals(ret)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Ret<List<AttentionBean>>>() {
                    }.getType();
                    Ret<List<AttentionBean>> attentionBean = gson.fromJson(jsonObject.toString(), type);
                    List<AttentionBean> list = attentionBean.getData();
                    // An empty or missing page changes nothing: the cursor stays, and on refresh
                    // the old list stays on screen.
                    if (list != null && list.size() > 0) {
                        // Advances the cursor to the last item's time, so the next load-more asks
                        // for posts after that point in the server's ordering.
                        mKnowTime = list.get(list.size() - 1).getTime();
                        // Only a refresh replaces the list; load-more appends the page to what is
                        // already shown.
                        if (mFlat == LOAD_REFRESH) {
                            mMyPublishArrayList.clear();
                        }
                        mMyPublishArrayList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                showToast("没有数据");
            }

            @Override
            public void fail(String error) {
                finishSwipeToLoadLayout();
                showToast("网络");
            }
        });
    }

    private void finishSwipeToLoadLayout() {
        // The initial progress bar is hidden on the first completed post request and the field is
        // nulled so later calls skip it.
        if (loading != null) {
            loading.setVisibility(View.GONE);
            loading = null;
        }
        // mFlat tells which gesture is in progress, so only the matching refresh or load-more
        // indicator is stopped.
        if (mFlat == LOAD_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    //初始化关注/拉黑/绑定弹窗
    private void initPopupWindow() {
        // The popup content is inflated anew each time and wired to this activity's onClick, which
        // handles its three entries by view id.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_attention, null, true);
        tvBlack = (TextView) popupView.findViewById(R.id.tv_blacklist);
        tvBand = (TextView) popupView.findViewById(R.id.tv_bind_coach);
        tvAccention = (TextView) popupView.findViewById(R.id.tv_bind_acction);
        tvBlack.setOnClickListener(this);
        tvAccention.setOnClickListener(this);
        tvBand.setOnClickListener(this);
        setMenu();
        // Labels are set by setMenu before the PopupWindow wraps the view, so the measured size
        // below reflects the final text.
        mPW = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets a focusable, outside-touchable PopupWindow close on
        // outside taps on older Android versions.
        mPW.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with unspecified specs gives the popup's natural size before it is shown,
        // which onClick needs to place it above the button.
        popupView.measure(0, 0);
        popupWidth = popupView.getMeasuredWidth();
        popupHeight = popupView.getMeasuredHeight();
        mPW.setFocusable(true);
        mPW.setOutsideTouchable(true);
    }

    private void setMenu() {
        // Until the profile has loaded, the popup keeps the default labels from its layout.
        if (bean != null && bean.getData() != null) {
            try {
                // The viewer's own identity type from shared preferences, with 0 when missing,
                // turned into a string for comparison.
                String identitytype = sharedPreferences.getInt("IdentityType", 0) + "";
                // The bind entry shows only when the viewed profile's identity type is 2 and the
                // viewer's is 1; otherwise it is hidden.
                if ("2".equals((bean.getData().getIdentityType() + "")) && "1".equals(identitytype)) {
                    tvBand.setVisibility(View.VISIBLE);
                    if (mIsBand) {
                        tvBand.setText("取消绑定");
                    } else {
                        tvBand.setText("绑定");
                    }
                } else {
                    tvBand.setVisibility(View.GONE);
                }
                // Each label reflects the cached flag, so an action whose reply has not arrived
                // still shows the old label.
                if (mIsBlack) {
                    tvBlack.setText("取消拉黑");
                } else {
                    tvBlack.setText("拉黑");
                }
                if (mIsAccention) {
                    tvAccention.setText("取消关注");
                } else {
                    tvAccention.setText("关注");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //判断是否绑定搜索用户
    private void isBand() {
        // Bind status check; the reply's "Ret" alone decides the flag.
        String isCoachUrl = "http://203.0.113.10:8080/v1/user/isbind" +
                "?id=" + user_id + "&recommendid=" + mFriedID;
        VolleyUtil.requestJSONObject(this, isCoachUrl, null, Request.Method.GET, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                // Only "201" sets the flag; any other value, "200" included, clears it.
                if ("201".equals(ret)) {
                    mIsBand = true;
                } else {
                    mIsBand = false;
                }
            }

            @Override
            public void noData() {
                showToast("没有数据");
            }

            @Override
            public void fail(String error) {
                showToast("网络异常");
            }
        });

    }

    //绑定搜索用户
    private void doBand() {
        // Bind request sends the viewer as StudentId and the profile's server id as TrainerId,
        // together with the auth token.
        mHashMap.clear();
        String bandUrl = "http://203.0.113.10:8080/v1/user/bindpe";
        mHashMap.put("StudentId", user_id);
        mHashMap.put("TrainerId", mFriedID);
        mHashMap.put("AuthToken", auth_token);
        VolleyUtil.requestJSONObject(this, bandUrl, mHashMap, Request.Method.POST, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                try {
                    Logger.e(jsonObject.toString());
                    String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                    String message = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                    // On "200" the flag is set and a MyFragmentEvent("myedit") is posted on the
                    // default EventBus for its subscribers; any other "Ret" just shows the server
                    // message.
                    if ("200".equals(ret)) {
                        mIsBand = true;
                        showToast(message);
                        MyFragmentEvent trainData = new MyFragmentEvent("myedit");
                        EventBus.getDefault().post(trainData);
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void noData() {
                showToast("没有数据");
            }

            @Override
            public void fail(String error) {
                showToast("网络异常");
            }
        });
    }

    //解除绑定搜索用户
    private void cancleBand() {
        // Unbind sends the same StudentId, TrainerId and AuthToken keys as binding, to the cancel
        // endpoint.
        mHashMap.clear();
        String cancleBandUrl = "http://203.0.113.10:8080/v1/user/cancelbindpe";
        mHashMap.put("StudentId", user_id);
        mHashMap.put("TrainerId", mFriedID);
        mHashMap.put("AuthToken", auth_token);
        VolleyUtil.requestJSONObject(this, cancleBandUrl, mHashMap, Request.Method.POST, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                Logger.e(jsonObject.toString());
                String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                // Only "200" clears the flag and posts the event; any other "Ret" shows nothing.
                if ("200".equals(ret)) {
                    mIsBand = false;
                    showToast(message);
                    MyFragmentEvent trainData = new MyFragmentEvent("myedit");
                    EventBus.getDefault().post(trainData);
                }
            }

            @Override
            public void noData() {
                showToast("没有数据");
            }

            @Override
            public void fail(String error) {
                showToast("网络异常");
            }
        });
    }

    //判断是否拉黑
    private void isBlack() {
        // Blacklist status check; only a "201" reply marks the user as blacklisted, any other
        // value clears the flag.
        String isBlackUrl = "http://203.0.113.10:8080/v1/user/isblack" +
                "?id=" + user_id + "&friendid=" + mFriedID;
        VolleyUtil.requestJSONObject(this, isBlackUrl, null, Request.Method.GET, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                if ("201".equals(ret)) {
                    mIsBlack = true;
                } else {
                    mIsBlack = false;
                }
            }

            @Override
            public void noData() {
                showToast("没有数据");
            }

            @Override
            public void fail(String error) {
                showToast("网络异常");
            }
        });
    }

    //拉黑搜索用户
    private void addBlack() {
        // Blacklist request sends the viewer as UserId and the profile's server id as BlackId.
        mHashMap.clear();
        String url = "http://203.0.113.10:8080/v1/person/addblack";
        mHashMap.put("UserId", user_id);
        mHashMap.put("BlackId", mFriedID);
        mHashMap.put("AuthToken", auth_token);
        VolleyUtil.requestJSONObject(this, url, mHashMap, Request.Method.POST, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                // Success sets the flag and shows the server message; any other "Ret" shows a
                // fixed "no data" toast instead.
                if ("200".equals(ret)) {
                    mIsBlack = true;
                    showToast(message);
                } else {
                    showToast("没有数据");
                }
            }

            @Override
            public void noData() {
                showToast("没有数据");
            }

            @Override
            public void fail(String error) {
                showToast("网络异常");
            }
        });
    }

    //取消拉黑
    private void cancleBlack() {
        // Removing from the blacklist uses the same UserId, BlackId and AuthToken keys as adding.
        mHashMap.clear();
        String url = "http://203.0.113.10:8080/v1/person/cancelblack";
        mHashMap.put("UserId", user_id);
        mHashMap.put("BlackId", mFriedID);
        mHashMap.put("AuthToken", auth_token);
        VolleyUtil.requestJSONObject(this, url, mHashMap, Request.Method.POST, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                // Only "200" clears the flag; in both branches the server message is shown.
                if ("200".equals(ret)) {
                    mIsBlack = false;
                    showToast(message);
                } else {
                    showToast(message);
                }
            }

            @Override
            public void noData() {
                showToast("没有数据");
            }

            @Override
            public void fail(String error) {
                showToast("网络异常");
            }
        });
    }

    //是否关注
    private void isAccention() {
        // Follow status check; as with the other checks, "201" means true and any other value
        // means false.
        String isFollowUrl = "http://203.0.113.10:8080/v1/user/isfollow" +
                "?id=" + user_id + "&followid=" + mFriedID;
        VolleyUtil.requestJSONObject(this, isFollowUrl, null, Request.Method.GET, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                if ("201".equals(ret)) {
                    mIsAccention = true;
                } else {
                    mIsAccention = false;
                }
            }

            @Override
            public void noData() {
                showToast("没有数据");
            }

            @Override
            public void fail(String error) {
                showToast("网络异常");
            }
        });
    }

    //关注
    private void addAcctention() {
        // Follow request sends the viewer as Id and the profile's server id as FollowId.
        mHashMap.clear();
        String url = "http://203.0.113.10:8080/v1/user/addfollow";
        mHashMap.put("Id", user_id);
        mHashMap.put("FollowId", mFriedID);
        mHashMap.put("AuthToken", auth_token);
        VolleyUtil.requestJSONObject(this, url, mHashMap, Request.Method.POST, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                // On "200" the flag is set, the server message is shown and the "myedit" event is
                // posted; otherwise only the message is shown.
                if ("200".equals(ret)) {
                    mIsAccention = true;
                    showToast(message);
                    MyFragmentEvent trainData = new MyFragmentEvent("myedit");
                    EventBus.getDefault().post(trainData);
                } else {
                    showToast(message);
                }
            }

            @Override
            public void noData() {
                showToast("没有数据");
            }

            @Override
            public void fail(String error) {
                showToast("网络异常");
            }
        });
    }

    //取消关注
    private void cancleAcctention() {
        // Unfollow uses the same Id, FollowId and AuthToken keys as following.
        mHashMap.clear();
        String url = "http://203.0.113.10:8080/v1/user/cancelfollow";
        mHashMap.put("Id", user_id);
        mHashMap.put("FollowId", mFriedID);
        mHashMap.put("AuthToken", auth_token);
        VolleyUtil.requestJSONObject(this, url, mHashMap, Request.Method.POST, new VolleyUtil.IData() {

            @Override
            public void success(JSONObject jsonObject) {
                String ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                // On success the flag is cleared before the event is posted, so the popup labels
                // update even if a subscriber reacts at once.
                if ("200".equals(ret)) {
                    mIsAccention = false;
                    MyFragmentEvent trainData = new MyFragmentEvent("myedit");
                    EventBus.getDefault().post(trainData);
                    showToast(message);
                } else {
                    showToast(message);
                }
            }

            @Override
            public void noData() {
                showToast("没有数据");
            }

            @Override
            public void fail(String error) {
                showToast("网络异常");
            }
        });
    }

    /**
     * Paging mode constants; mFlat starts as LOAD_REFRESH, so the first page load counts as a
     * refresh.
     */
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    private int mFlat = LOAD_REFRESH;

    @Override
    public void onRefresh() {
        // Refresh resets the cursor the same way onCreate does, so the list restarts from the
        // newest posts and is replaced on success.
        mFlat = LOAD_REFRESH;
        mKnowTime = System.currentTimeMillis() / 1000 + 300;
        getUserComment();

    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the current cursor, which the last page left at its final item's time.
        mFlat = LOAD_MORE;
        getUserComment();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有头部视图，位置需减一
        int messageType = mMyPublishArrayList.get(position - 1).getMessageType();
        // Item id used by post types 1 to 4; type 5 uses the profile's mID and the item's time
        // instead.
        String myID = mMyPublishArrayList.get(position - 1).getId();
        switch (messageType) {
            case 1:
                Intent intent = new Intent(this, Attention01ToDetailActivity.class);
                intent.putExtra("id", myID);
                startActivity(intent);
                break;
            case 2:
                Intent intent_2 = new Intent(this, Attention02ToDetailActivity.class);
                intent_2.putExtra("id", myID);
                startActivity(intent_2);
                break;
            // Types 3 and 4 both open KnowDetailActivity; types outside 1 to 5 do nothing.
            case 3:
                Intent intent_3 = new Intent(this, KnowDetailActivity.class);
                intent_3.putExtra("id", myID);
                startActivity(intent_3);
                break;
            case 4:
                Intent intent_4 = new Intent(this, KnowDetailActivity.class);
                intent_4.putExtra("id", myID);
                startActivity(intent_4);
                break;
            // Type 5 passes the profile user id plus the item's timestamp rather than the item's
            // own id.
            case 5:
                Intent intent_5 = new Intent(this, Attention05ToDetailActivity.class);
                intent_5.putExtra("id", mID);
                intent_5.putExtra("time", mMyPublishArrayList.get(position - 1).getTime());
                startActivity(intent_5);
                break;
        }

    }
}
