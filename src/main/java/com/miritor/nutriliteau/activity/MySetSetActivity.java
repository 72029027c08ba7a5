/*
 * Settings screen whose rows open other screens, show a toast or run an update check. Every click
 * goes to one onClick that switches on the view id, and checkUpData uses the Umeng update agent
 * with its automatic popup turned off, reacting to the status in its listener.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置
 */
public class MySetSetActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private RelativeLayout llBlack;
    private RelativeLayout llWelcome;
    private RelativeLayout llCache;
    private RelativeLayout llAdvice;
    private RelativeLayout llAbout;
    private RelativeLayout llUpdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set_set);
        initalWidget();
        setListen();
    }

    /**
     * Looks up the back icon and the six setting rows; setListen registers all of them, so each
     * lookup must find its view.
     */
    private void initalWidget() {
        ivBack= (ImageView) findViewById(R.id.topLeftBackZSZ);
        llBlack= (RelativeLayout) findViewById(R.id.rlBlackPerson);
        llWelcome= (RelativeLayout) findViewById(R.id.rlWelcom);
        llCache= (RelativeLayout) findViewById(R.id.rlMyClean);
        llAdvice= (RelativeLayout) findViewById(R.id.rlMySuggest);
        llAbout= (RelativeLayout) findViewById(R.id.rlMyAbout);
        llUpdata=(RelativeLayout) findViewById(R.id.tvMyUpdata);
    }

    private void setListen() {
        ivBack.setOnClickListener(this);
        llBlack.setOnClickListener(this);
        llWelcome.setOnClickListener(this);
        llCache.setOnClickListener(this);
        llAdvice.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llUpdata.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id found in initalWidget; the back icon simply closes this screen.
        switch (v.getId()){
            case R.id.rlBlackPerson:
                Intent intent=new Intent(this,BlackListActivity.class);
                startActivity(intent);
                break;
            case R.id.rlWelcom:
                Intent intentWecome=new Intent(this,MySetWelcomeActivity.class);
                startActivity(intentWecome);
                break;
            case R.id.rlMyClean:
                Toast.makeText(this,"清理成功",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rlMySuggest:
                Intent intentAdvice=new Intent(this,AdviceActivity.class);
                startActivity(intentAdvice);
                break;
            case R.id.rlMyAbout:
                Intent intentAbout=new Intent(this,AboutActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.tvMyUpdata:
                checkUpData();
                break;
            //返回
            case R.id.topLeftBackZSZ:
                finish();
                break;
        }
    }

    /**
     * 更新
     */
    private void checkUpData() {
        // Turns off the agent's automatic dialog so the listener below decides what is shown.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // Requests an update check right away; the outcome arrives in onUpdateReturned.
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
                // Status 0 shows the library's update dialog with the returned info, 2 and 3 show
                // toasts, and any other status is ignored.
                switch (updateStatus) {
                    case 0: // has update
                    UmengUpdateAgent.showUpdateDialog(MySetSetActivity.this, updateInfo);
                    break;
                    case 2: // none wifi
                    Toast.makeText(MySetSetActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                    break;
                    case 3: // time out
                    Toast.makeText(MySetSetActivity.this, "超时", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        });
    }

}
