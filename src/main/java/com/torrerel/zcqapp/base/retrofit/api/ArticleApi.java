/*
 * Declares Retrofit endpoints for article and video content: detail, recommendation, video,
 * history, like, collection and special-topic lists, blacklisting, praise and record removal, the
 * home feed and view counts. Paged lists put the page number in a path segment; other reads use
 * query maps or single query values. Write calls take a prebuilt RequestBody, so the caller
 * chooses both the JSON and its media type.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.article.model.ArticleDetailRM;
import com.torrerel.zcqapp.article.model.ArticleListRM;
import com.torrerel.zcqapp.comment.model.CommentRecommend;
import com.torrerel.zcqapp.videos.model.FeedVideoModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ArticleApi {

    /**
     * 文章详情视频
     */
    @GET("/pla/v1/graphic/video/detail/{id}")
    Observable<Response<ArticleDetailRM>> getArticleDetailVideo(@Path("id") String id);

    /**
     * 推荐文章
     */
    @GET("/pla/v1/index/recommend/list")
    Observable<Response<List<ArticleListRM>>> getArticleRecommend(@QueryMap Map<String, Object> params);

    //文章视频
    @GET("/pla/v1/graphic/video/list")
    Observable<Response<List<ArticleListRM>>> getArticleVideo(@QueryMap Map<String, Object> params);

    //观看记录
    @GET("/pla/v1/graphic/show/record/list")
    Observable<Response<List<ArticleListRM>>> getArticleHistory(@QueryMap Map<String, Object> params);
    //点赞记录
    @GET("/pla/v1/article/praises/{page}")
    Observable<Response<List<ArticleListRM>>> getArticleLike(@Path("page") int page);
    //加入黑名单
    @POST("/pla/v1/userBlacklist/c/addNews")
    Observable<Response<Object>> userBlacklist(@Body RequestBody json);
    //根据apply获取文章推荐列表
    @GET("/pla/v3/article/recommendByUserApply")
    Observable<Response<List<CommentRecommend>>> recommendByUserApply(@Query("applyId") String applyId);

    /**
     * 删除指定文章的点赞信息
     */
    @POST("/pla/v1/article/del/praise")
    Observable<Response<Object>> deleteArticlePraise(@Body RequestBody json);

    /**
     * A POST whose RequestBody carries the entries to remove; despite the method name, it changes
     * server state.
     */
    @POST("/pla/v1/collection/col/del")
    Observable<Response<Object>> getArticleDeleteCollection(@Body RequestBody json);

    /**
     * The page number is written into the URL path; for example, page 2 requests
     * /pla/v1/collection/2/medias.
     */
    @GET("/pla/v1/collection/{page}/medias")
    Observable<Response<List<ArticleListRM>>> getArticleCollection(@Path("page") int page);

    /**
     * Returns each item as an untyped JsonObject, so callers read fields by name.
     */
    @GET("/us/v2/advertGroup/specialTopics/{page}")
    Observable<Response<List<JsonObject>>> getArticleSpecial(@Path("page") int page);

    @GET("/us/v2/advertGroup/countries")
    Observable<Response<List<JsonObject>>> getArticleCountries();

    @HTTP(method = "DELETE", path = "/pla/v1/graphic/record/del", hasBody = true)
    Observable<Response<Object>> deleteArticleRecord(@Body RequestBody json);


    /**
     * The query key is spelled isFist, so the isFirst argument is sent under that key; changing
     * the key changes what the server receives.
     */
    @GET("/pla/v1/home/list")
    Observable<Response<List<FeedVideoModel>>> getFeedVideos(@Query("isFist") int isFirst);

    /**
     * Here type is sent as an int, while getViewCount passes its type as a String; both reach the
     * server as plain query text.
     */
    @GET("/pla/v1/home/get")
    Observable<Response<FeedVideoModel>> getFeedVideoDetails(@Query("id") String videoId, @Query("type") int type);

    @GET("/pla/v1/graphic/getViewCount")
    Observable<Response<JsonElement>> getViewCount(@Query("id") String id, @Query("type") String type);
}
