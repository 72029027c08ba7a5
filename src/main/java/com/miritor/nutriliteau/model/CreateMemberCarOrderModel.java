/*
 * Creates member orders through the member detail service; createOrder forwards the caller's map
 * as it is, so the caller supplies every field name and value, and getType reads the Ret payload
 * as a MemberOrderBean.DataEntity.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.MemberCarDetailApi;
import com.miritor.nutriliteau.bean.MemberOrderBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.Map;

import retrofit.Call;

public class CreateMemberCarOrderModel extends BaseModel1<MemberCarDetailApi> {
    @Override
    public Class<MemberCarDetailApi> getServiceClass() {
        return MemberCarDetailApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<MemberOrderBean.DataEntity>>() {
        }.getType();
    }

    public Call<Ret> createOrder(Map map) {
        return getService().createOrder(map);
    }
}
