package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 管家-交费流程
 */
public interface MemberCarListApi {
    /**
     * 管家会员
     * @param tokenId
     * @return
     */
    @GET("v1/person/getmembercard")
    Call<Ret> getMemberCarListData (@Query("id") String userId, @Query("token") String tokenId);
    /**
     * 获取未支付订单详情
     * @param tokenId
     * @param time
     * @return
     */
    @GET("v1/person/getdetailorder")
    Call<Ret> getMemberNoPayData (@Query("id") String userId, @Query("token") String tokenId, @Query("orderno") String time);
}
