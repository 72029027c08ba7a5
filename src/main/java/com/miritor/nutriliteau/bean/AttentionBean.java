/*
 * Gson holder for one feed item. A single flat class carries the fields of every card type, so
 * which fields are meaningful depends on MessageType, and the rest keep Gson defaults of null or
 * 0. Every field is a String or a primitive, so the whole object serializes without extra
 * handling. Only SupportNum has a setter, which lets a screen update the like count in place
 * before the list is cached again.
 */
package com.miritor.nutriliteau.bean;

import java.io.Serializable;

/**
 * 关注/附近 动态 (one feed item). MessageType selects the card: 1 文字打卡, 2 图片打卡,
 * 3/4 问答, 5 训练记录. Serializable: lists of it are cached by App.saveObject.
 */
public class AttentionBean implements Serializable {

    private String Id;
    private String UserId;
    private int MessageType;
    private long Time;
    private String Nickname;
    private String UserImage;
    private int Sex;
    private int IdentityType;
    private String Provice;
    private String City;
    private int SupportNum;
    private int AnswerNum;
    private String QuestionContent;
    private String AnswerContent;
    private int RewardNum;
    private int KnowType;
    private String ImageUrl;
    private int TrainType;
    private int Position;
    private int ActionId;
    private int TrainTime;
    private int Distance;

    public String getId() {
        return Id;
    }

    public String getUserId() {
        return UserId;
    }

    public int getMessageType() {
        return MessageType;
    }

    public long getTime() {
        return Time;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getUserImage() {
        return UserImage;
    }

    public int getSex() {
        return Sex;
    }

    public int getIdentityType() {
        return IdentityType;
    }

    public String getProvice() {
        return Provice;
    }

    public String getCity() {
        return City;
    }

    public int getSupportNum() {
        return SupportNum;
    }

    /**
     * The only mutator; every other field changes only by parsing the item again.
     */
    public void setSupportNum(int SupportNum) {
        this.SupportNum = SupportNum;
    }

    public int getAnswerNum() {
        return AnswerNum;
    }

    public String getQuestionContent() {
        return QuestionContent;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public int getRewardNum() {
        return RewardNum;
    }

    public int getKnowType() {
        return KnowType;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getTrainType() {
        return TrainType;
    }

    public int getPosition() {
        return Position;
    }

    public int getActionId() {
        return ActionId;
    }

    public int getTrainTime() {
        return TrainTime;
    }

    public int getDistance() {
        return Distance;
    }
}
