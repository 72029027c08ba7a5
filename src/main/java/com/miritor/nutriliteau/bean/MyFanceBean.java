/*
 * Holds a response with an int Ret, a Message and a list of DataEntity entries. Each entry gives
 * an Id, a FollowId, that follow's image URL and nickname, a numeric Sex, and Provice and City
 * strings. The class only stores and returns these values.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class MyFanceBean {

    private int Ret;
    private String Message;

    /**
     * Null until set, so callers should guard against null before iterating.
     */
    private List<DataEntity> Data;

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
        /**
         * Id and FollowId are separate strings that the class never relates, so code matching
         * entries must choose which one to compare.
         */
        private String Id;
        private String FollowId;
        private String FollowImageUrl;
        private String Nickname;
        /**
         * A numeric code that reads 0 when never set; its meanings are not defined in this class.
         */
        private int Sex;
        private String Provice;
        private String City;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setFollowId(String FollowId) {
            this.FollowId = FollowId;
        }

        public void setFollowImageUrl(String FollowImageUrl) {
            this.FollowImageUrl = FollowImageUrl;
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

        public String getId() {
            return Id;
        }

        public String getFollowId() {
            return FollowId;
        }

        public String getFollowImageUrl() {
            return FollowImageUrl;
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
    }
}
