/*
 * Reading-page ad slot backed by Baidu native ads. The ReadActivity constructor starts a request,
 * and onNativeLoad queues the responses and shows one at once while showOnLoad is still true. Each
 * displayNextAd, which showNextAd also triggers, replaces the current content with a
 * FeedNativeView for the next queued response. It records the impression, reports a show, points
 * clicks at that response, and then calls the activity's addReadAd. When the queue runs empty,
 * showOnLoad turns off and a new request is made, so later batches wait for the next showNextAd.
 */
package com.cynezo.xiuxiu.newad.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.cynezo.xiuxiu.newad.base.OnReadAdLoadEndListener;
import com.cynezo.xiuxiu.newad.base.ReadAd;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdLog;
import com.cynezo.xiuxiu.newad.utils.AdReport;
import com.cynezo.xiuxiu.newread.ReadActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BAIDU_ReadView extends FrameLayout implements ReadAd {

    private Queue<NativeResponse> nativeResponses = new LinkedList<>();
    private boolean showOnLoad = true;
    private NativeResponse nativeResponse;

    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;

    private ReadActivity mActivity;

    public void setOnReadAdLoadEnd(OnReadAdLoadEndListener onReadAdLoadEndListener) {

    }

    /**
     * Inflation-only constructor: no config or activity is set and no request is made.
     */
    public BAIDU_ReadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BAIDU_ReadView(@NonNull ReadActivity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean sdk) {
        super(activity);
        adBean = sdk;
        mActivity = activity;
        loadAd();
    }

    private void loadAd() {
        AdLog.log("bloadAd");
        BaiduNative.BaiduNativeNetworkListener listener = new BaiduNative.BaiduNativeNetworkListener() {

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdReport.INSTANCE.reportErrorAd(adBean, 0, errorCode.name());
            }

            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                if (responses != null && responses.size() > 0) {
                    AdLog.log("bloadAdSucess");
                    nativeResponses.addAll(responses);
                    if (showOnLoad) {
                        displayNextAd();
                    }
                }
            }
        };
        new BaiduNative(mActivity, adBean.getSdk_key(), listener).makeRequest();
    }

    private void displayNextAd() {
        AdLog.log("brendAd");
        if (nativeResponse != null) {
            // The previous ad is cleared only if one was displayed. The click listener is reset so
            // a tap cannot reach a response that is no longer shown.
            removeAllViews();
            setOnClickListener(null);
        }
        nativeResponse = nativeResponses.poll();
        if (nativeResponse != null) {
            // A show is reported only when a response was polled.
            AdReport.INSTANCE.reportShowAd(adBean);
            removeAllViews();
            FeedNativeView feedNativeView = new FeedNativeView(mActivity);
            // The cast expects the SDK to return XAdNativeResponse objects; any other
            // NativeResponse type would throw a ClassCastException here.
            feedNativeView.setAdData((XAdNativeResponse) nativeResponse);
            setOnClickListener(v -> BAIDU_ReadView.this.onAdClicked(feedNativeView, v));
            nativeResponse.recordImpression(this);
            addView(feedNativeView);
        }
        // The activity is notified even when the queue was empty and nothing new was added.
        mActivity.addReadAd();

        // Example: a load returns 2 responses and shows #1, leaving 1 queued. The next showNextAd
        // shows #2 and empties the queue, so showOnLoad becomes false and a new request runs. Its
        // results then wait in the queue.
        if (nativeResponses.isEmpty()) {
            showOnLoad = false;
            loadAd();
        }
    }

    private void onAdClicked(FeedNativeView feedNativeView, View v) {
        AdReport.INSTANCE.reportClickAd(adBean);
        // nativeResponse is the response shown when the listener was set, because each display
        // replaces the listener along with the response.
        nativeResponse.handleClick(feedNativeView);
    }

    @Override
    public void showNextAd() {
        displayNextAd();
    }


    @Override
    public FrameLayout getRealView() {
        return this;
    }


}
