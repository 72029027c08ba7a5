/*
 * Holds a list response of student training records: a Ret code, a Message and a list of
 * DataEntity entries. Each entry has a record count, record and show times as strings, an index
 * time, train type, content and action id. Parsing runs through Gson, either from the whole text
 * or from the string value under one key of an outer org.json object. A JSONException during that
 * lookup is printed and yields null.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainStudentInfoBean {

    private int Ret;
    private String Message;

    /**
     * Null when the JSON has no Data key; an empty JSON array gives an empty list instead.
     */
    private List<DataEntity> Data;

    public static TrainStudentInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, TrainStudentInfoBean.class);
    }

    /**
     * For key "payload" on {"payload":"{\"Ret\":2}"} the result has Ret 2 and null Message and
     * Data. For {"other":1}, getString throws and the method returns null.
     */
    public static TrainStudentInfoBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TrainStudentInfoBean.class);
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
        private int RecordNum;
        private String RecordTime;
        private String ShowTime;
        /**
         * IndexTime is an int here, so it only holds values up to 2147483647. A larger JSON number
         * makes Gson fail rather than store it.
         */
        private int IndexTime;
        private int TrainType;
        private int Content;
        private int ActionId;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Parses one record from the text under key, with the same null-on-JSONException rule as
         * the outer factory.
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

        public void setRecordNum(int RecordNum) {
            this.RecordNum = RecordNum;
        }

        public void setRecordTime(String RecordTime) {
            this.RecordTime = RecordTime;
        }

        public void setShowTime(String ShowTime) {
            this.ShowTime = ShowTime;
        }

        public void setIndexTime(int IndexTime) {
            this.IndexTime = IndexTime;
        }

        public void setTrainType(int TrainType) {
            this.TrainType = TrainType;
        }

        public void setContent(int Content) {
            this.Content = Content;
        }

        public void setActionId(int ActionId) {
            this.ActionId = ActionId;
        }

        public int getRecordNum() {
            return RecordNum;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public String getShowTime() {
            return ShowTime;
        }

        public int getIndexTime() {
            return IndexTime;
        }

        public int getTrainType() {
            return TrainType;
        }

        public int getContent() {
            return Content;
        }

        public int getActionId() {
            return ActionId;
        }
    }
}
