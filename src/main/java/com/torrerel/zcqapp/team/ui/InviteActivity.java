/*
 * Shows a team invitation and lets the user accept or refuse it. The invite id, team id and team
 * kind come from the launching intent's extras in getBundle. onCreate binds the views, draws the
 * initial agreement icon and requests the invite details by invite id, filling the inviter card
 * when the reply code is 200. Accepting needs the agreement toggle on, then opens the company
 * screen or sends a join request depending on team kind; refusing sends a refuse request. A
 * successful accept or refuse posts an EventBus event and closes the page.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.torrerel.zcqapp.team.event.RecordBase;
import com.torrerel.zcqapp.team.event.RecordGroup;
import com.torrerel.zcqapp.team.request.LiteralMessage;
import com.torrerel.zcqapp.team.request.LongHolder;
import com.torrerel.zcqapp.team.request.PlainMessage;
import com.torrerel.zcqapp.team.model.TeamInviteInfoModel;
import com.torrerel.zcqapp.users.ui.CompayActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 *
 * 类描述：团队邀请
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    private TextView inviteTitle;
    private CircleImageView headAvatar;// 头图

    private TextView nameText;// 用户名称

    private TextView companyText;
    private TextView clientNumText;// 客户数量
    private TextView subordinateNumText;// 下属数量

    private TextView companyNameText;// 公司名称
    private TextView companyAddressText;// 公司地址


    private TextView okButton;// 同意加入
    private TextView refuseButton;// 拒绝
    private TextView agreementCheckButton;// 协议 同意
    private TextView agreementTextView;// 协议



    // 数据部分

    private long teamMentId; // TEAM_MENTID
    /**
     * Team id, substituted into the join and refuse URLs and passed on as TEAM_ID to the company
     * screen.
     */
    private long teamId; // TEAM_ID


    /**
     * Team kind value that sends acceptance to the company screen instead of a direct join
     * request.
     */
    public static final int INDEX_STYPE = 1;
    /**
     * Read from TEAM_STYPE; stays 0 when the extras are absent, so acceptance then takes the
     * join-request path.
     */
    private int teamType = 0;
    /**
     * Set from the invite details reply; the agreement link does nothing while it is null.
     */
    private TeamInviteInfoModel inviteInfo;

    /**
     * Starts false, so the user must tap the check button at least once before accepting can
     * proceed.
     */
    private boolean agreed = false; // 是否同意团队协议
    /**
     * Created once in onCreate and reused for each attempt to accept without agreeing.
     */
    private HintPopupWindow popupWindow;



    @Override
    protected void getBundle() {
        super.getBundle();


        // Bundle.getLong and getInt return 0 for a missing key, so absent extras leave both ids
        // and the team kind at 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamMentId = bundle.getLong("TEAM_MENTID");
            teamId = bundle.getLong("TEAM_ID");
            teamType = bundle.getInt("TEAM_STYPE"); // 团队的标志
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.team_invite_title));
        titleBar.bindActivity(this);

        inviteTitle = (TextView) findViewById(R.id.invite_title);

        View inviteCard = findViewById(R.id.invite_card);
        headAvatar = (CircleImageView) inviteCard.findViewById(R.id.invite_head_av);
        nameText = (TextView) inviteCard.findViewById(R.id.invite_name);
        companyText = (TextView) inviteCard.findViewById(R.id.invite_company);
        clientNumText = (TextView) inviteCard.findViewById(R.id.invite_num);
        subordinateNumText = (TextView) inviteCard.findViewById(R.id.invite_cheng_num);
        companyNameText = (TextView) inviteCard.findViewById(R.id.invite_company_name);
        companyAddressText = (TextView) inviteCard.findViewById(R.id.invite_company_address);


        okButton = (TextView) findViewById(R.id.invite_ok);
        okButton.setOnClickListener(this);

        refuseButton = (TextView) findViewById(R.id.invite_resuse);
        refuseButton.setOnClickListener(this);

        agreementCheckButton = (TextView) findViewById(R.id.invite_xieyi);
        agreementCheckButton.setOnClickListener(this);

        agreementTextView = (TextView) findViewById(R.id.invite_xieyi_text);
        agreementTextView.setOnClickListener(this);


        popupWindow = new HintPopupWindow(this);




        // 初始化界面
        refreshAgreementIcon();
        // 加载数据
        loadInviteInfo();
    }


    // 加载数据

    private void loadInviteInfo() {

        // The invite id fills the format slot of the details URL.
        String url = String.format(ApiConstants.TEAM_INVITE_INFO_URL,teamMentId);
        LiteralMessage jsonRequest = new LiteralMessage(url);
        netUtil.request(jsonRequest, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean notice) throws Exception {
                super.parseJson(jsonObject, notice);

                // Only a 200 code leads to parsing the data object into inviteInfo; other codes
                // leave inviteInfo as it was.
                if(mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    String json = data.toString();
                    inviteInfo = GsonUtils.parseJsonWithGson(json, TeamInviteInfoModel.class);
                }
            }

            @Override
            public void updateUI(String msg, boolean noticeSuccess) {
                super.updateUI(msg, noticeSuccess);

                // The card is filled only when the code is 200 and inviteInfo was set by
                // parseJson.
                if (mCode == 200) {
                    if (inviteInfo != null) {
                        // Example: inviter name A and team name B give the title "A想邀请您加入B".
                        inviteTitle.setText(String.format("%s想邀请您加入%s", inviteInfo.getUserName(), inviteInfo.getTeamName()));
                        ImageLoader2.loadUrl(headAvatar,inviteInfo.getUserAvatar());
                        // TextUtils.isEmpty is true for null as well as "", so a missing field is
                        // shown as blank text.
                        nameText.setText(!TextUtils.isEmpty(inviteInfo.getUserName()) ? inviteInfo.getUserName():"");
                        companyText.setText(!TextUtils.isEmpty(inviteInfo.getCompanyShortName()) ? inviteInfo.getCompanyShortName():"");
                        // Counts are numbers, so they are shown through String.valueOf with no
                        // empty check.
                        clientNumText.setText(String.valueOf(inviteInfo.getClientNumber()));
                        subordinateNumText.setText(String.valueOf(inviteInfo.getSubordinate()));
                        companyNameText.setText(!TextUtils.isEmpty(inviteInfo.getCompanyName()) ? inviteInfo.getCompanyName():"");
                        companyAddressText.setText(!TextUtils.isEmpty(inviteInfo.getCompanyAddress()) ? inviteInfo.getCompanyAddress():"");

                    }

                }

            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    // 事件处理部分

    @Override
    public void onClick(View v) {
        // Drops taps that ClickUtils judges too quick after the previous one, so a double tap does
        // not fire the action twice.
        if (ClickUtils.isFastClick()) {
            return;
        }


        if (v == okButton) {
            // 点击申请加入团队
            if (agreed) {
                // 同意了团队协议，允许加入
                if (teamType == INDEX_STYPE) {
                    // Example: teamType 1 opens CompayActivity with the team id; any other value,
                    // such as the default 0, sends the join request directly.
                    Intent intent = new Intent(this,CompayActivity.class);
                    intent.putExtra("TEAM_ID",teamId);
                    startActivity(intent);
                } else {
                    submitInvite(true,String.format(ApiConstants.TEAM_JOIN_URL,teamId));
                }
            } else {
                // 弹出提示框说明
                popupWindow.show();
                // The message and listener are set after show(); the OK button only dismisses the
                // popup and leaves agreed unchanged.
                popupWindow.setMessage("请您先同意团队协议");
                popupWindow.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });


            }
        } else if (v == refuseButton) {
            // 点击拒绝，调用拒绝接口
            submitInvite(false,String.format(ApiConstants.TEAM_REFUSE_URL,teamId));

        } else if (v == agreementCheckButton) {
            // Each tap flips the agreement flag and redraws the check icon to match it.
            agreed = !agreed;
            refreshAgreementIcon();

        } else if (v == agreementTextView) {
            // 点击打开协议
            if (inviteInfo == null)  return;

            // Opens the agreement text with a fixed title and the norm content from the invite
            // details.
            Intent intent = new Intent(this,TeamContentActivity.class);
            intent.putExtra("TEAM_NAME","团队加入协议");
            intent.putExtra("TEAM_MODEL",inviteInfo.getNorm());
            startActivity(intent);



        }
    }

    /**
     * Sets the check button's left drawable to the checked or unchecked icon according to agreed;
     * passing 0 clears the top, right and bottom drawables.
     */
    private void refreshAgreementIcon() {

        if (agreed == true) {
            agreementCheckButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tui_resume_image,0,0,0);
        } else {
            agreementCheckButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_untui_resume_image,0,0,0);
        }


    }

    /**
     * Sends an accept or refuse request to url; agree only decides which screen and event follow a
     * successful reply.
     */
    private void submitInvite(boolean agree,String url) {



        PlainMessage jsonRequest = new PlainMessage(url);
        netUtil.request(jsonRequest, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean notice) throws Exception {
                super.parseJson(jsonObject, notice);
            }

            @Override
            public void updateUI(String msg, boolean noticeSuccess) {
                super.updateUI(msg, noticeSuccess);

                // On 200 a toast confirms, then accept opens the team screen and posts
                // RecordGroup, while refuse posts a LongHolder carrying the invite id; both then
                // finish this page. Other codes show the server message instead.
                if(mCode == 200) {
                    ToastUtils.getInstance().setText("操作成功").show();

                    if (agree == true) {
                        Intent intent = new Intent(InviteActivity.this,TeamActivity.class);
                        startActivity(intent);

                        EventBus.getDefault().post(new RecordGroup());
                    } else {
                        // 数据需要刷新
                        EventBus.getDefault().post(new LongHolder(teamMentId));
                    }


                    finish();
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }

            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });

    }

    /**
     * Finishes this page whenever a RecordBase event is delivered to this subscriber.
     */
    @Subscribe
    public void onFinishView(RecordBase record) {

        // 结束此页面
        finish();
    }

}
