/*
 * Fetches member list data and unpaid data, each for a user and auth token, with the unpaid
 * request also filtered by an order type string. getType is fixed, so both responses are read with
 * the same payload type, MemberCarListBean.DataEntity.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.MemberCarListApi;
import com.miritor.nutriliteau.bean.MemberCarListBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;

import retrofit.Call;

public class MemberCarListModel extends BaseModel1<MemberCarListApi> {
    @Override
    public Class getServiceClass() {
        return MemberCarListApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<MemberCarListBean.DataEntity>>() {
        }.getType();
    }

    public Call<Ret> getMemberCarListData(String user_id, String authToken) {
        return getService().getMemberCarListData(user_id, authToken);
    }

    public Call<Ret> getMemberNoPayData(String user_id, String authToken, String order_type) {
        return getService().getMemberNoPayData(user_id, authToken, order_type);
    }
}
