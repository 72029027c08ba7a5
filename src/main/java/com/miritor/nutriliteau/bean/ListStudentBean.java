/*
 * Models a response with an int Ret, a Message and a list of student entries, and builds instances
 * from JSON text with Gson. Both the outer class and DataEntity offer two factories. One parses
 * the whole string. The other first opens the string as an org.json object, reads the value under
 * a given key as text and hands that text to Gson. Gson fills the private fields by matching JSON
 * keys to the field names exactly as written, so renaming a field changes which key it reads.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListStudentBean {

    private int Ret;
    private String Message;

    private List<DataEntity> Data;

    /**
     * A fresh Gson is built on each call; keys with no matching field are ignored, and fields with
     * no matching key keep null or 0.
     */
    public static ListStudentBean objectFromData(String str) {

        return new Gson().fromJson(str, ListStudentBean.class);
    }

    /**
     * Two-step parse: if the value under key is the string {"Ret":0}, getString returns that text
     * and Gson turns it into an object whose Ret is 0.
     */
    public static ListStudentBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ListStudentBean.class);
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

    /**
     * One student row; Sex and Level are int codes that stay 0 when their keys are absent, because
     * Gson leaves unmatched primitive fields at their defaults.
     */
    public static class DataEntity {
        private String StudentId;
        private String TrainerId;
        private String ImageUrl;
        private String Nickname;
        private int Sex;
        private String Provice;
        private String City;
        private int Level;
        private String Id;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Same keyed lookup as the outer factory but yields a single entry, returning null in the
         * same JSONException cases.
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

        public void setTrainerId(String TrainerId) {
            this.TrainerId = TrainerId;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setProvice(String Provice) {
            this.Provice = Provice;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public String getStudentId() {
            return StudentId;
        }

        public String getTrainerId() {
            return TrainerId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getNickname() {
            return Nickname;
        }

        public int getSex() {
            return Sex;
        }

        public String getProvice() {
            return Provice;
        }

        public String getCity() {
            return City;
        }

        public int getLevel() {
            return Level;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }
    }
}
