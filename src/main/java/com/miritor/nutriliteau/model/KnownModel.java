/*
 * Requests entries from the known service, either all of them or filtered by an int type, both
 * with a timestamp; getType has one fixed answer, so every response payload is typed as a list of
 * ListKnowBean.DataEntity.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.KnownApi;
import com.miritor.nutriliteau.bean.ListKnowBean;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Call;

public class KnownModel extends BaseModel1<KnownApi> {
    @Override
    public Class<KnownApi> getServiceClass() {
        return KnownApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<List<ListKnowBean.DataEntity>>>() {}.getType();
    }

    public Call<Ret> requestAllKnown(long timeStamp) {
        return getService().requestAllKnown(timeStamp);
    }
    public Call<Ret> requestKnownByType(long timeStamp, int type) {
        return getService().requestKnownByType(timeStamp,type);
    }

}
