/*
 * Holds one discussion text that Gson fills from the Discuss key.
 */
package com.miritor.nutriliteau.bean;

/**
 * 一条讨论内容
 */
public class AttentionDiscussDetailBean {

    private String Discuss;

    public String getDiscuss() {
        return Discuss;
    }
}
