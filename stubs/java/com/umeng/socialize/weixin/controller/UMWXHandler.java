// Stand-in for the Umeng social SDK 4.x (sign-in service, not served by any registry): WeChat's sign-in
// handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
        super(5703);
    }

    public void setRefreshTokenAvailable(boolean available) {
        // The stand-in token never expires, so it is never refreshed.
    }
}
