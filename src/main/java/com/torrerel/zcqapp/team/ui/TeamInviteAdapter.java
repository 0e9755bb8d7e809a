/*
 * Adapter for the invitation list: every row, whatever its view type, gets a new
 * TeamInviteCardView, and bindCardView leaves the card as created, so no TeamInviteModel fields
 * are copied into it here.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.TeamInviteModel;
import com.torrerel.zcqapp.team.widget.TeamInviteCardView;

public class TeamInviteAdapter extends BaseCardAdapter<TeamInviteModel> {
    public TeamInviteAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new TeamInviteCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object rawObject) {

    }

}
