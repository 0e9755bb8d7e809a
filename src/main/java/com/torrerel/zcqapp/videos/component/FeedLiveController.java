/*
 * Supplies a video controller for live items in a feed. It names no layout of its own and reports
 * no network warning. Its visible controls come from a FeedVideoView that is built around a
 * thumbnail URL and added as a control component.
 */
package com.torrerel.zcqapp.videos.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class FeedLiveController extends BaseVideoController {
    public FeedLiveController(@NonNull Context context) {
        this(context, null);
    }

    public FeedLiveController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FeedLiveController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Zero names no layout resource for this controller, so what it shows comes only from
        // added control components.
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public void addDefaultControlComponent(String thumbUrl) {
        FeedVideoView feedVideoView = new FeedVideoView(getContext());
        feedVideoView.setThumbUrl(thumbUrl);
        addControlComponent(feedVideoView);
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
