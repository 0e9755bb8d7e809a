/*
 * One page of the live center feed: it reads a video id and index from its arguments, fetches that
 * video's details when its view is set up, then nests a FeedVideoDetailFragment with the same
 * index inside its own container. Sharing is always enabled on this path.
 */
package com.torrerel.zcqapp.videos.ui;

import android.os.Bundle;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.videos.FeedVideoDetailFragment;
import com.torrerel.zcqapp.videos.model.FeedVideoModel;

/**
 * LiveCenterVideoFeedActivity 子 Fragment 用于处理视频播放
 */
public class LiveCenterVideoFragment extends BaseFragment {

    private String videoId;

    private int position;
    private FeedVideoDetailFragment mVideoDetailFragment;

    /**
     * Values go into the arguments Bundle so they survive when the system recreates the fragment.
     */
    public static LiveCenterVideoFragment newInstance(String videoId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        bundle.putInt("position", position);
        LiveCenterVideoFragment fragment = new LiveCenterVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without arguments videoId stays null and position 0, and the request is still sent.
        if (getArguments() != null) {
            videoId = getArguments().getString("videoId");
            position = getArguments().getInt("position");
        }
        getVideoDetails();
    }

    private void getVideoDetails() {
        RetrofitManager.getInstance().getFeedVideoDetails(videoId)
                .subscribe(new CustomerObserver<FeedVideoModel>(mContext, true) {
                    @Override
                    public void onSafeNext(FeedVideoModel data) {
                        super.onSafeNext(data);
                        // The page's own index is passed on, so the nested fragment can match it
                        // against lifecycle and selection events posted by the activity.
                        mVideoDetailFragment = FeedVideoDetailFragment.newInstance(data, position);
                        mVideoDetailFragment.setShare(true);
                        // The child fragment manager ties the nested fragment to this page, so it
                        // is removed along with the page when ViewPager2 discards it.
                        getChildFragmentManager().beginTransaction()
                                .add(R.id.container, mVideoDetailFragment)
                                .commit();
                    }
                });
    }

    /**
     * The layout must provide the R.id.container view that the nested fragment is added to.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_center_video;
    }

}
