/*
 * Declares Retrofit endpoints for account state: a completeness check, phone binding, account
 * removal and its pre-check, certification info and mobile certification. Every reply stays a raw
 * JsonElement inside the shared Response wrapper, and callers parse it.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * checkUserInfo uses /us/v1/login, the same path as the login POST in RegistApi, but as a GET.
 * removeAccount is a DELETE with no body, and binding is a form-encoded PUT whose map becomes the
 * body.
 */
public interface UserApi {

    /**
     * 检查用户信息完整状态
     *
     * @return
     */
    @GET("/us/v1/login")
    Observable<Response<JsonElement>> checkUserInfo();

    /**
     * 一键登录解绑手机号
     *
     */
    @FormUrlEncoded
    @PUT("/us/v1/user/bindingV2")
    Observable<Response<JsonElement>> userBinding(@FieldMap Map<String, Object> params);

    /**
     * 注销账号时，查看是否有小助理权限
     *
     * @return
     */
    @GET("/us/v1/user/removeAsk")
    Observable<Response<JsonElement>> removeUserAsk();

    /**
     * 注销账号
     *
     * @return
     */
    @DELETE("/us/v1/user/removeAccount")
    Observable<Response<JsonElement>> removeAccount();

    /**
     * 获取用户认证信息
     *
     * @return
     */
    @GET("/us/v1/user/cfInfo")
    Observable<Response<JsonElement>> getAuthInfo();

    /**
     * 根据用户ID获取用户认证信息
     *
     * @param userId
     * @return
     */
    @GET("/seekerUser/getAuthInfoByUserId")
    Observable<Response<JsonElement>> getAuthInfoByUserId(@Query("userId") String userId);

    /**
     * 手机号认证号
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/us/v1/user/mobileCertification")
    Observable<Response<JsonElement>> mobileCertification(@FieldMap Map<String, Object> map);

}
