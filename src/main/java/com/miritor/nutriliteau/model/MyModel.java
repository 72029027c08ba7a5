/*
 * Fetches user data by id; built on BaseModel, its call is typed directly as UpdataUserinfoBean
 * rather than Ret, with no getType.
 */
package com.miritor.nutriliteau.model;

import com.miritor.nutriliteau.api.MyApi;
import com.miritor.nutriliteau.bean.UpdataUserinfoBean;
import com.miritor.nutriliteau.common.base.BaseModel;

import retrofit.Call;

public class MyModel extends BaseModel<MyApi> {
    @Override
    public Class getServiceClass() {
        return MyApi.class;
    }

    public Call<UpdataUserinfoBean> requestMyData(String userID) {
        return getService().requestMyData(userID);
    }
}
