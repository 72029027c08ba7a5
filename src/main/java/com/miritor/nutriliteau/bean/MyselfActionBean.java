/*
 * Maps a JSON response with Ret, Message and a Data list onto objects using Gson, where each
 * DataEntity row carries activity and message fields. The outer class and DataEntity both offer
 * objectFromData, which parses either a whole JSON string or the string stored under one key of an
 * outer JSON object. Gson matches JSON keys to field names exactly as spelled, so the capitalized
 * field names are the wire keys. Renaming a field leaves it at its default after parsing.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyselfActionBean {

    private int Ret;
    private String Message;
    private List<DataEntity> Data;

    public static MyselfActionBean objectFromData(String str) {

        // Malformed JSON makes Gson throw an unchecked JsonSyntaxException, which is not caught
        // here; a null str yields null.
        return new Gson().fromJson(str, MyselfActionBean.class);
    }

    public static MyselfActionBean objectFromData(String str, String key) {

        // Two parse steps run here: org.json parses the outer object, getString reads the value
        // under key, and Gson parses that text.
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MyselfActionBean.class);
        } catch (JSONException e) {
            // A missing key or invalid outer JSON raises JSONException, which is only printed
            // before the method returns null, so callers must null-check. Gson errors are not
            // JSONException and still propagate.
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

        private String ActivityId;
        private String Nickname;
        private String ImageUrl;
        private int Sex;
        /**
         * Time, StartTime and EndTime are int. If the JSON value has a fraction or lies outside
         * the int range, Gson throws rather than truncating.
         */
        private int Time;
        private int MessageType;
        private String Comment;
        private int Status;
        private String ActivityImage;
        private String ActivityName;
        private int StartTime;
        private int EndTime;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Uses the same two-step parse as the outer objectFromData(str, key) and returns null on
         * JSONException in the same way.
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

        public void setActivityId(String ActivityId) {
            this.ActivityId = ActivityId;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public void setMessageType(int MessageType) {
            this.MessageType = MessageType;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setActivityImage(String ActivityImage) {
            this.ActivityImage = ActivityImage;
        }

        public void setActivityName(String ActivityName) {
            this.ActivityName = ActivityName;
        }

        public void setStartTime(int StartTime) {
            this.StartTime = StartTime;
        }

        public void setEndTime(int EndTime) {
            this.EndTime = EndTime;
        }

        public String getActivityId() {
            return ActivityId;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getSex() {
            return Sex;
        }

        public int getTime() {
            return Time;
        }

        public int getMessageType() {
            return MessageType;
        }

        public String getComment() {
            return Comment;
        }

        public int getStatus() {
            return Status;
        }

        public String getActivityImage() {
            return ActivityImage;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public int getStartTime() {
            return StartTime;
        }

        public int getEndTime() {
            return EndTime;
        }
    }
}
