// Stand-in for the Umeng social SDK 4.x (sign-in service, not served by any registry): a platform's
// sign-in handler. No platform app is ever started, so no result comes back to it.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.controller.UMServiceFactory;

public class UMSsoHandler {
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        UMServiceFactory.getUMSocialService("").getConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Nothing is waiting for a platform's answer.
    }
}
