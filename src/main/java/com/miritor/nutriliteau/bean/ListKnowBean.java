/*
 * Parses question lists from JSON with Gson into a status message, an integer code and a list of
 * question entries. Each entry flattens one question and a summary of an answer into the same
 * object: question id, asker id, type, text, description, reward and counts, then BestAnswer plus
 * the answer's image, reward, sex, content and counts. The one-argument factories parse a whole
 * JSON text, and the two-argument ones first pull the text under a key out of an outer JSON
 * object. Gson fills fields by exact, case-sensitive name, so a renamed field silently stays at
 * its default.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListKnowBean {

    private String Message;
    private int Ret;
    /**
     * Null when the JSON has no Data value, while an empty JSON array yields an empty list, so
     * callers should check for both.
     */
    private List<DataEntity> Data;

    public static ListKnowBean objectFromData(String str) {

        // Gson returns null for null or empty input and throws the unchecked JsonSyntaxException
        // for malformed text; neither case is handled here.
        return new Gson().fromJson(str, ListKnowBean.class);
    }

    public static ListKnowBean objectFromData(String str, String key) {

        // JSONException is thrown both when str is not a JSON object and when key is absent; the
        // catch prints the trace, and the method then returns null instead of throwing.
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ListKnowBean.class);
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

    public static class DataEntity {

        private String QuestionId;
        private String UserId;
        /**
         * Primitive int like every numeric field in this entry, so a key missing from the JSON
         * leaves 0; Gson also accepts a quoted number such as "3" for an int field, but a value
         * beyond the int range fails the parse.
         */
        private int Type;
        private String Question;
        private String QuesDesc;
        private int Reward;
        private int Time;
        private int RewardNum;
        private int SupportNum;
        private int AnswerNum;
        /**
         * A plain string kept apart from the Answer* fields; nothing here ties it to AnswerContent
         * or checks that both are present.
         */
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
         * Parses a single question entry nested under key; like the outer factory it returns null
         * on any JSONException and lets Gson exceptions propagate.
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
