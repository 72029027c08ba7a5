/*
 * Event holding one message string, fixed at construction and returned by getMsg.
 */
package com.miritor.nutriliteau.eventbus;

public class FullScreen {
    private String mMsg;
    public FullScreen(String msg) {
        this.mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }
}
