package com.torrerel.zcqapp.comment.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jzvd.JZUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.StatusBarUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;

/**
 * Player whose listener hears of taps, screen changes and leaving fullscreen; it uses the
 * share-button layout but wires no share action.
 */
public class JzvdFullscreen extends BaseJzvdStd {
    private VideoStateListener stateListener;
    private int videoWidth;//视频宽度
    private int videoHeight;//视频高度
    private boolean wifiPromptSkipped;

    public JzvdFullscreen(Context context) {
        super(context);
    }

    public JzvdFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Stays 0 below API 21, so the title margin there is set to 0.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        }
        // The status-bar inset is applied to topContainer only when hasNotchScreen(this) is false.
        if (!ImmersionBar.hasNotchScreen(this)) {
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
            titleLayoutParams.setMargins(0, statusBarHeight, 0, 0);
            topContainer.setLayoutParams(titleLayoutParams);
        }
        topContainer.setBackgroundColor(Color.TRANSPARENT);
        // Finishes the host only when the context is an Activity; otherwise the click does
        // nothing.
        backButton.setOnClickListener(view -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public void startVideo() {
        // The mobile-data dialog is reached only before ZcqApplication reports init complete, and
        // only when the current url does not start with "file" or "/" and both isWifiConnected and
        // WIFI_TIP_DIALOG_SHOWED are false.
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
        // Set only by a decline, so after one "取消" every later showWifiDialog() just starts the video
        // without asking again.
        if (wifiPromptSkipped) {
            super.startVideo();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("当前为非wifi环境，是否继续播放？");
        builder.setPositiveButton("确定", (dialog, which) -> confirmPlayOnMobile(dialog, which));
        builder.setNegativeButton("取消", (dialog, which) -> declinePlayOnMobile(dialog, which));
        // Back or an outside touch only dismisses; wifiPromptSkipped stays false, so the dialog is
        // shown again on the next showWifiDialog().
        builder.setOnCancelListener(dialog -> dialog.dismiss());
        builder.create().show();
    }

    private void confirmPlayOnMobile(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Marks the application init complete, so later startVideo() on any player take the first
        // branch; WIFI_TIP_DIALOG_SHOWED is also set on this one.
        ZcqApplication.instance().setInitComplete();
        super.startVideo();
        WIFI_TIP_DIALOG_SHOWED = true;
    }

    private void declinePlayOnMobile(DialogInterface dialog, int which) {
        wifiPromptSkipped = true;
        dialog.dismiss();
    }

    public int getState() {
        return state;
    }

    /****************************UIEvent*****************************/
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onSingleTap() {
        super.onSingleTap();
        // The listener hears single and double taps only while screen is not 1.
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
            if (stateListener != null) {
                stateListener.touchDoubleUp();
            }
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onVideoSizeChanged(int positionInList, int percent) {
        super.onVideoSizeChanged(positionInList, percent);
        // The first value is kept as width and the second as height; both are used only in the log
        // lines.
        videoWidth = positionInList;
        videoHeight = percent;
        Log.d("videodebug", "width" + videoWidth + "height" + videoHeight);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        if (null != stateListener) {
            // 1: normal screen
            stateListener.onScreenChanged(1);
        }
        // fullscreenButton is GONE in both screen modes; only titleTextView differs between them.
        fullscreenButton.setVisibility(GONE);
        titleTextView.setVisibility(INVISIBLE);
        batteryTimeLayout.setVisibility(View.INVISIBLE);
        Log.d("videodebug", "setScreenNormal" + videoWidth + "height" + videoHeight);
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        if (null != stateListener) {
            // 2: fullscreen
            stateListener.onScreenChanged(2);
        }
        fullscreenButton.setVisibility(GONE);
        titleTextView.setVisibility(VISIBLE);
        batteryTimeLayout.setVisibility(View.INVISIBLE);
        Log.d("videodebug", "setScreenFullscreen" + videoWidth + "height" + videoHeight);
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        if (stateListener != null) {
            stateListener.gotoScreenNormal();
        }
    }

    /**
     * May be null; every callback checks for null before calling it.
     */
    public void setVideoStateListener(VideoStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_std_with_share_button;
    }

    public interface VideoStateListener {

        void touchSingleUp();

        void touchDoubleUp();

        void gotoScreenNormal();

        void onScreenChanged(int screen);
    }

}
