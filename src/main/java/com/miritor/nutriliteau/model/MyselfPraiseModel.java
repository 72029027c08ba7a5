/*
 * Requests the user's own praise records: getMyPraiseData sends user id, timestamp and token to
 * getMyselfPraiseData, and getType gives one fixed payload type, a list of MyPraiseBean.DataEntity
 * inside Ret.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.MyselfPraiseApi;
import com.miritor.nutriliteau.bean.MyPraiseBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Call;

public class MyselfPraiseModel extends BaseModel1<MyselfPraiseApi> {
    @Override
    public Class<MyselfPraiseApi> getServiceClass() {
        return MyselfPraiseApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<List<MyPraiseBean.DataEntity>>>() {}.getType();
    }

    public Call<Ret> getMyPraiseData(String user_id, long time, String token) {
        return getService().getMyselfPraiseData(user_id, time, token);
    }


}
