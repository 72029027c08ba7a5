// Stand-in for the Umeng social SDK 4.x (sign-in service, not served by any registry): the platforms
// the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, SINA, QQ
}
