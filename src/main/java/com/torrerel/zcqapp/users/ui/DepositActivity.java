/*
 * Withdraws a balance to one of two payout channels, picked by the "index" extra, once the user's
 * real name and ID card number are on record. getBundle reads the payout account and balance, and
 * initView asks the server for the stored identity record. With no record, the user fills the
 * form, the identity is posted to create one, and the withdrawal follows. With a record, the
 * masked name is shown and submit withdraws at once; after the user taps modify, the edited
 * identity is posted with the record id before withdrawing. The fields `depositModel` and
 * `editing` are shared by these network callbacks and decide which path onClick takes.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.HttpClient;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.users.event.WXDepostModel;
import com.torrerel.zcqapp.users.model.DepositModel;
import com.torrerel.zcqapp.users.request.PlainUrlRequest;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.wallet.WalletSuccessActivity;
import com.torrerel.zcqapp.wallet.event.WalletTypeBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositActivity extends BaseActivity implements TextWatcher, View.OnClickListener{
    /**
     * Channel from the "index" extra: 1 reads plain extras and 2 reads a parcelable model. Any
     * other value, including the default 0, sets no title and leaves the account fields unset.
     * Sent as "type" in the withdrawal.
     */
    private int depositType;
    private WXDepostModel wxDepositModel;
    private ImageView userImage;
    private TextView userNameWx;
    private TextView bottomText;
    private EditText nameEdit;
    private EditText idCardEdit;
    private Button submitButton;
    private RelativeLayout depositLayout;
    private TextView modifyNameText;
    /**
     * Stored identity record. It stays null until the info request returns data or the first
     * identity submit succeeds, and while it is null onClick takes the create path.
     */
    private DepositModel depositModel;
    private String avatarUrl;
    private String thirdPartyId;
    /**
     * Sent unchanged as "fee" in the withdrawal request; it stays 0 when the extras are missing.
     */
    private double balance;
    /**
     * True while the user is correcting the identity. The modify link and rejected responses set
     * it, and a successful withdrawal clears it. It picks between the verified-info path and a
     * direct withdrawal in onClick.
     */
    private boolean editing = false;
    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        // With no extras, the type stays 0 and the account fields stay null.
        if(bundle == null){
            return;
        }
        depositType = bundle.getInt("index",0);
        if (depositType == 1) {
            avatarUrl = bundle.getString("avatar");
            thirdPartyId = bundle.getString("userId");
            balance = bundle.getDouble("balance");
        } else if (depositType == 2) {
            wxDepositModel = bundle.getParcelable("MODEL");
            // A missing model leaves avatarUrl and thirdPartyId null and balance 0.
            if (wxDepositModel == null) {
                return;
            }
            avatarUrl = wxDepositModel.headimgurl;
            thirdPartyId = wxDepositModel.openId;
            balance = wxDepositModel.balance;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_deposit);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        if (depositType == 1) {
            titleBar.setTitle("提现到支付宝");
        } else if (depositType == 2) {
            titleBar.setTitle("提现到微信");
        }

        userImage = (ImageView) findViewById(R.id.user_image);
        userNameWx = (TextView) findViewById(R.id.user_name_wx);
        modifyNameText  = (TextView) findViewById(R.id.user_modify_name);
        modifyNameText.setOnClickListener(this);
        depositLayout = (RelativeLayout) findViewById(R.id.desposit_linear);
        bottomText = (TextView) findViewById(R.id.bottom_text);

        nameEdit = (EditText) findViewById(R.id.real_edit_name);
        nameEdit.addTextChangedListener(this);
        idCardEdit = (EditText) findViewById(R.id.real_edit_shenfen);
        idCardEdit.addTextChangedListener(this);
        submitButton = (Button) findViewById(R.id.mine_submit_money);
        submitButton.setOnClickListener(this);
        // The avatar is only requested for a non-empty URL. The fail drawable doubles as the
        // placeholder, so a slow load and a failed load look the same.
        if (!TextUtils.isEmpty(avatarUrl)) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.icon_photo_image_fail);
            options.placeholder(R.drawable.icon_photo_image_fail);
            Glide.with(this).applyDefaultRequestOptions(options).load(avatarUrl).into(userImage);
        }
        // The reply decides whether the name display or the edit form is shown.
        loadDepositInfo();
    }


    /**
     * Edit path for an existing record. Posts form-encoded id, name and idcard to the real-name
     * endpoint. On code 200 it withdraws with the new values; otherwise it shows the server
     * message and closes the screen.
     */
    private void submitVerifiedInfo() {
        final String name = nameEdit.getText().toString().trim();
        final String shenfenCard = idCardEdit.getText().toString().trim();
        // Empty fields abort with no message; refreshButton's grey background is the only cue.
        if (!isFormFilled()) {
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("id",depositModel.id);
        params.put("name",name);
        params.put("idcard",shenfenCard);
        HttpClient httpUtil = new HttpClient();
        httpUtil.postForm(ApiConstants.REAL_NAME_URL, params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                editing = false;
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    String message = obj.optString("message");
                    if(code == 200){
                        submitWithdraw(name,shenfenCard);
                    } else {
                        editing = true;
                        ToastUtils.getInstance().setText(message).show();
                        DepositActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure2(String response) {
                super.onFailure2(response);
            }
        });
    }
    /**
     * First-time path. Posts name and idcard as JSON without an id. A loading indicator runs from
     * onStart until success or failure.
     */
    private void submitDepositInfo() {
        final String name = nameEdit.getText().toString().trim();
        final String shenfenCard = idCardEdit.getText().toString().trim();
        if (!isFormFilled()) {
            return;
        }
        Map params = new HashMap();
        params.put("name",name);
        params.put("idcard",shenfenCard);
        HttpClient httpUtil = new HttpClient();
        httpUtil.postJson(ApiConstants.REAL_NAME_URL, params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                onStartLoading("数据提交中，请稍后...");
            }

            @Override
            public void onSuccess(String response) {
                onEndLoading();
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    String message = obj.optString("message");
                    JSONObject dataObject = obj.optJSONObject("data");
                    // Code 200 without a "data" object still ends in the toast branch. When data
                    // is present, the stored record makes later submits take the existing-record
                    // paths.
                    if(code == 200 && dataObject != null){
                        depositModel = new DepositModel(dataObject);
                        submitWithdraw(name,shenfenCard);
                    } else{
                        ToastUtils.getInstance().setText(message).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure2(String response) {
                super.onFailure2(response);
                onEndLoading();
                ToastUtils.getInstance().setText("数据提交失败").show();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshButton();
    }

    /**
     * Only the background changes and the button stays clickable, which is why each submit method
     * calls isFormFilled again.
     */
    public void refreshButton() {
        if (isFormFilled()) {
            submitButton.setBackgroundResource(R.drawable.card_main_shape_bg_);
        } else {
            submitButton.setBackgroundResource(R.drawable.deposite_back_shape);
        }
    }

    /**
     * Fetches the stored identity. parseJson builds depositModel from "data", and updateUI depends
     * on that to choose the view mode; a 200 reply without "data" keeps depositModel null and
     * shows the edit form.
     */
    private void loadDepositInfo() {
        PlainUrlRequest request = new PlainUrlRequest(ApiConstants.DEPOSIT_INFO_URL);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonRoot, boolean isFromCache) throws Exception {
                super.parseJson(jsonRoot, isFromCache);
                if (mCode == 200) {
                    JSONObject dataObject = jsonRoot.optJSONObject("data");
                    if (dataObject == null) {
                        return;
                    }
                    depositModel = new DepositModel(dataObject);
                }
            }

            @Override
            public void updateUI(String response, boolean isFromCache) {
                super.updateUI(response, isFromCache);
                if (mCode == 200) {
                    if (depositModel == null) {
                        showEditForm();
                        refreshButton();
                    } else {
                        showNameDisplay();
                        if (editing) {
                            submitButton.setBackgroundResource(R.drawable.deposite_back_shape);
                        } else {
                            submitButton.setBackgroundResource(R.drawable.card_main_shape_bg_);
                        }

                        if (depositModel == null) {
                            return;
                        }
                        String name = depositModel.name;
                        // The name goes through the model's masking; an empty or null name shows
                        // an empty label.
                        userNameWx.setText(!TextUtils.isEmpty(name)?depositModel.getMaskedName(name):"");
                    }
                } else {
                    // Any non-200 code shows the server message and closes the screen, so no
                    // withdrawal can start without this lookup succeeding.
                    ToastUtils.getInstance().setText(message).show();
                    DepositActivity.this.finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Both trimmed fields must be non-empty; for example, "  " trims to "" and counts as empty.
     */
    private boolean isFormFilled() {
        String name = nameEdit.getText().toString().trim();
        String cardNumber = idCardEdit.getText().toString().trim();
        return !TextUtils.isEmpty(name) &&!TextUtils.isEmpty(cardNumber);
    }

    /**
     * Counterpart of showEditForm. bottomText goes INVISIBLE rather than GONE, so it keeps its
     * space in the layout.
     */
    private void showNameDisplay() {
        depositLayout.setVisibility(View.GONE);
        bottomText.setVisibility(View.INVISIBLE);
        userNameWx.setVisibility(View.VISIBLE);
        modifyNameText.setVisibility(View.VISIBLE);
    }

    private void showEditForm() {
        depositLayout.setVisibility(View.VISIBLE);
        bottomText.setVisibility(View.VISIBLE);
        userNameWx.setVisibility(View.GONE);
        modifyNameText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so one tap cannot start two network submits.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v == submitButton) {
            // No record means create then withdraw. With a record, `editing` selects
            // verify-then-withdraw, or an immediate withdrawal with the stored name and idcard.
            if (depositModel == null) {
                submitDepositInfo();
            } else {
                if (editing) {
                    submitVerifiedInfo();
                } else {
                    submitButton.setBackgroundResource(R.drawable.card_main_shape_bg_);
                    submitWithdraw(depositModel.name,depositModel.idcard);
                }
            }
        } else if (v == modifyNameText) {
            // Switches to edit mode, reveals the form and repaints the button from whatever the
            // fields already hold.
            editing = true;
            showEditForm();
            refreshButton();
        }
    }

    /**
     * Callers pass either the form values or the stored record's values. The payout account, type
     * and balance come from the fields that getBundle filled.
     */
    private void submitWithdraw(final String name, final String shenfenCard) {
        Map params = new HashMap();
        params.put("thirdId",thirdPartyId);
        params.put("type",depositType);
        params.put("fee",balance);
        params.put("idcard",shenfenCard);
        params.put("realName",name);
        HttpClient httpUtil = new HttpClient();
        httpUtil.postJson(ApiConstants.WITHDRAW_URL, params, new HttpClient.HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    String message = obj.optString("message");
                    // On success the result screen is opened, wallet listeners get a
                    // WalletTypeBean(1) event, the old wallet reloads its balance on its return,
                    // and this screen closes.
                    if(code == 200){
                        // 用户提现申请成功
                        editing = false;
                        MineMoneyActivity.reloadOnResume = true;
                        Intent intent = new Intent(DepositActivity.this, WalletSuccessActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().post(new WalletTypeBean(1));
                        DepositActivity.this.finish();
                    } else {
                        // Both callers have set depositModel by now, so with `editing` true the
                        // next submit goes through submitVerifiedInfo with the corrected identity.
                        editing = true;
                        showEditForm();
                        refreshButton();
                        ToastUtils.getInstance().setText(message).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure2(String response) {
                super.onFailure2(response);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause under the same page name, so each visible
        // stretch is timed once.
        TCAgent.onPageStart(ZcqApplication.instance(),"提现页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),"提现页面");
    }
}
