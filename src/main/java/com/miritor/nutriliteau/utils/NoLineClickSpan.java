/*
 * Draws clickable text in the paint's link color with the underline turned off, leaving onClick to
 * subclasses because ClickableSpan keeps it abstract.
 */
package com.miritor.nutriliteau.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 没有下划线的可点击文字 (子类实现 onClick)
 */
public abstract class NoLineClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
