package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * 设置相关
 */
public interface SettingApi {

    /**
     * 反馈
     *
     * @param map
     * @return
     */
    @POST("v1/person/addfeedback")
    Call<Ret> feedBack(@Body HashMap<String, Object> map);

}
