/*
 * Requests the user's own comments: getMyCommentData sends user id, timestamp and token to
 * getMyselfCommentData, and getType gives one fixed payload type, a list of
 * MyCommetBean.DataEntity inside Ret.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.MyselfCommentApi;
import com.miritor.nutriliteau.bean.MyCommetBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Call;

public class MyselfCommentModel extends BaseModel1<MyselfCommentApi> {
    @Override
    public Class<MyselfCommentApi> getServiceClass() {
        return MyselfCommentApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<List<MyCommetBean.DataEntity>>>() {}.getType();
    }

    public Call<Ret> getMyCommentData(String user_id, long time, String token) {
        return getService().getMyselfCommentData(user_id, time, token);
    }


}
