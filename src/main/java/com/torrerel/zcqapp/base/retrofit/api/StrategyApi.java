/*
 * Declares two Retrofit lookups, a strategy by group and popups by position, each parsed into
 * typed models inside the shared Response wrapper.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.other.model.PopupStrategy;
import com.torrerel.zcqapp.other.model.StrategyRM;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StrategyApi {

    /**
     * group is a String here, while the advert endpoints take an int group.
     */
    @GET("/sty/v1/strategy")
    Observable<Response<StrategyRM>> getStrategy(@Query("group") String group);

    /**
     * 获取弹窗信息
     *
     * @param position
     * @return
     */
    @GET("/sty/v1/tools/popups")
    Observable<Response<List<PopupStrategy>>> getPopups(@Query("position") String position);
}
