/*
 * Shows the detail of a JPush notification. onCreate finds the views and binds the back button,
 * then fills the screen with a fixed "公告" heading, today's date, and the notification title and
 * alert text taken from the launching intent's extras. Leaving by the top-bar arrow or by the
 * system back key finishes the screen directly when App.IS_HOME_SHOW is set, or otherwise first
 * opens SecretaryActivity with a slide transition. appIsOpen separately checks whether the
 * foreground task's top activity belongs to this app's package.
 */
package com.miritor.nutriliteau.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.view.myself.SecretaryActivity;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.List;

public class NoticeDeailActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView ivBack;
    private TextView tvTitle, tvTime, tvDesc, tvNTitle;
    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail); //设置全局内容显示格式
        initalWidget();
        setListen();
        // showNotification has to run after initalWidget, because it writes into tvTime, tvNTitle
        // and tvDesc, which stay null until they are found.
        showNotification();
        app = (App) getApplicationContext();
    }

    private void initalWidget() { //初始化控件
        ivBack = (ImageView) findViewById(R.id.inclued_back);
        tvTitle = (TextView) findViewById(R.id.inclued_title);
        tvTitle.setText("公告");
        tvTime = (TextView) findViewById(R.id.notification_time);   //时间
        tvNTitle = (TextView) findViewById(R.id.notification_title);//小标题
        tvDesc = (TextView) findViewById(R.id.notification_desc);   //描述

    }

    private void showNotification() { //显示公告
        Intent intent = getIntent();
        if(intent != null){
            // The title and the alert text are read from the extras JPush places on the intent,
            // and a missing key gives null for that field.
            final Bundle bundle = getIntent().getExtras();//获取通知信息
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content =  bundle.getString(JPushInterface.EXTRA_ALERT);
            // The date is the moment this screen is built, formatted as year/month/day, rather
            // than a time carried by the notification.
            tvTime.setText(new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis()));
            tvNTitle.setText(title);
            tvDesc.setText(content);
        }
    }

    private void setListen() {  //绑定按钮点击事件
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.inclued_back: //返回
                // When the home screen is already showing, finishing returns to it. Otherwise
                // SecretaryActivity is started and this screen finishes.
                if(App.IS_HOME_SHOW){
                    finish();
                }else{
                    Intent intent = new Intent(this, SecretaryActivity.class);
                    startActivity(intent);
                    finish();
                    // 设置转场动画
                    overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
                }
                break;
        }
    }

    @Override
    public void onBackPressed(){//返回按钮
        // This mirrors the top-bar back button. super is not called; both branches finish this
        // screen.
        if(App.IS_HOME_SHOW){
            finish();
        }else{
            Intent intent = new Intent(this, SecretaryActivity.class);
            startActivity(intent);
            finish();
            // 设置转场动画
            overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
        }
    }

    public boolean appIsOpen() { //检测应用是否开启
        String packageName = getPackageName();//应用包名
        Logger.e("应用包名："+packageName);

        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single topmost running task is requested.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;

        String cmpNameTemp = "";

        if(null != taskList){
            // The package compared below is the package of that task's top activity.
            cmpNameTemp = componentName.getPackageName();
            Logger.e("Task中第二个activity的包名："+cmpNameTemp);
        }
        if(null == cmpNameTemp)return false;
        // Returns true only when the front activity's package equals this app's package name, so
        // one of this app's own screens is on top.
        return cmpNameTemp.equals(packageName);
    }

}
