/*
 * Holds a response with an int Ret, a Message and a list of DataEntity entries. Each entry pairs a
 * user's profile (id, nickname, avatar URL, sex) with post content, a content image, a RecordTime
 * string, a RecordNum and a MessageType. The class only stores and returns these values.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class MyPraiseBean {

    private int Ret;
    private String Message;

    /**
     * Null until set, so callers should check it before iterating.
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
        private String UserId;
        private String Nickname;
        private String ImageUrl;
        private int Sex;
        /**
         * Time is a long here, unlike the int Time in the other entry classes. A value such as
         * 1500000000000 fits here but not in an int, so passing it to an int field needs an
         * explicit narrowing that would change it.
         */
        private long Time;
        private String Content;
        private String ContentImage;
        /**
         * A separate string that is never derived from Time; setting one leaves the other as it
         * was.
         */
        private String RecordTime;
        private int RecordNum;
        /**
         * A numeric code with no meanings defined here; it reads 0 when never set.
         */
        private int MessageType;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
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

        public void setTime(long Time) {
            this.Time = Time;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setContentImage(String ContentImage) {
            this.ContentImage = ContentImage;
        }

        public void setRecordTime(String RecordTime) {
            this.RecordTime = RecordTime;
        }

        public void setRecordNum(int RecordNum) {
            this.RecordNum = RecordNum;
        }

        public void setMessageType(int MessageType) {
            this.MessageType = MessageType;
        }

        public String getId() {
            return Id;
        }

        public String getUserId() {
            return UserId;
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

        public long getTime() {
            return Time;
        }

        public String getContent() {
            return Content;
        }

        public String getContentImage() {
            return ContentImage;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public int getRecordNum() {
            return RecordNum;
        }

        public int getMessageType() {
            return MessageType;
        }
    }
}
