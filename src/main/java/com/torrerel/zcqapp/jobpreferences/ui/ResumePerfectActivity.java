/*
 * Shows a prompt asking the user to finish their resume, with a hint line that ends in a larger,
 * colored phrase. The OK button opens ResumeJobIntentionActivity with type 3 and the id of the
 * resume held by ResumeDetailHolder, then closes this page. The cancel button only closes it. Page
 * timing events start in onResume and end in onPause under one shared page name.
 */
package com.torrerel.zcqapp.jobpreferences.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * 简历完成度页面
 */

public class ResumePerfectActivity extends BaseActivity implements View.OnClickListener {

    private Button cancelButton;
    private Button okButton;
    private TextView contentHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        // The layout has to be set before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_resume_perfect);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle(getResources().getString(R.string.master_text_complete_resume));
        cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        contentHint = findViewById(R.id.content_hinit);
        // The same literal gives both the text and the span end, so each span covers the whole
        // phrase. AbsoluteSizeSpan(22, true) reads the size as 22 dp, not 22 px.
        SpannableString spannableString = new SpannableString("高薪职位");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_text_color_1)), 0, "高薪职位".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, "高薪职位".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText runs first and append second, so the styled phrase follows the resource string.
        // Swapping the two calls would replace the phrase instead of adding to it.
        contentHint.setText(getResources().getString(R.string.resume_success_job));
        contentHint.append(spannableString);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When ClickUtils reports a fast repeat click, the click is tracked and then ignored, so
        // every click is tracked once either way.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == okButton) {
            Intent intent = new Intent(this, ResumeJobIntentionActivity.class);
            intent.putExtra("type", 3);
            // The resume id is read from the ResumeDetailHolder singleton at click time, so a
            // resume detail must already be loaded there.
            intent.putExtra("ResumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
            startActivity(intent);
            // finish() after startActivity drops this prompt from the back stack, so going back
            // from the next screen skips it.
            finish();
        } else if (v == cancelButton) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics start and end events pair
        // up.
        TCAgent.onPageStart(ZcqApplication.instance(), "完善简历至求职意向");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "完善简历至求职意向");
    }
}
