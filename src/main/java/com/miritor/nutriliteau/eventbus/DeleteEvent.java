/*
 * Immutable carrier for one message string, readable through getMsg.
 */
package com.miritor.nutriliteau.eventbus;

/**
 * 删除成功后通知刷新的事件
 */
public class DeleteEvent {
    private String mMsg;
    public DeleteEvent(String msg) {
        this.mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }
}
