/*
 * Holds one message string set at construction.
 */
package com.miritor.nutriliteau.eventbus;

/**
 * 收到推送通知的事件
 */
public class NotificationEvent {
    private String mMsg;
    public NotificationEvent(String msg) {
        this.mMsg = msg;
    }
}
