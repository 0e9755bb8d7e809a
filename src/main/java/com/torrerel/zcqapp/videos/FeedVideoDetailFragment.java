/*
 * Plays one recruitment short video inside a paged feed, with looping playback, a UI overlay and
 * preloading. Arguments supply the feed model and the page index, and the model's small-video info
 * drives the player. initView gets the shared preload manager, builds the player, queues a preload
 * of the video URL at this position, then registers for events. A page-selected event for this
 * context and position starts playback from the preload manager's URL, plus analytics and a
 * tracker. Other positions release the player and UI and report tracking. Lifecycle events pause
 * or resume, and onDestroy releases everything and drops the preload task.
 */
package com.torrerel.zcqapp.videos;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.TrackHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.videos.cache.PreloadManager;
import com.torrerel.zcqapp.videos.component.FeedVideoController;
import com.torrerel.zcqapp.videos.component.FeedVideoRenderView;
import com.torrerel.zcqapp.videos.component.FeedVideoUiView;
import com.torrerel.zcqapp.videos.component.FeedVideoView;
import com.torrerel.zcqapp.videos.event.FeedVideoLifeEvent;
import com.torrerel.zcqapp.videos.event.FeedVideoPageSelectedEvent;
import com.torrerel.zcqapp.videos.model.FeedVideoModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 招募视频详情Fragment
 */
public class FeedVideoDetailFragment extends BaseFragment {

    private static final String TAG = "FeedVideoDetailFragment";

    /**
     * The whole feed model, which goes to the UI view and supplies the job flag in analytics.
     */
    private FeedVideoModel mFeedVideoModel;
    // 母实体的数据源
    private FeedVideoModel.SmallVideoInfoVo data;
    /**
     * Page index matched against event positions to decide whether an event is for this instance.
     */
    private int mPosition;
    /**
     * Defaults to true. setShare can change it before or after the UI view is built.
     */
    private boolean isShare = true;


    private FeedVideoView mPlayVideoView;
    private VideoView mVideoView;
    private FeedVideoController mController;
    private FeedVideoUiView mFeedVideoUiView;

    /**
     * Exists only while this page is selected.
     */
    private TrackHelper mTrackHelper;
    /**
     * Null until initView, which onDestroy checks.
     */
    private PreloadManager mPreloadManager;


    public static FeedVideoDetailFragment newInstance(FeedVideoModel data, int position) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("position", position);
        FeedVideoDetailFragment fragment = new FeedVideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment_feed_video_detail;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // The model and its small-video info are both taken here, so initVideoPlayer never touches
        // the bundle.
        if (args != null) {
            mFeedVideoModel = (FeedVideoModel) args.getSerializable("data");
            mPosition = args.getInt("position");
            data = mFeedVideoModel.smallVideoInfoVo;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.log(TAG, "========onCreate=======" + mPosition);
    }

    @Override
    protected void initView() {
        super.initView();

        // Must exist before initVideoPlayer, which queues a preload task on it.
        mPreloadManager = PreloadManager.getInstance(mContext);
        initVideoPlayer();

        // The page-selected subscription is sticky, so the last such event is delivered during
        // register. Registering after the player is built means that event finds the views ready.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化播放器
     */
    private void initVideoPlayer() {
        // With no small-video info nothing is built and the view fields stay null. The event
        // handlers and onDestroy test data for that reason.
        if (null == data) {
            return;
        }

        //视频控制组件
        mFeedVideoUiView = findViewById(R.id.feed_video_ui);

        mPlayVideoView = findViewById(R.id.play_video_view);
        mPlayVideoView.setThumbUrl(data.cover);
        // The play view gets the UI view, and the UI view gets the full feed model plus the
        // current share flag.
        mPlayVideoView.setUiView(mFeedVideoUiView);
        mFeedVideoUiView.setData(mFeedVideoModel);
        mFeedVideoUiView.setShare(isShare);

        mVideoView = mPlayVideoView.getVideoView();
        // Looping keeps the short video replaying while the page stays selected.
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(new RenderViewFactory() {
            @Override
            public IRenderView createRenderView(Context context) {
                return new FeedVideoRenderView(new TextureRenderView(context));
            }
        });

        mController = new FeedVideoController(mContext);
        mVideoView.setVideoController(mController);

        // Double taps on the controller are forwarded to the UI view.
        mController.setOnDoubleClickListener(() -> {
            mFeedVideoUiView.onDoubleTap();
        });

        // Queues a preload of this video's URL at this page index; onDestroy removes the task.
        mPreloadManager.addPreloadTask(data.url, mPosition);
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        try {
            // Releasing first clears the previous source, so a reselected page restarts. The URL
            // played is whatever the preload manager returns for the source URL.
            mVideoView.release();
            String playUrl = mPreloadManager.getPlayUrl(data.url);
            LogUtils2.log(TAG, "播放缓存url==========" + playUrl);
            mVideoView.setUrl(playUrl);
            // The play view is added as a control component each time playback starts.
            mController.addControlComponent(mPlayVideoView, true);
            mVideoView.start();
            LogUtils2.log(TAG, "========开始播放=======" + mPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPageSelectedEvent(FeedVideoPageSelectedEvent pageSelectedEvent) {
        // Ignores events from other host contexts and pages without video data, since those never
        // built their views.
        if (mContext != pageSelectedEvent.context || null == data) {
            return;
        }
        // On selection the overlay resumes and a new tracker keyed by the video id starts. On any
        // other position the overlay is paused and released along with the player.
        if (pageSelectedEvent.position == mPosition) {
            analyticsVideo();
            startPlay();
            mFeedVideoUiView.onResume();
            mTrackHelper = new TrackHelper("视频", data.id);
            mTrackHelper.start();
            LogUtils2.log(TAG, "========开始播放=======" + mPosition);
        } else {
            mFeedVideoUiView.onPause();

            if (mVideoView != null) {
                mVideoView.release();
            }
            if (null != mFeedVideoUiView) {
                mFeedVideoUiView.release();
            }
            // Pausing before reporting closes the tracked span, and clearing the field keeps
            // onDestroy from reporting it twice.
            if (null != mTrackHelper) {
                mTrackHelper.pause();
                mTrackHelper.report();
                mTrackHelper = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageLifeResumeEvent(FeedVideoLifeEvent pageLifeResumeEvent) {
        // Any exception in this handler is printed rather than thrown.
        try {
            if (mContext != pageLifeResumeEvent.context) {
                return;
            }
            if (pageLifeResumeEvent.position == mPosition && mVideoView != null) {
                if (pageLifeResumeEvent.lifeState == FeedVideoLifeEvent.RESUME) {
                    // On resume the tracker restarts before the player resumes. On pause the
                    // tracker pauses first. The play view is told the resume state either way.
                    if (null != mTrackHelper) {
                        mTrackHelper.start();
                    }
                    mVideoView.resume();
                    mPlayVideoView.setResume(true);
                } else {
                    if (null != mTrackHelper) {
                        mTrackHelper.pause();
                    }
                    mVideoView.pause();
                    mPlayVideoView.setResume(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注直播的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveFollowEvent(LiveFlagTextHolder liveFlagTextHolder) {
        // Not filtered by context or position, so every instance with a built UI view updates its
        // follow state.
        if (mFeedVideoUiView != null) {
            mFeedVideoUiView.setFollowState(liveFlagTextHolder.enabled);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.log(TAG, "========onDestroy=======" + mPosition);
        EventBus.getDefault().unregister(this);
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (null != mTrackHelper) {
            mTrackHelper.pause();
            mTrackHelper.report();
            mTrackHelper = null;
        }
        // Drops the preload task queued in initVideoPlayer. It is skipped when the manager or the
        // data was never set.
        if (mPreloadManager != null && data != null) {
            mPreloadManager.removePreloadTask(data.url);
        }

    }

    /**
     * Stores the flag so a later initVideoPlayer applies it, and pushes it now if the UI view
     * already exists.
     */
    public void setShare(boolean isShare) {
        this.isShare = isShare;
        if (mFeedVideoUiView != null) {
            mFeedVideoUiView.setShare(isShare);
        }
    }

    /**
     * hasjob is true when the feed model carries job info, and qrcodetype comes from the video's
     * source-type text. Exceptions are printed, not thrown.
     */
    private void analyticsVideo() {
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("mediaid", data.id); // 播放视频的ID
            param.put("title", data.title); // 播放视频的标题
            param.put("hasjob", mFeedVideoModel.jobInfoVo != null); // 是否关联职位
            param.put("qrcodetype", data.sourceTypeZh);
            EventTracker.track("zcqMediaExhibit", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
