/*
 * Declares Retrofit endpoints for job posts: details, publisher, similar and recommended jobs,
 * location and hot-word lookups, sign-up, search, adverts, cases, favourites and contact. Each
 * method returns an RxJava Observable, so no request is sent until a caller subscribes, and each
 * subscription sends its own request. Most replies come back inside the shared Response wrapper,
 * either mapped to a typed model or left as a raw JsonElement for the caller to parse. getJobImage
 * is the exception: it yields an unwrapped body.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.article.model.AdvertGroupRM;
import com.torrerel.zcqapp.main.model2.PostInfoModel;
import com.torrerel.zcqapp.manage.model.CategoryModel;
import com.torrerel.zcqapp.postmanage.model.AllStateModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.resume.model.CityModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation from these annotations at runtime, so editing a path string
 * or a parameter annotation changes the request on the wire without any compile-time check against
 * the server.
 */
public interface PostApi {

    /**
     * Same URL as getJobDetail, but this variant leaves the payload as an untyped JsonElement,
     * while getJobDetail has the converter map it into PostInfoModel. The jobId is URL-encoded
     * into the path, and a null jobId makes Retrofit throw instead of sending.
     */
    @GET("/nj/v4/jobs/{jobId}")
    Observable<Response<JsonElement>> getPostInfo(@Path("jobId") String jobId);

    @GET("/nj/v4/jobs/{jobId}")
    Observable<Response<PostInfoModel>> getJobDetail(@Path("jobId") String jobId);

    /**
     * Unlike the lookups by job id, the apply id is sent as a query parameter: applyId=42 gives
     * /ap/v8/apply/job/details?applyId=42.
     */
    @GET("/ap/v8/apply/job/details")
    Observable<Response<JsonElement>> getOldPostInfo(@Query("applyId") String applyId);

    @GET("/nj/v1/jobPublisher/{jobId}")
    Observable<Response<JsonElement>> getjobPublisher(@Path("jobId") String jobId);

    @GET("/nj/v1/jobs/{jobId}/similarJobs")
    Observable<Response<JsonElement>> getSimilarJobs(@Path("jobId") String jobId);

    /**
     * Each map entry becomes a query parameter built from the value's string form, and Retrofit
     * rejects a null key or value in the map with an exception.
     */
    @GET("/nj/v3/jobs/recommend")
    Observable<Response<List<PostListModel>>> getPostRecommends(@QueryMap Map<String, Object> params);

    @GET("/nj/v1/tool/pinyinCountry")
    Observable<Response<List<CityModel>>> getCountrys();

    @GET("/nj/v1/tool/hotCountry")
    Observable<Response<List<AllStateModel>>> getHotCountrys();

    @GET("/nj/v1/tool/pinyinProvince")
    Observable<Response<List<CityModel>>> getProvinces();

    /**
     * Returns a raw JsonElement, while the country and province lookups return typed lists, so
     * callers parse the city data themselves.
     */
    @GET("/nj/v1/tool/pinyinCity")
    Observable<Response<JsonElement>> getCities();

    /**
     * The int is sent as decimal text, so 3 becomes businessLineId=3.
     */
    @GET("/nj/v1/tool/hotWords")
    Observable<Response<List<String>>> getHotWords(@Query("businessLineId") int businessLineId);

    @GET("/nj/v1/jobSeries/businessLine")
    Observable<Response<JsonElement>> businessLine();

    /**
     * This path has no leading slash, so it resolves under the base URL's path, while the
     * slash-led paths here resolve from the host root. The raw ResponseBody is not wrapped, and
     * whoever consumes it must close it.
     */
    @GET("nj/v1/jobs/getJobImage")
    Observable<okhttp3.ResponseBody> getJobImage(@Query("jobId") String jobId);

    /**
     * 报名
     *
     * @param map
     * @return
     */
    @POST("/ap/v6/apply/signUp")
    @FormUrlEncoded
    Observable<Response<JsonElement>> applySignUp(@FieldMap Map<String, Object> map);

    /**
     * 招聘搜索
     *
     * @param params
     * @return
     */
    @GET("/nj/v2/jobs/search")
    Observable<Response<List<PostListModel>>> searchJobs(@QueryMap Map<String, Object> params);

    /**
     * 获取所有广告
     *
     * @param group
     * @return
     */
    @GET("/us/v2/advertGroup/list")
    Observable<Response<JsonObject>> getAdverts(@Query("group") int group);

    /**
     * 获取所有广告(新，转换回应格式)
     *
     * @param group
     * @return
     */
    @GET("/us/v2/advertGroup/list")
    Observable<Response<List<AdvertGroupRM>>> getAdvertGroup(@Query("group") int group);

    /**
     * 获取所有广告(新，转换回应格式)
     *
     * @param group
     * @return
     */
    @GET("/us/v2/advertGroup/list")
    Observable<Response<List<AdvertGroupRM>>> getAdvertGroup(@Query("group") int group, @Query("siteType") int siteType);

    /**
     * 获取案列
     *
     * @param jobId
     * @return
     */
    @GET("/ap/v1/cases/position/{jobId}")
    Observable<Response<JsonElement>> getJobCases(@Path("jobId") String jobId);

    /**
     * 招聘职位分类标签
     */
    @GET("/us/v1/tools/jobCategory")
    Observable<Response<List<CategoryModel>>> jobCategory();

    /**
     * 获取store数据
     *
     * @return
     */
    @GET("/im/v1/contact")
    Observable<Response<Object>> getStatistics(@QueryMap Map<String, Object> map);

    /**
     * 一勺拿取工作
     * 恢复推荐的工作
     *
     * @return
     */
    @GET("/nj/act/jobs/v2/recommendJob")
    Observable<Response<List<PostListModel>>> getRecommendJobs();

    /**
     * 招聘收藏工作
     */
    @GET("/seekerJob/createParticipateJob")
    Observable<Response<JsonElement>> jobCollection(@QueryMap Map<String, Object> params);

    /**
     * 招聘取消收藏
     */
    @GET("/seekerJob/cancelParticipateJob")
    Observable<Response<JsonElement>> jobUnCollection(@QueryMap Map<String, Object> params);

    /**
     * 招聘立即沟通
     */
    @GET("/seekerJob/jobContact")
    Observable<Response<JsonElement>> jobContact(@QueryMap Map<String, Object> params);

    /**
     *
     *工作想了解
     * @return
     */
    @POST("/nj/v7/jobs/saveJobWantToKnow")
    Observable<Response<JsonElement>> saveJobWantToKnow(@Body okhttp3.RequestBody jsonParams);

}
