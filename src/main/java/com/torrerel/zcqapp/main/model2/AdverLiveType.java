/*
 * Opens the page for a banner entry according to its viewType, then records a position-click
 * tracking event. The public entry point checks its arguments and hands the model to positionJump.
 * positionJump builds the navigation and then calls onSensorsTrack. All methods are static, and no
 * state is kept between calls.
 */
package com.torrerel.zcqapp.main.model2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.comment.CommentArticleActivity;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.live.ui.LiveRePlayActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class AdverLiveType {
    /**
     * 直播
     */

    public static final int LIVE = 10;
    /**
     * 快讯
     */
    public static final int NEWS = 11;
    /**
     * 空（不跳转）
     */
    public static final int NO = 12;
    /**
     * 直播回顾
     */
    public static final int PLAKBACK = 13;
    /**
     * 视频回顾
     */
    public static final int VIDEO = 14;

    /**
     * 文章
     */
    public static final int ARTICLE = 15;
    /**
     * H5
     */
    public static final int H5_URL_PATH = 2;

    /**
     * Returns silently when context or model is null. Otherwise it passes -1 as viewSource.
     */
    public static void intentData(Context context, BannerModel model, String pageTitle) {
        if (context == null || model == null) {
            return;
        }
        positionJump(model, context, -1, pageTitle);
    }


    /**
     * Each handled viewType opens its page only when model.url is non-empty. NEWS, NO and any
     * unmatched value open nothing. Tracking still runs after the switch in every case, including
     * those.
     */
    private static void positionJump(BannerModel model, Context context, int viewSource, String pageTitle) {
        int viewType = model.viewType;
        Intent intent = new Intent();
        switch (viewType) {
            case H5_URL_PATH://h5跳转
                if (!TextUtils.isEmpty(model.url)) {
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("h5_url", model.url);
                    intent.putExtra("h5_TITLE", model.title);
                    intent.putExtra("H5_CONTENT", model.content);
                    // The H5 page is opened with sharing enabled and gets the banner's title and
                    // content as extras.
                    intent.putExtra("H5_SHARE", true);
                    context.startActivity(intent);
                }
                break;
            case LIVE://直播
                if (!TextUtils.isEmpty(model.url)) {
                    LivePlayActivity.startActivity(context, model.url);
                }
                break;
            case PLAKBACK://直播回顾
                if (!TextUtils.isEmpty(model.url)) {
                    LiveRePlayActivity.startActivity(context,model.url);
                }
                break;
            case VIDEO://视频回顾
                if (!TextUtils.isEmpty(model.url)) {
                    CommentActivity.startActivity(context, model.url);
                }
                break;
            case ARTICLE:
                if (!TextUtils.isEmpty(model.url)) {
                    CommentArticleActivity.startActivity(context, model.url);
                }
                break;
        }
        onSensorsTrack(model, "直播");
    }

    /**
     * The map is sized for the five properties put into it. Any exception from building or sending
     * the event is swallowed, so a tracking failure never stops a navigation that has already
     * started. position_id carries the banner url, not a numeric id.
     */
    private static void onSensorsTrack(BannerModel model, String pageTitle) {
        try {
            Map<String, Object> properties = new HashMap<>(5);
            // 页面标题
            properties.put("page_title", pageTitle);
            properties.put("position_type", "运营位");
            properties.put("position_bit", model.position);
            properties.put("position_name", model.title);
            properties.put("position_id", model.url);
            EventTracker.track("PositionClick",properties);
        } catch (Exception exception) {
            // 埋点失败不影响跳转
        }

    }

}
