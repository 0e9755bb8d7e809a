/*
 * Static screen that shows the deposit explanation text from its layout. initView styles the title
 * bar with a white background, a dark title colour and a back icon, and the resume and pause hooks
 * report page start and end under one page name.
 */
package com.torrerel.zcqapp.applyjob.ui;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

/**
 * <strong>功能描述:</strong><br>
 * 保证金说明文案
 */


public class DepositDescActivity extends BaseActivity {
    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_deposite_desc_layout);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("保证金");
        titleBar.setTitleTextColor(getResources().getColor(R.color.master_text_color_1));
        titleBar.setTitleBarBackgroundColor("#ffffff");
        titleBar.setBackImageView(R.drawable.icon_new_back_image);
        titleBar.bindActivity(this);
        titleBar.settranslateHeaderColor(getResources().getColor(R.color.master_title_bar_color));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name, so these two calls must stay paired.
        TCAgent.onPageStart(ZcqApplication.instance(), "保证金页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "保证金页面");
    }
}
