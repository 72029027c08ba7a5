/*
 * Holds the file path of one local image and is Serializable, so it can be put in an Intent or
 * Bundle extra; toString prints the path for logs.
 */
package com.miritor.nutriliteau.photo.util;

import java.io.Serializable;

/**
 * 一张本地图片
 */
public class ImageItem implements Serializable {
    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public String toString() {
        return "ImageItem{imagePath=" + imagePath + "}";
    }
}
