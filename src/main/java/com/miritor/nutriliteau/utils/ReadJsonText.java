package com.miritor.nutriliteau.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在 assets 的 JSON 数组 [{"id":"1","name":"..."}, ...] 中按 id 查找显示文字
 */
public class ReadJsonText {

    /**
     * @return id 为 key 的那一项的 name, 没有时返回 ""
     */
    public static String SearchJsonContent(Context context, String fileName, String key) {
        try {
            JSONArray array = new JSONArray(GetJson.getJson(fileName, context));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item.optString("id").equals(key)) {
                    return item.optString("name");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
