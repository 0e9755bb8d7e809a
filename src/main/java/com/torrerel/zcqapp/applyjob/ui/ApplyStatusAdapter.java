/*
 * Holds the statuses of one filter tab as ApplyHeardCardview rows that share one listener;
 * setItems and getItems pass straight through to the base adapter's list, and setSelectedStatus
 * marks the given model as picked, clears the rest and redraws.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.model.ApplyStatusModel;
import com.torrerel.zcqapp.applyjob.widget.ApplyHeardCardview;
import com.torrerel.zcqapp.applyjob.widget.ApplyStatusListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

import java.util.List;

/**
 * The statuses of one filter tab, one ApplyHeardCardview each; one of them is picked at a time.
 */
public class ApplyStatusAdapter extends BaseCardAdapter<ApplyStatusModel> {
    private final ApplyStatusListener listener;

    public ApplyStatusAdapter(Context context, ApplyStatusListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setItems(List<ApplyStatusModel> items) {
        setData(items);
    }

    public List<ApplyStatusModel> getItems() {
        return getDataList();
    }

    /**
     * Compares by reference, not equals: only the very object from this list is marked, so passing
     * an equal copy, or null, leaves every status unpicked.
     */
    public void setSelectedStatus(ApplyStatusModel selected) {
        for (ApplyStatusModel model : getDataList()) {
            model.setSelected(model == selected);
        }
        // Redraws all rows, since any of them may have changed its selected flag.
        notifyDataSetChanged();
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new ApplyHeardCardview(context, listener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
