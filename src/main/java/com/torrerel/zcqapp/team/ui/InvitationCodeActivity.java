/*
 * Shows one team's invitation and lets the user join the team after accepting the team agreement.
 * The team id from the extras builds two requests: the info request made at the end of initView
 * and the join request. Until the info arrives, the submit button and the agreement link do
 * nothing. Once it is loaded, submit either sends the join request or, when the agreement box is
 * unchecked, shows a hint popup. A successful join opens the success screen with the inviter's
 * phone and name and closes this one.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.team.request.LiteralMessage;
import com.torrerel.zcqapp.team.request.PlainMessage;
import com.torrerel.zcqapp.team.model.TeamInviteInfoModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.json.JSONObject;

/**
 * 邀请码
 */

public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Team id read from the "TEAM_MENTID" extra. Both ApiConstants templates are filled with it,
     * and it stays null when the intent has no extras.
     */
    private String teamMentId;
    private CircleImageView teamUserHead;

    private TextView teamUserName, teamUserLevel, levelNum, userNumber, inviteCodeText;
    private View layoutNum;
    /**
     * Set only by a 200 response in loadInviteInfo. Submit and the agreement link check it for
     * null, and joinTeam reads the inviter's phone and name from it.
     */
    private TeamInviteInfoModel inviteInfo;
    private CircleImageView inviteHeadView;
    private TextView inviteNameView,inviteCompanyView,inviteNumView,inviteChengNumView,inviteCompanyNameView,inviteCompanyAddressView;
    private TextView xieyiView, xieyiTextView;

    private Button submitButton;
    private HintPopupWindow agreementPopup;

    /**
     * Agreement checkbox state. It is false until the user taps xieyiView, is kept only in memory,
     * and decides whether submit may join.
     */
    private boolean agreed;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamMentId = bundle.getString("TEAM_MENTID");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_invitation_code);

        BaseTitleBar mTitle = (BaseTitleBar) findViewById(R.id.title_bar);
        mTitle.setTitle("加入团队");
        mTitle.bindActivity(this);

        teamUserHead = (CircleImageView) findViewById(R.id.team_user_head);
        teamUserName = (TextView) findViewById(R.id.team_user_self_name);
        teamUserLevel = (TextView) findViewById(R.id.team_user_self_level);
        levelNum = (TextView) findViewById(R.id.level_num);
        userNumber = (TextView) findViewById(R.id.user_number);
        inviteCodeText = (TextView) findViewById(R.id.invite_code_text);

        View inviteCard = findViewById(R.id.invite_card);
        inviteHeadView = (CircleImageView) inviteCard.findViewById(R.id.invite_head_av);
        inviteNameView = (TextView) inviteCard.findViewById(R.id.invite_name);
        inviteCompanyView = (TextView) inviteCard.findViewById(R.id.invite_company);
        inviteNumView = (TextView) inviteCard.findViewById(R.id.invite_num);
        inviteChengNumView = (TextView) inviteCard.findViewById(R.id.invite_cheng_num);
        inviteCompanyNameView = (TextView) inviteCard.findViewById(R.id.invite_company_name);
        inviteCompanyAddressView = (TextView) inviteCard.findViewById(R.id.invite_company_address);

        layoutNum = inviteCard.findViewById(R.id.invite_layout_num);
        // The count row inside the invite card is hidden here, and no code in this class shows it
        // again.
        layoutNum.setVisibility(View.GONE);

        xieyiView = (TextView) findViewById(R.id.invite_xieyi);
        xieyiView.setOnClickListener(this);

        xieyiTextView = (TextView) findViewById(R.id.invite_xieyi_text);
        xieyiTextView.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.submit_ok_btn);
        submitButton.setOnClickListener(this);


        agreementPopup = new HintPopupWindow(this);

        // Draws the unchecked icon at start, because agreed begins false.
        refreshAgreementIcon();
        loadInviteInfo();
    }

    private void loadInviteInfo() {
        String url = String.format(ApiConstants.TEAM_INVITE_INFO, teamMentId);
        LiteralMessage message = new LiteralMessage(url);
        netUtil.request(message, new JsonResponseCallback() {

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200){
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    // A 200 reply fills inviteInfo from its data object. Other codes leave
                    // inviteInfo unchanged, so the screen keeps its layout defaults.
                    inviteInfo = GsonUtils.parseJsonWithGson(jsonData.toString(),TeamInviteInfoModel.class);
                }
            }

            @Override
            public void updateUI(String msg, boolean isCache) {
                super.updateUI(msg, isCache);
                if(mCode == 200 && inviteInfo != null){
                    // The same avatar URL is loaded into both the header and the invite card, and
                    // the level text is hidden.
                    ImageLoader2.loadUrl(teamUserHead,inviteInfo.getUserAvatar());
                    // TextUtils.isEmpty treats null as empty, so a missing name is shown as an
                    // empty string.
                    teamUserName.setText(!TextUtils.isEmpty(inviteInfo.getTeamName()) ? inviteInfo.getTeamName() : "");
                    teamUserLevel.setVisibility(View.GONE);
                    levelNum.setText(String.format("下级 %s",inviteInfo.getSubordinate()));
                    userNumber.setText(String.format("客户 %s",inviteInfo.getClientNumber()));
                    inviteCodeText.setText(String.format("您的上级顾问是:%s",inviteInfo.getUserName()));
                    ImageLoader2.loadUrl(inviteHeadView,inviteInfo.getUserAvatar());
                    inviteNameView.setText(!TextUtils.isEmpty(inviteInfo.getUserName()) ? inviteInfo.getUserName() : "");
                    inviteCompanyView.setText(!TextUtils.isEmpty(inviteInfo.getCompanyShortName()) ? inviteInfo.getCompanyShortName() : "");
                    inviteNumView.setText(String.valueOf(inviteInfo.getClientNumber()));
                    inviteChengNumView.setText(String.valueOf(inviteInfo.getSubordinate()));
                    inviteCompanyNameView.setText(!TextUtils.isEmpty(inviteInfo.getCompanyName()) ? inviteInfo.getCompanyName() : "");
                    inviteCompanyAddressView.setText(!TextUtils.isEmpty(inviteInfo.getCompanyAddress()) ? inviteInfo.getCompanyAddress() : "");
                }
            }

            @Override
            public void onError(VolleyError mError) {
                super.onError(mError);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // A tap on submit before the invite info has loaded falls through every branch and does
        // nothing.
        if (v == submitButton && inviteInfo != null) {
            if (agreed) {
                String url = String.format(ApiConstants.JOIN_TEAM,teamMentId);
                joinTeam(url);
            } else {
                // Without agreement no request is sent. The hint popup's OK button only dismisses
                // the popup and leaves agreed false.
                agreementPopup.show();
                agreementPopup.setMessage("请您先同意团队协议");
                agreementPopup.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreementPopup.dismiss();
                    }
                });
            }
        } else if (v == xieyiView) {
            // Each tap flips the flag and redraws the icon, so the checkbox matches agreed.
            agreed = !agreed;
            refreshAgreementIcon();
        } else if (v == xieyiTextView) {
            if (inviteInfo == null)
                return;
            Intent intent = new Intent(this, TeamContentActivity.class);
            intent.putExtra("TEAM_NAME", "团队加入协议");
            // Passes the agreement text from the loaded invite info to the content screen, under
            // the title "团队加入协议".
            intent.putExtra("TEAM_MODEL", inviteInfo.getNorm());
            startActivity(intent);
        }
    }

    //加入团队
    private void joinTeam(final String url) {
        PlainMessage message = new PlainMessage(url);
        netUtil.request(message, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
            }

            @Override
            public void updateUI(String msg, boolean isCache) {
                super.updateUI(msg, isCache);
                // On 200 the inviter's mobile and user name go to the success screen and this
                // activity finishes, so pressing back does not return to the invitation.
                if (mCode == 200) {
                    Intent intent = new Intent(InvitationCodeActivity.this, TeamJoinSuccessActivity.class);
                    intent.putExtra("TEAM_PHONE", inviteInfo.getMobile());
                    intent.putExtra("TEAM_NAME", inviteInfo.getUserName());
                    startActivity(intent);
                    InvitationCodeActivity.this.finish();
                } else {
                    // message is the response message field of the callback
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError mError) {
                super.onError(mError);
            }
        });
    }

    private void refreshAgreementIcon() {
        if (agreed) {
            // The left drawable is swapped between the checked and unchecked icons. The zeros
            // leave the top, right and bottom without drawables.
            xieyiView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tui_resume_image, 0, 0, 0);
        } else {
            xieyiView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_untui_resume_image, 0, 0, 0);
        }
    }
}
