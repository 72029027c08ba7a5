package com.miritor.nutriliteau.view.myself.interfaces;

import com.miritor.nutriliteau.bean.MemberCarListBean;

/**
 * Callbacks MemberOrderPresenter makes for the order screen.
 */
public interface MemberOrderView {
    void showToast(String msg);
    void closeDialog(boolean flat);
    void closeActivity(int flat);
    void showNoPay(MemberCarListBean.DataEntity pay);
}
