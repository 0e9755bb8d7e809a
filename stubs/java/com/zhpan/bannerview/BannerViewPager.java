// Small replacement of BannerViewPager 2.x (not served): a ViewPager2 of pages bound by ViewHolders from a HolderCreator,
// which can loop endlessly, turn the page by itself every interval (pausing while touched), round its corners,
// report page clicks and keep an indicator view in step.
package com.zhpan.bannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.bannerview.indicator.BaseIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends RelativeLayout {

    /** Indicator gravities, as in IndicatorGravity. */
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_START = 2;
    private static final int GRAVITY_END = 4;

    private static final int LOOP_PAGES_PER_ITEM = 500;

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> list = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;
    private BaseIndicatorView indicatorView;
    private int interval = 3000;
    private boolean autoPlay;
    private boolean canLoop;
    private int scrollDuration = 500;
    private int indicatorGravity = GRAVITY_CENTER;
    private final int[] indicatorMargin = new int[4];
    private ValueAnimator scrollAnimator;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && list.size() > 1) {
                scrollToNext();
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null && !list.isEmpty()) {
                    indicatorView.onPageSelected(position % list.size());
                }
            }
        });
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorView(BaseIndicatorView indicatorView) {
        if (this.indicatorView != null && this.indicatorView != indicatorView) {
            removeView(this.indicatorView);
        }
        this.indicatorView = indicatorView;
        return this;
    }

    public BannerViewPager<T, VH> setRoundCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
        return this;
    }

    /** How long an automatic page turn takes, in milliseconds. */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        indicatorMargin[0] = left;
        indicatorMargin[1] = top;
        indicatorMargin[2] = right;
        indicatorMargin[3] = bottom;
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
        return this;
    }

    /** Shows these pages, from the first one. */
    public void create(List<T> data) {
        stopLoop();
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        viewPager.setAdapter(new PageAdapter());
        int count = viewPager.getAdapter().getItemCount();
        viewPager.setCurrentItem(count > list.size() ? count / 2 - (count / 2) % list.size() : 0, false);
        if (indicatorView != null) {
            if (indicatorView.getParent() == null) {
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                lp.addRule(indicatorGravity == GRAVITY_START ? ALIGN_PARENT_START
                        : indicatorGravity == GRAVITY_END ? ALIGN_PARENT_END : CENTER_HORIZONTAL);
                lp.setMargins(indicatorMargin[0], indicatorMargin[1], indicatorMargin[2], indicatorMargin[3]);
                addView(indicatorView, lp);
            }
            indicatorView.setVisibility(list.size() > 1 ? VISIBLE : GONE);
            indicatorView.setPageSize(list.size());
            indicatorView.onPageSelected(0);
        }
        startLoop();
    }

    private void startLoop() {
        stopLoop();
        if (autoPlay && list.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(loopRunnable, interval);
        }
    }

    private void stopLoop() {
        handler.removeCallbacks(loopRunnable);
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
    }

    private void scrollToNext() {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        if (adapter == null || viewPager.isFakeDragging()) {
            return;
        }
        int current = viewPager.getCurrentItem();
        int width = viewPager.getWidth();
        if (current + 1 >= adapter.getItemCount() || width == 0) {
            viewPager.setCurrentItem(current + 1 >= adapter.getItemCount() ? 0 : current + 1, true);
            return;
        }
        final int[] dragged = {0};
        scrollAnimator = ValueAnimator.ofInt(0, width);
        scrollAnimator.setDuration(scrollDuration);
        scrollAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            if (viewPager.isFakeDragging()) {
                viewPager.fakeDragBy(-(value - dragged[0]));
            }
            dragged[0] = value;
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
            }
        });
        viewPager.beginFakeDrag();
        scrollAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return canLoop && list.size() > 1 ? list.size() * LOOP_PAGES_PER_ITEM : list.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VH holder = holderCreator.createViewHolder();
            View view = LayoutInflater.from(parent.getContext()).inflate(holder.getLayoutId(), parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setTag(holder);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final int realPosition = position % list.size();
            ((VH) holder.itemView.getTag()).onBind(holder.itemView, list.get(realPosition), realPosition, list.size());
            holder.itemView.setOnClickListener(v -> {
                if (onPageClickListener != null) {
                    onPageClickListener.onPageClick(realPosition);
                }
            });
        }
    }
}
