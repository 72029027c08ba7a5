/*
 * Declares a WeChat callback entry activity that only inherits the Umeng callback behaviour.
 */
package com.miritor.nutriliteau.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
