package com.miritor.nutriliteau.view.myself.interfaces;

/**
 * Callbacks MyFancePresenter makes for the followers list.
 */
public interface MyFanceView {
    void refreshKnown();
    void finishSwipe();
    void showToast(String msg);
}
