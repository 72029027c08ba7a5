/*
 * Sends content reports: reportSomeContent packs the user, token, target id and report type into a
 * form map for the service, and getType reads the Ret payload as a plain JsonObject.
 */
package com.miritor.nutriliteau.model;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.miritor.nutriliteau.api.CommonApi;
import com.miritor.nutriliteau.bean.Ret;
import com.miritor.nutriliteau.common.base.BaseModel1;

import java.lang.reflect.Type;
import java.util.HashMap;

import retrofit.Call;

public class CommonModel extends BaseModel1<CommonApi> {
    @Override
    public Class getServiceClass() {
        return CommonApi.class;
    }

    @Override
    public Type getType() {
        return new TypeToken<Ret<JsonObject>>() {
        }.getType();
    }

    public Call<Ret> reportSomeContent(String userId, String authToken, String id, int reportType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("UserId", userId);
        map.put("AuthToken", authToken);
        map.put("Id", id);
        // The int report type is boxed and stored in the map as an Integer, not as text.
        map.put("ReportType", reportType);
        return getService().reportSomeContent(map);
    }
}
