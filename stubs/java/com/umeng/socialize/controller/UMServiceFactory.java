// Stand-in for the Umeng social SDK 4.x (sign-in service, not served by any registry; not rebuilt): no
// platform is contacted. Signing in with a platform succeeds on the main thread with a stand-in identity
// made from the platform's name (uid "qq_standin", token "qq_standin_token", ...), and the profile
// lookup answers status 200 with a stand-in nickname and place under the keys that platform uses.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final SocializeConfig CONFIG = new SocializeConfig();

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService() {
            private final Handler main = new Handler(Looper.getMainLooper());

            @Override
            public SocializeConfig getConfig() {
                return CONFIG;
            }

            @Override
            public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                    final SocializeListeners.UMAuthListener listener) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        String uid = platform.name().toLowerCase() + "_standin";
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", uid);
                        bundle.putString("access_token", uid + "_token");
                        bundle.putString("expires_in", "7776000");
                        listener.onStart(platform);
                        listener.onComplete(bundle, platform);
                    }
                });
            }

            @Override
            public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
                    final SocializeListeners.UMDataListener listener) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> info = new HashMap<String, Object>();
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            info.put("nickname", "微信用户");
                            info.put("province", "北京");
                            info.put("city", "海淀");
                        } else if (platform == SHARE_MEDIA.SINA) {
                            info.put("screen_name", "微博用户");
                            info.put("description", "");
                            info.put("location", "北京 海淀");
                        } else {
                            info.put("screen_name", "QQ用户");
                        }
                        listener.onStart();
                        listener.onComplete(200, info);
                    }
                });
            }
        };
    }
}
