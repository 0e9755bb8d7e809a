/*
 * Overlays live-room text on a feed video: a state label, the host's name, a description and an
 * entry hint, with two divider views. It joins the player's control-component chain only to be
 * attached and to return itself as its view. Every playback callback is empty, so what it shows
 * changes only through setLiveData. Each constructor inflates the layout and looks up the child
 * views that setLiveData needs.
 */
package com.torrerel.zcqapp.videos.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.live.model.LiveRoomRM;
import com.torrerel.zcqapp.videos.model.FeedVideoModel;

public class FeedLiveUIView extends FrameLayout implements IControlComponent {
    private static final String TAG = "FeedLiveUIView";

    private ControlWrapper mControlWrapper;
    private FeedVideoModel data;

    private TextView tvLiveState;
    private TextView tvUserName;
    private TextView tvLiveDesc;
    private TextView tvEnterLiveHint;
    private View vSplitLine1;
    private View vSplitLine2;
    private FeedVideoModel.LiveInfoVo liveInfo;

    public FeedLiveUIView(@NonNull Context context) {
        super(context);
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the findViewById lookups below find them; the other constructors repeat the same
        // steps.
        LayoutInflater.from(getContext()).inflate(R.layout.video_feed_live_ui_view, this, true);

        tvLiveState = findViewById(R.id.tv_video_live_ui_state);
        tvUserName = findViewById(R.id.tv_video_live_ui_name);
        tvLiveDesc = findViewById(R.id.tv_video_live_ui_desc);
        tvEnterLiveHint = findViewById(R.id.tv_live_enter_hint);
        vSplitLine1 = findViewById(R.id.view_split_line1);
        vSplitLine2 = findViewById(R.id.view_split_line2);
    }

    public FeedLiveUIView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.video_feed_live_ui_view, this, true);

        tvLiveState = findViewById(R.id.tv_video_live_ui_state);
        tvUserName = findViewById(R.id.tv_video_live_ui_name);
        tvLiveDesc = findViewById(R.id.tv_video_live_ui_desc);
        tvEnterLiveHint = findViewById(R.id.tv_live_enter_hint);
        vSplitLine1 = findViewById(R.id.view_split_line1);
        vSplitLine2 = findViewById(R.id.view_split_line2);
    }

    public FeedLiveUIView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.video_feed_live_ui_view, this, true);

        tvLiveState = findViewById(R.id.tv_video_live_ui_state);
        tvUserName = findViewById(R.id.tv_video_live_ui_name);
        tvLiveDesc = findViewById(R.id.tv_video_live_ui_desc);
        tvEnterLiveHint = findViewById(R.id.tv_live_enter_hint);
        vSplitLine1 = findViewById(R.id.view_split_line1);
        vSplitLine2 = findViewById(R.id.view_split_line2);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    public void setLiveData(LiveRoomRM liveRoom){
        try {
            if (liveRoom.status == 0) {
                tvLiveState.setText("直播中");
                tvEnterLiveHint.setText("点击进入直播间");
                tvLiveState.setSelected(true);
                vSplitLine1.setVisibility(VISIBLE);
                vSplitLine2.setVisibility(VISIBLE);
                tvEnterLiveHint.setVisibility(VISIBLE);
            } else {
                tvLiveState.setText("直播已结束");
                tvEnterLiveHint.setText("直播已结束");
                tvLiveState.setSelected(false);
            }
            tvLiveDesc.setText(liveRoom.name);
            tvUserName.setText("@" + liveRoom.userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
