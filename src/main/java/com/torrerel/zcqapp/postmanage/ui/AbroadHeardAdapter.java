/*
 * Card adapter for record cards. It builds each card with the selection listener, marks the last
 * card as the end view, and can clear the check flag on every record except a chosen one.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.fragment.RecordSelectListener;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.widget.AbroadHeardCardview;

import java.util.ArrayList;

public class AbroadHeardAdapter extends BaseCardAdapter<RecordsModel> {
    /**
     * Handed to each card when it is created, so every card shares the same listener.
     */
    private RecordSelectListener fragment;

    public AbroadHeardAdapter(Context context, RecordSelectListener fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected BaseCardView createCardView(Context context, int itemType) {
        return new AbroadHeardCardview(context,fragment);
    }

    /**
     * Only the last position gets true, because position + 1 equals the item count there. For
     * example, with 5 items only position 4 is the end view, and recycled cards are reset at every
     * other position.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object data) {
        ((AbroadHeardCardview) cardView).setEndView(getItemCount() == position + 1);
    }

    /**
     * Sets check to false on every record whose id differs from the model's and leaves matching
     * records as they are, so it does not set model.check itself. The whole list is then redrawn,
     * even when no data list is present.
     */
    public void selectOne(RecordsModel model) {
        ArrayList<RecordsModel> list = getDataList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                RecordsModel item = list.get(i);
                if (item.getId() != model.getId()) {
                    item.check = false;
                }
            }
        }
        notifyDataSetChanged();
    }
}
