/*
 * Declares Retrofit endpoints for point tasks: fetching the task list and reporting a task as
 * finished by its integer id.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.integral.model.IntegralModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IntegralApi {
    @GET("/in/task/list")
    Observable<Response<IntegralModel>> getIntegralTaskList();

    @FormUrlEncoded
    @POST("/in/task/finish")
    Observable<Response<Object>> finishTask(@Field("taskId") int taskId);
}
