/*
 * Gives a card adapter over EvaluateModel comments its row view: each row, whatever its view type,
 * is a new EvluateMoreCardView.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.model.EvaluateModel;
import com.torrerel.zcqapp.jobdetails.widget.EvluateMoreCardView;

/**
 * The comments of a job, one card each.
 */
public class EvaluateAdapter extends BaseCardAdapter<EvaluateModel> {
    public EvaluateAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is never read, so the comment list has a single kind of row.
     */
    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new EvluateMoreCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object data) {
    }
}
