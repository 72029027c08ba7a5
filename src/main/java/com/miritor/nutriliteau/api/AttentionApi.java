package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 关注相关
 */
public interface AttentionApi {

    /**
     * 获取消息
     *
     * @param id
     * @param token
     * @param time
     * @return
     */
    @GET("v1/message/getlist")
    Call<Ret> requestAttention(@Query("id") String id, @Query("token") String token,
                               @Query("time") long time);

    /**
     * 获取附近消息
     *
     * @param id
     * @param token
     * @param index
     * @return
     */
    @GET("v1/message/getnearbylist")
    Call<Ret> requestAttentionOfNearby(@Query("id") String id,
                                       @Query("token") String token, @Query("index") int index);

}
