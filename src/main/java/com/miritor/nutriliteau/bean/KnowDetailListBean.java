/*
 * Parses answer lists from JSON text with Gson into a status message, an integer code and a list
 * of answer entries. Each entry carries question and answer ids, the answer text, reward and
 * support counts and the answering user's profile fields. Gson matches JSON keys to field names
 * exactly, so keys must use the same capitals, such as Message, Ret and Data. The two-argument
 * factories first open an outer JSON object and give Gson only the text stored under one key.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowDetailListBean implements Serializable{

    private String Message;
    private int Ret;
    private List<DataEntity> Data;

    /**
     * Gson returns null when str is null or empty; malformed JSON throws Gson's unchecked
     * JsonSyntaxException, which is not caught here.
     */
    public static KnowDetailListBean objectFromData(String str) {

        return new Gson().fromJson(str, KnowDetailListBean.class);
    }

    public static KnowDetailListBean objectFromData(String str, String key) {

        // Example: for str {"result":"{\"Ret\":0}"} and key "result", getString yields {"Ret":0},
        // which Gson parses into a bean with Ret 0. If str is not a JSON object, or the key is
        // missing, a JSONException is raised, printed and turned into a null return, so callers
        // must check for null.
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), KnowDetailListBean.class);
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

    public static class DataEntity implements Serializable{

        private String QuestionId;
        private String AnswerId;
        private String UserId;
        private String Answer;
        private int Reward;
        private int Time;
        private String ImageUrl;
        private int Sex;
        private int IdentityType;
        private int SupportNum;
        private int RewardNum;
        private String Nickname;
        private String Provice;
        private String City;
        /**
         * Public, and the factories never set it; Gson builds entries through the implicit
         * no-argument constructor, so this stays false unless the JSON has an isBestAnswer key or
         * code sets it afterwards.
         */
        public boolean isBestAnswer = false;
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Follows the outer two-argument factory, applied to a single answer entry: any
         * JSONException gives null, while Gson exceptions still propagate.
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

        public void setAnswerId(String AnswerId) {
            this.AnswerId = AnswerId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setAnswer(String Answer) {
            this.Answer = Answer;
        }

        public void setReward(int Reward) {
            this.Reward = Reward;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setIdentityType(int IdentityType) {
            this.IdentityType = IdentityType;
        }

        public void setSupportNum(int SupportNum) {
            this.SupportNum = SupportNum;
        }

        public void setRewardNum(int RewardNum) {
            this.RewardNum = RewardNum;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setProvice(String Provice) {
            this.Provice = Provice;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getQuestionId() {
            return QuestionId;
        }

        public String getAnswerId() {
            return AnswerId;
        }

        public String getUserId() {
            return UserId;
        }

        public String getAnswer() {
            return Answer;
        }

        public int getReward() {
            return Reward;
        }

        public int getTime() {
            return Time;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getSex() {
            return Sex;
        }

        public int getIdentityType() {
            return IdentityType;
        }

        public int getSupportNum() {
            return SupportNum;
        }

        public int getRewardNum() {
            return RewardNum;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getProvice() {
            return Provice;
        }

        public String getCity() {
            return City;
        }
    }
}
