package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 玩卡api
 */
public interface PlayCardApi {
    /**
     * 根据id获取玩卡
     *
     * @return
     */
    @GET("v1/publish/getplaycard")
    Call<Ret> requestPlayCard(@Query("id") String productId, @Query("token") String productToken);

    /**
     * 获取评论
     *
     * @param id
     * @param time
     * @return
     */
    @GET("v1/publish/commentlist")
    Call<Ret> requestPlayCardComment(@Query("id") String id, @Query("endtime") long time);

    /**
     * 评论玩卡
     *
     * @return
     */
    @POST("v1/publish/commentnew")
    Call<Ret> commentPlayCard(@Body HashMap<String, Object> map);

    /**
     * 删除评论
     */
    @POST("v1/publish/deletepcc")
    Call<Ret> deletePlayCardComment(@Body HashMap<String, Object> map);

    /**
     * 删除自己的玩卡
     *
     * @param map
     * @return
     */
    @POST("v1/publish/deleteplaycard")
    Call<Ret> deletePlayCard(@Body HashMap<String, Object> map);
}
