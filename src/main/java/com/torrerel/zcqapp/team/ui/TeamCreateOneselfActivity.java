/*
 * Shows a team settings form used both to create a team and to edit one. The mode comes from the
 * extras read in getBundle: a positive TEAM_ID together with a TEAM_MODEL parcel means editing.
 * Free-text fields are typed in directly. The six choice fields are TextViews filled through one
 * shared SelectModelPopwindow, whose listener writes the picked item into whichever view was bound
 * last. On submit the form is validated top to bottom and turned into a request map, sent as a
 * form post for edits or a JSON post for creation; success posts an EventBus event and closes the
 * screen.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.team.event.NamedText;
import com.torrerel.zcqapp.team.event.RecordGroup;
import com.torrerel.zcqapp.team.model.TeamInfoModel;
import com.torrerel.zcqapp.team.model.TeamModel;
import com.torrerel.zcqapp.users.widget.SelectModelPopwindow;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TeamCreateOneselfActivity extends BaseActivity implements View.OnClickListener {
    private EditText teamNameEdit, publicQuotaEdit, normEdit;
    private Button submitBtn;
    /**
     * The text shown in these choice views is the value submit reads back, so submit compares it
     * with the exact option strings, such as 审核 (audit) or 可以 (allowed).
     */
    private TextView joinTypeView, auditView, jobPublishView, jobAuditView, resumeVisibleView, recyclePeriodView;

    /**
     * Supplies the option lists for the popup; submit also uses getAllSwitch to turn the chosen
     * join type back into a number.
     */
    private TeamModel teamModel;
    private SelectModelPopwindow<String> selectPopwindow;
    /**
     * Writes the picked item into the bound view with newlines stripped, so the stored text
     * matches the plain option strings submit compares against, and clears the view's background
     * to transparent.
     */
    private SelectModelPopwindow.ISelectModelListener<String> selectListener = new SelectModelPopwindow.ISelectModelListener<String>() {
        @Override
        public void onItemClick(EditText editText, String item, boolean isFinish, int currentItem) {
            ((TextView) editText).setText(item.replaceAll("\n", ""));
            editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        // No paging is used, since each list is bound whole in onClick, so this callback does
        // nothing.
        @Override
        public void onStartRequestDataList(int page, int pageSize) {
        }
    };

    /**
     * teamId and teamInfo together decide edit versus create mode in both onCreate and submit;
     * teamName only sets the title.
     */
    private long teamId;
    private String teamName;
    private TeamInfoModel teamInfo;

    @Override
    protected void getBundle() {
        super.getBundle();
        // Extras may be absent, in which case teamId stays 0 and the screen opens in create mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getLong("TEAM_ID");
            teamName = bundle.getString("TEAM_NAME");
            teamInfo = bundle.getParcelable("TEAM_MODEL");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_create_oneself);

        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(!TextUtils.isEmpty(teamName)?teamName:"团队信息");

        submitBtn = findViewById(R.id.team_oneself_btn);
        submitBtn.setOnClickListener(this);

        teamNameEdit = findViewById(R.id.team_card_view_right);

        joinTypeView = findViewById(R.id.team_add_right);
        joinTypeView.setOnClickListener(this);

        auditView = findViewById(R.id.team_add_shen_right);
        auditView.setOnClickListener(this);

        publicQuotaEdit = findViewById(R.id.team_gong_right);

        jobPublishView = findViewById(R.id.team_add_job_right);
        jobPublishView.setOnClickListener(this);

        jobAuditView = findViewById(R.id.team_add_job_shen_right);
        jobAuditView.setOnClickListener(this);

        resumeVisibleView = findViewById(R.id.team_add_resume_right);
        resumeVisibleView.setOnClickListener(this);

        recyclePeriodView = findViewById(R.id.team_add_time_right);
        recyclePeriodView.setOnClickListener(this);

        normEdit = findViewById(R.id.team_add_tiao_right);
        selectPopwindow = new SelectModelPopwindow<>(this, selectListener, "", "");

        teamModel = new TeamModel();

        // Edit mode needs both a positive id and the parcelled model; if either is missing, the
        // screen falls back to create mode and shows a help button instead of prefilled values.
        if(teamId > 0 && teamInfo != null){//编辑
            fillViews();
        }else{//创建
            titleBar.showTitleMenuBtn();
            titleBar.setMenuIcon(R.drawable.icon_wenhao_image);
            titleBar.setTitleMenuBtnOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens an in-app web page with the team creation guide.
                    Intent intent = new Intent(TeamCreateOneselfActivity.this, WebViewActivity.class);
                    intent.putExtra("h5_TITLE", "创建团队说明");
                    intent.putExtra("h5_url", "http://www.help.example/faqs/team/guide.html");
                    startActivity(intent);
                }
            });
        }

        // Puts the cursor at the end of the rules text. The trimmed length is never longer than
        // the full text, so the index stays in range; in create mode it is 0.
        normEdit.setSelection(normEdit.getText().toString().trim().length());
    }

    /**
     * Copies teamInfo into the form in the same text forms submit later parses: booleans become
     * 审核/不审核 or 可以/不可以, and the recycle period gets the 小时 (hours) suffix, so 24 is shown as 24小时.
     */
    private void fillViews(){
        if(teamInfo == null){
            return;
        }

        // An empty name is shown as a single space, which trims to empty, so submit still asks for
        // a name.
        teamNameEdit.setText(!TextUtils.isEmpty(teamInfo.getName())?teamInfo.getName():" ");
        teamNameEdit.setSelection(teamInfo.getName().length());
        joinTypeView.setText(!TextUtils.isEmpty(teamInfo.getJoinStype())?teamInfo.getJoinStype():" ");
        auditView.setText(teamInfo.isAuth()?"审核":"不审核");
        publicQuotaEdit.setText(String.valueOf(teamInfo.getTeamResumeQuota()));
        jobPublishView.setText(teamInfo.isSubmitJob()?"可以":"不可以");
        jobAuditView.setText(teamInfo.isJobAuth()?"审核":"不审核");
        resumeVisibleView.setText(teamInfo.isAllowAnonymousBrowse()?"可以":"不可以");
        recyclePeriodView.setText(String.format("%s小时", teamInfo.getRecyclePeriod()));
        normEdit.setText(!TextUtils.isEmpty(teamInfo.getNorm())?teamInfo.getNorm():"");
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that ClickUtils reports as too quick after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if(v == submitBtn){
            submit();
        }else if(v == joinTypeView){
            hideKeyBoard();
            // Each choice branch follows the same order: hide the keyboard, reset the popup,
            // preselect the first option, bind the list and target view, then hide the loading
            // indicator. The show call below then displays the popup.
            selectPopwindow.reset();
            selectPopwindow.setSelectedItem(0);
            selectPopwindow.bindData(teamModel.getAllSwitch(), joinTypeView);
            selectPopwindow.hideLoading();
        }else if(v == auditView){
            hideKeyBoard();
            selectPopwindow.reset();
            selectPopwindow.setSelectedItem(0);
            selectPopwindow.bindData(teamModel.getShenSwitch(), auditView);
            selectPopwindow.hideLoading();
        }else if(v == jobPublishView){
            hideKeyBoard();
            selectPopwindow.reset();
            selectPopwindow.setSelectedItem(0);
            selectPopwindow.bindData(teamModel.getKeSwitch(), jobPublishView);
            selectPopwindow.hideLoading();
        }else if(v == jobAuditView){
            hideKeyBoard();
            selectPopwindow.reset();
            selectPopwindow.setSelectedItem(0);
            // Both audit choices share the getShenSwitch list, just as job publishing and resume
            // visibility share getKeSwitch.
            selectPopwindow.bindData(teamModel.getShenSwitch(), jobAuditView);
            selectPopwindow.hideLoading();
        }else if(v == resumeVisibleView){
            hideKeyBoard();
            selectPopwindow.reset();
            selectPopwindow.setSelectedItem(0);
            selectPopwindow.bindData(teamModel.getKeSwitch(), resumeVisibleView);
            selectPopwindow.hideLoading();
        }else if(v == recyclePeriodView){
            hideKeyBoard();
            selectPopwindow.reset();
            selectPopwindow.setSelectedItem(0);
            selectPopwindow.bindData(teamModel.getTimeSwitch(), recyclePeriodView);
            selectPopwindow.hideLoading();
        }
        // Each non-submit view that reaches here has just been bound above, so the popup opens on
        // that view's list.
        if (v != submitBtn) {
            selectPopwindow.show();
        }
    }

    /**
     * Validation stops at the first empty field, in form order, and toasts its message; text
     * inputs also get focus and the keyboard, while choice fields only get a toast.
     */
    private void submit(){
        String name = teamNameEdit.getText().toString().trim();
        if(checkInputWithFocus(name, "请输入团队名称", teamNameEdit)) return;

        String teamResumeQuota = publicQuotaEdit.getText().toString().trim();
        if(checkInputWithFocus(teamResumeQuota, "请输入团队公海数额", publicQuotaEdit)) return;

        String norm = normEdit.getText().toString().trim();
        if(checkInputWithFocus(norm, "请输入团队加入条例", normEdit)) return;

        final String joinType = joinTypeView.getText().toString().trim();
        if(checkNotEmpty(joinType, "请选择团队加入的方式")) return;

        // Maps the chosen join type from its position in getAllSwitch. Index 0, or text not found
        // in the list, gives 1; any later index i gives i+2, so index 1 gives 3 and index 2 gives
        // 4.
        int joinTypeInt = 1;
        if(teamModel.getAllSwitch().indexOf(joinType) > 0){
            joinTypeInt = teamModel.getAllSwitch().indexOf(joinType)+2;
        }

        String audit = auditView.getText().toString().trim();
        if(checkNotEmpty(audit, "请选择团队加入审核方式")) return;

        String isSubmitJob = jobPublishView.getText().toString().trim();
        if(checkNotEmpty(isSubmitJob, "请选择团队是否发布岗位")) return;

        String jobAudit = jobAuditView.getText().toString().trim();
        if(checkNotEmpty(jobAudit, "请选择团队发布岗位是否需要审核")) return;

        String resumeVisible = resumeVisibleView.getText().toString().trim();
        if(checkNotEmpty(resumeVisible, "请选择简历是否在公海中查看")) return;

        String recyclePeriod = recyclePeriodView.getText().toString().trim();
        if(checkNotEmpty(recyclePeriod, "请选择简历释放的时间")) return;

        // Strips the 小时 suffix, so a value such as 24小时 is sent as the string 24.
        recyclePeriod = recyclePeriod.replaceAll("小时", "");

        // Booleans come from exact comparison with the option text, so any other text is sent as
        // false; recyclePeriod and teamResumeQuota are put in as strings.
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("joinType", joinTypeInt);
        map.put("auth", audit.equals("审核"));
        map.put("submitJob", isSubmitJob.equals("可以"));
        map.put("jobAuth", jobAudit.equals("审核"));
        map.put("allowAnonymousBrowse", resumeVisible.equals("可以"));
        map.put("recyclePeriod", recyclePeriod);
        map.put("teamResumeQuota", teamResumeQuota);
        map.put("norm", norm);

        // Uses the same mode test as onCreate; edits go through postForm and creation through
        // postJson, both with this map.
        if(teamId > 0 && teamInfo != null){//编辑
            new HttpClient().postForm(ApiConstants.TEAM_UPDATE, map, new HttpClient.HttpCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading indicator opened here is closed in onSuccess after parsing, or
                    // in onFailure2.
                    onStartLoading("数据请求中,请稍后...");
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        jsonObject.optLong("data");
                        // Only code 200 counts as success. Any other code, or a parse error, shows
                        // the failure toast and keeps the form open for another try.
                        if(code == 200){
                            ToastUtils.getInstance().setText("编辑成功").show();
                            // Posts the new name so subscribers such as TeamCreateOtherActivity
                            // reload the team info before this screen closes.
                            EventBus.getDefault().post(new NamedText(name));
                            finish();
                        }else{
                            ToastUtils.getInstance().setText("编辑失败").show();
                        }
                    } catch (Throwable e) {
                        ToastUtils.getInstance().setText("编辑失败").show();
                        if(ClickUtils.isFastClick()){
                            e.printStackTrace();
                        }
                    }

                    onEndLoading();
                }

                @Override
                public void onFailure2(String errorMsg) {
                    super.onFailure2(errorMsg);
                    onEndLoading();
                }
            });
        }else{//添加
            new HttpClient().postJson(ApiConstants.TEAM_CREATE, map, new HttpClient.HttpCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    onStartLoading("数据请求中,请稍后...");
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        jsonObject.optLong("data");
                        if(code == 200){
                            // After creation, opens TeamActivity and posts RecordGroup before
                            // finishing.
                            Intent intent = new Intent(TeamCreateOneselfActivity.this, TeamActivity.class);
                            startActivity(intent);

                            EventBus.getDefault().post(new RecordGroup());
                            finish();
                        }else{
                            ToastUtils.getInstance().setText("创建失败").show();
                        }
                    } catch (Throwable e) {
                        ToastUtils.getInstance().setText("创建失败").show();
                        if(ClickUtils.isFastClick()){
                            e.printStackTrace();
                        }
                    }

                    onEndLoading();
                }

                @Override
                public void onFailure2(String errorMsg) {
                    super.onFailure2(errorMsg);
                    onEndLoading();
                }
            });
        }
    }

    /**
     * Returns true when the input is empty, meaning submit must stop; it also toasts the tip,
     * focuses the field and opens the keyboard on it.
     */
    private boolean checkInputWithFocus(String input, String errorTip, EditText view){
        if(TextUtils.isEmpty(input)){
            ToastUtils.getInstance().setText(errorTip).show();
            view.requestFocus();
            showKeyBoard(view);
            return true;
        }
        return false;
    }

    /**
     * Like checkInputWithFocus but for the choice views, which take no typed input, so it only
     * toasts.
     */
    private boolean checkNotEmpty(String input, String errorTip){
        if(TextUtils.isEmpty(input)){
            ToastUtils.getInstance().setText(errorTip).show();
            return true;
        }
        return false;
    }

}
