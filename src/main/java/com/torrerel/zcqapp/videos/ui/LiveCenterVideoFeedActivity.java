/*
 * Vertical ViewPager2 over an anchor's videos: it receives a serialized list and a starting index,
 * and each page is a LiveCenterVideoFragment built from the item's id and index. Selecting a page
 * stores selectPosition and posts a sticky FeedVideoPageSelectedEvent, while resume, pause and
 * finish broadcast lifecycle events carrying that same index so receivers can tell which page is
 * current. getSmallVideo requests further pages of 12 videos, appends them to the shared list that
 * the adapter reads, and announces each new batch through PostVideoListHolder. A guide overlay is
 * shown on the first page selection while the stored preference flag is still true.
 */
package com.torrerel.zcqapp.videos.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.model.PostVideoRM;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.event.PostVideoListHolder;
import com.torrerel.zcqapp.live.model.LiveFeedLifeEvent;
import com.torrerel.zcqapp.videos.event.FeedVideoLifeEvent;
import com.torrerel.zcqapp.videos.event.FeedVideoPageSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * 直播间 --- 视频
 */
public class LiveCenterVideoFeedActivity extends BaseActivity {

    private ViewPager2 viewPager2;
    private int clickPosition = 0;
    /**
     * Updated only in onPageSelected, and sent with every lifecycle event this activity posts.
     */
    private int selectPosition = 0;
    private FragmentStateAdapter mAdapter;
    private String anchorId;
    private List<PostVideoRM> mVideoDatas;
    /**
     * Index of the next page to request: reset to 0 on a refreshing call and incremented after
     * each successful load, so calls go 0, 1, 2 and so on.
     */
    private int mPageIndex = 0;
    private ProgressBar mProgress;
    private GifImageView mIvGuidGif;
    private RelativeLayout reGuide;
    private FeedVideoPageSelectedEvent mPageSelectedEvent;

    /**
     * The list is cast to raw ArrayList so it can go in as a Serializable extra; passing a List
     * that is not an ArrayList throws ClassCastException here.
     */
    public static void start(Context context, String anchorId, List<PostVideoRM> dataList, int position) {
        Intent intent = new Intent(context, LiveCenterVideoFeedActivity.class);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("position", position);
        intent.putExtra("smallVideos", (ArrayList) dataList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Status bar setup runs before super.onCreate: notched screens get a black bar that fits
        // system windows, others a transparent bar drawn over.
        super.immersionBar(true);
        //暗色状态栏
        if (ImmersionBar.hasNotchScreen(this)) {
            ImmersionBar.with(this).statusBarColor(R.color.black).fitsSystemWindows(true).init();
        } else {
            ImmersionBar.with(this).transparentStatusBar().init();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_center_video);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted non-sticky to every subscriber, so only pages already registered hear it, and
        // each receives the index of the visible page.
        EventBus.getDefault().post(new FeedVideoLifeEvent(mContext, FeedVideoLifeEvent.RESUME, selectPosition));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new FeedVideoLifeEvent(mContext, FeedVideoLifeEvent.PAUSE, selectPosition));
    }

    private void init() {
        anchorId = getIntent().getStringExtra("anchorId");
        clickPosition = getIntent().getIntExtra("position", 0);
        // Null when the extra is missing; getItemCount then returns 0 and the pager stays empty
        // until getSmallVideo fills the list.
        mVideoDatas = (List<PostVideoRM>) getIntent().getSerializableExtra("smallVideos");
        mProgress = findViewById(R.id.pb_feed_video_progress);
        mIvGuidGif = findViewById(R.id.iv_guide_gif);
        reGuide = findViewById(R.id.re_guide);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // 设置适配器
        viewPager2 = findViewById(R.id.vp2_main_fragment_feed_video);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Keeps up to three pages on each side of the current one alive, and each created page
        // fetches its own video details.
        viewPager2.setOffscreenPageLimit(3);
        viewPager2.registerOnPageChangeCallback(mOnPageChangeCallback);
        mAdapter = new FragmentStateAdapter(this) {
            @Override
            @NonNull
            public Fragment createFragment(int position) {
                // Each page gets only the video id and its index; the full details are fetched by
                // the page itself.
                return LiveCenterVideoFragment.newInstance(mVideoDatas.get(position).id, position);
            }

            @Override
            public int getItemCount() {
                return mVideoDatas != null ? mVideoDatas.size() : 0;
            }
        };
        viewPager2.setAdapter(mAdapter);
        // Jumps to the tapped item without animation, and only when there is at least one item.
        if (mVideoDatas != null && mVideoDatas.size() > 0) {
            viewPager2.setCurrentItem(clickPosition, false);
        }
    }

    /**
     * With isShow true the call is a refresh: it dismisses the loading popup, restarts at page 0
     * and clears the list before appending; with false it appends the next page to what is already
     * shown.
     */
    public void getSmallVideo(boolean isShow) {
        if (isShow) {
            LoadingPopup.getInstance().dismiss();
            mPageIndex = 0;
        }
        RetrofitManager
                .getInstance()
                .liveAnchorVideo(mPageIndex, 12, anchorId)
                .subscribe(new CustomerObserver<JsonElement>(mContext) {
                    @Override
                    protected void onSafeNext(JsonElement data) {
                        super.onSafeNext(data);
                        // The videos sit in the "data" array of the response object and are parsed
                        // into PostVideoRM items.
                        JsonElement jsonElement = GsonUtils.getJsonArray("data", data.getAsJsonObject());
                        ArrayList<PostVideoRM> mList = GsonUtils.parseJsonArrayWithGson(jsonElement.toString(), PostVideoRM.class);
                        // The list is null only when no list came with the Intent; that case also
                        // hides the progress bar.
                        if (mVideoDatas == null) {
                            mProgress.setVisibility(View.GONE);
                            mVideoDatas = new ArrayList<>();
                        }
                        if (isShow) {
                            mVideoDatas.clear();
                        }
                        // Only the newly fetched batch is announced, before it is appended to the
                        // list.
                        EventBus.getDefault().post(new PostVideoListHolder(mList));
                        mVideoDatas.addAll(mList);
                        // A full data-set change makes ViewPager2 rebind every page after the list
                        // grows or is cleared.
                        mAdapter.notifyDataSetChanged();
                        mPageIndex++;
                    }
                });
    }

    /**
     * ViewPager2.OnPageChangeCallback 当前Fragment状态更新监听
     */
    public ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            selectPosition = position;
            mPageSelectedEvent = new FeedVideoPageSelectedEvent(mContext, position);
            // Sticky so pages created after this selection still learn which index is current;
            // each post replaces the previous sticky event of this type.
            EventBus.getDefault().postSticky(mPageSelectedEvent);
            setShowGuideGif();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    /**
     * The flag defaults to true and is cleared on first display, so the first selected page shows
     * the overlay and every later selection hides it.
     */
    private void setShowGuideGif() {
        if (AppPreferences.getInstance().getBoolean("isShowLiveGuideGif", true)) {
            reGuide.setVisibility(View.VISIBLE);
            AppPreferences.getInstance().putBoolean("isShowLiveGuideGif", false);
        } else {
            reGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Public so other code can ask which page is currently selected.
     */
    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    protected void onDestroy() {
        // Drops the last sticky selection so it is not delivered to subscribers registered after
        // this activity ends.
        if (mPageSelectedEvent != null) {
            EventBus.getDefault().removeStickyEvent(mPageSelectedEvent);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish with the index of the page the user was on when leaving.
        EventBus.getDefault().post(new LiveFeedLifeEvent(mContext, LiveFeedLifeEvent.FINISH, selectPosition));
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

}
