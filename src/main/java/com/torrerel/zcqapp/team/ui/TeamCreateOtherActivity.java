/*
 * Shows a read-only view of one team's settings. They are loaded from the team-info endpoint for
 * the TEAM_ID extra and written into plain TextViews in the same text forms the edit screen uses.
 * Admins of an existing team get an Edit button that hands the loaded TeamInfoModel to
 * TeamCreateOneselfActivity; everyone else gets a help button. The activity stays registered on
 * EventBus while alive, and a NamedText event, posted after a successful edit, triggers a fresh
 * load.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.team.event.NamedText;
import com.torrerel.zcqapp.team.model.TeamInfoModel;
import com.torrerel.zcqapp.team.request.LiteralMessage;
import com.torrerel.zcqapp.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class TeamCreateOtherActivity extends BaseActivity {
    private TextView nameView, joinTypeView, auditView, quotaView, jobPublishView, jobAuditView, resumeView, recycleView, normView;
    private long teamId;
    private String teamName;
    /**
     * Read from TEAM_ADMIN; together with a positive teamId it decides whether the Edit button
     * appears.
     */
    private boolean isAdmin;
    /**
     * Null until loadTeamInfo succeeds; the Edit button and fillViews do nothing while it is null.
     */
    private TeamInfoModel teamInfo;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getLong("TEAM_ID");
            teamName = bundle.getString("TEAM_NAME");
            isAdmin = bundle.getBoolean("TEAM_ADMIN");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onRefreshDataView receive NamedText events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_team_create_other);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(!TextUtils.isEmpty(teamName) ? teamName : "团队信息");
        titleBar.bindActivity(this);

        if (teamId > 0 && isAdmin) {
            titleBar.showSubmit();
            titleBar.setSubmitButtonText("编辑");
            titleBar.setSubmitOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping Edit before the info has loaded is ignored, because the edit screen
                    // needs the model to enter edit mode.
                    if(teamInfo == null){
                        return;
                    }

                    Intent intent = new Intent(TeamCreateOtherActivity.this, TeamCreateOneselfActivity.class);
                    intent.putExtra("TEAM_ID", teamId);
                    // This string becomes the edit screen's title.
                    intent.putExtra("TEAM_NAME", "编辑团队");
                    intent.putExtra("TEAM_MODEL", teamInfo);
                    startActivity(intent);
                }
            });
        }else {
            titleBar.showTitleMenuBtn();
            titleBar.setMenuIcon(R.drawable.icon_wenhao_image);
            titleBar.setTitleMenuBtnOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeamCreateOtherActivity.this, WebViewActivity.class);
                    intent.putExtra("h5_TITLE", "团队字段说明");
                    intent.putExtra("h5_url", "http://www.help.example/faqs/team/guide.html");
                    startActivity(intent);
                }
            });
        }

        nameView = findViewById(R.id.team_card_view_right);
        joinTypeView = findViewById(R.id.team_add_right);
        auditView = findViewById(R.id.team_add_shen_right);
        quotaView = findViewById(R.id.team_gong_right);
        jobPublishView = findViewById(R.id.team_add_job_right);
        jobAuditView = findViewById(R.id.team_add_job_shen_right);
        resumeView = findViewById(R.id.team_add_resume_right);
        recycleView = findViewById(R.id.team_add_time_right);
        normView = findViewById(R.id.team_add_tiao_right);

        loadTeamInfo();
    }

    /**
     * Formats teamId into the TEAM_INFO url. parseJson fills teamInfo on code 200, then updateUI
     * draws it; the loading indicator is closed in updateUI or onError.
     */
    private void loadTeamInfo(){
        String url = String.format(ApiConstants.TEAM_INFO, teamId);
        LiteralMessage message = new LiteralMessage(url);
        onStartLoading("数据请求中，请稍后...");
        netUtil.request(message, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean jsonModel) throws Exception {
                super.parseJson(jsonObject, jsonModel);
                if(mCode == 200){
                    // Replaces teamInfo on every successful load, so a reload after an edit shows
                    // the saved values.
                    teamInfo = GsonUtils.parseJsonWithGson(jsonObject.optJSONObject("data").toString(), TeamInfoModel.class);
                }
            }

            @Override
            public void updateUI(String result, boolean isDataError) {
                super.updateUI(result, isDataError);

                if(mCode == 200){
                    fillViews();
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    /**
     * Uses the same mapping as the edit screen's fillViews, so values round-trip: booleans become
     * 审核/不审核 or 可以/不可以, and the period gets the 小时 suffix.
     */
    private void fillViews() {
        if(teamInfo == null){
            return;
        }

        nameView.setText(!TextUtils.isEmpty(teamInfo.getName())?teamInfo.getName():" ");
        joinTypeView.setText(!TextUtils.isEmpty(teamInfo.getJoinStype())?teamInfo.getJoinStype():" ");
        auditView.setText(teamInfo.isAuth()?"审核":"不审核");
        quotaView.setText(String.valueOf(teamInfo.getTeamResumeQuota()));
        jobPublishView.setText(teamInfo.isSubmitJob()?"可以":"不可以");
        jobAuditView.setText(teamInfo.isJobAuth()?"审核":"不审核");
        resumeView.setText(teamInfo.isAllowAnonymousBrowse()?"可以":"不可以");
        recycleView.setText(String.format("%s小时", teamInfo.getRecyclePeriod()));
        normView.setText(!TextUtils.isEmpty(teamInfo.getNorm())?teamInfo.getNorm():"");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called for each NamedText posted on the bus; the event's content is not read, it only
     * triggers a reload.
     */
    @Subscribe
    public void onRefreshDataView(NamedText result){
        loadTeamInfo();
    }
}
