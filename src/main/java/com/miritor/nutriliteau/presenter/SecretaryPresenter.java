/*
 * Copies notifications from SecretaryModel into the caller's list and asks the view to refresh.
 * This happens only when the model returns a non-empty list and the caller's list is not null;
 * otherwise nothing changes and the view is not told.
 */
package com.miritor.nutriliteau.presenter;

import com.miritor.nutriliteau.bean.NotificationBean;
import com.miritor.nutriliteau.model.SecretaryModel;
import com.miritor.nutriliteau.view.myself.interfaces.SecretaryView;

import java.util.ArrayList;

public class SecretaryPresenter {

    private SecretaryView secretaryView;
    private SecretaryModel secretaryModel;

    public SecretaryPresenter(SecretaryView view) {

        secretaryView = view;
        secretaryModel = new SecretaryModel();
    }

    public void getNotificationData(ArrayList<NotificationBean> list) {


        ArrayList<NotificationBean> arr = secretaryModel.getNotificationData();
        if (arr != null && arr.size() > 0) {

            if (list != null) {

                list.addAll(arr);
                secretaryView.refreshData();
            }
        }
    }

}
