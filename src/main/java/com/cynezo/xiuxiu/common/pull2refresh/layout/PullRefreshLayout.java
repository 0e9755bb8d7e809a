package com.cynezo.xiuxiu.common.pull2refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical layout of a header, a content view and a footer. Pulling the content down from its
 * top past the header's span refreshes; a list that shows its last row (scrolled down to its end)
 * loads the next page while the layout has a footer (a next page).
 */
public class PullRefreshLayout extends LinearLayout {
    private BaseHeaderView header;
    private BaseFooterView footer;
    private boolean hasFooter;
    private float downY;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseHeaderView) {
                header = (BaseHeaderView) child;
                header.setVisibility(GONE);
            } else if (child instanceof BaseFooterView) {
                footer = (BaseFooterView) child;
                footer.setVisibility(GONE);
            } else if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                        // A scroll down that reached the end, or a list that shows its last row.
                        if (dy > 0 ? !rv.canScrollVertically(1) : showsLastRow(rv)) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    private static boolean showsLastRow(RecyclerView rv) {
        return rv.getLayoutManager() instanceof LinearLayoutManager && rv.getAdapter() != null
                && ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition() == rv.getAdapter().getItemCount() - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && header != null && !isRefreshing()) {
            return ev.getY() - downY > 10 && !contentCanScrollUp();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header == null) {
            return false;
        }
        float pulled = ev.getY() - downY;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            header.setVisibility(VISIBLE);
            header.setState(pulled > header.getSpanHeight() ? BaseHeaderView.RELEASE : BaseHeaderView.PULL);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (pulled > header.getSpanHeight()) {
                header.changeState(BaseHeaderView.REFRESHING);
            } else {
                header.setVisibility(GONE);
            }
        }
        return true;
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }

    /** Loads the next page through the footer, unless a load runs or there is no next page. */
    private void loadMore() {
        if (footer != null && hasFooter && !footer.isLoading() && !isRefreshing()) {
            footer.setVisibility(VISIBLE);
            footer.changeState(BaseHeaderView.REFRESHING);
        }
    }

    public boolean isRefreshing() {
        return header != null && header.isRefreshing();
    }

    public void finishRefreshing() {
        if (header != null) {
            header.changeState(BaseHeaderView.DONE);
            header.setVisibility(GONE);
        }
    }

    public boolean isLoadingMore() {
        return footer != null && footer.isLoading();
    }

    public void finishLoadingMore() {
        if (footer != null) {
            footer.changeState(BaseHeaderView.DONE);
            footer.setVisibility(GONE);
        }
    }

    /** Whether a pull from the top refreshes. */
    public void setHasHeader(boolean hasHeader) {
        if (!hasHeader) {
            header = null;
        }
    }

    /** Whether there is a next page to load. */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }
}
