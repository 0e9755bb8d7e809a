/*
 * Declares Retrofit endpoints for messaging. They fetch IM user info for the current user, another
 * user or a registration ID, get the customer-service ID, send a welcome message, open
 * conversations and request a merchant's contact. They also filter sensitive words, run the
 * phone-number exchange requests, load system, help and interaction message lists, read message
 * counts, begin a chat and report pushes. Each returns an RxJava Observable of the shared Response
 * type. Most leave the payload as a JsonElement, while the phone exchange calls, the system and
 * interaction lists, the message count and beginChat map it to models.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.model.ExchangePhoneRM;
import com.torrerel.zcqapp.rongyun.model.InteractMessageRM;
import com.torrerel.zcqapp.rongyun.model.MessageRedRM;
import com.torrerel.zcqapp.rongyun.model.SystemMessageRM;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageApi {
    /**
     * 获取用户的融云信息
     */
    @GET("/im/v1/user")
    Observable<Response<JsonElement>> getMyRyUserInfo();

    /**
     * 获取别人的融云信息
     */
    @GET("/im/v1/user/{userId}")
    Observable<Response<JsonElement>> getRyUserInfo(@Path("userId") String userId);


    /**
     * 获取客服ID
     */
    @GET("/im/v1/user/customer")
    Observable<Response<JsonElement>> getServiceId();

    /**
     * 发送欢迎语
     */
    @GET("/im/v1/common/sendWelcome2C")
    Observable<Response<JsonElement>> sendWelcome2C(@Query("userIdB") String userIdB);

    /**
     * 根据融云注册ID获取用户信息
     */
    @GET("/im/v1/user/findByRegisterId/{ryRegisterId}")
    Observable<Response<JsonElement>> getRyUserInfoByRyId(@Path("ryRegisterId") String ryRegisterId);


    /**
     * 创建会话
     * @param friendId
     */
    @FormUrlEncoded
    @POST("/im/v1/sessions/")
    Observable<Response<JsonElement>> createConversation(@Field("friendId") String friendId);

    /**
     * 请求B端联系方式
     */
    @FormUrlEncoded
    @POST("/seekerResume/merchantContact")
    Observable<Response<JsonElement>> getBPhone(@Field("merchantUid") String merchantUid);

    /**
     * 过滤敏感词汇
     */
    @POST("/pla/v1/sensitive/filter")
    Observable<Response<JsonElement>> messageFilter(@Body RequestBody requestBody);

    /**
     * 申请获取发单用户电话号码
     *
     * @param merchantUid
     */
    @GET("/us/c2b/ph/ask/{merchantUid}/{type}")
    Observable<Response<ExchangePhoneRM>> startExchangePhone(@Path("merchantUid") String merchantUid, @Path("type") int applyType);

    /**
     * 查询是否有未完成的取手机号申请
     *
     * @param merchantUid
     */
    @GET("/us/c2b/ph/")
    Observable<Response<ExchangePhoneRM>> getExchangePhoneInfo(@Query("merchantUid") String merchantUid, @Query("type") int applyType);

    /**
     * 同意交换手机号码
     *
     * @param merchantUid
     */
    @GET("/us/c2b/ph/agree/{merchantUid}")
    Observable<Response<ExchangePhoneRM>> agreeExchangePhone(@Path("merchantUid") String merchantUid);

    /**
     * 系统消息
     */
    @GET("/pus/v1/noticeMessage/list/{cursor}")
    Observable<Response<List<SystemMessageRM>>> getSystemMessageList(@Path("cursor") int cursor);

    /**
     * 获取聊天求助列表
     */
    @GET("/us/v1/message/list")
    Observable<Response<JsonElement>> getChatHelpList(@Query("cursor") long cursor);

    /**
     * 获取聊天互动列表
     * @param page
     */
    @GET("/pla/v1/plazaInteractiveMessage")
    Observable<Response<List<InteractMessageRM>>> getInteractMessageList(@Query("page") int page);

    /**
     * 获取职位信息的请求
     * @param jobId
     */
    @GET("/nj/v1/jobs/imJob/{jobId}")
    Observable<Response<JsonElement>> getJobInfo(@Path("jobId") String jobId);

    /**
     * 获取消息入口的消息数量
     */
    @GET("/us/v3/message/count")
    Observable<Response<MessageRedRM>> getMessageCount();

    /**
     * 开始会话
     */
    @POST("/im/v1/user/beginChat")
    Observable<Response<RongyunAppContext.BeginChatInfo>> beginChat(@Body RequestBody requestBody);


    /**
     * 后台推送数据
     */
    @FormUrlEncoded
    @POST("/pus/v1/statistics/pushSave")
    Observable<Response<Object>> pushSave(@Field("message") String message,
                                          @Field("userId") String userId);
}
