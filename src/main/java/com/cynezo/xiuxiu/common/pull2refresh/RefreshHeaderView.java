/*
 * Header view for pull-down refreshing. It inflates the refresh header layout into itself, loads
 * the loading drawable into its image view, and turns the layout framework's numeric states into
 * Chinese status labels. getSpanHeight reports the view's own laid-out height as the distance the
 * header spans.
 */
package com.cynezo.xiuxiu.common.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.utils.ImageLoader;
import com.cynezo.xiuxiu.common.pull2refresh.layout.BaseHeaderView;

/**
 * 头部刷新
 */
public class RefreshHeaderView extends BaseHeaderView {
    TextView statusText;
    ImageView loadingImage;

    public RefreshHeaderView(final Context context) {
        this(context, null);
    }

    public RefreshHeaderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(final Context context, final AttributeSet attrs,
                             final int defStyle) {
        super(context, attrs, defStyle);
        // With attachToRoot set to true, the inflated children become children of this view, so
        // the loading and textView lookups below resolve against them.
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_refresh_header, this, true);

        loadingImage = findViewById(R.id.loading);
        statusText = findViewById(R.id.textView);
        ImageLoader.load(context,R.drawable.boyi_load,loadingImage);
    }

    /**
     * Returns the view's current height, which is 0 before the first layout pass.
     */
    @Override
    public float getSpanHeight() {
        return getHeight();
    }

    /**
     * States 1 to 4 give the pull-down, release, refreshing and finished labels; any other state
     * leaves the text as it was.
     */
    @Override
    protected void setState(int state) {
        switch (state) {
            case 1:
                statusText.setText("下拉刷新");
                break;
            case 2:
                statusText.setText("松开刷新");
                break;
            case 3:
                statusText.setText("正在刷新");
                break;
            case 4:
                statusText.setText("刷新完成");
                break;
        }
    }
}
