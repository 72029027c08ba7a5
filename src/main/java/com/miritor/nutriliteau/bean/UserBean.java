/*
 * Carries one user's profile, account, location and progress values in memory through plain
 * getters and setters, with no parsing or checks of its own. Most field names match those of the
 * nested user record in UpdataUserinfoBean, and two extra values sit beside them: an isThree flag
 * and a second token string, auth_token, kept apart from AuthToken. Nothing links the fields to
 * each other, so each setter changes only its own value.
 */
package com.miritor.nutriliteau.bean;

public class UserBean {

    /**
     * Defaults to false. Its accessors follow the boolean bean form isThree() and setThree(), so
     * tools that derive property names from accessors see a property called three.
     */
    private boolean isThree;
    private String Updated;
    private String ImageId;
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
     * ValidTime, PlatformTime and the counts are ints, so they cannot hold values above
     * 2147483647.
     */
    private int ValidTime;
    private int Sex;
    private int FollowNum;
    private String Description;
    private int CurrentExp;
    private int IdentityType;
    private String City;
    private String FitnessType;
    private String Provice;
    /**
     * AuthToken and auth_token are separate fields; setting one leaves the other unchanged, so
     * code reading a token must use the same one that was written.
     */
    private String AuthToken;
    private String ChatId;
    private int TrainerNum;
    private String Email;
    private String Username;
    private int Level;
    private String Id;
    /**
     * Both coordinates default to 0.0, a valid position, so an unset location reads the same as
     * one at 0,0.
     */
    private double  Latitude;
    private  double Longitude;
    /**
     * These accessors sit between field declarations; Java allows members in any order, so their
     * placement has no effect.
     */
    public double getLatitude() {
        return Latitude;
    }

    /**
     * The parameter is lower-case, so the bare Latitude on the left resolves to the field.
     */
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
    /**
     * Coin, PlatformId and PlatformName are declared after the location accessors but are ordinary
     * fields like the rest.
     */
    private int Coin;
    private String PlatformId;
    private String PlatformName;
    /**
     * A token string held separately from AuthToken; its accessors keep the underscore form as
     * getAuth_token and setAuth_token.
     */
    private String auth_token;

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

    /**
     * Returns false until setThree(true) has been called.
     */
    public boolean isThree() {
        return isThree;
    }

    public void setThree(boolean three) {
        isThree = three;
    }

    public String getAuth_token() {
        return auth_token;
    }

    /**
     * Writes only auth_token and never touches AuthToken.
     */
    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }
}
