/*
 * Shows a splash animation and, when it ends, decides where the app goes next. A saved auth token
 * leads to an automatic login, the very first launch opens the product guide, and later launches
 * open the login screen. Login runs through LoginPresenterCompl, which answers through the
 * LoginView callbacks: success saves the user and opens HomeActivity, and failure shows the
 * message and opens LoginActivity.
 */
package com.miritor.nutriliteau.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.WelcomeActivity;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.presenter.LoginPresenterCompl;

public class BeginActivity extends AppCompatActivity implements Animation.AnimationListener,LoginView{
    /** 登录 Presenter */
    private LoginPresenterCompl presenter;
    /** 欢迎界面的动画 */
    private Animation welcomeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin);
        // 初始化 presenter
        presenter = new LoginPresenterCompl(this);
        // 载入动画XML文件
        welcomeAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome);
        // 动画监听器
        welcomeAnimation.setAnimationListener(this);

        // 启动动画
        ImageView ivWelcome = (ImageView) findViewById(R.id.ivWelcome);
        // getData runs only from onAnimationEnd, so navigation waits until the welcome animation
        // finishes.
        ivWelcome.startAnimation(welcomeAnimation);
    }
        /**
     * 获取登录后的数据
     * AuthToken  第一次登录后存在本地在启动的时候直接登录
     * 如果是第三方登录则直接跳过输入用户名密码登录
     */
    private void getData() {
        SharedPreferences preference = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String AuthToken = preference.getString("AuthToken",null);
        boolean isThree = preference.getBoolean("IS_THREE", false);
        // A saved token means an earlier login. The stored IS_THREE flag chooses a third-party
        // token login instead of a username and password login.
        if (!TextUtils.isEmpty(AuthToken) && AuthToken != null) {
            if (!isThree) {
                presenter.login(preference.getString("Username", ""),
                        preference.getString("Password", ""));
            } else {
                presenter.threeTokenLogin(preference.getString("platform_id", ""),
                        preference.getString("platform_token", ""),
                        preference.getString("platform_name", ""));
            }
        } else {
            // FRIST_IN is empty on the first launch. It is set to 1 and committed synchronously
            // before leaving, so later launches take the login branch. A stored value other than
            // empty or 1 matches neither check, and the activity stays open.
            String in = preference.getString("FRIST_IN","");
            // 第一次进入产品引导界面
            if ("".equals(in)) {
                preference.edit().putString("FRIST_IN", "1").commit();
                // 跳转至产品引导界面
                Intent intent = new Intent(this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
            // 不是第一次进入跳转到登录页面
            if("1".equals(in)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        getData();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * The splash screen shows no progress dialog and does not handle third-party registration, so
     * these callbacks are empty.
     */
    @Override
    public void showDialog() {

    }

    @Override
    public void hideDialog() {

    }

    /**
     * Login state is saved before HomeActivity starts. finish removes the splash screen so Back
     * does not return to it.
     */
    @Override
    public void loginSuccess(UserBean userBean) {
        // 保存用户数据到SharePreference
        presenter.saveLoginStatus(this,userBean);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void loginFailure(String message) {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void threeRegister(UserBean data) {

    }
}
