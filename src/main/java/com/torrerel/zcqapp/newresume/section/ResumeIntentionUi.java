/*
 * Fills the job-intention part of the resume screen from a ResumeDetailSM with the desired post,
 * time to go abroad, desired country and expected salary; any exception while binding is only
 * logged.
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

public class ResumeIntentionUi {
    NewResumeActivity activity;
    TextView hopePostText;
    TextView goAboardText;
    TextView hopeStateText;
    TextView hopeSalaryText;

    public ResumeIntentionUi(NewResumeActivity activity) {
        this.activity = activity;
        initViews();
    }
    private <T extends View> T findView(int viewId) {
        return (T) activity.findViewById(viewId);
    }

    private void initViews() {
        hopePostText = findView(R.id.resume_hope_post_text);
        goAboardText = findView(R.id.resume_goaboard_text);
        hopeStateText = findView(R.id.resume_hope_state_text);
        hopeSalaryText = findView(R.id.resume_hope_salary_text);
    }

    public void bindData(ResumeDetailSM body) {
        try{
            ViewUtils.setText(hopePostText, ResumeHelper.getPostTagModelName(body.post));
            ViewUtils.setText(goAboardText,ResumeHelper.getAboardStatus(body.goabroadDate));
            ViewUtils.setText(hopeStateText,ResumeHelper.getPostTagModelName(body.intentionCountry));
            bindSalary(body.expectSalary,body.expectSalaryHigh);
        }catch (Exception e){
            LogUtils2.log("newresume","IntentionUI="+e.getMessage());
        }
    }

    /**
     * Both 0 means no salary was given, and the text is cleared. A low value of -1 means no limit
     * and shows 不限, whatever the high value is. Otherwise both numbers are shown in units of 万, so
     * 10 and 20 give 10万-20万, and 0 and 20 give 0万-20万, because only the case where both are 0
     * counts as empty.
     */
    private void bindSalary(int salaryLow,int salaryHigh){
        if (salaryLow == 0 &&salaryHigh == 0){
            hopeSalaryText.setText("");
            return;
        }
        if (salaryLow == -1){
            hopeSalaryText.setText("不限");
            return;
        }
        hopeSalaryText.setText(String.format("%s万-%s万",salaryLow,salaryHigh));
    }
}
