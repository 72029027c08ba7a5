/*
 * Shows one answer to a question: onCreate reads the arguments packed by newInstance, and
 * onCreateView fills in the avatar, gender icon, name, location, time, answer text and reward
 * count. The question's author sees a button that posts this answer as the best one, but only
 * while the host activity reports no best answer yet. Tapping the reward control opens a
 * full-screen popup where the amount moves in steps of five. Confirming sends the amount through
 * putReward, and a "200" reply adds it to rewardNum and animates the counter. The amount is kept
 * in wouldReward, which onClick shares across the popup buttons, and popupWindow is set to null on
 * each dismiss so the next tap builds it again.
 */
package com.miritor.nutriliteau.fragmets;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.KnowDetailPageActivity;
import com.miritor.nutriliteau.bean.KnowDetailListBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知道详情界面中单个回答的页面
 */
public class KnowDetailPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String BUNDLE_ARG_COMMENT_USER = "comment_user";

    public static final String BUNDLE_ARG_QUESTION_USER_ID = "question_user_id";

    public static final String BUNDLE_ARG_QUESTION_ID = "question_id";

    /**
     * The answer shown on this page, restored from the arguments in onCreate.
     */
    KnowDetailListBean.DataEntity commentUser;
    /**
     * Id of the question's author; it is compared with the activity's user_id to decide whether
     * the best-answer button appears.
     */
    String questionUserId;
    private String questionId;

    private TextView tvNumber;
    /**
     * Built lazily by initPopuptWindow and set to null after every dismiss, so the next reward tap
     * inflates a fresh popup.
     */
    private PopupWindow popupWindow;

    private MyDialog myDialog;

    private TextView tvBest;
    /**
     * Running reward total shown in tsLikeNum. It starts from the answer's own reward and grows by
     * each reward the server accepts.
     */
    private int rewardNum;
    private TextSwitcher tsLikeNum;


    /**
     * The answer travels through the Bundle as a Serializable, so it must implement Serializable.
     * The arguments survive when the system re-creates the fragment.
     */
    public static KnowDetailPageFragment newInstance(KnowDetailListBean.DataEntity commonUser, String queUserId, String questionId) {
        KnowDetailPageFragment fragment = new KnowDetailPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ARG_COMMENT_USER, commonUser);
        bundle.putString(BUNDLE_ARG_QUESTION_USER_ID, queUserId);
        bundle.putString(BUNDLE_ARG_QUESTION_ID, questionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced without a check, so the fragment has to be built through
        // newInstance.
        commentUser = (KnowDetailListBean.DataEntity) getArguments().getSerializable(BUNDLE_ARG_COMMENT_USER);
        questionUserId = getArguments().getString(BUNDLE_ARG_QUESTION_USER_ID);
        questionId = getArguments().getString(BUNDLE_ARG_QUESTION_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_konw_detail_page, null);
        SimpleDraweeView ivHeadPortrait = (SimpleDraweeView) view.findViewById(R.id.ivHeadPortrait);
        ImageView ivSexFemale = (ImageView) view.findViewById(R.id.ivSexFemale);
        ImageView ivVip = (ImageView) view.findViewById(R.id.iv_vip);
        ImageView ivTrainLv = (ImageView) view.findViewById(R.id.train_lv);
        TextView tvNickname = (TextView) view.findViewById(R.id.tv_Nickname);
        TextView tvCity = (TextView) view.findViewById(R.id.tv_City);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_Time);
        TextView tvComment = (TextView) view.findViewById(R.id.tvComment);
        tvBest = (TextView) view.findViewById(R.id.tvBest);
        // The button shows only when all three hold: the answer exists, the activity has no best
        // answer, and the current user wrote the question. INVISIBLE keeps the button's space in
        // the layout. The casts mean the host must be KnowDetailPageActivity.
        if (commentUser != null && !((KnowDetailPageActivity) getActivity()).isHaveBestAnswer &&
                ((KnowDetailPageActivity) getActivity()).user_id.equals(questionUserId)) {
            tvBest.setVisibility(View.VISIBLE);
            tvBest.setOnClickListener(this);
        } else {
            tvBest.setVisibility(View.INVISIBLE);
        }
        view.findViewById(R.id.tvReward).setOnClickListener(this);
        tsLikeNum = (TextSwitcher) view.findViewById(R.id.tsLikeNum);

        String headPortrait, nickname, province, city, comment;
        int time;
        // Lets long answer text scroll inside the TextView itself.
        tvComment.setMovementMethod(new ScrollingMovementMethod());
        headPortrait = commentUser.getImageUrl();
        nickname = commentUser.getNickname();
        province = commentUser.getProvice();
        city = commentUser.getCity();
        comment = commentUser.getAnswer();
        rewardNum = commentUser.getReward();
        // Seconds since the epoch; it is turned into milliseconds when formatted below.
        time = commentUser.getTime();

        // The stored image name is appended to the upload base path to form the avatar URI.
        ivHeadPortrait.setImageURI(Uri.parse(new StringBuilder().append("http://203.0.113.10:8088/upload/").append(headPortrait).toString()));
        // A sex value of 1 picks the male icon, and any other value shows the female icon.
        if (commentUser.getSex() == 1) {
            ivSexFemale.setImageResource(R.drawable.man);
        } else {
            ivSexFemale.setImageResource(R.drawable.female);
        }
        tvNickname.setText(nickname);
        tvCity.setText(new StringBuilder().append(province).append(" ").append(city).toString());
        // Multiplying by 1000L makes the product a long, for example 3600 seconds becomes
        // 3,600,000 ms. Only hour and minute are shown, in the device's time zone.
        tvTime.setText(new SimpleDateFormat("HH:mm").format(new Date(time * 1000L)));
        tvComment.setText(comment);
        // The first display uses setCurrentText, so no switch animation plays.
        updateLikesCounter(rewardNum, false);
        return view;
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopuptWindow() {
        // Builds the popup only once; it is reused while the reference is non-null.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View popView = layoutInflater.inflate(R.layout.quiz_popupwindow_number, null, false);
            popView.findViewById(R.id.quiz_number_subtract).setOnClickListener(this);
            tvNumber = (TextView) popView.findViewById(R.id.quiz_number);
            popView.findViewById(R.id.quiz_number_add).setOnClickListener(this);
            popView.findViewById(R.id.quiz_number_cancel).setOnClickListener(this);
            popView.findViewById(R.id.quiz_number_select).setOnClickListener(this);
            // A focusable popup that fills the screen; its four buttons all send clicks to this
            // fragment's onClick.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AnimationFade);
            // A touch on the popup background dismisses it and clears the reference. Returning
            // false leaves the event unconsumed.
            popView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 给答案添加乐豆
     */
    private void putReward(final int wouldReward) {
        // Shows a waiting dialog, which each of the three callbacks below dismisses.
        myDialog = DialogUtil.createMyDialog(getActivity(), myDialog, "请稍后...");
        String url = "http://203.0.113.10:8080/v1/know/answerreward";
        HashMap<String, Object> mParams = new HashMap<>();
        // User id and token come from the "UserInfo" preferences and default to empty strings.
        SharedPreferences preference = getActivity().getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        String userID = preference.getString("ID", "");
        String authToken = preference.getString("AuthToken", "");
        mParams.put("UserId", userID);
        //答案id
        mParams.put("AnswerId", commentUser.getAnswerId());
        //乐豆
        mParams.put("Reward", wouldReward);
        mParams.put("AuthToken", authToken);
        // POSTs the reward. The reply's "Ret" field is compared as a string.
        VolleyUtil.requestJSONObjectExt(getActivity(), url, mParams, Request.Method.POST,
                new VolleyUtil.IData() {
                    @Override
                    public void success(JSONObject json) {
                        myDialog.dismiss();
                        String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                        String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                        // For example, with rewardNum at 10 and a reward of 15, the counter
                        // animates to 25.
                        if ("200".equals(ret)) {
                            //打赏成功
                            rewardNum += wouldReward;
                            updateLikesCounter(rewardNum, true);
                        } else {
                            // Any other Ret shows the server's Message as a toast.
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        myDialog.dismiss();
                    }

                    @Override
                    public void noData() {
                        myDialog.dismiss();
                    }
                });
    }

    /**
     * With animated true, setText runs the switcher's in and out animations; otherwise
     * setCurrentText swaps the text silently.
     */
    private void updateLikesCounter(int currentLikeCount, boolean animated) {
        if (animated) {
            tsLikeNum.setText(String.valueOf(currentLikeCount));
        } else {
            tsLikeNum.setCurrentText(String.valueOf(currentLikeCount));
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the page's own views and from the popup's buttons.
        switch (v.getId()) {
            case R.id.tvBest:
                setBestAnswer(questionId, commentUser.getAnswerId());
                break;
            case R.id.tvReward:
                // Every opening of the popup starts the amount at 0.
                wouldReward = 0;
                initPopuptWindow();
                setNumber(wouldReward);
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.quiz_number_subtract:
                // Steps down by 5 and clamps at 0, so 5 goes to 0 and 0 stays 0.
                wouldReward -= 5;
                if (wouldReward < 0) {
                    wouldReward = 0;
                }
                setNumber(wouldReward);
                break;
            case R.id.quiz_number_add:
                // Steps up by 5, with no upper limit in this code.
                wouldReward += 5;
                setNumber(wouldReward);
                break;
            case R.id.quiz_number_cancel:
                // Cancel closes the popup and drops the reference without sending anything.
                popupWindow.dismiss();
                popupWindow = null;
                break;
            //提交数字
            case R.id.quiz_number_select:
                //将乐豆发给服务器
                popupWindow.dismiss();
                // The popup is closed and cleared before the request, so a new reward tap rebuilds
                // it.
                popupWindow = null;
                putReward(wouldReward);
                break;
            default:
                break;
        }
    }

    /**
     * POSTs the question and answer ids with the activity's auth_token. A success shows the
     * server's Message, and a failure or empty reply shows a network-error toast.
     */
    private void setBestAnswer(String queId, String ansId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("QuestionId", queId);
        map.put("AnswerId", ansId);
        map.put("AuthToken", ((KnowDetailPageActivity) getActivity()).auth_token);
        VolleyUtil.requestJSONObject(getActivity(), "http://203.0.113.10:8080/v1/know/setbestanswer", map, Request.Method.POST, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                try {
                    // A reply without "Message" throws JSONException, which is only printed.
                    Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void noData() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 设置乐豆
    private int wouldReward = 0;

    /**
     * 根据点击加减来设置数字
     */
    private void setNumber(int numbers) {
        // Pads amounts from 1 to 9 to two digits (5 becomes "05"), while 0 and values of 10 or
        // more print as they are. tvNumber exists only after initPopuptWindow has run.
        String temp;
        if (numbers < 10 && numbers > 0) {
            temp = "0" + numbers;
        } else {
            temp = String.valueOf(numbers);
        }
        tvNumber.setText(temp);
    }

    @Override
    public void onDestroy() {
        // Dismisses a still-open popup before the fragment is destroyed.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroy();
    }
}
