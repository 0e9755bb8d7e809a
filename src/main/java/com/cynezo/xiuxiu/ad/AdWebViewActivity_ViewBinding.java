/*
 * Binds and clears the view fields of AdWebViewActivity for ButterKnife.bind. The constructor
 * looks up each id in source and assigns the cast view, failing if a view is missing or of another
 * type, and unbind sets those fields to null. unbind may run only once, because a second call
 * finds target cleared and throws.
 */
package com.cynezo.xiuxiu.ad;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.view.textview.MarqueeTextView;

public class AdWebViewActivity_ViewBinding implements Unbinder {
    private AdWebViewActivity target;

    @UiThread
    public AdWebViewActivity_ViewBinding(AdWebViewActivity target, View source) {
        this.target = target;

        // The description string names the field in the error thrown for a missing or mistyped
        // view.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'tvTitle'", MarqueeTextView.class);
    }

    @Override
    public void unbind() {
        AdWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.layoutTitle = null;
        target.ivClose = null;
        target.ivBack = null;
        target.tvTitle = null;
    }
}
