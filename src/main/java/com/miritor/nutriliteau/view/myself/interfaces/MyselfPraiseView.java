package com.miritor.nutriliteau.view.myself.interfaces;

/**
 * Callbacks MyselfPraiseParsenter makes for my likes list.
 */
public interface MyselfPraiseView {
    void refreshMyselfPraise();
    void finishSwipe();
    void showToast(String msg);
}
