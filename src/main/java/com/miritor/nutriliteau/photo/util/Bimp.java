/*
 * Holds one static, app-wide list of selected ImageItem entries.
 */
package com.miritor.nutriliteau.photo.util;

import java.util.ArrayList;

/**
 * 当前选中的图片 (最多8张, 由调用方检查)
 */
public class Bimp {
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
