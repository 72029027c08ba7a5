/*
 * Password reset screen that takes a phone number, an SMS code and a new password. "Get code" asks
 * SMSSDK to send a code to that number and starts a 30-second background countdown; the countdown
 * thread updates the label by posting messages to a main-thread Handler. "Reset" posts the phone
 * number, the MD5 of the new password and the code to the server through VolleyUtil, and the
 * screen closes when the reply's Ret is 200. The activity, the countdown thread and the Handler
 * share the countdownSeconds field, and the input fields are read into phoneNums, code and
 * password on each click.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivityZSZ;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.Md5Utils;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.utils.YanZhengUtil;
import com.miritor.nutriliteau.view.MyDialog;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivityZSZ {
    private Button btnRegister;
    private TextView tvGoRegister;//去注册
    private TextView tvGoReturn;//返回
    private TextView tvSMS;//发送验证码

    private EditText etPhone;
    private EditText etPassword;
    private EditText etCode;
    private Button btn_reset;
    /**
     * Refreshed at the start of every click; getReSetData reads these fields, so it must run after
     * onClick has filled them.
     */
    private String phoneNums;
    private String code;
    /**
     * Holds the MD5 hash of the typed password, never the raw text.
     */
    private String password;


    @Override
    protected int setRootView() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        tvGoRegister = (TextView) findView(R.id.tvGoRegister);
        tvGoReturn = (TextView) findView(R.id.tvGoReturn);
        tvSMS = (TextView) findView(R.id.tvSMS);
        etCode = (EditText) findView(R.id.etCode);
        etPhone = (EditText) findView(R.id.etPhone);
        etPassword = (EditText) findView(R.id.etPassword);
        btn_reset = (Button) findView(R.id.btn_reset);
    }

    @Override
    protected void setViewDisplay() {

    }

    /**
     * The activity is the listener for all four views, so every click goes through onClick.
     */
    @Override
    protected void initListener() {
        tvGoRegister.setOnClickListener(this);
        tvGoReturn.setOnClickListener(this);
        tvSMS.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Interrupting the countdown makes its sleep throw, so the thread returns without posting the
     * finish message. Removing queued messages stops the Handler from touching views after the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        phoneNums = etPhone.getText().toString();
        code = etCode.getText().toString();
        // The password is hashed before validation, so the empty check below has to test the raw
        // field text instead.
        password = Md5Utils.encode(etPassword.getText().toString());
        switch (v.getId()) {
            case R.id.tvSMS://获取验证码
                if (!YanZhengUtil.isPhoneNumber(phoneNums)) {

                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    Logger.e("是不是手机号" + phoneNums + YanZhengUtil.isPhoneNumber(phoneNums));
                } else {
                    // Requests the code with country code 86 as the prefix.
                    SMSSDK.getVerificationCode("86", phoneNums);
                    // The label stays unclickable until the -8 message makes it clickable again.
                    tvSMS.setClickable(false);
                    tvSMS.setText("(" + countdownSeconds + ")");
                    countdownThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Starting from 30, the loop posts one tick per second for 30, 29,
                            // down to 1, which takes about 30 seconds. It then leaves the loop and
                            // posts -8.
                            for (; countdownSeconds > 0; countdownSeconds--) {
                                // The codes -9 and -8 are this screen's own countdown messages;
                                // every other message code is treated as an SMSSDK result.
                                handler.sendEmptyMessage(-9);
                                if (countdownSeconds <= 0) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            handler.sendEmptyMessage(-8);
                        }
                    });
                    countdownThread.start();
                }
                break;
            case R.id.btn_reset:
                if (TextUtils.isEmpty(phoneNums)||
                        TextUtils.isEmpty(code)||
                        TextUtils.isEmpty(etPassword.getText().toString())){
                    Toast.makeText(this, "信息不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // The button stays disabled until one of the request callbacks re-enables it,
                    // so repeated taps cannot send duplicate requests.
                    btn_reset.setClickable(false);
                    getReSetData();
                }
                break;
            case R.id.tvGoRegister:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tvGoReturn:
                onBackPressed();
                break;
        }
    }

    /**
     * Puts the given phone number into the phone field; the country value is only logged.
     */
    protected void registerUser(String country, String phone) {
        Logger.e("country:" + country + "   phone:" + phone);
        etPhone.setText(phone);
    }

    /**
     * Volatile because the countdown thread decrements it while the main-thread Handler reads it
     * and resets it to 30.
     */
    private volatile int countdownSeconds = 30;
    private Thread countdownThread;
    /**
     * Created during construction on the main thread, so messages are handled on the UI thread,
     * where changing views is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                tvSMS.setText("重发(" + countdownSeconds + ")");
            } else if (msg.what == -8) {
                tvSMS.setText("获取验证码");
                tvSMS.setClickable(true);
                countdownSeconds = 30;
            } else {
                // SMSSDK results arrive with the event in arg1, the result code in arg2 and extra
                // data in obj.
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                Log.e("event", "event=" + event);
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        Toast.makeText(getApplicationContext(), "提交验证码成功", Toast.LENGTH_SHORT).show();
                        // Once the code is accepted, the reset request is sent and the screen
                        // closes at once, before the network reply arrives.
                        getReSetData();//修改密码
                        finish();
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
                    } else {
                        ((Throwable) data).printStackTrace();

                    }
                }
            }
        }
    };

    private MyDialog myDialog;//修改密码

    /**
     * Shows a progress dialog, then sends the four form fields; the success callback reads the
     * server's Ret and Message values.
     */
    private void getReSetData() {
        myDialog = DialogUtil.createMyDialog(ForgetPasswordActivity.this, myDialog, "修改中...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Username", phoneNums);
        map.put("Password", password);
        map.put("Code", code);
        map.put("Platform", "a");
        Logger.e("Username" + phoneNums);
        VolleyUtil.requestJSONObject(this, "http://203.0.113.20:8080/v1/user/forgetpasswd", map, 1, new VolleyUtil.IData() {
            @Override
            public void success(JSONObject jsonObject) {
                myDialog.dismiss();
                btn_reset.setClickable(true);
                Logger.e(jsonObject.toString());
                // Ret and Message are read as strings from the raw JSON. The reply is only parsed
                // into UserBean when Ret is "200", and the screen closes if the parsed Ret is also
                // 200.
                String Ret = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Ret");
                String Message = JsonUtil.getJsonValueByKey(jsonObject.toString(), "Message");
                if("200".equals(Ret)) {
                    Gson gson = new Gson();
                    UserBean userBean = gson.fromJson(jsonObject.toString(), UserBean.class);
                    if (userBean.getRet() == 200) {
                        ForgetPasswordActivity.this.finish();
                    }
                }
                    // The server's Message is shown after every successful reply, whether or not
                    // the reset worked.
                    Toast.makeText(ForgetPasswordActivity.this, Message, Toast.LENGTH_SHORT).show();
            }

            // Both noData and fail close the dialog and re-enable the button so the user can try
            // again.
            @Override
            public void noData() {
                myDialog.dismiss();
                btn_reset.setClickable(true);
                Toast.makeText(ForgetPasswordActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void fail(String s) {
                myDialog.dismiss();
                btn_reset.setClickable(true);
                Toast.makeText(ForgetPasswordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
