/*
 * Declares the Retrofit endpoints the app uses for live streaming: listing and entering live
 * rooms, creating, starting and ending broadcasts, following anchors, red packets, gifts, posted
 * asks and their linked job lists, banners, muting users and teaser subscriptions. Retrofit builds
 * the implementation from these annotations. Each method returns an RxJava Observable typed as the
 * shared Response of a model, a list, or a raw JsonElement that the caller parses itself. With
 * Retrofit's RxJava adapter, a request is only sent when the Observable is subscribed to.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.article.model.ChannelLiveModel;
import com.torrerel.zcqapp.live.model.LiveAnchorInfoRM;
import com.torrerel.zcqapp.live.model.LiveApplyDetailsModel;
import com.torrerel.zcqapp.live.model.LiveApplyRM;
import com.torrerel.zcqapp.live.model.LiveIndexPopupModel;
import com.torrerel.zcqapp.live.model.LivePortletListRM;
import com.torrerel.zcqapp.live.model.LiveRecommendAnchorRM;
import com.torrerel.zcqapp.live.model.LiveRedPacketOpenListRM;
import com.torrerel.zcqapp.live.model.LiveRedPacketOpenRM;
import com.torrerel.zcqapp.live.model.LiveRedPacketRM;
import com.torrerel.zcqapp.live.model.LiveReplayRM;
import com.torrerel.zcqapp.live.model.LiveRewardModel;
import com.torrerel.zcqapp.live.model.LiveRoomRM;
import com.torrerel.zcqapp.live.model.LiveSeeModel;
import com.torrerel.zcqapp.live.model.MyFansFollowListRM;
import com.torrerel.zcqapp.live.model.VideoOwnListRM;
import com.torrerel.zcqapp.postmanage.model.PostListModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LiveApi {
    /**
     * 获取直播列表
     *
     *
     * int	*activity	int	活动类型
    Integer	*liveTable	int	板块直播间（未登录不传）
    Integer	*anchorId	int	房间号（非必填，抓取所用）
     */
    @GET("/live/live/page")
    Observable<Response<LivePortletListRM>> getLiveList(@QueryMap Map<String, Object> map);

    /**
     * 获取直播间信息
     *
     *
     * String	*anchorId 	主播Id
     */
    @GET("/live/live/getLive")
    Observable<Response<LiveRoomRM>> getLiveRoomInfo(@QueryMap Map<String, Object> map);

    /**
     * 关注主播
     *
     *
     * String	*anchorId 主播IDint*action 0为关注，1为取消
     */
    @FormUrlEncoded
    @POST("/live/anchor/att")
    Observable<Response<JsonElement>> followAnchor(@FieldMap Map<String, Object> map);

    /**
     * 取消关注
     *
     */
    @FormUrlEncoded
    @POST("/live/anchor/disAtt")
    Observable<Response<JsonElement>> disFollowAnchor(@FieldMap Map<String, Object> map);

    /**
     * 获取我关注的主播列表
     *
     *
     * int*page 	页数
     * int*pageSize 	每页条数
     * int 	sortField 	排序字段（1:时间(默认)2：金额）
     * int 	sortOrder 	排序方式（1:顺序(默认) 2：倒叙）
     */
    @GET("/live/anchor/pageAtt")
    Observable<Response<MyFansFollowListRM>> getPageFollow(@QueryMap Map<String, Object> map);

    /**
     * 获取我关注的直播列表
     */
    @GET("/live/live/pageAtt2")
    Observable<Response<MyFansFollowListRM>> getPageFollow2(@QueryMap Map<String, Object> map);

    /**
     * 获取我粉丝主播列表
     *
     *
     * int	*page 	页数
     * int	*pageSize 	每页条数
     * int 	sortField 	排序字段（1:时间(默认)2：金额）
     * int 	sortOrder 	排序方式（1:顺序(默认) 2：倒叙）
     */
    @GET("/live/anchor/pageFans")
    Observable<Response<MyFansFollowListRM>> getPageFans(@QueryMap Map<String, Object> map);

    /**
     * 我的直播间信息,返回主播信息
     */
    @GET("/live/anchor/getInfoOwn")
    Observable<Response<LiveAnchorInfoRM>> getInfoOwn();

    /**
     * 主播相关动态(粉丝动态)
     *
     *
     * int*page 	页数
     * int*pageSize 	每页条数
     */
    @GET("/live/anchor/getDynamic")
    Observable<Response<MyFansFollowListRM>> getDynamic(@QueryMap Map<String, Object> map);

    /**
     * 获取主播信息
     *
     *
     * 	String*anchorId 	主播Id
     */
    @GET("/live/anchor/getInfo")
    Observable<Response<LiveAnchorInfoRM>> getInfoRM(@Query("anchorId") String anchorId);

    /**
     * 我的视频列表
     *
     *
     * int	*page 	页数
     * int	*pageSize 	每页条数
     */
    @GET("/live/anchor/getVideoOwn")
    Observable<Response<VideoOwnListRM>> getVideoOwn(@QueryMap Map<String, Object> map);

    /**
     * 回放视频详情
     */
    @GET("/live/video/watch")
    Observable<Response<LiveReplayRM>> getliveReplay(@QueryMap Map<String, Object> map);

    /**
     * 创建直播间，返回直播间信息
     */
    @POST("/live/live/createLive")
    Observable<Response<LiveRoomRM>> createLive(@Body RequestBody requestBody);

    /**
     * 结束直播
     *
     * 	String*	liveId 直播Id
     */
    @FormUrlEncoded
    @POST("/live/live/endLive")
    Observable<Response<JsonElement>> endLive(@FieldMap Map<String, Object> map);

    /**
     * 离开直播间
     */
    @FormUrlEncoded
    @POST("/live/live/leaveLive")
    Observable<Response<JsonElement>> leaveLive(@FieldMap Map<String, Object> map);

    /**
     * 开播
     *
     * 	String*	liveId 直播Id
     */
    @FormUrlEncoded
    @POST("/live/live/showLiveInfo")
    Observable<Response<LiveRoomRM>> showLiveInfo(@FieldMap Map<String, Object> map);

    /**
     * 主播信息更新或创建
     */
    @POST("/live/anchor/save")
    Observable<Response<JsonElement>> anchorSave();

    /**
     * 更新主播信息
     */
    @POST("/live/anchor/update")
    Observable<Response<JsonElement>> updateAnchorInfo(@Body RequestBody requestBody);

    /**
     * 获取直播板块列表
     */
    @GET("/live/live/listLiveTable")
    Observable<Response<List<ChannelLiveModel>>> listLiveTable();

    /**
     * 获取直播类型列表
     */
    @GET("/live/live/listLiveGenre")
    Observable<Response<JsonElement>> listLiveGenre();

    /**
     * 获取直播标签列表
     */
    @GET("/live/live/listLiveTag")
    Observable<Response<JsonElement>> listLiveTag();

    /**
     * 获取关注的置顶主播列表
     */
    @GET("/live/anchor/listAttTopAnchor")
    Observable<Response<List<LiveRecommendAnchorRM>>> listAttTopAnchor();

    /**
     * 打赏守护排行榜
     */
    @GET("/live/ranking/liveSee")
    Observable<Response<LiveSeeModel>> liveSee(@Query("anchorId") String anchorId);

    /**
     * 首页直播弹窗信息
     */
    @GET("/live/live/getLiveTable")
    Observable<Response<LiveIndexPopupModel>> getLiveIndexPopupTable();

    /**
     * 抢红包
     *
     *
     * String redEnvelopeId 红包Id
     */
    @FormUrlEncoded
    @POST("/live/red/open")
    Observable<Response<LiveRedPacketOpenRM>> openRedPacket(@FieldMap Map<String, Object> map);

    /**
     * 发送礼物
     */
    @POST("/live/gift/sendGift")
    Observable<Response<LiveRewardModel>> sendGift(@Body RequestBody requestBody);

    /**
     * 发单
     */
    @POST("/live/live/openAsk")
    Observable<Response<JsonElement>> openAsk(@Body RequestBody requestBody);

    /**
     * 获取发单详情
     *
     *
     * String*askId
     */
    @GET("/live/live/openAskGet")
    Observable<Response<LiveApplyDetailsModel>> openAskGet(@Query("askId") String askId);

    /**
     * 删除发单
     *
     *
     * String*askId
     */
    @POST("/live/live/openAskDel")
    Observable<Response<JsonElement>> openAskDel(@Query("askId") String askId);

    /**
     * 获取发单列表
     */
    @GET("/live/live/openAskList")
    Observable<Response<List<LiveApplyRM>>> openAskList();

    /**
     * 去创建发单
     */
    @POST("/live/live/toOpenAsk")
    Observable<Response<JsonElement>> toOpenAsk();

    /**
     * 获取聊天快捷语
     */
    @GET("/live/live/listChatQuickInput")
    Observable<Response<List<String>>> listChatQuickInput();

    /**
     * 礼物打赏固定档位
     */
    @GET("/live/gift/listFixedAmount")
    Observable<Response<List<String>>> getListFixedAmount();

    /**
     * 红包列表
     */
    @GET("/live/red/listRed")
    Observable<Response<List<LiveRedPacketRM>>> getRedPacketList(@Query("liveId") String liveId);

    /**
     * 红包领取列表
     *
     *
     * String*	redEnvelopeId 红包Id
     */
    @GET("/live/red/listOpen")
    Observable<Response<LiveRedPacketOpenListRM>> getRedPacketOpenList(@Query("redEnvelopeId") String redEnvelopeId);

    /**
     * 更新置顶状态
     */
    @POST("/live/anchor/doOpt")
    Observable<Response<JsonElement>> updateLiveTopStatus(@Body RequestBody body);

    /**
     * 敏感词过滤
     */
    @POST("pla/v1/sensitive/filted")
    Observable<Response<JsonElement>> editmessageFilter(@Body RequestBody requestBody);

    /**
     * 直播间操作记录统计
     */
    @POST("/live/live/doOptRecord")
    Observable<Response<JsonElement>> doOptRecord(@Body RequestBody requestBody);

    /**
     * 更新主播记录
     */
    @POST("/live/anchor/doOpt")
    Observable<Response<JsonElement>> doAnchorOpt(@Body RequestBody body);

    /**
     * 直播关联工作列表
     *
     */
    @GET("/live/live/list/job")
    Observable<Response<List<PostListModel>>> getLivePostList(@QueryMap Map<String, Object> map);

    /**
     * 直播视频关联工作列表
     *
     */
    @GET("/live/video/list/job")
    Observable<Response<List<PostListModel>>> getReplayJobList(@QueryMap Map<String, Object> map);

    /**
     * 广告关联工作列表
     *
     */
    @GET("/live/live/push/list/job")
    Observable<Response<List<PostListModel>>> getPushJobList();

    /**
     * 更新工作状态
     *
     */
    @POST("/live/manage/updateJobStatus")
    Observable<Response<JsonElement>> updateJobStatus(@Body RequestBody requestBody);


    /**
     * 获取直播轮播图
     */
    @GET("/banner/getLiveBanner")
    Observable<Response<JsonElement>> getLiveBanner();

    /**
     * 获取直播间禁言列表
     */
    @GET("/third/mis/live/list/gag")
    Observable<Response<JsonElement>> getForbiddenList(@QueryMap Map<String, Object> map);

    /**
     * 禁言接口
     */
    @POST("/live/manage/gag")
    Observable<Response<JsonElement>> liveBanUser(@Body RequestBody requestBody);

    /**
     * 订阅老师
     * 	teaserId	否	String	订阅的老师id
     */
    @POST("/live/teaser/sub")
    Observable<Response<JsonElement>> teaserSub(@Query("teaserId") String teaserId);

    /**
     * 取消订阅老师
     * 	subId	否	String	订阅老师id
     */
    @POST("/live/teaser/disSub")
    Observable<Response<JsonElement>> teaserDisSub(@Query("subId") String subId);

    /**
     * 订阅老师列表
     */
    @GET("/live/teaser/list")
    Observable<Response<JsonElement>> teaserList();

    /**
     * 红包任务
     * 	optionRelationId		否	String	触发类型对应的id（如：关注主播id）
     */
    @FormUrlEncoded
    @POST("/live/red/finishRedTask")
    Observable<Response<JsonElement>> finishRedTask(@Field("optionRelationId") String optionRelationId);

    /**
     * 视频置顶更新
     * videoId是, 视频id
     */
    @FormUrlEncoded
    @POST("/pla/v1/graphic/updateTopStatus")
    Observable<Response<JsonElement>> updateVideoTopStatus(@Field("videoId") String videoId);

}
