/*
 * Shows one post with its comment list and lets the user like it, comment on it, reply to a
 * comment, report it or delete it. On create it reads the post id from the launching intent. It
 * then fetches the post body into a list header and the first page of comments into mlist, which
 * the CommentAdapter displays. Paging uses the field mTime as a time cursor, and mflag records
 * whether a response replaces the list (refresh) or is appended to it (load more).
 * finishSwipeToLoadLayout reads the same flag to stop the matching indicator. Leaving the screen
 * returns the latest support count and the list position to the caller as the result.
 */
package com.miritor.nutriliteau.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.adapter.CommentAdapter;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.CommentBean;
import com.miritor.nutriliteau.bean.PlayCardBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.eventbus.DeleteEvent;
import com.miritor.nutriliteau.handle.showFocus;
import com.miritor.nutriliteau.model.PlayCardModel;
import com.miritor.nutriliteau.tools.GoDeleteComment;
import com.miritor.nutriliteau.tools.GoReport;
import com.miritor.nutriliteau.tools.GoSupport;
import com.miritor.nutriliteau.utils.DpAndPx;
import com.miritor.nutriliteau.utils.HorizontalListView;
import com.miritor.nutriliteau.view.AttentionFragment;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Listens for its own clicks, list item taps, scrolling, and the swipe layout's refresh and
 * load-more gestures, so all these events work on the same set of fields.
 */
public class Attention01ToDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * The id of the post this screen shows, read in initView.
     */
    private String ID;
    private SwipeToLoadLayout swipeToLoadLayout;
    private LinearLayout ll_Support, ll_AnswerNum;
    private ListView lv_attention_to01;
    private HorizontalListView hlv_attention;
    private View in_att_userinfo01, in_att_discuss01, in_attention_01_topbar;
    private View in_head01, in_output_01;
    private TextView tv_Nickname;
    private EditText et_output;
    private TextView tv_City, tv_Content, tv_Time, tv_AnswerNum, tv_Support, tv_send;
    private SimpleDraweeView iv_UserImage;
    private ImageView iv_sex_female;
    private ImageView topLeftBackZSZ, topRightPunctuateZSZ;
    private TextView tv_report;
    private ProgressBar loading;

    /**
     * Values of mflag: FLAG_REFRESH makes the next non-empty comment response replace mlist, and
     * FLAG_LOAD_MORE makes it append.
     */
    private final int FLAG_REFRESH = 1;
    private final int FLAG_LOAD_MORE = 2;
    /**
     * Index of this post in the caller's list; it is read from the intent and handed back
     * unchanged in the result, so the caller knows which row to update.
     */
    private int position;
    /**
     * Starts as refresh so the first response from onCreate fills the empty list and stops the
     * refresh indicator.
     */
    private int mflag = FLAG_REFRESH;
    private SharedPreferences preferences;
    private String token;
    private String[] strs;
    private int listSize;
    /**
     * Paging cursor in seconds. A refresh sets it to now plus 300, and each non-empty response
     * moves it to the time of the last comment received, which the next load-more sends.
     */
    private long mTime;
    private Activity mActivity = this;
    private Context mContext = this;
    /**
     * Passed to the adapter in initView; each response changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<CommentBean.DataEntity> mlist = new ArrayList<>();
    private CommentAdapter adapter = null;

    /**
     * Set by the reply action in onItemClick. While toUserCommentFlat is true the next send
     * targets toUserId, and the flag is cleared as soon as that send is queued, so it covers one
     * send.
     */
    private String toUserId = "";
    private boolean toUserCommentFlat = false;

    private PopupWindow popupWindow;
    private WindowManager wm;
    private int width;
    private int popupHeight, popupWidth;
    /**
     * Author of the post, filled when the post loads; compared with the stored "ID" preference to
     * decide delete rights in the menu and on comments.
     */
    private String userId;
    /**
     * Latest support count as text, taken from the post load or a successful support tap, and
     * returned to the caller on exit.
     */
    private String supportNum;

    /**
     * Scroll state from the last onScroll call: the first visible row and that row's top on
     * screen, used to tell scroll direction.
     */
    private int mListViewFirstItem = 0;
    private int mScreenY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_to_01_detail);
        preferences = getSharedPreferences("UserInfo",
                MODE_PRIVATE);
        // initView must run before initListener and the loads, because they use the views and the
        // post ID it sets.
        initView();
        initListener();
        // Worked example: at 1,000,000 seconds since the epoch the cursor becomes 1,000,300.
        mTime = (System.currentTimeMillis() / 1000) + 300;
        updataPageData(mTime);
    }

    private void initView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        lv_attention_to01 = (ListView) findViewById(R.id.swipe_target);
        /**
         * 列表的头部视图
         */
        View head01View = LayoutInflater.from(this).inflate(
                R.layout.list_item_attention01_detail, null);
        LayoutInflater.from(this).inflate(R.layout.footer_view_my_publish, null);
        // This progress bar belongs to the activity layout, not the header; the first finished
        // comment load hides it.
        loading = (ProgressBar) findViewById(R.id.pb_attentionD_loading);

        tv_Content = (TextView) head01View.findViewById(R.id.tv_Content);

        in_att_userinfo01 = head01View.findViewById(R.id.in_att_userinfo01);
        tv_City = (TextView) in_att_userinfo01.findViewById(R.id.tv_City);
        tv_Nickname = (TextView) in_att_userinfo01.findViewById(R.id.tv_Nickname);
        tv_Time = (TextView) in_att_userinfo01.findViewById(R.id.tv_Time);
        in_head01 = in_att_userinfo01.findViewById(R.id.in_head);
        iv_UserImage = (SimpleDraweeView) in_head01.findViewById(R.id.ivHeadPortrait);
        iv_sex_female = (ImageView) in_head01.findViewById(R.id.ivSexFemale);

        in_att_discuss01 = head01View.findViewById(R.id.in_att_discuss01);
        tv_AnswerNum = (TextView) in_att_discuss01.findViewById(R.id.tv_AnswerNum);
        tv_Support = (TextView) in_att_discuss01.findViewById(R.id.tv_Support);
        ll_Support = (LinearLayout) in_att_discuss01.findViewById(R.id.ll_Support);
        ll_AnswerNum = (LinearLayout) in_att_discuss01.findViewById(R.id.ll_AnswerNum);
        /**
         * 添加listView的头部
         */
        lv_attention_to01.addHeaderView(head01View);

        in_attention_01_topbar = findViewById(R.id.in_attention_01_topbar);
        topLeftBackZSZ = (ImageView) in_attention_01_topbar.findViewById(R.id.topLeftBackZSZ);
        topRightPunctuateZSZ = (ImageView) in_attention_01_topbar.findViewById(R.id.topRightPunctuateZSZ);
        topRightPunctuateZSZ.setVisibility(View.VISIBLE);

        in_output_01 = findViewById(R.id.in_output_01);
        et_output = (EditText) in_output_01.findViewById(R.id.et_output);
        tv_send = (TextView) in_output_01.findViewById(R.id.tv_send);
        adapter = new CommentAdapter(mlist, mActivity);
        lv_attention_to01.setAdapter(adapter);

        Intent getIntent = getIntent();
        // Requires the launching intent to carry extras with "id" and "position"; with no extras,
        // getExtras() returns null and this line throws.
        ID = getIntent.getExtras().getString("id");
        position = getIntent.getExtras().getInt("position");
    }

    private void initListener() {
        // The avatar's listener is matched by its ivHeadPortrait id in onClick.
        topLeftBackZSZ.setOnClickListener(this);
        topRightPunctuateZSZ.setOnClickListener(this);
        ll_Support.setOnClickListener(this);
        lv_attention_to01.setOnItemClickListener(this);
        et_output.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        lv_attention_to01.setOnScrollListener(this);
        iv_UserImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hands supportNum and position back with RESULT_OK and closes, the same as
            // onBackPressed.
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
                // The support helper's callbacks show the new count on success and make ll_Support
                // clickable again on either outcome.
                GoSupport.GoCardSupport(mActivity, ID, new GoSupport.SupportCallBack() {
                    @Override
                    public void supportSuccessNum(String num) {
                        supportNum = num;
                        tv_Support.setText(num);
                        ll_Support.setClickable(true);
                    }

                    @Override
                    public void supportFailNum() {
                        ll_Support.setClickable(true);
                    }
                });

                break;
            case R.id.ivHeadPortrait:
                // Skipped only when userId is the empty string.
                if (!"".equals(userId)) {
                    Intent intent1 = new Intent(this, SearchUserToDetailActivity.class);
                    intent1.putExtra("id", userId);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_send:
                // Trimmed first, so input made only of spaces counts as empty and shows the
                // warning toast.
                String conment = et_output.getText().toString().trim();
                if (TextUtils.isEmpty(conment)) {
                    Toast.makeText(mActivity, "输入不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // A pending reply passes toUserId as the target; otherwise the target is
                    // empty.
                    if (toUserCommentFlat) {
                        GoCardComment(conment, toUserId);
                        toUserCommentFlat = false;
                    } else {
                        GoCardComment(conment, "");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Post and comments are requested in parallel; neither request waits for the other.
     */
    private void updataPageData(long mTime) {
        updataPageContent();
        updataPageComment(mTime);
    }

    private void updataPageComment(long Time) {
        PlayCardModel model = new PlayCardModel();
        // The request sends the post ID and the field mTime as the cursor.
        Call<Ret> call = model.requestPlayCardComment(ID, mTime);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                // Called before the body check, so the indicator also stops on an error status or
                // a null body.
                finishSwipeToLoadLayout();
                Ret ret = response.body();
                if (ret != null && ret.getRet() == 200) {
                    List<CommentBean.DataEntity> lists = (List<CommentBean.DataEntity>) ret.getData();
                    // An empty page leaves both mlist and the cursor untouched, so a refresh that
                    // returns nothing keeps the old comments. A page whose last item has time
                    // 999,000 sets the cursor to 999,000 for the next load-more.
                    if (lists != null && lists.size() > 0) {
                        mTime = lists.get(lists.size() - 1).getTime();
                        if (mflag == FLAG_REFRESH) {
                            mlist.clear();
                        }
                        mlist.addAll(lists);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                finishSwipeToLoadLayout();
            }
        });
    }

    private void finishSwipeToLoadLayout() {
        // The first-load spinner is hidden once and the field set to null, so later calls skip
        // this block.
        if (loading != null) {
            loading.setVisibility(View.GONE);
            loading = null;
        }
        // mflag is read when the response arrives, so a gesture that changes it while a request is
        // pending decides which indicator stops.
        if (mflag == FLAG_REFRESH) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void updataPageContent() {
        PlayCardModel model = new PlayCardModel();
        Call<Ret> call = model.requestPlayCard(ID, auth_token);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                Ret ret = response.body();
                if (ret != null && ret.getRet() == 200) {
                    PlayCardBean.DataEntity data = (PlayCardBean.DataEntity) ret.getData();
                    if (data != null) {
                        userId = data.getUserId();
                        // Shown as the province and city joined by a comma.
                        tv_City.setText(data.getProvice() + "," + data.getCity());
                        tv_Content.setText(data.getContent());
                        supportNum = String.valueOf(data.getSupportNum());
                        tv_Support.setText(supportNum);
                        tv_AnswerNum.setText(String.valueOf(data.getCommentNum()));

                        long dateLong = data.getTime();
                        // Server time is in seconds, hence the multiplication by 1000. Only hour
                        // and minute are shown; for example, 3600 seconds shows 01:00 when the
                        // device zone is UTC.
                        String date = new SimpleDateFormat("HH:mm").format(new
                                Date(dateLong * 1000L));
                        tv_Time.setText(date);
                        tv_Nickname.setText(data.getNickname());
                        int sex = data.getSex();
                        // A sex value of 1 picks the man icon; any other value picks the female
                        // icon.
                        if (1 == sex) {
                            iv_sex_female.setImageResource(R.drawable.man);
                        } else {
                            iv_sex_female.setImageResource(R.drawable.female);
                        }
                        // The avatar URL is a fixed upload path followed by the image name from
                        // the post.
                        iv_UserImage.setImageURI(Uri.parse("http://203.0.113.10:8088/upload/"
                                + data.getUserImage()));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.e(t.getMessage());
            }
        });
        token = preferences.getString("AuthToken", "");
    }

    private void GoCardComment(String comments, String toUserID) {
        // Disabled until the response or failure arrives, so a tap sends at most one comment at a
        // time.
        tv_send.setEnabled(false);
        PlayCardModel model = new PlayCardModel();
        Call<Ret> call = model.commentPlayCard(ID, comments, user_id, auth_token, toUserID);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                tv_send.setEnabled(true);
                Ret ret = response.body();
                if (ret != null) {
                    if (ret.getRet() == 200) {
                        et_output.setText("");
                        // On success, paging restarts at now plus 300 seconds with the refresh
                        // indicator shown. The new comment then lands in a fresh first page, and
                        // finishSwipeToLoadLayout stops that indicator.
                        mflag = FLAG_REFRESH;
                        mTime = (System.currentTimeMillis() / 1000) + 300;
                        swipeToLoadLayout.setRefreshing(true);
                        updataPageComment(mTime);
                        // Reloads the post so the comment total comes from the server.
                        updataPageContent();
                        et_output.clearFocus();
                        toast("评论成功", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                tv_send.setEnabled(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same result as the back arrow, so the caller gets the count whichever way the user
        // leaves.
        Intent intent = new Intent(mActivity, AttentionFragment.class);
        intent.putExtra("supportNum", supportNum);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showPopMenu() {
        GoReport.getPopupWindow(mActivity, new GoReport.PopopWindowCallBack() {
            @Override
            public void initPopupWindowSuccess(View contentView, final PopupWindow popupWindow) {
                // The helper builds the menu and hands it back; it drops below the top-right icon,
                // shifted 135 dp left and 30 px down.
                popupWindow.showAsDropDown(topRightPunctuateZSZ,
                        DpAndPx.dip2px(mActivity, -135), 30);
                TextView tv_report = (TextView) contentView.findViewById(R.id.tv_report);
                tv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        GoReport.ReportDialog(mActivity, ID, 4);
                    }
                });

                TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
                // Delete is offered only when the stored "ID" equals the post's author. Before the
                // post loads, userId is null and the item stays hidden.
                if (preferences.getString("ID", "").equals(userId)) {
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            showDeleteDialog(ID);
                        }
                    });
                } else {
                    tv_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showDeleteDialog(final String contentId) {
        // Asks for confirmation, then deletes the post. On success it posts a DeleteEvent on the
        // default EventBus and finishes; the server message is toasted for any parsed response.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("删除")
                .setMessage("确定要删除此内容？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlayCardModel model = new PlayCardModel();
                        Call<Ret> call = model.deletePlayCard(user_id, auth_token, contentId);
                        call.enqueue(new Callback<Ret>() {
                            @Override
                            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                                Ret ret = response.body();
                                if (ret != null) {
                                    if (ret.getRet() == 200) {
                                        EventBus.getDefault().post(new DeleteEvent("删除成功"));
                                        finish();
                                    }
                                    toast(ret.getMessage(), Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                toast("网路异常", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }


    private void getPopupWindow() {
        // Any existing window is dismissed before a new one is built, so this path keeps at most
        // one such window open.
        if (popupWindow != null) {// 如果窗口存在，先关闭，再重新创建。
            popupWindow.dismiss();
            initPopupWindow();// 初始化PopupWindow的方法。
        } else {
            // 初始化PopupWindow
            initPopupWindow();
        }
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_window_report, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        tv_report = (TextView) contentView.findViewById(R.id.tv_report);
        tv_report.setOnClickListener(this);

        // The background drawable is set together with outside-touchable because older Android
        // versions only dismiss on an outside touch when the window has a non-null background.
        popupWindow.setOutsideTouchable(true);
        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    @Override
    public void onRefresh() {
        // A pull-down restarts paging at now plus 300 seconds and marks the response to replace
        // the list.
        mflag = FLAG_REFRESH;
        mTime = (System.currentTimeMillis() / 1000) + 300;
        updataPageComment(mTime);
    }

    @Override
    public void onLoadMore() {
        // Keeps mTime, which holds the time of the last comment received, so this page continues
        // from there.
        mflag = FLAG_LOAD_MORE;
        updataPageComment(mTime);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long rowId) {
        // Position 0 is the post header, so it gets no menu; comment i is mlist.get(position - 1).
        if (position != 0) {
            boolean commentFlat, delectFlat;
            // The post author may delete any comment and reply to others' comments. Any user may
            // delete but not reply to their own comment, and may reply to but not delete others'
            // comments. For example, the author tapping someone else's comment gets both delete
            // and reply.
            String id = preferences.getString("ID", "");
            if (id.equals(userId)) {
                delectFlat = true;
                if (id.equals(mlist.get(position - 1).getUserId())) {
                    commentFlat = false;
                } else {
                    commentFlat = true;
                }
            } else {
                if (id.equals(mlist.get(position - 1).getUserId())) {
                    delectFlat = true;
                    commentFlat = false;
                } else {
                    delectFlat = false;
                    commentFlat = true;
                }
            }
            final String commetID = mlist.get(position - 1).getId();
            // The helper receives the comment id and both flags; its callbacks show the menu at
            // the bottom, run the delete, or start a reply.
            GoDeleteComment.getpopupWindow(mActivity, commetID,
                    "http://203.0.113.10:8080/v1/publish/deletepcc", new GoDeleteComment.DeleteCallBack() {

                        @Override
                        public void onPreDelete(View contentView, PopupWindow popupWindow) {
                            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        }

                        @Override
                        public void onPostDelete() {
                            deleteComment(user_id, auth_token, commetID, position);
                        }

                        @Override
                        public void onFocus() {
                            in_output_01.setVisibility(View.VISIBLE);
                            // Message 1 reaches the handler built on et_output 600 ms after the
                            // input bar is made visible.
                            showFocus mHandler = new showFocus(et_output);
                            Message msg = mHandler.obtainMessage(1);
                            mHandler.sendMessageDelayed(msg, 600);
                            // The commenter becomes the target of the next send from the input
                            // bar.
                            toUserCommentFlat = true;
                            toUserId = mlist.get(position - 1).getUserId();
                        }
                    }, commentFlat, delectFlat);
        }
    }

    /**
     * commentIndex is the list position from onItemClick with the header included, so the removed
     * element is at commentIndex - 1.
     */
    private void deleteComment(String userId, String authToken, String commentId, final int commentIndex) {
        PlayCardModel model = new PlayCardModel();
        Call<Ret> call = model.deletePlayCardComment(userId, authToken, commentId);
        call.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                Ret ret = response.body();
                if (ret != null) {
                    if (ret.getRet() == 200) {
                        // Computed before removal, it counts the loaded comments minus the deleted
                        // one: with 5 loaded it shows 4.
                        tv_AnswerNum.setText("" + (mlist.size() - 1));
                        mlist.remove(commentIndex - 1);
                        adapter.notifyDataSetChanged();
                    }
                    toast(ret.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                toast("网路异常", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Needs at least one visible child to measure its screen position.
        if (lv_attention_to01.getChildCount() > 0) {
            int[] location = new int[2];
            lv_attention_to01.getChildAt(0).getLocationOnScreen(location);
            // When the first visible row changes, a later row hides the input bar and an earlier
            // row shows it.
            if (firstVisibleItem != mListViewFirstItem) {

                if (firstVisibleItem > mListViewFirstItem) {//down
                    in_output_01.setVisibility(View.GONE);
                } else {//up
                    in_output_01.setVisibility(View.VISIBLE);
                }
                mListViewFirstItem = firstVisibleItem;
                mScreenY = location[1];

            } else {
                // Within the same first row, a smaller screen y hides the bar, a larger one shows
                // it, and an equal one leaves it. For example, y moving from 300 to 280 hides it.
                if (mScreenY > location[1]) {
                    in_output_01.setVisibility(View.GONE);
                } else if (mScreenY < location[1]) {
                    in_output_01.setVisibility(View.VISIBLE);
                }
                mScreenY = location[1];
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
