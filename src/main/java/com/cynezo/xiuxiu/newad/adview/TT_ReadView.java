/*
 * Supplies template feed ads to ReadActivity as a frame that holds one rendered ad at a time. The
 * constructor creates the loader and requests a batch of 3 sized to the screen width. The first
 * batch is shown at once; later batches are only queued. showNextAd swaps in the next queued ad,
 * tells the activity through addReadAd, and requests more when the queue empties. Render, show,
 * click and dislike callbacks set on each ad update the frame, the reports and the activity's page
 * flow.
 */
package com.cynezo.xiuxiu.newad.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cynezo.xiuxiu.newad.AdManager;
import com.cynezo.xiuxiu.newad.base.OnReadAdLoadEndListener;
import com.cynezo.xiuxiu.newad.base.ReadAd;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdDisplayUtils;
import com.cynezo.xiuxiu.newad.utils.AdReport;
import com.cynezo.xiuxiu.newread.ReadActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class TT_ReadView extends FrameLayout implements ReadAd {

    private ReadActivity readActivity;

    private TTAdNative adNative;
    private AdSlot adSlot;
    private Queue<TTNativeExpressAd> pendingAds = new LinkedList<>();
    private TTNativeExpressAd currentAd;
    /**
     * Stays true only until the queue first empties; after that, arriving batches wait for showAd
     * or showNextAd.
     */
    private boolean autoLoad = true;
    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;

    public TT_ReadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TT_ReadView(@NonNull ReadActivity readActivity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean) {
        super(readActivity);
        this.adBean = adBean;
        this.readActivity = readActivity;

        initTTAdNative();
        loadAds();


    }

    private void initTTAdNative() {
        if (adNative == null) {
            adNative = AdManager.get().createAdNative(readActivity);
        }
    }

    private AdSlot getAdSlot() {
        if (adSlot == null) {
            float expressViewWidth = AdDisplayUtils.getScreenWidthDp(readActivity);// 单位dp
            adSlot = new AdSlot.Builder()
                    .setCodeId(adBean.getSdk_key())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, 0) // 期望模板广告view的size,单位dp
                    .setAdCount(3)
                    .build();
        }
        return adSlot;
    }

    private void loadAds() {
        // 加载广告
        adNative.loadNativeExpressAd(getAdSlot(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                AdReport.INSTANCE.reportErrorAd(adBean, i, s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }

                pendingAds.addAll(list);

                // For example, the first batch of 3 shows ad one and leaves two. Two more calls
                // show ads two and three. The last of these empties the queue, clears autoLoad and
                // loads again, so the new batch is queued without being shown.
                if (autoLoad) {
                    showNextAd();
                }
            }
        });
    }

    public void showNextAd() {
        // Clears the previous ad's view before the next one renders; the frame stays empty until
        // the new render succeeds.
        if (currentAd != null) {
            removeAllViews();
        }
        currentAd = pendingAds.poll();
        if (currentAd != null) {
            renderAd(currentAd);
        }

        // The activity is notified on every call, even when the queue was empty and no ad is
        // rendered.
        readActivity.addReadAd();

        if (pendingAds.isEmpty()) {
            autoLoad = false;
            loadAds();
        }


    }

    private void renderAd(TTNativeExpressAd ad) {
        ad.setCanInterruptVideoPlay(true);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                AdReport.INSTANCE.reportClickAd(adBean);

            }

            @Override
            public void onAdShow(View view, int i) {
                // Unlike the interstitial views, this class reports the show when the SDK signals
                // display, not at render success.
                AdReport.INSTANCE.reportShowAd(adBean);

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // Removes any leftover child so the frame holds only the freshly rendered view.
                removeAllViews();
                addView(view);

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }
        });
        // 点不喜欢的处理
        ad.setDislikeCallback(readActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                // A dislike empties the frame and hands control back to the activity's readNext.
                removeAllViews();
                readActivity.readNext();
            }

            @Override
            public void onCancel() {

            }
        });

        // 开始渲染广告
        ad.render();
    }

    public void setOnReadAdLoadEnd(OnReadAdLoadEndListener listener) {

    }

    @Override
    public void showAd() {
        showNextAd();
    }

    @Override
    public FrameLayout getRealView() {
        return this;
    }
}
