package com.cynezo.xiuxiu.newad.ad;

import android.app.Activity;

import com.cynezo.xiuxiu.newad.entity.AdTaskBean;

/**
 * Feed ads of the talmetec platform (platform 5), whose client library offers no loader here: a
 * request ends as "no ad".
 */
public class WyAd extends AdManager {

    public WyAd(Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, int position) {
        super(activity, adBean, position);
    }

    @Override
    protected void request() {
        onAdFailed(0, "no ad");
    }
}
