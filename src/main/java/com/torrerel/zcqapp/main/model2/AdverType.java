/*
 * Turns advertisement, operation-slot and chat-helper entries into navigation inside the app, and
 * flattens advert groups into indexed entry lists. The AdverEntityModel overloads of intentData
 * choose a tracking page title, then call positionJump. positionJump first records a click through
 * onSensorsTrack, then switches on viewType to open a page. For some types it delegates to
 * startNative, to startAdvertPage for the third-party ad SDK, or to reflective launching from a
 * JSON androidParam. The ChatHelpModel overload reads its target from one string, getPublicStr(),
 * instead of params, and records no tracking. convertDatas assigns each entry's position, which
 * tracking later reports as position_bit.
 */
package com.torrerel.zcqapp.main.model2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duoyou.ad.openapi.DyAdApi;
import com.torrerel.commonbase.util.ActivityLauncher;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.flutter.FlutterActivity;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.article.model.AdvertGroupRM;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.chitchat.model.ChatHelpModel;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.comment.CommentArticleActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.mine.ui.MineBrowsingHistoryActivity;
import com.torrerel.zcqapp.mine.ui.MineCollectActivity;
import com.torrerel.zcqapp.mine.ui.MineCommentActivity;
import com.torrerel.zcqapp.mine.ui.MinePraiseActivity;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.postmanage.ui.GlobleEmplyeeActivity;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.postmanage.ui.StoryActivity;
import com.torrerel.zcqapp.seekjob.SeekJobContryActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.users.ui.CompanyAboardActivity;
import com.torrerel.zcqapp.users.ui.HelpCenterActivity;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.wallet.MyWalletActivity;
import com.torrerel.zcqapp.wallet.WalletDealListActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：类型
 */
public class AdverType {
    /**
     * 跳转页面
     */
    public static final int JOB_DETAIL = 1;//职位
    public static final int JOB_LIST_ID = 2;//职位列表（ID形式）
    public static final int JOB_LIST_QUERY = 3;//职位列表（关键字）
    public static final int APPLY_INTENTTION = 6;//求职意向
    public static final int EDIT_RESUME = 5;//编辑简历
    public static final int ABOARD_READ = 8;//阅读
    public static final int ALL_GLOBLE = 7;

    public static final int H5_URL_PATH = 4;//H5

    public static final int LITTLE_SECRETARY_NOTICE = 16;//公告

    public static final int LITTLE_SECRETARY_NOJUMP = 18;//不需要跳转

    public static final int JOB_LIST_SEARCH_QUERY = 9;//搜索职位列表

    public static final int JOB_INTENTION_TYPE = 10;//求职意(职位跳转)

    public static final int JOB_COMPANY_INFO_TYPE = 11;//企业(职位跳转)

    public static final int JOB_SEARCH_INFO_TYPE = 12;//找工作(职位跳转)

    public static final int JOB_VIDEO_INFO_TYPE = 13;//视频(职位跳转)
    public static final int JOB_ARTICLE_H5_INFO_TYPE = 14;//文章(职位跳转)
    /**
     * The *_INTENT codes give the caller's source (fromType), not a viewType. They reuse the
     * numbers 1–6, so they must not be mixed with the view-type constants above.
     */
    public static final int HOME_PAGE_ADVERT_INTENT = 1;//首页
    public static final int MINE_ADVERT_INTENT = 2;//我的页面
    public static final int ARTICLE_ADVERT_INTENT = 3;
    public static final int ARTICLE_SPECIAL_INTENT = 4;
    public static final int SEEKJOB_ADVERT_INTENT = 5;
    public static final int SEEKJOB_COUNTRY_ADVERT_INTENT = 6;

    /**
     * 职位运营位
     */
    public static final String JOB_DETAIL_POSITION = "dynamicAdvertPosition01";
    /**
     * 我的页面职位运营位
     */
    public static final String MINE_ADVERT_JOB_DETAIL_POSITION = "dynamicAdvertPosition02";
    /**
     * 聚合职位列表（eg 3个职位）
     */
    public static final int APP_POSTINFO_AGGREGATION_SDK = 101;
    /**
     * 跳转聚合职位列表（eg >3个职位）
     */
    public static final int APP_POST_IDS_AGGREGATION_SDK = 201;

    /**
     * 直接跳转某外链
     */
    public static final int APP_CONFIG_URL = 120;
    /**
     * 打开一个外链（内部不跳转页面）
     */
    public static final int APP_CONFIG_OUT_URL = 121;

    /**
     * 跳转某个app内部页面
     */
    public static final int APP_CONFIG__NATIVE = 122;

    /**
     * 跳转某个app内部页面(反射)
     */
    public static final int APP_CONFIG_REFLEX = 123;

    /**
     * 跳转某个app外部sdk页面
     */
    public static final int APP_CONFIG_SDK = 124;



    /**
     * Shows text in view when the entry's name and description are to be shown (nameStatus) and
     * it has one; otherwise the view is hidden.
     */
    public static void showAdverText(TextView view, String text, boolean nameStatus) {
        // Example: nameStatus true with text "" hides the view and sets "". Both flags must hold
        // for the view to show.
        boolean shown = nameStatus && !TextUtils.isEmpty(text);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setText(shown ? text : "");
    }

    /**
     * Passing -1 as the source means job detail pages always get the "advert" source string. Any
     * exception from navigation or tracking is printed and dropped, so a malformed model does not
     * crash the caller.
     */
    public static void intentData(Context context, AdverEntityModel model, String pageTitle) {
        if (context == null || model == null) {
            return;
        }
        try {
            positionJump(model, context, -1, pageTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void intentData(AdverEntityModel model, Context context, int fromType) {
        if (context == null || model == null) {
            return;
        }
        // Any fromType not listed below, including HOME_PAGE_ADVERT_INTENT and
        // ARTICLE_SPECIAL_INTENT, keeps this default. For example, fromType 5 gives "找工作上部运营位".
        String pageTitle = "首页";
        switch (fromType) {
            case AdverType.MINE_ADVERT_INTENT:
                pageTitle = "我的页面";
                break;
            case AdverType.ARTICLE_ADVERT_INTENT:
                pageTitle = "3.0后首页";
                break;
            case AdverType.SEEKJOB_ADVERT_INTENT:
                pageTitle = "找工作上部运营位";
                break;
            case AdverType.SEEKJOB_COUNTRY_ADVERT_INTENT:
                pageTitle = "找工作国家运营位";
                break;
        }

        try {
            positionJump(model, context, fromType, pageTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Tracking runs before the switch, so a click is recorded even when the type is unknown or its
     * data is empty. Only JSONException is caught here. Other exceptions, such as a null params,
     * go up to the catch in intentData.
     */
    private static void positionJump(AdverEntityModel model, Context context, int type, String pageTitle) throws Exception {
        try {
            onSensorsTrack(model, pageTitle);
            int viewType = model.viewType;
            Intent intent = new Intent();
            switch (viewType) {
                case AdverType.JOB_DETAIL://职位
                    String jobId = model.params.jobId;
                    if (!TextUtils.isEmpty(jobId)) {
                        // With the source MINE_ADVERT_INTENT the job page gets
                        // MINE_ADVERT_JOB_DETAIL_POSITION; any other type gets "advert".
                        PostInfoActivity.startActivity(context, jobId, type == MINE_ADVERT_INTENT ? MINE_ADVERT_JOB_DETAIL_POSITION : "advert");
                    }
                    break;
                case AdverType.JOB_LIST_ID://职位列表
                    String ids = model.params.job2Ids;
                    intent.setClass(context, OperateActivity.class);
                    // The job-list page is opened with list mode 12, the comma of ids in "code",
                    // and imageType 3. The chat overload uses imageType 2.
                    intent.putExtra("TYPE", 12);
                    intent.putExtra("TITLE", model.name);
                    intent.putExtra("code", ids);
                    intent.putExtra("imageType", 3);
                    intent.putExtra("IMAGE_TYPE_ID", model.id + "");
                    context.startActivity(intent);
                    break;
                case AdverType.JOB_LIST_QUERY://职位列表
                    // This case is matched so it does not reach the upgrade toast in default. No
                    // page is opened.
                    break;
                case AdverType.EDIT_RESUME://编辑简历
                    intent.setClass(context, NewResumeActivity.class);
                    context.startActivity(intent);
                    break;
                case AdverType.APPLY_INTENTTION://求职意向
                    // Opens the intention page only when a resume detail is already held, because
                    // its id is passed as ResumeId.
                    if (ResumeDetailHolder.getInstance().getResumeDetail() == null) break;
                    intent.setClass(context, ResumeJobIntentionActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("ResumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
                    context.startActivity(intent);
                    break;
                case AdverType.H5_URL_PATH:
                    // showClose equal to 1 selects the web view variant that can close on back.
                    // Any other value opens the plain web view.
                    if (model.showClose == 1) {
                        WebViewActivity.startActivityWithBackClose(context, model.params.url);
                    } else {
                        WebViewActivity.startActivity(context, model.params.url);
                    }
                    break;
                case AdverType.ALL_GLOBLE:
                    intent.setClass(context, GlobleEmplyeeActivity.class);
                    context.startActivity(intent);
                    break;
                case AdverType.ABOARD_READ:
                    intent.setClass(context, StoryActivity.class);
                    context.startActivity(intent);
                    break;
                case AdverType.JOB_COMPANY_INFO_TYPE:

                    String userId = model.params.userId;
                    // OtherUrls.MYSHOP is filled in order with the target userId and the app
                    // channel.
                    WebViewActivity.startActivity(context, String.format(OtherUrls.MYSHOP, userId, DensityUtils.getChannel()));
                    break;
                case AdverType.JOB_VIDEO_INFO_TYPE:
                    // A null params ends here without navigating. The click has already been
                    // tracked.
                    if (model.params == null) return;
                    CommentActivity.startActivity(context, model.params.plaId);
                    break;
                case AdverType.JOB_ARTICLE_H5_INFO_TYPE:
                    CommentArticleActivity.startActivity(context, model.params.plaId);
                    break;
                case AdverType.JOB_SEARCH_INFO_TYPE:
                    if (model.params == null) return;

                    // countryId is passed on as its string form.
                    SeekJobContryActivity.startActivity(context,model.name,String.valueOf(model.params.countryId));
                    break;
                case AdverType.LITTLE_SECRETARY_NOTICE:
                    if (!TextUtils.isEmpty(model.params.url)) {
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("h5_url", model.params.url);
                        intent.putExtra("h5_TITLE", "公告");
                        context.startActivity(intent);
                    }
                    break;

                case AdverType.APP_POSTINFO_AGGREGATION_SDK: //跳转到单个职位详情
                    final AdverEntityModel.Params params = model.params;
                    String JobInfoId = StringUtils2.isEmpty(params.jobId) ? params.jobId : params.jobId;
                    // Opens job detail with the extra true flag that the plain JOB_DETAIL case
                    // does not pass.
                    if (!TextUtils.isEmpty(JobInfoId)) {
                        PostInfoActivity.startActivity(context, JobInfoId, type == MINE_ADVERT_INTENT ? MINE_ADVERT_JOB_DETAIL_POSITION : "advert", true);
                    }
                    break;
                case AdverType.APP_POST_IDS_AGGREGATION_SDK://跳转到某个职位列表
                    // The whole model is handed over, so the list page reads its own ids and title
                    // from it.
                    OperateActivity.startActivity(context, model, true);
                    break;
                // Both external-link types open in the in-app web view, the same way as
                // H5_URL_PATH.
                case AdverType.APP_CONFIG_URL:
                case AdverType.APP_CONFIG_OUT_URL:
                    if (model.showClose == 1) {
                        WebViewActivity.startActivityWithBackClose(context, model.params.url);
                    } else {
                        WebViewActivity.startActivity(context, model.params.url);
                    }
                    break;
                case AdverType.APP_CONFIG__NATIVE://跳转某个app内部页面
                    startNative(context, model.params.androidParam);
                    break;
                case AdverType.APP_CONFIG_SDK://跳转某个sdk页面
                    startAdvertPage(context, model.params);
                    break;
                case AdverType.APP_CONFIG_REFLEX://跳转某个app内部页面(反射)
                    // androidParam must be a JSON object. Malformed text throws a JSONException,
                    // which the catch below prints. For example,
                    // {"className":"a.B","parameters":"x"} starts "a.B" with "x". Missing keys
                    // leave an empty string.
                    JSONObject jsonObject = new JSONObject(model.params.androidParam);

                    String className = "";
                    String parameters = "";
                    if (jsonObject.has("className")) {
                        className = jsonObject.getString("className");
                    }
                    if (jsonObject.has("parameters")) {
                        parameters = jsonObject.getString("parameters");
                    }

                    // An empty or absent className launches nothing.
                    if (!StringUtils2.isEmpty(className)) {
                        ActivityLauncher.start(context, className, parameters);
                    }
                    break;
                default:
                    // Any unhandled viewType shows a toast asking the user to update to the latest
                    // version.
                    ToastUtils.getInstance().setText("请升级最新版本").show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param model
     * @return 转换后的广告数据列表
     */
    public static List<AdverEntityModel> convertDatas(AdvertGroupRM model) {
        // A null group or a null entityVos gives an empty list, never null.
        List<AdverEntityModel> list = new ArrayList<>();
        if (model == null || model.entityVos == null) return list;
        int length = model.entityVos.size();//数据长度
        for (int i = 0; i < length; i++) {
            // Each raw entry is re-serialized with toString and parsed again with Gson into an
            // AdverEntityModel.
            AdverEntityModel entityModel = GsonUtils.parseJsonWithGson(model.entityVos.get(i).toString(), AdverEntityModel.class);
            // Positions are 0-based list indexes. For example, the third entry gets 2, and
            // onSensorsTrack reports that value as position_bit.
            entityModel.position = i;//记录位置
            list.add(entityModel);
        }
        return list;
    }


    @SuppressLint("CheckResult")
    private static void startAdvertPage(Context mContext, AdverEntityModel.Params data) {
        // The current user id is the user parameter for every SDK call.
        String mParams = UserManager.getInstance().getUserId();
        // Codes "10", "11" and "12" open the ad list, an ad detail by sdkId, or the SDK's own
        // centre. Any other code does nothing. As with any String switch, a null code throws
        // NullPointerException.
        switch (data.code) {
            case "10"://首页
                DyAdApi.getDyAdApi().jumpAdList(mContext, mParams, 0);
                break;
            case "11"://个单页详情
                DyAdApi.getDyAdApi().jumpAdDetail(mContext, mParams, data.sdkId);
                break;
            case "12"://跳转到个人中心
                DyAdApi.getDyAdApi().jumpMine(mContext, mParams);
                break;
        }
    }

    private static void startNative(Context context, String androidParam) {
        // Codes "1" to "8" and "10" each open one page. "9" and any other value fall to default
        // and do nothing.
        switch (androidParam) {
            case "1"://收藏
                MineCollectActivity.onStartActivity(context);
                break;
            case "2"://赞过
                MinePraiseActivity.onStartActivity(context);
                break;
            case "3"://浏览历史
                MineBrowsingHistoryActivity.onStartActivity(context);
                break;
            case "4"://评论
                MineCommentActivity.onStartActivity(context);
                break;
            case "5"://钱包
                context.startActivity(new Intent(context, MyWalletActivity.class));
                break;
            case "6"://交易记录
                Intent intent = new Intent(context, WalletDealListActivity.class);
                intent.putExtra("index", 0);
                context.startActivity(intent);
                break;
            case "7"://帮助中心
                context.startActivity(new Intent(context, HelpCenterActivity.class));
                break;
            case "8"://协议安全
                WebViewActivity.startActivity(context, "https://www.jobs.example/h5/rule/safeguard.html");

                break;
            case "10"://积分兑奖
                FlutterActivity.start(context, "integralView");
                // Besides opening the page, this code also records an event of its own.
                EventTracker.onEvent("我的", "积分兑奖");
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing when the activity or model is null or publicStr is empty. publicStr holds the
     * target for each type: a user id, an article id, a job id, a url, or a JSON query. There is
     * no try/catch and no tracking here, unlike the advert path.
     */
    public static void intentData(ChatHelpModel model, BaseActivity mActivity) {
        if (mActivity == null || model == null || model.getPublicStr() == null || TextUtils.isEmpty(model.getPublicStr()))
            return;

        int viewType = model.getType();
        Intent intent = new Intent();
        switch (viewType) {
            case AdverType.JOB_COMPANY_INFO_TYPE:
                WebViewActivity.startActivity(mActivity, String.format(OtherUrls.MYSHOP, model.getPublicStr(), DensityUtils.getChannel()));
                break;
            case AdverType.JOB_ARTICLE_H5_INFO_TYPE://文章
                CommentArticleActivity.startActivity(mActivity, model.getPublicStr());
                break;

            case AdverType.JOB_DETAIL:
                String jobIds = model.getPublicStr();
                if (!TextUtils.isEmpty(jobIds)) {
                    PostInfoActivity.startActivity(mActivity, jobIds, JOB_DETAIL_POSITION);
                }
                break;
            case AdverType.JOB_LIST_ID: ////跳转到某个职位列表
                String listIds = model.getPublicStr();
                intent.setClass(mActivity, OperateActivity.class);
                intent.putExtra("TYPE", 12);
                intent.putExtra("TITLE", model.getTitle());
                intent.putExtra("code", listIds);
                intent.putExtra("imageType", 2);
                intent.putExtra("IMAGE_TYPE_ID", model.getId() + "");
                mActivity.startActivity(intent);
                break;
            case AdverType.JOB_LIST_QUERY://职位列表
                intent.setClass(mActivity, CompanyAboardActivity.class);
                // publicStr is JSON here. businessLine becomes the int index, and the rest of the
                // object, flattened by getDataStr, becomes the query string.
                intent.putExtra("index", getBusindeId(model.getPublicStr()));
                intent.putExtra("type", getDataStr(model.getPublicStr()));
                intent.putExtra("TEAM_NAME", model.getTitle());
                mActivity.startActivity(intent);
                break;
            case AdverType.EDIT_RESUME://编辑简历
                intent.setClass(mActivity, NewResumeActivity.class);
                mActivity.startActivity(intent);
                break;
            case AdverType.APPLY_INTENTTION://求职意向
                if (ResumeDetailHolder.getInstance().getResumeDetail() == null) break;
                intent.setClass(mActivity, ResumeJobIntentionActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("ResumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
                mActivity.startActivity(intent);
                break;
            case AdverType.H5_URL_PATH:
                String h5Url = model.getPublicStr();
                if (!TextUtils.isEmpty(h5Url)) {
                    intent.setClass(mActivity, WebViewActivity.class);
                    intent.putExtra("h5_url", h5Url);
                    intent.putExtra("H5_SHARE", true);
                    intent.putExtra("h5_TITLE", model.getTitle());
                    mActivity.startActivity(intent);
                }
                break;
            case AdverType.ALL_GLOBLE:
                intent.setClass(mActivity, GlobleEmplyeeActivity.class);
                mActivity.startActivity(intent);
                break;
            case AdverType.ABOARD_READ:
                intent.setClass(mActivity, StoryActivity.class);
                mActivity.startActivity(intent);
                break;
            case AdverType.LITTLE_SECRETARY_NOTICE:
                String url = model.getPublicStr();
                if (!TextUtils.isEmpty(url)) {
                    intent.setClass(mActivity, WebViewActivity.class);
                    intent.putExtra("h5_url", url);
                    intent.putExtra("H5_SHARE", true);
                    intent.putExtra("h5_TITLE", model.getTitle());
                    mActivity.startActivity(intent);
                }
                break;
            // This case is matched so the upgrade toast is not shown. Nothing opens.
            case AdverType.LITTLE_SECRETARY_NOJUMP:

                break;
            case AdverType.JOB_LIST_SEARCH_QUERY:
                intent.setClass(mActivity, PostSearchActivity.class);
                // The search page gets the flattened query, an empty intention name and search
                // type 9.
                intent.putExtra("name", getDataStr(model.getPublicStr()));
                intent.putExtra("INTENTION_NAME", "");
                intent.putExtra("type", 9);
                mActivity.startActivity(intent);
                break;
            default:
                ToastUtils.getInstance().setText("请升级最新版本").show();
        }
    }

    /**
     * Flattens a JSON object into key=value& pairs and leaves out "page". Each pair, including the
     * last, ends with '&'. Pairs follow the parsed map's iteration order.
     */
    private static String getDataStr(String jsonStr) {
        Map<String, Object> map = GsonUtils.parseJsonWithGson(jsonStr, Map.class);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (!"page".equals(entry.getKey())) {
                builder.append(entry.getKey()).append("=");
                Object value = entry.getValue();
                // Whole-valued Doubles are printed as longs. For example, {"a":3,"b":"x","page":2}
                // gives "a=3&b=x&" rather than "a=3.0&b=x&".
                if (value instanceof Double && ((Double) value) % 1 == 0) {
                    value = ((Double) value).longValue();
                }
                builder.append(value).append("&");
            }
        }
        return builder.toString();
    }

    /**
     * Returns 0 when the JSON is malformed or businessLine is missing or empty, because optString
     * gives "" for a missing key. {"businessLine":"3"} gives 3. A non-numeric value throws
     * NumberFormatException, which is not caught here.
     */
    private static int getBusindeId(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String businessLine = jsonObject.optString("businessLine");
            if (!TextUtils.isEmpty(businessLine)) {
                return Integer.parseInt(businessLine);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Unlike the banner version, this method does not catch its own exceptions. A failure here
     * happens before the switch in positionJump, so no page opens, and intentData prints the
     * error. position_id is the numeric id turned to a string.
     */
    private static void onSensorsTrack(AdverEntityModel model, String pageTitle) {
        Map<String, Object> properties = new HashMap<>(5);
        // 页面标题
        properties.put("page_title", pageTitle);
        properties.put("position_type", "运营位");
        properties.put("position_bit", model.position);
        properties.put("position_name", model.name);
        properties.put("position_id", model.id + "");
        EventTracker.track("PositionClick",properties);
    }

}
