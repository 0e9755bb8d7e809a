/*
 * Shows a pending-payout screen for one job application and lets the user either ask for
 * consultation or confirm the payout. startActivity packs the application id, the key used in
 * request URLs, a description, a price and a status into the intent. initView reads them back and
 * decides which controls stay active. Confirming first asks the server whether the interview
 * agreement was accepted and only then calls requestData, while consultation calls requestData
 * directly. A successful request posts ApplyDetailEvent so listeners can refresh the application
 * detail, then closes the screen.
 */
package com.torrerel.zcqapp.applyjob.detail;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.net.ApplyJobSubmitRequest;
import com.torrerel.zcqapp.applyjob.ui.InterviewAgreementActivity;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.manage.widget.HintPopup;
import com.torrerel.zcqapp.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;

public class BalanceConfirmActivity extends BaseActivity implements View.OnClickListener {

    private String extraKey;
    private String desc;
    private String price;
    private String applyId;
    private int status;

    /**
     * The extra keys written here must match the ones read in initView; if status is absent,
     * initView falls back to 0.
     */
    public static void startActivity(Context context, String applyId, String applyJobExtraKey, String desc, String price,  int status) {
        Intent intent = new Intent(context, BalanceConfirmActivity.class);
        intent.putExtra("extra_key", applyJobExtraKey);
        intent.putExtra("DESC", desc);
        intent.putExtra("PRICE", price);
        intent.putExtra("status", status);
        intent.putExtra("APPLY_ID", applyId);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_balance_confirm);
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle("待放款");
        extraKey = getIntent().getStringExtra("extra_key");
        desc = getIntent().getStringExtra("DESC");
        price = getIntent().getStringExtra("PRICE");
        applyId = getIntent().getStringExtra("APPLY_ID");
        status = getIntent().getIntExtra("status", 0);

        TextView tvDesc = findViewById(R.id.tv_desc);
        tvDesc.setText(desc);

        TextView tvTitle = findViewById(R.id.tv_title);
        // With no description, both the description and its heading are hidden, so no empty
        // section is shown.
        if (TextUtils.isEmpty(desc)) {
            tvTitle.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
        }
        TextView tvPrice = findViewById(R.id.tv_price);
        // An empty price is shown as 0; any other value must parse as a double, since
        // Double.valueOf throws on text such as "abc". The amount sits inside a font tag, so
        // Html.fromHtml colors only the number and its currency unit.
        tvPrice.setText(Html.fromHtml("放款金额：<font color='#F14F49'>" + DateUtils.formatPrice(StringUtils2.isEmpty(price) ? 0 : Double.valueOf(price)) + "元</font>"));

        TextView tvApplyDetailConsult = findViewById(R.id.tv_apply_detail_consult);
        TextView tvApplyDetailPhone = findViewById(R.id.tv_apply_detail_phone);
        View split = findViewById(R.id.view_split);
        // Without extraKey no request URL can be built, and statuses 3 and 5 also lock the screen.
        // The consult button and its divider are hidden, and the phone button is disabled and
        // turned into a read-only state label.
        if (TextUtils.isEmpty(extraKey) || status == 3 || status == 5) {
            split.setVisibility(View.GONE);
            tvApplyDetailConsult.setVisibility(View.GONE);
            tvApplyDetailPhone.setEnabled(false);
            // Status 4 picks the refused label and every other status reaching this branch gets
            // the paid-out label. For example, an empty extraKey with status 4 shows the refused
            // label, while status 3 shows the paid-out one.
            if (status == 4) {
                tvApplyDetailPhone.setText("已拒绝");
            } else {
                tvApplyDetailPhone.setText("已放款");
            }
            titleBar.setTitle("");
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_apply_detail_consult:
                requestConsult();
                break;

            case R.id.tv_apply_detail_phone:
                checkAgreementAndPay();
                break;
        }
    }

    private void requestConsult() {
        requestData(ApiConstants.APPLY_CONSULT_URL);
    }

    private void requestConfirm() {
        requestData(ApiConstants.APPLY_BALANCE_CONFIRM_URL);
    }

    /**
     * 检查面试协议是否已确认，未确认时提示去确认
     */
    private void checkAgreementAndPay() {
        // The agreement check is keyed by applyId, while the later confirm request is keyed by
        // extraKey, so the full flow needs both extras.
        RetrofitManager.getInstance().checkHaveConfirm(applyId)
                .subscribe(new CustomerObserver(mContext) {

                    @Override
                    protected void onSafeNext(Object o) {
                        // The raw result is cast to JsonElement; handleCheckResult still calls the
                        // base onSafeNext so the observer's own handling runs.
                        handleCheckResult((JsonElement) o);
                    }

                    protected void handleCheckResult(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        // Expects a JSON object with a boolean "check" member; true goes straight
                        // to the confirm request.
                        boolean checkResult = jsonElement.getAsJsonObject().get("check").getAsBoolean();
                        if (checkResult) {
                            requestConfirm();
                        } else {
                            // The popup has no cancel button and ignores outside taps, so its only
                            // exit is the button that opens the agreement screen for this applyId.
                            // Nothing re-triggers the confirm afterwards, so the user has to tap
                            // it again after returning.
                            HintPopup popup = new HintPopup(BalanceConfirmActivity.this);
                            popup.show();
                            popup.setCancelVisible(false);
                            popup.setOutsideCancelable(false);
                            popup.setTitle("提示");
                            popup.setContent("为保障您的合法权益\n请确认面试协议后在进行放款");
                            popup.setButtonText("去确认");
                            popup.setOnButtonClickListener(view -> {
                                goToAgreement(popup, view);
                            });
                        }
                    }

                    private void goToAgreement(HintPopup popup, View view) {
                        InterviewAgreementActivity.startActivity(mContext, applyId);
                        popup.dismiss();
                    }
                });
    }

    /**
     * 请求接口，成功后通知刷新应聘详情并关闭页面
     */
    public void requestData(String url) {
        // Loading is shown here and hidden in both updateUI and onError, so every finished request
        // clears it.
        onStartLoading();
        // The URL constant is used as a format pattern with extraKey as its only argument.
        ApplyJobSubmitRequest request = new ApplyJobSubmitRequest(String.format(url, extraKey));
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void updateUI(String responseCode, boolean isSub) {
                super.updateUI(responseCode, isSub);
                BalanceConfirmActivity.this.onEndLoading();
                // mCode and message are read after super.updateUI has run. Any code other than 200
                // keeps the screen open and shows the server message.
                if (mCode == 200) {
                    EventBus.getDefault().post(new ApplyDetailEvent());
                    ToastUtils.getInstance().setText("操作成功").show();
                    BalanceConfirmActivity.this.finish();
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // This override adds nothing beyond ending the loading state, and the screen stays
                // open.
                super.onError(error);
                BalanceConfirmActivity.this.onEndLoading();
            }
        });
    }
}
