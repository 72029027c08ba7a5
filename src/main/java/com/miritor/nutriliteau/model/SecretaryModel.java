/*
 * Serves the message page by reading cached notification data from the App object and naming
 * SecretaryApi as this model's service interface.
 */
package com.miritor.nutriliteau.model;

import com.miritor.nutriliteau.api.SecretaryApi;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.NotificationBean;
import com.miritor.nutriliteau.common.base.BaseModel;

import java.util.ArrayList;

/**
 * 消息页面Model层
 */
public class SecretaryModel extends BaseModel<SecretaryApi> {

    /**
     * 获取
     * 通知数据
     */
    public ArrayList<NotificationBean> getNotificationData() {
        // A null read passes through the cast as null; only the ArrayList part of the cast is
        // checked at runtime.
        return (ArrayList<NotificationBean>) App.getApp().readObject("cache_notification");
    }


    @Override
    public Class<SecretaryApi> getServiceClass() {
        return SecretaryApi.class;
    }
}
