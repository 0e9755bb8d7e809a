/*
 * Lists one filter's choices in a grid and marks the choice whose sid equals selectedId as
 * selected, with the selected text colour. setSelectedId moves the mark and redraws. Rows are
 * matched by sid rather than by position, so the mark follows the item wherever it sits in the
 * list.
 */
package com.cynezo.xiuxiu.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.library.model.FilterItem;

import java.util.List;

/**
 * The choices of one category filter in a grid; the chosen one is marked.
 */
public class ImagePreloader extends BaseAdapter {
    private final Context context;
    private final List<FilterItem> items;
    /**
     * A sid matching no item leaves every choice unmarked.
     */
    private int selectedId;

    public ImagePreloader(Context context, List<FilterItem> items, int selectedId) {
        this.context = context;
        this.items = items;
        this.selectedId = selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // Redraws every visible cell so the old mark is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's sid serves as the row id, not its position.
        return items.get(position).sid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so every line below must reset its text, selected
        // state and colour.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_tag_key, parent, false));
        FilterItem item = items.get(position);
        view.setText(item.title);
        // Each item whose sid matches is marked, so two items with the same sid would both show as
        // selected.
        boolean selected = item.sid == selectedId;
        view.setSelected(selected);
        // Both colours come from ThemeColors and are read at each bind.
        view.setTextColor(selected ? ThemeColors.selectedTextColor : ThemeColors.normalTextColor);
        return view;
    }
}
