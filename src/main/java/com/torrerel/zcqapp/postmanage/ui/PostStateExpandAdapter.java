/*
 * Expandable list adapter that shows PostStateModel groups titled by their code. Each record child
 * shows a name and a count line whose format depends on a mode supplied together with the data.
 * setData stores the caller's list and mode, clearData empties that list in place, and group and
 * child views are recycled through holders kept in their tags.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.postmanage.model.PostStateModel;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;

import java.util.ArrayList;

public class PostStateExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<PostStateModel> groups;
    /**
     * Controls the count text. In mode 1 a fixed suffix is appended to the record's extra value,
     * and in mode 2 the bare value is shown. Any other value, including the default 0, leaves the
     * count view untouched.
     */
    private int mode = 0;

    public PostStateExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and the mode together without notifying. A visible list redraws only after
     * a separate notify.
     */
    public void setData(ArrayList<PostStateModel> groups, int mode) {
        this.groups = groups;
        this.mode = mode;
    }

    /**
     * Empties the caller's list in place and redraws. It does nothing while no data has been set.
     */
    public void clearData() {
        if (groups != null) {
            groups.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose record list is null counts as having zero children.
        return (groups != null && groups.get(groupPosition).getRecords() != null) ? groups.get(groupPosition).getRecords().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups != null ? groups.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (groups != null && groups.get(groupPosition).getRecords() != null) ? groups.get(groupPosition).getRecords().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_view, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.expand_view);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        if (groups != null) {
            PostStateModel model = groups.get(groupPosition);
            holder.titleView.setText(model.getCode());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_globle_expand_child_view, null);
            holder.nameView = convertView.findViewById(R.id.expand_view);
            holder.numView = convertView.findViewById(R.id.expand_num);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        if (groups != null) {
            ArrayList<RecordsModel> arrayList = groups.get(groupPosition).getRecords();
            if (arrayList != null) {
                RecordsModel recordsModel = arrayList.get(childPosition);
                holder.nameView.setText(recordsModel.getName());
                // For an extra value of 12, mode 1 shows 12 followed by the suffix and mode 2
                // shows 12. In other modes the count view keeps its layout text or whatever was
                // last bound to that recycled view.
                if (mode == 1) {
                    holder.numView.setText(String.format("%s个职位", recordsModel.getExta()));
                } else if (mode == 2) {
                    holder.numView.setText(String.format("%s",recordsModel.getExta()));
                }
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the name and count views of one child row.
     */
    private static class ChildHolder {
        TextView nameView;
        TextView numView;

    }

    private static class GroupHolder {
        TextView titleView;

    }

}
