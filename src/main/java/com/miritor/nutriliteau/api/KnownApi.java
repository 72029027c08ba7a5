/*
 * Retrofit endpoints page notice items by an end-time cursor, either across all types or filtered
 * by an integer type.
 */
package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 注意事项
 */
public interface KnownApi {
    @GET("v1/know/getalllist")
    Call<Ret> requestAllKnown(@Query("endtime") long time);

    @GET("v1/know/getlist")
    Call<Ret> requestKnownByType(@Query("endtime") long time, @Query("type") int type);
}
