/*
 * Backs the settings page by sending user feedback through SettingApi, and tells the base model to
 * decode replies as Ret wrapping a Gson JsonObject.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.SettingApi;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit.Call;

/**
 * 设置页面的Model
 *
 */
public class SettingModel extends BaseModel1<SettingApi> {
    @Override
    public Class getServiceClass() {
        return SettingApi.class;
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the full
        // Ret<JsonObject> type is returned rather than a raw Ret.
        return new TypeToken<Ret<JsonObject>>() {
        }.getType();
    }

    /**
     * 反馈数据
     *
     * @param userId 用户ID
     * @param authToken  用户授权码
     * @param content 反馈的文字内容
     */
    public Call<Ret> feedBack(String userId, String authToken, String content) {
        // No argument is checked for null or empty here; all three go into the map as given, under
        // capitalised keys, before the service call.
        HashMap<String, Object> map = new HashMap<>();
        map.put("UserId",userId);
        map.put("AuthToken",authToken);
        map.put("Content",content);
        return getService().feedBack(map);

    }
}
