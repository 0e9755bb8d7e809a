package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.widget.ApplyTimeLineCardView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

/**
 * An application's timeline: one ApplyTimeLineCardView a step, the first one highlighted and the last one without the line below it.
 */
public class TimelineAdapter extends BaseCardAdapter<Object> {
    public TimelineAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new ApplyTimeLineCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((ApplyTimeLineCardView) cardView).setStatus(position == 0, position == getItemCount() - 1);
    }
}
