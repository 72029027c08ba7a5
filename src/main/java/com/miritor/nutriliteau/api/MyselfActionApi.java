/*
 * Loads the user's activities by time; the argument named token is sent as id, and userId is sent
 * as token.
 */
package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 我的活动
 */
public interface MyselfActionApi {
    @GET("v1/person/getmyactivity?")
    Call<Ret> getMyselfActionData(@Query("id") String token, @Query("time") long time, @Query("token") String userId);
}
