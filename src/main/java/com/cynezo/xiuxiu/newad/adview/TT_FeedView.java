/*
 * Loads template feed ads for the BookFindFragment list and hands them to the fragment one at a
 * time. The fragment/activity/ad-bean constructor creates the ad loader through AdManager, then
 * requests one batch. When the batch arrives it is queued in pendingAds, and the head of the queue
 * is passed to fragment.addAdToPosition together with adBean. Load errors go to AdReport with the
 * SDK's code and message.
 */
package com.cynezo.xiuxiu.newad.adview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cynezo.xiuxiu.home.BookFindFragment;
import com.cynezo.xiuxiu.newad.AdManager;
import com.cynezo.xiuxiu.newad.base.AdFeedContainer;
import com.cynezo.xiuxiu.newad.base.OnReadAdLoadEndListener;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdDisplayUtils;
import com.cynezo.xiuxiu.newad.utils.AdReport;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TT_FeedView extends FrameLayout implements AdFeedContainer {


    private BookFindFragment fragment;
    private Activity activity;

    private AdSlot adSlot;
    private TTAdNative adNative;
    /**
     * Holds ads that are loaded but not yet handed to the fragment; only the load callback drains
     * it, one ad per batch.
     */
    private Queue<TTNativeExpressAd> pendingAds = new LinkedList<>();
    private boolean enabled = true;
    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;

    public TT_FeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TT_FeedView(BookFindFragment fragment,Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean) {
        super(activity);
        this.activity = activity;
        this.adBean = adBean;
        this.fragment = fragment;
        initTTAdNative();
        loadAds();
    }

    private void initTTAdNative() {
        // Keeps one loader per view; the constructor calls this before loadAds, which needs
        // adNative to be set.
        if (adNative == null) {
            adNative = AdManager.get().createAdNative(activity);
        }
    }

    private AdSlot getAdSlot() {
        if (adSlot == null) {
            // The slot is built once and cached, so the width is the screen width in dp at the
            // first request and a later rotation does not change the requested size.
            float expressViewWidth = AdDisplayUtils.getScreenWidthDp(activity);// 单位dp
            adSlot = new AdSlot.Builder()
                    .setCodeId(adBean.getSdk_key())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, 0) // 期望模板广告view的size,单位dp
                    .setAdCount(2)
                    .build();
        }
        return adSlot;
    }

    private void loadAds() {
        // 加载广告
        adNative.loadNativeExpressAd(getAdSlot(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(final int errorCode, final String message) {
                AdReport.INSTANCE.reportErrorAd(adBean, errorCode, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty batch is dropped without a report, so nothing is queued or
                // shown.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                pendingAds.addAll(ads);
                showNextAd();
            }
        });
    }

    private void showNextAd() {
            // 取出一条广告交给页面插入列表
            TTNativeExpressAd ad = pendingAds.poll();
            if (ad != null)
                fragment.addAdToPosition(ad,adBean);

    }

    public FrameLayout getRealView() {
        return this;
    }

    public void setOnReadAdLoadEnd(OnReadAdLoadEndListener listener) {

    }
}
