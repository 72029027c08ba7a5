/*
 * Passes order cancellation, pre-payment and payment-check requests to the pay service, each with
 * a caller-built map forwarded unchanged. All four share one fixed payload type, a plain
 * JsonObject, so each response body is left as untyped JSON.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.MemberPayApi;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.Map;

import retrofit.Call;

public class MemberOrderModel extends BaseModel1<MemberPayApi> {
    @Override
    public Class<MemberPayApi> getServiceClass() {
        return MemberPayApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<JsonObject>>() {
        }.getType();
    }

    public Call<Ret> cancleOrder(Map map) {
        return getService().cancleOrder(map);
    }

    public Call<Ret> beforePay(Map map) {
        return getService().beforePay(map);
    }

    public Call<Ret> checkAlipay(Map map) {
        // Delegates to the service method spelled checkAliay.
        return getService().checkAliay(map);
    }

    public Call<Ret> checkWechat(Map map) {
        return getService().checkWechat(map);
    }
}
