/*
 * Carries one person's entry for a list: student and trainer ids, image URL, nickname, Sex,
 * Provice, City, Level and a sortLetters key. Every field is public, so callers can assign it
 * directly as well as through the setters, and both paths write the same storage.
 */
package com.miritor.nutriliteau.bean;

/**
 * 实体类
 */
public class SortModel {

    public String StudentId;
    public String TrainerId;
    public String ImageUrl;
    public String Nickname;
    /**
     * Sex and Level are boxed Integers and start null. getSex and getLevel unbox them, so each
     * needs a value assigned first or the call throws NullPointerException.
     */
    public Integer Sex;
    public String Provice;
    public String City;
    public String sortLetters;
    public Integer Level;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public void setTrainerId(String TrainerId) {
        this.TrainerId = TrainerId;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    /**
     * Takes an int and autoboxes it into the Integer field, so this setter can never store null;
     * only a direct field assignment can.
     */
    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public void setProvice(String Provice) {
        this.Provice = Provice;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public String getStudentId() {
        return StudentId;
    }

    public String getTrainerId() {
        return TrainerId;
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

    public int getLevel() {
        return Level;
    }
}
