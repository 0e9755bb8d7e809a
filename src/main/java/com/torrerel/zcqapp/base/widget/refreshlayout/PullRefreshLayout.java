/*
 * Hosts a RecyclerView with a BaseHeaderView laid out just above its top edge, and turns a
 * downward drag at the list top into pull-to-refresh. A drag scrolls the whole layout through a
 * Scroller, and computeScroll applies the scroller's Y. Each scroll step and state change is
 * passed to the header listeners as a positive pull distance. Releasing past the header's lock
 * height enters refreshing and calls onRefresh; setRefreshing(false) later moves to complete and
 * animates back. Those delays run on the host BaseActivity's handler. A list scroll listener also
 * calls onLoadMore near the end.
 */
package com.torrerel.zcqapp.base.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;

import java.util.ArrayList;

public class PullRefreshLayout extends ViewGroup implements ScrollToTopListener {

    /**
     * Header states: idle, refreshing, and complete. Complete lasts until the hide delay resets
     * the state to idle.
     */
    static final int STATE_INIT = 0;

    static final int STATE_REFRESHING = 1;

    static final int STATE_COMPLETE = 2;
    private View emptyView;

    /**
     * The point the drag is measured from: the down Y plus touchSlop, so the header does not jump
     * by the slop distance when a drag starts.
     */
    private float dragStartY;
    /**
     * The header's measured height, which caps how far a drag can pull the layout.
     */
    private int headerHeight;
    private View contentView;
    private int touchSlop = 0;
    private BaseHeaderView headerView;
    private Scroller scroller;
    /**
     * Listeners that receive the pull distance and state. init registers the header view here.
     */
    private ArrayList<IRefreshLayoutHeaderListener> headerListeners;
    private LoadingRunnable loadingTask;
    /**
     * Checks for load-more each time the list comes to rest, then forwards both callbacks to
     * refreshListener.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkLoadMore();
            }
            refreshListener.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            refreshListener.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * A no-op default, so the forwarding calls work before a listener is set. Passing null to
     * setOnVerticalRefreshListener would make those calls throw.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onRefreshing(boolean refreshing) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };
    private BaseCardAdapter adapter;
    private VerticalSwipeLayoutManager layoutManager;
    /**
     * Any value other than STATE_INIT counts as busy, and onInterceptTouchEvent then refuses to
     * start a drag.
     */
    private int state = STATE_INIT;
    /**
     * 0 stands for "no down point yet". It is reset whenever interception is refused or a gesture
     * ends.
     */
    private float touchDownY;
    private boolean isDragging = false;
    private boolean allowDragged = true;
    private RecyclerView recyclerView;
    /**
     * The pointer whose Y drives the drag. It moves to another finger when this one lifts.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private boolean loadingMore = false;
    /**
     * Load-more triggers once the last visible position plus this count reaches the item count. For
     * example, with 20 items and the default of 3, that is at 17.
     */
    private int preLoadCount = 3;//默认提前3个

    /**
     * Reads adapter, so setAdapter must come first. loadingMore stays true until notifyRefreshing
     * or setRefreshing(false) clears it, which stops repeated idle events from firing duplicate
     * loads while one is pending.
     */
    public void checkLoadMore() {
        if (layoutManager.findLastVisibleItemPosition() + preLoadCount >= adapter.getItemCount()) {
            if (!adapter.isNoMoreData()) {
                if (!loadingMore) {
                    lastLoadTime = System.currentTimeMillis();
                    loadingMore = true;
                    refreshListener.onLoadMore();
                }else{
                    //如果15秒都还在加载，认为上一次的加载已失效，需要重新加载一次
                    if(System.currentTimeMillis()-lastLoadTime>15000){
                        lastLoadTime = System.currentTimeMillis();
                        loadingMore = true;
                        refreshListener.onLoadMore();
                    }
                }
            }
        }
    }

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setAllowDragged(boolean allowDragged) {
        this.allowDragged = allowDragged;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addHeaderListener(IRefreshLayoutHeaderListener listener) {
        headerListeners.add(listener);
    }

    /**
     * The content is added before the header, and the header registers itself as a listener so it
     * sees every pull change. DecelerateInterpolator(3.0f) makes header animations slow down
     * sharply near their end.
     */
    private void init(Context context) {
        final Interpolator interpolator = new DecelerateInterpolator(3.0f);
        scroller = new Scroller(context, interpolator);
        headerListeners = new ArrayList<IRefreshLayoutHeaderListener>();
        loadingTask = new LoadingRunnable();

        // The minimum downward movement before a move counts as a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        contentView = LayoutInflater.from(context).inflate(R.layout.vertical_recycler_view, null);
        this.recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        addView(contentView);

        headerView = new BaseHeaderView(context);
        addView(headerView);

        recyclerView.setHasFixedSize(true);
        layoutManager = new VerticalSwipeLayoutManager(context, VerticalSwipeLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(VerticalSwipeLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(scrollListener);

        addHeaderListener(headerView);
        ViewCompat.setNestedScrollingEnabled(this, true);

        setWillNotDraw(false);
    }

    /**
     * Scrolls from the scroller's current Y to y over the given number of ms. A negative y reveals
     * the header, since the header sits above the top. Example: from 0 to -150 gives a delta of
     * -150. With duration 0, the next computeScroll jumps straight to the target, which lets drags
     * follow the finger.
     */
    private void animateHeaderTo(float y, int duration) {
        Scroller scroller = this.scroller;
        scroller.startScroll(0, scroller.getCurrY(), 0, (int) y - this.scroller.getCurrY(), duration);
        invalidate();
    }

    @Override
    public void freeze() {
        recyclerView.setLayoutFrozen(true);
    }

    @Override
    public void unfreeze() {
        recyclerView.setLayoutFrozen(false);
    }

    /**
     * 通知当前状态是否正在刷新
     */
    @Override
    public void notifyRefreshing(boolean refreshing) {
        // Any refresh notice also ends a pending load-more, so checkLoadMore can fire again.
        loadingMore = false;
        refreshListener.onRefreshing(refreshing);
    }

    @Override
    public final void smoothScrollBy(int dx, int dy) {
        // dx is passed as the adapter position and dy as the pixel offset, not as scroll
        // distances.
        layoutManager.scrollToPositionWithOffset(dx, dy);
    }

    public final void setOnVerticalRefreshListener(IVerticalRefreshListener listener) {
        this.refreshListener = listener;
    }

    public final void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    /**
     * 跳转到某个位置
     */
    @Override
    public final void scrollToPosition(int pageIndex) {
        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), pageIndex, 1.0F);
    }

    public final LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /***
     * 预加载
     */
    private long lastLoadTime = 0;//上一次加载的时间
    public final void setPreLoad(int preLoadCount) {
        this.preLoadCount = preLoadCount;
    }


    /**
     * Hands the current empty view to the adapter before attaching it, so an empty view set
     * earlier still reaches the adapter.
     */
    public final void setAdapter(BaseCardAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setEmptyView(emptyView, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * @see androidx.recyclerview.widget.LinearLayoutManager#findViewByPosition(int)
     */
    public <T extends BaseCardView> T getCardView(int position) {
        // A position with no laid-out view gives a null view, and the catch turns the resulting
        // exception into a null return. The cast is unchecked, so a tag of another type fails at
        // the caller rather than here.
        View view = layoutManager.findViewByPosition(position);
        try {
            return (T) view.getTag(R.id.base_activity_rootview);
        } catch (Exception e) {
            return null;
        }
    }

    private void setLoading(final int roll) {

        setState(STATE_REFRESHING);

        // Scrolls to minus the lock height, which reveals that many pixels from the header's
        // bottom edge.
        animateHeaderTo(-headerView.getLockHeight(), roll);
    }

    /**
     * From refreshing, shows complete for waitForHideTime ms, then animates back to 0 over the
     * same time and resets to idle after another wait. Example with 500: complete at 0, hiding
     * starts at 500, idle at 1000. From idle there is no pause. Calls made while already complete
     * return early.
     */
    private void setComplete(final int waitForHideTime) {

        if (state == STATE_COMPLETE) {
            return;
        }

        if (state == STATE_REFRESHING) {
            setState(STATE_COMPLETE);

            // The context must be a BaseActivity; its handler schedules the hide.
            BaseActivity baseActivity = (BaseActivity) getContext();

            baseActivity.netUtil.getHandler().postSafelyDelayed(new Runnable() {

                @Override
                public void run() {
                    animateHeaderTo(0, waitForHideTime);
                    resetStateDelayed(waitForHideTime);
                }
            }, waitForHideTime);
        } else {

            animateHeaderTo(0, waitForHideTime);
            resetStateDelayed(waitForHideTime);
        }
    }

    private boolean isBusy() {
        return state != STATE_INIT;
    }

    private void resetStateDelayed(int waitForHideTime) {
        BaseActivity baseActivity = (BaseActivity) getContext();

        baseActivity.netUtil.getHandler().postSafelyDelayed(new Runnable() {

            @Override
            public void run() {
                setState(STATE_INIT);
            }
        }, waitForHideTime);
    }

    private void setState(int state) {
        this.state = state;
        notifyHeaders(state);
    }

    /**
     * true shows the refreshing header after 500 ms, unless setRefreshing(false) removes
     * loadingTask first, so a load that ends within 500 ms never shows it. false ends the refresh
     * through setComplete(500) and clears loadingMore.
     */
    @Override
    public void setRefreshing(boolean enabled) {

        // Returns without doing anything outside a BaseActivity, because every delay here runs on
        // its handler.
        if (!(getContext() instanceof BaseActivity))
            return;

        if (enabled) {
            BaseActivity baseActivity = (BaseActivity) getContext();
            baseActivity.netUtil.getHandler().postSafelyDelayed(loadingTask, 500L);
        } else {
            BaseActivity baseActivity = (BaseActivity) getContext();
            baseActivity.netUtil.getHandler().removeCallbacks(loadingTask);

            setComplete(500);
            loadingMore = false;
        }
    }

    /**
     * Ignores children's requests, so the list can never stop this layout from intercepting a
     * pull.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class LoadingRunnable implements Runnable {

        @Override
        public void run() {
            // A 0 ms duration moves the header straight to its lock height.
            setLoading(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content fills the padded area exactly. The header takes the full width and its own
        // height (UNSPECIFIED), which is saved as headerHeight for the drag limit.
        contentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));

        headerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits entirely above the top edge, from minus its height to 0, and shows only
        // when the layout scrolls to a negative Y.
        headerView.layout(0, -headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), 0);
        contentView.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + contentView.getMeasuredWidth(), getPaddingTop() + contentView.getMeasuredHeight());
    }

    /**
     * 判断是否能上拉
     */
    public boolean canScrollUp() {
        // If the list can still scroll toward its start, or any registered listener says it can
        // scroll, the touch stays with the children instead of starting a pull.
        return ViewCompat.canScrollVertically(recyclerView, -1) || anyListenerCanScroll();
    }

    public interface IJustifyCanScrollListener {
        boolean canScroll();
    }

    private ArrayList<IJustifyCanScrollListener> canScrollListeners = new ArrayList<>();


    /**
     * Returns true at the first listener that reports it can scroll, and skips null entries.
     */
    private boolean anyListenerCanScroll() {
        if (canScrollListeners.size() == 0) {
            return false;
        }

        boolean canScroll = false;

        for (IJustifyCanScrollListener listener : canScrollListeners) {
            if (listener != null && listener.canScroll()) {
                canScroll = true;
                break;
            }
        }

        return canScroll;
    }


    /**
     * Intercepts only after a downward move of more than touchSlop, with the list at its top, no
     * refresh running and dragging allowed. Example: with touchSlop 16 and a down at 300, a move
     * to 320 starts the drag with dragStartY 316. Returning true then sends the rest of the
     * gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A new down gesture clears touchLocked before the other checks run.
        if (touchLocked && event.getAction() == MotionEvent.ACTION_DOWN) touchLocked = false;
        if (!isEnabled() || touchLocked || canScrollUp() ||
                isBusy() || !allowDragged) {
            touchDownY = 0;
            return false;
        }

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {
                headerView.reset();

                activePointerId = MotionEventCompat.getPointerId(event, 0);
                isDragging = false;

                float y = getPointerY(event, activePointerId);
                // -1 is getPointerY's marker for a pointer that is not in this event.
                if (y == -1) {
                    return false;
                }
                touchDownY = y;

                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;

            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }

                float y = getPointerY(event, activePointerId);
                if (y == -1) {
                    return false;
                }

                // When the down point was never recorded, for example after an earlier refusal,
                // the first move stands in for it.
                if (touchDownY == 0) {
                    touchDownY = y;
                }

                if (y - touchDownY > touchSlop && !isDragging) {
                    dragStartY = touchDownY + touchSlop;
                    isDragging = true;
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

        }

        return isDragging;
    }

    private boolean touchLocked;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchLocked && event.getAction() == MotionEvent.ACTION_DOWN) touchLocked = false;
        if (!isEnabled() || touchLocked || canScrollUp()) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));
                break;
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                isDragging = false;
                break;
            // The header follows the finger at 0.8 of its movement, capped at headerHeight.
            // Example: dragStartY 316 and the finger at 441 give an offset of 100, so the layout
            // scrolls to -100. A finger above dragStartY gives a negative offset and leaves the
            // header in place.
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = MotionEventCompat.getY(event, pointerIndex);
                final float offset = (y - dragStartY) * 0.8f;
                if (isDragging && offset > 0 && offset <= headerHeight)

                    animateHeaderTo((int) -offset, 0);
                else if (isDragging && offset > headerHeight)
                    animateHeaderTo(-headerHeight, 0);
                else
                    break;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }

                // Releasing at or past the lock height starts a refresh and calls onRefresh. A
                // shorter pull springs back through setComplete(500), which from idle animates to
                // 0. A currentY of 0 or more means there is no pull to undo.
                int currentY = scroller.getCurrY();
                if (currentY < 0) {
                    if (currentY <= -headerView.getLockHeight()) {
                        setLoading(500);
                        refreshListener.onRefresh();
                    } else {
                        setComplete(500);
                    }
                }

                isDragging = false;
                touchDownY = 0;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                return false;
            }
        }

        // Consumes every other event, including ACTION_DOWN, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    private float getPointerY(MotionEvent event, int activePointerId) {
        int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(event, pointerIndex);
    }

    private void onPointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

        if (pointerId == activePointerId) {
            // When the tracked finger lifts, tracking moves to pointer index 1 if it was index 0,
            // and to index 0 otherwise.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
        }

    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller runs, each frame moves the layout to the scroller's Y and asks for
        // another frame. scrollTo then triggers onScrollChanged, which updates the header
        // listeners.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    private void notifyHeaders(int state) {

        // Negates the scroller's Y so listeners receive a positive pull distance.
        notifyHeaderListeners(state, -scroller.getCurrY());
    }

    private void notifyHeaderListeners(int state, float dragProgressDistance) {

        for (IRefreshLayoutHeaderListener listener : headerListeners) {

            if (listener == null) {
                headerListeners.remove(listener);
            } else {
                listener.onRefreshProgress(dragProgressDistance, state);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Sends the new pull distance with the current state on every scroll step. This is how the
        // header text updates while dragging.
        notifyHeaderListeners(state, -t);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Before setAdapter the view is only stored, and setAdapter passes it on. After that it
        // goes to the adapter at once.
        if (adapter != null) {
            adapter.setEmptyView(emptyView, this);
        }
    }
}
