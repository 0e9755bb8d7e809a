package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.newresume.model.ResumeEducationSM;
import com.torrerel.zcqapp.newresume.model.ResumeFamilySM;
import com.torrerel.zcqapp.newresume.model.ResumeVideoSM;
import com.torrerel.zcqapp.newresume.model.ResumeWorkSM;

import io.reactivex.q;

import java.util.List;
import java.util.Map;

import okhttp3.aa;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Create, read, update and delete endpoints for resume sections. The save endpoints post form
 * fields. The section update endpoints are PUT requests whose map goes into the URL query, so
 * those requests carry no body.
 */
public interface ResumeApi {
    /**
     * This uses the v2 path, unlike the v4 section endpoints below.
     */
    @POST("/us/v2/resume")
    q<Response<JsonElement>> saveResume(@Body okhttp3.aa jsonParams);

    @GET("/us/v4/resume/master")
    q<Response<ResumeDetailSM>> getResumeDetail();

    @GET("/us/v4/resume/workExp/{id}")
    q<Response<List<ResumeWorkSM>>> getResumeWorkExp(@Path("id") String id);

    @FormUrlEncoded
    @POST("/us/v4/resume/saveWorkExp")
    q<Response<JsonElement>> saveResumeWorkExp(@FieldMap Map<String, Object> params);

    /**
     * The params become query-string entries, not a PUT body. A null map value throws when the
     * call is built.
     */
    @PUT("/us/v4/resume/updateWorkExp/{id}")
    q<Response<JsonElement>> updateResumeWorkExp(@Path("id") String id, @QueryMap Map<String, Object> params);

    @DELETE("/us/v4/resume/workExp/{id}")
    q<Response<JsonElement>> deleteResumeWorkExp(@Path("id") String id);

    @GET("/us/v4/resume/eduInfo/{id}")
    q<Response<List<ResumeEducationSM>>> getResumeEduInfo(@Path("id") String id);

    @FormUrlEncoded
    @POST("/us/v4/resume/saveEduInfo")
    q<Response<JsonElement>> saveResumeEduInfo(@FieldMap Map<String, Object> params);

    @PUT("/us/v4/resume/updateEduInfo/{id}")
    q<Response<JsonElement>> updateResumeEduInfo(@Path("id") String id, @QueryMap Map<String, Object> params);

    @DELETE("/us/v4/resume/eduInfo/{id}")
    q<Response<JsonElement>> deleteResumeEduInfo(@Path("id") String id);

    @GET("/us/v4/resume/familyMbr/{id}")
    q<Response<List<ResumeFamilySM>>> getResumeFamilyMbr(@Path("id") String id);

    @FormUrlEncoded
    @POST("/us/v4/resume/saveFamilyMbr")
    q<Response<JsonElement>> saveResumeFamilyMbr(@FieldMap Map<String, Object> params);

    @PUT("/us/v4/resume/updateFamilyMbr/{id}")
    q<Response<JsonElement>> updateResumeFamilyMbr(@Path("id") String id, @QueryMap Map<String, Object> params);

    @DELETE("/us/v4/resume/familyMbr/{id}")
    q<Response<JsonElement>> deleteResumeFamilyMbr(@Path("id") String id);

    @GET("/us/v4/resume/video/{id}")
    q<Response<List<ResumeVideoSM>>> getResumeVideo(@Path("id") String id);

    /**
     * This is the only save that returns a typed model: the stored video.
     */
    @FormUrlEncoded
    @POST("/us/v4/resume/saveVideo")
    q<Response<ResumeVideoSM>> saveResumeVideo(@FieldMap Map<String, Object> params);

    @DELETE("/us/v4/resume/video/{id}")
    q<Response<JsonElement>> deleteResumeVideo(@Path("id") String id);


    /**
     * This is the v4 basic-info update, with a JSON body and an untyped Object result.
     * updateResume uses the v2 version of the same path pattern.
     */
    @PUT("/us/v4/resume/{id}")
    q<Response<Object>> saveResumeBasicInfo(@Path("id") String id, @Body okhttp3.aa jsonParams);

    @PUT("/us/v2/resume/{id}")
    q<Response<JsonElement>> updateResume(@Path("id") String id, @Body okhttp3.aa jsonParams);

    /**
     * There is no id in the path. The map alone carries the change and is sent as query
     * parameters.
     */
    @PUT("/us/v2/resume/updateName")
    q<Response<JsonElement>> updateName(@QueryMap Map<String, Object> params);

    @PUT("/us/v2/resume/updatePhone")
    q<Response<JsonElement>> updatePhone(@QueryMap Map<String, Object> params);

    @PUT("/us/v2/resume/jobIntention/{id}")
    q<Response<JsonElement>> updateResumeIntention(@Path("id") String id, @Body okhttp3.aa jsonParams);

    /**
     * 个人主页和企业组件
     *
     * @return
     */
    @GET("/nj/v1/personalFavorite/my")
    q<Response<JsonElement>> myPersonalFavorite();

    /**
     * A null mobile drops the query parameter instead of sending an empty value.
     */
    @GET("/us/v1/tools/validMobile")
    q<Response<JsonElement>> validMobile(@Query("mobile") String mobile);
}
