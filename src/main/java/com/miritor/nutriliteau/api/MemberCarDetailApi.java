package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import java.util.Map;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 管家-交费流程
 */
public interface MemberCarDetailApi {
    /**
     * 会员选项卡
     * @param tokenId
     * @param time
     * @return
     */
    @GET("v1/person/getdetailcard")
    Call<Ret> getMemberCarDetail (@Query("id") String userId, @Query("token") String tokenId, @Query("cardtype") int time);
    /**
     * 创建订单
     * @param map
     * @return
     */
    @POST("v1/person/buycard")
    Call<Ret> createOrder(@Body Map<String, Object> map);

}
