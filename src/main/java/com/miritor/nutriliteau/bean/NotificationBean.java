/*
 * Serializable holder for a received push notification, stored and restored through App's
 * saveObject and readObject. Unlike the response beans, it has a setter for every field so
 * instances can be filled in code.
 */
package com.miritor.nutriliteau.bean;

import java.io.Serializable;

/**
 * 本地保存的推送通知 (cached as "cache_notification")
 */
public class NotificationBean implements Serializable {

    private String Type;
    private String Title;
    private String Detail;
    /**
     * Time is kept as text, so no date parsing happens when the object is restored.
     */
    private String Time;
    private String ID;

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
