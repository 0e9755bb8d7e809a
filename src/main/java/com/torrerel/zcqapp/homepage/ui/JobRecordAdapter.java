/*
 * Gives a card adapter whose items are plain Objects its row view, a new ChooseResultCardview for
 * each row.
 */
package com.torrerel.zcqapp.homepage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.homepage.widget.ChooseResultCardview;

/**
 * The job searches made before (JobSearchModel), one ChooseResultCardview a row.
 */
public class JobRecordAdapter extends BaseCardAdapter<Object> {

    public JobRecordAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is never read, so every row of the record list is the same card class.
     */
    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new ChooseResultCardview(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
