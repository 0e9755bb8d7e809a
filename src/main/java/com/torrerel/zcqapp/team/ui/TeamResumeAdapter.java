/*
 * Adapter for team resumes: each row gets a new TeamResumeCardView built from the context alone,
 * whatever the view type, and bindCardView leaves it as created, so no TeamResumeModel fields are
 * copied in here.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.TeamResumeModel;
import com.torrerel.zcqapp.team.widget.TeamResumeCardView;

public class TeamResumeAdapter extends BaseCardAdapter<TeamResumeModel> {

    public TeamResumeAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new TeamResumeCardView(context);
    }

    @Override
    protected void bindCardView(int postion, BaseCardView cardView, Object rawObject) {
    }
}
