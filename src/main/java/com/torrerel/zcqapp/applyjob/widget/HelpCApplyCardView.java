/*
 * Shows one resume card. The main line combines name, gender and age, and two more lines show
 * education with residence and overseas experience with passport status; each missing value is
 * replaced by an "unknown" label. The help button's visibility and label depend on the host
 * activity and on whether the resume is the user's own. Taps send apply or open requests to
 * ResumeActionListener. A long press by the resume's owner asks for confirmation and then calls
 * deleteResume, which sends a DeleteResumeRequest through the activity's netUtil. A successful
 * reply refreshes the item and posts ResumeDeletedEvent on EventBus.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.ui.HelpCApplyActivity;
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
import com.torrerel.zcqapp.users.widget.ResumeActionListener;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HelpCApplyCardView extends BaseCardView implements View.OnClickListener {
    private TextView helpButton;
    private TextView nameView;
    private TextView infoView;
    private TextView educationAboardView;
    private CircleImageView avatarView;
    private View helpLayout;
    private ResumeActionListener listener;
    private ResumeModel resume;
    private View lineView, lineViewView;
    private View teamView;

    public HelpCApplyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpCApplyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor sets the listener; with XML inflation it stays null and taps do
     * nothing.
     */
    public HelpCApplyCardView(Context context, ResumeActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        helpLayout = findView(R.id.help_layout);
        helpLayout.setOnClickListener(this);
        avatarView = (CircleImageView) findView(R.id.user_av);
        nameView = (TextView) findView(R.id.help_apply_name);
        infoView = (TextView) findView(R.id.user_sex_adress_view);
        educationAboardView = (TextView) findView(R.id.user_aboard_view);
        helpButton = (TextView) findView(R.id.help_btn_view);
        helpButton.setOnClickListener(this);
        teamView = findView(R.id.view_team_view);
        lineView = findView(R.id.help_c_line_view);
        lineViewView = findView(R.id.help_c_line_view_view);
    }

    @Override
    public void setInfo(Object data) {
        if (data instanceof ResumeModel) {
            resume = (ResumeModel) data;

            // The help button and team view are hidden only when the host is a HelpCApplyActivity
            // with applyType 0. Every other host, including one that is not a HelpCApplyActivity,
            // shows them.
            if (getBaseActivity() instanceof HelpCApplyActivity &&
                    ((HelpCApplyActivity) getBaseActivity()).applyType == 0) {
                helpButton.setVisibility(View.GONE);
                teamView.setVisibility(View.GONE);
            } else {
                if (resume.isMasterResume()) {
                    helpButton.setText("我自己报名");
                } else {
                    helpButton.setText("帮他报名");
                }
                helpButton.setVisibility(View.VISIBLE);
                teamView.setVisibility(View.VISIBLE);
            }

            // A literal "null" string is treated as no photo, and the card then falls back to the
            // resume's own image resource id.
            if (!TextUtils.isEmpty(resume.getProfilePhoto()) && !"null".equals(resume.getProfilePhoto())) {
                ImageLoader2.loadUrl(avatarView, resume.getProfilePhoto());
            } else {
                avatarView.setImageResource(resume.getImage());
            }
            nameView.setText(resume.getName());

            String gender = resume.getGender();
            String name = !TextUtils.isEmpty(resume.getName()) ? resume.getName() : "";
            int age = resume.getAge();
            gender = TextUtils.isEmpty(gender) || "null".equals(gender) ? "性别未知" : gender;
            // An age of 0 counts as unknown rather than as zero years.
            String ageStr = age != 0 ? String.format("%s岁", age) : "年龄未知";
            // Example: name "A", gender "男", age 25 produces "A  男  25岁". A null name becomes an
            // empty leading field.
            nameView.setText(String.format("%s  %s  %s", name, gender, ageStr));
            String residenceAddress = resume.getResidenceAddress();
            residenceAddress = TextUtils.isEmpty(residenceAddress) ? "籍贯未知" : residenceAddress;
            String passportStatus = resume.getPassportStatus();
            String aboard = resume.getAboardValues();
            String education = resume.getEducationLevel();

            // Passport status and overseas experience each get a suffix, so a status "有" becomes
            // "有护照". An empty value becomes its "unknown" label.
            passportStatus = !TextUtils.isEmpty(passportStatus) ? String.format("%s护照", passportStatus)
                    : "护照未知";
            aboard = !TextUtils.isEmpty(aboard) ? String.format("%s出国经历", aboard) : "出国经历未知";
            education = TextUtils.isEmpty(education) ? "学历未知" : education;

            infoView.setText(String.format("%s    |    %s", education, residenceAddress));
            educationAboardView.setText(String.format("%s    |    %s ", aboard, passportStatus));
            // Only the owner of the resume may delete it by long press
            helpLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // For anyone other than the owner the method returns false, so the long press
                    // is not consumed and no popup appears.
                    if (resume.getUserId().equals(UserManager.getInstance().getUserId())) {
                        ConfirmPopupWindow confirmPopup = new ConfirmPopupWindow(getBaseActivity());
                        confirmPopup.show();
                        confirmPopup.setMessage("您确定要删除嘛？")
                                .setOkListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The popup is closed before the network request starts.
                                        confirmPopup.dismiss();
                                        deleteResume();
                                    }
                                }).setCancelListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmPopup.dismiss();
                            }
                        });
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Pass true for the last card in a list to hide both separator lines under it.
     */
    public void setEndView(boolean isEnd) {
        lineView.setVisibility(isEnd ? View.GONE : View.VISIBLE);
        lineViewView.setVisibility(isEnd ? View.GONE : View.VISIBLE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.cardview_help_c_apply;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;

        // Both actions pass the stored resume, which is null if setInfo has not yet received a
        // ResumeModel.
        if (v == helpButton) {
            if (listener != null) {
                listener.applyResume(resume);
            }

        } else if (v == helpLayout) {
            if (listener != null) {
                listener.openResume(resume);

            }
        }
    }

    /**
     * A loading indicator is shown before the request starts. It is closed in updateUI on success
     * and in onError on failure.
     */
    public void deleteResume(){
        DeleteResumeRequest deleteResumeRequest = new DeleteResumeRequest(resume.getId());
        getBaseActivity().onStartLoading("删除中，请稍后...");
        getBaseActivity().netUtil.request(deleteResumeRequest, new JsonResponseCallback() {
            // This flag belongs to the callback object, starts false, and is set only when the
            // response code is 200.
            boolean deleteResume;
            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                if(mCode == 200){
                    // The server's "data" boolean reports whether the deletion took effect.
                    deleteResume = jsonObject.optBoolean("data");
                }
            }

            @Override
            public void updateUI(String successString, boolean isFromCache) {
                super.updateUI(successString, isFromCache);
                // With code 200, the listener refreshes the item only when data was true, but
                // ResumeDeletedEvent is posted in either case. Any other code shows the server's
                // message as a toast.
                if(mCode == 200) {
                    if (listener != null && deleteResume) {
                        listener.refreshItem(resume);
                    }
                    EventBus.getDefault().post(new ResumeDeletedEvent());
                }else{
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
