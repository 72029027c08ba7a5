package com.miritor.nutriliteau.view.myself.interfaces;

/**
 * Callbacks MyselfCommentParsenter makes for my comments list.
 */
public interface MyselfCommentView {
    void refreshMyselfComment();
    void finishSwipe();
    void showToast(String msg);
}
