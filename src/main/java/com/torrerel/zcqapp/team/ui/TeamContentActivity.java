/*
 * Shows a team's text content: `getBundle` reads the team name, falling back to a default name,
 * and the content string from the extras, and `initView` puts the name in the title bar and the
 * content in a text view.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

public class TeamContentActivity extends BaseActivity {
    private String teamName, teamContent;
    private TextView contentView;

    @Override
    protected void getBundle() {
        super.getBundle();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamName = bundle.getString("TEAM_NAME", "示例团队");
            // The content arrives as a plain string under the `TEAM_MODEL` key and defaults to
            // empty.
            teamContent = bundle.getString("TEAM_MODEL", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_team_content);

        BaseTitleBar titleHeadBar =  findViewById(R.id.title_bar);
        titleHeadBar.setTitle(teamName);
        titleHeadBar.bindActivity(this);

        contentView = findViewById(R.id.content_view);
        contentView.setText(teamContent);
    }
}
