/*
 * Declares Retrofit endpoints for app-wide features: hot patch lookup, guide configuration,
 * dispatch info and company change, feedback and complaints, push-switch settings, version update,
 * ID card recognition, announcements and popups, per-site config, device submission and share-type
 * lookup. Nearly every method returns an Observable of the shared Response type, but
 * getOperateConstant returns the raw JsonElement.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.sendorders.model.DispatchModel;
import com.torrerel.zcqapp.users.model.ConfigBySiteModel;
import com.torrerel.zcqapp.users.model.UserCardModel;
import com.torrerel.zcqapp.users.model.WelcomeNoticeModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * getQueryAndLoadNewPatch and getOperateConstant use absolute URLs, which Retrofit calls directly
 * instead of resolving them against the base URL. The Cache-Control header on getOperateConstant
 * tells caches to revalidate rather than serve a stored copy.
 */
public interface OtherApi {

    /**
     * 热修复接口
     */
    @GET("https://mis.backend.example/tool/v1/hot/update/c/ali")
    Observable<Response<JsonElement>> getQueryAndLoadNewPatch();

    /**
     * 引导配置
     */
    @GET("http://conf.backend.example/Android/android_guide_conf.json")
    @Headers("Cache-Control:no-cache,max-age=0")
    Observable<JsonElement> getOperateConstant();

    /**
     * 派单信息
     */
    @GET("/us/v1/dispatch/info")
    Observable<Response<DispatchModel>> getDispatch();

    /**
     * 更换公司
     */
    @POST("/us/v1/dispatch/replaceCompany")
    Observable<Response<Object>> getReplaceCompany(@Body RequestBody requestBody);


    /**
     * 反馈意见
     */
    @POST("/us/v2/feedback/add")
    Observable<Response<JsonElement>> feedBack(@Body RequestBody requestBody);

    /**
     * 开关
     */
    @GET("/pus/v1/msgPushSwitch/getSwitch")
    Observable<Response<JsonElement>> getWechatNotificationStatus();

    /**
     * Retrofit writes the int and the boolean with toString, so type 2 and switchStatus false send
     * ?type=2&switchStatus=false. This call shares the msgPushSwitch prefix with
     * getWechatNotificationStatus above.
     */
    @PUT("/pus/v1/msgPushSwitch/changeSwitch")
    Observable<Response<JsonElement>> setWechatNotificationStatus(@Query(value = "type") int type, @Query("switchStatus") boolean switchStatus);

    /**
     * 投诉
     */
    @POST("/us/v1/userComplaint/add")
    Observable<Response<JsonElement>> userComplaint(@Body RequestBody requestBody);

    /**
     * 版本更新
     */
    @GET("/us/v1/tools/update")
    Observable<Response<JsonElement>> versionUpdate();

    /**
     * 身份证识别
     * @param requestBody
     */
    @POST("/us/v3/tools/ocrIdCardFile")
    Observable<Response<UserCardModel>> uploadIdCard(@Body RequestBody requestBody);

    /**
     * 公告弹窗
     */
    @GET("/sty/v1/tools/popups/announcement")
    Observable<Response<List<WelcomeNoticeModel>>> getAnnouncement();


    /**
     * 根据不同的地区获取配置
     */
    @GET("/us/common/appConfig/getConfigBySite")
    Observable<Response<List<ConfigBySiteModel>>> getConfigBySite(@Query( "site" ) int site);

    /**
     * Sends the caller-built RequestBody as the whole PUT body. Retrofit keeps the trailing slash
     * in the requested path.
     */
    @PUT("/pus/v1/device/")
    Observable<Response<JsonElement>> submitDevice(@Body RequestBody task);

    /**
     * 获取分享类型
     * 1: 分享发单类型，2: 发单详情类型，3: 兼职新人类型，4: 兼职类 ,5:直播类
     *   Integer jobType	YWFmZQ==	int !!!不能为空!!!
     *   Long userId 	YWFmZQ==	long !!!不能为空!!!
     *   Integer objectId 	YWFmZQ==	int
     *   String spotId 	YWFmZQ==	String
     *   String price 	YWFmZQ==	String
     *   String anchorId 	YWFmZQ==	String
     */
    @POST("/sty/share/mini/pro")
    Observable<Response<JsonElement>> getWxShareType(@Body RequestBody task);

    /**
     * 开机弹窗接口
     */
    @GET("/us/v1/tools/popups")
    Observable<Response<JsonElement>> getPopups();
}
