/*
 * Holds a status message, an integer code and a list of comment entries; every field is plain
 * mutable state reached through one getter and one setter. Nothing here checks or links the
 * fields: whatever fills the object sets each one on its own, and readers get them back through
 * the getters. The field names start with capitals and are used exactly as written, so any
 * name-based mapping has to match that spelling.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class CommentBean {

    private String Message;
    /**
     * Primitive int, so a bean whose code was never set reports 0 rather than null, and callers
     * cannot tell an unset code from an explicit 0.
     */
    private int Ret;
    /**
     * Null until setData runs; getData returns this same list reference, so changes made through
     * it are seen by every holder of this bean.
     */
    private List<DataEntity> Data;

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public int getRet() {
        return Ret;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * One comment entry, static so it can be created without an outer CommentBean. It holds two
     * separate user pairs, ToUser/ToNickname and UserId/Nickname, and nothing ties one pair to the
     * other.
     */
    public static class DataEntity {

        private String ToUser;
        private String ToNickname;
        /**
         * SupportNum, Time, CommentType, IdentityType and Sex are all primitive ints, so each
         * reads 0 when never set and 0 cannot be told apart from absent.
         */
        private int SupportNum;
        private int Time;
        private String PlayCardId;
        private String Nickname;
        private String Comment;
        private String ImageUrl;
        private String Id;
        private int CommentType;
        private int IdentityType;
        private String UserId;
        private int Sex;

        public void setToUser(String ToUser) {
            this.ToUser = ToUser;
        }

        public void setToNickname(String ToNickname) {
            this.ToNickname = ToNickname;
        }

        public void setSupportNum(int SupportNum) {
            this.SupportNum = SupportNum;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public void setPlayCardId(String PlayCardId) {
            this.PlayCardId = PlayCardId;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setCommentType(int CommentType) {
            this.CommentType = CommentType;
        }

        public void setIdentityType(int IdentityType) {
            this.IdentityType = IdentityType;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public String getToUser() {
            return ToUser;
        }

        public String getToNickname() {
            return ToNickname;
        }

        public int getSupportNum() {
            return SupportNum;
        }

        public int getTime() {
            return Time;
        }

        public String getPlayCardId() {
            return PlayCardId;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getComment() {
            return Comment;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getId() {
            return Id;
        }

        public int getCommentType() {
            return CommentType;
        }

        public int getIdentityType() {
            return IdentityType;
        }

        public String getUserId() {
            return UserId;
        }

        public int getSex() {
            return Sex;
        }
    }
}
