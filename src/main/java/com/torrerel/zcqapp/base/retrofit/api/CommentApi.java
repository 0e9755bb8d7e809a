package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonObject;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.comment.model.CommentArticleBean;
import com.torrerel.zcqapp.comment.model.CommentReportID;
import com.torrerel.zcqapp.comment.model.CommonBean;
import com.torrerel.zcqapp.comment.model.RecordsBean;

import io.reactivex.q;

import java.util.Map;

import okhttp3.aa;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface CommentApi {
    /**
     * 文章评论
     *
     * @param body
     * @return
     */

    @POST("/pla/plazaComment/create")
    q<Response<RecordsBean>> articleComment(@Body aa body);

    /**
     * 获取指定文章的评论列表
     *
     * @param params
     * @return
     */
    @GET("/pla/plazaComment/findTopComment")
    q<Response<CommonBean<RecordsBean>>> getCommentList(@QueryMap Map<String, Object> params);

    /**
     * 获取文章可分享的链接
     *
     * @param params
     * @return
     */
    @GET("/pla/v1/graphic/share/{id}")
    q<Response<JsonObject>> getShareUrl(@Path("id") String id, @QueryMap Map<String, Object> params);

    /**
     * 文章点赞
     *
     * @param body
     * @return
     */
    @POST("/pla/v2/article/praise/{id}")
    q<Response<Object>> articlePraise(@Path("id") String id, @Body aa body);

    /**
     * 删除指定文章的点赞信息
     *
     * @param body
     * @return
     */
    @POST("/pla/v2/article/praise/cancle/single")
    q<Response<Object>> articleUnPraise(@Body aa body);

    /**
     * Uses the v3 article route, while praise uses v2 and collection v1. Each version is a
     * separate server route.
     */
    @GET("/pla/v3/article/{id}")
    q<Response<CommentArticleBean>> getCommentArticle(@Path("id") String id);

    /**
     * 收藏指定文章
     *
     * @param body
     * @return
     */
    @POST("/pla/v1/collection/{articleId}")
    q<Response<Object>> articleCollection(@Path("articleId") String id, @Body aa body);

    /**
     * 取消收藏指定文章
     *
     * @param body
     * @return
     */
    @POST("/pla/v1/collection/col/single")
    q<Response<Object>> articleUnCollection(@Body aa body);

    /**
     * 获取文章的举报ID
     *
     * @return
     */
    @GET("/pla/v2/commentReport/dic/0")
    q<Response<CommentReportID>> getCommentReportID();


    /**
     * 举报评论
     *
     * @param body
     * @return
     */
    @POST("/pla/v2/commentReport")
    q<Response<Object>> commentReport(@Body aa body);

    /**
     * 文章评论删除
     *
     * @param body
     * @return
     */
    @POST("/pla/plazaComment/del")
    q<Response<Object>> articleCommentDelete(@Body aa body);

    /**
     * 获取更多评论
     *
     * @param params
     * @return
     */
    @GET("/pla/plazaComment/details")
    q<Response<CommonBean<RecordsBean>>> getCommentMoreList(@QueryMap Map<String, Object> params);

}
