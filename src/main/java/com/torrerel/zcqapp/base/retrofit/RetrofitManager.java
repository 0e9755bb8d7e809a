/*
 * Wraps every backend call of the app behind one lazily created singleton. The constructor and
 * changeBaseUrl fill each @ApiInject field by reflection with a proxy the RetrofitClient builds
 * for that field's interface type, against the host that getServerUrl composes. Each request
 * method follows the same path: it may build a parameter map, serializes it to a JSON RequestBody
 * or hands it to the proxy as is, and composes SchedulerProvider's scheduler transformer. Most
 * methods then compose ResponseTransformer.handleResult, which turns the proxy's Response<T> into
 * a stream of T. The Observable goes back to the caller without being subscribed here. Shared
 * state is limited to the singleton, the injected proxies and the user headers that addUserHeader
 * and removeUserHeader set on BaseInterceptor.
 */
package com.torrerel.zcqapp.base.retrofit;

import android.os.Handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.retrofit.RetrofitClient;
import com.torrerel.retrofit.interceptor.BaseInterceptor;
import com.torrerel.retrofit.response.Response;
import com.torrerel.retrofit.response.ResponseTransformer;
import com.torrerel.retrofit.schedulers.SchedulerProvider;
import com.torrerel.zcqapp.ad.model.AdvertInfo;
import com.torrerel.zcqapp.addvideo.model.PostVideoRM;
import com.torrerel.zcqapp.applyjob.model.ApplyList;
import com.torrerel.zcqapp.applyjob.model.ApplyRefundReasonModel;
import com.torrerel.zcqapp.applyjob.model.ConfirmShowInfo;
import com.torrerel.zcqapp.applyjob.model.InterviewModel;
import com.torrerel.zcqapp.article.model.AdvertGroupRM;
import com.torrerel.zcqapp.article.model.ArticleDetailRM;
import com.torrerel.zcqapp.article.model.ArticleListRM;
import com.torrerel.zcqapp.article.model.ChannelLiveModel;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.retrofit.api.ADApi;
import com.torrerel.zcqapp.base.retrofit.api.ApplyApi;
import com.torrerel.zcqapp.base.retrofit.api.ArticleApi;
import com.torrerel.zcqapp.base.retrofit.api.CommentApi;
import com.torrerel.zcqapp.base.retrofit.api.CompanyApi;
import com.torrerel.zcqapp.base.retrofit.api.IntegralApi;
import com.torrerel.zcqapp.base.retrofit.api.LiveApi;
import com.torrerel.zcqapp.base.retrofit.api.LiveService1v1Api;
import com.torrerel.zcqapp.base.retrofit.api.MessageApi;
import com.torrerel.zcqapp.base.retrofit.api.MineApi;
import com.torrerel.zcqapp.base.retrofit.api.OtherApi;
import com.torrerel.zcqapp.base.retrofit.api.PostApi;
import com.torrerel.zcqapp.base.retrofit.api.RegistApi;
import com.torrerel.zcqapp.base.retrofit.api.ResumeApi;
import com.torrerel.zcqapp.base.retrofit.api.StrategyApi;
import com.torrerel.zcqapp.base.retrofit.api.UserApi;
import com.torrerel.zcqapp.base.retrofit.api.VideoApi;
import com.torrerel.zcqapp.base.retrofit.api.WalletApi;
import com.torrerel.zcqapp.comment.model.CommentArticleBean;
import com.torrerel.zcqapp.comment.model.CommentRecommend;
import com.torrerel.zcqapp.comment.model.CommentReportID;
import com.torrerel.zcqapp.comment.model.CommonBean;
import com.torrerel.zcqapp.comment.model.RecordsBean;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.integral.enums.IntegralTaskEnum;
import com.torrerel.zcqapp.integral.model.IntegralModel;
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
import com.torrerel.zcqapp.main.model2.PostInfoModel;
import com.torrerel.zcqapp.manage.model.CategoryModel;
import com.torrerel.zcqapp.mine.model.CommentModel;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.newresume.model.ResumeEducationSM;
import com.torrerel.zcqapp.newresume.model.ResumeFamilySM;
import com.torrerel.zcqapp.newresume.model.ResumeVideoSM;
import com.torrerel.zcqapp.newresume.model.ResumeWorkSM;
import com.torrerel.zcqapp.other.model.PopupStrategy;
import com.torrerel.zcqapp.other.model.StrategyRM;
import com.torrerel.zcqapp.postmanage.model.AllStateModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.resume.model.CityModel;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.model.ExchangePhoneRM;
import com.torrerel.zcqapp.rongyun.model.InteractMessageRM;
import com.torrerel.zcqapp.rongyun.model.MessageRedRM;
import com.torrerel.zcqapp.rongyun.model.SystemMessageRM;
import com.torrerel.zcqapp.sendorders.model.DispatchModel;
import com.torrerel.zcqapp.service1v1.model.Service1v1ListMyModel;
import com.torrerel.zcqapp.service1v1.model.Service1v1OrderInfo;
import com.torrerel.zcqapp.share.ShareContent;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.ConfigBySiteModel;
import com.torrerel.zcqapp.users.model.NewComPanyModel;
import com.torrerel.zcqapp.users.model.UserCardModel;
import com.torrerel.zcqapp.users.model.WelcomeNoticeModel;
import com.torrerel.zcqapp.videos.model.FeedVideoModel;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 功能：服务接口代理
 */

public class RetrofitManager {

    /**
     * The single shared instance. It is volatile so that a thread whose first, unlocked check in
     * getInstance sees it non-null also sees a fully constructed object, whose API fields the
     * constructor has already injected.
     */
    private static volatile RetrofitManager manager;
    @ApiInject
    private RegistApi registApi;
    @ApiInject
    private MineApi mineApi;
    /**
     * mPostApi backs the job detail, search, advert, city and job collection methods further down.
     * Its name differs from the PostApi type, but registApi only reads the type.
     */
    @ApiInject
    private PostApi mPostApi;
    @ApiInject
    private WalletApi walletApi;
    @ApiInject
    private UserApi userApi;
    @ApiInject
    private OtherApi otherApi;
    @ApiInject
    private StrategyApi strategyApi;
    @ApiInject
    private MessageApi messageApi;
    @ApiInject
    private ApplyApi applyApi;
    @ApiInject
    private ArticleApi articleApi;
    @ApiInject
    private CommentApi commentApi;
    @ApiInject
    private ResumeApi resumeApi;
    @ApiInject
    private CompanyApi companyApi;
    @ApiInject
    private LiveApi liveApi;
    /**
     * oneServiceApi backs the 1v1 service methods near the end. Several of those compose only the
     * scheduler transformer and skip ResponseTransformer.handleResult.
     */
    @ApiInject
    private LiveService1v1Api oneServiceApi;
    /**
     * This field's name differs from its VideoApi type. registApi builds the proxy from the type,
     * so renaming the field changes nothing at runtime.
     */
    @ApiInject
    private VideoApi postVideoApi;
    @ApiInject
    private ADApi adApi;
    @ApiInject
    private IntegralApi integralApi;

    /**
     * Double-checked locking. The unlocked check skips the monitor once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each building a
     * manager and each running API injection.
     */
    public static RetrofitManager getInstance() {
        if (manager == null) {
            synchronized (RetrofitManager.class) {
                if (manager == null) {
                    // The constructor runs while this thread holds the RetrofitManager.class
                    // monitor and calls getServerUrl, which locks the same monitor. Java monitors
                    // are reentrant, so the nested lock does not deadlock.
                    manager = new RetrofitManager();
                }
            }
        }
        // Once assigned, the field is never set back to null in the shown code. Every later call
        // returns this same object, even after changeBaseUrl, which rebuilds only the API fields.
        return manager;
    }

    /**
     * 构造方法
     */
    private RetrofitManager() {
        // The host is read once here, at first use. ActivityStack.isTestEnv and the stored service
        // URL must be in place before the first getInstance call to affect it; a later change
        // needs changeBaseUrl.
        RetrofitClient retrofitClient = RetrofitClient.getInstance(getServerUrl());
        // Without this step every API field stays null, and the first request method called would
        // throw a NullPointerException when it reaches its proxy.
        registApi(retrofitClient);
    }

    /**
     * 切换baseurl
     */
    public void changeBaseUrl() {
        // Asks the existing client to switch hosts instead of creating a new one. The API fields
        // were built against the old host, so registApi runs again to replace them. Request
        // methods read the fields at call time and pick up the new proxies, but Observables
        // already built keep the proxy they were made with.
        RetrofitClient retrofitClient = RetrofitClient.getInstance().changeUrl(getServerUrl());
        registApi(retrofitClient);
    }

    /**
     * 获取服务器地址
     */
    public String getServerUrl() {
        // Locks the same class monitor as getInstance, so a URL read cannot interleave with
        // construction of the manager. The string is rebuilt on every call, so a changed
        // preference shows up on the next call without any cache to clear.
        synchronized (RetrofitManager.class) {
            StringBuilder builder = new StringBuilder();
            // Test builds compose the host from a subdomain stored under KEY_SERVICE_URL, or a
            // fixed default when nothing is stored. Release builds ignore the preference. With a
            // stored value of abc, the result is the https scheme, then abc, then the fixed domain
            // suffix.
            if (ActivityStack.isTestEnv) {
                String url = AppPreferences.getInstance().getString("KEY_SERVICE_URL", "mistest");
                builder.append("https://").append(url).append(".server.example");
            } else {
                builder.append("https://mis.server.example");
            }
            return builder.toString();
        }
    }

    /**
     * 获取服务器地址
     */
    public String getHttpServerUrl() {
        // Uses the same host rule as getServerUrl but with the http scheme. The two methods
        // duplicate the rule, so a change to one needs the same change in the other to keep them
        // pointing at the same server.
        synchronized (RetrofitManager.class) {
            StringBuilder builder = new StringBuilder();
            if (ActivityStack.isTestEnv) {
                String url = AppPreferences.getInstance().getString("KEY_SERVICE_URL", "mistest");
                builder.append("http://").append(url).append(".server.example");
            } else {
                builder.append("http://mis.server.example");
            }
            return builder.toString();
        }
    }

    /**
     * 注册代理
     */
    private void registApi(RetrofitClient client) {
        // getDeclaredFields on getClass() returns the private fields declared in this class but
        // none inherited from a superclass. The static manager field carries no @ApiInject, so the
        // check below passes it over.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            ApiInject annotation = field.getAnnotation(ApiInject.class);
            if (annotation != null) {
                try {
                    // This is needed because every annotated field is private. Without it, the
                    // reflective set below throws IllegalAccessException.
                    field.setAccessible(true);
                    // field.getType() is the declared interface, so each field receives a proxy of
                    // its own type. Assigning again replaces whatever proxy the field held before,
                    // which is what lets changeBaseUrl switch hosts.
                    field.set(this, client.create(field.getType()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加头部
     */
    public static void addUserHeader() {
        // Token and user id are read from UserManager at the moment of this call, not per request.
        // It must be called again after login or a token change, or the interceptor keeps sending
        // the old values.
        BaseInterceptor.addUserHeaders(UserManager.getInstance().getToken(), UserManager.getInstance().getUserId());
    }

    /**
     * 移除头部
     */
    public static void removeUserHeader() {
        // Counterpart of addUserHeader. Calling it on logout makes later requests go out without
        // the user's headers until addUserHeader runs again.
        BaseInterceptor.removeUserHeader();
    }

    public RequestBody getRequestBody(String paramsJson){
        // Expects an already serialized JSON string. Callers pass GsonUtils.toJson of a map or
        // list, or a Gson JsonObject's toString(), and the body carries the JSON media type with a
        // UTF-8 charset.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
    }

    public Observable<JsonElement> queryAndLoadNewPatch() {
        // This is the pattern most methods follow: the proxy call, then SchedulerProvider's
        // scheduler transformer, then ResponseTransformer.handleResult. getByApplyIdBuild shows
        // that handleResult turns an Observable<Response<T>> into an Observable<T>, so the
        // declared return type here is the payload type.
        return otherApi.getQueryAndLoadNewPatch()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }


    public Observable<List<WelcomeNoticeModel>> getAnnouncement() {
        return otherApi.getAnnouncement()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<ResumeDetailSM> getResumeDetail() {
        // Takes no argument. The resume it fetches is decided by the API call together with the
        // user headers that addUserHeader installs.
        return resumeApi.getResumeDetail()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ResumeVideoSM>> getResumeVideo(String id) {
        // The id is passed straight to the API. The result is a list, so the caller must handle an
        // empty one as well as several videos.
        return resumeApi.getResumeVideo(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }
    /**
     * A voiceDuration of -1 means no duration. In that case the key is still sent, as an empty
     * string, rather than left out; any other value, 0 included, goes out as a JSON number.
     * Example: 42 gives voiceDuration 42, and -1 gives an empty string.
     */
    public Observable<Object> saveResumeVoice(String id,String voiceUrl,long voiceDuration) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("voiceUrl", voiceUrl);
        if (voiceDuration==-1) {
            params.put("voiceDuration", "");
        } else {
            params.put("voiceDuration", voiceDuration);
        }
        // Goes through updateResume, so id must name a resume that already exists. The body
        // carries only voiceUrl and voiceDuration.
        return resumeApi.updateResume(id,getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> changeResumeStatus(String id,int status) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("status", status);
        // Shares the updateResume endpoint with saveResumeVoice and saveResume. This body carries
        // status alone, as a JSON number.
        return resumeApi.updateResume(id,getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<ResumeVideoSM> saveResumeVideo(Map<String, Object> params) {
        // The map is handed to the API unserialized. Its keys must match what
        // ResumeApi.saveResumeVideo expects, because nothing here checks or renames them.
        return resumeApi.saveResumeVideo(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> deleteResumeVideo(String videoId) {
        return resumeApi.deleteResumeVideo(videoId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> saveResumeBasicInfo(String id,Map<String, Object> params) {
        // The id goes as its own argument, and the caller's map is serialized to a JSON body
        // unchanged.
        return resumeApi.saveResumeBasicInfo(id,getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> saveResume(String id,Map<String, Object> params) {
        // The emptiness of id picks between create and update. An id that StringUtils2.isEmpty
        // reports empty creates a new resume, and any other id updates that resume. Both paths
        // send the same JSON body built from params.
        if(StringUtils2.isEmpty(id)){
            return resumeApi.saveResume(getRequestBody(GsonUtils.toJson(params)))
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }else {
            return resumeApi.updateResume(id,getRequestBody(GsonUtils.toJson(params)))
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }
    }

    public Observable<JsonElement> saveResumeWorkExp(String id,Map<String, Object> params) {
        // Uses the same create-or-update switch on id as saveResume. Here the map goes to the API
        // unserialized, so its encoding on the wire is set by the ResumeApi method, not by
        // getRequestBody.
        if(StringUtils2.isEmpty(id)){
            return resumeApi.saveResumeWorkExp(params)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }else{
            return resumeApi.updateResumeWorkExp(id,params)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }
    }

    public Observable<List<ResumeWorkSM>> getResumeWorkExp(String id) {
        return resumeApi.getResumeWorkExp(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> deleteResumeWorkExp(String id) {
        // The id names the single work record to delete. The result is raw JSON after unwrapping.
        return resumeApi.deleteResumeWorkExp(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> saveResumeEduInfo(String id,Map<String, Object> params) {
        // Uses the same create-or-update rule as saveResumeWorkExp: an empty id creates an
        // education record, and any other id updates that record. The map is passed unserialized
        // in both branches.
        if(StringUtils2.isEmpty(id)){
            return resumeApi.saveResumeEduInfo(params)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }else {
            return resumeApi.updateResumeEduInfo(id,params)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }
    }

    public Observable<List<ResumeEducationSM>> getResumeEduInfo(String id) {
        // The id is passed straight through. The result is a list, which may be empty when no
        // education record exists.
        return resumeApi.getResumeEduInfo(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> deleteResumeEduInfo(String id) {
        return resumeApi.deleteResumeEduInfo(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> saveResumeFamilyMbr(String id,Map<String, Object> params) {
        // Uses the same create-or-update switch on id as the work and education methods. The raw
        // map goes to saveResumeFamilyMbr or updateResumeFamilyMbr.
        if(StringUtils2.isEmpty(id)){
            return resumeApi.saveResumeFamilyMbr(params)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }else {
            return resumeApi.updateResumeFamilyMbr(id,params)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }
    }

    public Observable<List<ResumeFamilySM>> getResumeFamilyMbr(String id) {
        // Returns the family member list for the given id; callers should expect an empty list as
        // a normal outcome.
        return resumeApi.getResumeFamilyMbr(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> deleteResumeFamilyMbr(String id) {
        return resumeApi.deleteResumeFamilyMbr(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> myPersonalFavorite() {
        return resumeApi.myPersonalFavorite()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 更新求职意向
     */
    public Observable<JsonElement> updateResumeIntention(String id, Map<String, Object> params) {
        // Unlike the work, education and family methods, the intention data is serialized to a
        // JSON body. The resume id goes as its own argument.
        return resumeApi.updateResumeIntention(id,getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<ArticleDetailRM> getArticleDetailVideo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Only id reaches the API, as a direct argument.
        return articleApi.getArticleDetailVideo(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ArticleListRM>> getArticleRecommend(String countryId,int page) {
        // Capacity 2 matches the two entries. countryId narrows the list and page picks the slice;
        // both go to the API as one map.
        Map<String, Object> params = new HashMap<>(2);
        params.put("countryId", countryId);
        params.put("page", page);
        return articleApi.getArticleRecommend(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ArticleListRM>> getArticleVideo(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The page number is the only parameter and travels in a map. getArticleCollection and
        // getArticleLike pass their page as a direct argument instead.
        return articleApi.getArticleVideo(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ArticleListRM>> getArticleHistory(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        return articleApi.getArticleHistory(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ArticleListRM>> getArticleCollection(int page) {
        // The page goes as a direct int argument, not inside a map as in getArticleVideo and
        // getArticleHistory.
        return articleApi.getArticleCollection(page)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> getArticleDeleteCollection(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The delete takes its id from a JSON body {"id": ...}, not from a path or query argument.
        return articleApi.getArticleDeleteCollection(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ArticleListRM>> getArticleLike(int page) {
        return articleApi.getArticleLike(page)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<JsonObject>> getArticleCountries() {
        // The result stays as a list of generic JsonObject rather than a model class, so callers
        // read the fields by name.
        return articleApi.getArticleCountries()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<JsonObject>> getArticleSpecial(int page) {
        return articleApi.getArticleSpecial(page)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> deleteArticleRecord(String ids) {
        Map<String, Object> params = new HashMap<>();
        params.put("recordIds", ids);
        // ids is a single string sent under recordIds. Several records must be joined into one
        // string by the caller in the form the server accepts.
        return articleApi.deleteArticleRecord(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }
    public Observable<Object> deleteArticlePraiseData(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Sends a JSON body {"id": ...} to articleApi.deleteArticlePraise.
        // getDeletePraiseCommentData sends the same shape to a different service.
        return articleApi.deleteArticlePraise(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<RongyunAppContext.BeginChatInfo> beginChat(Map<String, Object> map) {
        // The caller's map is serialized to JSON as given. After unwrapping, the result arrives as
        // RongyunAppContext.BeginChatInfo.
        return messageApi.beginChat(getRequestBody(GsonUtils.toJson(map)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<SystemMessageRM>> getSystemMessageList(int page) {
        // The page number is a direct argument. The same pattern repeats for interaction messages
        // below.
        return messageApi.getSystemMessageList(page)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<InteractMessageRM>> getInteractMessageList(int page) {
        return messageApi.getInteractMessageList(page)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<MessageRedRM> getMessageCount() {
        // Takes no arguments and yields a MessageRedRM model.
        return messageApi.getMessageCount()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getServiceId() {
        return messageApi.getServiceId()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 职位信息
     */
    public Observable<JsonElement> getJobInfo(String id) {
        // The id is passed straight through. The result stays as untyped JSON for the caller to
        // read.
        return messageApi.getJobInfo(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * b端手机号
     */
    public Observable<JsonElement> getBPhone(String merchantUid) {
        // merchantUid is the only input and goes straight to the API.
        return messageApi.getBPhone(merchantUid)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 融云userid获取融云信息
     */
    public Observable<JsonElement> getRyUserInfo(String userId) {
        // An empty userId switches to getMyRyUserInfo, which takes no id. Any other value is
        // looked up through getRyUserInfo.
        if(StringUtils2.isEmpty(userId)){
            return messageApi.getMyRyUserInfo()
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }
        return messageApi.getRyUserInfo(userId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 融云id获取融云信息
     */
    public Observable<JsonElement> getRyUserInfoByRyId(String ryId) {
        // Looks up by the messaging id itself, where getRyUserInfo looks up by user id.
        return messageApi.getRyUserInfoByRyId(ryId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 获取状态信息
     */
    public Observable<ExchangePhoneRM> getExchangePhoneInfo(String channelId,int source) {
        // channelId and source go as direct arguments. startExchangePhone takes the same pair and
        // returns the same ExchangePhoneRM type.
        return messageApi.getExchangePhoneInfo(channelId,source)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 开始换号
     */
    public Observable<ExchangePhoneRM> startExchangePhone(String channelId,int source) {
        return messageApi.startExchangePhone(channelId,source)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 同意换号
     */
    public Observable<ExchangePhoneRM> agreeExchangePhone(String channelId) {
        // Takes only channelId, without the source that getExchangePhoneInfo and
        // startExchangePhone send.
        return messageApi.agreeExchangePhone(channelId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> createConversation(String userId) {
        return messageApi.createConversation(userId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getChatHelpList(long timestamp) {
        // The timestamp is passed unchanged as a long, so the caller must use the unit the API
        // expects.
        return messageApi.getChatHelpList(timestamp)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> messageFilter(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        // The text to check goes in a JSON body under content. editmessageFilter sends the same
        // shape through liveApi instead of messageApi.
        return messageApi.messageFilter(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<PostInfoModel> getJobDetail(String id) {
        // Returns a typed PostInfoModel. getPostInfo and getOldPostInfo below return untyped JSON
        // for the same kind of id.
        return mPostApi.getJobDetail(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonObject> getAdverts(int pageType) {
        // pageType picks which adverts are returned. The result is a single JsonObject, not a
        // list.
        return mPostApi.getAdverts(pageType)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<AdvertGroupRM>> getAdvertGroup(int journalId, int businessLine) {
        // This overload forwards both journalId and businessLine to the API.
        return mPostApi.getAdvertGroup(journalId, businessLine)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<AdvertGroupRM>> getAdvertGroup(int journalId) {
        // This overload calls a separate one-argument API method; it does not pass a default
        // businessLine to the two-argument form.
        return mPostApi.getAdvertGroup(journalId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<PostListModel>> getPostRecommends(Map<String, Object> params) {
        // The map is forwarded unchanged, so paging and filter keys are entirely up to the caller.
        return mPostApi.getPostRecommends(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getCities() {
        // getCities returns untyped JSON, while getProvinces and getCountrys return lists of
        // CityModel.
        return mPostApi.getCities()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<CityModel>> getProvinces() {
        return mPostApi.getProvinces()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<CityModel>> getCountrys() {
        return mPostApi.getCountrys()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<AllStateModel>> getHotCountrys() {
        // Returns AllStateModel items, a different model from the CityModel list of getCountrys.
        return mPostApi.getHotCountrys()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<PostListModel>> searchJobs(String q, String postIds, String businessLines, String category, String location, String sort, int listPriceInt, int businessLineInt, int minSalary, int maxSalary, String uType, int page) {
        // Null strings for sort, businessLines, category and location become empty strings through
        // nullToEmpty. q and postIds are put exactly as given. Some keys differ from the parameter
        // names: businessLines goes under tag, category under countryId and location under
        // companyLocation.
        Map<String, Object> params = new HashMap<>(10);
        params.put("q", q);
        params.put("page", page);
        params.put("sort", StringUtils2.nullToEmpty(sort));
        params.put("tag", StringUtils2.nullToEmpty(businessLines));
        params.put("post", postIds);
        params.put("countryId", StringUtils2.nullToEmpty(category));
        params.put("companyLocation", StringUtils2.nullToEmpty(location));
        // The salary bounds are sent only when positive, so 0 or -1 means no bound. Example:
        // minSalary 3000 and maxSalary 0 send salary=3000 and no maxSalary key.
        if (minSalary > 0) {
            params.put("salary", minSalary);
        }
        if (maxSalary > 0) {
            params.put("maxSalary", maxSalary);
        }
        // listPrice and businessLine are always included, even when the short overload passes -1
        // for both. A sentinel of -1 therefore reaches the server and is not dropped here.
        params.put("listPrice", listPriceInt);
        params.put("businessLine", businessLineInt);
        // A non-empty uType turns on price sorting: uType is sent as sortOrder, and sort is
        // overwritten with listPrice. This put has to come after the earlier sort put. Example:
        // sort "new" with uType "asc" sends sort=listPrice and sortOrder=asc.
        if (!StringUtils2.isEmpty(uType)) {
            params.put("sortOrder", uType);
            params.put("sort", "listPrice");
        }
        return mPostApi.searchJobs(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<PostListModel>> searchJobs(String country, String location, String price, int minSalary, int maxSalary, String uType, int page) {
        // Maps the short form onto the full one. country becomes category and so countryId, and
        // price becomes sort. q, postIds and businessLines are empty strings, and listPrice and
        // businessLine are -1.
        return searchJobs("", "", "", country, location, price, -1, -1, minSalary, maxSalary, uType, page);
    }

    public Observable<JsonElement> getSimilarJobs(String jobId) {
        // The job id goes straight through. The similar jobs come back as untyped JSON.
        return mPostApi.getSimilarJobs(jobId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getPostInfo(String id) {
        return mPostApi.getPostInfo(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getOldPostInfo(String id) {
        // Takes the same kind of id as getPostInfo but calls a separate API method.
        return mPostApi.getOldPostInfo(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getjobPublisher(String id) {
        return mPostApi.getjobPublisher(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> applySignUp(Map<String, Object> params) {
        // The caller's map is forwarded unserialized to applySignUp.
        return mPostApi.applySignUp(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> jobCollection(boolean isCollected, String id) {

        // A single map serves both branches, and only the API method differs. participateType is
        // fixed to COLLECTION, so both endpoints receive the same two keys.
        Map<String, Object> params = new HashMap<>();
        params.put("jobId", id);
        params.put("participateType", "COLLECTION");
        if (isCollected) {
            // The tracking event fires here, when the Observable is built, not when the request
            // succeeds. A caller that builds the chain without subscribing still records the
            // event. When isCollected is true this branch removes the collection; when it is false the
            // branch below adds it.
            EventTracker.onEvent("职位详情", "职位详情取消收藏", 100004, EventTracker.buildParams("jobId", id));
            return mPostApi.jobUnCollection(params)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }else {
            // Event id 100003 marks adding a collection, and 100004 in the branch above marks
            // removing one. Both events carry the jobId.
            EventTracker.onEvent("职位详情", "职位详情收藏", 100003, EventTracker.buildParams("jobId", id));
            return mPostApi.jobCollection(params)
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .compose(ResponseTransformer.handleResult());
        }
    }

    public Observable<JsonElement> jobContact(String jobId, String gwId) {
        // The adviser id is sent under the key guwenId, not under the parameter's own name.
        Map<String, Object> params = new HashMap<>();
        params.put("jobId", jobId);
        params.put("guwenId", gwId);
        return mPostApi.jobContact(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getJobCases(String jobId) {
        // The jobId is a direct argument, and the cases come back as untyped JSON.
        return mPostApi.getJobCases(jobId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> businessLine() {
        return mPostApi.businessLine()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<String>> getHotWords(int businessLineId) {
        // businessLineId picks the line whose hot search words are returned as plain strings.
        return mPostApi.getHotWords(businessLineId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<PostListModel>> getBrowserHistorys(int page) {
        // Job browsing history is paged by a direct page argument and returns the same
        // PostListModel type as job search.
        return mineApi.getHistoryData(page)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> getDeleteBrowserHistoryData(String ids) {
        // Builds the JSON with a Gson JsonObject and its toString() instead of GsonUtils on a map;
        // both produce a JSON body for getRequestBody. ids is one string, so several records must
        // be joined by the caller.
        JsonObject params = new JsonObject();
        params.addProperty("recordIds", ids);
        return mineApi.getDeletePostHistoryData(getRequestBody(params.toString()))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<CommentModel>> getComments(int page) {
        return mineApi.getCommentData(page)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> getDeleteComments(String id) {
        JsonObject params = new JsonObject();
        params.addProperty("id", id);
        // Sends {"id": ...} built through JsonObject, the same body shape that the map-based
        // delete methods produce.
        return mineApi.getDeleteCommentData(getRequestBody(params.toString()))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonObject> getCollectPostData(int page) {
        // Collected jobs come back as one JsonObject for the page, not as a typed list.
        return mineApi.getCollectPostData(page)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> getDeleteCollectPostData(String id) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        // Sends {"id": ...} serialized from a raw HashMap.
        return mineApi.getDeleteCollectPostData(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<CommentModel>> getPraiseComment(int page) {
        return mineApi.getPraiseCommentData(page)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> getDeletePraiseCommentData(String id) {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        // Uses the same JSON body shape as getDeleteCollectPostData, sent through
        // mineApi.getDeletePraiseComment.
        return mineApi.getDeletePraiseComment(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonObject> getShareUrl(String authorUserId,int noteType) {
        // authorUserId is sent twice: as the API's first argument, and again as id inside the map
        // next to type.
        Map<String, Object> params = new HashMap<>();
        params.put("id", authorUserId);
        params.put("type", noteType);
        return commentApi.getShareUrl(authorUserId, params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<CommonBean<RecordsBean>> getCommentList(int pageNum, String articleid, int articleType) {
        // articleid becomes sourceId and articleType becomes sourceType. articleComment uses the
        // same pair of keys to name the item a comment belongs to.
        Map<String, Object> params = new HashMap<>(3);
        params.put("page", pageNum);
        params.put("sourceId", articleid);
        params.put("sourceType", articleType);
        return commentApi.getCommentList(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<CommonBean<RecordsBean>> getCommentMoreList(int pageNum, int pageSize, String commentId) {
        // Unlike getCommentList, the caller sets pageSize here. commentId goes under id.
        Map<String, Object> params = new HashMap<>(2);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        params.put("id", commentId);
        return commentApi.getCommentMoreList(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<RecordsBean> articleComment(String content, String id, String userId, String parentId, String topParenId, int articleType, String articleTitle) {
        // Several arguments are renamed on the way out: id becomes sourceId, userId becomes
        // replayUserId, topParenId becomes topParentId, articleTitle becomes title and articleType
        // becomes sourceType. After unwrapping, the result is the created RecordsBean.
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("topParentId", topParenId);
        params.put("parentId", parentId);
        params.put("replayUserId", userId);
        params.put("sourceId", id);
        params.put("title", articleTitle);
        params.put("sourceType", articleType);
        return commentApi.articleComment(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> articleCommentDelete(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The comment id goes in a JSON body rather than as a direct argument.
        return commentApi.articleCommentDelete(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> articlePraise(String id, int type) {
        // Praise passes id as a separate API argument with only type in the body. articleUnPraise
        // puts both id and type in the body, so the two methods are not symmetric and cannot share
        // a body.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return commentApi.articlePraise(id, getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> articleUnPraise(String id, int type) {
        // Unlike articlePraise, the id travels inside the JSON body next to type.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        return commentApi.articleUnPraise(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> articleCollection(String id, int type) {
        // Follows the articlePraise layout: id is a direct argument and type sits alone in the
        // body.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return commentApi.articleCollection(id, getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> articleUnCollection(String id, int type) {
        // Follows the articleUnPraise layout: id and type both sit in the JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        return commentApi.articleUnCollection(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<CommentReportID> getCommentReportID() {
        return commentApi.getCommentReportID()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<CommentArticleBean> getCommentArticle(String id) {
        return commentApi.getCommentArticle(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> articleCommentReport(String resourceId, String imgUrl, String remark, int types) {
        // resourceType is fixed at 1 for every report from this method. remark goes out as content
        // and types as type.
        Map<String, Object> params = new HashMap<>();
        params.put("resourceId", resourceId);
        params.put("imgUrl", imgUrl);
        params.put("resourceType", 1);
        params.put("content", remark);
        params.put("type", types);
        return commentApi.commentReport(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> checkUserInfo() {
        // Takes no arguments, so the user it checks is decided by the API call and the current
        // user headers.
        return userApi.checkUserInfo()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getAuthInfo() {
        return userApi.getAuthInfo()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }
    public Observable<JsonElement> getAuthInfoByUserId(String userId) {
        // The same lookup as getAuthInfo, but for an explicit userId.
        return userApi.getAuthInfoByUserId(userId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 撤销账号注销申请
     */
    public Observable<JsonElement> removeUserAsk() {
        // Calls a different endpoint from removeAccount. The two are kept as separate requests.
        return userApi.removeUserAsk()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 账号注销
     */
    public Observable<JsonElement> removeAccount() {
        return userApi.removeAccount()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getSMSCode(String mobile, String areaCode, String picVericode) {
        // areaCode and picVericode are added only when non-empty. With neither, the API receives
        // an empty map alongside mobile.
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils2.isEmpty(areaCode)) {
            params.put("areaCode", areaCode);
        }
        if (!StringUtils2.isEmpty(picVericode)) {
            params.put("picVericode", picVericode);
        }
        return registApi.getSMSCode(mobile, params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getSMSCode(String mobile) {
        // This overload calls a separate one-argument API method; it does not send an empty map.
        return registApi.getSMSCode(mobile)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getVoiceCode(String mobile, String areaCode) {
        // areaCode is added only when non-empty, as in getSMSCode.
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils2.isEmpty(areaCode)) {
            params.put("areaCode", areaCode);
        }
        return registApi.getVoiceCode(mobile, params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Boolean> checkPicCode() {
        // Takes no arguments. The result is unwrapped to a Boolean.
        return registApi.checkPicCode()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> loginByPwd(String mobile, String pwd, String areaCode) {
        // Unlike loginByCode, areaCode is always put, even when it is empty or null. The mobile
        // number is sent under username.
        Map<String, Object> params = new HashMap<>();
        params.put("username", mobile);
        params.put("password", pwd);
        params.put("areaCode", areaCode);
        return registApi.loginByPwd(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> loginByCode(String mobile, String code, String areaCode) {
        // The code goes under vericode and the number under username. areaCode is added only when
        // non-empty.
        Map<String, Object> params = new HashMap<>(4);
        params.put("username", mobile);
        params.put("vericode", code);
        if (!StringUtils2.isEmpty(areaCode)) {
            params.put("areaCode", areaCode);
        }
        return registApi.loginByCode(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 一键登录
     */
    public Observable<JsonElement> oneKeyLogin(String token) {
        Map<String, Object> params = new HashMap<>(2);
        // The token from the one-key login flow is sent with a fixed appid constant.
        params.put("token", token);
        params.put("appid", "YOUR_ONE_KEY_LOGIN_APP_ID");
        return registApi.oneKeyLogin(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> updatePassword(String mobile, String value, String areaCode, String pwd) {
        // pwd fills both password and confirmPassword, so the two always match in this request.
        // value is the verification code, sent as vericode.
        Map<String, Object> params = new HashMap<>();
        params.put("username", mobile);
        params.put("vericode", value);
        params.put("areaCode", areaCode);
        params.put("password", pwd);
        params.put("confirmPassword", pwd);
        return registApi.updatePassword(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> authUser() {
        // authType is fixed to PERSONAL, and no other field is sent in the body.
        Map<String, Object> params = new HashMap<>();
        params.put("authType", "PERSONAL");
        return registApi.authUser(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> submitRegistInfo(Map<String, Object> params) {
        // The caller's map is serialized to JSON unchanged.
        return registApi.submitRegistInfo(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getLaunchPic() {
        return registApi.getLaunchPic()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> refundReceipt(String applyId, double amount, String reason) {
        // amount is turned into text with amount + "", which uses Double.toString: 12.5 gives
        // "12.5", 100 gives "100.0" and 0.0001 gives "1.0E-4". applyId goes out as applyReceiptId
        // and reason as description.
        Map<String, Object> params = new HashMap<>();
        params.put("applyReceiptId", applyId);
        params.put("count", amount + "");
        params.put("description", reason);
        return applyApi.refundReceipt(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ApplyRefundReasonModel>> refundReasonType(String applyId) {
        // The apply id selects which refund reasons apply. They come back as a typed list.
        return applyApi.refundReasonType(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getApplyTodo() {
        return applyApi.getApplyTodo()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ApplyList.ToDoList>> getApplyDetail(String applyId) {
        return applyApi.getApplyDetail(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<ApplyList> getApplyTodoData(String applyId) {
        return applyApi.getApplyTodoData(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getApplyStatusList(String applyId) {
        return applyApi.getApplyStatusList(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> cancelApplySignUp(String applyId) {
        // The apply id is a direct argument, and the result is untyped JSON.
        return applyApi.cancelApplySignUp(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> recruiterContact(String recruiterId) {
        return applyApi.recruiterContact(recruiterId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> recruiterPay(String applyId) {
        // The result type is Object, so callers here only learn success or failure.
        return applyApi.recruiterPay(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getWallet() {
        // Takes no arguments. The wallet comes back as untyped JSON.
        return walletApi.getWallet()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getGuaranteeList(int page) {
        // The page number is sent under cursor, not page. getIncomeList uses the same key.
        Map<String, Object> params = new HashMap<>();
        params.put("cursor", page);
        return walletApi.getGuaranteeList(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getIncomeList(int page) {
        // The page number goes under cursor, as in getGuaranteeList.
        Map<String, Object> params = new HashMap<>();
        params.put("cursor", page);
        return walletApi.getIncomeList(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> withdraw(String id, int flag, double amount, String cardNo, String name) {
        // id goes out as thirdId, flag as type and amount as fee. Gson writes the double as a JSON
        // number, and the body also carries the ID card number and the real name.
        Map<String, Object> params = new HashMap<>();
        params.put("thirdId", id);
        params.put("type", flag);
        params.put("fee", amount);
        params.put("idcard", cardNo);
        params.put("realName", name);
        return walletApi.withdraw(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getAlipayParam() {
        return walletApi.getAlipayParam()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getAlipayInfo(String authCode) {
        // The authorization code is passed straight through to walletApi.getAlipayInfo.
        return walletApi.getAlipayInfo(authCode)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getRecommendPayList() {
        return walletApi.getRecommendPayList()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getSingPay(String applyReceiptId) {
        // applyReceiptId goes as a direct argument.
        return walletApi.getSingPay(applyReceiptId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getPayInfo(String productList, String rechargeInfo) {
        // Both arguments are strings the caller has already built. They go under productList and
        // orderInfoList and are not parsed here.
        Map<String, Object> params = new HashMap<>();
        params.put("productList", productList);
        params.put("orderInfoList", rechargeInfo);
        return walletApi.getPayInfo(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ApplyList>> getApplyList(int page) {
        // The page number is a direct argument, and the result is a list of ApplyList entries.
        return applyApi.getApplyList(page)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<StrategyRM> getStrategy(String id) {
        // The id is a direct argument, and the result is a typed StrategyRM.
        return strategyApi.getStrategy(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getOperateConstant() {
        // Only the scheduler transformer is applied, with no ResponseTransformer.handleResult. The
        // caller receives whatever the API method emits, without the unwrapping step the other
        // methods apply.
        return otherApi.getOperateConstant()
                .compose(SchedulerProvider.getInstance().applySchedulers());
    }

    public Observable<JsonElement> getPopups() {
        // This no-argument overload uses otherApi and returns raw JSON. getPopups(String) uses
        // strategyApi and returns a typed list.
        return otherApi.getPopups()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> versionUpdate() {
        return otherApi.versionUpdate()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> submitDevice(Map<String, Object> params) {
        // The device map is serialized to JSON unchanged.
        return otherApi.submitDevice(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> pushSave(String message, String userId) {
        // message and userId go to the API as direct arguments.
        return messageApi.pushSave(message, userId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<PopupStrategy>> getPopups(String position) {
        // position picks the popup strategies through strategyApi, separately from the no-argument
        // getPopups.
        return strategyApi.getPopups(position)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> getStatistics(String cUserId, String jobId) {
        // cUserId and jobId go in a query map. The Object result is not inspected here.
        Map<String, Object> params = new HashMap<>();
        params.put("cUserId", cUserId);
        params.put("jobId", jobId);
        return mPostApi.getStatistics(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<PostListModel>> getRecommendJobs() {
        return mPostApi.getRecommendJobs()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> indexVisits() {
        // Reads the token from UserManager when this method runs and passes it as an explicit
        // argument, apart from the interceptor headers.
        return mineApi.indexVisits(UserManager.getInstance().getToken())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<NewComPanyModel> getCompanyDetail(String companyId) {
        // The company id is a direct argument, and the result is a typed NewComPanyModel.
        return companyApi.getCompanyDetail(companyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getCompanyCases(String companyId, int page, int size) {
        // Pages with page and size numbers, while getCompanyLife pages with a cursor.
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("page", page);
        params.put("size", size);
        return companyApi.getCompanyCases(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getCompanyLife(String companyId, long createTime, int type) {
        // companyId goes under uid, and the long createTime is sent as cursor.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", companyId);
        params.put("cursor", createTime);
        params.put("type", type);
        return companyApi.getCompanyLife(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getCompanyHotJob(String companyId, int page) {
        // companyId is sent under the key userId.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", companyId);
        params.put("page", page);
        return companyApi.getCompanyHotJob(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getWxShareType(ShareContent wxShareBean) {
        // Each field is concatenated with "". Numbers become strings, and a null field becomes the
        // text "null" instead of being left out. remark is sent as src and articleType as
        // noteType.
        Map<String, Object> params = new HashMap<>();
        params.put("id", wxShareBean.id + "");
        params.put("src", wxShareBean.remark + "");
        params.put("noteType", wxShareBean.articleType + "");
        params.put("type", wxShareBean.type + "");
        return otherApi.getWxShareType(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> validMobile(String mobile) {
        return resumeApi.validMobile(mobile)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ConfigBySiteModel>> getConfigBySite(int location) {
        return otherApi.getConfigBySite(location)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> userBinding(Map<String, Object> params) {
        return userApi.userBinding(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<UserCardModel> uploadIdCard(File file) {
        // The file part uses the generic multipart/form-data media type. file.getName() supplies
        // the filename sent with the part.
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // side is fixed at "0". The auth token travels as a form field read from UserManager when
        // the method runs, not only in the interceptor headers.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), reqFile)
                .addFormDataPart("side", "0")
                .addFormDataPart("x-auth-token", UserManager.getInstance().getToken())
                .build();
        return otherApi.uploadIdCard(requestBody)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());

    }

    public Observable<JsonElement> feedBack(Map<String, Object> params) {
        // The feedback map is serialized to JSON as given.
        return otherApi.feedBack(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 拉黑用户
     */
    public Observable<Object> userBlacklist(String relationId, String type) {
        Map<String, Object> params = new HashMap<>(1);
        // relationId and type, sent as sourceType, form the JSON body. It goes through articleApi
        // even though it is not about an article.
        params.put("relationId", relationId);
        params.put("sourceType", type);
        return articleApi.userBlacklist(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> userComplaint(Map<String, Object> map) {
        // The complaint map is serialized to JSON unchanged.
        return otherApi.userComplaint(getRequestBody(GsonUtils.toJson(map)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }


    public Observable<JsonElement> getWechatNotificationStatus() {
        return otherApi.getWechatNotificationStatus()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> setWechatNotificationStatus(boolean isPromote) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("type", 3);
        map.put("switchStatus", isPromote);
        // The type value 3 and isPromote are passed to the API as direct arguments.
        return otherApi.setWechatNotificationStatus(3, isPromote)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 更换手机号
     */
    public Observable<JsonElement> updatePhone(String resumeId, String areaCode, String vericode, String mobile) {
        Map<String, Object> map = new HashMap<>(4);
        // mobile is sent under contactPhone, together with resumeId, areaCode and the verification
        // code.
        map.put("resumeId", resumeId);
        map.put("areaCode", areaCode);
        map.put("vericode", vericode);
        map.put("contactPhone", mobile);
        return resumeApi.updatePhone(map)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> mobileCertification(String vericode, String areaCode, String mobile) {
        Map<String, Object> map = new HashMap<>(4);
        // The same verification fields as updatePhone, minus resumeId and with mobile under its
        // own key, sent through userApi instead of resumeApi.
        map.put("areaCode", areaCode);
        map.put("mobile", mobile);
        map.put("vericode", vericode);
        return userApi.mobileCertification(map)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 更新用户名
     *
     * @param resumeId 简历id
     * @param name     用户名
     */
    public Observable<JsonElement> updateName(String resumeId, String name) {
        Map<String, Object> map = new HashMap<>(4);
        // Only resumeId and name are sent. The map goes to the API unserialized.
        map.put("resumeId", resumeId);
        map.put("name", name);
        return resumeApi.updateName(map)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 删除报名记录
     */
    public Observable<JsonElement> deleteApply(String id) {
        return applyApi.deleteApply(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }


    public Observable<List<CategoryModel>> jobCategory() {
        // Takes no arguments. The categories come back as a typed list.
        return mPostApi.jobCategory()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<CommentRecommend>> recommendByUserApply(String applyId) {
        // The apply id selects the recommendations, which come back as CommentRecommend items.
        return articleApi.recommendByUserApply(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }


    public Observable<DispatchModel> getDispatch() {
        return otherApi.getDispatch()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> getReplaceCompany(Map<String, Object> params) {
        // The map is serialized to JSON as given.
        return otherApi.getReplaceCompany(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 获取面试信息
     */
    public Observable<InterviewModel> getByApplyIdBuild(String applyId, boolean isInterviewInfo) {
        // Starts with the getByApplyIdBuild observable and swaps in getByApplyId when
        // isInterviewInfo is true, so only one of the two is returned. Both yield
        // Response<InterviewModel>, which is why they can share the chain below.
        Observable<Response<InterviewModel>> observable = applyApi.getByApplyIdBuild(applyId);
        if (isInterviewInfo) {
            observable = applyApi.getByApplyId(applyId);
        }
        return observable.compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 是否已被确认约面
     */
    public Observable<JsonElement> checkHaveConfirm(String applyId) {
        // Takes the apply id and returns untyped JSON that the caller reads for the confirmation
        // state.
        return applyApi.checkHaveConfirm(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }


    /**
     * 是否显示报名按钮
     */
    public Observable<JsonElement> checkShowDetailBtn(String applyId) {
        return applyApi.checkShowDetailBtn(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 确认约面
     *
     * @param applyId    工单ID
     * @param userName   面试人
     * @param userPhone  面试人手机号
     * @param userIdCard 面试人身份证号
     */
    public Observable<JsonElement> confirmInterview(String applyId, String userName, String userPhone, String userIdCard) {
        Map<String, String> params = new HashMap<>(3);
        // All four values are strings in a Map<String, String>, and the API receives them
        // unserialized.
        params.put("applyId", applyId);
        params.put("userName", userName);
        params.put("userPhone", userPhone);
        params.put("userIdCard", userIdCard);
        return applyApi.confirmInterview(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }


    /**
     * 获取工单信息
     */
    public Observable<JsonElement> findApplyForCustomerService(String applyId) {
        // The apply id is a direct argument, and the result is untyped JSON.
        return applyApi.findApplyForCustomerService(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> verificationIdAndName(String idCard, String name) {
        // idCard and name go to the API as two direct arguments.
        return mineApi.verificationIdAndName(idCard, name)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getViewCount(String id,String type) {
        // id and type are strings passed straight through.
        return articleApi.getViewCount(id,type)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 发送C端欢迎语
     */
    public Observable<JsonElement> sendWelcome2C(String jobId) {
        // The jobId is a direct argument to messageApi.sendWelcome2C.
        return messageApi.sendWelcome2C(jobId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> saveJobWantToKnow(String jobId, String dataType) {
        // A Map<String, String> serialized to JSON. dataType is passed through as a string.
        Map<String, String> params = new HashMap<>(2);
        params.put("jobId", jobId);
        params.put("dataType", dataType);
        return mPostApi.saveJobWantToKnow(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 直播列表
     */
    public Observable<LivePortletListRM> getLiveList(int cursor, int size, String genreId) {
        Map<String, Object> params = new HashMap<>(3);
        // The cursor here is an int, while getCompanyLife sends a long cursor. Each API method
        // decides how to read its cursor.
        params.put("cursor", cursor);
        params.put("size", size);
        // genreId filters the list.
        params.put("genreId", genreId);
        return liveApi.getLiveList(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<MyFansFollowListRM> getDynamic(int cursor, int size, String anchorId) {
        // Uses the same cursor and size paging as getLiveList, with anchorId added. It returns the
        // MyFansFollowListRM type also used by getPageFans and getPageFollow.
        Map<String, Object> params = new HashMap<>(3);
        params.put("cursor", cursor);
        params.put("size", size);
        params.put("anchorId", anchorId);
        return liveApi.getDynamic(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 获取主播信息-根据ID
     */
    public Observable<LiveAnchorInfoRM> getInfoRM(String anchorId) {
        // The anchor id is a direct argument. getInfoOwn returns the same LiveAnchorInfoRM type
        // without an id.
        return liveApi.getInfoRM(anchorId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 获取广告列表
     */
    public Observable<JsonElement> getLiveBanner() {
        return liveApi.getLiveBanner()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> teaserDisSub(String id) {
        // Counterpart of teaserSub; both take the same id as a direct argument.
        return liveApi.teaserDisSub(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> teaserSub(String id) {
        return liveApi.teaserSub(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> teaserList() {
        return liveApi.teaserList()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<LiveApplyRM>> openAskList() {
        // Takes no arguments. The result is a typed list of LiveApplyRM items.
        return liveApi.openAskList()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> openAskDel(String id) {
        return liveApi.openAskDel(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> anchorSave() {
        return liveApi.anchorSave()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> toOpenAsk() {
        return liveApi.toOpenAsk()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> openAsk(Map<String, Object> params) {
        // The map is serialized to JSON unchanged.
        return liveApi.openAsk(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<LiveRoomRM> getLiveRoomInfo(String channelId) {
        // channelId goes in a map rather than as a direct argument.
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", channelId);
        return liveApi.getLiveRoomInfo(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<PostListModel>> getLivePostList(String channelid) {
        // The same channelId key as getLiveRoomInfo, here selecting the job list shown in the
        // room.
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", channelid);
        return liveApi.getLivePostList(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getForbiddenList(String chatRoomId) {
        // The chat room id is sent under chatRoomId, not under channelId.
        Map<String, Object> params = new HashMap<>();
        params.put("chatRoomId", chatRoomId);
        return liveApi.getForbiddenList(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> doOptRecord(Map<String, Object> params) {
        // The map is serialized to JSON as given.
        return liveApi.doOptRecord(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 红包列表
     */
    public Observable<List<LiveRedPacketRM>> getRedPacketList(String liveId) {
        // The live id is a direct argument, and the result is a typed list of LiveRedPacketRM
        // items.
        return liveApi.getRedPacketList(liveId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * “打开”红包
     */
    public Observable<LiveRedPacketOpenRM> openRedPacket(String redEnvelopeId) {
        Map<String, Object> params = new HashMap<>();
        // The packet id is wrapped in a map under redEnvelopeId.
        params.put("redEnvelopeId", redEnvelopeId);
        return liveApi.openRedPacket(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 已被打开的红包数据
     */
    public Observable<LiveRedPacketOpenListRM> getRedPacketOpenList(String id) {
        // The id is a direct argument, and the result is a typed LiveRedPacketOpenListRM.
        return liveApi.getRedPacketOpenList(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    /**
     * 退出直播间
     */
    public Observable<JsonElement> leaveLive(String liveId) {
        Map<String, Object> params = new HashMap<>();
        // The live id is wrapped in a map under liveId.
        params.put("liveId", liveId);
        return liveApi.leaveLive(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<LiveRoomRM> createLive(int sharpness, String channelName, String userName, String id) {
        Map<String, Object> params = new HashMap<>();
        // id links the live stream to its application under liveAskId.
        params.put("sharpness", sharpness);
        // channelName goes out as name. sharpness goes out as a JSON number.
        params.put("name", channelName);
        params.put("userName", userName);
        params.put("liveAskId", id);
        return liveApi.createLive(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<LiveRoomRM> showLiveInfo(String id) {
        Map<String, Object> params = new HashMap<>();
        // Looks up by the same liveAskId key that createLive sends.
        params.put("liveAskId", id);
        return liveApi.showLiveInfo(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> endLive(String channelid) {
        Map<String, Object> params = new HashMap<>();
        // The channel id is sent as liveChannelId, a different key from the channelId used by
        // getLiveRoomInfo.
        params.put("liveChannelId", channelid);
        return liveApi.endLive(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> followAnchor(String anchorId) {
        Map<String, Object> params = new HashMap<>();
        params.put("anchorId", anchorId);

        // Schedules the ATT_ANCHOR integral task 500 ms later on the calling thread's Looper. This
        // happens when the Observable is built, whether or not the follow request is subscribed or
        // succeeds. new Handler() with no arguments needs a Looper on the calling thread, and the
        // top activity is read when the delay ends.
        new Handler().postDelayed(() -> IntegralHelper.getInstance().startTask(ActivityStack.getTopActivity(), IntegralTaskEnum.ATT_ANCHOR), 500);
        return liveApi.followAnchor(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> disFollowAnchor(String anchorId) {
        // Unlike followAnchor, no integral task is scheduled.
        Map<String, Object> params = new HashMap<>();
        params.put("anchorId", anchorId);
        return liveApi.disFollowAnchor(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<LiveAnchorInfoRM> getInfoOwn() {
        // Takes no id. It returns the same LiveAnchorInfoRM type as getInfoRM.
        return liveApi.getInfoOwn()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<VideoOwnListRM> getVideoOwn(int cursor,int size) {
        // Pages with cursor and size, the same keys as the live list and fans methods.
        Map<String, Object> params = new HashMap<>();
        params.put("cursor", cursor);
        params.put("size", size);
        return liveApi.getVideoOwn(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<MyFansFollowListRM> getPageFans(int pageNum,int pageSize) {
        // pageNum is sent as cursor and pageSize as size. getPageFollow and getPageFollow2 use the
        // same mapping.
        Map<String, Object> params = new HashMap<>();
        params.put("cursor", pageNum);
        params.put("size", pageSize);
        return liveApi.getPageFans(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<MyFansFollowListRM> getPageFollow(int pageNum,int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("cursor", pageNum);
        params.put("size", pageSize);
        return liveApi.getPageFollow(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<MyFansFollowListRM> getPageFollow2(int pageNum,int pageSize) {
        // Uses the same keys and result type as getPageFollow but a separate API method.
        Map<String, Object> params = new HashMap<>();
        params.put("cursor", pageNum);
        params.put("size", pageSize);
        return liveApi.getPageFollow2(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> doAnchorOpt(String id,int opt) {
        // opt is an int code whose meaning the API defines. id and opt go in a JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("opt", opt);
        return liveApi.doAnchorOpt(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> updateAnchorInfo(String name,String intro) {
        // name and intro form the JSON body. They are sent even when null or empty.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("intro", intro);
        return liveApi.updateAnchorInfo(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<LiveReplayRM> getliveReplay(String videoId) {
        // The video id is wrapped in a map. getReplayJobList uses the same key.
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        return liveApi.getliveReplay(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<PostListModel>> getReplayJobList(String videoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        return liveApi.getReplayJobList(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<PostListModel>> getPushJobList() {
        Map<String, Object> params = new HashMap<>();
        // Only the API call is made here, with no arguments.
        return liveApi.getPushJobList()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> updateJobStatus(long offlineId,int status) {
        // offlineId is a long, which Gson writes as a JSON number under id.
        Map<String, Object> params = new HashMap<>();
        params.put("id", offlineId);
        params.put("status", status);
        return liveApi.updateJobStatus(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getRefundableAmount(String applyId) {
        // The apply id is a direct argument, and the amount comes back as untyped JSON.
        return applyApi.getRefundableAmount(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<AdvertInfo>> findAdvertInfo(String unitCode, String keyword) {
        // unitCode and keyword go to the API as direct arguments. The result is a list of
        // AdvertInfo.
        return adApi.findAdvertInfo(unitCode, keyword)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<String>> getListFixedAmount() {
        return liveApi.getListFixedAmount()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<LiveRewardModel> sendGift(Map<String, String> params) {
        // The map is serialized to JSON unchanged. Its keys must match what liveApi.sendGift
        // expects.
        return liveApi.sendGift(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getPaySign(String marketOrderId) {
        Map<String, Object> params = new HashMap<>();
        // The argument goes under marketOrderId here. getService1v1PaySign sends an argument with
        // the same name under orderId instead.
        params.put("marketOrderId", marketOrderId);
        return walletApi.getPaySign(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> createPayOrder(String productCode,int amount) {
        // The body is a JSON array holding one object. Example: productCode P1 with amount 3 gives
        // [{"productCode":"P1","amount":3}], with key order as the HashMap iterates.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("productCode", productCode);
        map.put("amount", amount);
        list.add(map);
        return walletApi.createPayOrder(getRequestBody(GsonUtils.toJson(list)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> finishRedTask(String taskId) {
        // The task id is a String here. finishTask on integralApi takes an int.
        return liveApi.finishRedTask(taskId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getServerOrder(int page,int size) {
        // page and size go as direct arguments.
        return oneServiceApi.getServerOrder(page,size)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> serverOrderFinish(String id) {
        // Only the scheduler transformer is applied, as in getOperateConstant. The caller handles
        // the value exactly as the API emits it.
        return oneServiceApi.serverOrderFinish(id)
                .compose(SchedulerProvider.getInstance().applySchedulers());
    }

    public Observable<List<Service1v1ListMyModel>> courseServerList(String id) {
        return oneServiceApi.courseServerList(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> updateService1v1(String id,String title,String price,String time) {
        // All four values are strings in a Map<String, String>. Only the scheduler transformer is
        // applied below.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("title", title);
        params.put("price", price);
        params.put("time", time);
        return oneServiceApi.updateService1v1(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers());
    }

    public Observable<List<Service1v1ListMyModel>> getServerListMy() {
        return oneServiceApi.getServerListMy()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> optService1v1(String id,int status) {
        // id goes out as serverId and status as type. This method also skips
        // ResponseTransformer.handleResult.
        Map<String, Object> params = new HashMap<>();
        params.put("serverId", id);
        params.put("type", status);

        return oneServiceApi.optService1v1(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers());
    }

    public Observable<List<Service1v1ListMyModel>> getServiceList(String id) {
        return oneServiceApi.getServiceList(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Service1v1OrderInfo> liveServiceBuy(String id,String serverId,String anchorId,String price) {
        // id goes out as liveId and anchorId as liveAnchorId. liveCenterServiceBuy sends only
        // serverId and price.
        Map<String, String> params = new HashMap<>();
        params.put("liveId", id);
        params.put("serverId", serverId);
        params.put("liveAnchorId", anchorId);
        params.put("price", price);

        return oneServiceApi.liveServiceBuy(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Service1v1OrderInfo> liveCenterServiceBuy(String serverId,String price) {
        // The two-field form of liveServiceBuy, without the live and anchor ids.
        Map<String, String> params = new HashMap<>();
        params.put("serverId", serverId);
        params.put("price", price);
        return oneServiceApi.liveCenterServiceBuy(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> getService1v1PaySign(String marketOrderId) {
        Map<String, Object> params = new HashMap<>();
        // The argument named marketOrderId is sent under orderId.
        params.put("orderId", marketOrderId);
        return walletApi.getService1v1PaySign(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<LiveIndexPopupModel> getLiveIndexPopupTable() {
        return liveApi.getLiveIndexPopupTable()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<PostVideoRM> getVideoByIdVideo(String id) {
        return postVideoApi.getVideoByIdVideo(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> liveCenterManageVideoOwn(int pageNum,int size) {
        Map<String, Object> params = new HashMap<>();
        // Pages with page and size, unlike the live list methods that use cursor.
        params.put("page", pageNum);
        params.put("size", size);

        return postVideoApi.liveCenterManageVideoOwn(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> liveAnchorVideo(int pageNum,int size,String anchorId) {
        // Uses the same page and size keys as liveCenterManageVideoOwn, with anchorId added.
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("size", size);
        params.put("anchorId", anchorId);

        return postVideoApi.liveAnchorVideo(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> editPersonalVideo(Map<String, Object> params) {
        // The map goes to the API unserialized.
        return postVideoApi.editPersonalVideo(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> uploadPersonalVideo(Map<String, Object> params) {
        return postVideoApi.uploadPersonalVideo(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }


    public Observable<List<FeedVideoModel>> getFeedVideos(int isFirst) {
        // isFirst is an int flag passed straight through.
        return articleApi.getFeedVideos(isFirst)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<FeedVideoModel> getFeedVideoDetails(String id) {
        // The second argument is fixed at 0 for every detail request.
        return articleApi.getFeedVideoDetails(id,0)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> listLiveGenre() {
        return liveApi.listLiveGenre()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<LiveApplyDetailsModel> openAskGet(String id) {
        // The id is a direct argument, and the result is a typed LiveApplyDetailsModel.
        return liveApi.openAskGet(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> listLiveTag() {
        return liveApi.listLiveTag()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> listVideoTag() {
        return postVideoApi.listVideoTag()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<ChannelLiveModel>> listLiveTable() {
        // Takes no arguments. The result is a typed list of ChannelLiveModel.
        return liveApi.listLiveTable()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<List<LiveRecommendAnchorRM>> listAttTopAnchor() {
        return liveApi.listAttTopAnchor()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> updateSmallVideoOnStatus(String id) {
        return postVideoApi.updateSmallVideoOnStatus(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> delSmallVideo(String id) {
        // The video id is a direct argument to postVideoApi.delSmallVideo.
        return postVideoApi.delSmallVideo(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }
    public Observable<JsonElement> getRefundReasonAndServiceItem(String applyId) {
        return applyApi.getRefundReasonAndServiceItem(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }
    public Observable<JsonElement> createRefundApplyReceipt(String applyId,  String details ,String description) {
        // details and description are strings placed as given. The map goes to the API
        // unserialized.
        Map<String, Object> params = new HashMap<>();
        params.put("applyId", applyId);
        params.put("details", details);
        params.put("description", description);
        return applyApi.createRefundApplyReceipt(params)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> applyVerify(String applyId) {
        return applyApi.applyVerify(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> applyReject(String applyId) {
        // Takes the same apply id as applyVerify but calls a separate endpoint.
        return applyApi.applyReject(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<ConfirmShowInfo> confirmShowInfo(String applyId) {
        return applyApi.confirmShowInfo(applyId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> liveBanUser(String id,String useId,String comment) {
        // The fixed time value 600 is sent as a string. useId goes under userId and id under
        // liveId.
        Map<String, String> params = new HashMap<>();
        params.put("comment", comment);
        params.put("time", "600");
        params.put("userId", useId);
        params.put("liveId", id);
        return liveApi.liveBanUser(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<LiveSeeModel> liveSee(String id) {
        return liveApi.liveSee(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> updateLiveTopStatus(String id,int type) {
        // type is sent under opt, the same key doAnchorOpt uses.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("opt", type);
        return liveApi.updateLiveTopStatus(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> updateVideoTopStatus(String id) {
        // Unlike updateLiveTopStatus, only the id is sent, as a direct argument.
        return liveApi.updateVideoTopStatus(id)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<JsonElement> editmessageFilter(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        // Sends the same content body as messageFilter, through liveApi.
        return liveApi.editmessageFilter(getRequestBody(GsonUtils.toJson(params)))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<ResponseBody> getJobImage(String id) {
        // Returns the raw OkHttp ResponseBody with only the scheduler transformer applied. The
        // caller reads the bytes and must close the body.
        return mPostApi.getJobImage(id)
                .compose(SchedulerProvider.getInstance().applySchedulers());
    }

    public Observable<List<String>> listChatQuickInput() {
        return liveApi.listChatQuickInput()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<IntegralModel> getIntegralTaskList() {
        // Takes no arguments. The result is a typed IntegralModel.
        return integralApi.getIntegralTaskList()
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }

    public Observable<Object> finishTask(int taskId) {
        // The task id is an int here, sent as a direct argument.
        return integralApi.finishTask(taskId)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .compose(ResponseTransformer.handleResult());
    }
}
