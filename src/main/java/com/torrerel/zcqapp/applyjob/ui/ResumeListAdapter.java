package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.widget.HelpCApplyCardView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.ResumeModel;
import com.torrerel.zcqapp.users.widget.ResumeActionListener;

import java.util.List;

/**
 * The résumés the user may apply with, one HelpCApplyCardView each, whose actions go to the listener.
 */
public class ResumeListAdapter extends BaseCardAdapter<ResumeModel> {
    private final ResumeActionListener listener;

    public ResumeListAdapter(Context context, ResumeActionListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Puts the résumés in at position, e.g. the user's own on top; none (null) changes nothing.
     */
    public void insertData(int position, List<ResumeModel> resumes) {
        if (resumes != null) {
            for (int i = resumes.size() - 1; i >= 0; i--) {
                addItem(position, resumes.get(i));
            }
        }
    }

    /**
     * The row of a résumé that was deleted goes.
     */
    public void updateItem(ResumeModel resume) {
        removeItem(getDataList().indexOf(resume));
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new HelpCApplyCardView(context, listener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((HelpCApplyCardView) cardView).setEndView(position == getItemCount() - 1);
    }
}
