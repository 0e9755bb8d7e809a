// Stand-in for the NetEase live capture SDK (com.netease.LSMediaCapture / com.netease.vcloud, vendor SDK
// not served): plain device stand-in written from the app's callers. Calls succeed; no camera is opened and
// nothing is captured or streamed.
package com.netease.vcloud.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The camera preview view; blank here. */
public class NeteaseView extends View {

    public NeteaseView(Context context) {
        super(context);
    }

    public NeteaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
