/*
 * Login screen that takes a phone number and password, links to registration and password
 * recovery, and offers QQ, WeChat and Weibo sign-in, all handled by LoginPresenterCompl. The
 * presenter answers through the LoginView callbacks. showDialog and hideDialog toggle the progress
 * bar, and loginSuccess saves the login and opens HomeActivity. loginFailure shows the message,
 * and threeRegister passes a third-party account to the second registration step. Results from the
 * social platforms' apps arrive in onActivityResult and are passed to the Umeng SSO handler so the
 * third-party flow can finish.
 */
package com.miritor.nutriliteau.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.presenter.LoginPresenterCompl;
import com.miritor.nutriliteau.utils.Md5Utils;
import com.miritor.nutriliteau.utils.YanZhengUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class LoginActivity extends BaseActivity implements View.OnClickListener,LoginView{
    private EditText etName,etPassword;
    private LoginPresenterCompl presenter;
    private ProgressBar threeDialog;
    /**
     * Umeng social service for the login descriptor; its config supplies the SSO handler that
     * onActivityResult forwards results to.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        presenter = new LoginPresenterCompl(this);
        initView();
    }

    protected void initView() {
        findViewById(R.id.tvRegister).setOnClickListener(this);
        findViewById(R.id.tvForgetPassword).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.ivQQ).setOnClickListener(this);
        findViewById(R.id.ivWechat).setOnClickListener(this);
        findViewById(R.id.ivWeibo).setOnClickListener(this);
        etName = (EditText) findViewById(R.id.etName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        threeDialog = (ProgressBar) findViewById(R.id.pb_login);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnLogin:
                String name = etName.getText().toString();
                String password = etPassword.getText().toString();
                // The password is hashed with Md5Utils before anything is sent, so presenter.login
                // receives the digest rather than the typed text.
                String md5Password = Md5Utils.encode(password);
                // Both fields must be non-empty and the name must pass the phone-number check. The
                // break in each inner branch keeps control from reaching the toast below, so that
                // toast appears only when a field is empty.
                if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)){
                    if(YanZhengUtil.isPhoneNumber(name)){
                        presenter.login(name,md5Password);
                        break;
                    }else{
                        Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                Toast.makeText(this,"请输入账号密码",Toast.LENGTH_LONG).show();
                break;
            case R.id.tvRegister:
                Intent intent = new Intent(this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tvForgetPassword:
                Intent toForgetPasswordActivity = new Intent(this,ForgetPasswordActivity.class);
                startActivity(toForgetPasswordActivity);
                break;
            // The three social icons use one presenter method and differ only in the SHARE_MEDIA
            // platform passed.
            case R.id.ivQQ:
                presenter.threeOauthVerify(this, SHARE_MEDIA.QQ);
                break;
            case R.id.ivWechat:
                presenter.threeOauthVerify(this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ivWeibo:
                presenter.threeOauthVerify(this, SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler is looked up by request code; when none is registered for the code, the
        // result is ignored here.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void showDialog() {
        threeDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDialog() {
        // INVISIBLE rather than GONE keeps the bar's layout space, so the form does not shift when
        // the bar toggles.
        threeDialog.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loginSuccess(UserBean userBean) {
        // Login status is saved before navigation, and finish removes this screen so Back from
        // HomeActivity does not return to login.
        presenter.saveLoginStatus(this,userBean);
        Intent intent = new Intent(this,HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void loginFailure(String failure) {
        Toast.makeText(this,failure,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void threeRegister(UserBean data) {
        // The app-side id and token are saved first and then the platform credentials. The
        // platform profile (avatar, nickname, description, province, city) goes as extras to
        // prefill RegisterActivity02, and finish removes this screen.
        presenter.saveRegisterStatus(this,data.getId(),data.getAuthToken());
        presenter.saveRegisterFromThreeStatus(this,data.getPlatformId(),data.getPlatformToken(),data.getPlatformName(),data.getId(),data.getAuthToken());
        Intent intent = new Intent(this, RegisterActivity02.class);
        intent.putExtra("third_img_url",data.getImageUrl());
        intent.putExtra("third_nick_name",data.getNickname());
        intent.putExtra("third_description",data.getDescription());
        intent.putExtra("third_province", data.getProvice());
        intent.putExtra("third_city",data.getCity());
        startActivity(intent);
        finish();
    }
}
