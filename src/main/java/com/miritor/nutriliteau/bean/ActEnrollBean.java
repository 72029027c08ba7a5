/*
 * Gson data holder for one enrolled user, with getters only. Each field is filled from the JSON
 * key with exactly the same name, including Provice.
 */
package com.miritor.nutriliteau.bean;

/**
 * 活动报名列表 (v1/activity/enrolllist), read as Ret<List<ActEnrollBean.DataEntity>>.
 */
public class ActEnrollBean {

    public static class DataEntity {
        private String UserId;
        private String Nickname;
        private String ImageUrl;
        /**
         * Missing keys leave primitives at zero, so an absent Sex reads as 0 and an absent Time as
         * 0.
         */
        private int Sex;
        private String Provice;
        private String City;
        private String Mobile;
        private long Time;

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

        public String getProvice() {
            return Provice;
        }

        public String getCity() {
            return City;
        }

        public String getMobile() {
            return Mobile;
        }

        public long getTime() {
            return Time;
        }
    }
}
