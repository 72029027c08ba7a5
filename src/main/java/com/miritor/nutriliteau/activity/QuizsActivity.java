/*
 * Lets the user write a question, pick its kind and a reward, and post it to the server. The
 * reward row and the kind row each open a full-screen PopupWindow built on demand by
 * getpopupWindow and initPopuptWindow. The popup's buttons route back into the same onClick, which
 * updates mKind or the reward text and then dismisses and drops the popup. mNumber holds the
 * reward only while the reward popup is being edited, and tvSendNumber keeps the chosen value that
 * putQuestion later sends. The send button checks the title, then putQuestion posts title,
 * description, kind and reward and closes the screen when Ret is 200.
 */
package com.miritor.nutriliteau.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class QuizsActivity extends BaseActivity implements View.OnClickListener {

    private PopupWindow popupWindow;
    private ImageView ivBack;
    private Button btnSend;
    private LinearLayout quiz_offer_a_reward_lin, quiz_bodily_form_lin;
    private TextView tvSendNumber, tvSendKind;
    /**
     * Which popup was last requested: 0 for the reward stepper, 1 for the kind picker; it is
     * passed to getpopupWindow.
     */
    private int mFlat = 0;
    private EditText etTitle, etValue;
    /**
     * Changes in steps of 5 and never drops below 0; it is reset to 0 when a reward popup opens,
     * on cancel and on select.
     */
    private int mNumber = 0;    //悬赏值
    private TextView tvSubtract, tvAdd, tvNumber, tvCamcel, tvSelect;
    private Button btnFat, btnMoulding, btnMuscel;
    /**
     * Reused across sends; putQuestion overwrites the same five keys each time.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * Question type sent as Type: 1, 2 or 3, matching the fat, muscle and moulding buttons; set
     * from the intent first, then from the kind popup.
     */
    private int mKind;
    /**
     * Intent extra key callers use to preset mKind.
     */
    public static final String QUIZ_KIND = "quiz_kind";
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // Views must be found before QuizListener attaches listeners to them.
        Quizintview();
        QuizListener();
    }

    private void Quizintview(){
        ivBack= (ImageView) findViewById(R.id.include_iv_back);
        btnSend= (Button) findViewById(R.id.include_send);
        quiz_offer_a_reward_lin= (LinearLayout) findViewById(R.id.quiz_offer_a_reward_lin);
        quiz_bodily_form_lin= (LinearLayout) findViewById(R.id.quiz_bodily_form_lin);
        tvSendNumber = (TextView) findViewById(R.id.quiz_send_number);
        tvSendKind = (TextView) findViewById(R.id.quiz_send_kind);
        //问题
        etTitle = (EditText) findViewById(R.id.quiz_title);
        //问题描述
        etValue = (EditText) findViewById(R.id.quiz_title_values);
        //类型
        mKind = getIntent().getIntExtra(QUIZ_KIND, 1);
        // A missing extra yields 1; values other than 1, 2 or 3 set no label, so tvSendKind keeps
        // the layout's own text.
        if (mKind == 1) {
            tvSendKind.setText("减脂相关");
        }
        if (mKind == 3) {
            tvSendKind.setText("塑形相关");
        }
        if (mKind == 2) {
            tvSendKind.setText("增肌相关");
        }
    }

    private void QuizListener(){
        ivBack.setOnClickListener(this);
        quiz_offer_a_reward_lin.setOnClickListener(this);
        quiz_bodily_form_lin.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }
    /**
     * Single handler for the activity's views and the popup's buttons, since initPopuptWindow
     * registers this activity as their listener; the popup cases expect popupWindow to still be
     * set when they run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quiz_offer_a_reward_lin:
                mFlat = 0;
                // Builds a fresh popup each time; the new one is shown by the next line.
                getpopupWindow(mFlat);
                //使用Android自实现的pupwindow
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.quiz_bodily_form_lin:
                mFlat = 1;
                getpopupWindow(mFlat);
                //使用Android自实现的pupwindow
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.include_iv_back:
                finish();
                break;
            case R.id.include_send:
                // Concatenating with an empty string turns the Editable into a String; a title of
                // only spaces is not empty and passes.
                String title = etTitle.getText() + "";
                if ("".equals(title)) {
                    Toast.makeText(QuizsActivity.this, "还未填写标题", Toast.LENGTH_SHORT).show();
                } else {
                    putQuestion();
                }
                break;
            case R.id.quize_fat:
                mKind = 1;
                // Dropping the reference after dismiss lets getpopupWindow see that nothing is
                // held.
                popupWindow.dismiss();
                popupWindow = null;
                tvSendKind.setText("减脂相关");
                break;
            case R.id.quize_moulding:
                mKind = 3;
                popupWindow.dismiss();
                popupWindow = null;
                tvSendKind.setText("塑形相关");
                break;
            case R.id.quize_muscel:
                mKind = 2;
                popupWindow.dismiss();
                popupWindow = null;
                tvSendKind.setText("增肌相关");
                break;
            case R.id.quiz_number_subtract:
                // The guard keeps mNumber at 0 or above: at 5 it goes to 0 and shows "00", and at
                // 0 nothing changes.
                if (mNumber >= 5) {
                    mNumber -= 5;
                    if (mNumber < 10) {
                        tvNumber.setText("0" + mNumber);
                    } else {
                        tvNumber.setText(mNumber + "");
                    }
                }
                break;
            case R.id.quiz_number_add:
                mNumber += 5;
                // Values under 10 get a leading zero so the display stays two digits: 5 shows as
                // "05", 15 as "15".
                if (mNumber < 10) {
                    tvNumber.setText("0" + mNumber);
                } else {
                    tvNumber.setText(mNumber + "");
                }
                break;
            case R.id.quiz_number_cancel:
                popupWindow.dismiss();
                popupWindow = null;
                // Cancel discards the edited value; tvSendNumber keeps whatever was chosen before.
                mNumber = 0;
                break;
            case R.id.quiz_number_select:
                popupWindow.dismiss();
                popupWindow = null;
                // The displayed text, padding included, becomes the reward, e.g. "05"; putQuestion
                // sends this string, not mNumber.
                String number = tvNumber.getText() + "";
                tvSendNumber.setText(number);
                mNumber = 0;
                break;
        }
    }

    /**
     * Shows a progress dialog, fills mParams from the form and sends it through VolleyUtil; every
     * callback dismisses the dialog before reporting.
     */
    private void putQuestion() {
        myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
        String url = "http://203.0.113.10:8080/v1/know/";
        // user_id is inherited from BaseActivity.
        String userID = user_id;
        String title = etTitle.getText() + "";
        String desc = etValue.getText() + "";
        String number = tvSendNumber.getText() + "";
        mParams.put("UserId", userID);
        mParams.put("Type", mKind);
        mParams.put("Question", title);
        mParams.put("QuesDesc", desc);
        // Reward is sent as label text, so before any selection it is whatever tvSendNumber
        // started with in the layout.
        mParams.put("Reward", number);
        VolleyUtil.requestJSONObjectExt(this, url, mParams, 1, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject json) {
                Logger.e(json.toString());
                myDialog.dismiss();
                String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                String mess = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                // Only Ret "200" counts as success: the fields are cleared and the screen closes;
                // any other Ret only shows the server's Message.
                if ("200".equals(ret)) {
                    etTitle.setText("");
                    etValue.setText("");
                    Toast.makeText(QuizsActivity.this, mess, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(QuizsActivity.this, mess, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void fail(String msg) {
                myDialog.dismiss();
                Toast.makeText(QuizsActivity.this, "提问失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noData() {
                myDialog.dismiss();
                Toast.makeText(QuizsActivity.this, "当前没有数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dismisses any popup still held before building a new one, so the old one does not stay on
     * screen under the new one.
     */
    private void getpopupWindow(int flat) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            initPopuptWindow(flat);
        } else {
            initPopuptWindow(flat);
        }
    }

    /**
     * Inflates the reward layout for flat 0 and the kind layout for any other value, binds its
     * buttons to this activity, and wraps it in a focusable full-screen PopupWindow stored in
     * popupWindow.
     */
    private void initPopuptWindow(int flat) {

        View popupWindow_view = null;
        //动态加载布局
        if (flat == 0) {
            popupWindow_view = getLayoutInflater().inflate(R.layout.quiz_popupwindow_number, null, false);
            // Each reward popup starts from 0, whatever value was chosen earlier.
            mNumber = 0;
            tvSubtract = (TextView) popupWindow_view.findViewById(R.id.quiz_number_subtract);
            tvNumber = (TextView) popupWindow_view.findViewById(R.id.quiz_number);
            tvAdd = (TextView) popupWindow_view.findViewById(R.id.quiz_number_add);
            tvCamcel = (TextView) popupWindow_view.findViewById(R.id.quiz_number_cancel);
            tvSelect = (TextView) popupWindow_view.findViewById(R.id.quiz_number_select);
            tvSubtract.setOnClickListener(this);
            tvAdd.setOnClickListener(this);
            tvCamcel.setOnClickListener(this);
            tvSelect.setOnClickListener(this);

        } else {
            popupWindow_view = getLayoutInflater().inflate(R.layout.quiz_popupwindow_kind, null, false);
            btnFat = (Button) popupWindow_view.findViewById(R.id.quize_fat);
            btnMoulding = (Button) popupWindow_view.findViewById(R.id.quize_moulding);
            btnMuscel = (Button) popupWindow_view.findViewById(R.id.quize_muscel);
            btnFat.setOnClickListener(this);
            btnMoulding.setOnClickListener(this);
            btnMuscel.setOnClickListener(this);
        }


        //创建实例，第一个参数：子布局;第二，三个：布局的宽和高;第四个：能否获得焦点;
        popupWindow = new PopupWindow(popupWindow_view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // A touch that reaches the popup's root view itself, rather than being taken by one of its
        // buttons, closes it; returning false leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

    }
}
