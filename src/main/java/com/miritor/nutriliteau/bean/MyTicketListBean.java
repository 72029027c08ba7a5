/*
 * Holds a response envelope with an integer Ret status, a Message text and a Data list of ticket
 * entries, all exposed through plain getters and setters. Every entry field, ActivityTime
 * included, is a String, so no date or number parsing happens here. Fields stay null until they
 * are set.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class MyTicketListBean {

    private int Ret;
    private String Message;
    /**
     * Null until setData is called; the list passed in is stored as given, not copied.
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
     * One ticket entry. Being a static nested class, it can be created without an outer
     * MyTicketListBean instance.
     */
    public static class DataEntity {
        private String Id;
        private String TicketId;
        private String ImageUrl;
        private String Tittle;
        private String Passcode;
        private String ActivityTime;
        private String Address;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setTicketId(String TicketId) {
            this.TicketId = TicketId;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setTittle(String Tittle) {
            this.Tittle = Tittle;
        }

        public void setPasscode(String Passcode) {
            this.Passcode = Passcode;
        }

        public void setActivityTime(String ActivityTime) {
            this.ActivityTime = ActivityTime;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getId() {
            return Id;
        }

        public String getTicketId() {
            return TicketId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getTittle() {
            return Tittle;
        }

        public String getPasscode() {
            return Passcode;
        }

        /**
         * Returns the stored text unchanged; no date format is applied.
         */
        public String getActivityTime() {
            return ActivityTime;

        }

        public String getAddress() {
            return Address;
        }
    }
}
