package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import java.util.Map;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * 管家-交费流程
 */
public interface MemberPayApi {
    /**
     * 支付前
     * @param map
     * @return
     */
           @POST("v1/person/getprepayinfo")
    Call<Ret> beforePay(@Body Map<String, Object> map);
    /**
     * 支付微信
     * @param map
     * @return
     */
    @POST("v1/person/paycbbywx")
    Call<Ret> checkWechat(@Body Map<String, Object> map);
    /**
     * 支付支付宝
     * @param map
     * @return
     */
    @POST("v1/person/paycbbyalipay")
    Call<Ret> checkAliay(@Body Map<String, Object> map);

    /**
     * 取消支付
     *
     * @param map
     * @return
     */
    @POST("v1/person/cancelorder")
    Call<Ret> cancleOrder(@Body Map<String, Object> map);
}
