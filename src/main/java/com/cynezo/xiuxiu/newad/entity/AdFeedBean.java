/*
 * Carries one feed ad from loading to display. It holds a source name, type and position id, an ad
 * object from one of four ad SDK types, a configured link and SDK key, and title, description,
 * image URLs and decoded bitmaps. It holds data only: every member is a plain getter or setter.
 * Callers decide which SDK ad field to fill, and any field they do not set stays null.
 */
package com.cynezo.xiuxiu.newad.entity;

import android.graphics.Bitmap;

import com.talmetec.sdk.client.NativeAdData;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class AdFeedBean {


    private String adName;    //广告来源
    private String adType;  //广告类型
    private String adImgUrl;  //广告主图
    private String logoImgUrl;  //logo图标
    private String posId;  //广告位id
    /**
     * The four SDK ad fields each hold a different library type, so a caller reads the one
     * matching adName or adType and finds null in the others unless they were set too.
     */
    private TTFeedAd ttFeedAd; //头条feed流广告
    private NativeUnifiedADData gdtFeedAd; //广点通feed流广告
    private NativeResponse bdFeedAd; //百度feed流广告
    private NativeAdData wyFeedAd; //网易feed流广告
    private boolean isCycle = false;   //是否需要循环，默认不需要false
    private String sdkKey;  //sdk需要的参数
    private String adLink;  //后台配置的跳转链接
    /**
     * Decoded logo image, kept apart from logoImgUrl; nothing in this class loads one from the
     * other or keeps the two in step.
     */
    private Bitmap logoImg;
    /**
     * Decoded main image, the Bitmap counterpart of adImgUrl, filled in separately by whoever sets
     * it.
     */
    private Bitmap adImg;
    private String adTitle;
    private String adDesc;   //广告描述


    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public NativeResponse getBdFeedAd() {
        return bdFeedAd;
    }

    public void setBdFeedAd(NativeResponse bdFeedAd) {
        this.bdFeedAd = bdFeedAd;
    }



    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * The parameter is named cycle and the field isCycle, so no this. qualifier is needed; the
     * pair follows the boolean accessor convention isCycle()/setCycle().
     */
    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public NativeAdData getWyFeedAd() {
        return wyFeedAd;
    }

    public void setWyFeedAd(NativeAdData wyFeedAd) {
        this.wyFeedAd = wyFeedAd;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getLogoImgUrl() {
        return logoImgUrl;
    }

    public void setLogoImgUrl(String logoImgUrl) {
        this.logoImgUrl = logoImgUrl;
    }

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public NativeUnifiedADData getGdtFeedAd() {
        return gdtFeedAd;
    }

    public void setGdtFeedAd(NativeUnifiedADData gdtFeedAd) {
        this.gdtFeedAd = gdtFeedAd;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public Bitmap getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(Bitmap logoImg) {
        this.logoImg = logoImg;
    }

    public Bitmap getAdImg() {
        return adImg;
    }

    public void setAdImg(Bitmap adImg) {
        this.adImg = adImg;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }
}
