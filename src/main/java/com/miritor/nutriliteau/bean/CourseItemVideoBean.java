/*
 * Holds a status message, an integer code and a list of video tutorial entries, each with tutorial
 * and course ids, image and movie ids and URLs, text fields and timing values. The outer class and
 * the nested entry both implement Serializable, so a filled bean, list included, can be written
 * and read back with Java object serialization. There are only plain getters and setters here; no
 * field is checked or derived from another.
 */
package com.miritor.nutriliteau.bean;

import java.io.Serializable;
import java.util.List;

public class CourseItemVideoBean implements Serializable{

    private String Message;
    private int Ret;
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
     * Must stay Serializable: serializing the outer bean also writes its Data list, and writing
     * fails with NotSerializableException if any element's class is not Serializable.
     */
    public static class DataEntity implements Serializable{

        private String TutorialId;
        private String CourseId;
        private String ImageId;
        private String ImageUrl;
        private String MovieId;
        private String MovieUrl;
        private String Name;
        private String Address;
        private String Muscle;
        private String KeyPoint;
        /**
         * Long rather than int, so values above 2147483647 fit and an unset value stays null;
         * unboxing getTime() into a long throws NullPointerException in that case.
         */
        private Long Time;
        private Long UploadTime;
        /**
         * Boxed Integer, null when never set, so it needs the same unboxing care as Time and
         * UploadTime.
         */
        private Integer CourseType;

        public Integer getCourseType() {
            return CourseType;
        }

        public void setCourseType(Integer courseType) {
            CourseType = courseType;
        }

        public Long getUploadTime() {
            return UploadTime;
        }

        public void setUploadTime(Long uploadTime) {
            UploadTime = uploadTime;
        }

        public Long getTime() {
            return Time;
        }

        /**
         * Writes through this.Time while sibling setters such as setUploadTime assign the
         * capitalized field directly; both forms set the field, because the lowercase parameter
         * differs in case and does not shadow it.
         */
        public void setTime(Long time) {
            this.Time = time;
        }

        public void setTutorialId(String TutorialId) {
            this.TutorialId = TutorialId;
        }

        public void setCourseId(String CourseId) {
            this.CourseId = CourseId;
        }

        public void setImageId(String ImageId) {
            this.ImageId = ImageId;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setMovieId(String MovieId) {
            this.MovieId = MovieId;
        }

        public void setMovieUrl(String MovieUrl) {
            this.MovieUrl = MovieUrl;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setMuscle(String Muscle) {
            this.Muscle = Muscle;
        }

        public void setKeyPoint(String KeyPoint) {
            this.KeyPoint = KeyPoint;
        }

        public String getTutorialId() {
            return TutorialId;
        }

        public String getCourseId() {
            return CourseId;
        }

        public String getImageId() {
            return ImageId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getMovieId() {
            return MovieId;
        }

        public String getMovieUrl() {
            return MovieUrl;
        }

        public String getName() {
            return Name;
        }

        public String getAddress() {
            return Address;
        }

        public String getMuscle() {
            return Muscle;
        }

        public String getKeyPoint() {
            return KeyPoint;
        }
    }
}
