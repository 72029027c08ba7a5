/*
 * Models a reply made of a status number (Ret), a Message text and a list of DataEntity entries,
 * each mixing posted content (question and answer text, images, support, answer and reward
 * counts), training values and profile values with a distance. The class only stores and returns
 * these values and has no factory methods. The list passes in and out by reference through setData
 * and getData, so this object and its callers share one list.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class UserDetailPublic {

    private int Ret;
    private String Message;

    /**
     * Null until setData is called or the field is filled by other means; an empty list and null
     * are different states, so callers must check both.
     */
    private List<DataEntity> Data;

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to it show
     * through getData.
     */
    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public int getRet() {
        return Ret;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Returns the stored list itself; adding or removing entries through it changes this object.
     */
    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * One entry in the list. It holds both content values and profile values, so a single entry
     * carries everything needed to show it without a second lookup by UserId.
     */
    public static class DataEntity {
        private String Id;
        private String UserId;
        private String QuestionContent;
        private String AnswerContent;
        /**
         * The only long field; the counts and other numbers are ints, so Time can hold values
         * beyond 2147483647 that they cannot.
         */
        private long Time;
        private int MessageType;
        private int SupportNum;
        private int AnswerNum;
        private int RewardNum;
        private String ImageUrl;
        private int KnowType;
        /**
         * BaContent, BaImageurl and BaSupportnum form a group separate from QuestionContent,
         * ImageUrl and SupportNum; each has its own setter and getter and nothing keeps the two
         * groups in step.
         */
        private String BaContent;
        private String BaImageurl;
        private int BaSupportnum;
        private int TrainType;
        private int Position;
        private int ActionId;
        private int TrainTime;
        private int Weight;
        private int GroupNum;
        /**
         * These profile values are stored per entry, so two entries with the same UserId can carry
         * different copies if they are set separately.
         */
        private String UserImage;
        private String Nickname;
        private int Sex;
        private int IdentityType;
        private String Provice;
        private String City;
        private int Level;
        /**
         * An int with no unit given in the code; 0 is both the default and a possible real value.
         */
        private int Distance;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setQuestionContent(String QuestionContent) {
            this.QuestionContent = QuestionContent;
        }

        public void setAnswerContent(String AnswerContent) {
            this.AnswerContent = AnswerContent;
        }

        public void setTime(long Time) {
            this.Time = Time;
        }

        public void setMessageType(int MessageType) {
            this.MessageType = MessageType;
        }

        public void setSupportNum(int SupportNum) {
            this.SupportNum = SupportNum;
        }

        public void setAnswerNum(int AnswerNum) {
            this.AnswerNum = AnswerNum;
        }

        public void setRewardNum(int RewardNum) {
            this.RewardNum = RewardNum;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setKnowType(int KnowType) {
            this.KnowType = KnowType;
        }

        public void setBaContent(String BaContent) {
            this.BaContent = BaContent;
        }

        public void setBaImageurl(String BaImageurl) {
            this.BaImageurl = BaImageurl;
        }

        public void setBaSupportnum(int BaSupportnum) {
            this.BaSupportnum = BaSupportnum;
        }

        public void setTrainType(int TrainType) {
            this.TrainType = TrainType;
        }

        public void setPosition(int Position) {
            this.Position = Position;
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

        public void setUserImage(String UserImage) {
            this.UserImage = UserImage;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setIdentityType(int IdentityType) {
            this.IdentityType = IdentityType;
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

        public void setDistance(int Distance) {
            this.Distance = Distance;
        }

        public String getId() {
            return Id;
        }

        public String getUserId() {
            return UserId;
        }

        public String getQuestionContent() {
            return QuestionContent;
        }

        public String getAnswerContent() {
            return AnswerContent;
        }

        /**
         * Returns the long as stored; a caller narrowing it to int loses the high bits of any
         * value above 2147483647.
         */
        public long getTime() {
            return Time;
        }

        public int getMessageType() {
            return MessageType;
        }

        public int getSupportNum() {
            return SupportNum;
        }

        public int getAnswerNum() {
            return AnswerNum;
        }

        public int getRewardNum() {
            return RewardNum;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getKnowType() {
            return KnowType;
        }

        public String getBaContent() {
            return BaContent;
        }

        public String getBaImageurl() {
            return BaImageurl;
        }

        public int getBaSupportnum() {
            return BaSupportnum;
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

        public int getWeight() {
            return Weight;
        }

        public int getGroupNum() {
            return GroupNum;
        }

        public String getUserImage() {
            return UserImage;
        }

        public String getNickname() {
            return Nickname;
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

        public int getLevel() {
            return Level;
        }

        /**
         * Returns 0 when Distance was never set.
         */
        public int getDistance() {
            return Distance;
        }


    }
}
