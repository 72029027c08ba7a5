/*
 * Lets a user sign up for an activity by entering a phone number and an SMS verification code.
 * Tapping the code link asks the SMS SDK to send a code and starts a background countdown thread
 * that posts ticks to the UI handler, which also receives the SDK's events. Tapping submit checks
 * both fields, shows a wait dialog and enqueues an enroll call with the activity id from the
 * launching intent plus the user id and token saved in preferences.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.model.ActionModel;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class ApplyActivity extends BaseActivity implements View.OnClickListener {

    private Button submit;
    private TextView yzm;
    private EditText phone_ed, pwd_ed;
    private String phone, pwd;
    /**
     * Shared between the countdown thread, which decrements it, and the UI handler, which shows it
     * and resets it to 30, so only the first countdown runs 60 seconds.
     */
    private int countdown = 60;// 60秒倒计时
    private SharedPreferences mSPreferences;
    private MyDialog myDialog;
    private EventHandler eh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        TextView title = (TextView) findViewById(R.id.inclued_tv_title);
        title.setText("活动报名");
        title.setVisibility(View.VISIBLE);
        Button btn_send = (Button) findViewById(R.id.include_send);
        btn_send.setVisibility(View.GONE);
        ImageView backView = (ImageView) findViewById(R.id.include_iv_back);
        backView.setOnClickListener(this);
        phone_ed = (EditText) findViewById(R.id.app_phone);
        pwd_ed = (EditText) findViewById(R.id.app_pwd);
        submit = (Button) findViewById(R.id.app_submit);// 确定
        submit.setOnClickListener(this);
        yzm = (TextView) findViewById(R.id.app_yzm);
        yzm.setOnClickListener(this);

        // 短信回调，转发给 handler
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // SDK callbacks are forwarded to the handler so the UI work in handleMessage runs
                // on its thread; a new Message has what 0, so these land in the handler's final
                // branch, never the -9 or -8 cases.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eh); // 注册短信回调


    }

    @Override
    protected void onDestroy() {
        // Unregistering stops SDK callbacks from posting to this screen's handler after it is
        // destroyed.
        SMSSDK.unregisterEventHandler(eh);
        super.onDestroy();
    }

    /**
     * 验证手机号是否合法
     */
    public boolean phoneValidata(String phone) {
        // A 1, then 3 to 9, then nine digits: eleven digits in all, e.g. 13812345678.
        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");
        Matcher m = p.matcher(phone);
        return m.matches();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_yzm:
                // 请求验证码
                getyzm();
                break;
            case R.id.app_submit:
                // ID 在intent中
                pwd = pwd_ed.getText().toString().trim();
                phone = phone_ed.getText().toString().trim();
                //验证手机号是否合法
                if (!phoneValidata(phone) || phone.length() != 11) {// 判断手机
                    Toast.makeText(ApplyActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.length() <= 0) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The dialog is created before requestData, which dismisses it on every path,
                    // including when no request is sent.
                    myDialog = DialogUtil.createMyDialog(this, myDialog, "请稍后...");
                }
                requestData();
                break;
            case R.id.include_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    // 请求验证码
    private void getyzm() {
        phone = phone_ed.getText().toString().trim();
        if (!phoneValidata(phone) || phone.length() != 11) {// 判断手机
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is sent with country code 86 to the number just checked.
        SMSSDK.getVerificationCode("86", phone);// 获取验证码
        // 点击按钮变灰并倒计时
        yzm.setClickable(false);
        yzm.setText("重新发送(" + countdown + ")");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass posts one -9 tick so the label shows the current count, then sleeps
                // one second and decrements; when the count reaches 0 the loop ends and -8
                // restores the link.
                while (countdown > 0) {
                    handler.sendEmptyMessage(-9);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);// 休眠1000毫秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdown--;
                }
                handler.sendEmptyMessage(-8);
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The -9 and -8 codes come only from the countdown thread; any other what value is
            // treated as a forwarded SMS event.
            if (msg.what == -9) {
                yzm.setText("重新发送(" + countdown + ")");
            } else if (msg.what == -8) {
                yzm.setText("获取验证码");
                yzm.setClickable(true);
                countdown = 30;// 重置倒计时的秒数
            } else {
                int event = msg.arg1;
                Log.e("event", "event=" + event);
                // Events are only logged and, on this success case, announced; other events and
                // failed results show nothing.
                if (event == 2 && msg.arg2 == SMSSDK.RESULT_COMPLETE) {// 获取验证码事件
                    Toast.makeText(ApplyActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public void requestData() {
        mSPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        ActionModel model = new ActionModel();
        Intent intent = getIntent();
        String actionId = intent.getStringExtra("ActivityId");
        String id = mSPreferences.getString("ID", "");
        String AuthToken = mSPreferences.getString("AuthToken", "");
        // The request goes out only when the intent carries an activity id and both preference
        // values are non-empty; otherwise the dialog is simply closed with no message.
        if (actionId != null && !id.isEmpty() && !AuthToken.isEmpty()) {
            // The entered code is sent in the pwd argument alongside the phone number.
            Call<Ret> call = model.enrollAction(actionId, id, pwd, phone, AuthToken);
            call.enqueue(new retrofit.Callback<Ret>() {
                @Override
                public void onResponse(Response<Ret> response, Retrofit retrofit) {
                    myDialog.dismiss();
                    Ret ret = response.body();
                    // A null body leaves the screen open with no toast; only status 200 closes the
                    // screen, and the server message is shown in either case.
                    if (ret != null) {
                        if (ret.getRet() == 200) {
                            ApplyActivity.this.finish();
                        }
                        toast(ret.getMessage(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    myDialog.dismiss();
                    // Network failures show a generic message and keep the screen open so the user
                    // can submit again.
                    toast("网络异常", Toast.LENGTH_SHORT);
                }
            });
        } else {
            myDialog.dismiss();
        }
    }
}
