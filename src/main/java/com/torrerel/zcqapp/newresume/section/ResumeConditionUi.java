/*
 * Fills the conditions part of the resume screen. The constructor looks up five text views in the
 * activity, and bindData writes passport, visa rejection, language, time abroad and a free-text
 * comment from a ResumeDetailSM, formatting the first four through ResumeHelper.
 */
package com.torrerel.zcqapp.newresume.section;

import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;
import com.torrerel.zcqapp.utils.LogUtils2;

public class ResumeConditionUi {
    NewResumeActivity activity;
    TextView passportText;
    TextView visaText;
    TextView languageText;
    TextView aboardText;
    TextView skillText;

    public ResumeConditionUi(NewResumeActivity activity) {
        this.activity = activity;
        initViews();
    }
    /**
     * Unchecked cast: if the view has another type, the ClassCastException is thrown where the
     * result is assigned.
     */
    private <T extends View> T findView(int viewId) {
        return (T) activity.findViewById(viewId);
    }

    private void initViews() {
        passportText = findView(R.id.resume_passport_text);
        visaText = findView(R.id.resume_visa_text);
        languageText = findView(R.id.resume_language_text);
        aboardText = findView(R.id.resume_aboard_text);
        skillText = findView(R.id.resume_skill_text);
    }

    public void bindData(ResumeDetailSM body) {
        // Any exception, such as a null body, is only logged; fields set before the failure keep
        // their new text and the remaining ones keep their old text.
        try{
            passportText.setText(ResumeHelper.getPassportValues(body.passport));
            visaText.setText(ResumeHelper.getStringNameStr(body.rejected,body.rejectCountries));
            languageText.setText(ResumeHelper.getLaguageStringNameStr(body.languageOption,body.language));
            aboardText.setText(ResumeHelper.getAboardStringNameStr(body.goabroadOption,body.workedCountry));
            ViewUtils.setText(skillText,body.comment);
        }catch (Exception e){
            LogUtils2.log("newresume","ConditionUI="+e.getMessage());
        }
    }
}
