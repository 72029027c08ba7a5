package com.miritor.nutriliteau.view.myself.interfaces;

import com.miritor.nutriliteau.bean.MemberCarListBean;

/**
 * Callbacks MemberCarListPresenter and MemberNoPayPresenter make for the member-card screens.
 */
public interface MemberCarListView {
    void refreshKnown();
    void showToast(String msg);
    void closeDialog(boolean flat);
    void showNoPay(MemberCarListBean.DataEntity pay);
}
