/*
 * Gson holder for the blocked-user list. Unlike the beans read through Ret, it declares its own
 * Data list of DataEntity rows carrying user ID, avatar, nickname, sex and location.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

/**
 * 黑名单 (v1/person/getbacklist)
 */
public class BlackListBean {

    /**
     * Null when the response has no Data key, so callers must check it before iterating.
     */
    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        private String UserId;
        private String ImageUrl;
        private String Nickname;
        private int Sex;
        private String Provice;
        private String City;

        public String getUserId() {
            return UserId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getNickname() {
            return Nickname;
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
    }
}
