/*
 * Shows the titles of report reasons in a grid and marks one item as selected. setData replaces
 * the list and the selection and then refreshes. getView reuses rows through a holder stored in
 * the view tag and sets the selected state from selectedPosition.
 */
package com.torrerel.zcqapp.comment.view.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.comment.model.CommentReportID;

import java.util.ArrayList;
import java.util.List;

public class TagGridAdapter extends BaseAdapter {
    private Context context;
    private List<CommentReportID.RecordsBean> records;
    private int selectedPosition;

    public TagGridAdapter(Context tag) {
        records = new ArrayList<>();
        context = tag;
    }

    public void setData(List<CommentReportID.RecordsBean> records, int defPos) {
        // The list reference is stored as given; passing null would make getCount throw.
        this.records = records;
        selectedPosition = defPos;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // This does not refresh the grid, so the caller must call notifyDataSetChanged for the
        // highlight to move.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index as an Integer, not the record, so callers look up records by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_gridview, null);
            holder.tagText = convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tagText.setText(records.get(position).getTitle());
        // Only the row at selectedPosition is marked selected; a position outside the list leaves
        // every row unselected. A recycled row is always reset, so it never keeps an old selected
        // state.
        if (selectedPosition == position) {
            holder.tagText.setSelected(true);
        } else {
            holder.tagText.setSelected(false);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tagText;
    }
}
