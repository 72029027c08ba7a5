/*
 * Holds a parsed reply as a status number (Ret), a Message text and one nested DataEntity record
 * of profile, account, location and progress values, and builds these objects from JSON text with
 * Gson. Gson fills the private fields by reflection, matching each JSON key to a field name
 * exactly, case included, so the capitalised field names are the keys it reads; the setters and
 * getters play no part in that step. Both classes offer the same two factories: one parses a whole
 * string, the other first opens an outer JSON object and parses only the text stored under a given
 * key.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataUserinfoBean {

    /**
     * Null when the JSON has no Data key or gives it as null, so callers must check it before
     * reading any profile value.
     */
    private DataEntity Data;
    private String Message;
    /**
     * Stays 0 when the key is absent, so a missing Ret cannot be told apart from one sent as 0.
     */
    private int Ret;

    /**
     * Parses the whole string as this envelope. Gson returns null for a null or empty string and
     * throws its unchecked JsonSyntaxException on malformed text, which is not caught here.
     */
    public static UpdataUserinfoBean objectFromData(String str) {

        return new Gson().fromJson(str, UpdataUserinfoBean.class);
    }

    /**
     * Two-step parse for a reply nested inside an outer object: the value under key is read as
     * text, and only that text goes to Gson, so any other keys in the outer object are ignored. A
     * malformed outer string or a missing key raises JSONException, which is printed and turned
     * into a null return; errors from the Gson step still propagate to the caller.
     */
    public static UpdataUserinfoBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), UpdataUserinfoBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only through the catch, so null here means the outer parse or the key lookup
        // failed.
        return null;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public DataEntity getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public int getRet() {
        return Ret;
    }

    /**
     * One user record. Each field is filled only from the JSON key with the same name; absent ints
     * stay 0, absent doubles 0.0 and absent strings null.
     */
    public static class DataEntity {

        private String Updated;
        private String ImageId;
        /**
         * Declared int: Gson rejects a JSON number outside the int range or with a fractional part
         * by throwing, rather than truncating it, and the same holds for every int field here.
         */
        private int PlatformTime;
        private int MaxExp;
        private String Password;
        private int FollowerNum;
        private String ImageUrl;
        private String Code;
        private String PlatformToken;
        private String Created;
        private String Nickname;
        /**
         * Latitude and Longitude default to 0.0 when absent, which is itself a valid coordinate,
         * so 0.0 cannot serve as a marker for a missing location.
         */
        private double Latitude;
        private int ValidTime;
        private int Sex;
        private int FollowNum;
        private String Description;
        private int CurrentExp;
        private int IdentityType;
        private String City;
        private String FitnessType;
        /**
         * Gson matches this exact spelling against the JSON key, so renaming the field would stop
         * it being filled; the same applies to every field name in this class.
         */
        private String Provice;
        private String AuthToken;
        private String ChatId;
        private int TrainerNum;
        private String Email;
        private String Username;
        private double Longitude;
        private int Level;
        private String Id;
        private int Coin;
        private String PlatformId;
        private String PlatformName;



        /**
         * Declared apart from the other fields but mapped the same way, from the key CardStatus.
         */
        private int CardStatus;

        public int getCardStatus() {
            return CardStatus;
        }

        public void setCardStatus(int cardStatus) {
            CardStatus = cardStatus;
        }

        /**
         * Parses a bare user record whose JSON top level is the record itself, with no Ret or
         * Message around it; null and exception behaviour match the outer one-argument factory.
         */
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * Same key-then-parse steps as the outer two-argument factory; a JSONException is printed
         * and gives a null return, while Gson errors still propagate.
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

        public void setUpdated(String Updated) {
            this.Updated = Updated;
        }

        public void setImageId(String ImageId) {
            this.ImageId = ImageId;
        }

        public void setPlatformTime(int PlatformTime) {
            this.PlatformTime = PlatformTime;
        }

        public void setMaxExp(int MaxExp) {
            this.MaxExp = MaxExp;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public void setFollowerNum(int FollowerNum) {
            this.FollowerNum = FollowerNum;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setPlatformToken(String PlatformToken) {
            this.PlatformToken = PlatformToken;
        }

        public void setCreated(String Created) {
            this.Created = Created;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public void setValidTime(int ValidTime) {
            this.ValidTime = ValidTime;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public void setFollowNum(int FollowNum) {
            this.FollowNum = FollowNum;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setCurrentExp(int CurrentExp) {
            this.CurrentExp = CurrentExp;
        }

        public void setIdentityType(int IdentityType) {
            this.IdentityType = IdentityType;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setFitnessType(String FitnessType) {
            this.FitnessType = FitnessType;
        }

        public void setProvice(String Provice) {
            this.Provice = Provice;
        }

        public void setAuthToken(String AuthToken) {
            this.AuthToken = AuthToken;
        }

        public void setChatId(String ChatId) {
            this.ChatId = ChatId;
        }

        public void setTrainerNum(int TrainerNum) {
            this.TrainerNum = TrainerNum;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public void setUsername(String Username) {
            this.Username = Username;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setCoin(int Coin) {
            this.Coin = Coin;
        }

        public void setPlatformId(String PlatformId) {
            this.PlatformId = PlatformId;
        }

        public void setPlatformName(String PlatformName) {
            this.PlatformName = PlatformName;
        }

        public String getUpdated() {
            return Updated;
        }

        public String getImageId() {
            return ImageId;
        }

        public int getPlatformTime() {
            return PlatformTime;
        }

        public int getMaxExp() {
            return MaxExp;
        }

        public String getPassword() {
            return Password;
        }

        public int getFollowerNum() {
            return FollowerNum;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getCode() {
            return Code;
        }

        public String getPlatformToken() {
            return PlatformToken;
        }

        public String getCreated() {
            return Created;
        }

        public String getNickname() {
            return Nickname;
        }

        public double getLatitude() {
            return Latitude;
        }

        public int getValidTime() {
            return ValidTime;
        }

        public int getSex() {
            return Sex;
        }

        public int getFollowNum() {
            return FollowNum;
        }

        public String getDescription() {
            return Description;
        }

        public int getCurrentExp() {
            return CurrentExp;
        }

        public int getIdentityType() {
            return IdentityType;
        }

        public String getCity() {
            return City;
        }

        public String getFitnessType() {
            return FitnessType;
        }

        public String getProvice() {
            return Provice;
        }

        public String getAuthToken() {
            return AuthToken;
        }

        public String getChatId() {
            return ChatId;
        }

        public int getTrainerNum() {
            return TrainerNum;
        }

        public String getEmail() {
            return Email;
        }

        public String getUsername() {
            return Username;
        }

        public double getLongitude() {
            return Longitude;
        }

        public int getLevel() {
            return Level;
        }

        public String getId() {
            return Id;
        }

        public int getCoin() {
            return Coin;
        }

        public String getPlatformId() {
            return PlatformId;
        }

        public String getPlatformName() {
            return PlatformName;
        }
    }
}
