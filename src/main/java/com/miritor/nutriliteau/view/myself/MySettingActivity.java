/*
 * Settings hub for the signed-in user: rows lead to the card, certification, edit and
 * further-settings screens, and a button logs out after a confirmation. While the screen exists it
 * stays bound to SmackService, starts the service once the binder arrives, and unbinds in
 * onDestroy. Logging out first opens LoginActivity and asks ActivityManager to close every page.
 * It then runs CloseClass off the main thread to clear cached objects, drop type "3"
 * notifications, stop push, reset the stored account fields and stop the chat service if it is
 * connected. The layout, views and listeners come through the base class hooks setRootView,
 * initView and initListener.
 */
package com.miritor.nutriliteau.view.myself;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.MyAuthCoachActivity;
import com.miritor.nutriliteau.activity.MyCardActivity;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.base.ActivityManager;
import com.miritor.nutriliteau.base.BaseActivityZSZTop;
import com.miritor.nutriliteau.bean.NotificationBean;
import com.miritor.nutriliteau.service.SmackService;
import com.miritor.nutriliteau.view.LoginActivity;
import com.miritor.nutriliteau.view.MyEditActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 设置
 */

public class MySettingActivity extends BaseActivityZSZTop {

    private App app;

    private RelativeLayout rlMySetting, rlMyEdit, rlAuthCoach, rlMyCard;
    private Button btnLoginOut;
    /**
     * Stays null until onServiceConnected runs, so every use must check it first, as CloseClass
     * does.
     */
    private SmackService chatService = null;
    private ImageView ivSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();

        // 绑定 SmackService
        Intent intent = new Intent(this, SmackService.class);
        // BIND_AUTO_CREATE creates the service for this binding if it is not already running;
        // onDestroy releases the binding.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE | BIND_DEBUG_UNBIND);
    }


    // 监听服务
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to SmackService.SmackBinder, so the service must return that type
            // when bound; start is called on every connection.
            chatService = ((SmackService.SmackBinder) service).getService();
            chatService.start();
        }
    };

    @Override
    protected int setRootView() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initView() {

        rlMySetting = (RelativeLayout) findView(R.id.rlMySetting);
        rlMyEdit = (RelativeLayout) findView(R.id.rlMyEdit);
        rlAuthCoach = (RelativeLayout) findView(R.id.rlAuthCoach);
        rlMyCard = (RelativeLayout) findView(R.id.rlMyCard);
        btnLoginOut = (Button) findView(R.id.login_out);
        ivSetting = (ImageView) findView(R.id.topRightPunctuateZSZ);
        // The top-right icon is hidden on this screen.
        ivSetting.setVisibility(View.GONE);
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
        // The base class handles each click first; ids not listed below fall through without any
        // action.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rlMyCard:     // 我的名片

                Intent toMyCardActivity = new Intent(this, MyCardActivity.class);
                startActivity(toMyCardActivity);

                break;
            case R.id.rlAuthCoach:  // 认证

                Intent intent = new Intent(this, MyAuthCoachActivity.class);
                startActivity(intent);

                break;
            case R.id.rlMyEdit:    // 我的编辑

                Intent toMyEditActivity = new Intent(this, MyEditActivity.class);
                startActivity(toMyEditActivity);

                break;
            case R.id.rlMySetting:   // 设置

                Intent toMySetSetActivity = new Intent(this, MySetSetActivity.class);
                startActivity(toMySetSetActivity);

                break;
            case R.id.login_out:   // 退出登录
                showDialog();
                break;
        }
    }

    // 对话框
    private void showDialog() {
        // The negative button has no listener, so cancelling only closes the dialog; only the
        // confirm button logs out.
        new AlertDialog.Builder(this)
                .setTitle("确定退出?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        loginOut();

                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 退出登录
    private void loginOut() {

        // The login screen is started and the other pages are closed before the cleanup begins;
        // the cleanup then runs in the background and does not block the UI.
        closeAllActivity();

        CloseClass close = new CloseClass();
        close.execute();
    }

    private class CloseClass extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground(Object... params) {
            // 缓存文件
            app.saveObject(null, "cache_attention_read");  // 关注

            app.saveObject(null, "cache_nearyby_read");    // 附近人

            app.saveObject(null, "cache_square_banner");   // 广场头部

            app.saveObject(null, "cache_square_night");    // 广场晚安

            app.saveObject(null, "cache_square_read");     // 广场

            app.saveObject(null, "cache_square_recommed"); // 广场推荐

            // Runs on the background thread too, reading and rewriting the notification cache.
            delectApplyData();

            // 取消推送
            JPushInterface.stopPush(getApplicationContext());

            // 清空SharedPreferences --- 缓存
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Resets the stored account: strings become empty, Sex and IdentityType become 1,
            // FitnessType becomes "1" and IS_THREE becomes false. apply writes these changes
            // asynchronously.
            editor.putString("platform_id", "");   // 用户ID
            editor.putString("platform_token", "");   // 授权码
            editor.putString("ID", "");
            editor.putString("Username", "");
            editor.putString("Password", "");
            editor.putString("Nickname", "");
            editor.putInt("Sex", 1);
            editor.putString("Provice", "");
            editor.putString("City", "");
            editor.putInt("IdentityType", 1);
            editor.putString("FitnessType", "1");
            editor.putString("Email", "");
            editor.putString("Created", "");
            editor.putString("Updated", "");
            editor.putString("AuthToken", "");     // 授权码
            editor.putBoolean("IS_THREE", false);

            editor.putString("platform_id", "");   // 用户ID---2
            editor.putString("platform_token", "");   // 授权码---2
            editor.putString("platform_name", "");  // 用户名称---2


            editor.apply();

            // The service may never have connected; in that case there is nothing to stop.
            if (chatService != null) {
                chatService.stop();
            }

            return null;
        }
    }

    // 移除对应邀请数据
    private void delectApplyData() {
        List<NotificationBean> NArrayList = (List<NotificationBean>) app
                .readObject("cache_notification");   // 通知的缓存

        if (NArrayList != null) {
            // Removing in place shifts later entries left, so i-- makes the loop look at the same
            // index again. Example: for types "3","3","1", the entry at 0 is removed giving
            // "3","1", i returns to 0, that entry is removed too giving "1", and "1" is kept. The
            // list is saved back even if nothing was removed; a null cache means nothing is
            // written.
            for (int i = 0; i < NArrayList.size(); i++) {
                if ("3".equals(NArrayList.get(i).getType())) {
                    NArrayList.remove(i);
                    i--;
                }
            }

            app.saveObject((Serializable) NArrayList, "cache_notification");
        }
    }

    // 登录页面
    private void closeAllActivity() {

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        ActivityManager.getInstance().closeAll();  // 关闭所有页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the binding made in onCreate; each bind is matched by exactly this one unbind.
        unbindService(serviceConnection);

    }
}
