/*
 * Shows a list of strings as tag labels for a BaseAdapter host, one inflated item_tag_key TextView
 * per string, and reports a tapped label to the listener by its position in that list.
 */
package com.cynezo.xiuxiu.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynezo.xiuxiu.R;

import java.util.List;

/**
 * Tags (or keywords) as small labels for a FlowLayout; a click tells the listener the position.
 */
public class TagKeyAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<String> tags;
    private final OnItemClickListener listener;

    public TagKeyAdapter(Context context, List<String> tags, OnItemClickListener listener) {
        this.context = context;
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; the cast requires item_tag_key's root to be a
        // TextView.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_tag_key, parent, false);
        view.setText(tags.get(position));
        // With a null listener the label gets no click handler at all.
        if (listener != null) {
            // The lambda keeps this call's position, so a tap reports the index in the list as it
            // stood when the view was built.
            view.setOnClickListener(v -> listener.onItemClick(position));
        }
        return view;
    }
}
