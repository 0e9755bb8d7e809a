/*
 * Runs the wallet withdrawal screen: it shows the available balance, takes an amount and sends it
 * out through WeChat (payType 2, the default) or Alipay (payType 1). loadAuthInfo decides whether
 * the identity prompt appears or the amount watcher is attached. A valid confirm click stores the
 * amount in withdrawAmount and starts an authorization. The WeChat result arrives as a
 * WalletTextBean event. Alipay runs AuthTask on a worker thread, returns its result through
 * authHandler and swaps the code for a user id. Both paths end in submitWithdraw, which reads
 * payType, withdrawAmount, idCard and realName at that moment.
 */
package com.torrerel.zcqapp.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.users.event.UserCardEvent;
import com.torrerel.zcqapp.users.model.AlipayDepositModel;
import com.torrerel.zcqapp.users.ui.CUserAuthActivity;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.wallet.event.WalletTextBean;
import com.torrerel.zcqapp.wallet.event.WalletTypeBean;
import com.torrerel.zcqapp.wallet.filter.AmountInputFilter;
import com.torrerel.zcqapp.wxapi.WeChatHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletTixianActivity extends BaseActivity implements View.OnClickListener {
    BaseWhiteTitleBar titleBar;
    RelativeLayout authLayout;
    LinearLayout wxLayout;
    LinearLayout alipayLayout;
    LinearLayout bankLayout;
    ImageView wxImageView;
    ImageView alipayImageView;
    TextView totalTextView;
    TextView hintTextView;
    EditText priceEditText;
    ImageView closeImageView;
    TextView okTextView;
    /**
     * Available balance taken from the "price" intent extra, 0 when absent; it feeds the input
     * filter and the balance label.
     */
    double price;
    String realName, idCard;
    //1支付宝 2微信
    int payType = 2;
    /**
     * Set only after the amount passes validation in onClick; submitWithdraw reads it later, after
     * the asynchronous authorization returns.
     */
    private double withdrawAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_tixian);
        // Needed for wexinPay and hasAuthUser to receive events; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Must be read before initViews, which builds the input filter and the balance label from
        // it.
        price = getIntent().getDoubleExtra("price", 0);
        initViews();
        initData();
    }

    private void initData() {
        // Draws the selection icons for the default payType before any click.
        refreshPayType();
        //请求认证信息
        loadAuthInfo();
    }

    private void initViews() {
        initTitleBar();
        authLayout = (RelativeLayout) findViewById(R.id.authLayout);
        wxLayout = (LinearLayout) findViewById(R.id.wxLayout);
        alipayLayout = (LinearLayout) findViewById(R.id.alipayLayout);
        bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
        wxImageView = (ImageView) findViewById(R.id.wxImageView);
        alipayImageView = (ImageView) findViewById(R.id.alipayImageView);
        priceEditText = (EditText) findViewById(R.id.priceEditText);
        totalTextView = (TextView) findViewById(R.id.totalTextView);
        closeImageView = (ImageView) findViewById(R.id.closeImageView);
        hintTextView = (TextView) findViewById(R.id.textView2);
        okTextView = (TextView) findViewById(R.id.okTextView);
        authLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        okTextView.setOnClickListener(this);
        // The filter is constructed with the available balance, so it is tied to the value read in
        // onCreate.
        priceEditText.setFilters(new InputFilter[]{new AmountInputFilter(price)});
        ViewUtils.setNumberTypeface(hintTextView);
        ViewUtils.setNumberTypeface(priceEditText);
        totalTextView.setText("可提现金额 ¥" + DateUtils.formatPrice(price));
    }

    private void initTitleBar() {
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.baseTitleBar);
        titleBar.bindActivity(this);
        titleBar.setTitle(getResources().getString(R.string.wallet_tixian));
        titleBar.setBackOnClick(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Any payType other than 1 or 2 leaves both icons as they were.
     */
    private void refreshPayType() {
        if (payType == 2) {
            wxImageView.setImageResource(R.drawable.icon_popup_selected);
            alipayImageView.setImageResource(R.drawable.icon_popup_unselected);
        } else if (payType == 1) {
            wxImageView.setImageResource(R.drawable.icon_popup_unselected);
            alipayImageView.setImageResource(R.drawable.icon_popup_selected);
        }

    }

    /**
     * 获取用户认证信息
     */
    private void loadAuthInfo() {
        RetrofitManager.getInstance().getAuthInfo().subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            protected void onSafeNext(JsonElement o) {
                handleAuthInfo(o);
            }

            protected void handleAuthInfo(JsonElement o) {
                super.onSafeNext(o);
                JsonObject asJsonObject = o.getAsJsonObject();
                if (asJsonObject != null) {
                    // Kept in fields because submitWithdraw sends both with the withdrawal
                    // request.
                    realName = asJsonObject.get("realName").getAsString();
                    idCard = asJsonObject.get("idCard").getAsString();
                    // An empty idCard disables the confirm button and shows the verification
                    // prompt. Otherwise the prompt is hidden and the watcher is attached, which is
                    // the only code here that re-enables the confirm button.
                    if (StringUtils2.isEmpty(idCard)) {
                        okTextView.setEnabled(false);
                        authLayout.setVisibility(View.VISIBLE);
                    } else {
                        authLayout.setVisibility(View.GONE);
                        priceEditText.addTextChangedListener(priceWatcher);
                    }
                }
            }
        });
    }

    /**
     * Enables the confirm button and shows the clear icon only while the trimmed text is
     * non-empty, e.g. "  " keeps the button disabled.
     */
    TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils2.isEmpty(s.toString().trim())) {
                okTextView.setEnabled(false);
                closeImageView.setVisibility(View.GONE);
            } else {
                okTextView.setEnabled(true);
                closeImageView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // hasAuthUser reloads the verification state when a UserCardEvent arrives.
            case R.id.authLayout://去认证
                startActivity(new Intent(this, CUserAuthActivity.class));
                EventTracker.onEvent("余额提现","去认证");
                break;
            case R.id.wxLayout://微信
                payType = 2;
                refreshPayType();
                break;
            case R.id.alipayLayout://支付宝
                payType = 1;
                refreshPayType();
                break;
            case R.id.closeImageView:
                priceEditText.getText().clear();
                break;
            case R.id.okTextView://立即提现
                // idCard stays null until loadAuthInfo returns, so the click repeats the
                // verification check.
                if (StringUtils2.isEmpty(idCard)) {
                    ToastUtils.getInstance().setText("请先进行实名认证").show();
                    return;
                }
                if (payType == -1) {
                    ToastUtils.getInstance().setText("请选择提现方式").show();
                    return;
                }
                String amount = priceEditText.getText().toString().trim();

                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.getInstance().setText("请输入提现金额").show();
                    return;
                }
                // A trailing dot is dropped before parsing, e.g. "10." becomes "10".
                if (amount.contains(".") && amount.indexOf(".") == amount.length() - 1) {
                    amount = amount.replace(".", "");
                }
                double aDouble;
                // Any parse failure ends with a toast and no request.
                try {
                    aDouble = Double.parseDouble(amount);
                } catch (Exception e) {
                    ToastUtils.getInstance().setText("请输入正确的提现金额").show();
                    return;
                }
                // Both bounds are inclusive: 10 and 20000 pass, 9.99 and 20000.01 are rejected.
                if (aDouble < 10) {
                    ToastUtils.getInstance().setText("提现金额不能小于10元").show();
                    return;
                }
                if (aDouble > 20000) {
                    ToastUtils.getInstance().setText("提现金额不能超过2万元").show();
                    return;
                }
                // Stored now because the request is sent only after the WeChat or Alipay result
                // comes back.
                withdrawAmount = aDouble;
                if (payType == 2) {//微信登录获取code
                    WeChatHelper.requestDepositAuth(aDouble);
                } else if (payType == 1) {//支付宝登录获取AlipayUserID
                    authV2();
                }
                EventTracker.onEvent("余额提现","立即提现");
                break;
        }
    }

    /**
     * 请求支付宝授权参数并发起授权
     */
    public void authV2() {
        // Fetches the server-built "param" string, then calls AuthTask.authV2 on a new thread
        // because that Alipay SDK call blocks. The resulting map goes to authHandler as message
        // what 2.
        RetrofitManager.getInstance().getAlipayParam().subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            protected void onSafeNext(JsonElement o) {
                handleAlipayParam(o);
            }

            protected void handleAlipayParam(JsonElement userInfo) {
                super.onSafeNext(userInfo);
                String param = userInfo.getAsJsonObject().get("param").getAsString();
                Runnable authRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造AuthTask 对象
                        AuthTask authTask = new AuthTask(WalletTixianActivity.this);
                        // 调用授权接口，获取授权结果
                        Map<String, String> result = authTask.authV2(param, true);

                        Message msg = new Message();
                        // Must match the case in authHandler.handleMessage, or the result is
                        // dropped.
                        msg.what = 2;
                        msg.obj = result;
                        authHandler.sendMessage(msg);
                    }
                };

                // 在子线程中执行授权
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            }
        });


    }

    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread. wexinPay also
     * uses it for its delayed post, and onDestroy clears both kinds of pending work.
     */
    Handler authHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    @SuppressWarnings("unchecked")
                    AlipayDepositModel authResult = new AlipayDepositModel((Map<String, String>) msg.obj);
                    String resultStatus = authResult.getResultStatus();

                    // Continues only when resultStatus is "9000" and resultCode is "200"; any
                    // other pair is only logged, with no message to the user.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        loadAlipayInfo(authResult.getmCode());
                    } else {
                        // 其他状态值则为授权失败
                        LogUtils2.log("dandelion", "AuthResult==FAIL==" + authResult);
                    }
                    break;
            }
        }
    };

    /**
     * 获取支付宝信息
     *
     * @param authCode
     */
    private void loadAlipayInfo(String authCode) {
        // Exchanges the Alipay auth code for "alipayUserId" on the server, then passes that id
        // straight to submitWithdraw.
        RetrofitManager.getInstance().getAlipayInfo(authCode).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            protected void onSafeNext(JsonElement o) {
                handleAlipayInfo(o);
            }

            protected void handleAlipayInfo(JsonElement o) {
                super.onSafeNext(o);
                String alipayUserID = o.getAsJsonObject().get("alipayUserId").getAsString();
                //提交提现
                submitWithdraw(alipayUserID);
            }
        });
    }

    /**
     * 处理微信登录结果
     *
     * @param bean
     */
    @Subscribe
    public void wexinPay(WalletTextBean bean) {
        // Waits 1000 ms, then submits with bean.text as the account. The delay runs on
        // authHandler, so onDestroy cancels it if the screen closes first.
        authHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //提交提现
                submitWithdraw(bean.text);
            }
        }, 1000);
    }

    /**
     * 处理是否完成实名认证
     *
     * @param bean
     */
    @Subscribe
    public void hasAuthUser(UserCardEvent bean) {
        // Re-queries the server so that the prompt and button state follow a completed
        // verification.
        loadAuthInfo();
    }

    /**
     * 提交提现请求
     *
     * @param aliPayAccount
     */
    private void submitWithdraw(String aliPayAccount) {
        // payType is read here, not at click time, so switching methods before the result returns
        // changes what is sent. Success is handled in onComplete: open the success screen, post
        // WalletTypeBean(1), then finish.
        RetrofitManager.getInstance().withdraw(aliPayAccount, payType, withdrawAmount, idCard, realName).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                Intent intent = new Intent(WalletTixianActivity.this, WalletSuccessActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new WalletTypeBean(1));
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Drops pending Alipay results and the delayed WeChat submit.
        authHandler.removeCallbacksAndMessages(null);
    }
}
