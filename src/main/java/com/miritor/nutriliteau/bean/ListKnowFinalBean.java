/*
 * Has the same shape and parsing path as ListKnowBean: Gson turns JSON text into a message, an
 * integer code and a list of question entries, each also carrying one answer's summary fields.
 * Because the two classes are separate types with the same fields, a result parsed into one cannot
 * be assigned to a variable of the other, even though the same JSON fits both. The two-argument
 * factories unwrap one keyed level of an outer JSON object before Gson runs, and they report JSON
 * errors by printing them and returning null.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListKnowFinalBean {

    private String Message;
    private int Ret;
    /**
     * Gson builds this as a list of DataEntity from the JSON array under Data; a missing or null
     * Data value leaves the field null, not an empty list.
     */
    private List<DataEntity> Data;

    public static ListKnowFinalBean objectFromData(String str) {

        // No try block: a null or empty str yields null, and malformed text throws Gson's
        // JsonSyntaxException straight to the caller, unlike the keyed overload.
        return new Gson().fromJson(str, ListKnowFinalBean.class);
    }

    public static ListKnowFinalBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // The text under key is parsed a second time, so its content must be a JSON object
            // shaped like this class; the outer object's other keys are ignored.
            return new Gson().fromJson(jsonObject.getString(key), ListKnowFinalBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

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
     * Entries hold no logic and do not override equals, so two entries parsed from the same JSON
     * are different objects and compare unequal.
     */
    public static class DataEntity {

        private String QuestionId;
        private String UserId;
        private int Type;
        private String Question;
        private String QuesDesc;
        private int Reward;
        /**
         * An int holds at most 2147483647; a larger JSON number makes Gson fail the whole parse
         * rather than truncate the value.
         */
        private int Time;
        private int RewardNum;
        private int SupportNum;
        /**
         * Stored as sent and never checked against any other field; getAnswerNum returns 0 when
         * the key was absent.
         */
        private int AnswerNum;
        private String BestAnswer;
        private String AnswerImage;
        private int AnswerReward;
        private int AnswerSex;
        private String AnswerContent;
        private int AnswerSupportNum;
        private int AnswerRewardNum;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * The entry-level keyed factory, with the same flow as the outer one: JSONObject, then
         * getString(key), then Gson, returning null on JSONException.
         */
        public static DataEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void setQuestionId(String QuestionId) {
            this.QuestionId = QuestionId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }

        public void setQuesDesc(String QuesDesc) {
            this.QuesDesc = QuesDesc;
        }

        public void setReward(int Reward) {
            this.Reward = Reward;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public void setRewardNum(int RewardNum) {
            this.RewardNum = RewardNum;
        }

        public void setSupportNum(int SupportNum) {
            this.SupportNum = SupportNum;
        }

        public void setAnswerNum(int AnswerNum) {
            this.AnswerNum = AnswerNum;
        }

        public void setBestAnswer(String BestAnswer) {
            this.BestAnswer = BestAnswer;
        }

        public void setAnswerImage(String AnswerImage) {
            this.AnswerImage = AnswerImage;
        }

        public void setAnswerReward(int AnswerReward) {
            this.AnswerReward = AnswerReward;
        }

        public void setAnswerSex(int AnswerSex) {
            this.AnswerSex = AnswerSex;
        }

        public void setAnswerContent(String AnswerContent) {
            this.AnswerContent = AnswerContent;
        }

        public void setAnswerSupportNum(int AnswerSupportNum) {
            this.AnswerSupportNum = AnswerSupportNum;
        }

        public void setAnswerRewardNum(int AnswerRewardNum) {
            this.AnswerRewardNum = AnswerRewardNum;
        }

        public String getQuestionId() {
            return QuestionId;
        }

        public String getUserId() {
            return UserId;
        }

        public int getType() {
            return Type;
        }

        public String getQuestion() {
            return Question;
        }

        public String getQuesDesc() {
            return QuesDesc;
        }

        public int getReward() {
            return Reward;
        }

        public int getTime() {
            return Time;
        }

        public int getRewardNum() {
            return RewardNum;
        }

        public int getSupportNum() {
            return SupportNum;
        }

        public int getAnswerNum() {
            return AnswerNum;
        }

        public String getBestAnswer() {
            return BestAnswer;
        }

        public String getAnswerImage() {
            return AnswerImage;
        }

        public int getAnswerReward() {
            return AnswerReward;
        }

        public int getAnswerSex() {
            return AnswerSex;
        }

        public String getAnswerContent() {
            return AnswerContent;
        }

        public int getAnswerSupportNum() {
            return AnswerSupportNum;
        }

        public int getAnswerRewardNum() {
            return AnswerRewardNum;
        }
    }
}
