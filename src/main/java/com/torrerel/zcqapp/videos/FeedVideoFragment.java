/*
 * Shows a vertically paged feed of video and live items inside a pull-to-refresh container,
 * loading them from a remote service and keeping them in the shared datas list that the ViewPager2
 * adapter reads. Each fetch either replaces that list and re-sets the adapter (refresh) or appends
 * the new items without duplicates and notifies the adapter (load-more). Page selection stores the
 * current position, posts it as a sticky bus event, may prefetch the next batch and starts the
 * one-time guide overlays. Resume and pause post lifecycle events and drive a duration tracker.
 * The tracker's data is cached when a finish message arrives and sent on the next initView.
 */
package com.torrerel.zcqapp.videos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrerel.commonbase.util.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.DisplayUtils;
import com.torrerel.commonbase.util.TrackHelper;
import com.torrerel.commonbase.util.NetworkUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.CacheManager;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.flutter.FlutterActivity;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.videos.event.FeedVideoLifeEvent;
import com.torrerel.zcqapp.videos.event.FeedVideoPageSelectedEvent;
import com.torrerel.zcqapp.videos.event.VideoInputmethodDismissEvent;
import com.torrerel.zcqapp.videos.model.FeedVideoModel;
import com.torrerel.zcqapp.videos.widget.VideoRefreshFooter;
import com.torrerel.zcqapp.videos.widget.VideoRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

public class FeedVideoFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "FeedVideoFragment";
    private SmartRefreshLayout mRefreshLayout;
    private ProgressBar mProgress;
    private ViewPager2 viewPager2;
    private FragmentStateAdapter mAdapter;
    /**
     * The only list behind the adapter; createFragment indexes it directly, so it must hold an
     * entry for every position the pager can show.
     */
    private List<FeedVideoModel> datas = new ArrayList<>();
    private GifImageView mIvGuidGif;
    private RelativeLayout reGuide;
    /**
     * Set only in onPageSelected; read by the lifecycle events and by the scroll-back after the
     * keyboard closes.
     */
    private int mCurrSelectedPosition = 0;
    private TrackHelper trackHelper;

    public static FeedVideoFragment newInstance() {
        return new FeedVideoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by the unregister in onDestroy; while registered, mainActivityFinishEvent and
        // inputmethodDismiss receive bus events.
        EventBus.getDefault().register(this);
        trackHelper = new TrackHelper("首页", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_fragment_feed_video;
    }

    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false, 0.2F).init();
        View viewTranslate = findViewById(R.id.translate_header);
        ImmersionBar.setTitleBar(getBaseActivity(), viewTranslate);
        mIvGuidGif = (GifImageView) findViewById(R.id.iv_guide_gif);
        mIvGuidGif.setOnClickListener(this);
        reGuide = (RelativeLayout) findViewById(R.id.re_guide);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // With auto load-more off, new pages load only on an explicit pull-up or through the
        // prefetch in onPageSelected.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(false);
        mRefreshLayout.setRefreshFooter(new VideoRefreshFooter(mContext));
        mRefreshLayout.setRefreshHeader(new VideoRefreshHeader(mContext));
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            getVideoDatas(true);
            analyticsRefresh("zcqRefreshEvent");
        });

        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            getVideoDatas(false);
            analyticsRefresh("zcqLoadEvent");
        });
        mProgress = (ProgressBar) findViewById(R.id.pb_feed_video_progress);
        findViewById(R.id.iv_feed_video_ui_search).setOnClickListener(this);
        viewPager2 = (ViewPager2) findViewById(R.id.vp2_main_fragment_feed_video);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Pages within three positions on each side of the current one are kept alive.
        viewPager2.setOffscreenPageLimit(3);
        viewPager2.registerOnPageChangeCallback(mOnPageChangeCallback);
        mAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                FeedVideoModel video = datas.get(position);
                // Type 1 gets a live detail page and any other value gets a video detail page;
                // both receive the item and its position.
                if (video.type == 1) {
                    // 直播
                    return FeedLiveDetailFragment.newInstance(video, position);
                } else {
                    // 视频
                    return FeedVideoDetailFragment.newInstance(video, position);
                }
            }

            @Override
            public int getItemCount() {
                return datas != null ? datas.size() : 0;
            }
        };
        viewPager2.setAdapter(mAdapter);
        // First load goes through the refresh path, and because isFirst is still true it requests
        // type 1.
        getVideoDatas(true);
        // Duration data cached by mainActivityFinishEvent is reported here and then removed, so
        // each cached entry is sent once; if the cast throws, the remove call is skipped and the
        // entry stays cached.
        try {
            Object o = CacheManager.get(mContext).getAsObject(TAG);
            if (o != null) {
                EventTracker.track("DurationTrack", (HashMap<String, Object>) o);
            }
            CacheManager.get(mContext).remove(TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onWifiHint();
    }

    /**
     * 非 Wi-Fi 环境下提示
     */
    private void onWifiHint() {
        // Returns early unless getNetworkType returns 1; only in that case is the toast posted,
        // two seconds later.
        if (NetworkUtils.getNetworkType() != 1) {
            return;
        }
        if (viewPager2 != null)
            viewPager2.postDelayed(() -> ToastUtils.show("当前为非wifi环境，请注意流量消耗～"), 2000);
    }

    /**
     * Cleared only after a successful response, so a failed first request makes the next request
     * send type 1 again.
     */
    private boolean isFirst = true;

    /**
     * isRefresh true replaces the whole list; false appends only items whose ids are not already
     * present.
     */
    private void getVideoDatas(boolean isRefresh) {
        int type = isFirst ? 1 : 0;
        RetrofitManager.getInstance().getFeedVideos(type)
                .subscribe(new CustomerObserver<List<FeedVideoModel>>(getContext(), true) {
                    @Override
                    public void onSafeNext(List<FeedVideoModel> feedVideoModels) {
                        super.onSafeNext(feedVideoModels);
                        mProgress.setVisibility(View.GONE);
                        if (isRefresh) {
                            datas.clear();
                            datas.addAll(feedVideoModels);
                            // Setting the adapter again makes the pager rebuild its pages from the
                            // replaced list rather than reuse fragments made for the old items.
                            viewPager2.setAdapter(mAdapter);
                        } else {
                            removeRepeat(feedVideoModels);
                            mAdapter.notifyDataSetChanged();
                        }
                        isFirst = false;
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * 去重
     */
    private void removeRepeat(List<FeedVideoModel> feedVideoModels) {
        // Deletes from the caller's incoming list every item whose smallVideoInfoVo.id matches one
        // already in datas, then appends the rest. For example, with datas ids [a, b] and incoming
        // [b, c], only c is added. Items in the same batch are not compared with each other. If an
        // exception stops the loop, the addAll after the try still appends everything left in the
        // list.
        try {
            Iterator<FeedVideoModel> it = feedVideoModels.iterator();
            while (it.hasNext()) {
                FeedVideoModel next = it.next();
                for (FeedVideoModel model : datas) {
                    if (TextUtils.equals(model.smallVideoInfoVo.id, next.smallVideoInfoVo.id)) {
                        it.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        datas.addAll(feedVideoModels);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feed_video_ui_search:
                FlutterActivity.start(mContext, "searchView");
                analyticsSearch();
                break;
            case R.id.iv_guide_gif:
                reGuide.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 搜索点击埋点
     */
    private void analyticsSearch() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("buttonname", "搜索");
            EventTracker.track("zcqMediaViewEvent", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Sends RESUME with the current page position.
        EventBus.getDefault().post(new FeedVideoLifeEvent(mContext, FeedVideoLifeEvent.RESUME, mCurrSelectedPosition));
        trackHelper.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden the status bar is white with dark icons; when shown again the black bar
        // with light icons from initView is restored.
        if (hidden) {
            ImmersionBar.with(this).statusBarColor(R.color.customer_white_color).statusBarDarkFont(true, 0.2F).init();
        } else {
            ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false, 0.2F).init();
        }
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        EventBus.getDefault().post(new FeedVideoLifeEvent(mContext, FeedVideoLifeEvent.PAUSE, mCurrSelectedPosition));
        trackHelper.pause();
    }

    /**
     * 首页小视频下拉、上拉刷新埋点
     */
    public void analyticsRefresh(String event) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "首页小视频");
            EventTracker.track(event, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mCurrSelectedPosition = position;
            // Sticky, so a subscriber that registers later still gets the latest selected
            // position.
            EventBus.getDefault().postSticky(new FeedVideoPageSelectedEvent(mContext, position));
            // The test is exact equality. With 10 items, load-more starts when position 6 is
            // selected. With fewer than four items the target is negative and never matches. After
            // an append, the next trigger moves to the new size minus four. This path does not
            // open the footer, but onFinish still calls finishLoadMore.
            if (position == datas.size() - 4) {
                getVideoDatas(false);
            }
            setShowGuideGif();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    /**
     * 仅首次显示引导图
     */
    private void setShowGuideGif() {
        try {
            // The flag defaults to true and is set to false right after the first overlay is
            // posted. This way the guide chain starts on only one page selection while the stored
            // value stays false.
            boolean isGuide = AppPreferences.getInstance().getBoolean("isShowGuideGif", true);
            if (isGuide) {
                postGuideImage();
                AppPreferences.getInstance().putBoolean("isShowGuideGif", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second guide step. Tapping it removes it and shows reGuide, whose gif hides reGuide when
     * tapped.
     */
    private void addSearchGuideImage() {
        ImageView imageView = new ImageView(mContext);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        marginLayoutParams.topMargin = DisplayUtils.getStatusBarHeight(mContext);
        imageView.setLayoutParams(marginLayoutParams);
        imageView.setImageResource(R.drawable.ic_home_search_guide);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added to the window's decor view so it covers the whole screen below a top margin equal
        // to the status bar height. This needs the fragment to be attached to an activity.
        final ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        imageView.setOnClickListener(view -> {
            decorView.removeView(imageView);
            reGuide.setVisibility(View.VISIBLE);
        });
        decorView.addView(imageView);
    }

    /**
     * First guide step. Tapping it removes it, adds the search guide and keeps reGuide hidden. The
     * full order is this image, then the search image, then reGuide.
     */
    private void postGuideImage() {
        ImageView imageView = new ImageView(mContext);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        marginLayoutParams.topMargin = DisplayUtils.getStatusBarHeight(mContext);
        imageView.setLayoutParams(marginLayoutParams);
        imageView.setImageResource(R.drawable.ic_beginner_post_list);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        imageView.setOnClickListener(view -> {
            decorView.removeView(imageView);
            addSearchGuideImage();
            reGuide.setVisibility(View.GONE);
        });
        decorView.addView(imageView);
    }

    @Subscribe
    public void mainActivityFinishEvent(String msg) {
        // This receives every String posted on the bus, and any of them is dropped when
        // ClickUtils.isFastClick returns true.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Pauses the tracker first so its data includes the time up to now, then caches the data
        // under TAG for the next initView to report.
        if (TextUtils.equals(msg, "MainActivity_finish")) {
            trackHelper.pause();
            HashMap<String, Object> map = trackHelper.getTrackData();
            CacheManager.get(mContext).put(TAG, map);
        }
    }

    /**
     * 键盘消失视频重置滑动
     */
    @Subscribe
    public void inputmethodDismiss(VideoInputmethodDismissEvent event) {
        // After 500 ms, smooth-scrolls the pager's first child, cast to RecyclerView, back to the
        // current page so a partly scrolled page settles. If the cast fails, the exception is
        // caught and only printed.
        viewPager2.postDelayed(() -> {
            try {
                ((RecyclerView) viewPager2.getChildAt(0)).smoothScrollToPosition(mCurrSelectedPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
