/*
 * Shows a job's applicant restrictions taken from the launching intent. getBundle reads a
 * parcelable restriction bean under key "more" and a string under "type". initView inflates the
 * layout, binds each row and calls showRestrictions, so the bean must already be set when initView
 * runs. showRestrictions fills each row or hides it when its value is zero or empty. onResume and
 * onPause report page start and end to TCAgent and send paired EventTracker events that carry
 * "type" as the jobId parameter.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.gsonmodel.JobDetailModel;
import com.torrerel.zcqapp.jobdetails.model.JobDetailType;

/**
 * 招聘要求页面
 */
public class PostApplyRequestActivity  extends BaseActivity {

    private TextView sexText;
    private View sexView;
    private TextView ageText;
    private View ageView;
    private RelativeLayout educateRelative;
    private TextView educateDesc;
    private RelativeLayout mandarinRelative;
    private TextView mandarinDesc;
    private RelativeLayout languageRelative;
    private TextView languageDesc;
    private RelativeLayout healthRelative;
    private TextView healthDesc;
    private TextView marriageText;
    private TextView applyStateText;

    /**
     * Stays null when the intent has no extras or no "more" entry; showRestrictions then leaves
     * every row in its layout default.
     */
    private JobDetailModel.SupplierJobRestrictBean restrictBean;
    private String type;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent ().getExtras ();
        if (bundle != null) {
            restrictBean = bundle.getParcelable ("more");
            // This value is later sent as the "jobId" tracking parameter, not used for display.
            type = bundle.getString("type");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_apply_request_layout);

        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.post_info_apply_request_title));
        titleBar.bindActivity(this);

        sexText = findViewById(R.id.sex);
        sexView = findViewById(R.id.sex_view);
        ageText = findViewById(R.id.age);
        ageView = findViewById(R.id.age_view);
        educateRelative = findViewById(R.id.educate_relative);
        educateDesc = findViewById(R.id.educate_desc);
        mandarinRelative = findViewById(R.id.mandarin_relative);
        mandarinDesc = findViewById(R.id.mandarin_desc);
        languageRelative = findViewById(R.id.language_relative);
        languageDesc = findViewById(R.id.language_desc);
        healthRelative = findViewById(R.id.health_relative);
        healthDesc = findViewById(R.id.health_desc);
        marriageText = findViewById(R.id.marrige);
        applyStateText = findViewById(R.id.apply_state);
        showRestrictions();
    }

    private void showRestrictions() {
        // Without a bean nothing is filled or hidden, so the layout's own texts and visibilities
        // remain.
        if (restrictBean == null) {
            return;
        }

        sexText.setText(String.format("性别要求：%s", JobDetailType.getSex(restrictBean.getGender())));
        ageText.setText(String.format("年龄要求：%s", JobDetailType.getAgeValue(restrictBean.getMinAge(), restrictBean.getMaxAge())));

        // Finds the bean's education code in JobDetailType.getEducationAllValues(); indexOf gives
        // -1 when absent, and any result that is not above 0 becomes 0. Example: a code found at
        // position 2 yields 2, and getEducationAll().get(2) supplies the label, so the two lists
        // must be parallel.
        int index = JobDetailType.getEducationAllValues().indexOf(String.valueOf(restrictBean.getEducation())) > 0 ? JobDetailType.getEducationAllValues().indexOf(String.valueOf(restrictBean.getEducation())) : 0;
        // An education code of 0 hides the whole education row instead of showing a label.
        if (restrictBean.getEducation() == 0) {
            educateRelative.setVisibility(View.GONE);
        }else {
            educateRelative.setVisibility(View.VISIBLE);
            String education = JobDetailType.getEducationAll().get(index);
            educateDesc.setText(education);
        }

        // A communication value of 0 hides the Mandarin row; any other value is turned into text
        // by JobDetailType.getLanguage.
        int mandarinValue = restrictBean.getCommunication();
        if (mandarinValue != 0) {
            mandarinRelative.setVisibility(View.VISIBLE);
            mandarinDesc.setText(JobDetailType.getLanguage(mandarinValue));
        }else {
            mandarinRelative.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the language row.
        if (!TextUtils.isEmpty(restrictBean.getLanguage())) {
            languageRelative.setVisibility(View.VISIBLE);
            languageDesc.setText(restrictBean.getLanguage());
        }else {
            languageRelative.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(restrictBean.getHealth())) {
            healthRelative.setVisibility(View.VISIBLE);
            healthDesc.setText(restrictBean.getHealth());
        }else {
            healthRelative.setVisibility(View.GONE);
        }

        // A marriage value of 0 hides the marriage line; other values go through
        // JobDetailType.getMarrin inside the formatted text.
        int marrig = restrictBean.getMarriage();
        if ( marrig != 0) {
            marriageText.setVisibility(View.VISIBLE);
            marriageText.setText(String.format("婚姻状况：%s", JobDetailType.getMarrin(marrig)));
        }else {
            marriageText.setVisibility(View.GONE);
        }

        // Unlike the other rows this line is always shown, reading yes or no from the boolean.
        if (restrictBean.isInternationalExperience()) {
            applyStateText.setText("是否要求有国际经验：是");
        }else {
            applyStateText.setText("是否要求有国际经验：否");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
        界面启动埋点
         */
        TCAgent.onPageStart(ZcqApplication.instance (), "招聘要求页");
        // Entry event; paired with the exit event in onPause and tagged with the "type" extra as
        // jobId.
        EventTracker.onEvent("招聘要求页", "更多招聘要求信息切入", 100046, EventTracker.buildParams("jobId", type));
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*
        界面离开埋点
         */
        TCAgent.onPageEnd(ZcqApplication.instance (), "招聘要求页");
        // Exit event matching the entry event in onResume, so each visit is bracketed by both.
        EventTracker.onEvent("招聘要求页", "更多招聘要求信息切出", 100047, EventTracker.buildParams("jobId", type));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
