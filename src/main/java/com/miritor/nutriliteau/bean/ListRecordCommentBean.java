/*
 * Holds a response made of an int Ret, a Message string and a list of DataEntity items. Each item
 * describes one comment on a record. Every member is a plain private field with a getter and a
 * setter, so the class enforces no rules of its own. The capitalized field names are kept as
 * written, since any code that fills fields by name depends on that exact spelling.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class ListRecordCommentBean {

    private int Ret;
    private String Message;

    /**
     * Stays null until setData is called or the field is filled reflectively, so callers of
     * getData should be ready for null as well as an empty list.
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
     * One comment entry: the record and user it belongs to, its text and optional image URL, a
     * support count, a type code, and the nickname and user it is addressed to.
     */
    public static class DataEntity {
        private String Id;
        private String RecordId;
        private String UserId;
        /**
         * Stored as an int whose unit is not fixed here, so values above 2147483647 do not fit,
         * unlike the long Time in MyPraiseBean.
         */
        private int Time;
        private String Comment;
        private int SupportNum;
        private String ImageUrl;
        /**
         * A numeric code with no meanings defined in this class; it reads 0 when never set, which
         * looks the same as an explicit 0.
         */
        private int CommentType;
        public int getCommentType() {
            return CommentType;
        }

        public void setCommentType(int commentType) {
            CommentType = commentType;
        }

        public String getToNickname() {
            return ToNickname;
        }

        public void setToNickname(String toNickname) {
            ToNickname = toNickname;
        }

        /**
         * Declared after its accessors; field order has no effect on how they behave, and
         * ToNickname and ToUser are set independently of each other.
         */
        private String ToNickname;
        private String ToUser;

        public String getToUser() {
            return ToUser;
        }

        public void setToUser(String toUser) {
            ToUser = toUser;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setRecordId(String RecordId) {
            this.RecordId = RecordId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public void setSupportNum(int SupportNum) {
            this.SupportNum = SupportNum;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getId() {
            return Id;
        }

        public String getRecordId() {
            return RecordId;
        }

        public String getUserId() {
            return UserId;
        }

        public int getTime() {
            return Time;
        }

        public String getComment() {
            return Comment;
        }

        public int getSupportNum() {
            return SupportNum;
        }

        public String getImageUrl() {
            return ImageUrl;
        }
    }
}
