// Stand-in for the NetEase live player SDK (com.netease.neliveplayer, vendor SDK not served): plain
// device stand-in written from the app's callers. Calls succeed and report what their observers expect;
// nothing is streamed or decoded.
package com.netease.neliveplayer.playerkit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The view a player draws on; the stand-in draws nothing on it. */
public class AdvanceTextureView extends TextureView {

    public AdvanceTextureView(Context context) {
        super(context);
    }

    public AdvanceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Frees what a player drew with; the stand-in never took the surface, so there is nothing to free. */
    public void releaseSurface() {
    }
}
