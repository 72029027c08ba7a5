/*
 * Event that wraps a single message string, set in the constructor and returned by getMsg.
 */
package com.miritor.nutriliteau.eventbus;

/**
 * 我的界面，传递事件
 */
public class MyFragmentEvent {
    private String mMsg;
    public MyFragmentEvent(String msg) {
        this.mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }
}
