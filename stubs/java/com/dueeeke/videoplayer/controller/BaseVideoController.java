// Stand-in for DKVideoPlayer 3.x (com.dueeeke.videoplayer, not served by any registry): a small working
// replacement written from the app's callers. The layer a VideoView lays over its picture; it passes the
// player's states and progress on to its control components.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout {

    protected ControlWrapper mControlWrapper;

    /** Each component, with true where it is private: attached, but its view not added here. */
    protected LinkedHashMap<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();

    private boolean mIsStartProgress;

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int position = (int) mControlWrapper.getCurrentPosition();
            int duration = (int) mControlWrapper.getDuration();
            for (IControlComponent component : mControlComponents.keySet()) {
                component.setProgress(duration, position);
            }
            if (mIsStartProgress) {
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** A layout to inflate into the controller, or 0 for none. */
    protected abstract int getLayoutId();

    protected void initView() {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
    }

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mControlWrapper = new ControlWrapper(mediaPlayer, this);
        for (IControlComponent component : mControlComponents.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            addControlComponent(component, false);
        }
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.put(component, isPrivate);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        View view = component.getView();
        if (view != null && !isPrivate) {
            addView(view, 0);
        }
    }

    public void setPlayState(int playState) {
        for (Map.Entry<IControlComponent, Boolean> entry : mControlComponents.entrySet()) {
            entry.getKey().onPlayStateChanged(playState);
        }
        if (playState == 0 || playState == -1 || playState == 5) {
            // idle, error or completed: nothing moves any more
            stopProgress();
        }
    }

    protected void togglePlay() {
        mControlWrapper.togglePlay();
    }

    /** True keeps VideoView.start from playing: the default asks so on a mobile (metered) network. */
    public boolean showNetWarning() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public void startProgress() {
        if (mIsStartProgress || mControlWrapper == null) return;
        mIsStartProgress = true;
        post(mShowProgress);
    }

    public void stopProgress() {
        if (!mIsStartProgress) return;
        mIsStartProgress = false;
        removeCallbacks(mShowProgress);
    }
}
