/*
 * Fills the personal header of the resume screen: name, avatar, real-name badge, a
 * gender/age/education tag row, phone, present address and residence address. bindData sets all of
 * these from a ResumeDetailSM, and setPhone lets the activity update only the phone line
 * afterwards.
 */
package com.torrerel.zcqapp.newresume.section;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.view.SplitTagLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.LogUtils2;

public class ResumePersonUi {
    NewResumeActivity activity;

    TextView nameText;
    ImageView authImage;
    ImageView avatarImage;
    SplitTagLayout sexAgeEducateLayout;
    TextView phoneText;
    TextView addressText;
    TextView stateText;

    public ResumePersonUi(NewResumeActivity activity) {
        this.activity = activity;
        initViews();
    }

    private <T extends View> T findView(int viewId) {
        return (T) activity.findViewById(viewId);
    }

    private void initViews() {
        nameText = findView(R.id.tv_resume_name);
        authImage = findView(R.id.im_resume_auth);
        avatarImage = findView(R.id.avatar_image);
        sexAgeEducateLayout = findView(R.id.tv_resume_sex_age_educate);
        phoneText = findView(R.id.resume_phone_text);
        addressText = findView(R.id.resume_address_text);
        stateText = findView(R.id.resume_state_text);

    }

    public void bindData(ResumeDetailSM resume) {
        try{
            ViewUtils.setText(nameText,resume.name);
            // An empty photo URL shows a fixed failure image instead of calling ImageLoader2.
            if (StringUtils2.isEmpty(resume.profilePhoto)){
                avatarImage.setImageResource(R.drawable.icon_photo_image_fail);
            }else {
                ImageLoader2.loadUrl(activity,avatarImage,resume.profilePhoto);
            }
            // The badge reflects the logged-in user from UserManager, not the resume being shown.
            updateAuthIcon();

            // Three tags in order; the age gets the 岁 suffix, so age 28 shows as 28岁.
            sexAgeEducateLayout.setTags(ResumeHelper.getGender(resume.gender), resume.age + "岁", ResumeHelper.getEducationLevel(resume.educationLevel));
            ViewUtils.setText(phoneText,resume.contactPhone);
            ViewUtils.setText(addressText,resume.presentAddress);
            // stateText shows the residence address.
            ViewUtils.setText(stateText,resume.residenceAddress);
        }catch (Exception e){
            LogUtils2.log("newresume","PersonUI="+e.getMessage());
        }
    }

    public void setPhone(String phone) {
        ViewUtils.setText(phoneText,phone);
    }

    private void updateAuthIcon() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // With no logged-in user, the badge keeps whatever image it already had.
        if(null == userModel){
            return;
        }
        if (userModel.isCertification){
            authImage.setImageResource(R.drawable.ic_resume_real_name);
        } else {
            authImage.setImageResource(R.drawable.ic_resume_non_real_name);
        }
    }
}
