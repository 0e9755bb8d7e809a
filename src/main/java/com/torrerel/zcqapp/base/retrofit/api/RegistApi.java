/*
 * Declares Retrofit endpoints for launch imagery, SMS and voice verification codes, registration,
 * login by code, password or one-key auth, password change and identity submission. Replies stay
 * as JsonElement or Boolean inside the shared Response wrapper, and each request runs only when
 * its Observable is subscribed.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RegistApi {

    @GET("/sms/checkSendSmsPicVericode")
    Observable<Response<Boolean>> checkPicCode();

    @GET("/us/v1/tools/launch")
    Observable<Response<JsonElement>> getLaunchPic();

    @GET("/sms/getSmsVericode")
    Observable<Response<JsonElement>> getSMSCode(@Query("mobile") String phone);

    /**
     * The RequestBody is sent as given, so the caller sets its content type and serialises the
     * JSON.
     */
    @POST("/us/v1/resume/step1")
    Observable<Response<JsonElement>> submitRegistInfo(@Body okhttp3.RequestBody jsonParams);

    /**
     * Overloads the one-argument getSMSCode but calls a different endpoint: the phone goes into
     * the path and the map is form-encoded into the POST body.
     */
    @FormUrlEncoded
    @POST("/us/v1/vericode/sms/{phone}")
    Observable<Response<JsonElement>> getSMSCode(@Path("phone") String phone, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/us/v1/vericode/voice/{phone}")
    Observable<Response<JsonElement>> getVoiceCode(@Path("phone") String phone, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/us/v1/login")
    Observable<Response<JsonElement>> loginByCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/us/v1/login/password")
    Observable<Response<JsonElement>> loginByPwd(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/us/v1/login/auth")
    Observable<Response<JsonElement>> oneKeyLogin(@FieldMap Map<String, Object> params);

    /**
     * A form-encoded PUT, so the map entries make up the request body rather than the query
     * string.
     */
    @FormUrlEncoded
    @PUT("/us/v1/user/updatePassword")
    Observable<Response<JsonElement>> updatePassword(@FieldMap Map<String, Object> params);


    /**
     * 提交认证信息
     */
    @POST("/seekerUser/submitAuthInfo")
    Observable<Response<JsonElement>> authUser(@Body okhttp3.RequestBody jsonParams);
}
