/*
 * Reads JSON text with org.json and maps arrays to objects with Gson. getJsonValueByKey parses
 * first and then defers to getJsonValueByKey2, so a parse failure, a null object and a missing key
 * all give "". toObjectList goes through toJsonStrList, which splits the array into element texts,
 * and then Gson parses each one on its own; a Gson failure is not caught.
 */
package com.miritor.nutriliteau.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON工具类
 */
public class JsonUtil {

    /**
     * 取JSON字符串中key对应的值(文本), 没有时返回""
     */
    public static String getJsonValueByKey(String json, String key) {
        try {
            return getJsonValueByKey2(new JSONObject(json), key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 取JSONObject中key对应的值(文本), json为null(未能解析)或没有时返回""
     */
    public static String getJsonValueByKey2(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    public static List<String> toJsonStrList(String json) {
        List<String> list = new ArrayList<>();
        try {
            // Bad JSON throws here, before any element is added, so the caller gets an empty list
            // rather than a partial one.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> List<T> toObjectList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (String item : toJsonStrList(json)) {
            list.add(gson.fromJson(item, cls));
        }
        return list;
    }
}
