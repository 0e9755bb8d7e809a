package com.cynezo.xiuxiu.newad.ad;

import android.app.Activity;

import com.cynezo.xiuxiu.newad.entity.AdTaskBean;

/**
 * A reward video of one platform for the reader's slot.
 */
public abstract class VideoAd {
    protected final Activity activity;
    protected final AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;

    protected VideoAd(Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean) {
        this.activity = activity;
        this.adBean = adBean;
    }
}
