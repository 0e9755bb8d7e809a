/*
 * Single-choice list of service names where the row at selectedPosition has its text view marked
 * selected, so the layout can style it differently.
 */
package com.torrerel.zcqapp.service1v1.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.service1v1.model.Service1v1ListMyModel;

public class Service1v1BuyAdapter extends BaseBravhAdapter<Service1v1ListMyModel, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected before any setSelectedPosition call.
     */
    private int selectedPosition = 0;

    public Service1v1BuyAdapter() {
        super(R.layout.service1v1_buy_recycle_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Service1v1ListMyModel item) {
        TextView textView = helper.getView(R.id.tv_service1v1_buy_item_text);
        textView.setText(item.getServerName());
        textView.setSelected(selectedPosition == helper.getAdapterPosition());
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full redraw clears the old row's selected state as well as setting the new one; a
        // value outside the list leaves no row selected.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
