/*
 * Parses, with Gson, a response holding Ret, Message and a single DataEntity record. DataEntity
 * carries every field of RecoderBean with the same names and types, plus ImageUrl, IdentityType,
 * City, Provice, Nickname and Sex. Both levels offer objectFromData, on a whole JSON string or on
 * the text stored under one key. Beyond that, they only store and return values unchanged.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetaliBean {

    private int Ret;
    /**
     * One object, not a list. It is null after parsing when the JSON has no Data key or its value
     * is null.
     */
    private DataEntity Data;
    private String Message;

    public static RecordDetaliBean objectFromData(String str) {

        // Gson maps JSON keys to these field names exactly, case included. A key spelled
        // differently, such as ret, leaves Ret at 0 without any error.
        return new Gson().fromJson(str, RecordDetaliBean.class);
    }

    public static RecordDetaliBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // Two parses run here: org.json reads the outer object and takes the value under key
            // as a string, then Gson parses that string into this class.
            return new Gson().fromJson(jsonObject.getString(key), RecordDetaliBean.class);
        } catch (JSONException e) {
            // A missing key or invalid outer JSON lands here. The trace is printed and null is
            // returned, so callers must check for null before calling getData.
            e.printStackTrace();
        }
        return null;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getRet() {
        return Ret;
    }

    public DataEntity getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Static nested, so it needs no outer instance. The order of the fields does not matter to
     * Gson, which matches them by name.
     */
    public static class DataEntity {

        private String StudentId;
        private String RecordId;
        /**
         * Number, CommentNum, SupportNum, GroupNum and Weight are int. Gson rejects a fractional
         * or out-of-range JSON number for them with an exception instead of rounding.
         */
        private int Number;
        private int CommentNum;
        private String RecordTime;
        private String ImageUrl;
        private int IdentityType;
        private String UserId;
        private String City;
        private int ActionId;
        private String Provice;
        /**
         * IsVisual is an int flag, so whatever integer the JSON holds is kept; nothing here limits
         * it to 0 or 1.
         */
        private int IsVisual;
        private int SupportNum;
        private int GroupNum;
        private int Weight;
        private String Nickname;
        private int TrainType;
        private int TrainTime;
        /**
         * Latitude and Longitude stay 0.0 when absent from the JSON, which looks like a real point
         * at 0,0.
         */
        private double Latitude;
        private double Longitude;
        private String ShowTime;
        private int Content;
        private int MessageType;
        private int IndexTime;
        private int Sex;


        /**
         * Parses a bare DataEntity object, without the Ret/Message wrapper; a null str yields
         * null.
         */
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Uses the same two-step parse as the outer objectFromData(str, key) and returns null on
         * JSONException.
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

        /**
         * The setters and getters below only store and return values. Gson writes parsed values
         * straight into the fields and bypasses these setters.
         */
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

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setIdentityType(int IdentityType) {
            this.IdentityType = IdentityType;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setActionId(int ActionId) {
            this.ActionId = ActionId;
        }

        public void setProvice(String Provice) {
            this.Provice = Provice;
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

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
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

        public void setIndexTime(int IndexTime) {
            this.IndexTime = IndexTime;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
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

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getIdentityType() {
            return IdentityType;
        }

        public String getUserId() {
            return UserId;
        }

        public String getCity() {
            return City;
        }

        public int getActionId() {
            return ActionId;
        }

        public String getProvice() {
            return Provice;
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

        public String getNickname() {
            return Nickname;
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

        public int getIndexTime() {
            return IndexTime;
        }

        public int getSex() {
            return Sex;
        }
    }
}
