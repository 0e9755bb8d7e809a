/*
 * Confirms that joining a team succeeded. getBundle reads the superior's name and a contact phone
 * from the intent, and initView shows them in two text views under a title bar whose 完成 button
 * closes the page. initView reads both fields, so getBundle must have run first.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

/**
 * @Title: 加入成功
 */
public class TeamJoinSuccessActivity extends BaseActivity {
    private String teamName;
    private String phone;
    private TextView tellView;
    private TextView upLevelView;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        // A missing bundle leaves both strings null, and String.format then prints them as "null",
        // for example 直接上级：null.
        if (null == bundle) return;
        phone = bundle.getString("TEAM_PHONE");
        teamName = bundle.getString("TEAM_NAME");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_team_join_success);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle(getResources().getString(R.string.team_create_success_title));
        titleBar.showSubmit();
        titleBar.setSubmitButtonText("完成");
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        upLevelView = findViewById(R.id.text_up_view);
        tellView = findViewById(R.id.tell_view_text);

        upLevelView.setText(String.format("直接上级：%s", teamName));
        tellView.setText(String.format("联系电话：%s", phone));
    }

}
