/*
 * Parses lists from JSON with Gson into a status message, an integer code and a list of entries.
 * Each entry holds an id, name, image, start and end times, address, originator, description,
 * counts, status, and created and updated text. The timing fields differ in type: StartTime,
 * EndTime and Time are ints, while Created and Updated are strings kept exactly as received. The
 * keyed factories unwrap one level of an outer JSON object before Gson parses, and they turn JSON
 * errors into a null result.
 */
package com.miritor.nutriliteau.bean;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListMyActionBean {

    private String Message;
    private int Ret;
    /**
     * Null when the JSON has no Data value, so callers that loop over getData() need a null check
     * first.
     */
    private List<DataEntity> Data;

    public static ListMyActionBean objectFromData(String str) {

        return new Gson().fromJson(str, ListMyActionBean.class);
    }

    /**
     * Example: str {"x":"{\"Ret\":1,\"Data\":[]}"} with key "x" gives a bean with Ret 1 and an
     * empty Data list; with key "y", getString throws JSONException and the method returns null.
     */
    public static ListMyActionBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ListMyActionBean.class);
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

        private String Id;
        private String Name;
        private String ImageId;
        private String ImageUrl;
        /**
         * Start and end are independent ints: nothing enforces EndTime >= StartTime, and both read
         * 0 when absent.
         */
        private int StartTime;
        private int EndTime;
        private String Address;
        private String OriginId;
        private String Originator;
        private String Description;
        //已参与人数
        private int EnrollNum;
        //累计支持人数
        private int SupportNum;
        /**
         * Holds whatever int the JSON carries, or 0 when absent; this class checks it against no
         * set of allowed values.
         */
        private int Status;
        /**
         * Strings, so Gson copies them without any date parsing; a JSON number here is read as its
         * text form.
         */
        private String Created;
        private String Updated;
        /**
         * Declared with the other fields, but its setter and getter sit after getUpdated; Gson
         * fills it from a Time key no matter where the accessors are.
         */
        private int Time;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        /**
         * The single-entry keyed factory: a missing key or a str that is not a JSON object prints
         * the JSONException and returns null.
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

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setImageId(String ImageId) {
            this.ImageId = ImageId;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setStartTime(int StartTime) {
            this.StartTime = StartTime;
        }

        public void setEndTime(int EndTime) {
            this.EndTime = EndTime;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setOriginId(String OriginId) {
            this.OriginId = OriginId;
        }

        public void setOriginator(String Originator) {
            this.Originator = Originator;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setEnrollNum(int EnrollNum) {
            this.EnrollNum = EnrollNum;
        }

        public void setSupportNum(int SupportNum) {
            this.SupportNum = SupportNum;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setCreated(String Created) {
            this.Created = Created;
        }

        public void setUpdated(String Updated) {
            this.Updated = Updated;
        }

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getImageId() {
            return ImageId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getStartTime() {
            return StartTime;
        }

        public int getEndTime() {
            return EndTime;
        }

        public String getAddress() {
            return Address;
        }

        public String getOriginId() {
            return OriginId;
        }

        public String getOriginator() {
            return Originator;
        }

        public String getDescription() {
            return Description;
        }

        public int getEnrollNum() {
            return EnrollNum;
        }

        public int getSupportNum() {
            return SupportNum;
        }

        public int getStatus() {
            return Status;
        }

        public String getCreated() {
            return Created;
        }

        public String getUpdated() {
            return Updated;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public int getTime() {
            return Time;
        }
    }
}
