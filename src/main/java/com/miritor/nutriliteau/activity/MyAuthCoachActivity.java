/*
 * Shows the coach-certification entry. If the saved IdentityType marks the user as a coach, the
 * button shows that status on a coach background and gets no click listener; otherwise tapping it
 * opens MyAuthSettingCoachActivity.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.base.BaseActivity;

public class MyAuthCoachActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvApplyCoach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_auth_coach);
        ImageView include_iv_back = (ImageView) findViewById(R.id.back_iv);
        include_iv_back.setOnClickListener(this);

        tvApplyCoach = (TextView) findViewById(R.id.tvApplyCoach);
        // IdentityType defaults to 0 when unset, so users with no saved type see the apply button.
        if (sharedPreferences.getInt("IdentityType", 0) == 2) {//身份是教练
            tvApplyCoach.setBackgroundResource(R.drawable.jiaolian);
            tvApplyCoach.setText("您已是教练");
        } else {
            tvApplyCoach.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back only closes this screen.
            case R.id.back_iv:// 返回个人中心
                finish();
                break;
            case R.id.tvApplyCoach:// 认证教练
                Intent intent = new Intent(MyAuthCoachActivity.this, MyAuthSettingCoachActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
