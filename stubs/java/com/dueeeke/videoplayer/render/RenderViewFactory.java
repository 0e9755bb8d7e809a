// Stand-in for DKVideoPlayer 3.x (com.dueeeke.videoplayer, not served by any registry): a small working
// replacement written from the app's callers.
package com.dueeeke.videoplayer.render;

import android.content.Context;

public abstract class RenderViewFactory {
    public abstract IRenderView createRenderView(Context context);
}
