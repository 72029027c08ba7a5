/*
 * Requests a page of MyFanceBean.DataEntity items for one user: getMyKnowData forwards the user id
 * and page number to the service's getData, and getType always reads the payload as a list of
 * those entries.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.MyFanceApi;
import com.miritor.nutriliteau.bean.MyFanceBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Call;

public class MyFanceModel extends BaseModel1<MyFanceApi> {
    @Override
    public Class<MyFanceApi> getServiceClass() {
        return MyFanceApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<List<MyFanceBean.DataEntity>>>() {}.getType();
    }




    public Call<Ret> getMyKnowData(String user_id, int page) {
        return getService().getData(user_id, page);
    }


}
