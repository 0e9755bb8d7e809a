/*
 * Shows one recommended resume as a card and opens the full resume when the card is tapped.
 * initViews looks up the card's text views and makes contentView the click target. setInfo fills
 * those views from a RecommendResumeModel and keeps that model in the resume field. onClick reads
 * resume.resumeId from that field, so a RecommendResumeModel must have been bound with setInfo
 * before the card is tapped.
 */
package com.torrerel.zcqapp.resume.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.resume.model.RecommendResumeModel;
import com.torrerel.zcqapp.users.ui.ResumeActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.commonbase.util.EventTracker;

/**
 * 描述：简历视图
 */
public class ResumeCaraView extends BaseCardView implements View.OnClickListener {
    private TextView nameView;
    private TextView workView;
    private TextView totalView;
    private TextView timeView;
    private TextView aboutView;
    private TextView addressView;
    private TextView skillView;
    private TextView applyCountView;
    private TextView phoneView;
    private TextView tagView;

    /**
     * The last model given to setInfo. It stays null until a RecommendResumeModel is bound, and
     * onClick dereferences it.
     */
    private RecommendResumeModel resume;

    public ResumeCaraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResumeCaraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResumeCaraView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findView(R.id.resume_user_name);
        workView = (TextView) findView(R.id.resume_user_gong);
        totalView = (TextView) findView(R.id.resume_user_total);
        timeView = (TextView) findView(R.id.resume_user_time);
        aboutView = (TextView) findView(R.id.resume_user_aboval);
        addressView = (TextView) findView(R.id.resume_user_post_address);
        skillView = (TextView) findView(R.id.resume_user_skill);
        applyCountView = (TextView) findView(R.id.resume_user_selete);
        phoneView = (TextView) findView(R.id.resume_user_phone);
        tagView = (TextView) findView(R.id.resume_user_tag);
        // Only contentView gets this listener, so onClick takes the navigation branch only for
        // taps on the card's root view.
        contentView.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object o) {
        // Any other object type is ignored, so the views keep their previous text and resume keeps
        // its previous model.
        if (o instanceof RecommendResumeModel) {
            resume = (RecommendResumeModel) o;
            // A null or empty name shows the placeholder text "name not filled in". The work type
            // below falls back the same way to "skill not filled in".
            nameView.setText(!TextUtils.isEmpty(resume.userName) ? resume.userName : "姓名未填写");
            workView.setText(!TextUtils.isEmpty(resume.workType) ? resume.workType : "技能未填写");
            // Builds text such as "M | 30  education  years": gender and age are split by a bar,
            // and the education and work-year texts follow, separated by two spaces.
            totalView.setText(String.format("%s | %s  %s  %s", resume.gender, resume.age, resume.getEducationText(), resume.getWorkYearsText()));
            timeView.setText(DateUtils.formatTime(resume.updateTime));
            // Joins native place, height and weight with no separator between them and adds one
            // trailing space.
            aboutView.setText(String.format("%s%s%s ", resume.nativePlace, resume.getHeightText(), resume.getWeightText()));
            addressView.setText(resume.postAddress);
            applyCountView.setText(String.format("应聘次数：%s 查看次数：%s", resume.applyCount, resume.viewCount));
            skillView.setText(resume.skill);
            // The text is set even when it is empty, and the row is hidden (GONE, so it takes no
            // space) unless the skill text is non-empty.
            skillView.setVisibility(!TextUtils.isEmpty(resume.skill) ? View.VISIBLE : View.GONE);
            phoneView.setText(resume.phone);
            tagView.setText(resume.getTagText());
            // getTagText() is called a second time here, and the tag row is collapsed when that
            // text is null or empty.
            tagView.setVisibility(TextUtils.isEmpty(resume.getTagText()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_resume;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A rapid repeat tap is dropped, but it is still reported to SensorsData before returning,
        // so every path through onClick ends with trackViewOnClick.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view == contentView) {
            // Logs the resume click with event code 101001 and the resume id as a parameter before
            // the screen is opened.
            EventTracker.onEvent("简历页面", "点击简历", 101001, EventTracker.buildParams("resumeId", resume.resumeId));
            Intent intent = new Intent(getBaseActivity(), ResumeActivity.class);
            // These extra keys and constant values are what ResumeActivity is started with for
            // this card. The id is passed both under "ResumeId" and by naming its key in
            // RESUMEID_TYPE_ID.
            intent.putExtra("ResumeId", resume.resumeId);
            intent.putExtra("RESUMEID_TYPE", 1);
            intent.putExtra("RESUMEID_TYPE_ID", "resumeId");
            intent.putExtra("SHOWBOTTOM",true);
            intent.putExtra("RESUME_TYPE", 3);
            // Starts the activity from getBaseActivity() rather than from the view's own context.
            getBaseActivity().startActivity(intent);
        }
        // Reports the click to SensorsData on the normal path as well. Without it, the
        // @SensorsDataInstrumented method would go untracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
