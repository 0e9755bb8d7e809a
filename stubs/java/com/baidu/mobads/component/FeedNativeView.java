/* Stand-in for the Baidu Mobads SDK, which no registry serves: no ad is ever filled. */
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.XAdNativeResponse;

/** The SDK's view of a native ad. */
public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
    }
}
