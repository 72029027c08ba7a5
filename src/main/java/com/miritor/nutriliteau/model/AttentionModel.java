/*
 * Fetches attention lists from the service, either by timestamp or by page for nearby users, with
 * payloads typed as a list of AttentionBean. It keeps local copies through App's saveObject and
 * readObject under a name the caller gives.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.AttentionApi;
import com.miritor.nutriliteau.app.App;
import com.miritor.nutriliteau.bean.AttentionBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;

public class AttentionModel extends BaseModel1<AttentionApi> {
    @Override
    public Class getServiceClass() {
        return AttentionApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<List<AttentionBean>>>() {
        }.getType();
    }


    public Call<Ret> requestAttention(String user_id, String auth_token, long t){
        return getService().requestAttention(user_id,auth_token,t);
    }

    public Call<Ret> requestAttentionOfNearby(String user_id, String auth_token, int page) {
        return getService().requestAttentionOfNearby(user_id, auth_token, page);
    }


    //从数据库中读取
    @SuppressWarnings("unchecked")
    public ArrayList<AttentionBean> queryAttentionFromDB(App app, String name) {
        // The unchecked cast throws ClassCastException if the object stored under name is not an
        // ArrayList, while a null result stays null; read back with the same name used in
        // saveAttentionToDB.
        return (ArrayList<AttentionBean>) app.readObject(name);
    }

    //保存到数据库中
    public void saveAttentionToDB(App app, ArrayList<AttentionBean> attentionBeanList, String name) {
        app.saveObject(attentionBeanList, name);
    }
}
