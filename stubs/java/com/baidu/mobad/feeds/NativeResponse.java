/* Stand-in for the Baidu Mobads SDK, which no registry serves: no ad is ever filled. */
package com.baidu.mobad.feeds;

import android.view.View;

/** A native ad's content (title, description, icon, image, brand) and its events. */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    String getBrandName();

    /** Records that the ad was shown in the view. */
    void recordImpression(View view);

    /** Handles a click on the view. */
    void handleClick(View view);
}
