/*
 * Loads one Pangle feed ad for the slot through the app-wide Pangle manager. An ad goes to
 * onAdLoaded only when it carries at least one image; an SDK error goes to onAdFailed.
 */
package com.cynezo.xiuxiu.newad.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdUtils;

import java.util.List;

/**
 * Feed ads of Pangle (platform 2).
 */
public class TtAd extends AdManager {

    public TtAd(Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, int position) {
        super(activity, adBean, position);
    }

    @Override
    protected void request() {
        // Slot code id is the sdk key. The slot asks for one ad with deep links allowed and
        // 640x320 images.
        AdSlot slot = new AdSlot.Builder().setCodeId(adBean.getSdk_key()).setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320).setAdCount(1).build();
        // Fully qualified because the simple name AdManager here means this package's base class.
        com.cynezo.xiuxiu.newad.AdManager.get().createAdNative(activity).loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdFailed(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty list, or a first ad with an empty image list, is dropped without a
                // failure report.
                if (ads != null && !ads.isEmpty() && !ads.get(0).getImageList().isEmpty()) {
                    onAdLoaded(AdUtils.INSTANCE.getAdFeedBean(ads.get(0)));
                }
            }
        });
    }
}
