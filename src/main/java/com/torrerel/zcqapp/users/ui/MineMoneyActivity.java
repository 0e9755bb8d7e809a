/*
 * Shows the user's wallet: a balance and, for users whose authType is 1, a guarantee line, both
 * fetched from the server when the views are built and again on resume when the static
 * reloadOnResume flag is set. The submit button starts a withdrawal, offered only to non-company
 * users with a balance of at least 10. It then shows a popup choosing WeChat or Alipay. The Alipay
 * choice chains two requests: PayOrderRequest yields an auth parameter for the Alipay AuthTask,
 * and the auth result is sent in a DepositRequest whose reply opens DepositActivity. Other taps
 * open cash or deposit detail screens or phone a support number.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.popupWindow.CallPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.AlipayDepositModel;
import com.torrerel.zcqapp.users.model.AlipayModel;
import com.torrerel.zcqapp.users.request.BasicRequest;
import com.torrerel.zcqapp.users.request.DepositRequest;
import com.torrerel.zcqapp.users.request.PayOrderRequest;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;
import com.torrerel.zcqapp.wxapi.WeChatHelper;

import java.util.Map;

import org.json.JSONObject;

public class MineMoneyActivity extends BaseActivity implements View.OnClickListener {

    private TextView moneyNumView;
    private TextView guaranteeMoneyView;
    private TextView submitButton;

    private View bottomLayout;
    private TextView tellNumView;
    private TextView cashView;
    private TextView depositView;
    private View divider;

    /**
     * Written only by loadBalance on status 200 and read when withdrawing; it stays 0.0 until the
     * first successful reply, so an early tap on submit shows the under-10 toast.
     */
    private double balance;
    /**
     * Raw string from the server; it may be empty or the text "null", and updateUI treats both as
     * no guarantee.
     */
    private String guarantee;
    private ConfirmPopupWindow menuPopup;
    /**
     * Its first button is the WeChat choice and its second the Alipay choice; onClick sets both
     * listeners each time the popup is shown.
     */
    private CallPopupWindow withdrawTypePopup;

    // When set, the balance is reloaded on the next resume.
    public static boolean reloadOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(R.layout.activity_new_c_wallet_layout);
        BaseWhiteTitleBar titleView = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleView.setTitle(getResources().getString(R.string.master_mine_money));
        titleView.setBackOnClick(this);
        moneyNumView = (TextView) findViewById(R.id.mine_money_num);
        guaranteeMoneyView = (TextView) findViewById(R.id.mine_text_guarantee_money);
        submitButton = (TextView) findViewById(R.id.mine_submit_money);
        submitButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.mine_layout_bottom);
        tellNumView = (TextView) findViewById(R.id.mine_money_tell_num);
        cashView = (TextView) findViewById(R.id.wallet_cash_view);
        cashView.setOnClickListener(this);
        depositView = (TextView) findViewById(R.id.wallet_deposite_view);
        depositView.setOnClickListener(this);
        divider = findViewById(R.id.view_view);
        tellNumView.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        // Runs after cashView and divider are looked up, since it changes their visibility.
        updateBottomVisibility();

        menuPopup = new ConfirmPopupWindow(this);
        withdrawTypePopup = new CallPopupWindow(this, "微信提现", "支付宝提现");
        // Starts the first balance request; the views keep their layout text until a status 200
        // reply arrives.
        loadBalance();
    }

    /**
     * Reads the current user model on each call: authType 1 hides the cash detail entry and its
     * divider, and any other value shows them.
     */
    private void updateBottomVisibility() {
        if (UserManager.getInstance().getUserModel().authType == 1) {
            cashView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            cashView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * parseJson stores the values and updateUI updates the views, both only on status 200. On any
     * other status the previous balance and guarantee stay, and the views are not touched.
     */
    private void loadBalance() {
        BasicRequest balanceRequest = new BasicRequest();
        netUtil.request(balanceRequest, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject object, boolean cache) throws Exception {
                super.parseJson(object, cache);
                if(mCode == 200){
                    // optDouble falls back to 0.0 and optString to "" when a key is absent, so a
                    // reply without these keys resets both values.
                    balance = object.optJSONObject("data").optDouble("balance",
                            0.0d);
                    guarantee = object.optJSONObject("data").optString("guarantee",
                            "");
                }
            }

            @Override
            public void updateUI(String info, boolean cache) {
                super.updateUI(info, cache);
                if(mCode == 200){
                    // The double is formatted with %s, so 12.5 prints as "12.5" and a whole 10
                    // prints as "10.0" after the label.
                    moneyNumView.setText(String.format("%s %s",
                            getResources().getString(R.string.master_money_num),
                            balance));
                    // The guarantee line appears only for authType 1; for other users it is
                    // removed from the layout.
                    if (UserManager.getInstance().getUserModel().authType == 1) {
                        guaranteeMoneyView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(guarantee) && !"null".equals(guarantee)) {
                            guaranteeMoneyView.setText(String.format("%s %s %s",
                                    getResources().getString(R.string.master_mine_money_have1),
                                    guarantee,
                                    getResources().getString(R.string.master_mine_money_have2)));
                        } else {
                            guaranteeMoneyView.setText(String.format("%s",
                                    getResources().getString(R.string.master_mine_money_have)));
                        }
                    } else {
                        guaranteeMoneyView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click that counts as too fast is still tracked but does nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the cash and deposit branches use this intent; each sets its own target class.
        Intent intent = new Intent();
        if (v == submitButton) {
            // Company-pay users are checked before the balance and only get a toast saying
            // withdrawals must be started from the PC side.
            if (UserManager.getInstance().getUserModel().isComPay()) {
                ToastHelper.getInstance().setText("企业只能通过PC端发起提现请求").show();
            } else if (balance >= 10) {
                withdrawTypePopup.show();
                // Listeners are set after show() on every submit tap and read the balance field at
                // click time.
                withdrawTypePopup.setFirstClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        withdrawTypePopup.dismiss();
                        // The WeChat path hands the current balance to WeChatHelper; nothing else
                        // on this screen follows up on it.
                        WeChatHelper.requestDepositAuth(balance);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                withdrawTypePopup.setSecondClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        withdrawTypePopup.dismiss();
                        payWithAlipay();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                ToastHelper.getInstance().setText("提现金额不可少于10元").show();
            }
        } else if (v == tellNumView) {
            // When the check fails no call is placed here; a grant under request code 33 places
            // the call in onRequestPermissionsResult.
            if(PhoneCallHelper.getInstance().checkCallPermission(this)){
                PhoneCallHelper.getInstance().callPhone(this, getResources().getString(R.string.master_about_tell_num));
            }
        } else if (v == cashView) {
            intent.setClass(this, CashDetailActivity.class);
            startActivity(intent);
        } else if (v == depositView) {
            intent.setClass(this, MoneyDetailActivity.class);
            startActivity(intent);
        }
        // Every click that passed the fast-click check is tracked once here, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 33 is handled here; every other code goes to the base class.
        if(requestCode == 33){
            // An interrupted request delivers no results.
            if(grantResults.length == 0){
                return;
            }
            // Only the first result is read, as a single permission is expected for this code.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                PhoneCallHelper.getInstance().callPhone(this, getResources().getString(R.string.master_about_tell_num));
            }else if(grantResults[0] == PackageManager.PERMISSION_DENIED){
                // After a denial a toast asks the user to allow the permission.
                ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * First step of the Alipay withdrawal: it gets the auth parameter from the server, runs the
     * Alipay auth with it, and passes a successful auth result on to requestDeposit.
     */
    private void payWithAlipay() {
        PayOrderRequest payOrderRequest = new PayOrderRequest();
        netUtil.request(payOrderRequest, new JsonResponseCallback() {
            // These fields carry the parsed response from parseJson over to updateUI.
            String param = "";
            Map<String, String> result;
            AlipayDepositModel alipayResult;

            @Override
            public void parseJson(JSONObject object, boolean cache) throws Exception {
                super.parseJson(object, cache);
                if(mCode == 200){
                    // A reply without "param" leaves an empty string, which is still passed to
                    // authV2.
                    param = object.optJSONObject("data")
                            .optString("param");

                    com.alipay.sdk.app.AuthTask alipay = new com.alipay.sdk.app.AuthTask(MineMoneyActivity.this);
                    // This runs inside parseJson, so alipayResult is filled in before updateUI reads
                    // it.
                    result = alipay.authV2(param, true);
                    // Wraps the auth result map so updateUI can read its status, result and memo.
                    alipayResult = new AlipayDepositModel(result);
                }
            }

            @Override
            public void updateUI(String info, boolean cache) {
                super.updateUI(info, cache);
                if(mCode == 200){
                    // Only the status string "9000" counts as success and forwards the auth
                    // result; any other status shows the memo Alipay returned.
                    if (TextUtils.equals("9000", alipayResult.getResultStatus())) {
                        String result = alipayResult.getResult();
                        requestDeposit(result);
                    } else {
                        ToastHelper.getInstance().setText(alipayResult.getMemo()).show();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Second step of the Alipay withdrawal: it sends the auth result to the server and, on a
     * usable reply, opens the deposit screen with the Alipay account shown.
     */
    private void requestDeposit(String result) {
        DepositRequest depositRequest = new DepositRequest(result);
        netUtil.request(depositRequest, new JsonResponseCallback() {
            AlipayModel depositInfo;

            @Override
            public void parseJson(JSONObject object, boolean cache) throws Exception {
                super.parseJson(object, cache);
                if(mCode == 200){
                    if(object != null){
                        // Unlike optJSONObject, getJSONObject throws when "data" is missing or not
                        // an object, so depositInfo stays null in that case.
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            depositInfo = new AlipayModel(data);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String info, boolean cache) {
                super.updateUI(info, cache);
                if(mCode == 200){
                    // DepositActivity opens only when a status 200 reply was parsed into
                    // depositInfo; a 200 without it does nothing.
                    if (depositInfo != null) {
                        Intent intent = new Intent(MineMoneyActivity.this, DepositActivity.class);
                        // The extras carry index 1, the Alipay avatar URL and user id, and the
                        // balance as a double.
                        intent.putExtra("index", 1);
                        intent.putExtra("avatar", depositInfo.headImgUrl);
                        intent.putExtra("userId", depositInfo.alipayUserId);
                        intent.putExtra("balance", balance);
                        startActivity(intent);
                    }
                }else{
                    // Any non-200 status shows the server's message as a toast.
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after starting the reload, so setting it once causes one
        // reload only.
        if (reloadOnResume) {
            loadBalance();
            reloadOnResume = false;
        }

        // Page timing for the wallet page starts here and ends in onPause under the same page
        // name, so the two names must match.
        TCAgent.onPageStart(ZcqApplication.instance(),"我的钱包");
    }

    @Override
    protected void onPause() {
        super.onPause();

        TCAgent.onPageEnd(ZcqApplication.instance(),"我的钱包");
    }
}
