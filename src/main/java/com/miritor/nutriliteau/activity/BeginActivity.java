/*
 * Plays a splash animation and, when it ends, routes the user from the stored login state in the
 * "UserInfo" preferences. Without a token, the first launch goes to the welcome screen and later
 * launches go to the login screen. With a token, the stored credentials are replayed, either
 * username and password or a third-party platform token depending on IS_THREE. Success saves the
 * returned user into the same preferences and opens the home screen, while a non-200 Ret, no data
 * or a failure opens the login screen. Each screen opened here is followed by finish(), so back
 * does not return to the splash.
 */
package com.miritor.nutriliteau.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.miritor.nutriliteau.R;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.utils.JsonUtil;
import com.miritor.nutriliteau.utils.VolleyUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class BeginActivity extends AppCompatActivity implements Animation.AnimationListener {

    private Animation welcomeAnimation;
    /**
     * Parameters for the password login request; the third-party request builds its own local map.
     */
    private HashMap<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin);
        welcomeAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome);
        // This activity listens for the animation's end, which starts routing.
        welcomeAnimation.setAnimationListener(this);
        ImageView ivWelcome = (ImageView) findViewById(R.id.ivWelcome);
        ivWelcome.startAnimation(welcomeAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Routing waits for the animation to end, so the splash plays in full before any request is
     * sent.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        getData();

    }

    private void getData() {
        SharedPreferences preference = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String token = preference.getString("AuthToken", null);
        boolean is_three = preference.getBoolean("IS_THREE", false);
        // No saved token means no auto-login is attempted.
        if (TextUtils.isEmpty(token) || token == null) {
            // FRIST_IN is empty only before the first launch; only empty and "1" lead to a screen,
            // and SaveShared never writes this key.
            String in = preference.getString("FRIST_IN", "");
            if ("".equals(in)) {
                // commit writes synchronously, so the marker is stored before this screen finishes
                // and the next launch goes to login.
                preference.edit().putString("FRIST_IN", "1").commit();
                Intent intent = new Intent(BeginActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
            if ("1".equals(in)) {
                Intent intent = new Intent(BeginActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            // IS_THREE, written by SaveShared, picks which stored credentials to replay.
            if (!is_three) {
                String name = preference.getString("Username", "");
                String password = preference.getString("Password", "");
                loginData(name, password);
            } else {
                String platfromid = preference.getString("platform_id", "");
                String platfromtoken = preference.getString("platform_token", "");
                String platfromname = preference.getString("platform_name", "");
                ThereTokenLogin(platfromid, platfromtoken, platfromname);
            }
        }
    }

    /**
     * Replays the stored username and password; on Ret 200 the response is parsed into UserBean
     * and saved with IS_THREE false, and any other outcome goes to login.
     */
    private void loginData(String Name, String Password) {
        map = new HashMap<>();
        map.put("username", Name);
        map.put("password", Password);
        VolleyUtil.requestJSONObject(this, "http://203.0.113.20:8080/v1/user/login", map, 1,
                new VolleyUtil.IData() {
                    @Override
                    public void success(JSONObject json) {
                        String res = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                        JsonUtil.getJsonValueByKey(json.toString(), "Message");
                        if ("200".equals(res)) {
                            Gson gson = new Gson();
                            // The whole response is mapped onto UserBean, and the user fields are
                            // read from its getData().
                            UserBean userBean = gson.fromJson(json.toString(), UserBean.class);
                            SaveShared(userBean, false);
                            Intent intent = new Intent(BeginActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(BeginActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }

                    }

                    @Override
                    public void noData() {
                        Intent intent = new Intent(BeginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void fail(String msg) {
                        Intent intent = new Intent(BeginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();


                    }
                });
    }

    /**
     * 第三方登录
     */
    private void ThereTokenLogin(String PlatformId, String PlatformToken, String PlatformName) {
        // Replays the stored platform ID, token and name; success saves with IS_THREE true, so the
        // next launch takes this branch again.
        HashMap<String, Object> map = new HashMap<>();
        map.put("PlatformId", PlatformId);
        map.put("PlatformToken", PlatformToken);
        map.put("PlatformName", PlatformName);

        VolleyUtil.requestJSONObject(this, "http://203.0.113.20:8080/v1/user/threetoken", map, 1,
                new VolleyUtil.IData() {


                    @Override
                    public void success(JSONObject json) {
                        String res = JsonUtil.getJsonValueByKey(json.toString(), "Ret");
                        JsonUtil.getJsonValueByKey(json.toString(), "Message");
                        JsonUtil.getJsonValueByKey(json.toString(), "Data");
                        if ("200".equals(res)) {
                            Gson gson = new Gson();
                            UserBean userBean = gson.fromJson(json.toString(), UserBean.class);
                            SaveShared(userBean, true);


                            startActivity(new Intent(BeginActivity.this, HomeActivity.class));

                            finish();
                        } else {
                            Intent intent = new Intent(BeginActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();


                        }

                    }

                    @Override
                    public void noData() {
                        Intent intent = new Intent(BeginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();


                    }

                    @Override
                    public void fail(String msg) {

                        Intent intent = new Intent(BeginActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();


                    }
                });
    }

    /**
     * Copies the returned user fields into "UserInfo", the file getData reads on the next launch;
     * the new AuthToken and IS_THREE decide that launch's route.
     */
    private void SaveShared(UserBean userBean, boolean is_three) {
        SharedPreferences preference = getSharedPreferences("UserInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("ID", userBean.getData().getId());
        editor.putString("Username", userBean.getData().getUsername());
        editor.putString("Password", userBean.getData().getPassword());
        editor.putString("Nickname", userBean.getData().getNickname());
        editor.putInt("Sex", userBean.getData().getSex());
        editor.putString("head_url", userBean.getData().getImageUrl());
        editor.putInt("lv", userBean.getData().getLevel());
        editor.putString("Provice", userBean.getData().getProvice());
        editor.putString("City", userBean.getData().getCity());
        editor.putInt("IdentityType", userBean.getData().getIdentityType());
        editor.putString("FitnessType", userBean.getData().getFitnessType());
        editor.putString("Email", userBean.getData().getEmail());
        editor.putString("Created", userBean.getData().getCreated());
        editor.putString("Updated", userBean.getData().getUpdated());
        editor.putString("AuthToken", userBean.getData().getAuthToken());
        editor.putBoolean("IS_THREE", is_three);
        editor.putString("chat_id", userBean.getData().getChatId());
        editor.putString("chat_pd", userBean.getData().getId());

        // apply writes to disk in the background, while readers of these preferences in this
        // process see the new values at once.
        editor.apply();
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
