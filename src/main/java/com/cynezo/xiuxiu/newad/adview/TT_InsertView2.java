/*
 * Loads template interstitial ads and shows them as soon as they arrive, without waiting for a
 * caller. The constructor creates the loader, requests a batch of 3 and loads the bean's game
 * image into the view. Each arriving batch is queued, and its head is taken off, rendered and
 * bound to this view as listener. A successful render reports the show and displays the ad over
 * the activity. Clicks and render failures go to AdReport. showAd does nothing, so display is
 * driven only by the load callback.
 */
package com.cynezo.xiuxiu.newad.adview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cynezo.xiuxiu.newad.AdManager;
import com.cynezo.xiuxiu.newad.base.AdContainer;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdLog;
import com.cynezo.xiuxiu.newad.utils.AdReport;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TT_InsertView2 extends AppCompatImageView implements TTNativeExpressAd.ExpressAdInteractionListener, AdContainer {


    private Activity activity;

    private AdSlot adSlot;
    private TTAdNative adNative;
    private Queue<TTNativeExpressAd> pendingAds = new LinkedList<>();
    /**
     * Holds the ad last polled from the queue; onRenderSuccess shows this field.
     */
    private TTNativeExpressAd expressAd;
    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;

    public TT_InsertView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TT_InsertView2(@NonNull Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean) {
        super(activity);
        this.adBean = adBean;
        this.activity = activity;

        initTTAdNative();
        loadAds();

        if (!TextUtils.isEmpty(this.adBean.getGame_img())) {
            Glide.with(activity).load(this.adBean.getGame_img()).into(this);
        }
    }

    /**
     * The constructor runs this before loadAds, which calls adNative directly.
     */
    private void initTTAdNative() {
        if (adNative == null) {
            adNative = AdManager.get().createAdNative(activity);
        }
    }

    private void loadAds() {

        // 加载广告
        adNative.loadInteractionExpressAd(getAdSlot(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(final int errorCode, final String message) {
                AdReport.INSTANCE.reportErrorAd(adBean, errorCode, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Of a batch of 3, only the first ad is rendered here. The other two stay queued,
                // because no other call polls the queue and no refill is requested.
                pendingAds.addAll(ads);
                showNextAd();
            }
        });
    }

    private void showNextAd() {
        // 取出广告开始渲染，设置交互
        expressAd = pendingAds.poll();
        if (expressAd != null) {
            expressAd.render();
            expressAd.setExpressInteractionListener(this);
        }
    }

    private AdSlot getAdSlot() {
        if (adSlot == null) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adBean.getSdk_key())
                    .setSupportDeepLink(true)
                    .setAdCount(3)
                    .setExpressViewAcceptedSize(600, 600) // 期望模板广告view的size,单位dp
                    .setImageAcceptedSize(640, 320)
                    .build();
        }
        return adSlot;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdReport.INSTANCE.reportClickAd(adBean);
    }

    @Override
    public void onAdShow(View view, int i) {
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // Concatenating with an empty string turns a null message into the text "null" before it
        // is logged.
        AdLog.log(""+msg);
        AdReport.INSTANCE.reportErrorAd(adBean, code, msg);
    }

    @Override
    public void onRenderSuccess(View view, float left, float bottom) {
        // The show is reported at render success, before the interstitial is displayed.
        AdReport.INSTANCE.reportShowAd(adBean);
        expressAd.showInteractionExpressAd(activity);
    }

    @Override
    public ImageView getRealView() {
        return this;
    }

    @Override
    public void showAd() {

    }
}
