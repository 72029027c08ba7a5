/*
 * Event that wraps a single message string, set in the constructor and returned by getMsg.
 */
package com.miritor.nutriliteau.eventbus;

/**
 * 网络状态通知事件
 */
public class NetworkEvent {
    private String mMsg;
    public NetworkEvent(String msg) {
        this.mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }
}
