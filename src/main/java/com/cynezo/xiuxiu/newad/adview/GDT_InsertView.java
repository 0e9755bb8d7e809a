/*
 * An image view that also holds a GDT unified interstitial ad. The Activity constructor loads the
 * optional game image with Glide and starts loading an interstitial for the config's sdk key.
 * showAd shows the current interstitial, drops the reference and at once begins loading a new one,
 * so the next showAd has an instance ready. Exposure, click and no-ad callbacks are sent to
 * AdReport.
 */
package com.cynezo.xiuxiu.newad.adview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.cynezo.xiuxiu.newad.base.AdContainer;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdLog;
import com.cynezo.xiuxiu.newad.utils.AdReport;

public class GDT_InsertView extends AppCompatImageView implements UnifiedInterstitialADListener, AdContainer {

    private String gdtAppId;

    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;
    private String lastSdkKey;

    private UnifiedInterstitialAD interstitialAd;

    private Activity mActivity;

    public GDT_InsertView(@NonNull Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean sdk) {
        super(activity);
        gdtAppId = sdk.getGdt_app_id();
        adBean = sdk;
        mActivity = activity;
        if (!TextUtils.isEmpty(adBean.getGame_img()))
            Glide.with(activity).load(adBean.getGame_img()).into(this);
        loadAd();
    }


    /**
     * The layout constructor leaves the config null and loads nothing, so showAd does nothing
     * because interstitialAd stays null.
     */
    public GDT_InsertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadAd() {
        UnifiedInterstitialAD iad = getIAD();
        iad.loadAD();
    }

    private UnifiedInterstitialAD getIAD() {
        String key = adBean.getSdk_key();
        // The existing instance is reused only when the key matches. lastSdkKey is always assigned
        // before an instance is created, so it is non-null whenever interstitialAd is.
        if (interstitialAd != null && lastSdkKey.equals(key)) {
            return interstitialAd;
        }
        lastSdkKey = key;
        // An instance for a different key is closed and destroyed before the new one replaces it.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new UnifiedInterstitialAD(mActivity, gdtAppId, key, this);
        return interstitialAd;
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
            // Clearing the reference makes getIAD build a new instance instead of reloading the
            // one that was just shown. The shown instance is not closed or destroyed here.
            interstitialAd = null;
            loadAd();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        AdLog.log("" + adError.getErrorMsg());
        // The SDK's own error code and message go to the report, unlike the Baidu views, which
        // report code 0.
        AdReport.INSTANCE.reportErrorAd(adBean, adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADExposure() {
        AdReport.INSTANCE.reportShowAd(adBean);
    }



    @Override
    public void onADClicked() {
        AdReport.INSTANCE.reportClickAd(adBean);
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void showAd() {
        showInterstitial();
    }

    @Override
    public ImageView getRealView() {
        return this;
    }
}
