/*
 * An image carousel: a horizontal RecyclerView with a PagerSnapHelper shows one Recommend image
 * per page, and a row of dot ImageViews marks the current item. setData builds the adapter and
 * dots, jumps to a middle position of a near-endless item range, and starts a main-thread Handler
 * that advances one page every three seconds. The scroll listener, the Handler and the
 * attach/detach callbacks share currentPosition and the single pending message. On idle the
 * listener syncs the dots and restarts the timer; on drag it cancels the timer. setData must run
 * before anything scrolls or ticks, because the listener and adapter read the list it stores.
 */
package com.cynezo.xiuxiu.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.bean.Recommend;
import com.cynezo.xiuxiu.common.utils.DensityUtils;
import com.cynezo.xiuxiu.common.utils.ImageLoader;

import java.util.List;

/**
 * 轮播图
 */

public class AutoRollBanner extends FrameLayout {
    /**
     * The one message code used for auto-scroll, so removeMessages can cancel every pending tick
     * at once.
     */
    private final int scrollMessageWhat = 0;
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private final int scrollDelay = 3 * 1000;
    private List<Recommend> recommends;
    private RecyclerView recyclerView;
    private LinearLayout dotsContainer;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the page shown, not the list index; the list index is currentPosition %
     * recommends.size().
     */
    private int currentPosition;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already valid
     * here; 10dp is also the default for both dot margins.
     */
    private int defaultDotSize = DensityUtils.dp2px(getContext(), 10.0F);
    private int dotMargin;
    private int dotSize;
    private Drawable normalDotDrawable;
    private Drawable selectDotDrawable;
    private int dotsBottomMargin;
    private int sourcePosition;
    private BannerAdapter adapter;
    /**
     * Each tick scrolls one page forward and queues the next tick. When that smooth scroll ends,
     * the idle branch of the scroll listener cancels this queued tick and posts a fresh one, so
     * the three seconds count from when the page settles.
     */
    private Handler autoScrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (recommends.size() == 0) return;
            currentPosition++;
            recyclerView.smoothScrollToPosition(currentPosition);
            autoScrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, scrollDelay);
        }
    };

    public AutoRollBanner(@NonNull Context context) {
        this(context, null);
    }

    public AutoRollBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Dot drawables, spacing, bottom offset and size come from XML attributes; recycle() must
        // follow the reads.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AutoRollBanner);
        normalDotDrawable = a.getDrawable(R.styleable.AutoRollBanner_normalDotSrc);
        selectDotDrawable = a.getDrawable(R.styleable.AutoRollBanner_selectDotSrc);
        dotMargin = a.getDimensionPixelOffset(R.styleable.AutoRollBanner_marginBetweenDots, defaultDotSize);
        dotsBottomMargin = a.getDimensionPixelOffset(R.styleable.AutoRollBanner_dotsBottomMargin, defaultDotSize);
        dotSize = a.getDimensionPixelOffset(R.styleable.AutoRollBanner_dotSize, defaultDotSize);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_auto_roll_banner, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        dotsContainer = findViewById(R.id.dots);
        // PagerSnapHelper makes each fling or drag stop on a whole page, which
        // findFirstVisibleItemPosition later relies on.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll events can arrive before setData, when there is no list or adapter yet.
                if (null == recommends || null == adapter) {
                    return;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        autoScrollHandler.removeMessages(scrollMessageWhat);
                        // After snapping, the first visible item is the page on screen. With 4
                        // items and position 1073741821, dot 1073741821 % 4 = 1 is selected.
                        currentPosition = layoutManager.findFirstVisibleItemPosition();
                        for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                            ImageView dot = (ImageView) dotsContainer.getChildAt(i);
                            int position = currentPosition % recommends.size();
                            if (i == position) {
                                dot.setImageDrawable(selectDotDrawable);
                            } else {
                                dot.setImageDrawable(normalDotDrawable);
                            }

                        }
                        autoScrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, scrollDelay);
                        break;
                    }
                    // Stopping the timer while the user drags keeps auto-scroll from fighting the
                    // finger; the idle branch restarts it.
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        autoScrollHandler.removeMessages(scrollMessageWhat);
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                        break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // The cast expects the dots container to sit directly in this FrameLayout; it is pinned to
        // bottom center, raised by dotsBottomMargin.
        LayoutParams params = (LayoutParams) dotsContainer.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = dotsBottomMargin;
        dotsContainer.setLayoutParams(params);
    }

    /**
     * A null or empty list is ignored and the banner keeps its previous content. Any pending tick
     * is cancelled before the new adapter and dots are installed.
     */
    public void setData(List<Recommend> recommends, int sourcePosition) {
        if (recommends == null || recommends.isEmpty()) return;
        this.sourcePosition = sourcePosition;
        autoScrollHandler.removeMessages(scrollMessageWhat);
        this.recommends = recommends;
        adapter = new BannerAdapter();
        recyclerView.setAdapter(adapter);
        addDots();
        currentPosition = Integer.MAX_VALUE / 2;
        // Starts near the middle of the range so there is room to scroll both ways, rounded down
        // to a multiple of the list size so the first page is item 0, matching the dot addDots
        // selects. Example with 3 items: Integer.MAX_VALUE / 2 = 1073741823, which is already
        // divisible by 3; with 4 items it becomes 1073741823 - 3 = 1073741820.
        currentPosition = currentPosition - currentPosition % recommends.size();
        recyclerView.scrollToPosition(currentPosition);

        autoScrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, scrollDelay);
    }

    /**
     * Builds one dot per item. Dot 0 starts selected and has no left margin; every later dot is
     * set off by dotMargin.
     */
    private void addDots() {
        dotsContainer.removeAllViews();
        for (int i = 0; i < recommends.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            // The view is added before its layout params are read, because addView assigns
            // LinearLayout.LayoutParams that would otherwise be null.
            dotsContainer.addView(imageView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.height = params.width = dotSize;
            if (i == 0) {
                imageView.setImageDrawable(selectDotDrawable);
            } else {
                imageView.setImageDrawable(normalDotDrawable);
                params.leftMargin = dotMargin;
            }
            imageView.setLayoutParams(params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resume the auto-scroll chain that detaching stopped, keeping a single pending tick.
        if (recommends == null || recommends.isEmpty()) return;
        autoScrollHandler.removeMessages(scrollMessageWhat);
        autoScrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, scrollDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending tick so the banner stops scrolling while off screen;
        // onAttachedToWindow posts it again.
        autoScrollHandler.removeMessages(scrollMessageWhat);
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerViewHolder(View view) {
            super(view);
        }

    }

    private void setItemClickListener(View itemView, final Recommend recommend) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind because recycled views move to other
                // items.
                Recommend.onClick(getContext(), recommend);
            }
        });
    }

    private class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {
        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return createItemView(parent, viewType);
        }

        public BannerViewHolder createItemView(ViewGroup parent, final int viewType) {
            ImageView imageView = new ImageView(getContext());
            // FIT_XY stretches each image to fill the full-size page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(BannerViewHolder holder, int position) {
            // Turns the adapter position back into a list index, so the pages repeat in a cycle.
            position = position % recommends.size();
            Recommend recommend = recommends.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            ImageLoader.load(getContext(), recommend.rec_img, R.drawable.default_work_cover, imageView);
            setItemClickListener(imageView, recommend);
        }

        @Override
        public int getItemCount() {
            // For more than one item, Integer.MAX_VALUE positions give an effectively endless
            // loop. A single item gets one position, so there is nothing to swipe to.
            return recommends.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

    }
}
