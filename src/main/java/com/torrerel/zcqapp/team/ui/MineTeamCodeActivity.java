/*
 * Shows the current user's team card and team QR code. initView sets the layout, binds the title
 * bar and card views, then starts two separate requests: one for the QR image address and one for
 * the user's card details. Each request fills only its own views when the reply code is 200 and
 * otherwise shows the server message as a toast. The invite id from the launching intent's extras
 * is read in getBundle.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.team.request.LiteralMessage;
import com.torrerel.zcqapp.team.model.TeamCodeModel;

import org.json.JSONObject;

/**
 * 类描述：我的团队码
 */
public class MineTeamCodeActivity extends BaseActivity {

    private CircleImageView headAvatar;// 头图

    private TextView nameText;// 用户名称

    private TextView companyText;
    private TextView clientNumText;// 客户数量
    private TextView subordinateNumText;// 下属数量

    private TextView companyNameText;// 公司名称
    private TextView companyAddressText;// 公司地址

    private ImageView codeImage;// 二维码图片


    // 数据
    private long teamMentId;


    @Override
    protected void getBundle() {
        super.getBundle();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 0 when the TEAM_MENTID extra is missing.
            teamMentId = bundle.getLong("TEAM_MENTID", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();

        // The layout is set here in initView rather than in onCreate, and every view lookup below
        // needs it set first.
        setContentView(R.layout.activity_mine_team_code);


        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.team_mine_code_title));
        titleBar.bindActivity(this);


        // These ids are the invite card views, looked up directly on the activity rather than
        // inside a card container.
        headAvatar = (CircleImageView) findViewById(R.id.invite_head_av);
        nameText = (TextView) findViewById(R.id.invite_name);
        companyText = (TextView) findViewById(R.id.invite_company);
        clientNumText = (TextView) findViewById(R.id.invite_num);
        subordinateNumText = (TextView) findViewById(R.id.invite_cheng_num);
        companyNameText = (TextView) findViewById(R.id.invite_company_name);
        companyAddressText = (TextView) findViewById(R.id.invite_company_address);
        codeImage = (ImageView) findViewById(R.id.image_code);


        // Neither reply depends on the other, since each callback fills only its own views.
        loadQrCode();

        loadUserInfo();


    }



    private void loadUserInfo() {

        LiteralMessage jsonRequest = new LiteralMessage(ApiConstants.TEAM_CODE_INFO_URL);
        netUtil.request(jsonRequest, new JsonResponseCallback() {

            // Holds the parsed card details between parseJson and updateUI of this one request.
            TeamCodeModel teamCode;

            @Override
            public void parseJson(JSONObject jsonObject, boolean notice) throws Exception {
                super.parseJson(jsonObject, notice);

                if(mCode == 200) {
                    JSONObject data= jsonObject.optJSONObject("data");
                    // TeamCodeModel is built straight from the reply's data object instead of
                    // through Gson.
                    teamCode = new TeamCodeModel(data);
                }
            }

            @Override
            public void updateUI(String msg, boolean noticeSuccess) {
                super.updateUI(msg, noticeSuccess);

                if (mCode == 200) {

                    ImageLoader2.loadUrl(headAvatar,teamCode.getUserAvatar());
                    // TextUtils.isEmpty covers both null and "", so missing names and company
                    // fields show as blank.
                    nameText.setText(!TextUtils.isEmpty(teamCode.getUserName()) ? teamCode.getUserName():"");
                    companyText.setText(!TextUtils.isEmpty(teamCode.getCompanyShortName()) ? teamCode.getCompanyShortName():"");
                    clientNumText.setText(String.valueOf(teamCode.getClientNumber()));
                    subordinateNumText.setText(String.valueOf(teamCode.getSubordinate()));
                    companyNameText.setText(!TextUtils.isEmpty(teamCode.getCompanyName()) ? teamCode.getCompanyName():"");
                    companyAddressText.setText(!TextUtils.isEmpty(teamCode.getCompanyAddress()) ? teamCode.getCompanyAddress():"");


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

    private void loadQrCode() {

        // Formatting with a single %s yields TEAM_QR_CODE_URL unchanged.
        String url = String.format("%s",ApiConstants.TEAM_QR_CODE_URL);

        LiteralMessage jsonRequest = new LiteralMessage(url);

        netUtil.request(jsonRequest, new JsonResponseCallback() {

            // Image address of the QR code, taken from the uri field of the reply's data.
            String qrCodeUrl;
            @Override
            public void parseJson(JSONObject jsonObject, boolean notice) throws Exception {
                super.parseJson(jsonObject, notice);
                if (mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // optString returns "" when uri is absent, so the image loader then gets an
                    // empty address.
                    qrCodeUrl = data.optString("uri");
                }
            }

            @Override
            public void updateUI(String msg, boolean noticeSuccess) {
                super.updateUI(msg, noticeSuccess);

                if (mCode == 200) {
                    ImageLoader2.loadUrl(codeImage,qrCodeUrl);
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
}
