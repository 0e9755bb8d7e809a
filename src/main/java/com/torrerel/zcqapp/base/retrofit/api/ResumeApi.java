/*
 * Declares Retrofit endpoints for the master resume and its work, education, family-member and
 * video sections, plus updates to name, phone and job intention and a mobile check. Each section
 * follows one pattern: a GET by id returning a typed list, a form-encoded POST to add, a PUT by id
 * to change (video has none) and a DELETE by id to remove. Request data goes out in three shapes
 * (form fields, query maps or a prebuilt RequestBody), so a caller must build the shape its method
 * declares.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.newresume.model.ResumeEducationSM;
import com.torrerel.zcqapp.newresume.model.ResumeFamilySM;
import com.torrerel.zcqapp.newresume.model.ResumeVideoSM;
import com.torrerel.zcqapp.newresume.model.ResumeWorkSM;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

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

public interface ResumeApi {
    /**
     * Creates the resume through the v2 path, while the section endpoints below sit under v4.
     */
    @POST("/us/v2/resume")
    Observable<Response<JsonElement>> saveResume(@Body okhttp3.RequestBody jsonParams);

    @GET("/us/v4/resume/master")
    Observable<Response<ResumeDetailSM>> getResumeDetail();

    @GET("/us/v4/resume/workExp/{id}")
    Observable<Response<List<ResumeWorkSM>>> getResumeWorkExp(@Path("id") String id);

    @FormUrlEncoded
    @POST("/us/v4/resume/saveWorkExp")
    Observable<Response<JsonElement>> saveResumeWorkExp(@FieldMap Map<String, Object> params);

    /**
     * This update, like the education and family-member updates, sends its fields as query
     * parameters. With no body declared, Retrofit sends an empty one, so the server can read
     * values only from the URL.
     */
    @PUT("/us/v4/resume/updateWorkExp/{id}")
    Observable<Response<JsonElement>> updateResumeWorkExp(@Path("id") String id, @QueryMap Map<String, Object> params);

    /**
     * A DELETE that carries only the id in the path and has no body.
     */
    @DELETE("/us/v4/resume/workExp/{id}")
    Observable<Response<JsonElement>> deleteResumeWorkExp(@Path("id") String id);

    @GET("/us/v4/resume/eduInfo/{id}")
    Observable<Response<List<ResumeEducationSM>>> getResumeEduInfo(@Path("id") String id);

    @FormUrlEncoded
    @POST("/us/v4/resume/saveEduInfo")
    Observable<Response<JsonElement>> saveResumeEduInfo(@FieldMap Map<String, Object> params);

    @PUT("/us/v4/resume/updateEduInfo/{id}")
    Observable<Response<JsonElement>> updateResumeEduInfo(@Path("id") String id, @QueryMap Map<String, Object> params);

    @DELETE("/us/v4/resume/eduInfo/{id}")
    Observable<Response<JsonElement>> deleteResumeEduInfo(@Path("id") String id);

    @GET("/us/v4/resume/familyMbr/{id}")
    Observable<Response<List<ResumeFamilySM>>> getResumeFamilyMbr(@Path("id") String id);

    @FormUrlEncoded
    @POST("/us/v4/resume/saveFamilyMbr")
    Observable<Response<JsonElement>> saveResumeFamilyMbr(@FieldMap Map<String, Object> params);

    @PUT("/us/v4/resume/updateFamilyMbr/{id}")
    Observable<Response<JsonElement>> updateResumeFamilyMbr(@Path("id") String id, @QueryMap Map<String, Object> params);

    @DELETE("/us/v4/resume/familyMbr/{id}")
    Observable<Response<JsonElement>> deleteResumeFamilyMbr(@Path("id") String id);

    @GET("/us/v4/resume/video/{id}")
    Observable<Response<List<ResumeVideoSM>>> getResumeVideo(@Path("id") String id);

    /**
     * The other saves leave the reply as a raw JsonElement, but this one has the converter build a
     * ResumeVideoSM from it.
     */
    @FormUrlEncoded
    @POST("/us/v4/resume/saveVideo")
    Observable<Response<ResumeVideoSM>> saveResumeVideo(@FieldMap Map<String, Object> params);

    @DELETE("/us/v4/resume/video/{id}")
    Observable<Response<JsonElement>> deleteResumeVideo(@Path("id") String id);


    /**
     * Same shape as updateResume but under v4, with the reply kept as a plain Object inside the
     * wrapper.
     */
    @PUT("/us/v4/resume/{id}")
    Observable<Response<Object>> saveResumeBasicInfo(@Path("id") String id, @Body okhttp3.RequestBody jsonParams);

    @PUT("/us/v2/resume/{id}")
    Observable<Response<JsonElement>> updateResume(@Path("id") String id, @Body okhttp3.RequestBody jsonParams);

    /**
     * updateName and updatePhone have no id segment, so all their values travel in the query
     * string.
     */
    @PUT("/us/v2/resume/updateName")
    Observable<Response<JsonElement>> updateName(@QueryMap Map<String, Object> params);

    @PUT("/us/v2/resume/updatePhone")
    Observable<Response<JsonElement>> updatePhone(@QueryMap Map<String, Object> params);

    @PUT("/us/v2/resume/jobIntention/{id}")
    Observable<Response<JsonElement>> updateResumeIntention(@Path("id") String id, @Body okhttp3.RequestBody jsonParams);

    /**
     * 个人主页和企业组件
     *
     * @return
     */
    @GET("/nj/v1/personalFavorite/my")
    Observable<Response<JsonElement>> myPersonalFavorite();

    /**
     * The mobile number is URL-encoded into the query string.
     */
    @GET("/us/v1/tools/validMobile")
    Observable<Response<JsonElement>> validMobile(@Query("mobile") String mobile);
}
