/*
 * Models a response with a status code Ret, a Message and a list of DataEntity rows. Each row
 * holds Id, FollowId, Nickname, FollowImageUrl, Sex, IdentityType, Provice and City. Every member
 * is a plain setter or getter that stores or returns its value unchanged.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class MyattentionBean {

    private int Ret;
    private String Message;
    /**
     * Stays null until setData is called, so callers of getData must handle null as well as an
     * empty list.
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

    /**
     * Static nested, so rows can be created without an outer MyattentionBean instance.
     */
    public static class DataEntity {

        private String Id;
        private String FollowId;
        private String Nickname;

        public String getFollowId() {
            return FollowId;
        }

        public void setFollowId(String followId) {
            // Works without this only because the parameter is the lower-case followId, which
            // differs from the field FollowId.
            FollowId = followId;
        }

        /**
         * These fields come after methods but are ordinary instance fields; their place in the
         * class body does not change how they are stored or accessed.
         */
        private String FollowImageUrl;
        private int Sex;
        private int IdentityType;
        private String Provice;
        private String City;

        public void setId(String Id) {
            this.Id = Id;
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

        public void setIdentityType(int IdentityType) {
            this.IdentityType = IdentityType;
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

        public String getFollowImageUrl() {
            return FollowImageUrl;
        }

        public String getNickname() {
            return Nickname;
        }

        public int getSex() {
            return Sex;
        }

        public int getIdentityType() {
            return IdentityType;
        }

        public String getProvice() {
            return Provice;
        }

        public String getCity() {
            return City;
        }
    }
}
