/*
 * Binds the wechat_pay button from the given source onto the activity's wechatPay field, and
 * clears it again in reset.
 */
package com.pay.wetchat;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.miritor.nutriliteau.R;

public class WechatPayActivity$$ViewInjector<T extends WechatPayActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.wechat_pay, "field 'wechatPay'");
        target.wechatPay = finder.castView(view, R.id.wechat_pay, "field 'wechatPay'");
    }

    @Override public void reset(T target) {
        target.wechatPay = null;
    }
}
