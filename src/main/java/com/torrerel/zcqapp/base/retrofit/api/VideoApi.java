/*
 * Declares Retrofit endpoints for personal short videos: upload, edit, detail, delete, putting a
 * video on status, the tag list and two paged anchor listings. Only the detail call gets a typed
 * PostVideoRM, and the rest return a raw JsonElement in the shared Response wrapper. Single-video
 * actions send videoId as one form field, upload and edit send a whole form map, and the listings
 * put their map into the query string.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.addvideo.model.PostVideoRM;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The upload, edit and detail paths have no leading slash, so they resolve under the base URL's
 * path. The others start with a slash and resolve from the host root, which gives a different URL
 * only when the base URL has a path.
 */
public interface VideoApi {

    /**
     * 个人视频集合
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("pla/v1/graphic/uploadPersonalVideo")
    Observable<Response<JsonElement>> uploadPersonalVideo(@FieldMap Map<String, Object> map);

    /**
     * 个人修改视频
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("pla/v1/graphic/editPersonalVideo")
    Observable<Response<JsonElement>> editPersonalVideo(@FieldMap Map<String, Object> map);

    /**
     * 视频详情
     * @param id
     * @return
     */
    @GET("pla/v1/graphic/video/detail/{id}")
    Observable<Response<PostVideoRM>> getVideoByIdVideo(@Path("id") String id);

    /**
     * 小视频删除
     * @param videoId
     * @return
     */
    @FormUrlEncoded
    @POST("/pla/v1/graphic/delSmallVideo")
    Observable<Response<JsonElement>> delSmallVideo(@Field("videoId") String videoId);

    /**
     * 视频上架
     * @param videoId
     * @return
     */
    @FormUrlEncoded
    @POST("/pla/v1/graphic/updateSmallVideoOnStatus")
    Observable<Response<JsonElement>> updateSmallVideoOnStatus(@Field("videoId") String videoId);

    /**
     *获取标签列表
     * @return
     */
    @GET("/pla/v1/graphic/listTag")
    Observable<Response<JsonElement>> listVideoTag();

    /**
     * 运营上传得数据接口
     * @param map
     * @return
     */
    @GET("/live/anchor/pageSmallVideo")
    Observable<Response<JsonElement>> liveAnchorVideo(@QueryMap Map<String, Object> map);

    /**
     * 运营上传得管理中心展示数据接口
     * @param map
     * @return
     */
    @GET("/live/anchor/pageSmallVideoOwn")
    Observable<Response<JsonElement>> liveCenterManageVideoOwn(@QueryMap Map<String, Object> map);

}
