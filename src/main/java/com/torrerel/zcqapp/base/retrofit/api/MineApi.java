package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.mine.model.CommentModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 我的页面的Mine服务接口
 */

public interface MineApi {

    /*
    * 我的评论列表
    * */
    @GET("/pla/plazaComment/myComment")
    Observable<Response<List<CommentModel>>> getCommentData(@Query("cursor") int cursor);

    /*
    * 我的回复列表
    * */
    @GET("/pla/v2/article/praises/comment")
    Observable<Response<List<CommentModel>>> getPraiseCommentData(@Query("cursor") int cursor);

    /*
     * 我的岗位收藏列表
     * */
    @GET("/nj/v1/jobs/myCollectJob")
    Observable<Response<JsonObject>> getCollectPostData(@Query("page") int pager);

    /*
     * 我的岗位历史记录列表
     * */
    @GET("/nj/v5/jobs/view/browse/list")
    Observable<Response<List<PostListModel>>> getHistoryData(@Query("page") int pager);

    /**
     * 我的岗位历史记录列表删除
     *
     * @param map
     */
    @HTTP(method = "DELETE", path = "/nj/v5/jobs/view/browse/del", hasBody = true)
    Observable<Response<Object>> getDeletePostHistoryData(@Body RequestBody map);


    /**
     * 我的岗位收藏删除
     *
     * @param map
     */
    @POST("/nj//v1/jobs/myCollectJobDel")
    Observable<Response<Object>> getDeleteCollectPostData(@Body RequestBody map);

    /**
     * 我的评论删除
     *
     * @param map
     */
    @POST("/pla/v1/article/del/praise")
    Observable<Response<Object>> getDeletePraiseComment(@Body RequestBody map);

    /**
     * 我的回复删除
     *
     * @param map
     */
    @POST("/pla/v2/articleComment/del")
    Observable<Response<Object>> getDeleteCommentData(@Body RequestBody map);

    /**
     * 首页访问记录
     * @param token
     */
    @PUT("/us/v1/user/visits/index")
    @FormUrlEncoded
    Observable<Response<Object>> indexVisits(@Field("token") String token);

    /**
     * 身份证号与姓名认证
     */
    @GET("/us/v3/tools/verificationIdAndName")
    Observable<Response<JsonElement>> verificationIdAndName(@Query("id") String idCard,@Query("name") String name);
}
