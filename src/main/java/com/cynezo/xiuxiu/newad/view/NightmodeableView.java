/*
 * A FrameLayout that inflates a night-mode layout into itself and keeps three child views found by
 * id. Callers place content through getViewContainer or getmParent. The night cover view is looked
 * up but not exposed.
 */
package com.cynezo.xiuxiu.newad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynezo.xiuxiu.R;

/**
 * 带夜间模式遮罩的容器视图
 */
public class NightmodeableView extends FrameLayout {

    private View nightCoverView;
    private FrameLayout contentContainer;
    private FrameLayout frameLayout;

    public NightmodeableView(Context context) {
        this(context, null);
    }

    public NightmodeableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this as the root so the ids below resolve within this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_nightable_mode_view, this);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        nightCoverView = findViewById(R.id.night_cover_view_id);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
    }

    public FrameLayout getmParent() {
        return frameLayout;
    }

    public ViewGroup getViewContainer() {
        return contentContainer;
    }
}
