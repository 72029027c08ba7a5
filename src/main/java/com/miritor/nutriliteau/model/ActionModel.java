/*
 * Builds Retrofit calls for activity features: enrollment and comment lists, activity detail,
 * likes, comments, publishing, enrolling and deleting. Most request methods first record in the
 * shared type field the Gson type that their Ret payload should be read as. They then build any
 * form map and return the call from getService. getType reports the most recently recorded type,
 * so it matches a request only when read after that request method and before the next one changes
 * it. Before any request it falls back to a list of enrollment entries.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.ActionApi;
import com.miritor.nutriliteau.bean.ActEnrollBean;
import com.miritor.nutriliteau.bean.ActItemBean;
import com.miritor.nutriliteau.bean.ActItemCommentBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;

public class ActionModel extends BaseModel1<ActionApi> {
    @Override
    public Class getServiceClass() {
        return ActionApi.class;
    }

    /**
     * Holds the payload type chosen by the latest request method that sets one; it stays null
     * until setType is first called.
     */
    private Type type;

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public Type getType() {
        // A null type, as on a fresh instance or after setType(null), yields the enrollment-list
        // type, which is the same one requestEnrollList sets.
        if (type != null) return type;
        return new TypeToken<Ret<List<ActEnrollBean.DataEntity>>>() {
        }.getType();
    }

    public Call<Ret> requestEnrollList(String id, long time) {
        // The response is read as a list of enrollment entries.
        setType(new TypeToken<Ret<List<ActEnrollBean.DataEntity>>>() {
        }.getType());
        return getService().requestEnrollList(id, time);
    }

    public Call<Ret> requestActionDetail(String aid) {
        setType(new TypeToken<Ret<ActItemBean>>() {
        }.getType());
        return getService().requestActionDetail(aid);
    }

    public Call<Ret> requestActionCommentList(String aid, long time) {
        setType(new TypeToken<Ret<List<ActItemCommentBean.DataEntity>>>() {
        }.getType());
        return getService().requestActionCommentList(aid, time);
    }

    //点赞
    public Call<Ret> requestDianZan(String aid, String user_id, String auth_token) {
        setType(new TypeToken<Ret<JsonPrimitive>>() {
        }.getType());
        // The keys are the capitalised field names the service expects; values go in unchanged, so
        // a null argument is stored as a null entry.
        HashMap<String, Object> map = new HashMap<>();
        map.put("Id", aid);
        map.put("UserId", user_id);
        map.put("AuthToken", auth_token);
        return getService().requestDianZan(map);
    }

    //主题活动删除评论
    public Call<Ret> requestDeleteComment(String id, String user_id, String auth_token) {
        setType(new TypeToken<Ret<JsonObject>>() {
        }.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("Id", id);
        map.put("UserId", user_id);
        map.put("AuthToken", auth_token);
        return getService().requestDeleteComment(map);
    }

    //主题活动回复评论
    public Call<Ret> requestReplyComment(String activityId, String authToken, String userId, String comment, String toUserID) {
        // Builds the reply body from five fields; ToUser carries the toUserID argument.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ActivityId", activityId);
        map.put("AuthToken", authToken);
        map.put("UserId", userId);
        map.put("Comment", comment);
        map.put("ToUser", toUserID);
        return getService().requestReplyComment(map);
    }

    public Call<Ret> publishAction(String name, long start_time, long end_time, String address, String description,
                                   String location, String image, String auth_token) {

        setType(new TypeToken<Ret<JsonObject>>() {
        }.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("Name", name);
        // Start and end times are put in as long values, boxed to Long, without conversion.
        map.put("StartTime", start_time);
        map.put("EndTime", end_time);
        map.put("Address", address);
        map.put("Description", description);
        // The location argument travels under the OriginId key.
        map.put("OriginId", location);
        map.put("ImageUrl", image);
        map.put("AuthToken", auth_token);
        return getService().publishAction(map);

    }

    //报名活动
    public Call<Ret> enrollAction(String activityId, String userId, String code, String phone, String authToken) {
        setType(new TypeToken<Ret<JsonObject>>() {
        }.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("ActivityId", activityId);
        map.put("UserId", userId);
        map.put("Code", code);
        map.put("Mobile", phone);
        // Platform is a fixed value sent with every enrollment, not taken from the arguments.
        map.put("Platform", "a");
        map.put("AuthToken", authToken);
        return getService().enrollAction(map);
    }

    //删除活动
    public Call<Ret> deleteAction(String user_id, String auth_token, String aid) {
        setType(new TypeToken<Ret<JsonObject>>() {
        }.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("UserId", user_id);
        map.put("Id", aid);
        map.put("AuthToken", auth_token);
        return getService().deleteAction(map);
    }
}
