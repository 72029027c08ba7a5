/*
 * Holds a response whose Data is a single DataEntity, alongside Message and a status Ret. The
 * DataEntity carries Content, the user fields UserId, Nickname, UserImage, Sex and IdentityType, a
 * location given both as Address and as Latitude/Longitude doubles, the counts CommentNum and
 * SupportNum, and the int codes CardTag and MessageType. Accessors store and return values as
 * given, with no checks.
 */
package com.miritor.nutriliteau.bean;

public class PlayCardBean {

    /**
     * Unlike the list-typed Data in the sibling response beans, this holds one entity, and it is
     * null until set.
     */
    private DataEntity Data;
    private String Message;
    private int Ret;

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

    public static class DataEntity {

        private String City;
        private int CommentNum;
        private String Id;
        /**
         * ImageUrl and UserImage are separate fields with separate accessors; setting one leaves
         * the other unchanged.
         */
        private String ImageUrl;
        private int Sex;
        private String Nickname;
        private String Provice;
        private int SupportNum;
        private int Time;
        private String Address;
        /**
         * Latitude and Longitude default to 0.0, so an entity whose coordinates were never set
         * reads as the point 0,0 rather than as missing.
         */
        private double Latitude;
        private double Longitude;
        private int CardTag;
        private String Content;
        private int IdentityType;
        private int MessageType;
        private String UserId;

        /**
         * UserImage is declared below these accessors; Java resolves field references regardless
         * of their order in the class body.
         */
        public String getUserImage() {
            return UserImage;
        }

        public void setUserImage(String userImage) {
            // The assignment reaches the field because the parameter is the lower-case userImage;
            // the other setters reach their same-named fields through this.
            UserImage = userImage;
        }

        private String UserImage;

        /**
         * CommentNum and SupportNum are plain stored counts. Nothing here increments them, so they
         * change only when a caller sets a new value.
         */
        public void setCommentNum(int CommentNum) {
            this.CommentNum = CommentNum;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setIdentityType(int IdentityType) {
            this.IdentityType = IdentityType;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public void setProvice(String Provice) {
            this.Provice = Provice;
        }

        public void setSupportNum(int SupportNum) {
            this.SupportNum = SupportNum;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public void setNickname(String Nickname) {
            this.Nickname = Nickname;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        /**
         * CardTag, MessageType, IdentityType and Sex are stored as raw ints with no range check;
         * callers give the codes their meaning.
         */
        public void setCardTag(int CardTag) {
            this.CardTag = CardTag;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setMessageType(int MessageType) {
            this.MessageType = MessageType;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public int getCommentNum() {
            return CommentNum;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getIdentityType() {
            return IdentityType;
        }

        public String getUserId() {
            return UserId;
        }

        public String getCity() {
            return City;
        }

        public String getProvice() {
            return Provice;
        }

        public int getSupportNum() {
            return SupportNum;
        }

        public int getTime() {
            return Time;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getAddress() {
            return Address;
        }

        public double getLatitude() {
            return Latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public int getCardTag() {
            return CardTag;
        }

        public String getId() {
            return Id;
        }

        public String getContent() {
            return Content;
        }

        public int getMessageType() {
            return MessageType;
        }

        public int getSex() {
            return Sex;
        }
    }
}
