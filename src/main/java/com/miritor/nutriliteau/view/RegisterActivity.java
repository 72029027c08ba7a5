/*
 * Registration screen that reads phone number, verification code and password from its fields and
 * hands them to a RegisterPresenter, which it creates with itself as the RegisterView. Through the
 * RegisterView methods the screen can show toasts, show or hide a progress dialog, change the
 * code-request label's text and enabled state, enable the register button and finish itself.
 * onCreate runs initView before building the presenter, so all view fields are set before the
 * presenter holds a reference to this view.
 */
package com.miritor.nutriliteau.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.presenter.RegisterPresenter;
import com.miritor.nutriliteau.utils.DialogUtil;
import com.miritor.nutriliteau.widget.MyDialog;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView {
    private TextView tvSMS;
    // 验证码输入框
    private EditText etCode;
    // 手机号码
    private EditText etPhone;
    // 密码输入框
    private EditText etPassword;
    private Button btnRegister;
    private MyDialog myDialog;
    /**
     * Created in onCreate, so it is null until then and any click handler relies on onCreate
     * having run.
     */
    RegisterPresenter presenter;
    private String phoneNums;
    private String code;
    private String password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        presenter = new RegisterPresenter(this);
        // Called once per creation, after the presenter has been given this view.
        presenter.iniSMSSdk();
    }


    protected void initView() {
        btnRegister = (Button) findViewById(R.id.btnRegister);
        findViewById(R.id.tvGOLogin).setOnClickListener(this);
        tvSMS = (TextView) findViewById(R.id.tvSMS);
        etCode = (EditText) findViewById(R.id.etCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnRegister.setOnClickListener(this);
        tvSMS.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // All three fields are read on every click, even for the login link, so the presenter
        // always gets the text exactly as typed at the moment of the click.
        phoneNums = etPhone.getText().toString();
        code = etCode.getText().toString();
        password = etPassword.getText().toString();
        switch (v.getId()) {
            case R.id.tvSMS:
                presenter.getRegisterCode(phoneNums);
                break;
            case R.id.btnRegister:
                //点击注册Button时
                presenter.register(this, phoneNums, password, code);
                break;
            case R.id.tvGOLogin:
                // Login is started on top of this screen; this activity is not finished here, so
                // back returns to it.
                Intent toLoginActivity = new Intent(this, LoginActivity.class);
                startActivity(toLoginActivity);
                break;
        }

    }

    @Override
    public void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();

    }

    @Override
    public void showProgress() {
        // The dialog is built on first use and then reused; the second check also covers
        // createMyDialog returning null and avoids calling show on a dialog already showing.
        if (myDialog == null) {
            myDialog = DialogUtil.createMyDialog(this, myDialog, "注册中...");
        }
        if (myDialog != null && !myDialog.isShowing()) {
            myDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden, so it may be called
        // without a matching showProgress.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();

        }
    }

    @Override
    public void updateObtainCodeText(String text, boolean enable) {
        // Text and enabled state are set together, letting the caller show a label while blocking
        // repeated requests.
        tvSMS.setText(text);
        tvSMS.setEnabled(enable);
    }

    @Override
    public void regiterEnable(boolean enable) {
        btnRegister.setEnabled(enable);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
