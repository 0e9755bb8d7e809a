/*
 * Adapter behind the public resume pool screen: every row, whatever its view type, becomes a new
 * TeamResumePublicCardView, and bindCardView leaves the card as created, so no ResumeModel fields
 * are set here.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.ResumeModel;
import com.torrerel.zcqapp.team.widget.TeamResumePublicCardView;

public class TeamResumePublicAdapter extends BaseCardAdapter<ResumeModel> {
    public TeamResumePublicAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new TeamResumePublicCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object rawObject) {

    }
}
