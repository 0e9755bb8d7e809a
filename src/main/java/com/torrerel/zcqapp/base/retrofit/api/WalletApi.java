/*
 * Declares Retrofit endpoints for the wallet balance, guarantee and income lists, payment orders
 * and signatures, third-party payment parameters, withdrawal, payment info per receipt and
 * recommendations. All replies are a raw JsonElement inside the shared Response wrapper, so
 * callers read fields out of the JSON themselves. Payment setup comes in two request forms:
 * createPayOrder and withdraw take a prebuilt RequestBody, while getPaySign, getPayInfo and
 * getService1v1PaySign send form-encoded maps.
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
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The list endpoints pass their map as query parameters, getSingPay URL-encodes the receipt id
 * into the path, and getAlipayInfo sends code as one query value. Each call fires only on
 * subscription, so subscribing to a payment Observable again sends the request again.
 */
public interface WalletApi {

    /**
     * 获取用户钱包信息
     *
     * @return
     */
    @GET("/wallet/getWallet")
    Observable<Response<JsonElement>> getWallet();

    /**
     * 获取用户缴纳保证金数据列表
     *
     * @param map
     * @return
     */
    @GET("/ap/v1/apply/finance/c/guaranteeAmount")
    Observable<Response<JsonElement>> getGuaranteeList(@QueryMap Map<String, Object> map);

    /**
     * 获取用户收益流水列表
     *
     * @param map
     * @return
     */
    @GET("/wal/v1/wallet/incomeList")
    Observable<Response<JsonElement>> getIncomeList(@QueryMap Map<String, Object> map);

    /**
     * 获取支付订单
     *
     * @param json
     * @return
     */
    @POST("/market/v1/pay")
    Observable<Response<JsonElement>> createPayOrder(@Body okhttp3.RequestBody json);

    /**
     * 获取收款码
     *
     * @param map payMethod， payType， sourceType
     * @return
     */
    @FormUrlEncoded
    @POST("/market/v1/pay/paySign")
    Observable<Response<JsonElement>> getPaySign(@FieldMap Map<String, Object> map);


    /**
     * 获取支付宝的签名
     *
     * @return
     */
    @GET("/pay/v1/alipay/sdk/param/get")
    Observable<Response<JsonElement>> getAlipayParam();

    /**
     * 获取用户相关信息
     *
     * @param code
     * @return
     */
    @GET("/pay/v1/alipay/user/info")
    Observable<Response<JsonElement>> getAlipayInfo(@Query("code") String code);

    /**
     * 提现
     *
     * @param body
     * @return
     */
    @POST("/pay/v1/withdraw/c")
    Observable<Response<JsonElement>> withdraw(@Body okhttp3.RequestBody body);

    /**
     * 获取单次支付信息(报名费,服务费)
     *
     * @param id
     */
    @GET("/ap/v1/applyReceipt/paySign/{applyReceiptId}")
    Observable<Response<JsonElement>> getSingPay(@Path("applyReceiptId") String id);

    /**
     * 获取支付的参数提交给服务器
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/unionorder/v1/order")
    Observable<Response<JsonElement>> getPayInfo(@FieldMap Map<String, Object> map);

    /**
     * 获取推荐列表
     */
    @GET("/unionorder/v1/recommend")
    Observable<Response<JsonElement>> getRecommendPayList();

    /**
     * 获取1v1服务的签名
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/ed/v1/pay/paySign")
    Observable<Response<JsonElement>> getService1v1PaySign(@FieldMap Map<String, Object> map);
}
