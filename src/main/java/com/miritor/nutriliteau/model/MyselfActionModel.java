/*
 * Requests the current user's MyselfActionBean.DataEntity list: getMyKnowData sends user id,
 * timestamp and token to the service's getMyselfActionData, and getType always reads the Ret
 * payload as a list of those entries.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.MyselfActionApi;
import com.miritor.nutriliteau.bean.MyselfActionBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Call;

public class MyselfActionModel extends BaseModel1<MyselfActionApi> {
    @Override
    public Class<MyselfActionApi> getServiceClass() {
        return MyselfActionApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<List<MyselfActionBean.DataEntity>>>() {}.getType();
    }




    public Call<Ret> getMyKnowData(String user_id, long time, String token) {
        return getService().getMyselfActionData(user_id, time, token);
    }


}
