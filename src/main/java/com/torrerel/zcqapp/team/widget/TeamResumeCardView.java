/*
 * Renders a TeamResumeModel as a card showing its title, creation time, comment and a combined
 * company and user line. initViews must run before setInfo, since setInfo writes into the views
 * that initViews finds.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.TeamResumeModel;
import com.torrerel.zcqapp.utils.DateUtils;

public class TeamResumeCardView extends BaseCardView {

    private TextView titleView, timeView, contentView, usernameView;
    private TeamResumeModel resume;

    public TeamResumeCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TeamResumeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamResumeCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.title_team_view);
        timeView = (TextView) findView(R.id.title_time_view);
        contentView = (TextView) findView(R.id.team_content_view);
        usernameView = (TextView) findView(R.id.team_username_view);
    }

    @Override
    public void setInfo(Object info) {
        // Null or any other type is ignored, leaving the card with its previous data.
        if (!(info instanceof TeamResumeModel)) return;

        resume = (TeamResumeModel) info;

        titleView.setText(resume.getInvitation());

        timeView.setText(DateUtils.formatDate(resume.getCreateTime()));

        // A null or empty comment is shown as an empty string rather than passed through.
        contentView.setText(!TextUtils.isEmpty(resume.getCommentContent()) ? resume.getCommentContent() : "");

        // Both parts default to empty and are joined by a space, so with only a company name the
        // text ends in a trailing space, and with neither it is a single space.
        usernameView.setText(String.format("%s %s",!TextUtils.isEmpty(resume.getCompanyName()) ? resume.getCompanyName() :"",!TextUtils.isEmpty(resume.getBelongUserName()) ? resume.getBelongUserName() : ""));

    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_team_resume;
    }

}
