package com.miritor.nutriliteau.api;

import com.miritor.nutriliteau.bean.Ret;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * User接口
 */
public interface UserApi {

    /**
     * 忘记密码, 重置密码
     *
     * @param map
     * @return
     */
    @POST("v1/user/forgetpasswd")
    Call<Ret> resetPassWord(@Body HashMap<String, Object> map);

    /**
     * 注册
     *
     * @return
     */
    @POST("v1/user")
    Call<Ret> register(@Body HashMap<String, Object> map);

    /**
     * 登录
     *
     * @param map
     * @return
     */
    @POST("v1/user/login")
    Call<Ret> login(@Body Map<String, Object> map);

    /**
     * 第三方登录
     *
     * @param map
     * @return
     */
    @POST("v1/user/threelogin")
    Call<Ret> threeLogin(@Body Map<String, Object> map);

    /**
     * 第三方登录(获取token登录)
     *
     * @param map
     * @return
     */
    @POST("v1/user/threetoken")
    Call<Ret> threeTokenLogin(@Body Map<String, Object> map);

    /**
     * 获取用户信息
     *
     * @param uid
     * @return
     */
    @GET("v1/user/getinfo")
    Call<Ret> requestUserInfo(@Query("uid") String uid);

    /**
     * 修改user信息
     *
     * @param map
     * @return
     */
    @POST("v1/user/update")
    Call<Ret> updateUser(@Body HashMap<String, Object> map);

}
