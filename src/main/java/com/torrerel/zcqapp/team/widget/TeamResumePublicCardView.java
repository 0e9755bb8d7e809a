/*
 * Shows a public resume card: an avatar from a drawable resource, name, current work, level,
 * experience and comment, plus a marker shown only when the resume belongs to the logged-in user.
 * initViews finds the views and makes the card its own click handler for the inner view; setInfo
 * then fills them from a ResumeModel. setInfo needs initViews to have run first.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.ResumeModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.ClickUtils;

public class TeamResumePublicCardView extends BaseCardView implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView contentView, nameView, workView, skillView, aboutView, typeView;
    private ResumeModel resume;

    public TeamResumePublicCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TeamResumePublicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamResumePublicCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        avatarView = (CircleImageView) findView(R.id.user_av);
        contentView = (TextView) findView(R.id.user_team_content);
        nameView = (TextView) findView(R.id.resume_user_name);
        workView = (TextView) findView(R.id.resume_user_gong);
        skillView = (TextView) findView(R.id.user_team_skill);
        aboutView = (TextView) findView(R.id.user_team_abouate);
        typeView = (TextView) findView(R.id.user_team_type);

        // The card listens to its own inner view, so taps arrive at onClick below.
        getInnerView().setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
        // Null or a non-ResumeModel leaves the card unchanged.
        if (!(info instanceof ResumeModel)) return;

        resume = (ResumeModel) info;

        // getImage is used as a drawable resource id, not as a URL to load.
        avatarView.setImageResource(resume.getImage());

        // Empty name, work and comment fall back to fixed placeholder texts; level and experience
        // are set exactly as returned.
        nameView.setText(!TextUtils.isEmpty(resume.getName()) ? resume.getName() : "姓名未知");
        workView.setText(!TextUtils.isEmpty(resume.getIncumbentWork()) ? resume.getIncumbentWork() : "暂无技能描述");
        skillView.setText(resume.getLeven());
        aboutView.setText(resume.getExperience());
        contentView.setText(!TextUtils.isEmpty(resume.getComment()) ? resume.getComment() : "暂无简介描述");

        // The marker is visible only when the resume's user id is non-empty and equals
        // UserManager's current id; an empty resume id hides it, even if the current id is also
        // empty.
        if (!TextUtils.isEmpty(resume.getUserId()) && resume.getUserId().equals(UserManager.getInstance().getUserId())) {
            typeView.setVisibility(View.VISIBLE);
        } else typeView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped by ClickUtils before anything else can run.
        if (ClickUtils.isFastDoubleClick()) return;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_resume_team_public;
    }

}
