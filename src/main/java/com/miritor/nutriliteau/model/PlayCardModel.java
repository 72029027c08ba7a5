/*
 * Builds Retrofit calls for play cards: fetching one card, listing its comments, commenting, and
 * deleting cards or comments. Each request method first stores the Gson payload type for its
 * response in the shared type field, then returns the call from getService. getType returns that
 * stored type, so it must be read after the matching request method and before the next one. Write
 * requests pack their fields into a form map.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.PlayCardApi;
import com.miritor.nutriliteau.bean.CommentBean;
import com.miritor.nutriliteau.bean.PlayCardBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;

public class PlayCardModel extends BaseModel1<PlayCardApi> {
    @Override
    public Class getServiceClass() {
        return PlayCardApi.class;
    }


    /**
     * Null until the first request method runs; after that it holds the type set by the latest
     * one.
     */
    private Type type;

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public Type getType() {
        // With no stored type, or after setType(null), the payload reads as a plain JsonObject,
        // the same type the comment and delete requests set.
        if (type != null) return type;
        return new TypeToken<Ret<JsonObject>>() {}.getType();
    }

    public Call<Ret> requestPlayCard(String id, String auth_token) {
        // The payload for a single card is read as PlayCardBean.DataEntity rather than as a list.
        setType(new TypeToken<Ret<PlayCardBean.DataEntity>>() {}.getType());
        return getService().requestPlayCard(id,auth_token);
    }
    //玩卡评论列表

    public Call<Ret> requestPlayCardComment(String id, long t){
        // Comments for the card, requested with timestamp t, are read as a list of
        // CommentBean.DataEntity.
        setType(new TypeToken<Ret<List<CommentBean.DataEntity>>>() {}.getType());
        return getService().requestPlayCardComment(id,t);
    }

    public Call<Ret> commentPlayCard(String PlayCardId, String Comment, String UserId, String AuthToken,String ToUser) {
        setType(new TypeToken<Ret<JsonObject>>() {}.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("PlayCardId", PlayCardId);
        map.put("Comment", Comment);
        map.put("UserId", UserId);
        map.put("AuthToken", AuthToken);
        // ToUser goes in as given, so a null argument is stored as a null entry in the map.
        map.put("ToUser",ToUser);
        return getService().commentPlayCard(map);
    }

    /**
     * Sets the type to a plain object, so the type left by a previous call is not used.
     */
    public Call<Ret> deletePlayCard(String UserId, String AuthToken, String Id) {
        setType(new TypeToken<Ret<JsonObject>>() {}.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("UserId", UserId);
        map.put("AuthToken", AuthToken);
        map.put("Id",Id);
        return getService().deletePlayCard(map);
    }

    /**
     * Like deletePlayCard, this sets the type to a plain object.
     */
    public Call<Ret> deletePlayCardComment(String UserId, String AuthToken, String Id) {
        setType(new TypeToken<Ret<JsonObject>>() {}.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("UserId", UserId);
        map.put("AuthToken", AuthToken);
        map.put("Id",Id);
        return getService().deletePlayCardComment(map);
    }


}
