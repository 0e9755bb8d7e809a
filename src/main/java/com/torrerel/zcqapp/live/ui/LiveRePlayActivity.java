/*
 * Hosts the replay fragment for one recorded broadcast, passing it the replay id, an optional
 * cover and a live status from the intent. After recreation an existing fragment in the container
 * is reused; otherwise a new one is added. A TrackHelper timer labelled 回放 runs between onResume
 * and onPause and reports in onDestroy. finish tells the fragment the page is closing.
 */
package com.torrerel.zcqapp.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.TrackHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.model.LiveFeedLifeEvent;

/**
 * 直播回放页面
 */
public class LiveRePlayActivity extends BaseActivity {

    private LiveRePlayFragment replayFragment ;
    private TrackHelper replayTimer ;

    /**
     * 启动回放页面
     * @param context   context
     * @param channelId 回放id
     */
    public static void startActivity(Context context , String channelId){
        // The id goes under the "replayId" key, which onCreate reads back.
        Intent intent = new Intent(context , LiveRePlayActivity.class) ;
        intent.putExtra("replayId" , channelId) ;
        // Status is 1 in both shorter starters, the same fallback onCreate uses when the extra is
        // missing.
        intent.putExtra("status",1);
        context.startActivity(intent);
    }

    /**
     * 启动回放页面（带封面）
     */
    public static void startActivity(Context context , String channelId,String coverUrl){
        Intent intent = new Intent(context , LiveRePlayActivity.class) ;
        intent.putExtra("replayId" , channelId) ;
        intent.putExtra("status",1);
        intent.putExtra("coverUrl", coverUrl);
        context.startActivity(intent);
    }

    /**
     * 启动回放页面
     * @param context   context
     * @param channelId 回放id
     * @param status   直播状态
     */
    public static void startActivity(Context context , String channelId,int status){
        Intent intent = new Intent(context , LiveRePlayActivity.class) ;
        intent.putExtra("replayId" , channelId) ;
        intent.putExtra("status",status);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immersionBar(true);
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this).statusBarColor(R.color.black).fitsSystemWindows(true).init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().init();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_replay);
        if (getIntent() != null){
            String channelId = getIntent().getStringExtra("replayId") ;
            // Reuses the restored fragment only when there is saved state and the container really
            // holds a LiveRePlayFragment. In every other case a fresh one is created and added, so
            // a missing or different fragment does not leave the screen empty.
            if (savedInstanceState != null
                    && getSupportFragmentManager().findFragmentById(R.id.container) instanceof LiveRePlayFragment) {
                replayFragment = (LiveRePlayFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            } else {
                replayFragment = LiveRePlayFragment.newInstance(channelId,getIntent().getStringExtra("coverUrl"),
                        getIntent().getIntExtra("status",1)) ;
                getSupportFragmentManager().beginTransaction().add(R.id.container , replayFragment).commit() ;
            }
            // Timer keyed by the replay id; it stays null when there is no intent, which is why
            // the lifecycle methods check it.
            replayTimer = new TrackHelper("回放",channelId) ;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (replayTimer != null) {
            replayTimer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (replayTimer != null){
            replayTimer.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (replayFragment != null){
            // Sent during finish so the fragment can react before the activity is torn down.
            replayFragment.onActivityLifeEvent(new LiveFeedLifeEvent(mContext , LiveFeedLifeEvent.FINISH, 0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (replayTimer != null){
            replayTimer.report();
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }
}
