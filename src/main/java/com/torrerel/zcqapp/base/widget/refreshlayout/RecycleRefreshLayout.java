package com.torrerel.zcqapp.base.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A vertical list under the system pull-to-refresh. Paging is left to the adapter's own
 * load-more; this layout only reports pulls.
 */
public class RecycleRefreshLayout extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;

    public RecycleRefreshLayout(Context context) {
        this(context, null);
    }

    public RecycleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        setAdapter(adapter, true);
    }

    /**
     * hasFixedSize: whether the list keeps its size when its items change.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter, boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Whether a pull may refresh.
     */
    public void setAllowDragged(boolean allowDragged) {
        setEnabled(allowDragged);
    }

    public void setOnVerticalRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(listener::onRefresh);
    }

    /**
     * Called when the user pulls to refresh.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
