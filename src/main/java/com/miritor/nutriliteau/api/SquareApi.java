package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 广场主页的Api
 */
public interface SquareApi {
    /**
     * 获取轮播图和推荐
     *
     * @return
     */
    @GET("v1/square/getotherlist")
    Call<Ret> requestBannerAndRecommend();
    /**
     * 获取玩卡列表
     *
     * @param index
     * @return
     */
    @GET("v1/square/getplaycardlist")
    Call<Ret> requestGrid(@Query("index") String index);
    /**
     * 获取文章列表
     *
     * @param endtime
     * @return
     */
    @GET("v1/square/getartclelist")
    Call<Ret> requestAction(@Query("endtime") String endtime);

}
