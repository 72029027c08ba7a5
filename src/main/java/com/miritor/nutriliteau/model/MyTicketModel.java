/*
 * Requests a user's ticket list and the detail of a single ticket by ticket id, each with an auth
 * token. Neither request sets a payload type itself, so getType answers with whatever a caller
 * last passed to setType.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.MyTicketApi;
import com.miritor.nutriliteau.bean.MyTicketDetailBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Call;

public class MyTicketModel extends BaseModel1<MyTicketApi> {

    @Override
    public Class<MyTicketApi> getServiceClass() {
        return MyTicketApi.class;
    }



    public Call<Ret> getTicketListData(String user_id, String auth_token) {
        return getService().getTicketListData(user_id, auth_token);
    }
    public Call<Ret> getTicketDetailData(String user_id, String auth_token,String tickedId) {
        return getService().getTicketDetailData(user_id, auth_token,tickedId);
    }

    private Type mType;

    public void setType(Type type) {
        this.mType = type;
    }

    @Override
    public Type getType() {
        // Without a stored type, as on a fresh instance or after setType(null), the payload reads
        // as a list of MyTicketDetailBean.
        if (mType != null) return mType;
        return new TypeToken<Ret<List<MyTicketDetailBean>>>() {
        }.getType();
    }


}
