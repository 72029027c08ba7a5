/*
 * Pages a followed-user list by index; the argument named min_time is sent as the id query
 * parameter.
 */
package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface MyFanceApi {
    @GET("v1/user/getfollowedlist")
    Call<Ret> getData(@Query("id") String min_time, @Query("index") int index);
}
