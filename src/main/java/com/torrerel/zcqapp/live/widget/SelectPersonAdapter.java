/*
 * Binds rows of PersonSelectItem that show a name, a divider and a check marker in one of three
 * states. Checked items show the check icon and theme-colored text, unchecked items that can be
 * selected show the empty-check icon and hint-colored text, and items that cannot be selected hide
 * the marker and use the normal text color. The divider is hidden on the last row.
 */
package com.torrerel.zcqapp.live.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.zcqapp.R;

import java.util.List;

public class SelectPersonAdapter extends BaseQuickAdapter<PersonSelectItem, BaseViewHolder> {


    @Override
    protected void convert(@NonNull BaseViewHolder helper, PersonSelectItem item) {
        bindItem(helper, item);
    }

    public SelectPersonAdapter(int layoutResId, @Nullable List<PersonSelectItem> data) {
        super(layoutResId, data);
    }

    protected void bindItem(@NonNull BaseViewHolder holder, PersonSelectItem photoItem) {
        ((TextView) holder.getView(R.id.tv_left_title)).setText(photoItem.getName());

        TextView tvSelected = holder.getView(R.id.tv_selected);

        View vLine = holder.getView(R.id.v_line);

        // Hides the divider on the last row only, using the size of the current data.
        if (holder.getLayoutPosition() == getData().size() - 1) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }

        // The checked state is tested first, so a checked item shows the check icon even if it
        // cannot be selected.
        if (photoItem.isChecked()) {
            tvSelected.setVisibility(View.VISIBLE);
            holder.setTextColor(R.id.tv_left_title, mContext.getResources().getColor(R.color.master_them_color));
            tvSelected.setBackgroundResource(R.drawable.live_icon_check);
        } else {
            if (photoItem.isSelectable()) {
                tvSelected.setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.tv_left_title, mContext.getResources().getColor(R.color.customer_text_hint_color));
                tvSelected.setBackgroundResource(R.drawable.live_icon_uncheck);
            } else {
                tvSelected.setVisibility(View.GONE);
                holder.setTextColor(R.id.tv_left_title, mContext.getResources().getColor(R.color.master_text_color_1));
                // Clears the background as well as hiding the marker, so a reused holder does not
                // keep the previous row's icon.
                tvSelected.setBackgroundResource(0);
            }
        }
    }
}
