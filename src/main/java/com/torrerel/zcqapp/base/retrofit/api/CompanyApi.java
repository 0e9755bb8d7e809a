/*
 * Declares Retrofit endpoints for a company page: its detail record, plus life posts, hot jobs and
 * success cases, which come back as raw JSON from caller-supplied query maps.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.users.model.NewComPanyModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CompanyApi {
    /**
     * The companyId argument is sent under the query key userId.
     */
    @GET("/us/v1/company/detail")
    Observable<Response<NewComPanyModel>> getCompanyDetail(@Query("userId") String companyId);

    @GET("/us/v1/life/list")
    Observable<Response<JsonElement>> getCompanyLife(@QueryMap Map<String, Object> params);

    @GET("/nj/v1/jobs/findHotJobByUserId")
    Observable<Response<JsonElement>> getCompanyHotJob(@QueryMap Map<String, Object> params);

    @GET("/ap/v1/successCase/querySuccessCaseList")
    Observable<Response<JsonElement>> getCompanyCases(@QueryMap Map<String, Object> params);
}
