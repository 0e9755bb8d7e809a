package com.torrerel.zcqapp.base.widget.refreshlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are {@link BaseCardView}s: createCardView makes the card of a view type, the
 * card shows its item in setInfo, then bindCardView may adjust it for its position. Data pages
 * come in through {@link #setData(boolean, int, PullRefreshLayout, List)}, which also tells
 * {@link PullRefreshLayout} whether more can be loaded; the last card of a paged list then shows
 * its loading or no-more footer.
 */
public abstract class BaseCardAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected ArrayList<T> dataList = new ArrayList<>();
    private boolean noMoreData;
    private boolean paged;
    private View emptyView;

    public BaseCardAdapter(Context context) {
        this.context = context;
    }

    protected abstract BaseCardView createCardView(Context context, int viewType);

    protected abstract void bindCardView(int position, BaseCardView cardView, Object item);

    /**
     * The item a row's card shows; rows are items unless a subclass groups them.
     */
    protected Object createRowItem(int position) {
        return getItem(position);
    }

    /**
     * Replaces all items with one complete list.
     */
    public void setData(List<? extends T> items) {
        ArrayList<T> copy = items != null ? new ArrayList<T>(items) : new ArrayList<T>();
        dataList.clear();
        dataList.addAll(copy);
        paged = false;
        noMoreData = true;
        onDataChanged();
    }

    /**
     * One page of a paged list: refresh replaces the items, otherwise the page is appended. A page
     * shorter than pageSize is the last one. The layout may then load the next page, and its pull
     * header is closed.
     */
    public void setData(boolean refresh, int pageSize, PullRefreshLayout layout, List<? extends T> items) {
        ArrayList<T> copy = items != null ? new ArrayList<T>(items) : new ArrayList<T>();
        if (refresh) {
            dataList.clear();
        }
        dataList.addAll(copy);
        paged = true;
        noMoreData = copy.size() < pageSize;
        onDataChanged();
        if (layout != null) {
            layout.setRefreshing(false);
            layout.notifyRefreshing(false);
        }
    }

    /**
     * Appends items.
     */
    public void addData(List<? extends T> items) {
        if (items != null) {
            dataList.addAll(items);
        }
        onDataChanged();
    }

    /**
     * Puts one item in at position, e.g. 0 for the top.
     */
    public void addItem(int position, T item) {
        dataList.add(position, item);
        onDataChanged();
    }

    public void clear() {
        dataList.clear();
        onDataChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            onDataChanged();
        }
    }

    /**
     * Calls back for every item the callback matches, from the last to the first, so a match may
     * remove its row.
     */
    public void forEachMatch(ItemMatchCallback<? super T> callback) {
        callback.adapter = this;
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (i < dataList.size() && callback.isMatch(i, dataList.get(i))) {
                callback.onMatch(i, dataList.get(i));
            }
        }
    }

    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    /**
     * The view shown instead of the list while it has no items.
     */
    public void setEmptyView(View emptyView, PullRefreshLayout layout) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void onDataChanged() {
        notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCardView card = createCardView(context, viewType);
        View row = card.getInnerViewForRecyclerView();
        row.setTag(R.id.base_activity_rootview, card);
        return new CardHolder(row, card);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseCardView card = ((CardHolder) holder).card;
        card.position = position;
        Object item = createRowItem(position);
        card.setInfo(item);
        bindCardView(position, card, item);
        card.setFooterState(paged && position == getItemCount() - 1, noMoreData);
    }

    /**
     * Picks items (isMatch) and acts on each one picked (onMatch, which by default redraws its
     * row).
     */
    public abstract static class ItemMatchCallback<E> {
        BaseCardAdapter<?> adapter;

        public abstract boolean isMatch(int position, E item);

        public void onMatch(int position, E item) {
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final BaseCardView card;

        CardHolder(View itemView, BaseCardView card) {
            super(itemView);
            this.card = card;
        }
    }
}
