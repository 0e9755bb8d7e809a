/*
 * A RecyclerView row that looks up each child view by id on first use and caches it in a
 * SparseArray, so later binds of the same row skip findViewById. The setters cast the cached view
 * to the type they need, and the click setters act on the whole row.
 */
package com.cynezo.xiuxiu.common.view.recycleradapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a RecyclerAdapter, with its views looked up once by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * The cache is keyed by view id and lives as long as this holder, across every item it is
     * rebound to.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View view) {
        super(view);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id caches null, so each later call for that id searches the row again and
        // still returns null.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setImageResource(int id, int res) {
        ((ImageView) getView(id)).setImageResource(res);
    }

    /**
     * The listener goes on the row's root view, not on any child.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }
}
