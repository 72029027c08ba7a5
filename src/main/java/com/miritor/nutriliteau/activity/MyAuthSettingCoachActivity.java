/*
 * Runs a screen where the user verifies a phone number by SMS code. Tapping the timer label asks
 * SMSSDK for a code and starts a background countdown thread that posts messages to the handler.
 * The thread and the handler share secondsLeft. Submitting checks the input, shows a wait dialog,
 * then posts phone, code, stored token and user id to the server. A Ret of "200" opens
 * MyAuthSettingCoachActivity02 with the phone and code. Every callback dismisses myDialog, so the
 * dialog must be created before requestData runs.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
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

import cn.smssdk.SMSSDK;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;
import com.miritor.nutriliteau.widget.MyDialog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyAuthSettingCoachActivity extends BaseActivity implements View.OnClickListener {


    private Button btnRegisterCoach;
    private EditText my_phone_number;
    private TextView my_btn_time;
    private EditText mes_code;
    private String phone;
    private String pwd;
    private  MyDialog myDialog;

    /**
     * Shared by the countdown thread, which lowers it, and the handler, which shows it and puts it
     * back to 60.
     */
    private int secondsLeft = 60;
    private Thread countdownThread;

    /**
     * Message -9 shows the seconds left. Message -8 ends the countdown: it restores the label,
     * makes it clickable again and resets secondsLeft so the next request counts from 60. Any
     * other message is read as an SMSSDK event in arg1, and event 2 shows the code-sent toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                my_btn_time.setText("(" + secondsLeft + ")");
            } else if (msg.what == -8) {
                my_btn_time.setText("获取");
                my_btn_time.setClickable(true);
                secondsLeft = 60;
            } else {
                int event = msg.arg1;
                Log.e("event", "event=" + event);
                if (event == 2) {
                    Toast.makeText(MyAuthSettingCoachActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_auth_setting_coach);

        ImageView backIv = (ImageView) findViewById(R.id.back_iv_set);
        backIv.setOnClickListener(this);

        btnRegisterCoach = (Button) findViewById(R.id.btnRegisterCoach);
        my_phone_number = (EditText) findViewById(R.id.my_phone_number);
        my_btn_time = (TextView) findViewById(R.id.my_btn_time);
        mes_code = (EditText) findViewById(R.id.mes_code);

        btnRegisterCoach.setOnClickListener(this);
        my_btn_time.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the thread from sleep, and its catch returns without posting -8.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        // Drops queued -9/-8 messages so none reach the views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Sends a code only for a valid number. It locks the label while the countdown runs, so
     * repeated taps cannot start a second thread.
     */
    private void yzm() {

        phone = my_phone_number.getText().toString().trim();

        if (phoneValidata(phone) == true) {
            if (phone.length() == 11) {
                // The country code is fixed to "86".
                SMSSDK.getVerificationCode("86", phone);
                my_btn_time.setClickable(false);
                my_btn_time.setText("(" + secondsLeft + "s)");

                countdownThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Posts one tick per second. Starting at 60, ticks show 60 down to 1; when
                        // secondsLeft reaches 0 the loop exits and -8 is sent.
                        for (; secondsLeft > 0; secondsLeft--) {
                            handler.sendEmptyMessage(-9);
                            // The loop condition already guarantees secondsLeft > 0 here, so this
                            // break never fires.
                            if (secondsLeft <= 0) {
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

            } else {

                Toast.makeText(MyAuthSettingCoachActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MyAuthSettingCoachActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The number must be 11 digits, starting with 1 and then a digit from 3 to 9, for example
     * 13800000000. Because of this, the callers' length checks always agree with the pattern.
     */
    public boolean phoneValidata(String phone) {
        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$"); //验证手机号
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public void requestData(){
        // Missing preferences fall back to "0", so the request is still sent without a stored
        // login.
        String AuthToken = sharedPreferences.getString("AuthToken", "0");
        String UserId = sharedPreferences.getString("ID", "0");

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Phone", phone);
        // pwd holds the SMS code entered by the user, not a password.
        map.put("Code", pwd);
        map.put("AuthToken", AuthToken);
        map.put("UserId", UserId);
        map.put("Platform", "a");

        VolleyUtil.requestJSONObject(this,
                "http://203.0.113.10:8080/v1/person/authphone", map, 1,
                new VolleyUtil.IData() {
                    @Override
                    public void success(JSONObject json) {
                        myDialog.dismiss();
                        String ret = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                        String message = JsonUtil.getJsonValueByKey(json.toString(), "Message");
                        // Only the exact string "200" counts as success. Any other Ret shows the
                        // server's Message text instead.
                        if (ret.equals("200")) {
                            Intent intent = new Intent(MyAuthSettingCoachActivity.this, MyAuthSettingCoachActivity02.class);
                            intent.putExtra("phone",phone);
                            // The code travels to the next screen under the key "yzm".
                            intent.putExtra("yzm",pwd);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MyAuthSettingCoachActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void noData() {
                        // An empty or failed response only closes the dialog and gives the user no
                        // message.
                        myDialog.dismiss();
                    }

                    @Override
                    public void fail(String msg) {
                        myDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_iv_set:
                finish();
                break;

            case R.id.my_btn_time:

                yzm();
                break;

            case R.id.btnRegisterCoach:

                // Both fields are read again here rather than reusing the values yzm stored, so
                // edits made after requesting the code are used.
                pwd = mes_code.getText().toString().trim();
                phone = my_phone_number.getText().toString().trim();

                if (phoneValidata(phone)==true&&phone.length()==11) {

                    if (pwd.length() > 0) {

                        // The dialog must exist before requestData, because each of its callbacks
                        // calls dismiss on it.
                        myDialog= DialogUtil.createMyDialog(this,myDialog,"请稍后...");
                        requestData();

                    } else {

                        Toast.makeText(MyAuthSettingCoachActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    }


                } else {

                    Toast.makeText(MyAuthSettingCoachActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
