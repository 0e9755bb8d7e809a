/*
 * Same interstitial holder, but it shows automatically: onADReceive calls showInterstitial as soon
 * as the SDK delivers an ad, and showAd does nothing. After showing, the reference is dropped and
 * no new load starts. Only the constructor requests an ad, so each instance shows at most one
 * interstitial. Exposure, click and no-ad callbacks are reported through AdReport.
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

public class GDT_InsertView2 extends AppCompatImageView implements UnifiedInterstitialADListener, AdContainer {

    private String gdtAppId;

    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;
    private String lastSdkKey;

    private UnifiedInterstitialAD interstitialAd;

    private Activity mActivity;

    public GDT_InsertView2(@NonNull Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean sdk) {
        super(activity);
        gdtAppId = sdk.getGdt_app_id();
        adBean = sdk;
        mActivity = activity;
        if (!TextUtils.isEmpty(adBean.getGame_img()))
            Glide.with(activity).load(adBean.getGame_img()).into(this);
        loadAd();
    }


    /**
     * The layout constructor sets no config and requests nothing, so no ad ever arrives for this
     * instance.
     */
    public GDT_InsertView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadAd() {
        UnifiedInterstitialAD iad = getIAD();
        iad.loadAD();
    }

    private UnifiedInterstitialAD getIAD() {
        String key = adBean.getSdk_key();
        // Reuses the instance only for an unchanged key; lastSdkKey is set before every creation,
        // so it is non-null here.
        if (interstitialAd != null && lastSdkKey.equals(key)) {
            return interstitialAd;
        }
        lastSdkKey = key;
        // An instance for an older key is closed and destroyed before being replaced.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new UnifiedInterstitialAD(mActivity, gdtAppId, key, this);
        return interstitialAd;
    }

    private void showInterstitial() {
        AdLog.log("show");
        if (interstitialAd != null) {
            interstitialAd.show();
            // After this, interstitialAd is null, so any later onADReceive does nothing.
            interstitialAd = null;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed load is only reported; nothing retries.
        AdReport.INSTANCE.reportErrorAd(adBean, adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        showInterstitial();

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
    }

    @Override
    public ImageView getRealView() {
        return this;
    }
}
