/*
 * Holds a search response: a numeric Ret code, a Message text and a list of DataEntity entries,
 * each with an Id, image URL, Sex code, nickname, Provice and City. The class only stores values
 * and does no parsing of its own. Whatever fills it must use the setters or reflection. The field
 * names keep their capital initials, so a mapper that matches JSON keys to field names would need
 * keys spelled the same way.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class SearchBean {

    private int Ret;
    private String Message;

    /**
     * Null until setData is called, so callers iterating getData must handle that case. An empty
     * list is stored exactly as given.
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
        /**
         * Sex is a plain int, so it reads 0 when never set.
         */
        private int Sex;
        private String Nickname;
        private String Provice;
        private String City;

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
    }
}
