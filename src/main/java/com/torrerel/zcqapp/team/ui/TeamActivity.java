/*
 * Shows a team summary screen: the owner's avatar, admin badge, name, department, subordinate and
 * client counts, resume, hot-job and new-message counts, the association code, and the earliest
 * follow-up that is due. The team data comes from a parcelable intent extra when one is present;
 * otherwise it is fetched with a request, and both paths end in bindTeamInfo. The follow-up list
 * is fetched on its own each time initView runs. EventBus subscribers change the counters on the
 * shared teamModel in place and rebind only the views those counters feed, so the screen stays
 * current without a reload. The title-bar menu popup and the clickable tiles open other team
 * screens.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseSubmitActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.team.event.NamedCount;
import com.torrerel.zcqapp.team.event.NamedText;
import com.torrerel.zcqapp.team.event.RecordCode;
import com.torrerel.zcqapp.team.event.RecordTwo;
import com.torrerel.zcqapp.team.request.ConstantMessageB;
import com.torrerel.zcqapp.team.request.TextMessage2;
import com.torrerel.zcqapp.team.model.TeamChargeModel;
import com.torrerel.zcqapp.team.model.TeamMessageModel;
import com.torrerel.zcqapp.team.widget.TeamManagePopup;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.BaseEvent;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的团队
 */
public class TeamActivity extends BaseActivity implements View.OnClickListener {

    private BaseTitleBar titleBar;
    private CircleImageView avatarView;
    private TextView userNameView, levelView, levelNumView, userNumberView, noDoneTextView;
    private View noDoneLayout;
    private RelativeLayout myUserLayout, companySeaLayout, hotJobLayout, newActionLayout;
    private TextView myUserNumView, companySeaNumView, hotJobNumView, newActionNumView;
    private TeamManagePopup menuPopup;
    /**
     * Shared state for the whole screen. It is null until the intent extra or loadTeamInfo
     * supplies it, so every handler that reads it checks for null first.
     */
    private TeamMessageModel teamModel; //团队信息

    private LinearLayout newUserLinear;
    private TextView chargeTimeView; //负责时间
    /**
     * Holds the paging cursor. It starts at 0 and is overwritten with the value the server returns
     * from the follow-up request.
     */
    private int cursor = 0;
    /**
     * Status filter that is formatted into the follow-up list URL.
     */
    private String statusFilter = "notExpired";

    private ImageView adminIcon;
    private TextView zuzhiNumberView;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When this extra is absent, teamModel stays null and initView falls back to
            // loadTeamInfo.
            teamModel = (TeamMessageModel) bundle.getParcelable("TEAM_MODEL");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods below receive events. onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_team_layout);

        titleBar = findViewById(R.id.title_bar);
        titleBar.hideTitleMenuBtn();
        titleBar.setMenuIcon(R.drawable.icon_team_more);
        titleBar.bindActivity(this, false);
        // The popup's item listeners are attached again every time the menu button is tapped,
        // right after initMenu and showMenu. The popup itself is created later in initView, before
        // any tap can happen.
        titleBar.setTitleMenuBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.initMenu();
                menuPopup.showMenu(titleBar.getTitleMenuBtn());
                menuPopup.setFirstClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without team data there is no team id to pass on, so the tap does
                        // nothing and the menu stays open.
                        if (teamModel == null) {
                            return;
                        }
                        menuPopup.dismiss();
                        Intent intent = new Intent(TeamActivity.this, TeamCreateOtherActivity.class);
                        //添加子团队
                        intent.putExtra("TEAM_ID", teamModel.getTeamId());
                        intent.putExtra("TEAM_NAME", "团队信息");
                        intent.putExtra("TEAM_ADMIN", teamModel.isAdmin());
                        startActivity(intent);
                    }
                });
                menuPopup.setSecondClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuPopup.dismiss();
                        if (teamModel != null) {
                            Intent intent = new Intent(TeamActivity.this, TeamAdminActivity.class);
                            intent.putExtra("TEAM_MODEL", teamModel);
                            startActivity(intent);
                        }
                    }
                });
                menuPopup.setThirdClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuPopup.dismiss();
                        if (teamModel == null) {
                            return;
                        }
                        Intent intent = new Intent(TeamActivity.this, MineTeamCodeActivity.class);
                        intent.putExtra("TEAM_MENTID", teamModel.getTeamId());
                        startActivity(intent);
                    }
                });
                // The fourth item only closes the menu.
                menuPopup.setFourthClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuPopup.dismiss();
                    }
                });
                menuPopup.setHelpClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuPopup.dismiss();
                        Intent intent = new Intent(TeamActivity.this, WebViewActivity.class);
                        intent.putExtra("h5_TITLE", "帮助");
                        intent.putExtra("h5_url", "http://www.teamapp.example/faqs/team/help.html");
                        startActivity(intent);
                    }
                });
            }
        });
        avatarView = findViewById(R.id.team_user_head);
        adminIcon = findViewById(R.id.is_company_admin);
        userNameView = findViewById(R.id.team_user_self_name);
        levelView = findViewById(R.id.team_user_self_level);
        levelNumView = findViewById(R.id.level_num);
        userNumberView = findViewById(R.id.user_number);
        noDoneTextView = findViewById(R.id.text_no_done);
        noDoneLayout = findViewById(R.id.team_no_done_relative);
        // Every tile registered here sends its taps to onClick, which tells them apart by view
        // identity.
        noDoneLayout.setOnClickListener(this);
        myUserLayout = findViewById(R.id.team_my_user);
        myUserNumView = findViewById(R.id.team_my_user_num);
        myUserLayout.setOnClickListener(this);
        companySeaLayout = findViewById(R.id.team_company_sea);
        companySeaNumView = findViewById(R.id.team_company_sea_num);
        companySeaLayout.setOnClickListener(this);
        hotJobLayout = findViewById(R.id.team_hot_job);
        hotJobNumView = findViewById(R.id.team_hot_job_num);
        hotJobLayout.setOnClickListener(this);
        newActionLayout = findViewById(R.id.team_new_action);
        newActionNumView = findViewById(R.id.team_new_action_num);
        newActionLayout.setOnClickListener(this);
        menuPopup = new TeamManagePopup(this);
        newUserLinear = findViewById(R.id.team_new_user_linear);
        chargeTimeView = findViewById(R.id.charge_time);
        zuzhiNumberView = findViewById(R.id.user_zuzhi_number);
        //点击编辑
        zuzhiNumberView.setOnClickListener(this);

        // Resets to the first page before the follow-up request. The request runs whether or not
        // team data is available yet.
        this.cursor = 0;
        loadCharges(cursor);
        // A model from the intent is bound at once. Otherwise loadTeamInfo fetches it and binds
        // when the response arrives.
        if (teamModel != null) {
            bindTeamInfo();
        } else {
            loadTeamInfo();
        }
    }

    /**
     * 负责人
     */
    private void loadCharges(final int cursor) {
        // The URL template is filled with the logged-in user id, the status filter and the page
        // cursor, in that order.
        String url = String.format(ApiConstants.TEAM_CHARGE_LIST,
                UserManager.getInstance().getUserId(), statusFilter, cursor);
        TextMessage2 textMessage = new TextMessage2(url);
        netUtil.request(textMessage, new JsonResponseCallback() {
            // parseJson fills this list and updateUI reads it. It is only created when the
            // response code is 200.
            ArrayList<TeamChargeModel> charges;

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    charges = new ArrayList<>();

                    JSONObject dataObj = response.optJSONObject("data");
                    // Stores the server's next cursor in the activity field. The `cursor`
                    // parameter used later in updateUI keeps its original value.
                    TeamActivity.this.cursor = dataObj.optInt("cursor");
                    JSONArray defaultRecordArray = dataObj.getJSONArray("records");
                    if (defaultRecordArray != null) {
                        // Each record becomes a TeamChargeModel, in the order the server sends
                        // them.
                        for (int i = 0; i < defaultRecordArray.length(); i++) {
                            JSONObject recordObj = defaultRecordArray.getJSONObject(i);
                            TeamChargeModel model = new TeamChargeModel(recordObj);
                            charges.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // `cursor` here is the method parameter. An empty first page shows the
                    // placeholder text, and otherwise only the first record is shown. Example: a
                    // first record with follow user "Li" and date d gives the prefix, the
                    // formatted d, the suffix, then "Li" in the theme colour.
                    if (cursor == 0 && charges.size() == 0) {
                        chargeTimeView.setText("暂无待办事项");
                    } else {
                        String name = charges.get(0).getFollowUserName();
                        SpannableString nameSpanStr = new SpannableString(name);
                        // The colour span covers the whole name. The exclusive flags keep the span
                        // from spreading to text added at either edge.
                        nameSpanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_them_color)),
                                0,
                                name.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // setText replaces the earlier text first, then append adds the coloured
                        // name, so the span survives.
                        chargeTimeView.setText(String.format("%s %s %s", "请于", DateUtils.formatDate(charges.get(0).getNextFollowDate()), "日前  跟进用户:"));
                        chargeTimeView.append(nameSpanStr);
                    }
                } else {
                    ToastUtils.getInstance().setText(message).show();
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
     * 绑定团队信息
     */
    private void bindTeamInfo() {
        // Requires a non-null teamModel; both callers check this before calling.
        bindTeamName();
        ImageLoader2.loadUrl(avatarView, teamModel.getUserAvatar());
        if (teamModel.isAdmin()) {
            adminIcon.setVisibility(View.VISIBLE);
        } else {
            adminIcon.setVisibility(View.GONE);
        }
        // An empty user name falls back to the default name string resource.
        userNameView.setText(!TextUtils.isEmpty(teamModel.getUserName()) ? String.format("%s", teamModel.getUserName()) : String.format("%s", getResources().getString(R.string.team_username)));
        levelView.setText(!TextUtils.isEmpty(teamModel.getDepName()) ? String.format("%s", teamModel.getDepName()) : "");
        // Both branches give the label, two spaces, then the count. For example, 3 subordinates
        // gives the label followed by "  3".
        levelNumView.setText(
                teamModel.getSubordinate() != 0 ? String.format("%s  %s", getResources().getString(R.string.team_next), teamModel.getSubordinate()) : String.format("%s  %s", getResources().getString(R.string.team_next), 0));

        bindClientNumber();

        bindResumeNumber();
        hotJobNumView.setText(String.valueOf(teamModel.getHotJobNumber()));
        newActionNumView.setText(String.valueOf(teamModel.getNewMsgNumber()));
        // The association code is shown through showDepCode so that an empty code shows the edit
        // prompt instead.
        showDepCode(teamModel.getDepCode());
    }

    /**
     * 显示depcode
     *
     * @param depCode
     */
    private void showDepCode(String depCode) {
        // The literal string "null" is treated the same as an empty code. onResume also relies on
        // the prompt text to tell when no real code is shown.
        if (TextUtils.isEmpty(depCode) || depCode.equals("null")) {
            zuzhiNumberView.setText("编辑行业协会代码");
        } else {
            zuzhiNumberView.setText(depCode);
        }
    }

    /**
     * 显示简历人数
     */
    private void bindResumeNumber() {
        companySeaNumView.setText(String.valueOf(teamModel.getResumeNumber()));
    }

    /**
     * 设置用户数量
     */
    private void bindClientNumber() {
        // The client count feeds two views: the labelled summary line and the bare number on the
        // "my users" tile.
        userNumberView.setText(
                teamModel.getClientNumber() != 0 ? String.format("%s  %s", getResources().getString(R.string.team_users), teamModel.getClientNumber()) : String.format("%s  %s", getResources().getString(R.string.team_users), 0));
        myUserNumView.setText(String.valueOf(teamModel.getClientNumber()));
    }

    /**
     * 设置团队名称
     */
    private void bindTeamName() {
        titleBar.setTitle(!TextUtils.isEmpty(teamModel.getTeamName()) ? String.format("%s", teamModel.getTeamName()) : "");
    }

    /**
     * 拉取团队信息
     */
    private void loadTeamInfo() {
        // The loading dialog is closed in updateUI or onError, whichever runs.
        onStartLoading("数据请求中,请稍后...");

        ConstantMessageB request = new ConstantMessageB();
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    JSONObject dataObj = response.optJSONObject("data");
                    // Returning here leaves teamModel null, so updateUI shows an error toast and
                    // closes the screen.
                    if (dataObj == null) return;
                    teamModel = new TeamMessageModel(dataObj);
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    if (teamModel != null) {
                        bindTeamInfo();
                    } else {
                        ToastUtils.getInstance().setText("请求数据出错").show();
                        // A 200 response that carries no data closes the activity, since the
                        // screen has nothing to show.
                        finish();
                    }
                } else {
                    ToastUtils.getInstance().setText(message).show();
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

    @Override
    public void onClick(View v) {
        // Taps that come too quickly are dropped before any branch runs.
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent();
        // The "my users" tile is registered for clicks but leads nowhere.
        if (v == myUserLayout) {
            //我的用户
            return;
        } else if (v == companySeaLayout && teamModel != null) {
            //公海
            intent.setClass(TeamActivity.this, TeamResumeActivity.class);
            intent.putExtra("TEAM_ADMIN", teamModel.isAdmin());
            startActivity(intent);
        } else if (v == hotJobLayout) {
            //热门推荐
            intent.setClass(TeamActivity.this, TeamHotJobActivity.class);
            startActivity(intent);
        } else if (v == newActionLayout) {
            //最新动态
            intent.setClass(TeamActivity.this, TeamActionActivity.class);
            startActivity(intent);
        } else if (v == noDoneLayout && teamModel != null) {
            // 待办项
            intent.setClass(TeamActivity.this, TeamChargeActivity.class);
            intent.putExtra("userId", teamModel.getUserId());
            startActivity(intent);
        } else if (v == zuzhiNumberView && teamModel != null) {
            //进入编辑协会code

            BaseSubmitActivity.start((TextView) v, "行业协会代码", 1, 1, 10,
                    "请填写行业协会代码", teamModel.getDepId(), 1);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Copies the displayed code back into the model unless the edit prompt is showing; before
        // the team info has loaded there is no model yet.
        if (zuzhiNumberView != null && teamModel != null) {
            String dep_code = zuzhiNumberView.getText().toString().trim();
            if (!dep_code.equals("编辑行业协会代码")) teamModel.setDepCode(dep_code);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no event reaches the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onRefreshDataView(NamedText nameEvent) {
        //更新团队名称
        if (teamModel != null) {
            // Only the title is rebound. The other views do not depend on the team name.
            teamModel.setTeamName(nameEvent.text);
            bindTeamName();
        }
    }


    /**
     * 新增用户 人数加一
     *
     * @param baseEvent
     */
    @Subscribe
    public void onRefreshDataView(BaseEvent baseEvent) {
        if (teamModel != null) {
            // Each delivered event adds one to the client count. For example, 5 becomes 6, and
            // both client views are rebound.
            teamModel.setClientNumber(teamModel.getClientNumber() + 1);
            bindClientNumber();
        }
    }

    /**
     * 移除用户 人数减一
     *
     * @param recordTwo
     */
    @Subscribe
    public void onRefreshDataView(RecordTwo recordTwo) {
        if (teamModel != null) {
            // Each delivered event takes one from the client count. For example, 6 becomes 5, and
            // both client views are rebound.
            teamModel.setClientNumber(teamModel.getClientNumber() - 1);
            bindClientNumber();
        }
    }

    /**
     * 简历人数减一，count 为 1 时用户人数加一
     */
    @Subscribe
    public void refreshEventData(NamedCount namedCount) {
        if (teamModel != null) {
            teamModel.setResumeNumber(teamModel.getResumeNumber() - 1);
            bindResumeNumber();
            // Example: with resume 4 and client 7, a count of 1 leaves resume 3 and client 8. Any
            // other count only lowers resume to 3.
            if (namedCount.count == 1) {
                teamModel.setClientNumber(teamModel.getClientNumber() + 1);
                bindClientNumber();
            }
        }
    }

    /**
     * 简历人数加一
     */
    @Subscribe
    public void onRefreshDataView(RecordCode recordCode) {
        if (teamModel != null) {
            // Adds one to the resume count and rebinds only the resume tile.
            teamModel.setResumeNumber(teamModel.getResumeNumber() + 1);
            bindResumeNumber();
        }
    }
}
