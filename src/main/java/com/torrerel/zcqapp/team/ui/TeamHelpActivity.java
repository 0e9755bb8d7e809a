/*
 * Shows a static help screen: it only inflates the help layout and sets the title to 帮助 (help),
 * while getBundle and onCreate just defer to BaseActivity.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

public class TeamHelpActivity extends BaseActivity {
    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_team_help_layout);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("帮助");
    }
}
