// Stand-in for SoundRecordManager (cn.sysmaster.soundrecordmanager, not served by any registry): a small
// working replacement over android.media.MediaRecorder, written from the app's callers.
package cn.sysmaster.soundrecordmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sysmaster.soundrecordmanager.listener.OnRecordCountDownTimerListener;
import cn.sysmaster.soundrecordmanager.view.VoiceLineView;

import java.util.Locale;

/**
 * The library's own recording screen: one button starts and stops a recording. A kept recording ends
 * the screen with RESULT_OK and the file's path as the result's data.
 */
public class RecordingActivity extends Activity {

    private SoundRecordManager mManager;
    private TextView mTime;
    private Button mButton;
    private VoiceLineView mVoiceLine;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RecordingActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        mTime = new TextView(this);
        mTime.setTextColor(Color.BLACK);
        mTime.setTextSize(24);
        mTime.setGravity(Gravity.CENTER);
        mVoiceLine = new VoiceLineView(this);
        mButton = new Button(this);
        root.addView(mTime, new LinearLayout.LayoutParams(-1, -2));
        root.addView(mVoiceLine, new LinearLayout.LayoutParams(-1, (int) (120 * getResources().getDisplayMetrics().density)));
        root.addView(mButton, new LinearLayout.LayoutParams(-2, -2));
        setContentView(root);

        mManager = new SoundRecordManager(this);
        mManager.setOnRecordSoundSizeListener(size -> mVoiceLine.setVolume(size));
        mManager.setOnRecordResultListener(file -> {
            setResult(RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
            finish();
        });
        mManager.setOnRecordCountDownTimerListener(new OnRecordCountDownTimerListener() {
            @Override
            public void onTick(long millis) {
                // the first tick shows the recording has started
                mButton.setSelected(true);
                mButton.setText("Stop");
                showTime(millis);
            }

            @Override
            public void onFinish() {
                showIdle();
            }

            @Override
            public void onTimeNotEnough() {
                showIdle();
            }
        });
        mButton.setOnClickListener(v -> {
            if (mButton.isSelected()) {
                mManager.stopRecord();
            } else {
                mManager.startRecord();
            }
        });
        showIdle();
    }

    private void showTime(long millis) {
        long seconds = millis / 1000;
        mTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    private void showIdle() {
        mButton.setSelected(false);
        mButton.setText("Record");
        showTime(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mManager.stopRecord();
    }
}
