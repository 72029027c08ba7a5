/*
 * Holds a response with an int Ret, a Message and a list of DataEntity entries. Each entry carries
 * a StudentId and TrainerId pair plus one person's profile: ImageId, ImageUrl, nickname, a numeric
 * Sex and Level, and Provice and City. Values are only stored and returned.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class MyTeacherBean {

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
        private String StudentId;
        private String TrainerId;
        /**
         * ImageId and ImageUrl are stored independently, and setting one never updates the other.
         */
        private String ImageId;
        private String ImageUrl;
        private String Nickname;
        private int Sex;
        /**
         * An int that reads 0 when never set, the same as an explicit 0.
         */
        private int Level;
        private String Provice;
        private String City;

        public String getStudentId() {
            return StudentId;
        }

        public void setStudentId(String studentId) {
            StudentId = studentId;
        }

        /**
         * Despite its parameter name Id, this writes TrainerId; the class has no Id field.
         */
        public void setTrainerId(String Id) {
            this.TrainerId = Id;
        }

        public void setImageId(String ImageId) {
            this.ImageId = ImageId;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public void setProvice(String Provice) {
            this.Provice = Provice;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getTrainerId() {
            return TrainerId;
        }

        public String getImageId() {
            return ImageId;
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

        public int getLevel() {
            return Level;
        }

        public String getProvice() {
            return Provice;
        }

        public String getCity() {
            return City;
        }
    }
}
