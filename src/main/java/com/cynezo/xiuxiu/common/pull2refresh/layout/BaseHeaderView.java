package com.cynezo.xiuxiu.common.pull2refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header of a PullRefreshLayout: shows the pull's state (1 pull, 2 release, 3 refreshing,
 * 4 done) and tells its listener when a refresh starts.
 */
public abstract class BaseHeaderView extends FrameLayout {
    public static final int PULL = 1, RELEASE = 2, REFRESHING = 3, DONE = 4;

    public interface OnRefreshListener {
        void onRefresh(BaseHeaderView headerView);
    }

    private OnRefreshListener onRefreshListener;
    private int state = DONE;

    public BaseHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** The pull distance, in pixels, past which a release refreshes. */
    public abstract float getSpanHeight();

    protected abstract void setState(int state);

    void changeState(int newState) {
        state = newState;
        setState(newState);
        if (newState == REFRESHING && onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    boolean isRefreshing() {
        return state == REFRESHING;
    }
}
