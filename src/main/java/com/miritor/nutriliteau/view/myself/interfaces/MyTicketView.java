package com.miritor.nutriliteau.view.myself.interfaces;

import com.miritor.nutriliteau.bean.MyTicketDetailBean;

/**
 * Callbacks MyTicketPresenter makes for the ticket list and the ticket detail.
 */
public interface MyTicketView {
    void refreshListData();
    void refreshData(MyTicketDetailBean data);
    void showToast(String msg);
    void closeDialog(boolean flat);
}
