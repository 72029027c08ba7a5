// Stand-in for the Umeng social SDK 4.x (sign-in service, not served by any registry): Sina Weibo's
// sign-in handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(5701);
    }
}
