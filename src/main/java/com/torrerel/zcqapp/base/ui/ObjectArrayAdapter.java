/*
 * Extends ArrayAdapter and keeps the list passed to its constructor, exposing it through getItems.
 * It adds a null-tolerant bulk add and an in-place replace that matches items by equals.
 */
package com.torrerel.zcqapp.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class ObjectArrayAdapter<T> extends ArrayAdapter<T> {
    private ArrayList<T> items;

    public ObjectArrayAdapter(Context ctx, int rowLayoutId, ArrayList<T> items) {
        super(ctx, rowLayoutId, items);
        this.items = items;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * Override the <b>getView</b> in subClasses.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        // A null collection is a no-op rather than an error.
        if (collection == null) {
            return;
        }
        try {
            // If the bulk add throws for any reason, the items are appended one at a time with
            // add.
            super.addAll(collection);
        } catch (Throwable e) {
            // fall back to adding the items one by one
            for (T object : collection) {
                add(object);
            }
        }
    }

    /**
     * Every element that equals item is replaced, not just the first. For example, if two list
     * entries both equal x, both become x. The adapter is notified once, and only when at least
     * one match was found.
     */
    public void replaceItem(T item) {
        int nIndex = items.size();
        boolean bChange = false;

        for (int i = 0; i < nIndex; ++i)
            if (items.get(i).equals(item)) {
                items.set(i, item);
                bChange = true;
            }

        if (bChange)
            notifyDataSetChanged();
    }
}
