/*
 * Stores one item shown with an image and content: ids, image type and URL, title, name, content
 * type and URL, and two Long time values. It implements Serializable, so a whole instance can be
 * written out by Java serialization. Each of its fields is a String, int or Long, and all of those
 * types are serializable themselves.
 */
package com.miritor.nutriliteau.bean;

import java.io.Serializable;

public class SquareBean implements Serializable{

     private String ImageId;

     /**
      * ImageType and ContentType are ints and read 0 when never set, which a caller cannot tell
      * apart from an explicit 0.
      */
     private int ImageType;

     private String TitleName;

     private String ImageUrl;

     private String Name;

     private int ContentType;

     private String ContentUrl;



    public String getTitleName() {
        return TitleName;
    }

    public void setTitleName(String titleName) {
        TitleName = titleName;
    }

    public String getContentUrl() {
        return ContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        ContentUrl = contentUrl;
    }

    public Long getTime() {
        return Time;
    }

    public void setTime(Long time) {
        Time = time;
    }

    public Long getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(Long publishTime) {
        PublishTime = publishTime;
    }

    /**
     * Time and PublishTime are boxed Longs that stay null until set. Their getters return Long
     * without unboxing, so callers doing arithmetic on them must check for null first.
     */
    private Long Time;
     private Long PublishTime;

     private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageId(String ImageId) {
        this.ImageId = ImageId;
    }

    public void setImageType(int ImageType) {
        this.ImageType = ImageType;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getImageId() {
        return ImageId;
    }

    public int getImageType() {
        return ImageType;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getName() {
        return Name;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }
}
