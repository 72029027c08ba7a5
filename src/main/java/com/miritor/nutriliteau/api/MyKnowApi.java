/*
 * Requests the user's know entries, sending userId as the userID query parameter alongside a time
 * value and token.
 */
package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface MyKnowApi {
    /**
     * 获取我的佼佼者数据
     * @param tokenId
     * @return
     */
    @GET("v1/person/getmyknow")
    Call<Ret> getMyKnowData (@Query("userID") String userId, @Query("time") long time, @Query("token") String tokenId);
}
