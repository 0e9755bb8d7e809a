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

import io.reactivex.q;

import java.util.List;
import java.util.Map;

import okhttp3.aa;
import okhttp3.ac;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Endpoints for job posts, location lists, hot words and adverts. Paths that start with "/"
 * resolve from the host root and ignore any path in the base URL. A path without the slash is
 * appended to the base URL path.
 */
public interface PostApi {

    /**
     * Same URL as getJobDetail. This one keeps the body as untyped JSON, while getJobDetail maps
     * it to PostInfoModel, so a change in the server reply affects both. A null jobId throws when
     * the call is built.
     */
    @GET("/nj/v4/jobs/{jobId}")
    q<Response<JsonElement>> getPostInfo(@Path("jobId") String jobId);

    @GET("/nj/v4/jobs/{jobId}")
    q<Response<PostInfoModel>> getJobDetail(@Path("jobId") String jobId);

    /**
     * Keyed by applyId, not by a job id.
     */
    @GET("/ap/v8/apply/job/details")
    q<Response<JsonElement>> getOldPostInfo(@Query("applyId") String applyId);

    @GET("/nj/v1/jobPublisher/{jobId}")
    q<Response<JsonElement>> getjobPublisher(@Path("jobId") String jobId);

    @GET("/nj/v1/jobs/{jobId}/similarJobs")
    q<Response<JsonElement>> getSimilarJobs(@Path("jobId") String jobId);

    /**
     * The map is turned into query parameters. A null map, key or value throws at call time, so
     * leave absent filters out instead of putting null.
     */
    @GET("/nj/v3/jobs/recommend")
    q<Response<List<PostListModel>>> getPostRecommends(@QueryMap Map<String, Object> params);

    @GET("/nj/v1/tool/pinyinCountry")
    q<Response<List<CityModel>>> getCountrys();

    @GET("/nj/v1/tool/hotCountry")
    q<Response<List<AllStateModel>>> getHotCountrys();

    @GET("/nj/v1/tool/pinyinProvince")
    q<Response<List<CityModel>>> getProvinces();

    @GET("/nj/v1/tool/pinyinCity")
    q<Response<JsonElement>> getCities();

    /**
     * The int is sent as businessLineId even though the parameter is named page.
     */
    @GET("/nj/v1/tool/hotWords")
    q<Response<List<String>>> getHotWords(@Query("businessLineId") int page);

    @GET("/nj/v1/jobSeries/businessLine")
    q<Response<JsonElement>> businessLine();

    /**
     * No leading slash, so this path resolves relative to the base URL path, unlike the other
     * endpoints here. The result is not wrapped in Response.
     */
    @GET("nj/v1/jobs/getJobImage")
    q<okhttp3.ac> getJobImage(@Query("jobId") String jobId);

    /**
     * 报名
     *
     * @param map
     * @return
     */
    @POST("/ap/v6/apply/signUp")
    @FormUrlEncoded
    q<Response<JsonElement>> applySignUp(@FieldMap Map<String, Object> map);

    /**
     * 招聘搜索
     *
     * @param params
     * @return
     */
    @GET("/nj/v2/jobs/search")
    q<Response<List<PostListModel>>> searchJobs(@QueryMap Map<String, Object> params);

    /**
     * 获取所有广告
     *
     * @param group
     * @return
     */
    @GET("/us/v2/advertGroup/list")
    q<Response<JsonObject>> getAdverts(@Query("group") int group);

    /**
     * 获取所有广告(新，转换回应格式)
     *
     * @param group
     * @return
     */
    @GET("/us/v2/advertGroup/list")
    q<Response<List<AdvertGroupRM>>> getAdvertGroup(@Query("group") int group);

    /**
     * 获取所有广告(新，转换回应格式)
     *
     * @param group
     * @return
     */
    @GET("/us/v2/advertGroup/list")
    q<Response<List<AdvertGroupRM>>> getAdvertGroup(@Query("group") int group, @Query("siteType") int siteType);

    /**
     * 获取案列
     *
     * @param jobId
     * @return
     */
    @GET("/ap/v1/cases/position/{jobId}")
    q<Response<JsonElement>> getJobCases(@Path("jobId") String jobId);

    /**
     * 招聘职位分类标签
     */
    @GET("/us/v1/tools/jobCategory")
    q<Response<List<CategoryModel>>> jobCategory();

    /**
     * 获取store数据
     *
     * @return
     */
    @GET("/im/v1/contact")
    q<Response<Object>> getStatistics(@QueryMap Map<String, Object> map);

    /**
     * 一勺拿取工作
     * 恢复推荐的工作
     *
     * @return
     */
    @GET("/nj/act/jobs/v2/recommendJob")
    q<Response<List<PostListModel>>> getRecommendJobs();

    /**
     * 招聘收藏工作
     */
    @GET("/seekerJob/createParticipateJob")
    q<Response<JsonElement>> jobCollection(@QueryMap Map<String, Object> params);

    /**
     * 招聘取消收藏
     */
    @GET("/seekerJob/cancelParticipateJob")
    q<Response<JsonElement>> jobUnCollection(@QueryMap Map<String, Object> params);

    /**
     * 招聘立即沟通
     */
    @GET("/seekerJob/jobContact")
    q<Response<JsonElement>> jobContact(@QueryMap Map<String, Object> params);

    /**
     *
     *工作想了解
     * @return
     */
    @POST("/nj/v7/jobs/saveJobWantToKnow")
    q<Response<JsonElement>> saveJobWantToKnow(@Body okhttp3.aa jsonParams);

}
