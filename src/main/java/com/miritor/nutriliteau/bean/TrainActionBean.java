/*
 * Holds one action record of four strings (id, type, contentid, name) and builds it from JSON with
 * Gson. It can parse either a whole JSON object or the string stored under one key of an outer
 * object.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainActionBean {

    private String id;
    private String type;
    private String contentid;
    private String name;

    public static TrainActionBean objectFromData(String str) {

        return new Gson().fromJson(str, TrainActionBean.class);
    }

    /**
     * Parses str as an org.json object, takes the value under key as a string and hands that text
     * to Gson. A missing key or unparsable outer text throws JSONException, which is printed and
     * turned into a null result.
     */
    public static TrainActionBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TrainActionBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContentid() {
        return contentid;
    }

    public String getName() {
        return name;
    }
}
