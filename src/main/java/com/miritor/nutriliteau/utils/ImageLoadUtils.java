/*
 * Loads an image URL into an ImageView through Picasso, showing the same drawable resource while
 * loading and when loading fails.
 */
package com.miritor.nutriliteau.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片加载的工具类
 */

public class ImageLoadUtils {

    /**
     * 用 Picasso 加载网络图片, 加载中和失败时显示 placeholder
     */
    public static void display(Context context, String url, int placeholder, ImageView imageView) {
        Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
