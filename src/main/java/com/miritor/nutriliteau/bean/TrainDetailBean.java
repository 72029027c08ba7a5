/*
 * Models a training-detail response: a Ret code, a Message and a list of DataEntity records. Each
 * record describes one training entry with ids, counts, weight, train type and time, a
 * latitude/longitude pair and several time fields. Both the outer bean and DataEntity offer the
 * same two Gson factories, so a record can be parsed on its own or as part of the whole response.
 * A default Gson maps JSON keys to field names exactly, so keys must use the same capitalised
 * spelling. Keys absent from the JSON leave fields at 0, 0.0 or null.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainDetailBean {

    private String Message;
    private int Ret;

    private List<DataEntity> Data;

    /**
     * Parses the whole response text. For input like {"Ret":0,"Message":"ok","Data":[]} it yields
     * Ret 0, Message "ok" and an empty Data list, while omitting Data leaves getData returning
     * null. A fresh Gson is built on each call.
     */
    public static TrainDetailBean objectFromData(String str) {

        return new Gson().fromJson(str, TrainDetailBean.class);
    }

    /**
     * For an outer text {"body":"{\"Ret\":1}"} with key "body", getString returns the inner JSON
     * text and Gson reads Ret 1, Message null and Data null. If key is absent, getString throws
     * JSONException, the trace is printed and null is returned, so callers must check the result.
     */
    public static TrainDetailBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TrainDetailBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public int getRet() {
        return Ret;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        private String StudentId;
        private String RecordId;
        private int Number;
        private int CommentNum;
        /**
         * RecordTime and ShowTime stay as the raw strings from the JSON; no date parsing happens
         * here.
         */
        private String RecordTime;
        private String UserId;
        private int ActionId;
        private int IsVisual;
        private int SupportNum;
        private int GroupNum;
        private int Weight;
        private int TrainType;
        private int TrainTime;
        /**
         * Latitude and Longitude are doubles, so an absent coordinate reads 0.0, which is also a
         * valid coordinate.
         */
        private double Latitude;
        private double Longitude;
        private String ShowTime;
        private int Content;
        private int MessageType;
        /**
         * IndexTime is a long here, so values beyond int range such as 3000000000 are kept whole.
         */
        private long IndexTime;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Uses the same keyed lookup as the outer factory, but the text under key must be a single
         * record object, not the full response.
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

        public void setStudentId(String StudentId) {
            this.StudentId = StudentId;
        }

        public void setRecordId(String RecordId) {
            this.RecordId = RecordId;
        }

        public void setNumber(int Number) {
            this.Number = Number;
        }

        public void setCommentNum(int CommentNum) {
            this.CommentNum = CommentNum;
        }

        public void setRecordTime(String RecordTime) {
            this.RecordTime = RecordTime;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setActionId(int ActionId) {
            this.ActionId = ActionId;
        }

        public void setIsVisual(int IsVisual) {
            this.IsVisual = IsVisual;
        }

        public void setSupportNum(int SupportNum) {
            this.SupportNum = SupportNum;
        }

        public void setGroupNum(int GroupNum) {
            this.GroupNum = GroupNum;
        }

        public void setWeight(int Weight) {
            this.Weight = Weight;
        }

        public void setTrainType(int TrainType) {
            this.TrainType = TrainType;
        }

        public void setTrainTime(int TrainTime) {
            this.TrainTime = TrainTime;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public void setShowTime(String ShowTime) {
            this.ShowTime = ShowTime;
        }

        public void setContent(int Content) {
            this.Content = Content;
        }

        public void setMessageType(int MessageType) {
            this.MessageType = MessageType;
        }

        public void setIndexTime(long IndexTime) {
            this.IndexTime = IndexTime;
        }

        public String getStudentId() {
            return StudentId;
        }

        public String getRecordId() {
            return RecordId;
        }

        public int getNumber() {
            return Number;
        }

        public int getCommentNum() {
            return CommentNum;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public String getUserId() {
            return UserId;
        }

        public int getActionId() {
            return ActionId;
        }

        public int getIsVisual() {
            return IsVisual;
        }

        public int getSupportNum() {
            return SupportNum;
        }

        public int getGroupNum() {
            return GroupNum;
        }

        public int getWeight() {
            return Weight;
        }

        public int getTrainType() {
            return TrainType;
        }

        public int getTrainTime() {
            return TrainTime;
        }

        public double getLatitude() {
            return Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public String getShowTime() {
            return ShowTime;
        }

        public int getContent() {
            return Content;
        }

        public int getMessageType() {
            return MessageType;
        }

        public long getIndexTime() {
            return IndexTime;
        }
    }
}
