/*
 * Plays one resume video full screen, with a play/pause button, a seconds-based progress bar, a
 * time readout and a delete action. onCreate reads the id and URL from the launching Intent, sets
 * up the player options, and attaches the listeners declared below before setting the video path.
 * Info event 10005 keeps playPosition current and refreshes the progress display, and the play
 * button later seeks back to that value. The no-display media controller exists only to capture
 * the player control that the play button and the prepared listener use. Deleting calls the
 * server, posts an event and then finishes.
 */
package com.torrerel.zcqapp.newresume.videorecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.PromptDialog;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.NetUtil;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.newresume.c.IntBox;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.videos.ui.VideoPlayerBaseActivity;
import com.torrerel.zcqapp.videos.widget.ISHideViewCallBack;
import com.torrerel.zcqapp.videos.widget.MediaController;

import org.greenrobot.eventbus.EventBus;

/**
 * Lifecycle callbacks pause, resume and stop the same videoView, so playback follows the
 * activity's visibility.
 */
public class VideoPlayActivity extends VideoPlayerBaseActivity implements ISHideViewCallBack {

    private PLVideoTextureView videoView;
    /**
     * Set from the "liveStreaming" extra; it decides both the live-streaming option and whether a
     * start position is applied.
     */
    private boolean liveStreaming;
    private int rotation = 0;
    /**
     * Indexes the five display aspect-ratio modes the player is cycled through, 0 to 4.
     */
    private int aspectRatioIndex = 2;

    //启动参数
    String id;
    String videoPath;

    //View
    TextView timeTextView;
    TextView totalTextView;
    ImageView closeImageView;
    ImageView playImageView;
    ImageView deleteImageView;
    ProgressBar progressBar;

    NetUtil loader;

    /**
     * Both values are kept in milliseconds and divided by 1000 only for display, so the progress
     * bar works in whole seconds.
     */
    long duration;//总时长
    long playPosition;//播放进度

    /**
     * 需要开放的启动参数
     *
     * @param context   启动的上下文对象
     * @param id        视频id
     * @param videoPath 视频url
     */
    public static void startActivity(Context context, String id, String videoPath) {
        // The extras go under the keys "id" and "videoPath", which onCreate reads back with the
        // same strings.
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("videoPath", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and full-screen flags must be requested before setContentView, or
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.video_activity_upload);
        super.onCreate(savedInstanceState);

        loader = new NetUtil();

        // 获取 VideoView
        videoView = findViewById(R.id.VideoView);

        timeTextView = findViewById(R.id.timeTextView);
        totalTextView = findViewById(R.id.totalTextView);
        closeImageView = findViewById(R.id.closeImageView);
        playImageView = findViewById(R.id.playImageView);
        deleteImageView = findViewById(R.id.deleteImageView);
        progressBar = findViewById(R.id.progressBar);

        // Close simply finishes; delete asks for confirmation first instead of acting at once.
        closeImageView.setOnClickListener(this::onCloseClick);
        deleteImageView.setOnClickListener(this::showDeleteDialog);
        playImageView.setOnClickListener(new View.OnClickListener() {
            private void seekToPosition() {
                // Seeks to the last position reported by info event 10005, in milliseconds; a
                // stored 65000 seeks to 65000.
                mediaPlayerControl.seekTo(playPosition);
            }

            @Override
            public void onClick(View view) {
                // mediaPlayerControl is filled only when the player calls setMediaPlayer, so taps
                // are ignored until that has happened.
                if (mediaPlayerControl != null) {
                    if (videoView.isPlaying()) {
                        playImageView.setImageResource(R.drawable.video_icon_play);
                        videoView.pause();
                    } else {
                        videoView.start();
                        // The 200 ms delay lets playback restart before seeking to the last
                        // reported position, so resuming continues from where the progress events
                        // left off.
                        handler.postDelayed(this::seekToPosition, 200);
                    }

                }
            }
        });

        // Receive Intent Data
        id = getIntent().getStringExtra("id");
        videoPath = getIntent().getStringExtra("videoPath");
        // A missing extra defaults to 0, meaning not live streaming. The startActivity helper never
        // sets it, so that path plays a recorded video.
        liveStreaming = getIntent().getIntExtra("liveStreaming", 0) == 1;
        // Passed straight to KEY_MEDIACODEC; a missing extra gives 0.
        int codec = getIntent().getIntExtra("mediaCodec", 0);

        // Set some configs
        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, liveStreaming ? 1 : 0);
        options.setInteger(AVOptions.KEY_MEDIACODEC, codec);

        // the start position is only set for non-live streams
        if (!liveStreaming) {
            // The "start-pos" extra is in seconds and the option in milliseconds, so 30 becomes
            // 30000; a missing extra starts at 0.
            options.setInteger(AVOptions.KEY_START_POSITION, getIntent().getIntExtra("start-pos", 0) * 1000);
        }

        videoView.setAVOptions(options);

        // Set some listeners
        videoView.setMediaController(mediaController);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnVideoSizeChangedListener(videoSizeChangedListener);
        videoView.setOnBufferingUpdateListener(bufferingUpdateListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);

        // Looping defaults to off, but the completion listener restarts playback anyway.
        videoView.setLooping(getIntent().getBooleanExtra("loop", false));

        // This matches the starting aspectRatioIndex of 2. The first switch tap therefore sets 3.
        videoView.setDisplayAspectRatio(2);

        // Setting the path comes last, so the options and listeners are already attached when
        // loading begins.
        videoView.setVideoPath(videoPath);
    }

    private void onCloseClick(View v) {
        finish(); // close this activity
    }

    /**
     * Created during construction on the main thread, so delayed seeks posted to it run on the UI
     * thread.
     */
    Handler handler = new Handler();
    private void showDeleteDialog(View v) {
        PromptDialog promptDialog = new PromptDialog(this);
        promptDialog.setBuilder(PromptDialogBuilder.create()
                .setTitle("提示")
                .setContent("是否确定删除此视频?")
                .setListener(this::onDeleteDialogResult)
        );
        DialogUtils.showPopup(this, promptDialog, getWindow().getDecorView());
    }

    private void onDeleteDialogResult(Object result, int dialogId) {
        // Only dialog id 0 triggers deletion; every other result just dismisses with no action.
        if (dialogId == 0) {
            deleteVideo();
        }
    }

    private void deleteVideo() {
        // The video is removed on the server by its id; the screen closes only in onComplete, so a
        // failed request leaves it open.
        RetrofitManager.getInstance().deleteResumeVideo(id).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                // IntBox(7) is posted before finishing so that subscribers can react to the
                // deletion.
                EventBus.getDefault().post(new IntBox(7));
                VideoPlayActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and starting again in onResume keeps the video from playing while the
        // activity is hidden.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is gone; after this the videoView must not be
        // started again.
        videoView.stopPlayback();
    }


    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            LogUtils2.log("dandelion","extra=="+extra);
            // Only 340, 10005, 20001 and 20002 are handled; all other info codes are logged
            // through extra and otherwise ignored.
            switch (what) {
                case 340: // metadata
                    LogUtils2.log("dandelion",videoView.getMetadata().toString());
                    break;
                case 10005: // 播放进度
                    // Stored raw for the play button's seek, while the display uses whole seconds:
                    // 65000 gives progress 65 and the text "1:05".
                    playPosition = extra;
                    if (timeTextView != null) {
                        progressBar.setProgress((int) extra/1000);
                        timeTextView.setText(((int) extra/1000)/60 + ":" + String.format("%02d",((int) extra/1000)%60));
                    }
                    break;
                case 20001: // bitrate
                case 20002: // fps
                    showVideoInfo();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 在这里处理错误事件
     */
    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            switch (errorCode) {
                // IO errors only show a toast and return false without finishing the activity,
                // unlike every other code below.
                case -3:
                    ToastUtils.show("IO错误!");
                    return false;
                case -2:
                    ToastUtils.show("未能打开播放器 !");
                    break;
                case -4:
                    ToastUtils.show("失败的寻求 !");
                    break;
                default:
                    ToastUtils.show("播放出错啦 !");
                    break;
            }
            // Reached for all codes except -3, closing the player after the toast.
            VideoPlayActivity.this.finish();
            return true;
        }
    };

    /**
     * 播放完成后重新开始播放
     */
    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            // Playback restarts from the beginning each time it completes, whatever the loop extra
            // said.
            videoView.start();
        }
    };

    /**
     * 在这里处理caching事件
     */
    private PLOnBufferingUpdateListener bufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
        }
    };

    /**
     * 播放的视频尺寸发生变化的回调
     */
    private PLOnVideoSizeChangedListener videoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
        }
    };


    /**
     * 倍速控制监听器
     */
    private MediaController.OnClickSpeedAdjustListener speedAdjustListener = new MediaController
            .OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            videoView.setPlaySpeed(65537);
        }

        @Override
        public void onClickFaster() {
            videoView.setPlaySpeed(131073);
        }

        @Override
        public void onClickSlower() {
            videoView.setPlaySpeed(65538);
        }
    };


    /**
     * 准备完成后设置总时长和进度条
     */
    private PLOnPreparedListener preparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            // The player duration fixes the bar's maximum in seconds, matching the second-based
            // progress set on each 10005 event; 125000 gives max 125 and "2:05".
            duration = mediaPlayerControl.getDuration();
            progressBar.setMax((int) (duration/1000));
            totalTextView.setText(duration/1000/60+":"+String.format("%02d",(duration/1000)%60));
        }
    };

    IMediaController mediaController = new IMediaController() {

        @Override
        public void setAnchorView(View view) {
        }

        @Override
        public void show(int time) {
        }

        @Override
        public void show() {
        }

        @Override
        public boolean isShowing() {
            return false;
        }

        @Override
        public void hide() {
        }

        @Override
        public void setEnabled(boolean enabled) {

        }

        @Override
        public void setMediaPlayer(MediaPlayerControl player) {
            // This is the only place mediaPlayerControl is assigned; the other controller methods
            // draw nothing because this screen has its own buttons.
            mediaPlayerControl = player;
        }
    };

    IMediaController.MediaPlayerControl mediaPlayerControl;


    public void onClickRotate(View v) {
        // Each tap adds a quarter turn and wraps at 360, so the sequence is 0, 90, 180, 270, 0.
        rotation = (rotation + 90) % 360;
        videoView.setDisplayOrientation(rotation);
    }

    public void onClickSwitchScreen(View v) {
        aspectRatioIndex++;
        // The index cycles 0 to 4; starting from 2 the taps give 3, 4, 0, 1, 2.
        aspectRatioIndex = aspectRatioIndex % 5;

        videoView.setDisplayAspectRatio(aspectRatioIndex);

        switch (videoView.getDisplayAspectRatio()) {
            default:
                break;
        }
    }

    // 码率和帧率信息，目前未显示
    private void showVideoInfo() {
        // The bitrate is divided by 1024 to express it in kbps, so 2048000 becomes 2000.
        long bitrate = videoView.getVideoBitrate();
        bitrate /= 1024;
        int fps = videoView.getVideoFps();
        String info = bitrate + "kbps, " + fps + "fps";
    }


    // mediaController 显示和隐藏的回调
    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }
}
