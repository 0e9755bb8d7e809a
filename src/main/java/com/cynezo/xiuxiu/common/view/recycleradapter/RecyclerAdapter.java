package com.cynezo.xiuxiu.common.view.recycleradapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items, with one or more item layouts: the item order picks a row's layout
 * (1 for the first added) and the item binder fills it.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final List<T> items;
    private final List<Integer> itemLayouts = new ArrayList<>();
    private ItemOrder<T> itemOrder;
    private ItemBinder<T> itemBinder;
    private RecyclerView recyclerView;

    public RecyclerAdapter(List<T> items) {
        this.items = items;
    }

    public RecyclerAdapter<T> addItemLayout(int layout) {
        itemLayouts.add(layout);
        return this;
    }

    public RecyclerAdapter<T> setItemOrder(ItemOrder<T> order) {
        itemOrder = order;
        return this;
    }

    public RecyclerAdapter<T> setItemBinder(ItemBinder<T> binder) {
        itemBinder = binder;
        return this;
    }

    public RecyclerAdapter<T> attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
        return this;
    }

    /** Rows before the items; this adapter has none. */
    public int getHeaderCount() {
        return 0;
    }

    /** Drops the rows kept for reuse, after the rows' layouts changed. */
    public void resetLayout() {
        if (recyclerView != null) {
            recyclerView.getRecycledViewPool().clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return itemOrder == null ? 1 : itemOrder.getItemOrder(items.get(position), position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = itemLayouts.get(Math.max(0, Math.min(viewType - 1, itemLayouts.size() - 1)));
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (itemBinder != null) {
            itemBinder.onBind(holder, items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
