/*
 * Connects a Flutter method channel to native Android features. register binds a new handler to
 * the channel on a given Dart executor, and onMethodCall dispatches each call by method name to
 * user, resume, navigation, tracking, phone, chat, share and advert actions, answering through the
 * Result with a map, a string, an error or notImplemented. Job sharing builds a ShareItem and
 * ShareContent, opens a ShareBasePopupWindow and adds options whose callbacks open a report screen
 * or fetch a job poster. Poster fetching writes the response body to a timestamped file in the
 * external cache directory, and the imageFile and retryCount fields carry state across attempts so
 * that onFinish can request again while the file is missing or empty.
 */
package com.torrerel.flutter.handler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.util.ActivityLauncher;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.NetworkUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.flutter.FlutterActivity;
import com.torrerel.retrofit.util.DeviceUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.ad.AdvertUtils;
import com.torrerel.zcqapp.ad.model.AdvertInfo;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.LocationCityManager;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.comment.event.CommentParams;
import com.torrerel.zcqapp.communal.ui.PostInfoImageActivity;
import com.torrerel.zcqapp.communal.ui.ReportActivity;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.integral.enums.IntegralTaskEnum;
import com.torrerel.zcqapp.jobdetails.model.JobPublishModel;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.main.model2.PostInfoModel;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareContent;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.wxapi.ThirdPartyKeys;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Flutter 调用原生方法的处理
 */
public class NativeMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Name the Dart side must use for its MethodChannel; register reads it when it is called, and
     * the field is not final, so an assignment made before that call changes the channel that gets
     * bound.
     */
    public static String CHANNEL = "zcq.method/native";

    /**
     * Context for every action below; when it is null, onMethodCall returns without calling any
     * Result method, so the Dart caller gets no reply.
     */
    private FragmentActivity activity;
    /**
     * Last poster file written by saveStreamToFile; handleImageResponse sets it and onFinish reads
     * it to decide whether to request again.
     */
    private File imageFile;
    /**
     * Counts poster retries for this handler instance; nothing in the class sets it back to zero,
     * so the count builds up across every poster request made through the same instance.
     */
    private int retryCount = 0;

    public NativeMethodHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call creates its own channel object and handler instance, so retry state and the poster
     * file are not shared between registrations.
     */
    public static void register(FragmentActivity activity, DartExecutor dartBinaryMessenger) {
        final MethodChannel channel = new MethodChannel(dartBinaryMessenger, CHANNEL);
        channel.setMethodCallHandler(new NativeMethodHandler(activity));
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (activity == null) return;
        try {
            switch (call.method) {
                case "baseInfo":
                    // Concatenating with an empty string makes the value a String even if the
                    // version name is null, in which case it becomes the text "null".
                    String version = "" + DensityUtils.getVersionName(activity);
                    String token = UserManager.getInstance().getToken();
                    String uid = UserManager.getInstance().getUserId();
                    Map<String, Object> map = new HashMap<>(3);
                    map.put("version", version);
                    map.put("token", token);
                    map.put("uid", uid);
                    map.put("baseUrl", "" + RetrofitManager.getInstance().getServerUrl());
                    map.put("develop", ActivityStack.develop);
                    // The proxy path is looked up only in develop builds; other builds always send
                    // an empty string.
                    map.put("proxyPath", ActivityStack.develop ? NetworkUtils.getProxyPath(activity) : "");
                    map.put("longitude", LocationCityManager.getInstance().getLongitude());
                    map.put("latitude", LocationCityManager.getInstance().getLatitude());
                    map.put("deviceType", DeviceUtils.getDeviceType());
                    map.put("systemVersion", DeviceUtils.getSystemVersion());
                    map.put("channelName", DeviceUtils.getChannelName(activity));
                    result.success(map);
                    break;
                case "goNativeViewRouter":
                    String className = call.argument("className");
                    // If the call has any arguments, the "parameters" entry is serialized to JSON
                    // for the launcher; with no arguments at all an empty string is passed
                    // instead.
                    String parameters = call.arguments() != null ? GsonUtils.toJson(call.argument("parameters")) : "";
                    ActivityLauncher.start(activity, className, parameters);
                    result.success(new HashMap<>());
                    break;
                case "getToken":
                    String tokenValue = UserManager.getInstance().getToken();
                    Map<String, Object> tokenMap = new HashMap<>(1);
                    tokenMap.put("token", tokenValue);
                    result.success(tokenMap);
                    break;
                case "getUserInfo":
                    // The reply is sent later from the observer callbacks, so the break below
                    // returns before Dart receives anything; this branch is outside the
                    // synchronous catch at the end of the switch.
                    RetrofitManager.getInstance().checkUserInfo().subscribe(new CustomerObserver(activity) {
                        @Override
                        protected void onSafeNext(Object jsonElement) {
                            handleUserInfo((JsonElement) jsonElement);
                        }

                        /**
                         * 处理用户信息
                         * @param jsonElement
                         */
                        protected void handleUserInfo(JsonElement jsonElement) {
                            // Runs the base observer handling first, then converts the JSON object
                            // into a map for the channel codec; a body that is not a JSON object
                            // makes getAsJsonObject throw, and that is reported with the same
                            // error as a network failure.
                            super.onSafeNext(jsonElement);
                            try {
                                Map<String, Object> map = GsonUtils.parseJson2Map(jsonElement.getAsJsonObject().toString());
                                result.success(map);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                result.error(call.method, "用户信息为空", "获取用户信息错误");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            result.error(call.method, "用户信息为空", "获取用户信息错误");
                        }
                    });
                    break;
                case "goNativeLoginPage":
                    // Logout uses the current top activity from ActivityStack rather than this
                    // handler's activity.
                    UserManager.getInstance().logout(ActivityStack.getTopActivity());
                    result.success(new HashMap<>());
                    break;
                case "getResumeInfo":
                    ResumeDetailSM resumeDetail = ResumeDetailHolder.getInstance().getResumeDetail();
                    if (resumeDetail != null) {
                        // The resume object is serialized to JSON and parsed back into a map so
                        // the channel receives maps and primitives, then the map passes through
                        // GsonUtils.mapInt2Double before it is returned; a missing resume becomes
                        // an error reply instead.
                        Map<String, Object> objectMap = GsonUtils.mapInt2Double(GsonUtils.parseJson2Map(GsonUtils.toJson(resumeDetail)));
                        result.success(objectMap);
                    } else {
                        result.error(call.method, "简历信息为空", "获取简历信息错误");
                    }
                    break;
                case "noticeUpdateResume":
                    UserManager.getInstance().reloadResumeDetail();
                    result.success("更新简历信息成功");
                    break;
                case "noticeUpdateUserInfo":
                    UserManager.getInstance().refreshUserInfo(activity, null);
                    result.success(new HashMap<>());
                    break;
                case "sendTrack":
                    String eventName = call.argument("eventName");
                    // The full argument map is passed on as the event parameters, so it also
                    // contains the eventName entry.
                    Map<String, Object> params = call.arguments();
                    EventTracker.track(eventName, params);
                    result.success(new HashMap<>());
                    break;
                case "backAction":
                    // Only a FlutterActivity host is closed; for any other host the call still
                    // succeeds without doing anything.
                    if (activity instanceof FlutterActivity) {
                        activity.finish();
                    }
                    result.success(new HashMap<>());
                    break;
                case "goBannerPage":
                    if (call.arguments() != null) {
                        // The raw arguments go through JSON to fill the typed model; the break
                        // inside the null check exits the switch, so the error below is sent only
                        // when the arguments or the parsed model are null.
                        AdverEntityModel adverEntityModel = GsonUtils.parseJsonWithGson(GsonUtils.toJson(call.arguments), AdverEntityModel.class);
                        if (adverEntityModel != null) {
                            String title = adverEntityModel.name;
                            AdverType.intentData(activity, adverEntityModel, title);
                            result.success(new HashMap<>());
                            break;
                        }
                    }
                    result.error(call.method, "参数为空", "参数错误");
                    break;
                case "goAdPage":
                    Map<String, Object> advertMap = null;
                    if (call.arguments() != null) {
                        // Arguments that are not a HashMap throw ClassCastException here, and the
                        // outer catch turns that into an error reply.
                        advertMap = (HashMap) call.arguments;
                    }
                    if (advertMap != null) {
                        AdvertInfo advertInfo = GsonUtils.parseJsonWithGson(GsonUtils.toJson(advertMap), AdvertInfo.class);
                        AdvertUtils.onAdvertClick(activity, advertInfo);
                        result.success(new HashMap<>());
                    } else {
                        result.error(call.method, "参数为空", "参数错误");
                    }
                    break;
                case "callPhone":
                    String phone = call.argument("phone");
                    // The permission request completes asynchronously, and each outcome answers
                    // the call from the subscriber: granted places the call directly with
                    // ACTION_CALL, rationale-needed returns an error, and permanently denied also
                    // shows a toast that points to the settings.
                    new com.tbruyelle.rxpermissions2.RxPermissions(activity).requestEach(Manifest.permission.CALL_PHONE)
                            .subscribe(permission -> {
                                if (permission.granted) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                    result.success(new HashMap<>());
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    result.error(call.method, "获取权限失败", "获取权限失败");
                                } else {
                                    ToastUtils.show("请到设置中开启拨打电话权限");
                                    result.error(call.method, "获取权限失败", "获取权限失败");
                                }
                            });
                    break;
                case "openChat":
                    String rongCloudId = call.argument("userId");
                    String jobId = call.argument("jobId");
                    // A non-empty jobId opens the conversation with a bundle built from 1 and the
                    // job id; otherwise the bundle is built from 0 alone.
                    if (!StringUtils2.isEmpty(jobId)) {
                        Bundle bundle = ConversationActivity.getBundle(1, jobId);
                        RongyunAppContext.getInstance().startConversation(activity, rongCloudId, "", bundle, 0);
                    } else {
                        Bundle bundle = ConversationActivity.getBundle(0);
                        RongyunAppContext.getInstance().startConversation(activity, rongCloudId, "", bundle, 0);
                    }
                    result.success(new HashMap<>());
                    break;
                case "shareJobDetails"://分享职位详情
                    // Expects a map with "publisherItem" and a boolean "isDetails"; a missing
                    // isDetails fails on unboxing and is reported by the outer catch.
                    Map<String, Object> crmMap = (HashMap) call.arguments;
                    JobPublishModel jobPublishModel = GsonUtils.parseJsonWithGson(GsonUtils.toJson(crmMap.get("publisherItem")), JobPublishModel.class);
                    boolean isDetails = (boolean) crmMap.get("isDetails");
                    // The same arguments are parsed as a whole into PostInfoModel, then the
                    // separately parsed publisher is attached before the popup is shown.
                    PostInfoModel postInfoModel = GsonUtils.parseJsonWithGson(GsonUtils.toJson(call.arguments), PostInfoModel.class);
                    postInfoModel.setJobPublishModel(jobPublishModel);
                    showJobSharePopup(activity, postInfoModel, isDetails);
                    result.success(new HashMap<>());
                    break;
                case "refreshSignupState"://刷新报名状态
                    String jId = call.argument("jobId");
                    String applyId = call.argument("applyId");
                    EventBus.getDefault().post(new CommentParams(applyId, jId));
                    result.success(new HashMap<>());
                    break;
                case "switchTabIndex":
                    // Unboxing to int throws if "index" is absent; the outer catch then reports
                    // the error instead of starting MainActivity.
                    int index = call.argument("index");
                    Intent mainIntent = new Intent(activity, MainActivity.class);
                    mainIntent.putExtra("tabIndex", index);
                    activity.startActivity(mainIntent);
                    result.success(new HashMap<>());
                    break;
                case "followWXOfficialAccount":
                    openMiniProgram(activity);
                    result.success(new HashMap<>());
                    break;
                case "shareH5":
                    String shareUrl = call.argument("shareUrl");
                    String shareTitle = call.argument("shareTitle");
                    String shareDesc = call.argument("shareDesc");
                    String shareImage = call.argument("shareImageUrl");
                    String trackType = call.argument("trackType");
                    showH5SharePopup(activity, shareUrl, shareTitle, shareDesc, shareImage, trackType);
                    result.success(new HashMap<>());
                    break;
                default:
                    result.notImplemented();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown synchronously inside the switch reach this handler; failures
            // inside the permission and user-info callbacks are handled in those callbacks.
            result.error(call.method, e.getMessage(), "Android内部逻辑错误");
        }
    }

    /**
     * 打开小程序
     */
    private void openMiniProgram(Context context) {
        // Builds a mini program launch request with the app's WeChat id and hands it to the SDK;
        // the method does not check whether the send succeeded.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, ThirdPartyKeys.getWeChatAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // The current user id is put into the page path, for example id "42" gives
        // "pages/weiTip/index?id=42".
        req.path = String.format("pages/weiTip/index?id=%s", UserManager.getInstance().getUserId());   //拉起小程序页面的可带参路径
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        wxapi.sendReq(req);
    }

    /**
     * h5分享popup
     *
     * @param activity
     */
    private void showH5SharePopup(FragmentActivity activity, String shareUrl, String shareTitle, String shareDesc, String shareImage, String trackType) {
        ShareItem item = new ShareItem();
        item.setShareWebUrl(shareUrl);
        item.shareTitle = shareTitle;
        item.shareDesc = shareDesc;
        // The single-line description mirrors the normal description.
        item.shareSingleDesc = item.shareDesc;
        // An empty or null image argument falls back to a fixed default icon address.
        item.shareImageUrl = StringUtils2.isEmpty(shareImage) ? "https://cdn.example/icon/bg_120_120_lite.png" : shareImage;//分享的图片链接
        ShareBasePopupWindow shareBasePopupWindow = new ShareBasePopupWindow(activity, item);
        // trackType is passed as the first share source value, and the other two values are left
        // empty.
        shareBasePopupWindow.setShareSource(trackType, "", "");
        shareBasePopupWindow.show();
    }

    /**
     * 分享职位
     *
     * @param activity
     */
    private void showJobSharePopup(FragmentActivity activity, PostInfoModel postInfo, boolean isDetails) {
        ShareItem item = new ShareItem();

        item.shareTitle = postInfo.getName();
        // A salary range is added only when both bounds are non-zero; with a minimum of 0 the
        // description keeps the ShareItem default.
        if (postInfo.getMinSalary() != 0 && postInfo.getMaxSalary() != 0) {
            item.shareDesc = String.format("%s-%s/年", PostListModel.getStrThousand(postInfo.getMinSalary()), PostListModel.getStrThousand(postInfo.getMaxSalary()));
        }
        item.shareSingleDesc = item.shareDesc;
        item.ShareJobType = 203;
        item.shareImageUrl = "https://cdn.example/icon/bg_120_120_lite.png";//分享的图片链接
        // The share link is built from the publisher's user id and the job id.
        item.setShareWebUrl(postInfo.getUserId(), postInfo.getId());

        ShareBasePopupWindow shareBasePopupWindow = new ShareBasePopupWindow(activity, item);
        shareBasePopupWindow.setShareSource("职位", postInfo.getId(), "职位详情页");

        ShareContent shareContent = new ShareContent();
        shareContent.fromPostInfo(postInfo);

        // The content type value depends on whether the share started from the details page.
        shareContent.type = isDetails ? 5 : 0;
        shareBasePopupWindow.setShareContent(shareContent);

        shareBasePopupWindow.show();
        // The listener is attached after show; each completed share starts the SHARE integral
        // task.
        shareBasePopupWindow.setShareCompleteListener(shareType -> completeShareTask(activity, shareType));
        //添加客服
        shareBasePopupWindow.addCustomerServiceOption();
        //添加複製鏈接按鈕
        shareBasePopupWindow.addCopyLinkOption();
        //添加生成图片按钮

        if (!isDetails) {
            // The poster option is offered only when the share did not start from the details
            // page.
            shareBasePopupWindow.addOption(R.drawable.icon_share_generate_image, "生成图片", (popupWindow, position) -> generateJobImage(activity, postInfo, popupWindow, position));
        }

        //添加举报按钮
        shareBasePopupWindow.addOption(R.drawable.icon_share_report, "举报", (popupWindow, position) -> openReport(activity, postInfo, popupWindow, position));

        //埋点
        EventTracker.onEvent("职位详情页", "职位详情分享", 100005,
                EventTracker.buildParams("jobId", postInfo.getId())
        );
    }

    /**
     * 完成分享任务
     *
     * @param shareType
     */
    private static void completeShareTask(FragmentActivity activity, int shareType) {
        // shareType is not read, so every share channel counts toward the same task.
        IntegralHelper.getInstance().startTask(activity, IntegralTaskEnum.SHARE);
    }

    // 生成职位海报
    private void generateJobImage(FragmentActivity activity, PostInfoModel postInfoModel, ShareBasePopupWindow popupWindow, int position) {
        // Only the job id is used; the popup and the position of the tapped option are ignored.
        loadJobImage(activity, postInfoModel.getId());
    }

    // 举报
    private static void openReport(FragmentActivity activity, PostInfoModel postInfoModel, ShareBasePopupWindow popupWindow, int position) {
        Intent intent = new Intent(activity, ReportActivity.class);
        // The report screen receives the job id under the "jobId" extra.
        intent.putExtra("jobId", postInfoModel.getId());
        activity.startActivity(intent);
    }

    /**
     * 生产海报图片
     *
     * @param jobId
     */
    private void loadJobImage(Context context, String jobId) {
        // A loading popup is shown on every attempt, retries included, and onFinish dismisses it.
        LoadingPopup.getInstance().show();
        RetrofitManager.getInstance().getJobImage(jobId).subscribe(new CustomerObserver(context, true) {
            @Override
            protected void onSafeNext(Object body) {
                handleImageResponse((okhttp3.ResponseBody) body);
            }

            protected void handleImageResponse(okhttp3.ResponseBody body) {
                super.onSafeNext(body);
                // Each attempt overwrites the shared field with a new file; the poster screen
                // opens only when that file has content.
                imageFile = saveStreamToFile(context, body.byteStream());
                if (imageFile.length() != 0) {
                    PostInfoImageActivity.start(context, imageFile);
                }
            }

            @Override
            protected void onFinish(boolean error) {
                super.onFinish(error);
                LoadingPopup.getInstance().dismiss();
                // Retries are made whatever the value of error. Starting from 0, failed attempts
                // raise retryCount to 1, 2, 3 and 4, and once it is 4 the check stops, so one job
                // gets at most five requests in total. The emptiness test reads the shared field,
                // which still holds the last file written by any earlier request.
                if (retryCount > 3) return;
                if (imageFile == null || imageFile.length() == 0) {
                    retryCount++;
                    loadJobImage(context, jobId);
                }
            }
        });
    }

    /**
     * 流 转换文件
     *
     * @param inputStream
     * @return
     */
    private File saveStreamToFile(Context context, InputStream inputStream) {
        // The file name comes from the current time in milliseconds, so each save creates a new
        // file in the external cache directory.
        File cacheImagePath = new File(context.getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".png");
        // try-with-resources closes both streams, including the response body's stream, whether
        // the copy succeeds or fails.
        try (OutputStream os = new FileOutputStream(cacheImagePath); InputStream in = inputStream) {
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            // Copies in chunks of 8192 bytes until read returns -1 at end of stream, writing only
            // the bytes actually read.
            while ((bytesRead = in.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is deleted but the same File object is still returned; File.length
            // is 0 for a missing file, so the caller treats it as empty and retries.
            cacheImagePath.delete();
        }
        return cacheImagePath;
    }
}
