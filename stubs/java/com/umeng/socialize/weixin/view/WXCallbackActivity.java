// Stand-in for the Umeng social SDK 4.x (sign-in service, not served by any registry): the screen WeChat
// returns to after a sign-in. No WeChat answer is ever pending, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
