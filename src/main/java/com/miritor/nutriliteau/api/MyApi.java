/*
 * Fetches a user's data by uid and parses it straight into UpdataUserinfoBean instead of the
 * generic Ret wrapper.
 */
package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.UpdataUserinfoBean;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface MyApi {
    /**
     * 获取我的数据
     * uid
     */
    @GET("/v1/user/getinfo?")
    Call<UpdataUserinfoBean> requestMyData(@Query("uid") String uid);
}
