/*
 * Pages through live items vertically with a ViewPager2. Each page is a fragment built by
 * createPage. The pager reads the item count through getPageCount, so a subclass can swap the data
 * source by overriding readIntent, getPageCount, createPage and onNearEnd. readIntent must fill
 * the list before the adapter is attached. Each selection updates selectPosition, posts a sticky
 * selection event and, near the end, may trigger onNearEnd. That method appends a server page to
 * the same list the adapter reads. On finish the last selected position is posted.
 */
package com.torrerel.zcqapp.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.live.model.LiveFeedLifeEvent;
import com.torrerel.zcqapp.live.model.LiveFeedLoadMoreDataEvent;
import com.torrerel.zcqapp.live.model.LiveFeedPageSelectedEvent;
import com.torrerel.zcqapp.live.model.LivePortletListRM;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical feed of the live list: one page per item, a live room (type 0) or a replay (type 1),
 * opened at the tapped item. Only the selected page plays; each page learns the selection from the
 * sticky LiveFeedPageSelectedEvent. Near the end of the list the next page of the same genre is
 * loaded, added here and handed to the list screen too.
 */
public class LiveFeedActivity extends BaseActivity {

    /**
     * Requested count per load. The offset is the current list size, so with 12 items loaded the
     * next request starts at 12.
     */
    private static final int PAGE_SIZE = 12;

    protected ViewPager2 viewPager2;
    protected FragmentStateAdapter adapter;
    private int selectPosition;
    private String channelId;
    private ArrayList<LivePortletListRM.LiveListRM> liveDatas;
    /**
     * At most one load runs at a time. The flag is cleared in onFinish whether the load succeeded
     * or failed.
     */
    private boolean loadingMore;
    /**
     * Set once the server returns an empty page. After that, no further load is attempted while
     * this activity lives.
     */
    private boolean noMoreData;

    /**
     * @param channelId the genre of the list, used to load further pages
     * @param dataList  the items loaded so far; they are copied into the intent
     * @param position  the item to open
     */
    public static void start(Context context, String channelId, List<LivePortletListRM.LiveListRM> dataList, int position) {
        Intent intent = new Intent(context, LiveFeedActivity.class);
        intent.putExtra("channelId", channelId);
        // Copied into an ArrayList because the extra must be Serializable, and the List parameter
        // type does not guarantee that.
        intent.putExtra("liveDatas", new ArrayList<>(dataList));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBar(true);
        ImmersionBar.with(this).transparentStatusBar().init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_feed);
        // Must run before the adapter is set, because getPageCount and createPage read the list it
        // fills.
        readIntent(getIntent());

        viewPager2 = findViewById(R.id.vp2_live_feed);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Keeps one page on each side of the current one alive.
        viewPager2.setOffscreenPageLimit(1);
        adapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return createPage(position);
            }

            @Override
            public int getItemCount() {
                return getPageCount();
            }
        };
        viewPager2.setAdapter(adapter);
        viewPager2.registerOnPageChangeCallback(pageChangeCallback);
        int position = getIntent().getIntExtra("position", 0);
        // Position 0 is already the pager's start, so it is skipped. An out-of-range position
        // leaves the pager on page 0; for example, position 5 with 3 items opens page 0.
        if (position > 0 && position < getPageCount()) {
            viewPager2.setCurrentItem(position, false);
        }
    }

    @SuppressWarnings("unchecked")
    protected void readIntent(Intent intent) {
        channelId = intent.getStringExtra("channelId");
        liveDatas = (ArrayList<LivePortletListRM.LiveListRM>) intent.getSerializableExtra("liveDatas");
        // A missing extra gives an empty list, so the feed shows no pages instead of failing.
        if (liveDatas == null) {
            liveDatas = new ArrayList<>();
        }
    }

    protected int getPageCount() {
        return liveDatas.size();
    }

    protected Fragment createPage(int position) {
        LivePortletListRM.LiveListRM item = liveDatas.get(position);
        // Any type other than 0 is opened as a replay.
        if (item.getType() == 0) {
            return LivePlayFragment.newInstance(item.getLiveChannelId(), item.getCover(), position);
        }
        return LiveRePlayFragment.newInstance(item.getId(), item.getCover(), position);
    }

    /**
     * Called when one of the last two pages is selected: loads the next page of the list.
     */
    protected void onNearEnd() {
        if (loadingMore || noMoreData) {
            return;
        }
        loadingMore = true;
        // Uses the loaded count as the offset: with 24 items, it asks for items 24 to 35 of this
        // genre.
        RetrofitManager.getInstance().getLiveList(liveDatas.size(), PAGE_SIZE, channelId)
                .subscribe(new CustomerObserver<LivePortletListRM>(mContext) {
                    @Override
                    protected void onSafeNext(LivePortletListRM rm) {
                        super.onSafeNext(rm);
                        // An empty or null page marks the end, so later near-end selections return
                        // at once.
                        if (rm.data == null || rm.data.isEmpty()) {
                            noMoreData = true;
                            return;
                        }
                        // The start index is captured before addAll so the insert range covers
                        // only the new items. For example, 12 existing and 12 new items insert at
                        // index 12 with a count of 12.
                        int start = liveDatas.size();
                        liveDatas.addAll(rm.data);
                        adapter.notifyItemRangeInserted(start, rm.data.size());
                        EventBus.getDefault().post(new LiveFeedLoadMoreDataEvent(rm.data));
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        // Cleared on success and on failure, so a failed load is retried the next
                        // time a page near the end is selected.
                        loadingMore = false;
                    }
                });
    }

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            selectPosition = position;
            // Sticky, so a page fragment that registers after this post still gets the current
            // selection.
            EventBus.getDefault().postSticky(new LiveFeedPageSelectedEvent(mContext, position));
            // Triggers on the last two pages: with 10 pages, positions 8 and 9. With one or two
            // pages, every selection qualifies.
            if (position >= getPageCount() - 2) {
                onNearEnd();
            }
        }
    };

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public void finish() {
        super.finish();
        // Reports the page that was showing when the feed closed.
        EventBus.getDefault().post(new LiveFeedLifeEvent(mContext, LiveFeedLifeEvent.FINISH, selectPosition));
    }

    @Override
    protected void onDestroy() {
        viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }
}
