/*
 * Drives a screen that records, plays back and uploads a voice résumé, or plays one that is
 * already saved. One record button acts as a state machine. With a local file it toggles playback.
 * With a saved voice URL it downloads the file and clicks itself again to play it. Otherwise it
 * starts or stops recording through SoundRecordManager, whose callbacks switch the UI between the
 * idle, recording and recorded states. A background thread polls the MediaPlayer every 100 ms and
 * posts the position to a main-thread Handler that shows the remaining time. Upload sends the file
 * through QiniuUploadManager, then saves the returned key and a duration in seconds through
 * Retrofit, posts an event and closes.
 */
package com.torrerel.zcqapp.newresume.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.sysmaster.soundrecordmanager.SoundRecordConfig;
import cn.sysmaster.soundrecordmanager.SoundRecordManager;
import cn.sysmaster.soundrecordmanager.listener.OnRecordCountDownTimerListener;
import cn.sysmaster.soundrecordmanager.listener.OnRecordFftDataListener;
import cn.sysmaster.soundrecordmanager.listener.OnRecordResultListener;
import cn.sysmaster.soundrecordmanager.listener.OnRecordSoundSizeListener;
import cn.sysmaster.soundrecordmanager.view.VoiceLineView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.util.PermissionConstants;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.retrofit.QiniuUploadManager;
import com.torrerel.retrofit.upload.FileTypeEnum;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.ResultCallback;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.newresume.c.IntBox;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.LogUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：录制语音简历
 */
public class ResumeRecordingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView recordButton;
    private TextView titleText;
    private VoiceLineView voiceLineView;
    private TextView timeText;
    private TextView cancelButton;
    private TextView uploadButton;
    private LinearLayout progressLayout;
    private ProgressBar uploadProgressBar;//上传进度
    private TextView uploadProgressText;//上传文本
    private RelativeLayout operateLayout;

    /**
     * Shared by playback, pause, completion and reset; onDestroy nulls it, which also ends the
     * polling loop's null check.
     */
    private MediaPlayer mediaPlayer;
    private SoundRecordManager recordManager;
    private PlaybackHandler handler;
    /**
     * Minimum length in seconds: 10000 ms in the recorder config, and the number shown in the
     * too-short toast.
     */
    private int maxSeconds = 10;
    /**
     * Maximum length in seconds: 180000 ms in the recorder config, and also printed in the idle
     * hint text.
     */
    private int maxSeconds2 = 180;
    /**
     * True while recording: onClick flips it, onFinish clears it, and confirmExit reads it to pick
     * the exit warning.
     */
    private boolean recording = false;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");//时间格式
    private boolean playbackPaused = false;//播放完成
    private boolean paused = false;//播放暂停

    //录制的文件名(用于上传)
    private File recordFile;
    //语音简历
    private ResumeDetailSM resumeDetail;

    /**
     * The résumé travels as a Serializable extra under the same key that initViews reads back.
     */
    public static void startActivity(Context context, ResumeDetailSM resumeDetail) {
        Intent intent = new Intent(context, ResumeRecordingActivity.class);
        intent.putExtra("extra_key", resumeDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_activity_resume_recording);
        initViews();
    }

    private void initViews() {
        // Null when the screen is started without the extra; every saved-voice branch checks for
        // null first.
        resumeDetail = (ResumeDetailSM) getIntent().getSerializableExtra("extra_key");
        ((BaseWhiteTitleBar) findViewById(R.id.title_bar)).bindActivity(this);
        titleText = findViewById(R.id.tv_resume_recoding_title);
        recordButton = findViewById(R.id.tv_resume_recoding_button);
        recordButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.tv_resume_recoding_cancel);
        cancelButton.setOnClickListener(this);
        uploadButton = findViewById(R.id.tv_resume_recoding_upload);
        uploadButton.setOnClickListener(this);

        operateLayout = findViewById(R.id.rl_resume_recoding_operate);
        progressLayout = findViewById(R.id.ll_resume_recording_progress);
        uploadProgressBar = findViewById(R.id.pb_resume_recording_progress);
        uploadProgressText = findViewById(R.id.tv_resume_recording_progress);
        voiceLineView = findViewById(R.id.av_resume_recording_view);

        timeText = findViewById(R.id.tv_resume_recoding_time);

        // The recorder and handler are built before resetRecordingUi because its saved-voice path
        // reaches showRecordedState, which needs recordManager. The player can come last because
        // resetRecordingUi only touches it when recordFile is set, and at creation it never is.
        recordManager = new SoundRecordManager(this);
        //录音相关配置
        recordManager.setConfig(SoundRecordConfig.Builder.create(this)
                .setMaxDuration(maxSeconds2 * 1000)//最大时长
                .setMinDuration(maxSeconds * 1000)//最短时长
                .build());
        // Built on the main thread, so its messages, and the text updates they cause, run on the
        // UI thread.
        handler = new PlaybackHandler(this);
        //录音监听器
        setupRecordListeners();
        //重置录音
        resetRecordingUi();
        //初始化播放器
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp));
    }

    /**
     * 播放结束
     */
    private void onPlaybackCompleted(MediaPlayer mp) {
        recordButton.setImageResource(R.drawable.ic_resume_recording_play);
        // After playback ends, the full length is shown again instead of the last remaining time.
        timeText.setText(formatTime(getRecordDurationMs()));
        // reset returns the player to idle so the next startPlayback can call setDataSource again.
        // Clearing paused forces that reload path.
        mediaPlayer.reset();
        //播放完成
        playbackPaused = true;
        paused = false;//在MediaPlay关闭后 重置此标志
    }

    /**
     * 获取录制时长
     */
    private long getRecordDurationMs() {
        // voiceDuration is in seconds: a saved 45 gives 45000 ms. A fresh recording falls back to
        // the recorder's own duration.
        if (resumeDetail != null && resumeDetail.voiceDuration > 0) {
            return resumeDetail.voiceDuration * 1000L;
        }
        return recordManager.getRecordDuration();
    }


    /**
     * 重置播放时间
     */
    private void updatePlaybackTime(int position) {
        // Example: 45000 - 12300 = 32700 ms, shown as "00:32". If the position passes the stored
        // duration, left is negative and the previous text stays.
        long left = getRecordDurationMs() - position;
        Log.i("ResumeRecordingActivity", getRecordDurationMs() + "--------" + position + "----------" + left + "-----------" + formatTime(left));
        if (left < 0) return;
        timeText.setText(formatTime(left));
    }


    /**
     * 录音结果监听
     */
    private void setupRecordListeners() {
        recordManager.setOnRecordFftDataListener(new OnRecordFftDataListener() {
            @Override
            public void onFftData(byte[] data) {
                //不处理fft数据
            }
        });
        recordManager.setOnRecordSoundSizeListener(new OnRecordSoundSizeListener() {
            @Override
            public void onSoundSize(int size) {
                // The reported sound size drives the waveform height while recording.
                voiceLineView.setVolume(size);
                LogUtils2.log("ResumeRecordingActivity", "分贝=============" + size);
            }
        });
        recordManager.setOnRecordCountDownTimerListener(new OnRecordCountDownTimerListener() {
            @Override
            public void onTick(long millis) {
                updateRecordingTime(millis);
            }

            @Override
            public void onFinish() {
                // Only the UI changes here. The file itself arrives through the result listener,
                // which sets recordFile.
                recording = false;
                showRecordedState();
            }

            @Override
            public void onTimeNotEnough() {
                // The format fills in maxSeconds, so the toast names the 10-second minimum.
                ToastUtils.show(String.format(getString(R.string.record_time_not_enough), maxSeconds));
                // A too-short take returns the screen to idle.
                resetRecordingUi();
            }
        });
        recordManager.setOnRecordResultListener((OnRecordResultListener) file -> onRecordFinished(file));
    }

    /**
     * 录音结束
     */
    private void onRecordFinished(File file) {
        // Once recordFile is set, the record button switches to play/pause mode in onClick.
        recordFile = file;
        showRecordedState();
    }

    @Override
    public void onClick(View v) {
        // The check gates every button, including cancel and upload. When permission is missing,
        // the click only asks for it, and the user must tap again after granting.
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED)) {
            //请求权限
            requestRecordPermission();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_resume_recoding_button://录制按钮
                //判断是否存在录制文件
                if (recordFile != null) {
                    //播放  播放过程中点击是暂停
                    if (mediaPlayer.isPlaying() && !playbackPaused) {
                        pausePlayback();//暂停
                    } else {
                        startPlayback();//播放
                    }
                    return;
                }
                //判断是否录音
                if (resumeDetail != null && !TextUtils.isEmpty(resumeDetail.voiceUrl)) {
                    //判断文件是否存在本地
                    downloadAndPlayVoice();
                    return;
                }
                // Flipped before the call, since stopRecord reports onFinish at once and clears it.
                recording = !recording;
                // recording already holds the new state here: false means a take was running and
                // must stop.
                if (!recording) {
                    recordManager.stopRecord();//停止录制
                } else {
                    recordManager.startRecord();//开始录制
                }
                break;
            case R.id.tv_resume_recoding_cancel://取消
                // With a saved voice this only redraws the saved state; otherwise it deletes the
                // take.
                resetRecordingUi();
                break;
            case R.id.tv_resume_recoding_upload://上传
                uploadVoice();
                break;
        }
    }

    /**
     * 下载并且播放简历录音
     * 文件放置在录制音频的文件夹
     */
    private void downloadAndPlayVoice() {
        //获取文件名
        String fileName = resumeDetail.voiceUrl.substring(resumeDetail.voiceUrl.lastIndexOf("/"));
        //创建文件夹
        File file = new File(recordManager.getConfig().getSaveDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        File voiceFile = new File(file.getAbsolutePath(), fileName);
        // An empty placeholder is created. A length of 0 then means "not yet downloaded" in the
        // check below.
        if (!voiceFile.exists()) {
            try {
                voiceFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //判断文件不存在下载，否则播放
        if (voiceFile.isFile() && voiceFile.length() > 0) {
            //复制路径
            recordFile = voiceFile;
            // Re-enters onClick with recordFile set, so the cached copy goes straight to
            // startPlayback.
            recordButton.performClick();
            return;
        }
        netUtil.download(resumeDetail.voiceUrl, voiceFile, new ResultCallback() {
            @Override
            public void onProgress(long currentByte, long contentLength, boolean done) {
                super.onProgress(currentByte, contentLength, done);
                try {
                    // Percent is integer math: 512000 of 2048000 bytes gives "25". Any exception
                    // in this block is printed and swallowed.
                    String progress = String.format("语音下载中%s%s，请稍后...", ("" + currentByte * 100 / contentLength), "%");
                    LogUtils2.log("ResumeRecordingActivity", progress);
                    ResumeRecordingActivity.this.onStartLoading(progress);
                    // On the final chunk the downloaded file becomes recordFile, the self-click
                    // starts playback, and the loading view closes.
                    if (done) {
                        recordFile = voiceFile;
                        recordButton.performClick();
                        ResumeRecordingActivity.this.onEndLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                ResumeRecordingActivity.this.onEndLoading();
            }
        });
    }

    /**
     * 重置UI
     */
    private void resetRecordingUi() {
        //判断用户是否设置语音简历
        if (resumeDetail != null && !TextUtils.isEmpty(resumeDetail.voiceUrl)) {
            // With a saved voice, cancel never deletes a file or resets the player, so the screen
            // stays play-only.
            showSavedState();
            return;
        }

        cancelButton.setVisibility(View.GONE);
        uploadButton.setVisibility(View.GONE);
        titleText.setText("录制你的语音简历");
        // Idle hint showing the allowed range, 10 to 180 seconds.
        timeText.setText("录制的音频要求：10秒-" + maxSeconds2 + "秒以内");
        recordButton.setImageResource(R.drawable.ic_resume_recording_record);

        timeText.setTextColor(ContextCompat.getColor(this, R.color.master_text_color_4));
        timeText.setTextSize(14);
        voiceLineView.setVisibility(View.GONE);

        //删除录音文件
        if (recordFile != null) {
            // Deleting the take and resetting the player to idle lets the next recording load
            // fresh. Clearing paused keeps startPlayback from resuming the old source.
            recordFile.delete();
            recordFile = null;
            mediaPlayer.reset();
            paused = false;
        }
    }

    /**
     * 简历录制信息
     */
    private void showSavedState() {
        showRecordedState();
        // Overrides the recorder-based duration with the saved length, converted from seconds to
        // ms.
        timeText.setText(formatTime(resumeDetail.voiceDuration * 1000L));
        cancelButton.setVisibility(View.GONE);
        uploadButton.setVisibility(View.GONE);
    }

    //播放
    private void startPlayback() {
        try {
            recordButton.setImageResource(R.drawable.ic_resume_recording_pause);
            // paused means the player is already prepared and stopped mid-file, so start simply
            // resumes. Otherwise the player must be idle, after a reset or at creation, for
            // setDataSource to succeed.
            if (!paused) {
                mediaPlayer.setDataSource(recordFile.getAbsolutePath());
                mediaPlayer.prepare();
                LogUtils2.log("ResumeRecordingActivity", "语音时长：======" + mediaPlayer.getDuration());
            }
            //开始播放
            mediaPlayer.start();
            //开始播放，触发进度回调
            new Thread(playbackRunnable).start();
            playbackPaused = false;
            paused = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //暂停播放
    private void pausePlayback() {
        // Marks the player as prepared, so the next startPlayback skips setDataSource and prepare.
        paused = true;
        recordButton.setImageResource(R.drawable.ic_resume_recording_play);
        mediaPlayer.pause();
    }

    private Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Runs off the main thread and only posts messages; all view work happens in
                // PlaybackHandler.
                while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    //播放进度
                    handler.sendEmptyMessage(mediaPlayer.getCurrentPosition());
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private void showRecordedState() {
        // After onDestroy the manager is null, so late recorder callbacks stop here instead of
        // touching views.
        if (recordManager == null) {
            return;
        }
        cancelButton.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.resume_record_complate));
        // Uses the recorder's duration, so for a saved voice showSavedState overwrites this text
        // afterwards.
        timeText.setText("时长：" + formatTime(recordManager.getRecordDuration()));
        recordButton.setImageResource(R.drawable.ic_resume_recording_play);
        timeText.setTextColor(ContextCompat.getColor(this, R.color.master_text_color_4));
        timeText.setTextSize(24);
        voiceLineView.setVisibility(View.GONE);
    }

    /**
     * 更新录制时间
     */
    private void updateRecordingTime(long millis) {
        cancelButton.setVisibility(View.GONE);
        uploadButton.setVisibility(View.GONE);
        titleText.setText("正在录制语音简历…");
        timeText.setText(formatTime(millis));
        // The red, larger time text and the visible waveform mark the recording state;
        // showRecordedState and resetRecordingUi restore the normal color.
        timeText.setTextColor(ContextCompat.getColor(this, R.color.red_ff14f49));
        recordButton.setImageResource(R.drawable.ic_resume_recording_stop);
        timeText.setTextSize(24);
        voiceLineView.setVisibility(View.VISIBLE);
    }


    //上传文件
    private void uploadVoice() {
        // The layouts are swapped before validation, and every failure path below swaps them back.
        operateLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        if (recordFile == null || !recordFile.isFile()) {
            ToastUtils.show("文件保存出错，请稍后重试");
            operateLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            return;
        }
        //七牛云上传
        QiniuUploadManager.getInstance().uploadImage(FileTypeEnum.SMALL_VIDEO, recordFile, new QiniuUploadManager.AbsQiniuUploadCallBack() {
            @Override
            public void onStart(int count, int size) {
                // The bar is set to 1 at start and then follows the values the upload callback
                // reports.
                uploadProgressBar.setProgress(1);
            }

            @Override
            public void onProgress(int progress, int size, int index) {
                uploadProgressBar.setProgress(progress);
            }

            @Override
            public void onComplete(String imgtoken, int count, int size) {
                uploadProgressText.setText("语音上传完成");
                try {
                    //提交保存数据
                    saveResumeVoice2(imgtoken);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("语音保存失败");
                    operateLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg, int index) {
                ToastUtils.show("语音上传失败");
                operateLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 保存简历语音信息
     */
    private void saveResumeVoice2(String fileId) throws Exception {
        if (resumeDetail == null) {
            return;
        }
        // A temporary player measures the file. It is released in finally even when prepare
        // throws, and the exception then propagates to onComplete's catch.
        MediaPlayer mPlayer = new MediaPlayer();// 获取文件时长
        int duration;
        try {
            mPlayer.setDataSource(recordFile.getAbsolutePath());
            mPlayer.prepare();
            duration = mPlayer.getDuration();
        } finally {
            mPlayer.release();
        }
        long duration2 = recordManager != null ? recordManager.getRecordDuration() : 0;
        // Takes the larger of the two measures: 45320 ms from the file and 45000 ms from the
        // recorder give 45320, sent as 45 seconds by integer division.
        long max = Math.max(duration2, duration);

        //接口请求
        RetrofitManager.getInstance().saveResumeVoice(resumeDetail.id, fileId, max / 1000)
                .subscribe(new CustomerObserver<Object>(this, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The loading view is shown on subscribe and hidden on completion.
                        ResumeRecordingActivity.this.onStartLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ResumeRecordingActivity.this.onEndLoading();
                        ToastUtils.show("保存成功");
                        //发送事件通知
                        EventBus.getDefault().post(new IntBox(8));
                        ResumeRecordingActivity.this.finish();
                    }
                });
    }

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {
        // The request is asynchronous and the click that caused it has already returned, so
        // nothing is retried automatically.
        new RxPermissions(this).request(PermissionConstants.MICROPHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                checkGranted(granted);
            }
        });
    }

    /**
     * 检测是否允许此权限
     */
    private static void checkGranted(Boolean granted) throws Exception {
        granted.booleanValue();
    }


    private String formatTime(long millis) {
        // Formatting in UTC makes an epoch offset read as elapsed time: 95000 ms gives "01:35" and
        // 180000 gives "03:00". Minutes wrap after an hour.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeFormat.format(new Date(millis));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key-up, and confirmExit decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    //退出
    private void confirmExit() {
        String exitMsg = "";
        if (mediaPlayer.isPlaying()) {
            exitMsg = "当前正在播放，确认退出?";
        }
        // Checked second, so when recording and playback are both active, the recording warning
        // wins.
        if (recording) {
            exitMsg = "当前正在录音，确认退出?";
        }
        // With nothing active, the screen closes without a prompt.
        if (TextUtils.isEmpty(exitMsg)) {
            finish();
        } else {
            //弹出提示
            SaveMessagePopupWindow messagePopupWindow = new SaveMessagePopupWindow(this);
            messagePopupWindow.show();
            messagePopupWindow.setMessage(exitMsg);
            messagePopupWindow.setDismissOnBackgroundClick(false);
            messagePopupWindow.setOkListener(v -> finishActivity(v));
        }
    }

    /**
     * 确定退出
     */
    private void finishActivity(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //仅在播放中暂停，避免未播放时误置暂停标志
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // stop then release frees the player. Nulling it ends any polling loop and guards
            // later null checks.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (recordManager != null) {
            // Stops any running recording before the manager is dropped; showRecordedState returns
            // early once it is null.
            recordManager.stopRecord();
            recordManager = null;
        }
        if (handler != null) {
            // Drops queued position messages so that none update views after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity alive.
     * Each message's what field is a playback position in ms.
     */
    private static class PlaybackHandler extends Handler {
        private WeakReference<ResumeRecordingActivity> activityRef;

        PlaybackHandler(ResumeRecordingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is null once the activity has been collected, and then the message is
            // ignored.
            if (activityRef.get() != null) {
                activityRef.get().updatePlaybackTime(msg.what);
            }
        }
    }

}
