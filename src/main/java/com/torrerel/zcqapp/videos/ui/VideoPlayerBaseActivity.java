/*
 * Base activity for video screens that, on creation, hides the status and navigation bars in
 * sticky immersive mode on API 19 and above, and keeps the screen on at any API level.
 */
package com.torrerel.zcqapp.videos.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 初始化屏幕
 *
 */
public class VideoPlayerBaseActivity extends AppCompatActivity {

    /**
     * 初始化 全屏 常亮
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY only exists from API 19, so older devices keep their
        // system bars.
        if (Build.VERSION.SDK_INT >= 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
