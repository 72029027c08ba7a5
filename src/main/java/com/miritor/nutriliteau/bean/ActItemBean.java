/*
 * Read-only Gson holder for one activity's details; each field is filled from the JSON key with
 * exactly the same name.
 */
package com.miritor.nutriliteau.bean;

/**
 * 活动详情 (v1/activity/getinfo), read as Ret<ActItemBean>.
 */
public class ActItemBean {

    private String Name;
    private String ImageUrl;
    private String Address;
    private String Description;
    private String OriginId;
    private String Originator;
    /**
     * Counts are ints and stay 0 when the key is absent. Created and Updated are kept as raw
     * strings with no parsing.
     */
    private int EnrollNum;
    private int SupportNum;
    private String Created;
    private String Updated;

    public String getName() {
        return Name;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getAddress() {
        return Address;
    }

    public String getDescription() {
        return Description;
    }

    public String getOriginId() {
        return OriginId;
    }

    public String getOriginator() {
        return Originator;
    }

    public int getEnrollNum() {
        return EnrollNum;
    }

    public int getSupportNum() {
        return SupportNum;
    }

    public String getCreated() {
        return Created;
    }

    public String getUpdated() {
        return Updated;
    }
}
