/*
 * Fetches the merchant's level and benefits once the views are bound and writes them into the
 * level label, progress bar and figure rows. Failures leave the layout's default text untouched.
 * Page start and end are reported to TCAgent under one fixed name.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.users.request.CompanyLevelRequest;
import com.torrerel.zcqapp.users.model.CompanyRightLevelModel;

import org.json.JSONObject;

/**
 * 商家等级与权益
 */
public class LevelCompanyActivity extends BaseActivity {

    private TextView levelText;
    private TextView onlineLevelNum;
    private TextView resumeNoAbout;
    private TextView onlineResumeNum;
    private TextView levelTextView;
    private TextView shouldCount;
    private TextView completeCount;
    private TextView selected;
    private ProgressBar levelProgress;
    private TextView vipZero;
    private TextView vipOne;
    private TextView vipTwo;
    private TextView vipThree;
    private TextView paimingLevelNum;
    private TextView tuikuanLevelNum;

    @Override
    protected void getBundle() {
        super.getBundle();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the lookups below, or each findViewById would return null.
        setContentView(R.layout.fragment_company_level_layout);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("商家等级与权益");
        titleBar.bindActivity(this);

        levelText = (TextView) findViewById(R.id.company_level_text_num);
        onlineLevelNum = (TextView) findViewById(R.id.company_online_level_num);
        resumeNoAbout = (TextView) findViewById(R.id.company_level_resume_no_about);
        onlineResumeNum = (TextView) findViewById(R.id.company_online_level_resume_num);

        levelTextView = (TextView) findViewById(R.id.level_text_view);

        shouldCount = (TextView) findViewById(R.id.company_should_count);
        completeCount = (TextView) findViewById(R.id.company_complete_count);
        selected = (TextView) findViewById(R.id.company_selected);

        levelProgress = (ProgressBar) findViewById(R.id.level_progress);

        vipZero = (TextView) findViewById(R.id.level_vip_zero);
        vipOne = (TextView) findViewById(R.id.level_vip_one);
        vipTwo = (TextView) findViewById(R.id.level_vip_two);
        vipThree = (TextView) findViewById(R.id.level_vip_three);

        paimingLevelNum = (TextView) findViewById(R.id.paiming_level_num);
        tuikuanLevelNum = (TextView) findViewById(R.id.tuikuan_level_num);
        // Loading starts only after every view is bound, because bindLevel writes to them
        // directly.
        loadLevel();
    }

    private void loadLevel() {
        CompanyLevelRequest request = new CompanyLevelRequest();
        netUtil.request(request, new JsonResponseCallback() {
            // Stays null unless the response code is 200, which keeps bindLevel from running on a
            // failed response.
            CompanyRightLevelModel levelModel;

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    JSONObject data = response.optJSONObject("data");
                    levelModel = new CompanyRightLevelModel(data);
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                // Non-200 responses and network errors show no toast and leave the placeholders in
                // place.
                if (mCode == 200) {
                    if (levelModel != null) {
                        bindLevel(levelModel);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    private void bindLevel(CompanyRightLevelModel model) {
        if (model != null) {
            // The level is appended straight after the label text, so level 2 shows the label
            // followed by 2.
            levelText.setText(String.format("%s%s", getResources().getString(R.string.company_level_text), model.getLevel()));
            // An empty level name hides the extra label instead of showing a blank view.
            if (!TextUtils.isEmpty(CompanyRightLevelModel.getCompanyLevel(model.getLevel()))) {
                levelTextView.setVisibility(View.VISIBLE);
                levelTextView.setText(CompanyRightLevelModel.getCompanyLevel(model.getLevel()));
            } else {
                levelTextView.setVisibility(View.GONE);
            }

            // ProgressBar clamps values outside its range, so an out-of-range progress value fills
            // the bar fully or leaves it empty.
            levelProgress.setProgress(model.getProgressLever());
            onlineLevelNum.setText(String.format("%s%s个", getResources().getString(R.string.company_level_num), model.getPublishJob()));

            // For example, a fraction of 85 and a scale of 30 produce the row prefix followed by
            // 85分／30%. The percent sign is passed as an argument so the format string needs no
            // escaped percent.
            String paiming = String.format("%s分", model.getOrderFraction());
            String orginRate = String.format("%s%s", model.getOrderScale(), "%");
            paimingLevelNum.setText(String.format("%s%s／%s", getResources().getString(R.string.company_level_paiming_no_num), paiming, orginRate));
            // A return rate of 5 shows as the prefix followed by 5%.
            tuikuanLevelNum.setText(String.format("%s%s%s", getResources().getString(R.string.company_level_tuikuan_no_num), model.getReturnRate(), "%"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The name must match the one passed to onPageEnd in onPause so the visit is paired.
        TCAgent.onPageStart(ZcqApplication.instance(), "商家权益页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "商家权益页");
    }
}
