/*
 * Renders a team-management card with two regions: a header filled from a TeamMessageModel and a
 * next-admin row filled from a TeamAdminModel. setInfo stores whichever model it receives and
 * toggles the two regions. setFirst inflates the ViewStub that holds the header details and then
 * calls bindTeamMessage, so the header only shows data if setInfo received a TeamMessageModel
 * first. Taps on the row, the head area and the audit, manage and add areas go through onClick,
 * which starts the matching activity or shows a toast.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.TeamAdminModel;
import com.torrerel.zcqapp.team.model.TeamMessageModel;
import com.torrerel.zcqapp.team.ui.TeamAddUserActivity;
import com.torrerel.zcqapp.team.ui.TeamAdminNextActivity;
import com.torrerel.zcqapp.team.ui.TeamUserCheckActivity;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * Describe : 团队管理 -- 主管理员卡片
 */
public class TeamAdminCardView extends BaseCardView implements View.OnClickListener {
    /**
     * Views of the next-admin row, resolved once in initViews inside the team_admin_info_include
     * layout.
     */
    private CircleImageView nextAdminHead;
    private ImageView nextAdminFlag;
    private TextView nextAdminTimeView;
    private TextView nextAdminNameView;
    private TextView nextAdminAddressView;
    private View nextAdminInclude;

    /**
     * The views from here to addLayout live in the ViewStub layout and stay null until
     * setFirst(true) inflates it; adminHeadRelative also marks whether that inflation has
     * happened.
     */
    private CircleImageView adminHead;
    private TextView selfNameView;
    private TextView selfLevelView;
    private TextView selfAddressView;
    private TextView nextNumView;
    private TextView userNumView;
    private ImageView companyAdminIcon;
    /**
     * Set by setInfo when the bound object is a TeamAdminModel, and passed to
     * TeamAdminNextActivity when the row is tapped.
     */
    private TeamAdminModel adminModel;
    private TextView firstUserNumView;
    private View companyAdminLinear;
    private RelativeLayout adminHeadRelative;

    private View adminInfoInclude;
    private View adminNextView;
    private View headAddLinear;
    private TextView auditView, manageView, addView;
    private RelativeLayout auditLayout, manageLayout, addLayout;
    private View layoutHeader;
    private ViewStub infoViewStub;
    private TextView zuzhiNumberView;
    /**
     * Set by setInfo when the bound object is a TeamMessageModel; bindTeamMessage and the audit
     * and head click branches read it.
     */
    private TeamMessageModel teamMessage;

    public TeamAdminCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamAdminCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamAdminCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        layoutHeader = findView(R.id.team_layout_header);
        infoViewStub = (ViewStub) findView(R.id.team_info_viewstub);

        adminInfoInclude = findView(R.id.team_admin_info_include);
        // The head and admin-flag views are looked up inside include_next_admin so they resolve to
        // the row's own views and not to other views with the same ids.
        nextAdminInclude = adminInfoInclude.findViewById(R.id.include_next_admin);
        nextAdminHead = nextAdminInclude.findViewById(R.id.team_admin_head);
        nextAdminFlag = nextAdminInclude.findViewById(R.id.is_company_admin);

        nextAdminNameView = adminInfoInclude.findViewById(R.id.team_admin_two_self_name);
        nextAdminAddressView = adminInfoInclude.findViewById(R.id.team_admin_two_address);
        nextAdminTimeView = adminInfoInclude.findViewById(R.id.team_admin_new_time);

        adminNextView = findView(R.id.admin_next_view);
        // Only the next-admin row gets a listener here; the header's clickable areas are wired in
        // setFirst after inflation.
        adminNextView.setOnClickListener(this);

    }

    @Override
    public void setInfo(Object obj) {
        // A TeamMessageModel shows the header and hides the next-admin row, while a TeamAdminModel
        // shows both and fills the row. Any other object, including null, leaves the views
        // unchanged, and neither branch clears the other model field from an earlier bind.
        if (obj instanceof TeamMessageModel) {
            this.teamMessage = (TeamMessageModel) obj;
            layoutHeader.setVisibility(View.VISIBLE);
            adminNextView.setVisibility(View.GONE);
        } else if (obj instanceof TeamAdminModel) {
            this.adminModel = (TeamAdminModel) obj;
            adminNextView.setVisibility(View.VISIBLE);
            layoutHeader.setVisibility(View.VISIBLE);

            if (adminModel == null) {
                return;
            }
            if (adminModel.isAdmin()) {
                nextAdminFlag.setVisibility(View.VISIBLE);
            } else {
                nextAdminFlag.setVisibility(View.GONE);
            }

            ImageLoader2.loadUrl(nextAdminHead, adminModel.getUserAvter());
            // An empty or null name falls back to the team_username string resource, and an empty
            // address falls back to a fixed literal; the %s format passes the chosen text through
            // unchanged.
            nextAdminNameView.setText(String.format("%s", !TextUtils.isEmpty(adminModel.getUserName()) ? adminModel.getUserName() : getResources().getString(R.string.team_username)));
            nextAdminAddressView.setText(String.format("%s", !TextUtils.isEmpty(adminModel.getUserAddress()) ? adminModel.getUserAddress() : "地址"));
        }
    }

    /**
     * 第一口设置默认主管理员header
     */
    public void setFirst(boolean isFirst) {
        if (isFirst) {
            // ViewStub.inflate can only run once, so the inflation and lookups happen only on the
            // first call, while adminHeadRelative is still null.
            if (adminHeadRelative == null) {
                infoViewStub.inflate();

                adminHeadRelative = (RelativeLayout) findView(R.id.admin_head_relative);
                adminHeadRelative.setOnClickListener(this);
                companyAdminLinear = findView(R.id.is_company_admin_linear);
                adminHead = (CircleImageView) findView(R.id.team_admin_head);
                companyAdminIcon = (ImageView) findView(R.id.is_company_admin);

                selfNameView = (TextView) findView(R.id.team_admin_self_name);
                selfLevelView = (TextView) findView(R.id.team_admin_self_level);
                selfAddressView = (TextView) findView(R.id.team_admin_self_address);

                nextNumView = (TextView) findView(R.id.team_admin_next_num);
                userNumView = (TextView) findView(R.id.team_admin_user_num);

                headAddLinear = findView(R.id.admin_head_add_linear);
                auditLayout = (RelativeLayout) findView(R.id.team_admin_relative_audit);
                auditLayout.setOnClickListener(this);
                auditView = (TextView) findView(R.id.team_admin_audit);

                manageLayout = (RelativeLayout) findView(R.id.team_admin_relative_manage);
                manageLayout.setOnClickListener(this);
                manageView = (TextView) findView(R.id.team_admin_manage);

                addLayout = (RelativeLayout) findView(R.id.team_admin_relative_add);
                addLayout.setOnClickListener(this);
                addView = (TextView) findView(R.id.team_admin_add);
                firstUserNumView = (TextView) findView(R.id.admin_first_user_num);
                zuzhiNumberView = (TextView) findView(R.id.user_zuzhi_number);

            }

            // Once the stub is inflated, it forwards visibility to the inflated layout, so this
            // shows the header details. Data is rebound on every call, so a reused card picks up
            // the current teamMessage.
            infoViewStub.setVisibility(View.VISIBLE);
            bindTeamMessage();
        } else {
            // Setting GONE on a stub that was never inflated does not inflate it, so cards that
            // are never first skip the header layout.
            infoViewStub.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定主管理员数据
     */
    public void bindTeamMessage() {
        // Reads the views found in setFirst, so it must run after setFirst(true) has inflated the
        // stub. With no TeamMessageModel bound it returns early and the views keep what they
        // showed before.
        if (teamMessage == null) {
            return;
        }

        //管理员才显示操作区
        if(teamMessage.isAdmin()){
            // isAdmin controls both the operation area here and the admin icon below.
            headAddLinear.setVisibility(View.VISIBLE);
        }else{
            headAddLinear.setVisibility(View.GONE);
        }

        ImageLoader2.loadUrl(adminHead, teamMessage.getUserAvatar());

        if (teamMessage.isAdmin()) {
            companyAdminIcon.setVisibility(View.VISIBLE);
        } else {
            companyAdminIcon.setVisibility(View.GONE);
        }
        selfNameView.setText(String.format("%s", !TextUtils.isEmpty(teamMessage.getUserName()) ? teamMessage.getUserName() : getResources().getString(R.string.team_username)));
        selfLevelView.setText(String.format("%s", !TextUtils.isEmpty(teamMessage.getDepName()) ? teamMessage.getDepName() : ""));
        nextNumView.setText(String.valueOf(teamMessage.getSubordinate()));
        userNumView.setText(String.valueOf(teamMessage.getClientNumber()));
        // For example, when getSubordinate() returns 5, the text is the team_next string followed
        // by " (5)".
        firstUserNumView.setText(String.format("%s (%s)", getResources().getString(R.string.team_next), teamMessage.getSubordinate()));

        // A depCode that is empty or the literal text null shows as blank; any other code is shown
        // as it is.
        if (!TextUtils.isEmpty(teamMessage.getDepCode()) && !teamMessage.getDepCode().equals("null")) {
            zuzhiNumberView.setText(teamMessage.getDepCode());
        } else {
            zuzhiNumberView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports as too quick are ignored before any branch
        // runs.
        if(ClickUtils.isFastClick()){
            return;
        }
        Intent intent = new Intent();
        // The row passes the bound TeamAdminModel under TEAM_MODEL; this is null if no
        // TeamAdminModel has been bound yet.
        if (v == adminNextView) {
            intent.setClass(getBaseActivity(), TeamAdminNextActivity.class);
            intent.putExtra("TEAM_MODEL", adminModel);
            getBaseActivity().startActivity(intent);
        }
        //审核
        else if (v == auditLayout) {
            // The audit and head taps need teamMessage for the team id or the user id, and do
            // nothing when it is null. The add tap starts TeamAddUserActivity with no extras.
            if (teamMessage != null) {
                intent.setClass(getBaseActivity(), TeamUserCheckActivity.class);
                intent.putExtra("TEAM_ID", teamMessage.getTeamId());
                getBaseActivity().startActivity(intent);
            }

        }
        //管理
        else if (v == manageLayout) {
            // Member management only shows a toast and opens no screen.
            ToastUtils.getInstance().setText("成员管理").show();
        }
        //新增
        else if (v == addLayout) {
            intent.setClass(getBaseActivity(), TeamAddUserActivity.class);
            getBaseActivity().startActivity(intent);
        }
        //个人信息
        else if (v == adminHeadRelative) {
            if (teamMessage != null) {
                intent.setClass(getBaseActivity(), NewCompanyInfoActivity.class);
                intent.putExtra("userId", teamMessage.getUserId());
                intent.putExtra("COMPANY_TYPE", 2);
                getBaseActivity().startActivity(intent);
            }
        }
    }

    @Override
    public int getLayoutId() {
        // TeamAdminNextCardView uses the same cardview_admin_layout, so both cards resolve the
        // same view ids.
        return R.layout.cardview_admin_layout;
    }
}
