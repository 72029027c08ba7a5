/*
 * Represents a training-info response whose Data is a single DataEntity object, not a list. That
 * object holds a user id and integer fields for days, today's play, height, weight, type and
 * shape. The outer bean and DataEntity each parse JSON through Gson, either directly or via a
 * value looked up by key with org.json. Every numeric field is an int, so any key missing from the
 * JSON reads 0.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainInfoBean {

    private int Ret;
    private String Message;
    /**
     * A JSON array under Data does not fit this single-object field, so Gson rejects it with its
     * unchecked exception. The factories do not catch that exception.
     */
    private DataEntity Data;

    public static TrainInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, TrainInfoBean.class);
    }

    public static TrainInfoBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TrainInfoBean.class);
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

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public int getRet() {
        return Ret;
    }

    public String getMessage() {
        return Message;
    }

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {
        private String UserId;
        private int Days;
        private int TodayPlay;
        /**
         * Height and Weight are whole ints. A fractional JSON value such as 65.5 does not fit an
         * int, so Gson fails on it rather than rounding.
         */
        private int Height;
        private int Weight;
        private int Type;
        private int Shape;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Returns null, after printing the trace, when str is not a JSON object or lacks key.
         * Otherwise Gson reads the text under key as one DataEntity.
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

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setDays(int Days) {
            this.Days = Days;
        }

        public void setTodayPlay(int TodayPlay) {
            this.TodayPlay = TodayPlay;
        }

        public void setHeight(int Height) {
            this.Height = Height;
        }

        public void setWeight(int Weight) {
            this.Weight = Weight;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public void setShape(int Shape) {
            this.Shape = Shape;
        }

        public String getUserId() {
            return UserId;
        }

        public int getDays() {
            return Days;
        }

        public int getTodayPlay() {
            return TodayPlay;
        }

        public int getHeight() {
            return Height;
        }

        public int getWeight() {
            return Weight;
        }

        public int getType() {
            return Type;
        }

        public int getShape() {
            return Shape;
        }
    }
}
