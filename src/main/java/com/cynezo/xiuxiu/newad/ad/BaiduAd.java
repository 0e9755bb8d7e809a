/*
 * Requests Baidu native ads with the slot's sdk key and hands the first response, converted by
 * AdUtils, to the base class's onAdLoaded. A failed load is reported through onAdFailed using the
 * error enum's ordinal and name.
 */
package com.cynezo.xiuxiu.newad.ad;

import android.app.Activity;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdUtils;

import java.util.List;

/**
 * Feed ads of Baidu (platform 3).
 */
public class BaiduAd extends AdManager {

    public BaiduAd(Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, int position) {
        super(activity, adBean, position);
    }

    @Override
    protected void request() {
        new BaiduNative(activity, adBean.getSdk_key(), new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list is neither a load nor a failure, so nothing is posted or
                // reported.
                if (list != null && !list.isEmpty()) {
                    onAdLoaded(AdUtils.INSTANCE.getAdFeedBean(list.get(0)));
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode code) {
                // The ordinal and name of the NativeErrorCode stand in for a numeric code and a
                // message.
                onAdFailed(code.ordinal(), code.name());
            }
        }).makeRequest();
    }
}
