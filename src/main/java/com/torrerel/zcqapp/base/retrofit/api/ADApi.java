/*
 * Retrofit endpoint that fetches advert entries by unit code and keyword, returned as an RxJava
 * Observable of a list inside the shared Response envelope.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.ad.model.AdvertInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ADApi {
    /**
     * 广告信息
     *
     */
    @GET("/advert/advert/findAdvertInfo")
    Observable<Response<List<AdvertInfo>>> findAdvertInfo(@Query("unitCode") String unitCode, @Query("keyword") String keyword);
}
