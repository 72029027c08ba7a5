/*
 * Shows one post in detail, with its author, text, image banner, like count and a pageable list of
 * comments, and lets the user like, report, delete, comment and reply. onCreate reads the post id,
 * and sometimes a full AttentionBean, from the launching intent. It then fires two requests: one
 * reloads the post through updatePageContent, and one fetches comments through updataPageComment.
 * Comment paging shares state across calls: mFlag records whether the next response replaces or
 * extends mlist, and mTime is the cursor sent as endtime. On leaving, the current like count and
 * list position go back to the caller as the activity result.
 */
package com.miritor.nutriliteau.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.miritor.nutriliteau.adapter.CommentAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.bean.CommentBean;
import com.miritor.nutriliteau.bean.PlayCardBean;
import com.miritor.nutriliteau.fragmets.Attention02DetailBannerFragment;
import com.miritor.nutriliteau.handle.showFocus;
import com.miritor.nutriliteau.tools.GoDeleteComment;
import com.miritor.nutriliteau.tools.GoReport;
import com.miritor.nutriliteau.tools.GoSupport;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.view.AttentionFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Attention02ToDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, View.OnTouchListener {

    public final static String ARG_POSITION = "position";
    public final static String ARG_DATA = "data";
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * Set before each comment request and read when its response arrives, both to decide whether
     * mlist is cleared and which swipe indicator to stop.
     */
    private int mFlag = LOAD_REFRESH;
    private Activity mActivity = this;
    private String id;
    /**
     * Backing list shared with CommentAdapter, so every change here must be followed by
     * adapter.notifyDataSetChanged().
     */
    private List<CommentBean.DataEntity> mlist = new ArrayList<>();
    private CommentAdapter adapter = null;
    private String token;
    private SharedPreferences sharedPreferences;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView lv_attention_to02;
    private TextView tv_City;
    private ImageView iv_sex_female;
    private TextView tv_Nickname;
    private TextView tv_Time;
    private TextView tv_Content;
    private TextView tv_AnswerNum;
    private TextView tv_Support;
    private LinearLayout ll_AnswerNum;
    private LinearLayout ll_Support;
    private ImageView topLeftBackZSZ;
    private ImageView topRightPunctuateZSZ;
    private ProgressBar loading;

    private View in_att_userinfo02;
    private View in_head02;
    private View in_att_discuss02;
    private View in_output_02;
    private View in_attention_02_topbar;

    private SimpleDraweeView iv_UserImage;
    /**
     * Reply target: when toUserCommentFlat is true, the next send posts the comment as a reply to
     * toUserId, and the flag is then cleared.
     */
    private String toUserId = "";
    private boolean toUserCommentFlat = false;

    private EditText et_output;
    private TextView tv_send;
    private ViewPager vpBanner;

    private int currentIndex = 0;
    private String[] strs;
    private String imageUrl;
    private String userId;
    private String supportNum;
    /**
     * Index of this post in the caller's list, returned unchanged in the result intent so the
     * caller can update that row.
     */
    private int position;
    private PopupWindow popupWindow;
    /**
     * Paging cursor sent as endtime: reset to the current time for a fresh load, then moved to the
     * time of the last comment received.
     */
    private long mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_to_02_detail);
        // "ID" and "AuthToken" from this UserInfo store are read later to tell own content apart
        // and to sign requests.
        sharedPreferences = this.getSharedPreferences("UserInfo", 0);
        Intent intent = getIntent();
        AttentionBean attentionBean = (AttentionBean) intent.getSerializableExtra(ARG_DATA);
        position = intent.getExtras().getInt(ARG_POSITION);
        // When the caller passed the post itself, its id is taken from it; otherwise only a bare
        // "id" extra is expected.
        if (attentionBean != null) {
            id = attentionBean.getId();
        } else {
            id = intent.getStringExtra("id");
        }
        initView();
        initListener();

        // Renders the passed bean at once so the screen is not empty; updatePageContent later
        // overwrites it with server data.
        if (attentionBean != null) {
            updateView(attentionBean);
        }
        mTime = System.currentTimeMillis();
        updataPageData();
    }

    /**
     * Wires the views. The post body lives in a list header, so ListView position 0 is the header
     * and comment N sits at position N+1.
     */
    private void initView() {
        this.swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        this.swipeToLoadLayout.setOnRefreshListener(this);
        this.swipeToLoadLayout.setOnLoadMoreListener(this);

        lv_attention_to02 = (ListView) findViewById(R.id.swipe_target);
        View head02View = LayoutInflater.from(this).inflate(R.layout.list_item_attention02_detail, null);
        vpBanner = (ViewPager) head02View.findViewById(R.id.vpBanner);
        // Keeps up to three banner pages on each side alive, with an 8dp gap between pages.
        vpBanner.setOffscreenPageLimit(3);
        int margin = DpAndPx.dip2px(this, 8);
        vpBanner.setPageMargin(margin);

        // The header must be added before setAdapter for ListView to show it.
        lv_attention_to02.addHeaderView(head02View);
        adapter = new CommentAdapter(mlist, this.mActivity);
        lv_attention_to02.setAdapter(adapter);
        tv_Content = (TextView) head02View.findViewById(R.id.tv_Content);
        in_att_userinfo02 = head02View.findViewById(R.id.in_att_userinfo02);
        tv_City = (TextView) in_att_userinfo02.findViewById(R.id.tv_City);
        tv_Nickname = (TextView) in_att_userinfo02.findViewById(R.id.tv_Nickname);
        tv_Time = (TextView) in_att_userinfo02.findViewById(R.id.tv_Time);
        in_head02 = in_att_userinfo02.findViewById(R.id.in_head);
        iv_UserImage = (SimpleDraweeView) in_head02.findViewById(R.id.ivHeadPortrait);
        iv_sex_female = (ImageView) in_head02.findViewById(R.id.ivSexFemale);
        in_att_discuss02 = head02View.findViewById(R.id.in_att_discuss02);
        tv_AnswerNum = (TextView) in_att_discuss02.findViewById(R.id.tv_AnswerNum);
        tv_Support = (TextView) in_att_discuss02.findViewById(R.id.tv_Support);
        ll_Support = (LinearLayout) in_att_discuss02.findViewById(R.id.ll_Support);
        ll_AnswerNum = (LinearLayout) in_att_discuss02.findViewById(R.id.ll_AnswerNum);
        loading = (ProgressBar) findViewById(R.id.pb_attentionD_loading);
        in_attention_02_topbar = findViewById(R.id.in_attention_02_topbar);
        topLeftBackZSZ = (ImageView) in_attention_02_topbar.findViewById(R.id.topLeftBackZSZ);
        topRightPunctuateZSZ = (ImageView) in_attention_02_topbar.findViewById(R.id.topRightPunctuateZSZ);
        topRightPunctuateZSZ.setVisibility(View.VISIBLE);
        in_output_02 = findViewById(R.id.in_output_02);
        et_output = (EditText) in_output_02.findViewById(R.id.et_output);
        tv_send = (TextView) in_output_02.findViewById(R.id.tv_send);
    }

    private void initListener() {
        topLeftBackZSZ.setOnClickListener(this);
        topRightPunctuateZSZ.setOnClickListener(this);
        ll_AnswerNum.setOnClickListener(this);
        ll_Support.setOnClickListener(this);
        lv_attention_to02.setOnItemClickListener(this);
        et_output.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_UserImage.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void updateView(AttentionBean aBean) {
        tv_City.setText(aBean.getProvice() + "," + aBean.getCity());
        tv_Content.setText(aBean.getQuestionContent());
        userId = aBean.getUserId();
        supportNum = String.valueOf(aBean.getSupportNum());
        tv_Support.setText(supportNum);
        tv_AnswerNum.setText(String.valueOf(aBean.getAnswerNum()));
        long dateLong = aBean.getTime();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // The time is taken as seconds and scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000 ms, then shown only as hour and minute.
        String date = format.format(new Date(dateLong * 1000));
        tv_Time.setText(date);
        tv_Nickname.setText(aBean.getNickname());
        // Sex value 1 picks the man icon; every other value, including 0, picks the female icon.
        if (1 == aBean.getSex()) {
            iv_sex_female.setImageResource(R.drawable.man);
        } else{
            iv_sex_female.setImageResource(R.drawable.female);
        }
        String userImage = aBean.getUserImage();
        iv_UserImage.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/" + userImage));
        imageUrl = aBean.getImageUrl();
        // Images come as one comma-separated string, e.g. "a.jpg,b.jpg" gives two banner pages.
        strs = imageUrl.split(",");
        if (strs != null) {
            // A lone image gets a fixed 300dp-high, full-width pager with no margins.
            if (strs.length == 1) {
                int height = DpAndPx.dip2px(this, 300);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                lp.setMargins(0, 0, 0, 0);
                vpBanner.setLayoutParams(lp);
            }
            vpBanner.setAdapter(new BannerPageAdapter(getSupportFragmentManager(), imageUrl));
        }
    }

    /**
     * Pager with one fragment per comma-separated image; each fragment receives the whole URL
     * string plus its own index.
     */
    class BannerPageAdapter extends FragmentPagerAdapter {

        String imgUrls;

        public BannerPageAdapter(FragmentManager fm, String imgUrls) {
            super(fm);
            this.imgUrls = imgUrls;
        }

        @Override
        public Fragment getItem(int position) {
            return Attention02DetailBannerFragment.newInstance(imgUrls, position);
        }

        @Override
        public int getCount() {
            // Splits again on each call, so the count always follows imgUrls, e.g. "a,b,c" gives
            // 3.
            return imgUrls.split(",").length;
        }

    }

    /**
     * Starts two independent requests; their responses can arrive in either order.
     */
    private void updataPageData() {
        updatePageContent();
        updataPageComment();
    }

    /**
     * Loads one page of comments older than mTime. How the page is merged depends on mFlag, which
     * the caller sets first.
     */
    private void updataPageComment() {
        VolleyUtil.requestJSONObject(mActivity, "http://203.0.113.20:8080/v1/publish/commentlist?id=" + id + "&endtime=" + mTime, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject response) {
                // Called first in every callback so the spinner and pull indicators stop whatever
                // the outcome.
                finishSwipeToLoadLayout();
                try {
                    int ret = response.getInt("Ret");
                    if (200 == Integer.valueOf(ret)) {
                        Gson gson = new Gson();
                        CommentBean commentBean = gson.fromJson(response.toString(), CommentBean.class);
                        List<CommentBean.DataEntity> lists = commentBean.getData();

                        // A refresh replaces the list; a load-more appends to it.
                        if (mFlag == LOAD_REFRESH) {
                            mlist.clear();
                        }
                        if (null != lists && lists.size() > 0) {
                            // The last item's time becomes the cursor for the next load-more. An
                            // empty page leaves mTime as it was.
                            mTime = lists.get(lists.size() - 1).getTime();
                            mlist.addAll(lists);
                        }
                        adapter.notifyDataSetChanged();
                        // Shows the number of comments loaded so far, replacing the server count
                        // set by updateView.
                        tv_AnswerNum.setText("" + mlist.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void noData() {
                finishSwipeToLoadLayout();
                Toast.makeText(mActivity, "无数据", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void fail(String error) {
                finishSwipeToLoadLayout();
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Reloads the post itself. It also caches the auth token in the token field, which
     * GoCardComment and comment deletion later send.
     */
    private void updatePageContent() {
        token = sharedPreferences.getString("AuthToken", "");
        VolleyUtil.requestJSONObject(this, "http://203.0.113.20:8080/v1/publish/getplaycard?id=" + id + "&token=" + token, null, 0, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject response) {
                PlayCardBean playCardBean = null;
                try {
                    // 把json字符串转成gson数据（Bean类对象）
                    Gson gson = new Gson();
                    playCardBean = gson.fromJson(response.toString(), PlayCardBean.class);
                    PlayCardBean.DataEntity playCardCreate = playCardBean.getData();
                    int ret = playCardBean.getRet();
                    String message = playCardBean.getMessage();

                    // Only Ret 200 with a non-null data object updates the view; any other reply
                    // shows the server's message.
                    if (ret == 200) {
                        if (playCardCreate != null) {
                            updateView(playCardCreate);
                        } else {
                            Toast.makeText(Attention02ToDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Attention02ToDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "没有数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noData() {
                Toast.makeText(mActivity, "没有数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(String error) {
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Fills the header from server data; getCommentNum feeds the answer count here, where the list
     * bean used getAnswerNum.
     */
    private void updateView(PlayCardBean.DataEntity playCardBean) {
        tv_City.setText(playCardBean.getProvice() + "," + playCardBean.getCity());
        tv_Content.setText(playCardBean.getContent());
        userId = playCardBean.getUserId();
        supportNum = String.valueOf(playCardBean.getSupportNum());
        tv_Support.setText(supportNum);
        tv_AnswerNum.setText(String.valueOf(playCardBean.getCommentNum()));
        long dateLong = playCardBean.getTime();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String date = format.format(new Date(dateLong * 1000));
        tv_Time.setText(date);
        tv_Nickname.setText(playCardBean.getNickname());
        if (1 == playCardBean.getSex()) {
            iv_sex_female.setImageResource(R.drawable.man);
        } else{
            iv_sex_female.setImageResource(R.drawable.female);
        }
        String userImage = playCardBean.getUserImage();
        iv_UserImage.setImageURI(Uri.parse("http://203.0.113.20:8088/upload/" + userImage));
        imageUrl = playCardBean.getImageUrl();

        strs = imageUrl.split(",");
        if (strs != null) {
            if (strs.length == 1) {
                int height = DpAndPx.dip2px(this, 300);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                lp.setMargins(0, 0, 0, 0);
                vpBanner.setLayoutParams(lp);
            }
            vpBanner.setAdapter(new BannerPageAdapter(getSupportFragmentManager(), imageUrl));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long rowId) {
        // position 0 is the list header, which has no comment behind it
        if (position < 1) {
            return;
        }
        // The popup offers delete when the comment is the user's own, and reply when it belongs to
        // someone else.
        boolean commentFlat;
        boolean delectFlat;
        // Local id shadows the post id field; here it is the signed-in user's id.
        String id = this.sharedPreferences.getString("ID", "");
        // Subtracts one to skip the header row, e.g. ListView position 3 maps to mlist index 2.
        String userId = mlist.get(position - 1).getUserId();

        // In the end delectFlat is true and commentFlat false exactly when the saved user id
        // matches the comment author; otherwise the reverse.
        if (id.equals(userId)) {
            delectFlat = true;
            if (id.equals(userId)) {
                commentFlat = false;
            } else {
                commentFlat = true;
            }
        } else {
            if (id.equals(userId)) {
                delectFlat = true;
                commentFlat = false;
            } else {
                delectFlat = false;
                commentFlat = true;
            }
        }
        final String commetID = mlist.get(position - 1).getId();
        GoDeleteComment.getpopupWindow(mActivity, commetID, "http://203.0.113.20:8080/v1/publish/deletepcc", new GoDeleteComment.DeleteCallBack() {
            @Override
            public void onPreDelete(View contentView, PopupWindow popupWindow) {
                // Shows the popup along the bottom edge, anchored to the clicked row's window.
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onPostDelete() {
                // Removes the row locally only once the server deletion's Runnable runs, using the
                // index captured at click time.
                GoDeleteComment.deleteOnServer(mActivity, "http://203.0.113.20:8080/v1/publish/deletepcc", commetID,
                        sharedPreferences.getString("ID", ""), token, new Runnable() {
                            @Override
                            public void run() {
                                mlist.remove(position - 1);
                                adapter.notifyDataSetChanged();
                                tv_AnswerNum.setText("" + mlist.size());
                            }
                        });
            }

            @Override
            public void onFocus() {
                // Reveals the input bar and focuses the field after a 600 ms delayed message, then
                // marks the next send as a reply to this comment's author.
                in_output_02.setVisibility(View.VISIBLE);
                showFocus mHandler = new showFocus(et_output);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 600L);
                toUserCommentFlat = true;
                toUserId = mlist.get(position - 1).getUserId();
            }
        }, commentFlat, delectFlat);
    }

    /**
     * Hands back the possibly changed like count and the row position, so the caller can refresh
     * that row without reloading.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mActivity, AttentionFragment.class);
        intent.putExtra("supportNum", supportNum);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topLeftBackZSZ:
                Intent intent = new Intent(mActivity, AttentionFragment.class);
                intent.putExtra("supportNum", supportNum);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.topRightPunctuateZSZ:
                showPopMenu();
                break;
            case R.id.ll_Support:
                // The like button is made clickable again on both success and failure. On success
                // the server's new count replaces the shown count and the value returned on exit.
                GoSupport.GoCardSupport(mActivity, id, new GoSupport.SupportCallBack() {
                    @Override
                    public void supportSuccessNum(String response) {
                        tv_Support.setText(response);
                        ll_Support.setClickable(true);
                        supportNum = response;
                    }

                    @Override
                    public void supportFailNum() {
                        ll_Support.setClickable(true);
                    }
                });
                break;
            case R.id.ivHeadPortrait:
                // Opens the author's profile only when userId is not the empty string.
                if (!"".equals(userId)) {
                    Intent intent2 = new Intent(this, SearchUserToDetailActivity.class);
                    intent2.putExtra("id", userId);
                    startActivity(intent2);
                }
                break;

            case R.id.tv_send:
                // Trimmed so that input made only of spaces counts as empty and is refused.
                String conment = et_output.getText().toString().trim();

                if (TextUtils.isEmpty(conment)) {
                    Toast.makeText(mActivity, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reply flag holds for one send only; the next message is a top-level comment
                // unless a row is tapped again.
                if (toUserCommentFlat) {
                    GoCardComment(conment, toUserId);
                    toUserCommentFlat = false;
                } else {
                    GoCardComment(conment, "");
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showPopMenu() {
        GoReport.getPopupWindow(mActivity, new GoReport.PopopWindowCallBack() {
            @Override
            public void initPopupWindowSuccess(View contentView, final PopupWindow popupWindow) {
                // Drops the menu below the top-right icon, shifted 135dp to the left and 30px
                // down.
                popupWindow.showAsDropDown(topRightPunctuateZSZ, DpAndPx.dip2px(mActivity, -135), 30);
                TextView tv_report = (TextView) contentView.findViewById(R.id.tv_report);
                tv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Reports this post with the fixed type code 4.
                        GoReport.ReportDialog(mActivity, id, 4);
                    }
                });
                TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
                // Delete is shown only when the signed-in user's id equals the post author's id.
                if (Attention02ToDetailActivity.this.sharedPreferences.getString("ID", "").equals(userId)) {
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            GoReport.DeleteDialog(mActivity, id, "http://203.0.113.20:8080/v1/publish/deleteplaycard");

                        }

                    });
                } else {
                    tv_delete.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Posts a new comment; an empty toUserID makes it top-level, otherwise it is a reply to that
     * user.
     */
    private void GoCardComment(String comments, String toUserID) {
        // Disabled until one of the callbacks below re-enables it, so a second tap cannot send the
        // same text twice.
        tv_send.setEnabled(false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("PlayCardId", id);
        map.put("Comment", comments);
        map.put("UserId", sharedPreferences.getString("ID", ""));
        map.put("AuthToken", token);
        map.put("ToUser", toUserID);
        // Unlike the GET-style calls, which pass null and 0, this one passes the field map and 1.
        VolleyUtil.requestJSONObject(mActivity, "http://203.0.113.20:8080/v1/publish/commentnew", map, 1, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject response) {
                tv_send.setEnabled(true);
                String ret = JsonUtil.getJsonValueByKey(response.toString(), "Ret");
                String message = JsonUtil.getJsonValueByKey(response.toString(), "Message");
                String data = JsonUtil.getJsonValueByKey(response.toString(), "Data");
                try {
                    // Success needs Ret "200" and a Data value. The comment list then reloads from
                    // the newest page so the new comment shows.
                    if ("200".equals(ret) && data != null) {
                        et_output.setText("");
                        Toast.makeText(mActivity, "评论成功", Toast.LENGTH_SHORT).show();
                        mFlag = LOAD_REFRESH;
                        mTime = System.currentTimeMillis();
                        updataPageComment();
                        et_output.clearFocus();
                    } else {
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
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
            public void fail(String error) {
                tv_send.setEnabled(true);
                Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Hides the initial spinner on the first response only, by nulling the field. It then stops
     * whichever pull indicator mFlag says is running.
     */
    private void finishSwipeToLoadLayout() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
            loading = null;
        }
        if (mFlag == LOAD_REFRESH) {
            this.swipeToLoadLayout.setRefreshing(false);
        } else {
            this.swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        mFlag = LOAD_REFRESH;
        mTime = System.currentTimeMillis();
        updataPageComment();
    }

    @Override
    public void onLoadMore() {
        mFlag = LOAD_MORE;
        updataPageComment();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards the touch to the banner pager and returns whether the pager consumed it.
        return vpBanner.dispatchTouchEvent(event);
    }
}
