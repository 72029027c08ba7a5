/*
 * Handles sign-in for the login screen, either by username and password or through a third-party
 * account, and reports results to a LoginView. For third-party sign-in, threeOauthVerify registers
 * a platform handler with the Umeng social SDK and starts authorization. ThreeAuthListener then
 * fetches the user's profile, and parsePlatform collects the profile and token fields and passes
 * them to threeLogin. The server's reply there decides the next step: either the view receives a
 * prepared UserBean for registration, or threeTokenLogin signs in with the platform token. The
 * loading dialog is opened by login and threeOauthVerify and closed by the callbacks further along
 * each path. The save methods hand their data straight to UserModel.
 */
package com.miritor.nutriliteau.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.bean.UserBean;
import com.miritor.nutriliteau.model.UserModel;
import com.miritor.nutriliteau.view.LoginView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LoginPresenterCompl implements LoginPresenter {
    private UserModel userModel;
    private LoginView loginView;
    /**
     * These three values are the platform names parsePlatform sends to the server, and they come
     * back unchanged in the UserBean used for registration.
     */
    private final String QQ = "qq";// 腾讯
    private final String SINA = "sina"; // 新浪
    private final String WE_CHAT = "wxsession"; // 腾讯

    /**
     * Each presenter creates its own UserModel, and all server requests and local saves go through
     * it.
     */
    public LoginPresenterCompl(LoginView loginView) {
        this.loginView = loginView;
        this.userModel = new UserModel();
    }

    /**
     * 第3方登录
     *
     * @param threeImageUrl
     * @param platformName
     * @param threeNickname
     * @param platformId
     * @param platformToken
     * @param platformTime
     */
    @Override
    public void threeLogin(final String threeImageUrl, final String platformName, final String threeNickname, final String platformId,
                           final String platformToken, final String platformTime, final String description,
                           final String providce, final String city) {
        // The request runs asynchronously, so all results reach the view only through the callback
        // below and never through a return value.
        Call<Ret> getThreeUserBean = userModel.threeLogin(threeImageUrl, platformName, threeNickname, platformId, platformToken, platformTime, description, providce, city);
        getThreeUserBean.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                Ret ret = response.body();
                if (ret != null) {
                    // A code of 200 sends the user to registration, and every other code falls
                    // through to token login, so a server error code also ends up in
                    // threeTokenLogin.
                    if (ret.getRet() == 200) {
                        loginView.hideDialog();
                        // 第3方未注册 跳转第3方注册界面
                        UserBean account = (UserBean) ret.getData();
                        // Builds the registration bean by taking the id and auth token from the
                        // server's reply and the picture, nickname, platform fields and location
                        // from the third-party profile passed into this method.
                        UserBean threeUserBean = new UserBean();
                        threeUserBean.setId(account.getId());
                        threeUserBean.setAuthToken(account.getAuthToken());
                        threeUserBean.setImageUrl(threeImageUrl);
                        threeUserBean.setNickname(threeNickname);
                        threeUserBean.setPlatformName(platformName);
                        threeUserBean.setPlatformId(platformId);
                        threeUserBean.setPlatformToken(platformToken);
                        // Reads platformTime as a decimal integer string. An empty or non-numeric
                        // value leaves the platform time unset.
                        try {
                            threeUserBean.setPlatformTime(Integer.parseInt(platformTime));
                        } catch (NumberFormatException e) {
                            // platform time stays unset
                        }
                        threeUserBean.setDescription(description);
                        threeUserBean.setProvice(providce);
                        threeUserBean.setCity(city);
                        loginView.threeRegister(threeUserBean);
                    } else {
                        // 第3方已注册 返回登录信息
                        threeTokenLogin(platformId, platformToken, platformName);
                    }
                } else {
                    // With no body the dialog closes, but loginFailure is not called, so the view
                    // gets no error message.
                    loginView.hideDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loginView.hideDialog();
                // A null message means a network failure, as opposed to the server messages passed
                // on elsewhere.
                loginView.loginFailure(null);
            }
        });
    }


    /**
     * 第3方通过Token登录
     *
     * @param platformId
     * @param platformToken
     * @param platformName
     */
    @Override
    public void threeTokenLogin(String platformId, String platformToken, String platformName) {
        Call<Ret> getThreeUserBean = userModel.threeTokenLogin(platformId, platformToken, platformName);
        getThreeUserBean.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                // The dialog is closed before the body is checked, so it closes even when the body
                // is null, and in that case nothing else is reported.
                loginView.hideDialog();
                Ret ret = response.body();
                if (ret != null) {
                    if (ret.getRet() == 200) {
                        UserBean userBean = (UserBean) ret.getData();
                        // Marks the account as a third-party sign-in before passing it to the
                        // view.
                        userBean.setThree(true);
                        loginView.loginSuccess(userBean);
                    } else {
                        loginView.loginFailure(ret.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                loginView.hideDialog();
                loginView.loginFailure(null);
            }
        });
    }

    @Override
    public void login(String username, String password) {
        // The dialog stays open until one of the two callbacks closes it.
        loginView.showDialog();
        Call<Ret> retCall = userModel.login(username, password);
        retCall.enqueue(new Callback<Ret>() {
            @Override
            public void onResponse(Response<Ret> response, Retrofit retrofit) {
                loginView.hideDialog();
                Ret ret = response.body();
                // A missing body is reported the same way as a network failure, with a null
                // message.
                if (ret == null) {
                    loginView.loginFailure(null);
                } else if (200 == ret.getRet()) {
                    loginView.loginSuccess((UserBean) ret.getData());
                } else {
                    loginView.loginFailure(ret.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // 网络异常
                loginView.hideDialog();
                loginView.loginFailure(null);
            }
        });
    }

    /**
     * 第3方登陆
     *
     * @param context
     * @param share_media
     */
    @Override
    public void threeOauthVerify(Context context, SHARE_MEDIA share_media) {
        // The dialog opened here is closed by ThreeAuthListener on cancel, error or a failed
        // profile fetch, and otherwise by the callbacks of threeLogin or threeTokenLogin.
        loginView.showDialog();
        // The same service instance is used both to start authorization and, through
        // ThreeAuthListener, to fetch the profile.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        // A platform handler has to be registered before doOauthVerify. Any media other than these
        // three gets no handler here.
        if (share_media == SHARE_MEDIA.WEIXIN) {
            String appId = "YOUR_WECHAT_APP_ID";
            String appSecret = "YOUR_WECHAT_APP_SECRET";
            UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
            // Refresh tokens are turned off for the WeChat handler.
            wxHandler.setRefreshTokenAvailable(false);
            wxHandler.addToSocialSDK();
        } else if (share_media == SHARE_MEDIA.SINA) {
            mController.getConfig().setSsoHandler(new SinaSsoHandler());
        } else if (share_media == SHARE_MEDIA.QQ) {
            // The QQ handler needs an Activity, so a plain non-Activity Context passed in for QQ
            // would fail this cast.
            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID",
                    "YOUR_QQ_APP_KEY");
            qqSsoHandler.addToSocialSDK();
        }
        // The listener keeps the context and controller because authorization only yields tokens,
        // and it needs both to request the profile afterwards.
        mController.doOauthVerify(context, share_media, new ThreeAuthListener(context, mController));
    }

    /**
     * 保存登录状态
     *
     * @param context
     * @param userBean
     */
    @Override
    public void saveLoginStatus(Context context, UserBean userBean) {
        // This and the two save methods below only pass their arguments on to UserModel and add no
        // logic of their own.
        userModel.savLoginStatus(context, userBean);
    }

    /**
     * 保存第3方注册状态信息
     *
     * @param context
     * @param platformId
     * @param platformToken
     * @param platformName
     * @param id
     * @param authToken
     */
    @Override
    public void saveRegisterFromThreeStatus(Context context, String platformId, String platformToken,
                                            String platformName, String id, String authToken) {
        userModel.saveRegisteFromThreeStatus(context, platformId, platformToken, platformName, id, authToken);
    }


    /**
     * 保存注册状态信息
     *
     * @param context
     * @param userId
     * @param authToken
     */
    @Override
    public void saveRegisterStatus(Context context, String userId, String authToken) {
        userModel.saveRegisterStatus(context, userId, authToken);
    }


    /**
     * An inner class rather than a static one, so its callbacks can reach the outer presenter's
     * loginView and parsePlatform.
     */
    class ThreeAuthListener implements SocializeListeners.UMAuthListener {


        Context mContext;
        UMSocialService mController;


        public ThreeAuthListener(Context context, UMSocialService controller) {
            mContext = context;
            mController = controller;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(final Bundle bundle, final SHARE_MEDIA share_media) {
            // Second step of third-party sign-in: the authorization bundle holding uid, access
            // token and expiry is kept, and the profile map fetched here is combined with it in
            // parsePlatform.
            mController.getPlatformInfo(mContext, share_media, new SocializeListeners.UMDataListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int status, Map<String, Object> info) {
                    // Only a 200 status with a non-null map goes on to the server. Any other
                    // result ends the flow with the authorization-failed message.
                    if (status == 200 && info != null) {
                        parsePlatform(bundle, share_media, info);
                    } else {
                        loginView.hideDialog();
                        loginView.loginFailure("授权失败");
                    }
                }
            });
        }

        @Override
        public void onError(SocializeException e, SHARE_MEDIA share_media) {
            // An error or a cancel only closes the dialog, and loginFailure is not called.
            loginView.hideDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            loginView.hideDialog();
        }

    }

    /**
     * Every field starts as an empty string, so any key missing from the profile or the bundle is
     * sent to the server as "". An empty platformTime then leaves the platform time unset in
     * threeLogin.
     */
    private void parsePlatform(Bundle bundle, final SHARE_MEDIA share_media, Map<String, Object> info) {

        String threeImageUrl = "";// 第3方用户头像Url
        String platformName = "";// 第3方平台名称
        String threeNickname = "";// 第3方用户昵称
        String platformId = ""; // 第3方账号id
        String platformToken = "";// 第3方账号的accessToken
        String platformTime = ""; // 第3方授权的token有效时长(s)
        String provice = "";
        String city = "";
        String description = "";

        // For QQ the picture and nickname come from the profile map, while id, token and expiry
        // come from the authorization bundle.
        if (share_media == SHARE_MEDIA.QQ) {
            platformName = QQ;

            if (info.get("profile_image_url") != null) {
                threeImageUrl = info.get("profile_image_url").toString();
            }
            if (info.get("screen_name") != null) {
                threeNickname = info.get("screen_name").toString();
            }
            if (bundle.getString("uid") != null) {
                platformId = bundle.getString("uid");
            }
            if (bundle.getString("access_token") != null) {
                platformToken = bundle.getString("access_token");
            }
            if (bundle.getString("expires_in") != null) {
                platformTime = bundle.getString("expires_in");
            }
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            // WeChat reads different profile keys and also fills province and city, which QQ
            // leaves empty.
            platformName = WE_CHAT;

            if (info.get("headimgurl") != null) {
                threeImageUrl = info.get("headimgurl").toString();
            }
            if (info.get("nickname") != null) {
                threeNickname = info.get("nickname").toString();
            }

            if (info.get("province") != null) {
                provice = info.get("province").toString();
            }

            if (info.get("city") != null) {
                city = info.get("city").toString();
            }


            if (bundle.getString("uid") != null) {
                platformId = bundle.getString("uid");
            }
            if (bundle.getString("access_token") != null) {
                platformToken = bundle.getString("access_token");
            }
            if (bundle.getString("expires_in") != null) {
                platformTime = bundle.getString("expires_in");
            }
        } else if (share_media == SHARE_MEDIA.SINA) {
            // Sina adds the profile description, and it takes province and city from a single
            // location string.
            platformName = SINA;

            if (info.get("profile_image_url") != null) {
                threeImageUrl = info.get("profile_image_url").toString();
            }
            if (info.get("screen_name") != null) {
                threeNickname = info.get("screen_name").toString();
            }

            if (info.get("description") != null) {
                description = info.get("description").toString();
            }

            String location = "";
            if(info.get("location") != null){
                location = info.get("location").toString();
            }
            // The location is split on single spaces, and only exactly two parts are used. For
            // example, "A B" gives province "A" and city "B", while "A" or "A B C" leaves both
            // empty.
            if(!TextUtils.isEmpty(location)){
                String [] l = location.split(" ");
                if(l != null && l.length == 2){
                    provice = location.split(" ")[0];
                    city = location.split(" ")[1];
                }
            }
            if (bundle.getString("uid") != null) {
                platformId = bundle.getString("uid");
            }
            if (bundle.getString("access_token") != null) {
                platformToken = bundle.getString("access_token");
            }
            // 新浪的access_token字段为空时，改用access_key字段
            if (TextUtils.isEmpty(platformToken)) {
                if (bundle.getString("access_key") != null) {
                    platformToken = bundle.getString("access_key");
                }
            }

            if (bundle.getString("expires_in") != null) {
                platformTime = bundle.getString("expires_in");
            }
        }
        // Also reached for media other than QQ, WeChat and Sina, and then every argument,
        // including platformName, is empty.
        threeLogin(threeImageUrl, platformName, threeNickname,
                platformId, platformToken, platformTime, description, provice, city);

    }
}
