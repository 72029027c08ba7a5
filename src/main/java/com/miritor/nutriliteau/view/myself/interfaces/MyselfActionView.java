package com.miritor.nutriliteau.view.myself.interfaces;

/**
 * Callbacks MyselfActionParsenter makes for my activities list.
 */
public interface MyselfActionView {
    void refreshMyselfAction();
    void finishSwipe();
    void showToast(String msg);
}
