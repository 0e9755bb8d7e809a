/* Stand-in for the Baidu Mobads SDK, which no registry serves: no ad is ever filled. */
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

/** Requests native ads for a place id; a request (makeRequest()) answers "no ad". */
public class BaiduNative {
    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }

    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest() {
        listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
    }
}
