/*
 * Holds a reply of a status number (Ret), a Message and a list of photo entries, each only an Id
 * and an ImageUrl string, with plain getters and setters.
 */
package com.miritor.nutriliteau.bean;

import java.util.List;

public class UserPhotoBean {

    private int Ret;
    private String Message;

    private List<DataEntity> Data;

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Keeps the given list itself, so the caller and this object share it.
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

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {
        private String Id;
        private String ImageUrl;

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getId() {
            return Id;
        }

        public String getImageUrl() {
            return ImageUrl;
        }
    }
}
