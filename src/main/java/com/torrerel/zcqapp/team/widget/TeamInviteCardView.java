/*
 * Shows one team invitation as a card and opens InviteActivity when its layout is tapped.
 * initViews looks up the avatar, time, name and message views, then setInfo fills them from a
 * TeamInviteModel and attaches the click listener. setInfo must run after initViews, because it
 * writes into the views that initViews stores. Empty team and user names fall back to fixed
 * placeholder texts.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.TeamInviteModel;
import com.torrerel.zcqapp.team.ui.InviteActivity;
import com.torrerel.zcqapp.utils.DateUtils;

public class TeamInviteCardView extends BaseCardView {

    private CircleImageView avatarView;
    private View inviteLayout;
    private TextView timeView;
    private TextView nameView;
    private TextView contentView;
    /**
     * Model from the latest setInfo; the click listener reads its ids at tap time, not at bind
     * time.
     */
    private TeamInviteModel invite;

    public TeamInviteCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TeamInviteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamInviteCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        inviteLayout=findView(R.id.inivte_layout);
        avatarView = (CircleImageView) findView(R.id.circle_av);
        timeView = (TextView) findView(R.id.invite_time);
        nameView = (TextView) findView(R.id.invite_username);
        contentView = (TextView) findView(R.id.invite_content);
    }

    @Override
    public void setInfo(Object info) {
        // Anything other than a TeamInviteModel, null included, is ignored and the card keeps what
        // it showed before.
        if (!(info instanceof TeamInviteModel)) return;

        invite = (TeamInviteModel) info;

        ImageLoader2.loadUrl(avatarView, invite.getUserAvatar());

        timeView.setText(DateUtils.formatDate(invite.getCreateTime()));

        nameView.setText(!TextUtils.isEmpty(invite.getTeamName()) ? invite.getTeamName() : "用户团队");

        // The inviter's name fills the first slot and the team name the second, each with its own
        // fallback, so an invite with an empty user name still gives a complete sentence.
        contentView.setText(String.format("%s邀请您加入%s", !TextUtils.isEmpty(invite.getUserName()) ? invite.getUserName() : "用户", !TextUtils.isEmpty(invite.getTeamName()) ? invite.getTeamName() : "用户团队"));

        // Each bind sets a new listener that replaces the old one, so a reused card opens the
        // invite it currently shows.
        inviteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseActivity(), InviteActivity.class);
                // InviteActivity receives the department id under TEAM_MENTID and the invite's own
                // id under TEAM_ID.
                intent.putExtra("TEAM_MENTID", invite.getDepartmentId());
                intent.putExtra("TEAM_ID", invite.getId());
                getBaseActivity().startActivity(intent);

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_team_create;
    }
}
