/*
 * Declares what a detail screen implements to receive loaded card details, order data, toast text
 * and requests to close its dialog.
 */
package com.miritor.nutriliteau.view.myself.interfaces;

import com.miritor.nutriliteau.bean.MemberCarDetailBean;
import com.miritor.nutriliteau.bean.MemberOrderBean;

/**
 * Callbacks MemberCarDetailParsenter makes for the member-card detail screen.
 */
public interface MemberDetailView {
    void refreshKnown(MemberCarDetailBean.DataEntity data);
    void showToast(String msg);
    void closeDialog(boolean flat);
    void getOrder(MemberOrderBean.DataEntity memberOrderBean);
}
