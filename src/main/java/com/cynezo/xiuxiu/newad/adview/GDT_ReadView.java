/*
 * Constructor picks the GDT app id, using the config value or else AdUtils' default for the
 * config's platform. It computes how many ads remain from show_num and workIndex, then requests
 * the first batch. onADLoaded queues the returned views and shows one while showOnLoad is true.
 * displayNextAd destroys the previous view, renders and adds the next, notifies the activity, and
 * when the queue is empty turns off showOnLoad and requests more. onTouchEvent passes only short,
 * nearly still touches through as clicks.
 */
package com.cynezo.xiuxiu.newad.adview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.newad.base.OnReadAdLoadEndListener;
import com.cynezo.xiuxiu.newad.base.ReadAd;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdLog;
import com.cynezo.xiuxiu.newad.utils.AdReport;
import com.cynezo.xiuxiu.newad.utils.AdUtils;
import com.cynezo.xiuxiu.newread.ReadActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Reading-page slot for GDT express ads. It fetches in batches of up to 3, shows one per
 * showNextAd, and stops fetching once the remaining count reaches zero.
 */
public class GDT_ReadView extends FrameLayout implements NativeExpressAD.NativeExpressADListener, ReadAd {

    private NativeExpressAD nativeExpressAd;

    private String gdtAppId;
    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;

    private Queue<NativeExpressADView> feedAds = new LinkedList<>();
    /**
     * 阅读界面
     */
    private ReadActivity mActivity;
    private NativeExpressADView nativeExpressADView;
    /**
     * 是否立即展示
     */
    private boolean showOnLoad = true;
    /**
     * 剩余加载广告的个数
     */
    private int remainAdCount;

    //广告加载结束接口

    private OnReadAdLoadEndListener onReadAdLoadEndListener;

    public void setOnReadAdLoadEnd(OnReadAdLoadEndListener onReadAdLoadEndListener) {
        this.onReadAdLoadEndListener = onReadAdLoadEndListener;
    }

    public GDT_ReadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GDT_ReadView(@NonNull ReadActivity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean sdk) {
        super(activity);
        adBean = sdk;

        String appId = sdk.getGdt_app_id();
        // An empty config app id falls back to the platform default, so the SDK is never built
        // with an empty id.
        gdtAppId = TextUtils.isEmpty(appId) ? AdUtils.INSTANCE.getGDT_APP_ID(adBean.getAdvertise_pt()) : appId;
        mActivity = activity;

        //初始化剩余要加载的广告的数量
        remainAdCount = sdk.getShow_num() - sdk.getWorkIndex() + 1;

        // Example: show_num 5 and workIndex 1 give 5 remaining, so this first request asks for 3
        // and leaves 2.
        loadAd();
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Touch state shared across the events of one gesture, which ACTION_DOWN resets.
     */
    private float downX = 0;
    private float downY = 0;

    private float moveX = 0;
    private float moveY = 0;
    private long downTime = 0;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moveX = 0;
                moveY = 0;
                downTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds its absolute distance from the down point, not the step since the
                // last move. Two move events 3 px away total 6 px, which counts as a drag.
                moveX += Math.abs(event.getX() - downX);
                moveY += Math.abs(event.getY() - downY);
                AdLog.log("moveY" + moveY);
                AdLog.log("moveX" + moveX);

                break;
            case MotionEvent.ACTION_UP:
                long moveTime = System.currentTimeMillis() - downTime;
                AdLog.log("moveY" + moveY);
                AdLog.log("moveX" + moveX);
                AdLog.log("moveTime" + moveTime);
                // A tap must last at most 10 ms and move at most 5 px on each axis. A drag returns
                // true and consumes the up event, so it never reaches the superclass click
                // handling.
                if (!(moveTime > 10) && !(moveX > 5) && !(moveY > 5)) {
                    this.performClick();
                } else {
                    return true;
                }
            // A tap falls through from ACTION_UP to here and then also reaches super.onTouchEvent.
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    private void loadAd() {
        AdLog.log("gloadAd");
        // A count of zero stops all further requests, including the reloads from displayNextAd.
        if (remainAdCount == 0) {
            return;
        }
        //每次最多扣减3个，若剩余数量不足3个则扣减剩下的数量
        int individualCount = remainAdCount >= 3 ? 3 : remainAdCount;
        remainAdCount = remainAdCount - individualCount;
        // The loader is built once and reused for every later batch.
        if (nativeExpressAd == null) {
            nativeExpressAd = new NativeExpressAD(mActivity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    gdtAppId, adBean.getSdk_key(), this);
        }
        // Example: 2 remaining asks for 2 and leaves 0, so the next empty queue makes no request.
        nativeExpressAd.loadAD(individualCount);
    }


    private void displayNextAd() {
        AdLog.log("grendAd");
        //关闭前一个
        if (nativeExpressADView != null) {
            // The previous express view is destroyed before it is removed, releasing it before the
            // next one is shown.
            nativeExpressADView.destroy();
            removeAllViews();
        }
        nativeExpressADView = feedAds.poll();
        if (nativeExpressADView != null) {
            nativeExpressADView.render();
            addView(nativeExpressADView);
        }

        // Called on every display attempt, even when the queue was empty and nothing was added.
        mActivity.addReadAd();
        // Once the first batch runs out, showOnLoad stays false, so later batches wait in the
        // queue until showNextAd.
        if (feedAds.isEmpty()) {
            showOnLoad = false;
            loadAd();
        }
    }


    @Override
    public void onNoAD(AdError adError) {
        // Besides the report, a failed load shows a toast to the user.
        AppUtils2.showToast("广告出错");
        AdReport.INSTANCE.reportErrorAd(adBean, adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        AdLog.log("gloadAdSucess");
        // Queued views are rendered only when displayed, not when they arrive.
        feedAds.addAll(list);
        if (showOnLoad) {
            //若立即显示，显示之
            displayNextAd();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        AppUtils2.showToast("展示出错");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // Shows are counted on the SDK's exposure callback, not when displayNextAd adds the view.
        AdReport.INSTANCE.reportShowAd(adBean);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AdReport.INSTANCE.reportClickAd(adBean);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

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
