package com.torrerel.zcqapp.users.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.ResumeModel;
import com.torrerel.zcqapp.users.widget.HelpApplyCardView;
import com.torrerel.zcqapp.users.widget.ResumeActionListener;

/**
 * The co-workers' résumés of HelpApplyActivity, one HelpApplyCardView each, whose actions go to the listener.
 */
public class ResumeAdapter extends BaseCardAdapter<ResumeModel> {
    private final ResumeActionListener listener;

    public ResumeAdapter(Context context, ResumeActionListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The row of a résumé that was deleted goes.
     */
    public void updateResume(ResumeModel resume) {
        removeItem(getDataList().indexOf(resume));
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new HelpApplyCardView(context, listener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
