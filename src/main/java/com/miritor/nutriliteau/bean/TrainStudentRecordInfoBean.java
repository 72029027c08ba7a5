/*
 * Holds a response with Ret, Message and a list of DataEntity records. Each record has a record
 * count, record and show time strings, an index time, train type, content, action id, and comment
 * and support counts. The outer bean and DataEntity both build themselves from JSON with Gson,
 * either from the full text or from the string under a key in an outer org.json object. When that
 * lookup throws JSONException, the trace is printed and null is returned.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainStudentRecordInfoBean {

    private int Ret;
    private String Message;

    private List<DataEntity> Data;

    /**
     * Gson matches JSON keys to these capitalised field names exactly, so a key spelled ret
     * instead of Ret is ignored and the field stays 0.
     */
    public static TrainStudentRecordInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, TrainStudentRecordInfoBean.class);
    }

    /**
     * For str {"d":"{\"Ret\":0,\"Data\":[]}"} with key "d", the result has Ret 0, Message null and
     * an empty Data list. A str that is not valid JSON throws JSONException inside the try and
     * gives null.
     */
    public static TrainStudentRecordInfoBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TrainStudentRecordInfoBean.class);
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
         * IndexTime is an int, so JSON values above 2147483647 cannot be stored and make Gson
         * fail.
         */
        private int IndexTime;
        private int TrainType;
        private int Content;
        private int ActionId;
        /**
         * CommentNum and SupportNum read 0 when absent, the same as a real count of zero.
         */
        private int CommentNum;
        private int SupportNum;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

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

        public void setCommentNum(int CommentNum) {
            this.CommentNum = CommentNum;
        }

        public void setSupportNum(int SupportNum) {
            this.SupportNum = SupportNum;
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

        public int getCommentNum() {
            return CommentNum;
        }

        public int getSupportNum() {
            return SupportNum;
        }
    }
}
