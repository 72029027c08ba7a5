/*
 * Event carrying one message string, given once to the constructor and read back through getMsg.
 */
package com.miritor.nutriliteau.eventbus;

public class HideBottom {
    private String mMsg;
    public HideBottom(String msg) {
        this.mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }
}
