/*
 * Fetches the detail of one member entry, identified by an int id, for a user and auth token; the
 * call comes from getService, and getType has one fixed answer, MemberCarDetailBean.DataEntity as
 * the Ret payload type.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.MemberCarDetailApi;
import com.miritor.nutriliteau.bean.MemberCarDetailBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;

import retrofit.Call;

public class MemberCarDetailModel extends BaseModel1<MemberCarDetailApi> {
    @Override
    public Class getServiceClass() {
        return MemberCarDetailApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<MemberCarDetailBean.DataEntity>>() {
        }.getType();
    }

    public Call<Ret> getMemberCarDetail(String user_id, String authToken, int id) {
        return getService().getMemberCarDetail(user_id, authToken, id);
    }
}
