/*
 * Drives a password reset screen: clicks read the phone, code and password fields and hand them to
 * a RegisterPresenter, which asks for an SMS code or resets the password. The presenter reports
 * back through the RegisterView callbacks here. These relabel and enable the code link, enable the
 * reset button, show or hide one shared progress dialog, and close the screen.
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

public class ForgetPasswordActivity extends BaseActivity implements RegisterView, View.OnClickListener {
    private TextView tvSMS;
    private EditText etCode;
    private EditText etPhone;
    private EditText etPassword;
    private MyDialog myDialog;
    private RegisterPresenter presenter;
    private Button btn_reset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
        // The views are bound first, so presenter callbacks that touch tvSMS or btn_reset find
        // them set; the SMS setup then runs once per creation.
        presenter = new RegisterPresenter(this);
        presenter.iniSMSSdk();

    }

    protected void initView() {
        tvSMS = (TextView) this.findViewById(R.id.tvSMS);
        etCode = (EditText) this.findViewById(R.id.etCode);
        etPhone = (EditText) this.findViewById(R.id.etPhone);
        etPassword =(EditText) this.findViewById(R.id.etPassword);
        btn_reset = (Button) this.findViewById(R.id.btn_reset);
        findViewById(R.id.tvGoRegister).setOnClickListener(this);
        findViewById(R.id.tvGoReturn).setOnClickListener(this);
        tvSMS.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // All three fields are read on every click, even for the two navigation links that ignore
        // them; empty fields reach the presenter as empty strings.
        String phoneNums = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        switch (v.getId()) {
            case R.id.tvSMS://获取验证码
                presenter.getRegisterCode(phoneNums);
                break;
            case R.id.btn_reset:
                presenter.resetPassWord(phoneNums,password,code);
                break;
            case R.id.tvGoRegister:
                Intent intent = new Intent(this, RegisterActivity.class);
                this.startActivity(intent);
                break;

            case R.id.tvGoReturn:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    @Override
    public void showProgress() {
        // The dialog is built on first use and kept, so later calls reuse the same instance; the
        // isShowing check stops a second show while it is already up.
        if (myDialog == null) {
            myDialog = DialogUtil.createMyDialog(this, myDialog, "加载中...");
        }
        if (myDialog != null && !myDialog.isShowing()) {
            myDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Covers hideProgress arriving before any showProgress, when myDialog is still null.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

    @Override
    public void updateObtainCodeText(String text, boolean enable) {
        tvSMS.setText(text);
        tvSMS.setEnabled(enable);
    }

    @Override
    public void regiterEnable(boolean enable) {
        btn_reset.setEnabled(enable);
    }

    @Override
    public void finishActivity() {
        this.finish();
    }
}
