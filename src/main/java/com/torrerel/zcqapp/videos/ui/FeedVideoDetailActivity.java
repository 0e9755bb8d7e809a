/*
 * Shows a single short video: launched with a video id and an optional cover URL, it paints a
 * blurred cover while it fetches the video details, then adds a FeedVideoDetailFragment for index
 * 0 into the container and hides the cover and progress bar. Resume and pause are forwarded
 * straight to that fragment and to a TrackHelper, and both exist only after the request succeeds,
 * so the null checks skip them until then. On success it also posts a sticky page-selected event
 * for index 0, sends an analytics event and starts an integral task; onDestroy removes the sticky
 * event, reports the tracking and cancels the task.
 */
package com.torrerel.zcqapp.videos.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.TrackHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.videos.FeedVideoDetailFragment;
import com.torrerel.zcqapp.videos.event.FeedVideoLifeEvent;
import com.torrerel.zcqapp.videos.event.FeedVideoPageSelectedEvent;
import com.torrerel.zcqapp.videos.model.FeedVideoModel;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;

/**
 * 详情 Feed 样式短视频播放页面
 */
public class FeedVideoDetailActivity extends BaseActivity {

    private ProgressBar pbProgress;

    /**
     * Read from the "stayTaskId" extra, which none of the start helpers below set, so it stays 0
     * unless a caller adds that extra to its own Intent.
     */
    private int stayTaskId;
    private String videoId;
    private String coverUrl;
    private ImageView ivCover;

    private FeedVideoDetailFragment mVideoDetailFragment;

    private TrackHelper mTrackHelper;
    private FeedVideoPageSelectedEvent mPageSelectedEvent;

    /**
     * 是否分享
     */
    private boolean isShare;
    /**
     * Set only through startForJobDetails and read by other code through isFromJobDetails().
     */
    private boolean isFromJobDetails = false;

    /**
     * 传入单个视频 id 进行播放页面展示
     */
    public static void start(Context context, String videoId) {
        // Passes no cover, so coverUrl is null, no blurred placeholder is drawn and isShare falls
        // back to true.
        Intent intent = new Intent(context, FeedVideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    /**
     * 传入单个视频 id 进行播放页面展示
     */
    public static void start(Context context, String videoId, String coverUrl) {
        Intent intent = new Intent(context, FeedVideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("cover", coverUrl);
        context.startActivity(intent);
    }

    /**
     * The only launcher that lets the caller turn sharing off.
     */
    public static void start(Context context, String videoId, String coverUrl, boolean isShare) {
        Intent intent = new Intent(context, FeedVideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("cover", coverUrl);
        intent.putExtra("isShare", isShare);
        context.startActivity(intent);
    }

    public static void startForJobDetails(Context context, String videoId, String cover) {
        Intent intent = new Intent(context, FeedVideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("cover", cover);
        // The key "isFromJobDetail" must match the one read in onCreate exactly, or the flag
        // silently stays false.
        intent.putExtra("isFromJobDetail", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.immersionBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_feed_video_detail);
        ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false, 0.2f).fitsSystemWindows(true).init();

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ivCover = findViewById(R.id.iv_cover);
        pbProgress = findViewById(R.id.pb_feed_video_progress);

        stayTaskId = getIntent().getIntExtra("stayTaskId", 0);

        videoId = getIntent().getStringExtra("videoId");
        coverUrl = getIntent().getStringExtra("cover");
        // Defaults to true when the extra is absent, so only the four-argument start can pass
        // false.
        isShare = getIntent().getBooleanExtra("isShare", true);
        isFromJobDetails = getIntent().getBooleanExtra("isFromJobDetail", false);

        // The cover is decoded as a bitmap and blurred asynchronously with radius 5 and 4x
        // downsampling, then tinted black at alpha 166 of 255 (about 65 percent) so it stays a dim
        // backdrop behind the progress bar.
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(this).asBitmap().load(coverUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Blurry.with(FeedVideoDetailActivity.this.mContext)
                            .radius(5).sampling(4).color(Color.argb(166, 0, 0, 0)).async()
                            .from(resource).into(ivCover);
                }
            });
        }

        getVideoDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTrackHelper != null) {
            mTrackHelper.start();
        }

        if (mVideoDetailFragment != null) {
            // The same fragment method receives both RESUME and PAUSE; the index 0 matches the
            // position passed to newInstance, and the call is direct rather than through EventBus.
            mVideoDetailFragment.onPageLifeResumeEvent(new FeedVideoLifeEvent(mContext, FeedVideoLifeEvent.RESUME, 0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTrackHelper != null) {
            mTrackHelper.pause();
        }

        if (mVideoDetailFragment != null) {
            mVideoDetailFragment.onPageLifeResumeEvent(new FeedVideoLifeEvent(mContext, FeedVideoLifeEvent.PAUSE, 0));
        }
    }


    private void getVideoDetails() {
        RetrofitManager.getInstance()
                .getFeedVideoDetails(videoId)
                .subscribe(new CustomerObserver<FeedVideoModel>(mContext, true) {
                    @Override
                    public void onSafeNext(FeedVideoModel data) {
                        super.onSafeNext(data);
                        // The fragment is created only after the response arrives, so
                        // mVideoDetailFragment and mTrackHelper stay null until then and the
                        // lifecycle methods skip them.
                        mVideoDetailFragment = FeedVideoDetailFragment.newInstance(data, 0);
                        mVideoDetailFragment.setShare(isShare);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, mVideoDetailFragment)
                                .commit();

                        pbProgress.setVisibility(View.GONE);
                        ivCover.setVisibility(View.GONE);
                        // Assumes the response carries smallVideoInfoVo, since its id is read here
                        // and again in analyticsVideo.
                        mTrackHelper = new TrackHelper("视频", data.smallVideoInfoVo.id);

                        analyticsVideo(data);

                        // Posted sticky so a subscriber that registers after this point, such as
                        // the newly added fragment, still receives selection of index 0.
                        mPageSelectedEvent = new FeedVideoPageSelectedEvent(mContext, 0);
                        EventBus.getDefault().postSticky(mPageSelectedEvent);

                        // stayTaskId is whatever the Intent supplied, 0 when absent.
                        IntegralHelper.getInstance().startTask(mContext, stayTaskId);
                    }
                });
    }

    /**
     * 视频埋点
     */
    private void analyticsVideo(FeedVideoModel data) {
        // Wrapped in try/catch so a failure while building or sending the tracking event is only
        // printed and never stops playback setup.
        try {
            Map<String, Object> mediaData = new HashMap<>();
            mediaData.put("mediaid", data.smallVideoInfoVo.id);
            mediaData.put("title", data.smallVideoInfoVo.title);
            mediaData.put("qrcodetype", data.smallVideoInfoVo.sourceTypeZh);
            EventTracker.track("zcqMediaExhibit", mediaData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the sticky event keeps this screen's index-0 selection from being delivered to
        // subscribers registered after the activity is gone.
        if (mPageSelectedEvent != null) {
            EventBus.getDefault().removeStickyEvent(mPageSelectedEvent);
        }
        super.onDestroy();
        if (mTrackHelper != null) {
            // Reports the stay time tracked between start and pause calls; skipped if details
            // never loaded.
            mTrackHelper.report();
        }
        // Cancelled unconditionally, even when the request failed and the task was never started.
        IntegralHelper.getInstance().cancelTask(stayTaskId);
    }

    public boolean isFromJobDetails() {
        return isFromJobDetails;
    }
}
