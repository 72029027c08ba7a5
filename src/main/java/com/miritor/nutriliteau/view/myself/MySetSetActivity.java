/*
 * Settings sub-screen where each row opens another screen or runs an action, all dispatched by one
 * onClick that switches on the view id. The blacklist, welcome, advice and about rows start their
 * activities, the back icon finishes the screen, and the cache row shows a toast. The update row
 * asks the Umeng update agent for a manual check and installs a listener; the status it receives
 * decides between the update dialog and a toast. onDestroy removes that listener again.
 */
package com.miritor.nutriliteau.view.myself;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.activity.AdviceActivity;
import com.miritor.nutriliteau.activity.BlackListActivity;
import com.miritor.nutriliteau.base.BaseActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置 设置
 */

public class MySetSetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RelativeLayout llBlack, llWelcome, llCache, llAdvice, llAbout, llUpdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set_set);

        initalWidget();
        setListen();
    }

    @Override
    protected void onDestroy() {
        // The update listener is an anonymous class that holds this activity, so it is cleared
        // before destruction and a late check result cannot call into a finished screen.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

    private void initalWidget() {

        ivBack = (ImageView) findViewById(R.id.topLeftBackZSZ);

        llBlack = (RelativeLayout) findViewById(R.id.rlBlackPerson);
        llWelcome = (RelativeLayout) findViewById(R.id.rlWelcom);
        llCache = (RelativeLayout) findViewById(R.id.rlMyClean);
        llAdvice = (RelativeLayout) findViewById(R.id.rlMySuggest);
        llAbout = (RelativeLayout) findViewById(R.id.rlMyAbout);
        llUpdata = (RelativeLayout) findViewById(R.id.tvMyUpdata);


    }

    private void setListen() {
        // Every id registered here needs a matching case in onClick; an id without a case is
        // ignored.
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
        switch (v.getId()) {
            case R.id.rlBlackPerson:    // 黑名单
                Intent intent = new Intent(this, BlackListActivity.class);
                startActivity(intent);
                break;
            case R.id.rlWelcom:         // 查看欢迎页
                Intent intent1 = new Intent(this, MySetWelcomeActivity.class);
                startActivity(intent1);
                break;
            case R.id.rlMyClean:        // 清除缓存

                Toast.makeText(this, "清理成功", Toast.LENGTH_SHORT).show();

                break;
            case R.id.rlMySuggest:      // 意见建议
                Intent intent2 = new Intent(this, AdviceActivity.class);
                startActivity(intent2);
                break;
            case R.id.rlMyAbout:        // 关于

                Intent intent3 = new Intent(this, AboutActivity.class);
                startActivity(intent3);

                break;
            case R.id.tvMyUpdata:       // 检查更新

                checkUpData();

                break;
            case R.id.topLeftBackZSZ:   // 返回

                finish();

                break;
            default:
                break;
        }
    }


    /**
     * 检查更新
     */
    private void checkUpData() {
        // Auto popup is turned off, so the agent does not show its own dialog and the listener
        // decides what to show. Status 0 hands the response to showUpdateDialog, statuses 2 and 3
        // show a toast, and every other status is ignored.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(MySetSetActivity.this, updateInfo);
                        break;
                    case 2: // none wifi
                        Toast.makeText(MySetSetActivity.this, "没有wifi连接， 只在wifi下更新",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(MySetSetActivity.this, "超时", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    default:
                        break;
                }
            }
        });

    }
}
