package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * 公共页面
 */
public interface CommonApi {

    /**
     * 举报内容
     */
    @POST("v1/person/report")
    Call<Ret> reportSomeContent(@Body HashMap<String, Object> map);

}
