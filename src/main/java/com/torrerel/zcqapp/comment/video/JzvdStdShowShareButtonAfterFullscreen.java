/*
 * A video player view that adds a share button, a double-tap like and a tap/screen listener on top
 * of BaseJzvdStd. It gates playback on the application's init flag and on whether a remote url is
 * played off wifi, and off wifi it plays at once and shows a one-time toast. Taps and share clicks
 * reach the VideoStateListener only after setVideoStateListener is called; with no listener they
 * are dropped. The screen-mode setters swap which of fullscreenButton and shareButton is visible.
 */
package com.torrerel.zcqapp.comment.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jzvd.JZUtils;

import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.comment.view.VideoDoubleTapLikeView;

/**
 * Player that shows the share button only in fullscreen, and draws a like at the touch point on
 * double tap.
 */
public class JzvdStdShowShareButtonAfterFullscreen extends BaseJzvdStd {

    private VideoStateListener stateListener;

    public ImageView shareButton;//分享按钮
    private RelativeLayout container;//容器
    private VideoDoubleTapLikeView doubleTapLikeView;//双击点赞组件
    private int videoWidth;//视频宽度
    private int videoHeight;//视频高度

    public JzvdStdShowShareButtonAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdShowShareButtonAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        container = (RelativeLayout) findViewById(R.id.rl_container);
        doubleTapLikeView = findViewById(R.id.video_doublie_tap_like_view);
        shareButton = findViewById(R.id.share);
        // Share clicks come back to this view's onClick, which matches them by the R.id.share id.
        shareButton.setOnClickListener(this);
    }

    @Override
    public void startVideo() {
        // Once init is complete every call plays directly. Otherwise a url starting with neither
        // "file" nor "/", off wifi, with WIFI_TIP_DIALOG_SHOWED false, goes to showWifiDialog(),
        // and anything else plays through super. For example, "/sdcard/a.mp4" plays with no
        // warning.
        if (ZcqApplication.instance().isInitComplete()) {
            super.startVideo();
            return;
        } else if (!jzDataSource.getCurrentUrl().toString().startsWith("file") &&
                !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
            showWifiDialog();
            return;
        }
        super.startVideo();
    }

    @Override
    public void showWifiDialog() {
        // Here showWifiDialog() never asks; it starts the video at once and only warns by toast.
        super.startVideo();
        // The flag is set before the toast and lives on ActivityStack, so the toast appears at
        // most once across all players. Since neither WIFI_TIP_DIALOG_SHOWED nor init complete is
        // set here, each later startVideo() off wifi still routes through this method.
        if (!ActivityStack.wifiTipShown) {
            ActivityStack.wifiTipShown = true;
            ToastUtils.show("当前为非wifi环境，请注意流量消耗");
        }
    }

    public int getState() {
        return state;
    }

    public void toggleByState() {
        // Only states 4 and 5 toggle; any other state leaves the player as it is.
        if (state == 4) {
            goOnPlayOnPause();
        } else if (state == 5) {
            goOnPlayOnResume();
        }
    }

    /****************************UIEvent*****************************/
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // onSingleTap() runs before share(), so a listener gets touchSingleUp (when screen is not
        // 1) and then share() for the same click.
        if (v.getId() == R.id.share) {
            onSingleTap();
            if (stateListener != null) {
                stateListener.share();
            }
        }
    }

    @Override
    public void onSingleTap() {
        super.onSingleTap();
        // Single taps reach the listener only while screen is not 1.
        if (screen != 1) {
            if (stateListener != null) {
                stateListener.touchSingleUp();
            }
        }
    }

    @Override
    public void onDoubleTap() {
        super.onDoubleTap();
        if (screen != 1) {
            // The double tap's x and y place the like view.
            showDoubleTapLike(doubleTapPoint[0], doubleTapPoint[1]);
            if (stateListener != null) {
                stateListener.touchDoubleUp();
            }
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // container is hidden in onStatePlaying() and shown again in onStatePause().
        container.setVisibility(GONE);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        container.setVisibility(VISIBLE);
    }

    @Override
    public void onVideoSizeChanged(int positionInList, int percent) {
        super.onVideoSizeChanged(positionInList, percent);
        // Width and height are kept only so this method and the two screen-mode setters can log
        // them.
        videoWidth = positionInList;
        videoHeight = percent;
        Log.d("videodebug", "width" + videoWidth + "height" + videoHeight);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // In normal screen fullscreenButton shows and the share button hides; fullscreen reverses.
        fullscreenButton.setVisibility(VISIBLE);
        shareButton.setVisibility(INVISIBLE);
        titleTextView.setVisibility(INVISIBLE);
        batteryTimeLayout.setVisibility(View.INVISIBLE);
        Log.d("videodebug", "setScreenNormal" + videoWidth + "height" + videoHeight);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        // The share button is VISIBLE only after setScreenFullscreen() and stays INVISIBLE after
        // setScreenNormal().
        fullscreenButton.setVisibility(GONE);
        shareButton.setVisibility(VISIBLE);
        titleTextView.setVisibility(VISIBLE);
        batteryTimeLayout.setVisibility(View.INVISIBLE);
        Log.d("videodebug", "setScreenFullscreen" + videoWidth + "height" + videoHeight);
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        // The listener hears gotoScreenNormal only after super.gotoNormalScreen() has returned.
        if (stateListener != null) {
            stateListener.gotoScreenNormal();
        }
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.stateListener = listener;
    }

    /**
     *
     * @param xPosition 双击点赞组件位于视频的x位置
     * @param yPosition 双击点赞组件位于视频的y位置
     */
    public void showDoubleTapLike(float xPosition, float yPosition) {
        // If the layout holds no video_doublie_tap_like_view, the field is null and a double tap
        // draws nothing.
        if (doubleTapLikeView != null) {
            doubleTapLikeView.showLikeAt(xPosition, yPosition);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_std_with_share_button;
    }

    /**
     * Listener for taps outside screen 1, return to normal screen and share-button clicks.
     */
    public interface VideoStateListener {
        void touchSingleUp();

        void touchDoubleUp();

        void gotoScreenNormal();

        void share();
    }

}
