package com.torrerel.zcqapp.article.view.marquee;

import android.view.View;

import java.util.List;

/**
 * The items of a {@link MarqueeLayout}: each item gets a view of getLayoutId, filled in bindView.
 */
public abstract class MarqueeAdapter<T> {

    private final List<T> data;
    private MarqueeLayout layout;

    public MarqueeAdapter(List<T> data) {
        this.data = data;
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view, int position, T item);

    public List<T> getData() {
        return data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Binds the shown views again after the items changed.
     */
    public void notifyDataSetChanged() {
        if (layout != null) {
            layout.rebind();
        }
    }

    void attach(MarqueeLayout layout) {
        this.layout = layout;
    }
}
