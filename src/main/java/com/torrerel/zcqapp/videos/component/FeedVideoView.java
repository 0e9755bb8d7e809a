/*
 * Renders one feed video item: a player surface plus a thumbnail, play button, loading spinner,
 * draggable bottom progress bar, and a time readout that replaces a separate overlay view while
 * dragging. The player library drives it through IControlComponent. attach supplies the
 * ControlWrapper, onPlayStateChanged toggles the overlays and starts or stops progress updates,
 * and setProgress pushes position ticks into the bar. The seek-bar listener reads the same
 * ControlWrapper to format times and to seek when the drag ends, and the isDrag flag keeps ticks
 * from moving the bar under the finger. Callers must call attach and setUiView before playback or
 * dragging, and can use setResume to hold the player paused.
 */
package com.torrerel.zcqapp.videos.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.videos.player.IjkVideoView;
import com.torrerel.zcqapp.videos.widget.VideoSeekBar;

public class FeedVideoView extends FrameLayout implements IControlComponent {

    private static final String TAG = "PlayVideoView";

    /**
     * Player widget from the inflated layout; getVideoView hands it to the caller, who controls
     * playback through it.
     */
    private IjkVideoView mVideoView;

    /**
     * Set by attach. Every playback call in this class goes through it, so it must be attached
     * before state or progress callbacks arrive.
     */
    private ControlWrapper mControlWrapper;
    private ImageView mStartPlay;
    private ImageView mThumb;
    private ProgressBar mLoading;
    private VideoSeekBar mBottomProgress;
    /**
     * Overlay supplied by setUiView. It is hidden while the bar is dragged and shown again when
     * the drag ends.
     */
    private FeedVideoUiView mFeedVideoUiView;
    private ViewGroup timeProgressLayout;
    /**
     * True between the start and the stop of a drag. While it is set, setProgress leaves the bar
     * alone so ticks don't fight the user's finger.
     */
    private boolean isDrag = false;
    private TextView tvProgressTime;
    private TextView tvTotalTime;
    /**
     * When false, each progress tick pauses the player instead of updating the bar; it is toggled
     * through setResume.
     */
    private boolean isResume = true;

    /**
     * Inflates the shared layout into this frame, binds the child views and installs the drag
     * listener. The two other constructors repeat exactly the same setup, so a change here must be
     * copied to them.
     */
    public FeedVideoView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.video_play_view, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        timeProgressLayout = findViewById(R.id.rl_progress_time_layout);
        mVideoView = findViewById(R.id.video_view);
        mStartPlay = findViewById(R.id.play_btn);
        mLoading = findViewById(R.id.loading);
        tvProgressTime = findViewById(R.id.tv_progress_time);
        tvTotalTime = findViewById(R.id.tv_total_time);
        mBottomProgress = findViewById(R.id.bottom_progress);
        mVideoView.setEnableAccurateSeek(true);
        mBottomProgress.setOnSeekBarChangeListener(new VideoSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Any exception is printed and swallowed. That includes one from an overlay not
                // yet set by setUiView, in which case the overlay swap is skipped but the drag
                // goes on.
                try {
                    isDrag = true;
                    mFeedVideoUiView.setVisibility(INVISIBLE);
                    timeProgressLayout.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    String totalTime = TimeUtils.formatDuration(mControlWrapper.getDuration());
                    // Progress is read as parts of 10000: with a 60000 ms duration, progress 5000
                    // maps to 30000 ms for the readout.
                    String positionTime = TimeUtils.formatDuration((long) (mControlWrapper.getDuration() * (progress / 10000.0F)));
                    tvProgressTime.setText(positionTime);
                    tvTotalTime.setText(totalTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // Converts the final bar position to milliseconds with the same scale, seeks
                    // there and starts playback, even if the player was paused before the drag.
                    long progress = (long) (mControlWrapper.getDuration() * (seekBar.getProgress() / 10000.0F));
                    mControlWrapper.seekTo(progress);
                    mControlWrapper.start();
                    // Cleared only after the seek, so the ticks that follow move the bar again
                    // from the new position.
                    isDrag = false;
                    mFeedVideoUiView.setVisibility(VISIBLE);
                    timeProgressLayout.setVisibility(GONE);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Same setup as the single-argument constructor; Android uses this form when inflating the
     * view from XML.
     */
    public FeedVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.video_play_view, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        timeProgressLayout = findViewById(R.id.rl_progress_time_layout);
        mVideoView = findViewById(R.id.video_view);
        mStartPlay = findViewById(R.id.play_btn);
        mLoading = findViewById(R.id.loading);

        tvProgressTime = findViewById(R.id.tv_progress_time);
        tvTotalTime = findViewById(R.id.tv_total_time);
        mBottomProgress = findViewById(R.id.bottom_progress);
        mVideoView.setEnableAccurateSeek(true);
        mBottomProgress.setOnSeekBarChangeListener(new VideoSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                try {
                    isDrag = true;
                    mFeedVideoUiView.setVisibility(INVISIBLE);
                    timeProgressLayout.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    String totalTime = TimeUtils.formatDuration(mControlWrapper.getDuration());
                    String positionTime = TimeUtils.formatDuration((long) (mControlWrapper.getDuration() * (progress / 10000.0F)));
                    tvProgressTime.setText(positionTime);
                    tvTotalTime.setText(totalTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    long progress = (long) (mControlWrapper.getDuration() * (seekBar.getProgress() / 10000.0F));
                    mControlWrapper.seekTo(progress);
                    mControlWrapper.start();
                    isDrag = false;
                    mFeedVideoUiView.setVisibility(VISIBLE);
                    timeProgressLayout.setVisibility(GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same setup again, also forwarding the default style attribute to FrameLayout.
     */
    public FeedVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.video_play_view, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        timeProgressLayout = findViewById(R.id.rl_progress_time_layout);
        mVideoView = findViewById(R.id.video_view);
        mStartPlay = findViewById(R.id.play_btn);
        mLoading = findViewById(R.id.loading);

        tvProgressTime = findViewById(R.id.tv_progress_time);
        tvTotalTime = findViewById(R.id.tv_total_time);
        mBottomProgress = findViewById(R.id.bottom_progress);
        mVideoView.setEnableAccurateSeek(true);
        mBottomProgress.setOnSeekBarChangeListener(new VideoSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                try {
                    isDrag = true;
                    mFeedVideoUiView.setVisibility(INVISIBLE);
                    timeProgressLayout.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    String totalTime = TimeUtils.formatDuration(mControlWrapper.getDuration());
                    String positionTime = TimeUtils.formatDuration((long) (mControlWrapper.getDuration() * (progress / 10000.0F)));
                    tvProgressTime.setText(positionTime);
                    tvTotalTime.setText(totalTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    long progress = (long) (mControlWrapper.getDuration() * (seekBar.getProgress() / 10000.0F));
                    mControlWrapper.seekTo(progress);
                    mControlWrapper.start();
                    isDrag = false;
                    mFeedVideoUiView.setVisibility(VISIBLE);
                    timeProgressLayout.setVisibility(GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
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

    /**
     * 切换状态回调
     */
    @Override
    public void onPlayStateChanged(int playState) {
        LogUtils2.log(TAG, "===========onPlayStateChanged============" + playState);
        // Each case reacts to one play state number from the player. States not listed leave the
        // views unchanged.
        switch (playState) {
            // Hides only the spinner; the thumbnail and play button keep their current visibility.
            case -1:
                mLoading.setVisibility(GONE);
                break;
            // Restores the initial look: the thumbnail returns and both the played and secondary
            // progress are cleared to zero.
            case 0:
                mThumb.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                mBottomProgress.setProgress(0.0F);
                mBottomProgress.setSecondaryProgress(0);
                break;
            // Removes every overlay and starts the wrapper's periodic progress updates that feed
            // this component.
            case 3:
                mThumb.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mStartPlay.setVisibility(GONE);
                mControlWrapper.startProgress();
                break;
            // Stops progress updates, so the bar stays where it is.
            case 4:
                mControlWrapper.stopProgress();
                break;
            // Shows the spinner for this state; case 7 hides it and restarts progress updates.
            case 6:
                mLoading.setVisibility(VISIBLE);
                break;
            case 7:
                mLoading.setVisibility(GONE);
                mControlWrapper.startProgress();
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
        // While not resumed, every tick pauses the player again and skips the bar update.
        if (!isResume) {
            mControlWrapper.pause();
            return;
        }
        // A zero or negative duration skips the update, so an unknown length never produces a
        // percent.
        if (duration>0){
            int length = (int) (position * 1.0 / duration * 100);
            if (!isDrag) {
                mBottomProgress.setTwoProgress(length);
                mBottomProgress.setProgress(length);
            }
        }

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    /**
     * Loads the thumbnail only when the URL is non-empty and the image view exists; otherwise the
     * current image stays.
     */
    public void setThumbUrl(String thumbUrl) {
        if (!StringUtils2.isEmpty(thumbUrl) && mThumb != null) {
            ImageLoader2.loadUrl(getContext(), mThumb, thumbUrl);
        }
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Hides the play button for true and shows it for false; onPlayStateChanged also hides it once
     * playback starts.
     */
    public void setPlayState(boolean isplay) {
        if (mStartPlay != null)
            mStartPlay.setVisibility(isplay ? GONE : VISIBLE);

    }

    /**
     * Must be called before the user drags the bar, since the drag callbacks toggle this view.
     */
    public void setUiView(FeedVideoUiView feedVideoUiView) {
        mFeedVideoUiView = feedVideoUiView;
    }

    /**
     * Passing false makes the following progress ticks pause the player; passing true lets ticks
     * update the bar again.
     */
    public void setResume(boolean resume) {
        isResume = resume;
    }
}
