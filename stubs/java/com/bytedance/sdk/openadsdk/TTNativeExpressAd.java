/* Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: no ad is ever filled. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** A template ad that the SDK renders into its own view. */
public interface TTNativeExpressAd {
    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    View getExpressAdView();

    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setCanInterruptVideoPlay(boolean can);

    void showInteractionExpressAd(Activity activity);
}
