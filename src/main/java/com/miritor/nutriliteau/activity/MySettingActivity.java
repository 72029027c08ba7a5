/*
 * Personal center screen linking to the card, coach certification, profile editing and settings
 * screens, and handling logout. It binds to SmackService on create and starts it once connected,
 * keeping the reference for logout. Logout, after a confirmation dialog, clears cached objects and
 * stored account preferences, opens the login screen, finishes every activity in the base class's
 * list and stops the chat service; onDestroy unbinds.
 */
package com.miritor.nutriliteau.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.BaseActivity;
import com.miritor.nutriliteau.base.BaseActivityZSZTop;
import com.miritor.nutriliteau.service.SmackService;
import com.orhanobut.logger.Logger;

/**
 * 个人中心
 */
public class MySettingActivity extends BaseActivityZSZTop {

    /**
     * 设置
     */
    private RelativeLayout rlMySetting;
    /**
     * 编辑
     */
    private RelativeLayout rlMyEdit;
    /**
     * 认证健身教练
     */
    private RelativeLayout rlAuthCoach;
    /**
     * 我的名片
     */
    private RelativeLayout rlMyCard;
    /**
     * 退出
     */
    private Button btnLoginOut;

    /**
     * Stays null until onServiceConnected runs, which is why loginOut checks it before stopping.
     */
    private SmackService chatService = null;
    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
        Intent intent = new Intent(this, SmackService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the binding is
        // released in onDestroy.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }

    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to SmackService.SmackBinder, so it must come from that service;
            // start is called on every connection.
            chatService = ((SmackService.SmackBinder) service).getService();
            chatService.start();
        }
    };

    @Override
    protected int setRootView() {
        return R.layout.activity_my_setting;
    }

    /**
     * initListener registers click handlers on these fields, so they must be assigned before it
     * runs.
     */
    @Override
    protected void initView() {
        rlMySetting = (RelativeLayout) findView(R.id.rlMySetting);
        rlMyEdit = (RelativeLayout) findView(R.id.rlMyEdit);
        rlAuthCoach = (RelativeLayout) findView(R.id.rlAuthCoach);
        rlMyCard = (RelativeLayout) findView(R.id.rlMyCard);
        btnLoginOut = (Button) findView(R.id.login_out);
    }

    @Override
    protected void setViewDisplay() {

    }

    @Override
    protected void initListener() {
        rlAuthCoach.setOnClickListener(this);
        rlMyEdit.setOnClickListener(this);
        rlMyCard.setOnClickListener(this);
        rlMySetting.setOnClickListener(this);
        btnLoginOut.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Passes the click to the base class first, then handles this screen's own rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlMyCard:
                Intent toMyCardActivity = new Intent(this, MyCardActivity.class);
                startActivity(toMyCardActivity);
                break;
            case R.id.rlAuthCoach:
                Intent intent = new Intent(this, MyAuthCoachActivity.class);
                startActivity(intent);
                break;
            case R.id.rlMyEdit:
                Intent toMyEditActivity = new Intent(this, MyEditActivity.class);
                startActivity(toMyEditActivity);
                break;
            case R.id.rlMySetting:
            Intent toMySetSetActivity=new Intent(this,MySetSetActivity.class);
            startActivity(toMySetSetActivity);
            break;

            // 退出
            case R.id.login_out:
                showDialog();
                break;
        }

    }


    private void showDialog() {
        // Logout runs only from the positive button; the negative button has no listener and just
        // closes the dialog.
        new AlertDialog.Builder(this).setTitle("确定退出?").setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginOut();
            }
        }).setNegativeButton("取消", null).show();

    }

    /* 退出 */
    private void loginOut() {

        // Writes null under each cache key so cached feed and banner data do not carry over to the
        // next account.
        app.saveObject(null, "cache_attention_read");
        app.saveObject(null, "cache_nearyby_read");
        app.saveObject(null, "cache_square_banner");
        app.saveObject(null, "cache_square_night");
        app.saveObject(null, "cache_square_read");
        app.saveObject(null, "cache_square_recommed");

        // Resets every stored account field to an empty string or a default (Sex and IdentityType
        // to 1, FitnessType to "1", IS_THREE to false); apply writes them asynchronously.
        SharedPreferences.Editor localEditor = sharedPreferences.edit();
        localEditor.putString("platform_id", "");
        localEditor.putString("platform_token", "");
        localEditor.putString("ID", "");
        localEditor.putString("Username", "");
        localEditor.putString("Password", "");
        localEditor.putString("Nickname", "");
        localEditor.putInt("Sex", 1);
        localEditor.putString("Provice", "");
        localEditor.putString("City", "");
        localEditor.putInt("IdentityType", 1);
        localEditor.putString("FitnessType", "1");
        localEditor.putString("Email", "");
        localEditor.putString("Created", "");
        localEditor.putString("Updated", "");
        localEditor.putString("AuthToken", "");
        localEditor.putBoolean("IS_THREE", false);
        localEditor.putString("platform_id", "");
        localEditor.putString("platform_token", "");
        localEditor.putString("platform_name", "");
        localEditor.apply();
        // Runs before the chat service is stopped, so the login screen is already starting when
        // the service shuts down.
        closeAllActivity();

        if (chatService != null) {
            chatService.stop();
        }
    }

    /**
     * mActivities is the base class's list of open activities; each is finished after
     * LoginActivity has been started.
     */
    private void closeAllActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        Logger.d("退出大小：" + mActivities.size() + "所有activity:" + mActivities.toString());
        for (BaseActivity activity : mActivities) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate.
        unbindService(serviceConnection);
    }
}
