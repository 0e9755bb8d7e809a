/*
 * Load-more footer for SmartRefreshLayout: a spinner and a line of text that follow the layout's
 * state changes. A noMoreData flag, set through setNoMoreData, freezes the footer on its
 * no-more-data text. While it is set, state changes and finish calls leave the views alone until
 * the flag is cleared.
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

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The app's load-more footer: a spinner and a text that follows the loading state, and
 * "没有更多了" once there is no more data.
 */
public class ZcqFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar progressBar;
    private final TextView titleText;
    private boolean noMoreData;

    public ZcqFooter(Context context) {
        this(context, null);
    }

    public ZcqFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // One 14 dp value gives the vertical padding and, halved, the gap between spinner and
        // text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = padding / 2;
        addView(progressBar, params);
        // The spinner stays hidden until the Loading state shows it.
        progressBar.setVisibility(GONE);
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#999999"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleText.setText("上拉加载更多");
        addView(titleText);
    }

    /**
     * While set, the footer only says there is no more data.
     */
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Either way the spinner is hidden and the text is reset, so clearing the flag brings back
        // the idle prompt.
        progressBar.setVisibility(GONE);
        titleText.setText(noMoreData ? "没有更多了" : "上拉加载更多");
        return true;
    }

    @NonNull
    public View getView() {
        return this;
    }

    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        if (!noMoreData) {
            // When loading ends, the text returns to the idle prompt on success or shows the
            // failure text otherwise. It stays until the next state change.
            titleText.setText(success ? "上拉加载更多" : "加载失败");
        }
        return 0;
    }

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                progressBar.setVisibility(GONE);
                titleText.setText("上拉加载更多");
                break;
            // Release keeps the spinner's current visibility and only swaps the text.
            case ReleaseToLoad:
                titleText.setText("释放立即加载");
                break;
            case Loading:
                progressBar.setVisibility(VISIBLE);
                titleText.setText("正在加载...");
                break;
            // Any other state leaves the footer as it is.
            default:
                break;
        }
    }
}
