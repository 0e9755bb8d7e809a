package com.cynezo.xiuxiu.common.pull2refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The footer of a PullRefreshLayout: shows the load's state (1 pull, 2 release, 3 loading,
 * 4 done) and tells its listener when the next page is to load.
 */
public abstract class BaseFooterView extends FrameLayout {

    public interface OnLoadListener {
        void onLoad(BaseFooterView footerView);
    }

    private OnLoadListener onLoadListener;
    private int state = BaseHeaderView.DONE;

    public BaseFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public abstract float getSpanHeight();

    protected abstract void setState(int state);

    void changeState(int newState) {
        state = newState;
        setState(newState);
        if (newState == BaseHeaderView.REFRESHING && onLoadListener != null) {
            onLoadListener.onLoad(this);
        }
    }

    boolean isLoading() {
        return state == BaseHeaderView.REFRESHING;
    }
}
