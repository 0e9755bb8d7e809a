/*
 * Hosts the recommended-resume list: initView sets the layout and a white title bar bound to this
 * activity, then adds a new RecommendResumeFragment to the container.
 */
package com.torrerel.zcqapp.resume.ui;

import android.os.Bundle;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;

/**
 * Description: 推荐简历
 */

public class ResumeRecommendedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Content is set before the findViewById below, which needs the inflated layout.
        setContentView(R.layout.activity_resume_recommended);
        BaseWhiteTitleBar titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("推荐简历");
        titleBar.bindActivity(this);

        //推荐简历
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout_recommend, RecommendResumeFragment.newInstance()).commit();


    }
}
