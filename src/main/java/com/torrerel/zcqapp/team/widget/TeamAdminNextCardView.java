/*
 * Renders the same admin card layout as TeamAdminCardView, but from a single TeamAdminModel and
 * without the audit, manage and add operations. setInfo picks the region by position: at 0 it
 * shows the header, and at any other value it fills the next-admin row from the model. setFirst
 * inflates the header ViewStub, hides the operation area and calls bindAdminModel, so setInfo must
 * store the model before setFirst(true) for the header to show data. onClick opens
 * TeamAdminNextActivity from the row or NewCompanyInfoActivity from the head area.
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

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.TeamAdminModel;
import com.torrerel.zcqapp.team.ui.TeamAdminNextActivity;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * Describe : 一口下 主管理员卡片 和 主管理员卡片 区别，不需要操作按钮 （审核，成员管理，新增 ）
 */
public class TeamAdminNextCardView extends BaseCardView implements View.OnClickListener {
    private CircleImageView nextAdminHead;
    private ImageView nextAdminFlag;
    private TextView nextAdminNameView;
    private TextView nextAdminAddressView;
    private TextView nextAdminTimeView;
    private View nextAdminInclude;

    private CircleImageView adminHead;
    private TextView selfNameView;
    private TextView selfLevelView;
    private TextView selfAddressView;
    private TextView nextNumView;
    private TextView userNumView;
    private ImageView companyAdminIcon;
    /**
     * The only model this card binds; both the header and the next-admin row read from it.
     */
    private TeamAdminModel adminModel;
    private TextView firstUserNumView;
    private View companyAdminLinear;
    private RelativeLayout adminHeadRelative;

    private View adminInfoInclude;
    private View adminNextView;
    private View headAddLinear;
    /**
     * Hidden together with headAddLinear right after the header stub is inflated.
     */
    private View viewGone;

    private TextView auditView, manageView, addView;
    private RelativeLayout auditLayout, manageLayout, addLayout;
    private View layoutHeader;
    private ViewStub infoViewStub;
    private TextView zuzhiNumberView;

    public TeamAdminNextCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamAdminNextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamAdminNextCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        layoutHeader = findView(R.id.team_layout_header);
        infoViewStub = (ViewStub) findView(R.id.team_info_viewstub);

        adminInfoInclude = findView(R.id.team_admin_info_include);
        // Row views are looked up inside team_admin_info_include and include_next_admin so they
        // resolve to the row's own views.
        nextAdminInclude = adminInfoInclude.findViewById(R.id.include_next_admin);
        nextAdminHead = nextAdminInclude.findViewById(R.id.team_admin_head);
        nextAdminFlag = nextAdminInclude.findViewById(R.id.is_company_admin);

        nextAdminNameView = adminInfoInclude.findViewById(R.id.team_admin_two_self_name);
        nextAdminAddressView = adminInfoInclude.findViewById(R.id.team_admin_two_address);
        nextAdminTimeView = adminInfoInclude.findViewById(R.id.team_admin_new_time);

        adminNextView = findView(R.id.admin_next_view);
        adminNextView.setOnClickListener(this);

    }

    @Override
    public void setInfo(Object obj) {
        if (obj instanceof TeamAdminModel) {
            this.adminModel = (TeamAdminModel) obj;
            if (adminModel == null) {
                return;
            }
            // position comes from BaseCardView. At 0 only the header is shown and the row is not
            // bound, because the header gets its data through setFirst and bindAdminModel. Any
            // other value, for example 3, hides the header and fills the row with this model's
            // avatar, admin flag, name and address.
            if (position == 0) {
                layoutHeader.setVisibility(View.VISIBLE);
                adminNextView.setVisibility(View.GONE);
            } else {
                adminNextView.setVisibility(View.VISIBLE);
                layoutHeader.setVisibility(View.GONE);

                ImageLoader2.loadUrl(nextAdminHead, adminModel.getUserAvter());

                if (adminModel.isAdmin()) {
                    nextAdminFlag.setVisibility(View.VISIBLE);
                } else {
                    nextAdminFlag.setVisibility(View.GONE);
                }
                // An empty or null name falls back to the team_username string resource, and an
                // empty address falls back to a fixed literal.
                nextAdminNameView.setText(String.format("%s", !TextUtils.isEmpty(adminModel.getUserName()) ? adminModel.getUserName() : getResources().getString(R.string.team_username)));
                nextAdminAddressView.setText(String.format("%s", !TextUtils.isEmpty(adminModel.getUserAddress()) ? adminModel.getUserAddress() : "地址"));
            }
        }
    }

    /**
     * 第一口设置默认主管理员header
     */
    public void setFirst(boolean isFirst) {
        if (isFirst) {
            // The stub is inflated only once, and adminHeadRelative stays null until then, which
            // marks that the lookups below have not run.
            if (adminHeadRelative == null) {
                infoViewStub.inflate();
                adminHeadRelative = (RelativeLayout) findView(R.id.admin_head_relative);
                adminHeadRelative.setOnClickListener(this);
                companyAdminLinear = findView(R.id.is_company_admin_linear);
                // The head and icon are searched inside companyAdminLinear because the next-admin
                // include uses the same ids, and a card-wide search could return the row's views
                // instead.
                adminHead = (CircleImageView) companyAdminLinear.findViewById(R.id.team_admin_head);
                companyAdminIcon = (ImageView) companyAdminLinear.findViewById(R.id.is_company_admin);

                selfNameView = (TextView) findView(R.id.team_admin_self_name);
                selfLevelView = (TextView) findView(R.id.team_admin_self_level);
                selfAddressView = (TextView) findView(R.id.team_admin_self_address);

                nextNumView = (TextView) findView(R.id.team_admin_next_num);
                userNumView = (TextView) findView(R.id.team_admin_user_num);

                headAddLinear = findView(R.id.admin_head_add_linear);
                viewGone = findView(R.id.view_gone);
                // The operation area and view_gone are hidden once at inflation, and nothing in
                // this class shows them again.
                headAddLinear.setVisibility(View.GONE);
                viewGone.setVisibility(View.GONE);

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
            // Visibility on an inflated stub is applied to the inflated layout, and the model is
            // rebound on every call so a reused card shows its current data.
            infoViewStub.setVisibility(View.VISIBLE);
            bindAdminModel();
        } else {
            // Setting GONE on a stub that was never inflated does not inflate it.
            infoViewStub.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定主管理员数据
     */
    public void bindAdminModel() {

        // Uses the header views found in setFirst, so it must run after setFirst(true). With no
        // model bound it returns without touching the views.
        if (adminModel == null) {
            return;
        }
        if (adminModel.isAdmin()) {
            companyAdminIcon.setVisibility(View.VISIBLE);
        } else {
            companyAdminIcon.setVisibility(View.GONE);
        }

        ImageLoader2.loadUrl(adminHead, adminModel.getUserAvter());
        selfNameView.setText(String.format("%s", !TextUtils.isEmpty(adminModel.getUserName()) ? adminModel.getUserName() : getResources().getString(R.string.team_username)));
        selfLevelView.setText(String.format("%s", !TextUtils.isEmpty(adminModel.getDepName()) ? adminModel.getDepName() : ""));
        nextNumView.setText(String.valueOf(adminModel.getSubordinate()));
        userNumView.setText(String.valueOf(adminModel.getClientNumber()));
        // For example, when getSubordinate() returns 12, the text is the team_next string followed
        // by " (12)".
        firstUserNumView.setText(String.format("%s (%s)", getResources().getString(R.string.team_next), adminModel.getSubordinate()));

        // A depCode that is empty or the literal text null shows as blank.
        if (!TextUtils.isEmpty(adminModel.getDepCode()) && !adminModel.getDepCode().equals("null")) {
            zuzhiNumberView.setText(adminModel.getDepCode());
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
        if (v == adminNextView) {
            intent.setClass(getBaseActivity(), TeamAdminNextActivity.class);
            intent.putExtra("TEAM_MODEL", adminModel);
            getBaseActivity().startActivity(intent);
        } else if (v == adminHeadRelative) {
            // The head area opens the company info screen with the model's userId and COMPANY_TYPE
            // 2; if no model is bound, nothing starts.
            if (adminModel != null) {
                intent.setClass(getBaseActivity(), NewCompanyInfoActivity.class);
                intent.putExtra("userId", adminModel.getUserId());
                intent.putExtra("COMPANY_TYPE", 2);
                getBaseActivity().startActivity(intent);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_admin_layout;
    }
}
