/*
 * Shows one ResumeModel as a card and turns card actions into ResumeActionListener calls. setInfo
 * fills the avatar, name, skill and two summary lines, using fixed placeholders for missing
 * values. It decides from the hosting HelpApplyActivity's applyType whether the help button shows,
 * and sets creator/claim and visibility labels from the user's auth status and a stored team flag.
 * A tap on the card opens the resume and a tap on the help button applies it. A long press on a
 * resume entered by the current user asks for confirmation, then deletes it on the server.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.manage.event.ResumeDeletedEvent;
import com.torrerel.zcqapp.team.model.ResumeModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.request.DeleteResumeRequest;
import com.torrerel.zcqapp.users.ui.HelpApplyActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HelpApplyCardView extends BaseCardView implements View.OnClickListener {
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView workView;
    private TextView basicInfoView;
    private TextView aboardView;
    private TextView helpButton;
    private TextView teamTypeView,applyTypeView;
    private View seaView, teamView, cardLayout;
    private ResumeModel resume;
    /**
     * Set only by the listener constructor; cards built from XML have none, so their taps and a
     * successful delete notify nobody.
     */
    private ResumeActionListener listener;

    public HelpApplyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HelpApplyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpApplyCardView(Context context, ResumeActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        // Both the card and the help button route to onClick, which tells them apart by identity.
        cardLayout = findView(R.id.help_layout);
        cardLayout.setOnClickListener(this);
        avatarView = (CircleImageView) findView(R.id.user_av);
        nameView = (TextView) findView(R.id.help_apply_name);
        workView = (TextView) findView(R.id.resume_user_gong);
        basicInfoView = (TextView) findView(R.id.user_sex_adress_view);
        aboardView = (TextView) findView(R.id.user_aboard_view);
        helpButton = (TextView) findView(R.id.help_btn_view);
        helpButton.setOnClickListener(this);
        teamTypeView = (TextView) findView(R.id.user_team_type);
        teamView = findView(R.id.view_team_view);
        applyTypeView = (TextView) findView(R.id.help_apply_type);
        seaView = findView(R.id.view_team);
    }

    @Override
    public void setInfo(Object obj) {
        // Any other object is ignored, leaving whatever the card showed before.
        if (obj instanceof ResumeModel) {
            resume = (ResumeModel) obj;
            // The help button and team view are hidden only when the host is a HelpApplyActivity
            // whose applyType is 0 or 3; any other host shows them.
            if (getBaseActivity() instanceof HelpApplyActivity && (((HelpApplyActivity) getBaseActivity()).applyType == 0
                    || ((HelpApplyActivity) getBaseActivity()).applyType == 3)) {
                helpButton.setVisibility(View.GONE);
                teamView.setVisibility(View.GONE);
            } else {
                helpButton.setVisibility(View.VISIBLE);
                teamView.setVisibility(View.VISIBLE);
            }

            // The literal string "null" is treated like an empty URL, falling back to the resource
            // id from getImage().
            if (!TextUtils.isEmpty(resume.getProfilePhoto()) && !"null".equals(resume.getProfilePhoto())) {
                ImageLoader2.loadUrl(avatarView, resume.getProfilePhoto());
            } else {
                avatarView.setImageResource(resume.getImage());
            }
            nameView.setText(resume.getName());
            workView.setText(TextUtils.isEmpty(resume.getIncumbentWork()) ? "技能未填写" : resume.getIncumbentWork());
            String resumeSexStr = resume.getGender();
            int resumeAge = resume.getAge() ;
            String resumeNation = resume.getResidenceAddress();
            String aboard = resume.getPassportStatus();
            String aboardExp = resume.getAboardValues();
            String resumeEdu = resume.getEducationLevel();


            // Each blank value becomes its own unknown placeholder and age 0 counts as unknown;
            // only gender also treats the text "null" as blank. Example: gender 男, age 25, empty
            // education and residence X give "男 | 25岁 | 学历未知 | X".
            resumeSexStr = (TextUtils.isEmpty(resumeSexStr) || "null".equals(resumeSexStr)) ? "性别未知" : resumeSexStr;
            String age = (resumeAge == 0) ? "年龄未知" : String.format("%s岁", resumeAge);
            resumeNation = TextUtils.isEmpty(resumeNation) ? "籍贯未知" : resumeNation;
            aboard = TextUtils.isEmpty(aboard) ? "护照未知" : String.format("%s护照", aboard);
            aboardExp = TextUtils.isEmpty(aboardExp) ? "出国经历未知" : String.format("%s出国经历", aboardExp);
            resumeEdu = TextUtils.isEmpty(resumeEdu) ? "学历未知" : resumeEdu;

            basicInfoView.setText(String.format("%s | %s | %s | %s", resumeSexStr, age,resumeEdu, resumeNation));
            aboardView.setText(String.format("%s | %s ", aboardExp, aboard));

            // 长按删除自己录入的简历
            cardLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //显示弹框
                    if (!TextUtils.isEmpty(resume.getUserId()) && resume.getUserId().equals(UserManager.getInstance().getUserId())) {
                        ConfirmPopupWindow popup = new ConfirmPopupWindow(getBaseActivity());
                        popup.show();
                        popup.setMessage("您确定要删除嘛？").setOkListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                popup.dismiss();
                                deleteResume();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }).setCancelListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                popup.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        return true;
                    }
                    return false;
                }
            });

            // 展示简历是自己录入的还是认领的
            boolean isTeamUser = AppPreferences.getInstance().getBoolean("KEY_TEAM_CLINET", false);
            // Labels appear only when the auth type status is 1 and the stored team-client flag is
            // true; own resumes are marked as created, others as claimed.
            if (UserManager.getInstance().getAuthTypeStatus() == 1 ) {
                if (isTeamUser ) {
                    // 自己录入的简历
                    if (!TextUtils.isEmpty(resume.getUserId()) && resume.getUserId().equals(UserManager.getInstance().getUserId())) {
                        teamTypeView.setVisibility(View.VISIBLE);
                        teamTypeView.setText("我创建的");

                        // seaType 1 and 2 show a platform- or company-visible label with its
                        // separator; 3 and any other value hide both.
                        switch (resume.getSeaType()) {
                            // 平台可见
                            case 1:
                                applyTypeView.setVisibility(View.VISIBLE);
                                applyTypeView.setText("平台可见");
                                seaView.setVisibility(View.VISIBLE);
                                break;
                            // 公司可见
                            case 2:
                                applyTypeView.setVisibility(View.VISIBLE);
                                applyTypeView.setText("公司可见");
                                seaView.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                applyTypeView.setVisibility(View.GONE);
                                seaView.setVisibility(View.GONE);
                                break;
                            default:
                                applyTypeView.setVisibility(View.GONE);
                                seaView.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        teamTypeView.setVisibility(View.VISIBLE);
                        applyTypeView.setVisibility(View.GONE);
                        seaView.setVisibility(View.GONE);
                        teamTypeView.setText("我认领的");
                    }
                } else {
                    teamTypeView.setVisibility(View.GONE);
                    applyTypeView.setVisibility(View.GONE);
                    seaView.setVisibility(View.GONE);
                }
            } else {
                teamTypeView.setVisibility(View.GONE);
                applyTypeView.setVisibility(View.GONE);
                seaView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_help_apply;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat click is dropped but still tracked, so both exits record the click.
        if(ClickUtils.isFastClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == helpButton) {
            if (listener != null) {
                listener.applyResume(resume);
            }
        } else if (v == cardLayout) {
            if (listener != null) {
                listener.openResume(resume);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //删除简历
    public void deleteResume() {
        // Shows a loading indicator and sends the delete; updateUI and onError each end the
        // indicator.
        DeleteResumeRequest request = new DeleteResumeRequest(resume.getId());

        getBaseActivity().onStartLoading("删除中，请稍后...");
        getBaseActivity().netUtil.request(request, new JsonResponseCallback() {
            // Written by parseJson and read by updateUI, so it is true only when a 200 response
            // carried a true data field.
            boolean success;
            @Override
            public void parseJson(JSONObject response, boolean cacheHit) throws Exception {
                super.parseJson(response, cacheHit);
                if (mCode == 200) {
                    success = response.optBoolean("data");
                }
            }

            @Override
            public void updateUI(String info, boolean isList) {
                super.updateUI(info, isList);
                // On 200 the listener's refreshItem runs only if success, but ResumeDeletedEvent
                // is posted for every 200 response; other codes show the server message as a
                // toast.
                if (mCode == 200) {
                    if (listener !=null && success) {
                        listener.refreshItem(resume);
                    }
                    EventBus.getDefault().post(new ResumeDeletedEvent());

                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
                getBaseActivity().onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                getBaseActivity().onEndLoading();
            }
        });
    }
}
