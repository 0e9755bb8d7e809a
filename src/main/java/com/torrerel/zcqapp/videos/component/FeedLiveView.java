/*
 * Shows a live-stream preview inside a feed item: a blurred cover image, a video view, a play
 * button and a loading spinner, switched on and off as the player state changes. setData stores
 * the feed model and starts loading its live cover. A tap toggles playback through the attached
 * ControlWrapper. If the stream was already playing and data is set, the tap also opens the live
 * room for its channel and logs an analytics event. The wrapper arrives through attach, and taps
 * do nothing until then.
 */
package com.torrerel.zcqapp.videos.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.videos.model.FeedVideoModel;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

public class FeedLiveView extends FrameLayout implements IControlComponent {
    private static final String TAG = "FeedLiveView";

    /**
     * Set by attach; the click handler returns early while it is null.
     */
    private ControlWrapper mControlWrapper;
    private ImageView mThumb;
    private VideoView mVideoView;
    private ImageView mStartPlay;
    private ProgressBar mLoading;
    /**
     * Feed model from setData; the click handler and analytics read its live and author detail.
     */
    private FeedVideoModel mData;

    public FeedLiveView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.video_live_view, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        mVideoView = findViewById(R.id.video_view);
        mStartPlay = findViewById(R.id.play_btn);
        mLoading = findViewById(R.id.loading);
        // While playing with data set, a tap opens the live room by its channel id and logs the
        // tap. Play is then toggled in every case, so the same tap also flips the running stream.
        setOnClickListener(v -> {
            if (mControlWrapper == null) return;

            if (mControlWrapper.isPlaying()){
                if (mData != null){
                    LivePlayActivity.startActivity(getContext(),mData.liveInfoVo.channelId);
                    analytics("点击进入直播间");
                }
            }

            mControlWrapper.togglePlay();
        });
    }

    public FeedLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.video_live_view, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        mVideoView = findViewById(R.id.video_view);
        mStartPlay = findViewById(R.id.play_btn);
        mLoading = findViewById(R.id.loading);
        setOnClickListener(v -> {
            if (mControlWrapper == null) return;

            if (mControlWrapper.isPlaying()){
                if (mData != null){
                    LivePlayActivity.startActivity(getContext(),mData.liveInfoVo.channelId);
                    analytics("点击进入直播间");
                }
            }

            mControlWrapper.togglePlay();
        });
    }

    public FeedLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.video_live_view, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        mVideoView = findViewById(R.id.video_view);
        mStartPlay = findViewById(R.id.play_btn);
        mLoading = findViewById(R.id.loading);
        setOnClickListener(v -> {
            if (mControlWrapper == null) return;

            if (mControlWrapper.isPlaying()){
                if (mData != null){
                    LivePlayActivity.startActivity(getContext(),mData.liveInfoVo.channelId);
                    analytics("点击进入直播间");
                }
            }

            mControlWrapper.togglePlay();
        });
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
        // Each player state sets which overlay views show. Going from buffering to playing hides
        // the spinner, cover and play button; pausing shows the play button over the video with
        // the cover hidden.
        switch (playState) {
            // On error only the spinner is hidden; the cover and play button keep their
            // visibility.
            case VideoView.STATE_ERROR:
                mLoading.setVisibility(GONE);
                break;
            // Only the spinner is shown. The thumb keeps its previous visibility.
            case VideoView.STATE_BUFFERING:
                mLoading.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_IDLE:
                mThumb.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            // Prepared and buffered hide the spinner and cover but leave the play button as it
            // was; only playing hides it.
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_BUFFERED:
                mLoading.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                mLoading.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                mStartPlay.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                mThumb.setVisibility(GONE);
                mStartPlay.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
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

    /**
     * Loads only for a non-empty URL and an existing thumb view; otherwise the current image
     * stays.
     */
    public void setThumbUrl(String coverImageUrl) {
        if (!StringUtils2.isEmpty(coverImageUrl) && mThumb != null) {

            // loads the cover as a bitmap and shows a blurred, darkened copy of it
            Glide.with(this)
                    .asBitmap()
                    .load(coverImageUrl).
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super
                                Bitmap> transition) {
                            // Blurry samples the bitmap down by a factor of 4, blurs it with
                            // radius 5 and overlays black at alpha 166 of 255 (about 65 percent).
                            // It does this work asynchronously before setting the result into the
                            // thumb.
                            Blurry.with(getContext())
                                    .radius(5)
                                    .sampling(4)
                                    .color(Color.argb(166, 0, 0, 0))
                                    .async()
                                    .from(resource)
                                    .into(mThumb);
                        }
                    });
        }
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    public void setData(FeedVideoModel feedVideoModel) {
        mData = feedVideoModel;
        // A null model or live detail passes an empty URL, which skips loading.
        setThumbUrl(mData != null && mData.liveInfoVo != null?mData.liveInfoVo.cover:"");
    }

    /**
     * Logs a media-view event with the tapped button's label, the live item's id and name, and a
     * fixed media type. It also sends whether the author is an anchor and whether they are live,
     * each mapped to one of two label strings.
     */
    public void analytics(String buttonname){
        try {
            Map<String,Object> eventParam = new HashMap<>();
            eventParam.put("buttonname",buttonname);
            eventParam.put("mediaid",mData.liveInfoVo.id);
            eventParam.put("title",mData.liveInfoVo.name);
            eventParam.put("qrcodetype","直播视频");
            eventParam.put("authtype",mData.authorInfoVo.isAnchor?"主播":"非主播");
            eventParam.put("status",mData.authorInfoVo.isOnLive?"直播中":"非直播中");

            EventTracker.track("zcqMediaViewEvent", eventParam);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
