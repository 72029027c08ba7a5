// Stand-in for the Umeng social SDK 4.x (sign-in service, not served by any registry): QQ's sign-in
// handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5702);
    }
}
