/*
 * Requests the current user's MyKnowBean.DataEntity list by sending user id, timestamp and token
 * to the service; getType has one fixed answer, a list of those entries inside Ret, used by its
 * only request.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.MyKnowApi;
import com.miritor.nutriliteau.bean.MyKnowBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Call;

public class MyKnowModle extends BaseModel1<MyKnowApi> {
    @Override
    public Class<MyKnowApi> getServiceClass() {
        return MyKnowApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<List<MyKnowBean.DataEntity>>>() {}.getType();
    }


    public Call<Ret> getMyKnowData(String user_id, long time, String token) {
        return getService().getMyKnowData(user_id, time, token);
    }


}
