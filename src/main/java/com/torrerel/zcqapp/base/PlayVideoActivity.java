/*
 * Full-screen video player screen. Callers launch it through one of the two static starters, which
 * put the URL and an auto-play flag into the intent. onCreate styles the status bar, reads those
 * extras, binds the player and starts playback if asked. The lifecycle methods resume, pause and
 * release playback through Jzvd's static helpers, and a back press is offered to the player before
 * the activity handles it.
 */
package com.torrerel.zcqapp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;

import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.comment.video.JzvdFullscreen;

import org.greenrobot.eventbus.EventBus;

public class PlayVideoActivity extends BaseActivity {

    private boolean autoPlay;
    private JzvdFullscreen player;
    private String videoUrl;

    /**
     * The extra keys "isAuto" and "url" must match the ones read in onCreate.
     */
    public static void startActivity(Context context, String videoUrl,boolean autoPlay) {
        Intent intent = new Intent(context,PlayVideoActivity.class);
        intent.putExtra("isAuto",autoPlay);
        intent.putExtra("url",videoUrl);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument form, with auto-play always on.
     */
    public static void startActivity(Context context, String videoUrl) {
        Intent intent = new Intent(context,PlayVideoActivity.class);
        intent.putExtra("isAuto",true);
        intent.putExtra("url",videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBar(true);
        // On a notched screen the status bar is black and the content fits the system windows, so
        // video is kept out of the cutout. Otherwise the status bar is transparent.
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this).statusBarColor(R.color.black).fitsSystemWindows(true)
                    .init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().init();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // If the extra is missing, playback defaults to starting automatically.
        autoPlay = getIntent().getBooleanExtra("isAuto",true);
        videoUrl = getIntent().getStringExtra("url");
        player = (JzvdFullscreen) findViewById(R.id.player);
        player.setUp(videoUrl,"",0);
        if (autoPlay){
            player.startVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a pause or resume arriving after onDestroy has cleared player. The
        // Jzvd calls themselves act on the player Jzvd is tracking, not on this field.
        if (player != null) {
            Jzvd.goOnPlayOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            Jzvd.goOnPlayOnPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases every Jzvd player in the process, not only this screen's player.
        Jzvd.releaseAllVideos();
        if (player != null){
            // The state listener is cleared before the field is dropped, so the view no longer
            // calls back into this finished activity.
            player.setVideoStateListener(null);
            player = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // If Jzvd consumes the press, for example to leave its own full-screen state, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
