/*
 * Holds a response with a status Ret, a Message and a list of DataEntity rows. Each row has Id,
 * ImageUrl, Sex, Nickname, Provice, City and an int Distance. Every accessor only stores or
 * returns its field, so nothing here filters, sorts or validates rows.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class NearybyBean {

    private int Ret;
    private String Message;
    /**
     * Null until setData runs. The list passed in is kept by reference, so later changes to that
     * list show through getData.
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

        private String Id;
        private String ImageUrl;
        private int Sex;
        private String Nickname;
        private String Provice;
        private String City;
        /**
         * Distance is an int, so any fractional distance must be rounded by whoever sets it;
         * unset, it reads 0.
         */
        private int Distance;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setProvice(String Provice) {
            this.Provice = Provice;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setDistance(int Distance) {
            this.Distance = Distance;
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

        public String getNickname() {
            return Nickname;
        }

        public String getProvice() {
            return Provice;
        }

        public String getCity() {
            return City;
        }

        public int getDistance() {
            return Distance;
        }
    }
}
