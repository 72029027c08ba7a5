/*
 * Gson holder for one comment on an activity: author fields, the comment text and, for replies,
 * the user being replied to.
 */
package com.miritor.nutriliteau.bean;

/**
 * 活动留言 (v1/activity/commentlist), read as Ret<List<ActItemCommentBean.DataEntity>>.
 */
public class ActItemCommentBean {

    public static class DataEntity {
        private String Id;
        private String UserId;
        private String Nickname;
        private String ImageUrl;
        private int Sex;
        private String Comment;
        /**
         * 1 = 留言, 2 = 回复 (shown as "@ToNickname").
         */
        private int CommentType;
        /**
         * ToUser and ToNickname only matter for type 2; the class itself enforces nothing and
         * leaves them null when the keys are absent.
         */
        private String ToUser;
        private String ToNickname;
        /**
         * Time is a long, so large numeric timestamps are not truncated.
         */
        private long Time;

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

        public String getComment() {
            return Comment;
        }

        public int getCommentType() {
            return CommentType;
        }

        public String getToUser() {
            return ToUser;
        }

        public String getToNickname() {
            return ToNickname;
        }

        public long getTime() {
            return Time;
        }
    }
}
