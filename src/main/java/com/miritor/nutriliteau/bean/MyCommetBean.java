/*
 * Holds a response with an int Ret, a Message and a list of DataEntity entries. Each entry joins a
 * poster's profile (id, nickname, sex, avatar URL) with the post's content and content image, a
 * record time and count, and comment details: UserNickname, MessageType and CommentContent. Values
 * are only stored and returned; nothing checks or combines them.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class MyCommetBean {

    private int Ret;
    private String Message;

    /**
     * Null until set, and a null list and an empty list are different states that callers have to
     * handle separately.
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
        private int Sex;
        private String ImageUrl;
        /**
         * Time is an int while RecordTime is a String; the two are stored separately and never
         * converted into each other here.
         */
        private int Time;
        private String Content;
        private String ContentImage;
        private String RecordTime;
        /**
         * An int count that reads 0 when never set, so an absent count and a real zero look the
         * same.
         */
        private int RecordNum;
        /**
         * Kept apart from Nickname, so one entry can carry two different names, and choosing which
         * to show is left to the caller.
         */
        private String UserNickname;
        /**
         * A numeric type code with no meanings defined here; like the other int fields it reads 0
         * when never set.
         */
        private int MessageType;
        private String CommentContent;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public void setRecordTime(String RecordTime) {
            this.RecordTime = RecordTime;
        }

        public void setRecordNum(int RecordNum) {
            this.RecordNum = RecordNum;
        }

        public void setContentImage(String ContentImage) {
            this.ContentImage = ContentImage;
        }

        public void setUserNickname(String UserNickname) {
            this.UserNickname = UserNickname;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setCommentContent(String CommentContent) {
            this.CommentContent = CommentContent;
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

        public int getSex() {
            return Sex;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getTime() {
            return Time;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public int getRecordNum() {
            return RecordNum;
        }

        public String getContentImage() {
            return ContentImage;
        }

        public String getUserNickname() {
            return UserNickname;
        }

        public String getContent() {
            return Content;
        }

        public String getCommentContent() {
            return CommentContent;
        }

        public int getMessageType() {
            return MessageType;
        }
    }
}
