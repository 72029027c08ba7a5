/*
 * Backs user login, registration and profile work. It builds request maps for UserApi calls,
 * stores login state in the UserInfo SharedPreferences file, and parses a bundled city list from
 * assets. register and resetPassWord MD5-encode the password through Md5Utils before handing it
 * on, while login passes it as given. The reply type for the base model is Ret<UserBean> unless
 * setType has replaced it, and that field is shared by all later calls on the same instance.
 */
package com.miritor.nutriliteau.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.UserApi;
import com.miritor.nutriliteau.bean.City;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.common.base.BaseModel1;
import com.miritor.nutriliteau.utils.Md5Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit.Call;

/**
 * 用户信息Model层
 */
public class UserModel extends BaseModel1<UserApi> {
    /**
     * Null means the default Ret<UserBean> type is used; once set, the value stays in effect for
     * every later request on this model until set again, and setting null restores the default.
     */
    Type type = null;

    @Override
    public Class<UserApi> getServiceClass() {
        return UserApi.class;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public Type getType() {
        return type != null ? type : new TypeToken<Ret<UserBean>>() {
        }.getType();
    }

    public Call<Ret> login(String username, String password) {
        HashMap<String, Object> options = new HashMap<>();
        options.put("username", username);
        options.put("password", password);
        // These keys are lower-case, unlike the capitalised keys of the other requests, and the
        // password goes into the map without the MD5 step used by register and resetPassWord.
        return getService().login(options);
    }

    public Call<Ret> threeLogin(String threeImageUrl, String platformName, String threeNickname, String platformId,
                                String platformToken, String platformTime, String description, String province, String city) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ImageUrl", threeImageUrl);
        map.put("PlatformName", platformName);
        map.put("Nickname", threeNickname);
        map.put("PlatformId", platformId);
        map.put("PlatformToken", platformToken);
        // platformTime is parsed as a count of seconds added to the current Unix time, so a
        // current time of 1000000 s plus "7200" gives 1007200. A null or non-numeric string throws
        // NumberFormatException before any request is built.
        long unixTime = System.currentTimeMillis() / 1000 + Long.parseLong(platformTime);
        map.put("PlatformTime", unixTime);
        return getService().threeLogin(map);
    }


    public Call<Ret> threeTokenLogin(String platformId, String platformToken, String platformName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("PlatformId", platformId);
        map.put("PlatformToken", platformToken);
        map.put("PlatformName", platformName);
        return getService().threeTokenLogin(map);
    }

    /**
     * 获取用户信息
     *
     * @param userID
     */
    public Call<Ret> requestUserInfo(String userID) {
        return getService().requestUserInfo(userID);
    }

    /**
     * 更新用户资料
     *
     * @param map
     */
    public Call<Ret> updateUser(HashMap<String, Object> map) {
        return getService().updateUser(map);
    }

    /**
     * 注册
     *
     * @param phoneNums  手机号
     * @param password   密码
     * @param validNum   验证码
     */
    public Call<Ret> register(String phoneNums, String password, String validNum) {
        // Md5Utils.encode turns the password into its digest before it enters the map; Platform is
        // the fixed value "a" in both register and resetPassWord.
        String md5 = Md5Utils.encode(password);
        HashMap<String, Object> map = new HashMap<>();
        map.put("Username", phoneNums);
        map.put("Password", md5);
        map.put("Code", validNum);
        map.put("Platform", "a");
        return getService().register(map);
    }

    /**
     * 保存登录状态
     */
    public void savLoginStatus(Context context, UserBean userBean) {
        // A null bean writes nothing, which leaves any earlier login data in place.
        if (userBean != null) {
            // Mode 0 is Context.MODE_PRIVATE; the same UserInfo file is also written by the two
            // register-save methods below.
            SharedPreferences settings = context.getSharedPreferences("UserInfo", 0);
            SharedPreferences.Editor editor = settings.edit();
            // 保存用户数据信息
            editor.putString("ID", userBean.getId());
            editor.putString("Username", userBean.getUsername());
            editor.putString("Password", userBean.getPassword());
            editor.putString("Nickname", userBean.getNickname());
            editor.putString("head_url", userBean.getImageUrl());
            editor.putInt("lv", userBean.getLevel());
            editor.putInt("Sex", userBean.getSex());
            editor.putString("Provice", userBean.getProvice());
            editor.putString("City", userBean.getCity());
            editor.putInt("IdentityType", userBean.getIdentityType());
            editor.putString("FitnessType", userBean.getFitnessType());
            editor.putString("Email", userBean.getEmail());
            editor.putString("Created", userBean.getCreated());
            editor.putString("Updated", userBean.getUpdated());
            editor.putString("AuthToken", userBean.getAuthToken());
            //记录第三方登陆
            editor.putBoolean("IS_THREE", userBean.isThree());
            /** 是否有新知，新活动，新评论，新赞，0无，１有**/
            editor.putString("jpush_new_konw", "0");
            editor.putString("jpush_new_activity", "0");
            editor.putString("jpush_new_comment", "0");
            editor.putString("jpush_new_zan", "0");
            //保存登录状态
            editor.apply();
        }
    }

    /**
     * 保存三方登陆下的注册
     */
    public void saveRegisteFromThreeStatus(Context context, String platformId, String platformToken, String platformName, String id, String authToken) {
        // Only these six keys are written, so profile fields saved earlier by savLoginStatus keep
        // their old values, and IS_THREE is forced to true.
        SharedPreferences settings = context.getSharedPreferences("UserInfo", 0);
        SharedPreferences.Editor editor = settings.edit();
        // 保存用户数据信息
        editor.putString("platform_id", platformId);
        editor.putString("platform_token", platformToken);
        editor.putString("platform_name", platformName);
        editor.putString("ID", id);
        editor.putString("AuthToken", authToken);
        editor.putBoolean("IS_THREE", true);
        //保存登录状态

        editor.apply();
    }

    /**
     * 保存普通注册状态
     */
    public void saveRegisterStatus(Context context, String id, String authToken) {
        // Writes just ID, AuthToken and IS_THREE set to false, and leaves the other stored fields
        // untouched.
        SharedPreferences settings = context.getSharedPreferences("UserInfo", 0);
        SharedPreferences.Editor editor = settings.edit();
        // 保存用户数据信息
        editor.putString("ID", id);
        editor.putString("AuthToken", authToken);
        editor.putBoolean("IS_THREE", false);
        //保存登录状态
        editor.apply();
    }

    /**
     * 解析本地城市JSON
     *
     * @param context 上下文
     */
    public City parseCityJsonFromLocal(Context context) {
        BufferedReader bf;
        StringBuilder sb = new StringBuilder();
        City city = null;
        try {
            // A missing asset is caught as IOException and the method returns null. Malformed JSON
            // raises an unchecked Gson exception that is not caught here, though the inner finally
            // still closes the reader.
            bf = new BufferedReader(new InputStreamReader(context.getAssets().open("ZSJCity.json")));
            try {
                city = new Gson().fromJson(bf, City.class);
            } finally {
                bf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return city;
    }


    /**
     * 重置密码
     *
     * @param phoneNums  手机号
     * @param password   密码
     * @param validNum   验证码
     */
    public Call<Ret> resetPassWord(String phoneNums, String password, String validNum) {
        // Built the same way as register, but the map goes to the reset call instead.
        String md5 = Md5Utils.encode(password);
        HashMap<String, Object> map = new HashMap<>();
        map.put("Username", phoneNums);
        map.put("Password", md5);
        map.put("Code", validNum);
        map.put("Platform", "a");
        return getService().resetPassWord(map);
    }
}
