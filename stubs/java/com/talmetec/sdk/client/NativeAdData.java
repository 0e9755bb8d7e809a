/* Stand-in for the client API of the talmetec ad SDK, whose library is not served: no ad is ever filled. */
package com.talmetec.sdk.client;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/** A native ad's content, bound to the app's views. */
public interface NativeAdData {
    String getTitle();

    String getDesc();

    String getImageUrl();

    /** Whether the ad offers an app to download. */
    boolean isAppAd();

    View bindView(View adView, ViewGroup parent, FrameLayout.LayoutParams logoParams, List<View> clickViews, NativeAdListener listener);
}
