package com.miritor.nutriliteau.photo.util;

import java.util.List;

/**
 * Plain holder for a named group of images, with its count, its selection flag, and its image
 * list.
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public boolean selected;
    public List<ImageItem> imageList;
}
