package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * activity评论相关
 */
public interface ActionApi {
    /**
     * post活动
     *
     * @param map
     * @return
     */
    @POST("v1/activity")
    Call<Ret> publishAction(@Body HashMap<String, Object> map);

    /**
     * 删除活动
     *
     * @param map
     * @return
     */
    @POST("v1/activity/deleteactivity")
    Call<Ret> deleteAction(@Body HashMap<String, Object> map);

    /**
     * 活动详情
     *
     * @return
     */
    @GET("v1/activity/getinfo")
    Call<Ret> requestActionDetail(@Query("id") String actionId);

    /**
     * 点赞
     *
     * @param map
     * @return
     */
    @POST("v1/activity/support")
    Call<Ret> requestDianZan(@Body HashMap<String, Object> map);

    /**
     * 报名
     *
     * @param map
     * @return
     */
    @POST("v1/activity/enroll")
    Call<Ret> enrollAction(@Body HashMap<String, Object> map);

    /**
     * 获取评论列表
     *
     * @param id
     * @param time
     * @return
     */
    @GET("v1/activity/commentlist")
    Call<Ret> requestActionCommentList(@Query("id") String id, @Query("endtime") long time);

    /**
     * 评论
     *
     * @param map
     * @return
     */
    @POST("v1/activity/commentnew")
    Call<Ret> requestReplyComment(@Body HashMap<String, Object> map);

    /**
     * 删除评论
     *
     * @return
     */
    @POST("v1/activity/deleteactivityc")
    Call<Ret> requestDeleteComment(@Body HashMap<String, Object> map);

    /**
     * @param enrollId 活动id
     * @param time     时间
     * @return
     */
    @GET("v1/activity/enrolllist")
    Call<Ret> requestEnrollList(@Query("id") String enrollId, @Query("endtime") long time);

}
