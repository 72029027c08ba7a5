/*
 * Parses, with Gson, a response of Ret, Message and a list of DataEntity rows. Each row holds Id,
 * ImageUrl, Sex and an attentionStaus flag. objectFromData works either on a whole JSON string or
 * on the text stored under one key, and returns null if that key lookup or the outer parse fails.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendUserBean {

    private int Ret;
    private String Message;
    private List<DataEntity> Data;

    public static RecommendUserBean objectFromData(String str) {

        return new Gson().fromJson(str, RecommendUserBean.class);
    }

    /**
     * org.json finds key and Gson parses its string value. A JSONException is printed and turned
     * into a null result, while Gson errors propagate.
     */
    public static RecommendUserBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), RecommendUserBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public int getRet() {
        return Ret;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {

        private String Id;
        private String ImageUrl;
        private int Sex;
        /**
         * Starts as true. Gson builds DataEntity through its implicit no-argument constructor, so
         * this initializer runs. The flag stays true unless the JSON has an attentionStaus key or
         * setAttentionStaus changes it.
         */
        private boolean attentionStaus =true;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Works like the outer two-argument form but yields a single DataEntity.
         */
        public static DataEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public String getId() {
            return Id;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getSex() {
            return Sex;
        }

        public boolean getAttentionStaus() {
            return attentionStaus;
        }

        public void setAttentionStaus(boolean attentionStaus) {
            this.attentionStaus = attentionStaus;
        }
    }
}
