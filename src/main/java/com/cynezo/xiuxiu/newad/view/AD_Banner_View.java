/*
 * Shows one rotating native banner ad inside a FrameLayout and keeps it refreshed. loadAd stores
 * the activity and position and calls requestAd. requestAd either replays a cached ad through
 * EventBus or asks an AdManager, obtained from AdMapping, to load the next ad. The loaded ad later
 * arrives as an AdFeedBean through bindAd. bindAd picks a per-SDK binder, and each binder rebuilds
 * bannerView and wires show, click and error reporting to AdReport. An RxJava interval repeats
 * requestAd while the view is resumed. release stores the holder's pending ad in AdBannerSave, so
 * the next requestAd can reuse it instead of loading.
 */
package com.cynezo.xiuxiu.newad.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talmetec.sdk.client.AdError;
import com.talmetec.sdk.client.NativeAdData;
import com.talmetec.sdk.client.NativeAdListener;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.common.utils.ImageLoader;
import com.cynezo.xiuxiu.newad.ad.AdManager;
import com.cynezo.xiuxiu.newad.adview.ADBannerView;
import com.cynezo.xiuxiu.newad.entity.AdFeedBean;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.mapping.AdMapping;
import com.cynezo.xiuxiu.newad.utils.AdBannerSave;
import com.cynezo.xiuxiu.newad.utils.AdReport;
import com.cynezo.xiuxiu.newad.utils.AdUtils;
import com.cynezo.xiuxiu.newad.utils.AdLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AD_Banner_View extends FrameLayout {

    /**
     * Replaced by resetBannerView on every bind, so references to an older instance no longer
     * point at what is on screen.
     */
    private ADBannerView bannerView;
    private AdManager adHolder;
    /**
     * Id of the ad that adHolder was built for; requestAd compares it to decide whether to reload
     * the same ad or switch.
     */
    private String currentAdId;
    private Activity activity;
    private String adPosition;
    private Disposable disposable;
    /**
     * Zero means no pause is pending; onResume clears it only after a refresh.
     */
    private long lastPauseTime;
    /**
     * Starts true so interval ticks call requestAd even if onPause has never been called.
     */
    private boolean isResumed = true;

    public AD_Banner_View(Context context) {
        this(context, null);
    }

    public AD_Banner_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Entry point for a loaded ad. The type-specific binders call resetBannerView, which replaces
     * bannerView, so the title, description, image and label are written after the branch onto the
     * fresh view. If the type matches no branch, the existing bannerView is filled.
     */
    public void bindAd(AdFeedBean feedBean) {
        if (adHolder != null) {
            adHolder.onFeedBound();
            AdLog.debug("");
        }
        if (TextUtils.equals(feedBean.getAdType(), "")) {
            bindTtAd(feedBean.getTtFeedAd(), feedBean.getSdkKey());
            bannerView.getIvLogo().setImageResource(R.drawable.tt_ad_logo_small);
            bannerView.getIvLogo().setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(feedBean.getAdType(), "") || TextUtils.equals(feedBean.getAdType(), "")) {
            bindGdtAd(feedBean.getGdtFeedAd(), feedBean.getSdkKey(), feedBean.getAdType());
            bannerView.getIvLogo().setImageResource(R.drawable.gdt_ad_logo_small);
            bannerView.getIvLogo().setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(feedBean.getAdType(), "")) {
            bindAnalyticsAd(feedBean.getWyFeedAd(), feedBean.getSdkKey());
            bannerView.getIvLogo().setImageResource(R.drawable.gdt_ad_logo_small);
            bannerView.getIvLogo().setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(feedBean.getAdType(), "")) {
            bindBaiduAd(feedBean.getBdFeedAd(), feedBean.getSdkKey());
            bannerView.getIvLogo().setImageResource(R.drawable.logo_baidu);
            bannerView.getIvLogo().setVisibility(View.VISIBLE);
        }
        bannerView.getmAdTitle().setText(feedBean.getAdTitle());
        bannerView.getmAdDesc().setText(feedBean.getAdDesc());
        ImageLoader.load(getContext(), feedBean.getAdImgUrl(), bannerView.getmAdPic());
        String text = "";
        // The label comes from the TTNativeAd interaction type in the first branch and from
        // isAppAd for the two other SDK types. For any other type it stays empty.
        if (TextUtils.equals(feedBean.getAdType(), "") && feedBean.getTtFeedAd() != null) {
            text = getInteractionLabel(feedBean.getTtFeedAd().getInteractionType());
        } else if (TextUtils.equals(feedBean.getAdType(), "") || TextUtils.equals(feedBean.getAdType(), "")) {
            text = getAppAdLabel(feedBean.getGdtFeedAd().isAppAd());
        } else if (TextUtils.equals(feedBean.getAdType(), "")) {
            text = getAppAdLabel(feedBean.getWyFeedAd().isAppAd());
        }
        bannerView.getmTvDetails().setText(text);
        bannerView.getmTvDetails().setBackground(getResources().getDrawable((R.drawable.shape_orange_corner_13dp_themecolor_border)));
    }

    /**
     * 绑定百度广告到UI
     *
     * @param baiduNativeResponse 百度广告数据
     * @param sdkKey              广告id
     */
    private void bindBaiduAd(NativeResponse baiduNativeResponse, String sdkKey) {
        // Rebuilds the banner before recording the impression, so the impression and click
        // handling attach to the layout that is actually shown.
        resetBannerView();
        baiduNativeResponse.recordImpression(bannerView.getmLayout());
        // 上报展示
        AdReport.INSTANCE.reportShowAd(sdkKey, "", adPosition);
        bannerView.getmLayout().setOnClickListener(v -> onBaiduAdClick(sdkKey, baiduNativeResponse, v));
    }

    /**
     * 百度广告点击回调
     */
    private void onBaiduAdClick(String adId, NativeResponse baiduNativeResponse, View v) {
        AdReport.INSTANCE.reportClickAd(adId, "", adPosition);
        baiduNativeResponse.handleClick(bannerView.getmLayout());
    }


    /**
     * 绑定Analytics广告到UI
     */
    private void bindAnalyticsAd(@NonNull NativeAdData adData, String sdkKey) {
        resetBannerView();
        List<View> clickViews = new ArrayList<>();
        clickViews.add(bannerView.getmLayout());
        // Clears the layout's parent so the SDK can re-parent the layout inside the view it
        // returns.
        detachFromParent(bannerView.getmLayout());
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(0, 0);
        // 信息流广告视图数据绑定
        View nav = adData.bindView(bannerView.getmLayout(), null, logoParams, clickViews, new NativeAdListener() {
            @Override
            public void onADExposed() {
                AdReport.INSTANCE.reportShowAd(sdkKey, "", adPosition);
            }

            @Override
            public void onADClicked() {
                AdLog.info("");
                AdReport.INSTANCE.reportClickAd(sdkKey, "", adPosition);
            }

            @Override
            public void onAdError(AdError error) {
                AdReport.INSTANCE.reportErrorAd(sdkKey, "", error.getErrorCode(), error.getErrorMessage(), adPosition);
            }
        });
        // Only a non-null wrapper is added to this FrameLayout.
        if (nav != null) {
            addView(nav);
        }
    }

    /**
     * 绑定GDT广告到UI
     *
     * @param gdtFeedAd GDT数据对象
     * @param sdkKey    广告id
     * @param adType    广告类型
     */
    private void bindGdtAd(NativeUnifiedADData gdtFeedAd, final String sdkKey, final String adType) {
        resetBannerView();
        List<View> clickViews = new ArrayList<>();
        clickViews.add(bannerView.getmLayout());
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(0, 0);
        gdtFeedAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                AdReport.INSTANCE.reportShowAd(sdkKey, adType, adPosition);
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onADError(com.qq.e.comm.util.AdError error) {
                AdReport.INSTANCE.reportErrorAd(sdkKey, adType, error.getErrorCode(), error.getErrorMsg(), adPosition);
            }

            @Override
            public void onADClicked() {
                AdReport.INSTANCE.reportClickAd(sdkKey, adType, adPosition);
            }
        });
        gdtFeedAd.bindAdToView(activity, bannerView.getmContainer(), logoParams, clickViews);
    }

    /**
     * 绑定列表广告数据到UI
     *
     * @param ttFeedAd TT广告数据
     * @param sdkKey   广告ID
     */
    private void bindTtAd(@NonNull TTNativeAd ttFeedAd, String sdkKey) {
        resetBannerView();
        ttFeedAd.registerViewForInteraction(bannerView.getmLayout(), bannerView.getmLayout(),
                new TTNativeAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        AdReport.INSTANCE.reportClickAd(sdkKey, "", adPosition);

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdReport.INSTANCE.reportClickAd(sdkKey, "", adPosition);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        AdReport.INSTANCE.reportShowAd(sdkKey, "", adPosition);

                    }
                });
    }


    /**
     * 清空所有布局重置
     */
    private void resetBannerView() {
        removeAllViews();
        bannerView = new ADBannerView(activity);
        addView(bannerView);
    }

    /**
     * 申请广告
     *
     * @param adPosition 广告位置
     * @return 广告刷新间隔（秒）, 0代表不刷新
     */
    public int requestAd(Activity activity, String adPosition, int adCount) {
        // 判断全局开关是否打开
        if (!XXApplication.getConfig().getBoolean("", true)) {
            return 0;
        }
        // 有缓存的广告时，先使用缓存广告
        if (AdBannerSave.INSTANCE.hasCache()) {
            new Handler(Looper.getMainLooper()).post(() -> postAdMessageByAd(adCount));
            return 30; // 默认30秒刷新
        }
        if (adHolder != null) {
            // Stops the previous load before picking the next ad; this is skipped when the cache
            // path returns above.
            adHolder.stop();
        }
        // 获取下个广告
        AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean = AdUtils.INSTANCE.getNextAd2(adPosition);
        // 广告为空返回0
        if (adBean == null || TextUtils.equals(currentAdId, adBean.getId())) {
            // 同一个广告
            if (adBean != null && TextUtils.equals(currentAdId, adBean.getId())) {
                adHolder.load();
                return adBean.getLoop_time();
            }
            return 0;
        }
        if (adHolder != null && !adHolder.isInvalid()) {
            adHolder.load();
        } else {
            // 绑定广告
            adHolder = AdMapping.INSTANCE.getAd(adBean, activity, adCount);
            currentAdId = adBean.getId();
            adHolder.load();
        }
        return adBean.getLoop_time();
    }

    /**
     * 将缓存的广告通过EventBus发送
     */
    private static void postAdMessageByAd(int adCount) {
        AdFeedBean ad = AdBannerSave.INSTANCE.getAdCache();
        AdLog.debug("");
        Message message = Message.obtain();
        message.what = adCount;
        message.obj = ad;
        EventBus.getDefault().post(message);
    }

    /**
     * 广告页面退入后台时，记录时间
     */
    public void onPause() {
        isResumed = false;
        lastPauseTime = System.currentTimeMillis();
    }

    /**
     * 广告页面恢复时，离开超过20分钟则刷新广告
     */
    public void onResume() {
        isResumed = true;
        if (lastPauseTime != 0 && isRefreshTimeout() && adHolder != null) {
            AdLog.debug("");
            adHolder.refresh();
            lastPauseTime = 0;
        } else {
            AdLog.debug("");
        }
    }

    /**
     * 判断是否超过最大刷新时长
     */
    private boolean isRefreshTimeout() {
        // Whole minutes by integer division. For example, 1,199,000 ms away gives 19 and no
        // refresh, and 1,200,000 ms gives 20 and a refresh.
        int minTime = (int) ((System.currentTimeMillis() - lastPauseTime) / 1000 / 60);
        return minTime >= 20;
    }

    /**
     * 广告加载申请入口方法
     *
     * @return 广告刷新间隔（秒）, 0代表不刷新
     */
    public int loadAd(final String adPosition, final Activity activity, final int i) {
        this.activity = activity;
        this.adPosition = adPosition;
        int adLoopTime = requestAd(activity, adPosition, i);
        if (adLoopTime == 0) {
            resetBannerView();
            //显示默认图片
            bannerView.getmLayout().setVisibility(INVISIBLE);
            bannerView.getIvBannerBg().setVisibility(View.VISIBLE);
        } else {
            Observable.interval(adLoopTime, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Disposes any earlier subscription so repeated loadAd calls leave
                            // only one timer running.
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            disposable = d;
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            if (isResumed) {
                                // A zero result mid-rotation falls back to the default image and
                                // calls release, which stops this timer.
                                if (activity != null && requestAd(activity, adPosition, i) == 0) {
                                    resetBannerView();
                                    bannerView.getIvBannerBg().setVisibility(VISIBLE);
                                    //Banner默认不可见
                                    bannerView.getmLayout().setVisibility(INVISIBLE);
                                    release();
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
        return adLoopTime;
    }

    /**
     * Saves the holder's pending ad before stopping the timer, so hasCache in the next requestAd
     * can serve it.
     */
    public void release() {
        if (adHolder != null) {
            AdBannerSave.INSTANCE.saveAd(adHolder.getPendingAd());
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Maps an interaction type to the detail button text; values other than 2, 4 and 5 take the
     * default.
     */
    private String getInteractionLabel(int interactionType) {
        switch (interactionType) {
            case 2:
                return "";
            case 4:
                return "";
            case 5:
                return "";
            default:
                return "";
        }
    }

    private String getAppAdLabel(boolean isApp) {
        return isApp ? "" : "";

    }

    /**
     * 从父布局分离
     */
    private void detachFromParent(View view) {
        // removeAllViewsInLayout removes every child of the parent, not just this view, and does
        // so without requesting a new layout pass.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViewsInLayout();
        }

    }
}
