/*
 * Declares login and registration actions: phone and password login, third-party login with
 * profile fields, token login with an auth code, third-party OAuth checks, and saving login or
 * registration state through a Context.
 */
package com.miritor.nutriliteau.presenter;

import android.content.Context;

import com.miritor.nutriliteau.bean.UserBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录注册的Presenter
 */
public interface LoginPresenter {

    void login(String phone , String pass);

    void threeLogin(String userName, String password , String name,
                    String headUrl , String authCode , String level,
                    String exp , String city , String province);

    void threeTokenLogin(String phone , String pass , String authCode);

    void saveLoginStatus(Context context, UserBean user);

    void threeOauthVerify(Context context, SHARE_MEDIA shareMedia);

    void saveRegisterFromThreeStatus(Context context, String account, String password, String authcode
            , String faceUrl, String tel);

    void saveRegisterStatus(Context context, String account, String password);
}
