/*
 * Shows the user's escrowed and balance amounts fetched from the server, and sends taps to the
 * transaction-detail tabs or to the withdraw screen. onCreate registers with EventBus, builds the
 * views and then loads the wallet. The loaded balance is kept in a field so the withdraw tap can
 * check it against the 10-yuan minimum and pass it on. Refund and withdraw actions first need a
 * phone number on the user record, and a phone-update event fills that number in so a later tap
 * gets through. A wallet-change event of type 1 reloads the amounts, and onDestroy unregisters
 * from EventBus.
 */
package com.torrerel.zcqapp.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.span.PhoneSpan;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.manage.widget.HintPopup;
import com.torrerel.zcqapp.newresume.c.StringBox;
import com.torrerel.zcqapp.newresume.ui.ResumeModifyPhoneActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.wallet.event.WalletTypeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    BaseWhiteTitleBar titleBar;
    TextView guaranteeTextView;
    TextView balanceTextView;
    TextView refundTextView;
    TextView withdrawTextView;
    TextView descTextView;

    /**
     * Only a successful wallet load sets these. Until then both stay 0, so a withdraw tap before
     * the response arrives shows the minimum-amount toast.
     */
    double balance;
    double guarantee;
    /**
     * Shown under the amounts. The phone string given to PhoneSpan must appear in this text for
     * setSpanText to turn it into a tappable link.
     */
    String noticeText = "由于提现通道交易金额限制，提现金额不可少于10元\n申请提现后，资金会在3个工作日内打到您的账户\n（微信或支付宝实名认证信息须与平台一致）\n如需帮助请电话咨询客服：4000000000";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_my);
        // Registration is undone in onDestroy. Without that, the bus would keep delivering wallet
        // and phone events to a finished activity.
        EventBus.getDefault().register(this);
        initViews();
        refreshWallet();
    }

    /**
     * Single entry point for reloading, used both at creation and when a wallet-change event
     * arrives.
     */
    private void refreshWallet() {
        loadWallet();
    }

    private void loadWallet() {
        RetrofitManager.getInstance().getWallet().subscribe(new CustomerObserver(this) {
            @Override
            protected void onSafeNext(Object data) {
                bindWallet(((JsonElement) data));
            }

            protected void bindWallet(JsonElement data) {
                super.onSafeNext(data);
                // Expects an object with numeric "balance" and "guarantee" members. If a member is
                // missing, get returns null and the getAsDouble call after it throws.
                JsonObject jo = data.getAsJsonObject();
                balance = jo.get("balance").getAsDouble();
                guarantee = jo.get("guarantee").getAsDouble();
                //托管
                guaranteeTextView.setText(String.format("¥%s", DateUtils.formatPrice(guarantee)));
                //余额
                balanceTextView.setText(String.format("¥%s", DateUtils.formatPrice(balance)));
            }
        });
    }

    private void initViews() {
        initTitleBar();
        guaranteeTextView = findViewById(R.id.tuoguanTextView);
        balanceTextView = findViewById(R.id.yueTextView);
        refundTextView = findViewById(R.id.tuikuanTextView);
        withdrawTextView = findViewById(R.id.tixianTextView);
        descTextView = findViewById(R.id.descTextView);

        ViewUtils.setNumberTypeface(guaranteeTextView);
        ViewUtils.setNumberTypeface(balanceTextView);

        refundTextView.setOnClickListener(this);
        withdrawTextView.setOnClickListener(this);
        findViewById(R.id.tuoguanLayout).setOnClickListener(this);
        findViewById(R.id.yueLayout).setOnClickListener(this);

        PhoneSpan span = new PhoneSpan(this, "4000000000");
        // LinkMovementMethod is needed for the clickable phone span in descTextView to receive
        // taps.
        descTextView.setMovementMethod(new LinkMovementMethod());
        ViewUtils.setSpanText(span, "4000000000", noticeText, null, 0, descTextView);
        ViewUtils.removeHighlight(descTextView);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.wallet_my));
        titleBar.bindActivity(this);
        // Back closes this screen. The right-hand submit button is relabelled "transaction
        // details" and opens the detail list at its first tab.
        titleBar.setBackOnClick(this::onBackClicked);
        titleBar.setSubmitButtonText("交易明细");
        titleBar.setSubmitOnClick(this::onDealDetailClicked);
        titleBar.showSubmit();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onDealDetailClicked(View v) {
        Intent intent = new Intent(MyWalletActivity.this, WalletDealListActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
        EventTracker.onEvent("我的钱包", "交易明细");
    }

    /**
     * index selects the tab in WalletDealListActivity: 0 is escrow details, 1 is balance details.
     * Nothing opens while no phone number is bound.
     */
    private void openDealList(int index) {
        if(!checkPhoneBound(index)) return;

        Intent intent = new Intent(MyWalletActivity.this, WalletDealListActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Returns true when the current user has a phone number. Otherwise it shows a popup whose
     * wording depends on index (0 mentions refund, any other value mentions withdrawal), wires its
     * button to phone verification, and returns false.
     */
    private boolean checkPhoneBound(int index) {
        String action = "提现";
        if(index == 0) action = "退款";
        if(StringUtils2.isEmpty(UserManager.getInstance().getPhone())) {
            HintPopup popup = new HintPopup(mContext);
            popup.show();
            popup.setContent("认证手机号码后可申请" + action);
            popup.setButtonText("去认证");
            popup.setOnButtonClickListener(v -> onVerifyPhoneClicked(popup, v));
            return false;
        }
        return true;
    }

    private void onVerifyPhoneClicked(HintPopup popup, View v) {
        // Opens phone verification and closes the popup, leaving this screen underneath.
        ResumeModifyPhoneActivity.startActivityForAuthMobile(mContext);
        popup.dismiss();
        EventTracker.onEvent("认证手机号码弹框", "去认证");
    }

    @Override
    public void onClick(int viewId) {
        super.onClick(viewId);
        // The escrow row and the refund text both open tab 0; the balance row opens tab 1.
        switch (viewId){
            case R.id.tuoguanLayout:
                openDealList(0);
                break;
            case R.id.yueLayout:
                openDealList(1);
                break;
            case R.id.tuikuanTextView:
                openDealList(0);
                break;
            case R.id.tixianTextView:
                // Uses the balance fetched by loadWallet. With a balance of 12.5 the withdraw
                // screen opens with price 12.5; with 9.99 only a toast appears. A missing phone
                // returns before the event is tracked, but both amount outcomes are tracked.
                if(!checkPhoneBound(1)) return;
                if (balance >= 10) {
                    Intent intent = new Intent(MyWalletActivity.this, WalletTixianActivity.class);
                    intent.putExtra("price", balance);
                    startActivity(intent);
                } else {
                    ToastUtils.getInstance().setText("提现金额不可少于10元").show();
                }
                EventTracker.onEvent("我的钱包", "申请提现");
                break;
        }

    }

    /**
     * Only events with type 1 reload the amounts; other types are ignored.
     */
    @Subscribe
    public void walletChange(WalletTypeBean event) {
        if (1 == event.type) {
            refreshWallet();
        }
    }

    @Subscribe
    public void onUpdatePhoneEvent(StringBox box) {
        // Updates both the phone in UserManager and the cached user model, so checkPhoneBound
        // succeeds on the next tap without reloading the user.
        UserManager.getInstance().setPhone(box.text);
        UserModel userModel = UserManager.getInstance().getUserModel();
        if(userModel != null) userModel.mobile = box.text;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
