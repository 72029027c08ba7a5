/*
 * Holds one record's fields, every one declared public, each with its own setter and getter.
 * Because the fields are public, code can read or write them directly and bypass the accessors.
 * Since each accessor only stores or returns its value, both paths give the same result. Strings
 * start as null, ints as 0 and doubles as 0.0 until assigned.
 */
package com.miritor.nutriliteau.bean;

public class RecoderBean {

    /**
     * RecordId, UserId and StudentId are separate String fields; nothing here links them or checks
     * them against each other.
     */
    public String RecordId;
    public String UserId;
    /**
     * RecordTime and ShowTime are Strings while IndexTime is an int. Time values are kept in
     * whatever form the caller supplies, and nothing converts between them.
     */
    public String RecordTime;
    public String ShowTime;
    public int IndexTime;
    public int TrainType;
    public int Content;
    public int ActionId;
    public int TrainTime;
    /**
     * Weight, GroupNum, Number and TrainTime are plain ints with no bounds, so negative or zero
     * values are stored unchanged.
     */
    public int Weight;
    public int GroupNum;
    public int Number;
    public String StudentId;
    /**
     * IsVisual is an int rather than a boolean, so any integer can be stored in it.
     */
    public int IsVisual;
    public int MessageType;
    public int CommentNum;
    public int SupportNum;
    /**
     * Coordinates default to 0.0, so an unset location cannot be told apart from a real point at
     * 0,0.
     */
    public double Latitude;
    public double Longitude;

    public void setRecordId(String RecordId) {
        this.RecordId = RecordId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setRecordTime(String RecordTime) {
        this.RecordTime = RecordTime;
    }

    public void setShowTime(String ShowTime) {
        this.ShowTime = ShowTime;
    }

    public void setIndexTime(int IndexTime) {
        this.IndexTime = IndexTime;
    }

    public void setTrainType(int TrainType) {
        this.TrainType = TrainType;
    }

    public void setContent(int Content) {
        this.Content = Content;
    }

    public void setActionId(int ActionId) {
        this.ActionId = ActionId;
    }

    public void setTrainTime(int TrainTime) {
        this.TrainTime = TrainTime;
    }

    public void setWeight(int Weight) {
        this.Weight = Weight;
    }

    public void setGroupNum(int GroupNum) {
        this.GroupNum = GroupNum;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public void setIsVisual(int IsVisual) {
        this.IsVisual = IsVisual;
    }

    public void setMessageType(int MessageType) {
        this.MessageType = MessageType;
    }

    public void setCommentNum(int CommentNum) {
        this.CommentNum = CommentNum;
    }

    public void setSupportNum(int SupportNum) {
        this.SupportNum = SupportNum;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    public String getRecordId() {
        return RecordId;
    }

    public String getUserId() {
        return UserId;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public int getIndexTime() {
        return IndexTime;
    }

    public int getTrainType() {
        return TrainType;
    }

    public int getContent() {
        return Content;
    }

    public int getActionId() {
        return ActionId;
    }

    public int getTrainTime() {
        return TrainTime;
    }

    public int getWeight() {
        return Weight;
    }

    public int getGroupNum() {
        return GroupNum;
    }

    public int getNumber() {
        return Number;
    }

    public String getStudentId() {
        return StudentId;
    }

    public int getIsVisual() {
        return IsVisual;
    }

    public int getMessageType() {
        return MessageType;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public int getSupportNum() {
        return SupportNum;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}
