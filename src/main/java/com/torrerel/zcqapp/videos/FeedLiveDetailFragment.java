/*
 * Plays one live stream inside a paged feed and keeps its room info current. The factory puts the
 * feed model and page index into arguments, and initView builds the player with a texture renderer
 * and a UI control component, then fetches room info for the channel. Playback, analytics and
 * watch-time tracking start only when a page-selected event for this host context names this
 * fragment's position. Any other position releases the player and reports tracking. Lifecycle
 * events pause or resume the same player, and onDestroy unregisters, releases and reports.
 */
package com.torrerel.zcqapp.videos;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.TrackHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.model.LiveRoomRM;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.videos.component.FeedLiveController;
import com.torrerel.zcqapp.videos.component.FeedLiveUIView;
import com.torrerel.zcqapp.videos.component.FeedLiveView;
import com.torrerel.zcqapp.videos.component.FeedVideoRenderView;
import com.torrerel.zcqapp.videos.event.FeedVideoLifeEvent;
import com.torrerel.zcqapp.videos.event.FeedVideoPageSelectedEvent;
import com.torrerel.zcqapp.videos.model.FeedVideoModel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 直播详情Fragment
 */
public class FeedLiveDetailFragment extends BaseFragment {

    private static final String TAG = "FeedLiveDetailFragment";

    /**
     * Set only in setArguments. It may be null, so getLiveInfo and the tracker setup check it and
     * its live info before use.
     */
    private FeedVideoModel data;
    /**
     * Page index, compared with the position in page and lifecycle events to decide whether an
     * event concerns this instance.
     */
    private int mPosition;

    private FeedLiveView mLiveVideoView;
    private VideoView mVideoView;
    private FeedLiveController mController;
    private FeedLiveUIView mFeedLiveUIView;
    /**
     * Non-null only while this page is selected. It is created on selection, then paused, reported
     * and cleared on deselection or destroy.
     */
    private TrackHelper trackHelper;


    /**
     * setArguments is overridden below, so the fields are filled here at creation, before any
     * lifecycle call.
     */
    public static FeedLiveDetailFragment newInstance(FeedVideoModel data, int position) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("position", position);
        FeedLiveDetailFragment fragment = new FeedLiveDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment_feed_live_detail;
    }

    /**
     * Reads the values as soon as the bundle is attached. A null bundle leaves a null model and
     * position 0.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            data = (FeedVideoModel) args.getSerializable("data");
            mPosition = args.getInt("position");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so page and lifecycle events reach the
        // fragment for its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();

        initVideoPlayer();

        if (null != data && null != data.liveInfoVo) {
            String channelId = data.liveInfoVo.channelId;
        }

    }

    /**
     * 初始化播放器
     */
    private void initVideoPlayer() {
        //视频控制组件
        mLiveVideoView = findViewById(R.id.play_video_view);
        mVideoView = mLiveVideoView.getVideoView();
        // This listener re-fetches room info on certain play states, so it is attached before any
        // playback.
        mVideoView.setOnStateChangeListener(mOnStateChangeListener);
        mLiveVideoView.setData(data);
        // Each render view is a texture renderer wrapped in the feed's own render view class.
        mVideoView.setRenderViewFactory(new RenderViewFactory() {
            @Override
            public IRenderView createRenderView(Context context) {
                return new FeedVideoRenderView(new TextureRenderView(context));
            }
        });

        mController = new FeedLiveController(mContext);
        mFeedLiveUIView = findViewById(R.id.feed_live_ui_view);
        // Only the UI view is attached now; the live view is added as a control component in
        // startPlay.
        mController.addControlComponent(mFeedLiveUIView, true);
        mVideoView.setVideoController(mController);

        // Fetches room info at once, so the UI shows live data before the page is selected.
        getLiveInfo();
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        try {
            // Releasing first drops any previous stream, so each selection restarts from the pull
            // URL.
            mVideoView.release();

            String url = data.liveInfoVo.rtmpPullUrl;
            LogUtils2.log(TAG, "直播url==========" + url);
            mVideoView.setUrl(url);
            mController.addControlComponent(mLiveVideoView, true);
            mVideoView.start();
        } catch (Exception e) {
            // Any exception during setup is printed and the player stays released.
            e.printStackTrace();
        }
    }

    /**
     * Runs on every player state change. States 6 and 1 trigger a new room-info request, which can
     * in turn release the player.
     */
    private VideoView.SimpleOnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // 在这两种播放状态下重新获取直播信息
            if (playState == 6 || playState == 1) {
                getLiveInfo();
            }
        }
    };

    /**
     * 直播信息获取
     */
    private void getLiveInfo() {

        // The model and its liveInfoVo are checked before channelId is read.
        if (null == data || null == data.liveInfoVo || StringUtils2.isEmpty(data.liveInfoVo.channelId)) {
            return;
        }

        // Only the success path is overridden; the observer is built with the fragment context.
        RetrofitManager.getInstance().getLiveRoomInfo(data.liveInfoVo.channelId)
                .subscribe(new CustomerObserver<LiveRoomRM>(mContext) {
                    @Override
                    protected void onSafeNext(LiveRoomRM liveRoomRM) {
                        super.onSafeNext(liveRoomRM);

                        // Any nonzero status releases the player, yet the UI view still receives
                        // the room data.
                        if (liveRoomRM.status != 0) {
                            mVideoView.release();
                        }
                        mFeedLiveUIView.setLiveData(liveRoomRM);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSelected(FeedVideoPageSelectedEvent pageSelectedEvent) {
        // Contexts are compared by identity, so pagers in other screens are ignored.
        if (mContext != pageSelectedEvent.context) {
            return;
        }
        // Selection starts analytics, playback and a new tracker for this channel. Any other
        // position means the page left view.
        if (pageSelectedEvent.position == mPosition) {
            analyticsLive();
            startPlay();
            if (null != data && null != data.liveInfoVo) {
                trackHelper = new TrackHelper("直播视频", data.liveInfoVo.channelId);
                trackHelper.start();
            }
        } else {
            if (mVideoView != null) {
                mVideoView.release();
            }
            // Pausing before reporting ends the tracked time at deselection, and nulling keeps
            // onDestroy from reporting it again.
            if (null != trackHelper) {
                trackHelper.pause();
                trackHelper.report();
                trackHelper = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageLifeResumeEvent(FeedVideoLifeEvent pageLifeResumeEvent) {
        if (mContext != pageLifeResumeEvent.context) {
            return;
        }
        // Only this position reacts, and only once the player exists.
        if (pageLifeResumeEvent.position == mPosition && mVideoView != null) {
            // Any lifeState other than RESUME is handled as a pause.
            if (pageLifeResumeEvent.lifeState == FeedVideoLifeEvent.RESUME) {
                mVideoView.resume();
                if (null != trackHelper) {
                    trackHelper.start();
                }
            } else {
                mVideoView.pause();
                if (null != trackHelper) {
                    trackHelper.pause();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mVideoView != null) {
            mVideoView.release();
        }
        // Reports time still tracked if the fragment is destroyed while selected.
        if (null != trackHelper) {
            trackHelper.pause();
            trackHelper.report();
            trackHelper = null;
        }
    }

    /**
     * Sends one exhibit event per selection with the live item's id, its name and a fixed type
     * label. Any exception is printed.
     */
    private void analyticsLive() {
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("mediaid", data.liveInfoVo.id); // 播放视频的ID
            param.put("title", data.liveInfoVo.name); // 播放视频的标题
            param.put("qrcodetype", "直播视频");
            EventTracker.track("zcqMediaExhibit", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
