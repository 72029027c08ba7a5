/*
 * Holds one ticket detail's fields as a plain mutable object. Each setter stores its argument
 * unchanged and each getter returns the stored value, with no validation, copying or derived
 * state. Until set, a String field reads null and an int field reads 0.
 */
package com.miritor.nutriliteau.bean;

public class MyTicketDetailBean {

    private String Id;
    private String Tittle;
    private String Tittle1;
    private String Tittle2;
    private String Passcode;
    private String ActivityTime;
    /**
     * Timestamp and Number are int, so an unset value and an explicit 0 look the same to callers.
     */
    private int Timestamp;
    private int Number;
    private String Address;
    private String Description;
    private String ImageUrl;
    private String TicketId;

    public String getTicketId() {
        return TicketId;
    }

    public void setTicketId(String ticketId) {
        // The parameter is spelled ticketId, so the bare TicketId here resolves to the field.
        // Giving the parameter the field's exact name would turn this into a self-assignment that
        // changes nothing, which is why the other setters write this.
        TicketId = ticketId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setTittle(String Tittle) {
        this.Tittle = Tittle;
    }

    public void setTittle1(String Tittle1) {
        this.Tittle1 = Tittle1;
    }

    public void setTittle2(String Tittle2) {
        this.Tittle2 = Tittle2;
    }

    public void setPasscode(String Passcode) {
        this.Passcode = Passcode;
    }

    public void setActivityTime(String ActivityTime) {
        this.ActivityTime = ActivityTime;
    }

    public void setTimestamp(int Timestamp) {
        this.Timestamp = Timestamp;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getId() {
        return Id;
    }

    public String getTittle() {
        return Tittle;
    }

    public String getTittle1() {
        return Tittle1;
    }

    public String getTittle2() {
        return Tittle2;
    }

    public String getPasscode() {
        return Passcode;
    }

    public String getActivityTime() {
        return ActivityTime;
    }

    public int getTimestamp() {
        return Timestamp;
    }

    public int getNumber() {
        return Number;
    }

    public String getAddress() {
        return Address;
    }

    public String getDescription() {
        return Description;
    }
}
