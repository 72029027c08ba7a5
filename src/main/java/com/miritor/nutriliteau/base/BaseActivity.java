/*
 * Base activity that reads the stored user ID and auth token from the UserInfo preferences. It
 * registers itself with ActivityManager from onCreate until onDestroy.
 */
package com.miritor.nutriliteau.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Activity基类: 登录信息(UserInfo)、Toast、返回
 */
public class BaseActivity extends AppCompatActivity {

    public SharedPreferences sharedPreferences;
    public String user_id;
    public String auth_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Both values are read once per onCreate and default to empty strings, so they don't
        // reflect later preference changes in this instance.
        user_id = sharedPreferences.getString("ID", "");
        auth_token = sharedPreferences.getString("AuthToken", "");
        ActivityManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    public void toast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    /**
     * Takes a View so it can be bound from a layout's onClick attribute.
     */
    public void doBack(View v) {
        finish();
    }
}
