package com.cynezo.xiuxiu.newad.entity;

/**
 * The app's own ad (a game or a page of the reader's site) shown where no platform ad came.
 */
public class DefaultAd {
    private String adTitle;
    private String adDecs;
    private String adImage;
    private String adLink;
    private String sdkKey;

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDecs() {
        return adDecs;
    }

    public void setAdDecs(String adDecs) {
        this.adDecs = adDecs;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }
}
