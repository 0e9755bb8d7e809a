/*
 * Implements the refresh library's header as a centered row of a 20 dp spinner and a grey caption.
 * The refresh layout drives it: onStateChanged swaps the caption and spinner as the pull moves
 * through its states, and onFinish shows the outcome and sets how long it stays. After
 * construction only these two methods change the views.
 */
package com.torrerel.commonbase.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The app's pull-to-refresh header: a spinner and a text that follows the refresh state.
 */
public class CustomerHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar progressBar;
    private final TextView titleText;

    public CustomerHeader(Context context) {
        this(context, null);
    }

    public CustomerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 16 dp of vertical padding, also halved to 8 dp for the gap between spinner and text; at
        // density 2 that is 32 px padding and a 16 px gap.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = padding / 2;
        addView(progressBar, params);
        // Hidden until the Refreshing state shows it.
        progressBar.setVisibility(GONE);
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#999999"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Starts with the same caption that the None and pull-down states set.
        titleText.setText("下拉刷新");
        addView(titleText);
    }

    @NonNull
    public View getView() {
        return this;
    }

    /**
     * Shows the outcome; the header stays this many ms before it closes.
     */
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The spinner is hidden so only the result caption shows while the header lingers.
        progressBar.setVisibility(GONE);
        titleText.setText(success ? "刷新完成" : "刷新失败");
        return 300;
    }

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None and pull-down share a case, so a pull released before the threshold resets both
        // views; release-to-refresh changes only the text, and any other state leaves the views as
        // they are, so the onFinish text stays until None.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                progressBar.setVisibility(GONE);
                titleText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                titleText.setText("释放立即刷新");
                break;
            case Refreshing:
                progressBar.setVisibility(VISIBLE);
                titleText.setText("正在刷新...");
                break;
            default:
                break;
        }
    }
}
