package com.miritor.nutriliteau.view.myself.interfaces;

/**
 * Callbacks MyKnowPresenter makes for the "my know" list.
 */
public interface MyKnowView {
    void refreshKnown();
    void finishSwipe();
    void showToast(String msg);
}
