/*
 * Hosts the live playback fragment for one room, passing it the room id, an optional cover and a
 * push flag from the launch intent. The fragment is added once and looked up again after
 * recreation, so it is not duplicated. A TrackHelper timer runs while the activity is resumed and
 * reports on destroy. Two integral tasks started in onCreate are cancelled in finish, which also
 * tells the fragment the page is closing.
 */
package com.torrerel.zcqapp.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.TrackHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.integral.enums.IntegralTaskEnum;
import com.torrerel.zcqapp.live.model.LiveFeedLifeEvent;

/**
 * 直播播放页面
 */
public class LivePlayActivity extends BaseActivity {
    public static final String TAG = "LivePlayActivity";
    private LivePlayFragment playFragment;
    /**
     * Read from the "stayTaskId" extra; none of the starters here set it, so it is 0 unless the
     * intent was built elsewhere.
     */
    private int stayTaskId;
    private TrackHelper playTimer;

    /**
     * 启动播放页面
     *
     * @param context   context
     * @param channelId 房间号
     */
    public static void startActivity(Context context, String channelId) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
    }

    /**
     * 启动播放页面（带封面）
     */
    public static void startActivity(Context context, String channelId, String coverUrl) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("coverUrl", coverUrl);
        context.startActivity(intent);
    }


    /**
     * 启动播放页面
     *
     * @param context   context
     * @param channelId 房间号
     */
    public static void startActivity(Context context, String channelId, boolean isPush) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("isPush", isPush);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immersionBar(true);
        // Notch screens get a black status bar with content fitted below it; other screens draw
        // under a transparent one.
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this).statusBarColor(R.color.black).fitsSystemWindows(true).init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().init();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_play);
        if (getIntent() != null) {
            String channelId = getIntent().getStringExtra("channelId");
            String coverUrl = getIntent().getStringExtra("coverUrl");
            // Absent extras give null for channelId and coverUrl and false for isPush.
            boolean isPush = getIntent().getBooleanExtra("isPush", false);
            stayTaskId = getIntent().getIntExtra("stayTaskId", 0);
            // On first creation a new fragment is added. After recreation the FragmentManager has
            // already restored it into the container, so it is fetched instead of adding a second
            // one.
            if (savedInstanceState == null) {
                playFragment = LivePlayFragment.newInstance(channelId, coverUrl, isPush, 0);
                getSupportFragmentManager().beginTransaction().add(R.id.container, playFragment).commit();
            } else {
                playFragment = (LivePlayFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            }
            playTimer = new TrackHelper("直播", channelId);
            IntegralHelper.getInstance().startTask(mContext, stayTaskId);//开启浏览任务
            IntegralHelper.getInstance().startTask(mContext, IntegralTaskEnum.SEE_LIVE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playTimer != null) {
            // Timing runs only while the page is visible: it starts here, pauses in onPause and
            // reports in onDestroy.
            playTimer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playTimer != null) {
            playTimer.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (playFragment != null) {
            // Lets the fragment react to the page closing; the integral tasks started in onCreate
            // are stopped right after.
            playFragment.onActivityLifeEvent(new LiveFeedLifeEvent(mContext, LiveFeedLifeEvent.FINISH, 0));
        }
        //结束浏览任务
        IntegralHelper.getInstance().cancelTask(stayTaskId);
        IntegralHelper.getInstance().cancelTask(IntegralTaskEnum.SEE_LIVE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playTimer != null) {
            // Sends the accumulated viewing time once the page is gone.
            playTimer.report();
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }


}
