package com.miritor.nutriliteau.view.myself.interfaces;

import com.miritor.nutriliteau.bean.UpdataUserinfoBean;

/**
 * Callbacks MyPresenter makes for the "我的" tab.
 */
public interface MyView {
    void finishSwipe();
    void refreshMyData(UpdataUserinfoBean data);
}
