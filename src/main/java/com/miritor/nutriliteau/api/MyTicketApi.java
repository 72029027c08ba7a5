/*
 * Two coupon calls share the id and token query pair: one lists the user's coupons, and the other
 * fetches a single coupon, whose identifier is passed in the parameter named time and goes out as
 * ticketid.
 */
package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface MyTicketApi {
    /**
     * 获取我的优惠券数据
     * @param tokenId
     * @return
     */
    @GET("/v1/person/getmyticketlist")
    Call<Ret> getTicketListData(@Query("id") String userId, @Query("token") String tokenId);

    /**
     * 获取优惠券详情数据
     * @param tokenId
     * @param time
     * @return
     */
    @GET("v1/person/getmyticket")
    Call<Ret> getTicketDetailData(@Query("id") String userId, @Query("token") String tokenId, @Query("ticketid") String time);
}
