/*
 * Expandable list adapter that shows PostStateModel groups titled by their code, with each group's
 * records as children. A record's check flag drives its highlight. The caller's list comes in
 * through setData and is read and changed in place. clearData empties it, clearChecked resets the
 * flags, getCheckedRecords collects checked records across all groups, and indexOfCode finds a
 * group by its code. Group and child views are recycled through holders kept in their tags.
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

public class PostStateAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Null until setData is called. The count and lookup overrides treat null as having no groups.
     */
    private ArrayList<PostStateModel> groups;

    public PostStateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list reference without calling notifyDataSetChanged, so a visible list redraws
     * only after a separate notify.
     */
    public void setData(ArrayList<PostStateModel> groups) {
        this.groups = groups;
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
        PostStateAdapter.GroupHolder holder;
        if (convertView == null) {
            holder = new PostStateAdapter.GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_view, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.expand_view);
            convertView.setTag(holder);
        } else {
            holder = (PostStateAdapter.GroupHolder) convertView.getTag();
        }
        // The bounds check stops a position that is stale after clearData from reading past the
        // list. In that case the recycled title is left unchanged.
        if (groups != null && groupPosition < groups.size()) {
            PostStateModel model = groups.get(groupPosition);
            holder.titleView.setText(model.getCode());
        }
        return convertView;
    }

    /**
     * Clears the caller's own list object in place and redraws. It does nothing while no data has
     * been set.
     */
    public void clearData() {
        if (groups != null) {
            groups.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_child_view, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.expand_view);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        if (groups != null) {
            ArrayList<RecordsModel> arrayList = groups.get(groupPosition).getRecords();
            if (arrayList != null) {
                RecordsModel recordsModel = arrayList.get(childPosition);
                holder.titleView.setText(recordsModel.getName());
                // A checked record gets the theme text color and a right-side drawable. An
                // unchecked record has both reset explicitly, so a recycled view never keeps an
                // old highlight.
                if (recordsModel.check) {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.customer_them_color));
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shape_background_them_color, 0);
                } else {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.master_text_color_1));
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ChildHolder {
        TextView titleView;
    }

    private static class GroupHolder {
        TextView titleView;
    }

    /**
     * Returns null when no data is set. Otherwise it returns a new list, possibly empty, of
     * checked records in group-then-child order. For example, groups A[r1 checked, r2] and B[r3
     * checked] give [r1, r3]. Groups with a null record list are skipped. If an exception occurs
     * mid-scan, it is printed and the records found so far are returned.
     */
    public ArrayList<RecordsModel> getCheckedRecords() {
        if (groups == null) return null;

        ArrayList<RecordsModel> list = new ArrayList<>();
        try {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getRecords() != null) {
                    ArrayList<RecordsModel> arrayList = groups.get(i).getRecords();
                    for (int j = 0; j < arrayList.size(); j++) {
                        RecordsModel recordsModel = arrayList.get(j);
                        if (recordsModel.check) {
                            list.add(recordsModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Expects setData to have been called and every group to have a non-null record list. It sets
     * every checked record back to false and then redraws.
     */
    public void clearChecked() {
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<RecordsModel> arrayList = groups.get(i).getRecords();
            for (int j = 0; j < arrayList.size(); j++) {
                RecordsModel recordsModel = arrayList.get(j);
                if (recordsModel.check) {
                    recordsModel.check = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search by exact code equality that returns the first matching index. For example,
     * codes [A, B, B] searched for B give 1. It returns -1 when nothing matches or no data is set.
     * Each group's code is dereferenced, so codes are expected to be non-null.
     */
    public int indexOfCode(String code) {
        if (groups != null && !groups.isEmpty()) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getCode().equals(code)) {
                    return i;
                }
            }
            return -1;
        } else return -1;
    }
}
