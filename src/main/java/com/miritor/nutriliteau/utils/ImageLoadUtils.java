package com.miritor.nutriliteau.utils;

/**
 * 图片加载的工具类
 */

public class ImageLoadUtils {
}
