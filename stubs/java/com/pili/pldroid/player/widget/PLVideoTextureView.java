// Stand-in for PLDroidPlayer (com.pili.pldroid.player, not served by any registry): a small working
// replacement over android.media.MediaPlayer, written from the app's callers. A FrameLayout holding the
// TextureView the video is drawn on. It loops by itself: at the clip's end, once the decoder's event is done, it
// starts the clip again (a MediaPlayer told to loop queues two events each loop under Robolectric, twice as many
// each time round; a restart after the end leaves one). The end reaches the completion listener the same way, so a
// listener that starts the clip again leaves one event too.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.File;
import java.util.HashMap;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {

    private static final int MEDIA_INFO_METADATA = 340;
    private static final int MEDIA_INFO_POSITION = 10005;

    private final TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private String mVideoPath;
    private AVOptions mAVOptions = new AVOptions();
    private IMediaController mMediaController;
    private PLOnInfoListener mOnInfoListener;
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnPreparedListener mOnPreparedListener;
    private boolean mLooping;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private long mOpenTime;
    private int mVideoWidth;
    private int mVideoHeight;
    /** 0 original size, 1 fit the view, 2 fill the view (crop), 3 16:9, 4 4:3. */
    private int mAspectRatio = 1;
    private final HashMap<String, String> mMetadata = new HashMap<>();

    private final Runnable mPrepareTimeout = () -> reportError(-2);

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The clip has ended: a looping one starts again, else the completion listener hears of the end. */
    private final Runnable mCompletion = () -> {
        if (mLooping && getDuration() > 0) {
            start();
        } else if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    };

    private final Runnable mPositionTicker = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(MEDIA_INFO_POSITION, mMediaPlayer.getCurrentPosition());
                }
                postDelayed(this, 1000);
            }
        }
    };

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                measureVideo(widthMeasureSpec, heightMeasureSpec);
            }

            private void measureVideo(int widthSpec, int heightSpec) {
                int width = MeasureSpec.getSize(widthSpec);
                int height = MeasureSpec.getSize(heightSpec);
                float ratio = mVideoHeight == 0 ? 0 : (float) mVideoWidth / mVideoHeight;
                if (mAspectRatio == 3) ratio = 16f / 9f;
                if (mAspectRatio == 4) ratio = 4f / 3f;
                if (mAspectRatio == 0 && mVideoWidth > 0) {
                    width = mVideoWidth;
                    height = mVideoHeight;
                } else if (ratio > 0 && width > 0 && height > 0) {
                    boolean wider = (float) width / height > ratio;
                    if (wider == (mAspectRatio == 2)) {
                        height = (int) (width / ratio);
                    } else {
                        width = (int) (height * ratio);
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Only the prepare timeout and the start position are read from these options in this stub;
     * the live-streaming and decoder keys are kept in the map but change nothing, unlike
     * PLDroidPlayer, which applies them to how the stream is opened and decoded.
     */
    public void setAVOptions(AVOptions options) {
        mAVOptions = options;
    }

    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(mPrepared);
        }
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
        mTextureView.requestLayout();
    }

    public int getDisplayAspectRatio() {
        return mAspectRatio;
    }

    public void setDisplayOrientation(int degree) {
        mTextureView.setRotation(degree);
    }

    /** Opens the video; it plays once start() has been called and it is prepared. */
    public void setVideoPath(String path) {
        mVideoPath = path;
        openVideo();
    }

    private void openVideo() {
        release();
        if (mVideoPath == null) return;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
        // after the decoder's own event, ahead of anything else queued
        mMediaPlayer.setOnCompletionListener(mp -> mHandler.postAtFrontOfQueue(mCompletion));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            boolean io = what == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_IO;
            reportError(io ? -3 : mPrepared ? -1 : -2);
            return true;
        });
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingUpdate(percent);
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            mTextureView.requestLayout();
            if (mOnVideoSizeChangedListener != null) mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
        });
        mMediaPlayer.setOnSeekCompleteListener(mp -> {
            if (mOnInfoListener != null && mPrepared) {
                mOnInfoListener.onInfo(MEDIA_INFO_POSITION, mp.getCurrentPosition());
            }
        });
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            mOpenTime = SystemClock.elapsedRealtime();
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mVideoPath));
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(-2);
            return;
        }
        int timeout = mAVOptions.getInteger(AVOptions.KEY_PREPARE_TIMEOUT, 0);
        if (timeout > 0) {
            postDelayed(mPrepareTimeout, timeout);
        }
    }

    private void onPrepared() {
        removeCallbacks(mPrepareTimeout);
        mPrepared = true;
        mVideoWidth = mMediaPlayer.getVideoWidth();
        mVideoHeight = mMediaPlayer.getVideoHeight();
        mMetadata.put("width", String.valueOf(mVideoWidth));
        mMetadata.put("height", String.valueOf(mVideoHeight));
        mMetadata.put("duration", String.valueOf(mMediaPlayer.getDuration()));
        mTextureView.requestLayout();
        if (mMediaController != null) {
            mMediaController.setEnabled(true);
        }
        int startPosition = mAVOptions.getInteger(AVOptions.KEY_START_POSITION, 0);
        if (startPosition > 0) {
            mMediaPlayer.seekTo(startPosition);
        }
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - mOpenTime));
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(MEDIA_INFO_METADATA, 0);
        }
        if (mStartWhenPrepared) {
            start();
        }
    }

    private void reportError(int code) {
        removeCallbacks(mPrepareTimeout);
        boolean handled = mOnErrorListener != null && mOnErrorListener.onError(code);
        if (!handled) {
            release();
        }
    }

    public void start() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
            removeCallbacks(mPositionTicker);
            post(mPositionTicker);
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        release();
        mVideoPath = null;
    }

    private void release() {
        removeCallbacks(mPrepareTimeout);
        removeCallbacks(mPositionTicker);
        mHandler.removeCallbacks(mCompletion);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mStartWhenPrepared = false;
        mMetadata.clear();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo((int) pos);
        }
    }

    /** What is known of the stream: width, height and duration once prepared. */
    public HashMap<String, String> getMetadata() {
        return mMetadata;
    }

    /** speed packs numerator << 16 | denominator: 0x10001 normal, 0x20001 double, 0x10002 half. */
    public void setPlaySpeed(int speed) {
        int denominator = speed & 0xFFFF;
        if (mMediaPlayer == null || !mPrepared || denominator == 0) return;
        PlaybackParams params = mMediaPlayer.getPlaybackParams();
        mMediaPlayer.setPlaybackParams(params.setSpeed((speed >>> 16) / (float) denominator));
    }

    /** Bits per second, known for local files only (0 otherwise). */
    public long getVideoBitrate() {
        long duration = getDuration();
        String path = mVideoPath == null ? null : Uri.parse(mVideoPath).getPath();
        File file = path == null ? null : new File(path);
        if (duration <= 0 || file == null || !file.isFile()) return 0;
        return file.length() * 8 * 1000 / duration;
    }

    /** MediaPlayer does not report the frame rate, so this is 0. */
    public int getVideoFps() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mMediaController != null && mPrepared) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return super.onTouchEvent(event) || mMediaController != null;
    }
}
