/*
 * Registers a new account from a phone number, an SMS verification code and a password. Sending a
 * code goes through SMSSDK, whose callbacks are wrapped in Messages and handled by handler. A
 * background thread counts down from 30 and posts -9 ticks and a final -8 to the same handler,
 * which relabels the send button and enables it again. A register tap, or a success callback for
 * event 3, calls getRegisterData. That method posts the phone, code and encoded password, saves
 * the returned id, token and encoded password in sharedPreferences, then opens RegisterActivity02.
 * The event handler registered in initView is unregistered in onDestroy.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.Md5Utils;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.utils.YanZhengUtil;
import com.miritor.nutriliteau.view.MyDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    /**
     * These three are read from the inputs on every click, so getRegisterData uses the values from
     * the most recent click.
     */
    private String phoneNums;
    private String code;
    private String password;

    private TextView tvSMS;

    /**
     * Filled from the Data object of a successful register response, then written to preferences.
     */
    private String id;
    private String anth_token;

    protected int REGISTER_OK = 11;// 注册成功

    private Button btnRegister;

    private MyDialog myDialog;
    private SharedPreferences mSp;
    /**
     * Kept in a field so onDestroy unregisters the same instance that initView registered.
     */
    private EventHandler eventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        SMSSDK.unregisterEventHandler(eventHandler);
        super.onDestroy();
    }

    protected void initView() {
        btnRegister = (Button) findViewById(R.id.btnRegister);
        findViewById(R.id.tvGOLogin).setOnClickListener(this);
        tvSMS = (TextView) findViewById(R.id.tvSMS);

        etCode = (EditText) findViewById(R.id.etCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPassword = (EditText) findViewById(R.id.etPassword);
        // Copies event, result and data into a Message and leaves what at 0. This sends it to
        // handler's third branch and runs it on the thread handler was created on.
        eventHandler = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                // 将回调结果转发给handler处理
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);

            }
        };
        // 注册一个事件回调，用于处理发送验证码操作的结果
        SMSSDK.registerEventHandler(eventHandler);
    }

    protected void initListener() {
        btnRegister.setOnClickListener(this);
        tvSMS.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Read before the switch, so every button sees the current contents of all three inputs.
        phoneNums = etPhone.getText().toString();
        code = etCode.getText().toString();
        password = etPassword.getText().toString();
        switch (v.getId()) {
            case R.id.tvSMS:
                // 判断电话号码是否合理
                if (YanZhengUtil.isPhoneNumber(phoneNums)) {
                    SMSSDK.getVerificationCode("86", phoneNums);
                    // The send button stays disabled until the -8 message re-enables it, which
                    // blocks repeated requests during the countdown.
                    tvSMS.setClickable(false);
                    tvSMS.setText("重发(" + countdown + ")");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Starting at 30, this posts ticks showing 30 down to 1, one second
                            // apart, then -8. Setting countdown to 0 elsewhere ends the loop at
                            // its next check.
                            while (countdown > 0) {
                                handler.sendEmptyMessage(-9);
                                if (countdown <= 0) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                countdown--;
                            }
                            handler.sendEmptyMessage(-8);
                        }
                    }).start();

                } else {
                    Toast.makeText(RegisterActivity.this, "请输入手机号",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnRegister:
                // All three inputs must be non-empty. The button stays disabled until a network
                // callback re-enables it.
                if (!TextUtils.isEmpty(phoneNums) && !TextUtils.isEmpty(code)
                        && !TextUtils.isEmpty(password)) {
                    btnRegister.setClickable(false);
                    getRegisterData();
                } else {
                    Toast.makeText(RegisterActivity.this, "信息不能为空",
                            Toast.LENGTH_SHORT).show();
                    btnRegister.setClickable(true);
                }
                break;
            case R.id.tvGOLogin:
                Intent toLoginActivity = new Intent(RegisterActivity.this,
                        LoginActivity.class);
                startActivity(toLoginActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Only copies the phone into its input; the country argument is not used.
     */
    protected void registerUser(String country, String phone) {
        etPhone.setText(phone);

    }

    /**
     * Shared between the countdown thread and handler; -8 restores it to 30 for the next send.
     */
    private int countdown = 30;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -9 and -8 come from the countdown thread; every other message comes from
            // eventHandler with what 0.
            if (msg.what == -9) {
                tvSMS.setText("重发(" + countdown + ")");
            } else if (msg.what == -8) {
                tvSMS.setText("验证码");
                tvSMS.setClickable(true);
                countdown = 30;
            } else {
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;
                Log.e("event", "event=" + event);
                // A result of -1 counts as success; a success for any event other than 3 or 2
                // treats data as a Throwable and prints it.
                if (result == -1) {
                    if (event == 3) {// 提交验证码成功
                        Toast.makeText(getApplicationContext(), "提交验证码成功",
                                Toast.LENGTH_SHORT).show();
                        getRegisterData();
                        finish();
                    } else if (event == 2) {
                        Toast.makeText(getApplicationContext(), "验证码已经发送",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        ((Throwable) data).printStackTrace();
                    }
                } else {
                    // A failed send sets countdown to 0, so the countdown thread stops and the
                    // button becomes clickable again.
                    if (event == 2) {
                        countdown = 0;
                    }
                    Toast.makeText(getApplicationContext(), "操作失败，请重试",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void getRegisterData() {
        // The dialog is dismissed in each of the three callbacks.
        myDialog = DialogUtil.createMyDialog(RegisterActivity.this, myDialog,
                "注册中...");
        // Only the output of Md5Utils.encode is sent and stored; the plain password never leaves
        // this method.
        String md5Password = Md5Utils.encode(password);

        // Map keys become the request's field names; Platform is always "a".
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Username", phoneNums);
        map.put("Password", md5Password);
        map.put("Code", code);
        map.put("Platform", "a");

        VolleyUtil.requestJSONObject(this, "http://203.0.113.10:8080/v1/user/", map,
                1, new VolleyUtil.IData() {
                    @Override
                    public void success(JSONObject json) {
                        // The button is re-enabled and the dialog dismissed before the response is
                        // inspected, so both happen whatever Ret holds.
                        btnRegister.setClickable(true);
                        myDialog.dismiss();
                        String ret = JsonUtil.getJsonValueByKey(json.toString(),
                                "Ret");
                        String mess = JsonUtil.getJsonValueByKey(
                                json.toString(), "Message");
                        if (ret.equals("200")) {
                            try {
                                // Data is a nested JSON value, read out as a string and parsed
                                // again for id and anth_token.
                                String dataJson = JsonUtil.getJsonValueByKey(
                                        json.toString(), "Data");
                                id = JsonUtil
                                        .getJsonValueByKey(dataJson, "id");
                                anth_token = JsonUtil.getJsonValueByKey(
                                        dataJson, "anth_token");

                                // Writes go through the sharedPreferences inherited from
                                // BaseActivity. apply() stores the values without waiting for the
                                // disk write to finish.
                                android.content.SharedPreferences.Editor editor = sharedPreferences
                                        .edit();
                                editor.putString("ID", id);
                                editor.putString("AuthToken", anth_token);
                                editor.putString("Password", md5Password);
                                editor.apply();
                                // 注册成功之后进入下一个注册页面
                                Intent intent = new Intent(
                                        RegisterActivity.this,
                                        RegisterActivity02.class);
                                startActivity(intent);
                                // Finishing removes this screen, so Back from the next step does
                                // not return to it.
                                finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Any Ret other than "200" shows the server's Message text.
                            Toast.makeText(RegisterActivity.this, mess,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noData() {
                        // Like fail, this dismisses the dialog and re-enables the button, so the
                        // user can try again.
                        myDialog.dismiss();
                        btnRegister.setClickable(true);
                        Toast.makeText(RegisterActivity.this, "没有数据",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(String msg) {
                        myDialog.dismiss();
                        btnRegister.setClickable(true);
                        Toast.makeText(RegisterActivity.this, "网络异常",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
