/*
 * Declares Retrofit endpoints for article comments and reactions: posting, listing, expanding and
 * deleting comments, fetching share links, praising and collecting articles and undoing both, and
 * reporting comments. Writes go as POST with a caller-built RequestBody. Where an article id is
 * part of the path, as in articlePraise and articleCollection, it travels in the URL while the
 * body carries the rest. The undo calls take only a body. Both the top-level and the more-comments
 * queries return CommonBean of RecordsBean.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonObject;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.comment.model.CommentArticleBean;
import com.torrerel.zcqapp.comment.model.CommentReportID;
import com.torrerel.zcqapp.comment.model.CommonBean;
import com.torrerel.zcqapp.comment.model.RecordsBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Each method returns an RxJava Observable, so no request is sent until something subscribes to
 * it.
 */
public interface CommentApi {
    /**
     * 文章评论
     *
     * @param body
     * @return
     */

    @POST("/pla/plazaComment/create")
    Observable<Response<RecordsBean>> articleComment(@Body RequestBody body);

    /**
     * 获取指定文章的评论列表
     *
     * @param params
     * @return
     */
    @GET("/pla/plazaComment/findTopComment")
    Observable<Response<CommonBean<RecordsBean>>> getCommentList(@QueryMap Map<String, Object> params);

    /**
     * 获取文章可分享的链接
     *
     * @param params
     * @return
     */
    @GET("/pla/v1/graphic/share/{id}")
    Observable<Response<JsonObject>> getShareUrl(@Path("id") String id, @QueryMap Map<String, Object> params);

    /**
     * 文章点赞
     *
     * @param body
     * @return
     */
    @POST("/pla/v2/article/praise/{id}")
    Observable<Response<Object>> articlePraise(@Path("id") String id, @Body RequestBody body);

    /**
     * 删除指定文章的点赞信息
     *
     * @param body
     * @return
     */
    @POST("/pla/v2/article/praise/cancle/single")
    Observable<Response<Object>> articleUnPraise(@Body RequestBody body);

    /**
     * The id fills the {id} segment; for example, id 42 requests /pla/v3/article/42.
     */
    @GET("/pla/v3/article/{id}")
    Observable<Response<CommentArticleBean>> getCommentArticle(@Path("id") String id);

    /**
     * 收藏指定文章
     *
     * @param body
     * @return
     */
    @POST("/pla/v1/collection/{articleId}")
    Observable<Response<Object>> articleCollection(@Path("articleId") String id, @Body RequestBody body);

    /**
     * 取消收藏指定文章
     *
     * @param body
     * @return
     */
    @POST("/pla/v1/collection/col/single")
    Observable<Response<Object>> articleUnCollection(@Body RequestBody body);

    /**
     * 获取文章的举报ID
     *
     * @return
     */
    @GET("/pla/v2/commentReport/dic/0")
    Observable<Response<CommentReportID>> getCommentReportID();


    /**
     * 举报评论
     *
     * @param body
     * @return
     */
    @POST("/pla/v2/commentReport")
    Observable<Response<Object>> commentReport(@Body RequestBody body);

    /**
     * 文章评论删除
     *
     * @param body
     * @return
     */
    @POST("/pla/plazaComment/del")
    Observable<Response<Object>> articleCommentDelete(@Body RequestBody body);

    /**
     * 获取更多评论
     *
     * @param params
     * @return
     */
    @GET("/pla/plazaComment/details")
    Observable<Response<CommonBean<RecordsBean>>> getCommentMoreList(@QueryMap Map<String, Object> params);

}
