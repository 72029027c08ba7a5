/*
 * Models a response with an int Ret, a Message and a list of question entries, and builds them
 * from JSON text with Gson. Both the outer class and DataEntity offer a whole-string factory and a
 * keyed one. The keyed factory opens the text with org.json, reads the value under key as a string
 * and parses that string with Gson. Gson fills the private fields by matching JSON keys to the
 * field names as written and ignores unknown keys.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyKnowBean {

    private int Ret;
    private String Message;

    private List<DataEntity> Data;

    /**
     * 方法描述：直接将数据填充到该类中
     */
    public static MyKnowBean objectFromData(String str) {

        // A new Gson is created per call; a key absent from the JSON leaves its field at null or
        // 0.
        return new Gson().fromJson(str, MyKnowBean.class);
    }

    /**
     * 方法描述：取出指定键的值再填充到该类中，失败时返回 null
     */
    public static MyKnowBean objectFromData(String str, String key) {

        // The JSONException is raised when str is not a JSON object or when key is missing. Errors
        // from Gson on the inner text are not caught here and reach the caller.
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), MyKnowBean.class);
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
     * One question entry: QuestionId, the asker's profile fields, an int Time and an int Reward,
     * the question and answer texts, and a MessageType code.
     */
    public static class DataEntity {
        private String QuestionId;
        private String Nickname;
        private int Sex;
        private String ImageUrl;
        private int Time;
        /**
         * An int amount; when unset or absent from the JSON it reads 0, the same as a real 0.
         */
        private int Reward;
        private String QuestionContent;
        /**
         * Stays null whenever the JSON has no AnswerContent key, so readers of getAnswerContent
         * should allow for null.
         */
        private String AnswerContent;
        private int MessageType;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Keyed variant for a single entry: if the value under key is the string {"Reward":5},
         * Gson parses that text and the result has Reward 5. It returns null in the same
         * JSONException cases as the outer factory.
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

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public void setReward(int Reward) {
            this.Reward = Reward;
        }

        public void setQuestionContent(String QuestionContent) {
            this.QuestionContent = QuestionContent;
        }

        public void setAnswerContent(String AnswerContent) {
            this.AnswerContent = AnswerContent;
        }

        public void setMessageType(int MessageType) {
            this.MessageType = MessageType;
        }

        public String getQuestionId() {
            return QuestionId;
        }

        public String getNickname() {
            return Nickname;
        }

        public int getSex() {
            return Sex;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getTime() {
            return Time;
        }

        public int getReward() {
            return Reward;
        }

        public String getQuestionContent() {
            return QuestionContent;
        }

        public String getAnswerContent() {
            return AnswerContent;
        }

        public int getMessageType() {
            return MessageType;
        }
    }
}
