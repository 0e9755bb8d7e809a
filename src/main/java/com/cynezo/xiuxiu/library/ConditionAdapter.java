/*
 * Lists the filter groups in the classify screen's panel, one row per group showing a title and a
 * grid of choices. Each row binds a fresh ImagePreloader over the group's items and current
 * selectedId. Tapping a choice writes its sid straight into that FilterGroup, which is the same
 * object the activity reads when filters are applied.
 */
package com.cynezo.xiuxiu.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.utils.DensityUtils;
import com.cynezo.xiuxiu.library.model.FilterGroup;

import java.util.List;

public class ConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ThemeColors {

    private Context context;
    private List<FilterGroup> conditions;

    ConditionAdapter(Context context, List<FilterGroup> conditions) {
        this.context = context;
        this.conditions = conditions;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ConditionViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_library_screen_condition,
                        viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ConditionViewHolder holder = (ConditionViewHolder) viewHolder;
        final FilterGroup filterGroup = conditions.get(i);
        holder.conditionTitle.setText(filterGroup.title);
        // The last group gets 25dp of bottom padding; other rows are reset to 0 because recycled
        // views may still carry that padding.
        if (i == conditions.size() - 1) {
            holder.itemView.setPadding(0, 0, 0,
                    DensityUtils.dp2px(context, 25));
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        // A new grid adapter is created on each bind, so the grid shows the group's current
        // selection, including after a reset.
        final ImagePreloader adapter = new ImagePreloader(
                context, filterGroup.items, filterGroup.selectedId);
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updating both the group and the grid adapter keeps the stored choice and its
                // highlight in step without rebinding the row.
                filterGroup.selectedId = filterGroup.items.get(position).sid;
                adapter.setSelectedId(filterGroup.selectedId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    /**
     * Holder whose two views ButterKnife binds in its constructor.
     */
    class ConditionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.conditionTitle) TextView conditionTitle;
        @BindView(R.id.gridView) GridView gridView;

        ConditionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
