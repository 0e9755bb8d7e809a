/*
 * Declares Retrofit endpoints for one-to-one services: listing a teacher's services, two purchase
 * calls (one under /live, one under /ed), taking a service on or off the shelf, saving it, marking
 * a service order finished, and paging paid orders.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.service1v1.model.Service1v1ListMyModel;
import com.torrerel.zcqapp.service1v1.model.Service1v1OrderInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * optService1v1, updateService1v1 and serverOrderFinish return the raw JsonElement body without
 * the Response type the other methods use, so their callers read the whole JSON themselves.
 * getServerOrder sends page and size as plain query integers; for example, page 1 and size 20 give
 * ?page=1&size=20.
 */
public interface LiveService1v1Api {

    /**
     * 某个老师的服务列表
     * 	liveAnchorId	否	String	老师id
     */
    @GET("/live/server/list")
    Observable<Response<List<Service1v1ListMyModel>>> getServiceList(@Query("liveAnchorId") String liveAnchorId);

    /**
     * 直播中心某个服务的购买
     */
    @POST("/live/server/buy")
    Observable<Response<Service1v1OrderInfo>> liveServiceBuy(@Body RequestBody requestBody);


    /**
     * 上下架 1v1
     */
    @POST("/ed/course/server/opt")
    Observable<JsonElement> optService1v1(@Body RequestBody requestBody);

    /**
     * 修改1对1
     */
    @POST("/ed/course/server/save")
    Observable<JsonElement> updateService1v1(@Body RequestBody requestBody);

    /**
     * 直播中心某个服务的完成状态
     */
    @FormUrlEncoded
    @POST("/ed/serverOrder/finish")
    Observable<JsonElement> serverOrderFinish(@Field("serverOrderId") String serverOrderId);

    /**
     * 老师关联的服务
     */
    @GET("/ed/course/server/listMy")
    Observable<Response<List<Service1v1ListMyModel>>> getServerListMy();

    /**
     * 老师关联的服务
     */
    @GET("/ed/course/server/list")
    Observable<Response<List<Service1v1ListMyModel>>> courseServerList(@Query("serverUserId") String serverUserId);

    /**
     * 已支付的服务订单列表
     */
    @GET("/ed/serverOrder/page/pay")
    Observable<Response<JsonElement>> getServerOrder(@Query("page") int page, @Query("size") int size);

    /**
     * 直播中心某个服务的购买
     */
    @POST("/ed/serverOrder/buy")
    Observable<Response<Service1v1OrderInfo>> liveCenterServiceBuy(@Body RequestBody requestBody);


}
