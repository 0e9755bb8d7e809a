package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.wheel.WheelItem;
import com.torrerel.commonbase.view.wheel.WheelTextItem;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.model.ApplyList;
import com.torrerel.zcqapp.applyjob.model.ApplyRefundReasonModel;
import com.torrerel.zcqapp.applyjob.model.ApplyStatus;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.SelectWheelPopupWindow;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.UserCardEvent;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.ui.CUserAuthActivity;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 应聘  - 申请退款
 */
public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout nameLayout;
    TextView nameTextView;
    RelativeLayout depositLayout;
    TextView priceTextView;
    EditText priceEditText;
    EditText reasonEditText;
    TextView confirmTextView;
    BaseWhiteTitleBar titleBar;
    LinearLayout reasonLayout;
    TextView reasonTextView;
    List<ApplyRefundReasonModel> refundReasons = new ArrayList<>();
    //当前申请的项目
    private ApplyList.ToDoList toDoItem;
    SelectWheelPopupWindow wheelPopup;

    /**
     * The item must be Serializable, since loadToDoItem reads it back under the same "model" key
     * with getSerializableExtra.
     */
    public static void startActivity(Context context, ApplyList.ToDoList toDoItem) {
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("model", toDoItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_activity_refund);
        EventBus.getDefault().register(this);

        try {
            loadToDoItem();
            initViews();
            showToDoInfo();
            loadRefundReasons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRefundReasons() {
        if (toDoItem == null) {
            return;
        }

        RetrofitManager.getInstance().refundReasonType(toDoItem.applyReceiptId)
                .subscribe(new CustomerObserver(this, true) {
                    @Override
                    protected void onSafeNext(Object data) {
                        super.onSafeNext(data);
                        onReasonsLoaded((List<ApplyRefundReasonModel>) data);

                    }

                    protected void onReasonsLoaded(List<ApplyRefundReasonModel> model) {
                        // A null or empty reply keeps the current list, so the reason picker stays
                        // inert if nothing was ever loaded.
                        if (model == null || model.size() == 0) {
                            return;
                        }
                        refundReasons = model;
                    }
                });
    }

    private void loadToDoItem() throws NumberFormatException {
        toDoItem = (ApplyList.ToDoList) this.getIntent().getSerializableExtra("model");
    }


    private void showToDoInfo() {
        if (toDoItem == null) {
            return;
        }
        if (StringUtils2.isEmpty(toDoItem.projectType)) {
            nameLayout.setVisibility(View.GONE);
        } else {
            nameLayout.setVisibility(View.VISIBLE);
            nameTextView.setText(toDoItem.projectType);
        }

        // The deposit row is hidden when guaranteePrice is blank or not positive, for example
        // "0.00". A value such as "500" is shown formatted with the 元 suffix.
        if (StringUtils2.isEmpty(toDoItem.guaranteePrice) || new BigDecimal(toDoItem.guaranteePrice).doubleValue() <= 0) {
            depositLayout.setVisibility(View.GONE);
        } else {
            depositLayout.setVisibility(View.VISIBLE);
            priceTextView.setText(DateUtils.formatPrice(Double.valueOf(toDoItem.guaranteePrice)) + "元");
        }
    }


    private void initViews() {
        initTitleBar();

        nameLayout = findViewById(R.id.nameLayout);
        nameTextView = findViewById(R.id.nameTextView);
        depositLayout = findViewById(R.id.rl_deposit_price);
        priceTextView = findViewById(R.id.priceTextView);
        priceEditText = findViewById(R.id.priceEditText);
        reasonEditText = findViewById(R.id.reasonEditText);
        confirmTextView = findViewById(R.id.okTextView);
        confirmTextView.setOnClickListener(this);

        reasonLayout = findViewById(R.id.linear_reason);
        reasonTextView = findViewById(R.id.tv_refund_reason);
        reasonTextView.setOnClickListener(this);

        // This filter returns the source unchanged, so every typed character is accepted as is.
        priceEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source;
            }
        }});
        priceEditText.requestFocus();
        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
                if (StringUtils2.isEmpty(et.toString())) {
                    confirmTextView.setEnabled(false);
                } else {
                    confirmTextView.setEnabled(true);
                }
            }
        });
        showExplainText();

        loadRefundableAmount();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.apply_refund));
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showExplainText() {
        TextView refundExplain1 = findViewById(R.id.tv_refund_explain1);
        TextView refundExplain2 = findViewById(R.id.tv_refund_explain2);
        TextView refundExplain3 = findViewById(R.id.tv_refund_explain3);

        // Four texts are chosen by whether the process is the qualification type and whether
        // balanceStatus is 3. In the qualification case before release, the text says the amount
        // cannot be changed, which matches onAmountLoaded locking the field.
        if (toDoItem.processId == ApplyStatus.QUALIFICATION_TYPE) {
            if (toDoItem.balanceStatus == 3) {//平台已放款
                refundExplain1.setText("面试保证金放款后，可申请退款，退款金额可修改，且只允许退款一次。");
                refundExplain2.setText("招聘方同意申请后，资金将退回至您的支付账户中，应聘订单结束。");
                refundExplain3.setText("若招聘方拒绝退款，您可继续申请退款或联系平台客服。");
            } else {
                refundExplain1.setText("托管中的资金，可申请退款，退款金额不可修改。");
                refundExplain2.setText("招聘方同意申请后，资金将退回至您的支付账户中，应聘订单结束。");
                refundExplain3.setText("若招聘方拒绝退款，您可继续申请退款或联系平台客服。");
            }
        } else {
            if (toDoItem.balanceStatus == 3) {//平台已放款
                refundExplain1.setText("放款后的资金，可申请退款。");
                refundExplain2.setText("招聘方同意申请后，资金将退回至您的支付账户中。");
                refundExplain3.setText("若招聘方拒绝退款，您可选择重新申请，或联系平台客服。");
            } else {
                refundExplain1.setText("托管中的资金，可申请退款。");
                refundExplain2.setText("招聘方同意申请后，资金将退回至您的支付账户中。");
                refundExplain3.setText("若招聘方拒绝退款，您可继续申请退款或联系平台客服。");
            }
        }

    }

    /**
     * 可退款金额
     */
    private void loadRefundableAmount() {
        if (toDoItem == null) {
            return;
        }

        // Until the reply arrives the upper bound is "0", so validateInput rejects any positive
        // amount; entering 100 then fails with 100 > 0.
        toDoItem.price = "0";
        RetrofitManager.getInstance()
                .getRefundableAmount(toDoItem.applyReceiptId)
                .subscribe(new CustomerObserver(mContext) {
                    @Override
                    protected void onSafeNext(Object data) {
                        super.onSafeNext(data);
                        onAmountLoaded((JsonElement) data);
                    }

                    protected void onAmountLoaded(JsonElement amountElement) {
                        toDoItem.price = amountElement.toString();
                        // For the qualification type with balanceStatus other than 3, the field is
                        // filled with the full refundable amount and locked. In every other case
                        // the user may type an amount.
                        if (toDoItem.processId == ApplyStatus.QUALIFICATION_TYPE && toDoItem.balanceStatus != 3) {
                            if (StringUtils2.isEmpty(toDoItem.price)) {
                                return;
                            }
                            priceEditText.setText(DateUtils.formatPrice(Double.valueOf(toDoItem.price)));
                            priceEditText.setEnabled(false);
                        } else {
                            priceEditText.setEnabled(true);
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okTextView:
                // Validation runs before tracking and the certification check, so an invalid form
                // never shows the popup or sends an event.
                if (!validateInput()) {
                    return;
                }

                EventTracker.onEvent("我的应聘", "申请退款");
                UserModel userModel = UserManager.getInstance().getUserModel();
                // A missing user model counts as uncertified, so the popup is shown instead of a
                // submission.
                if (userModel == null || !userModel.isCertification) {
                    //用户没有实名认证
                    SaveMessagePopupWindow popupWindow = new SaveMessagePopupWindow(this);
                    popupWindow.show();
                    popupWindow.setDismissOnBackgroundClick(false);
                    popupWindow.setTitle("温馨提示");
                    popupWindow.setTitleVisible(true);
                    popupWindow.setMessage(getResources().getString(R.string.un_auth_popup_text));
                    popupWindow.setOkText(getResources().getString(R.string.un_auth_popup_ok));
                    popupWindow.setCancelText("取消");
                    popupWindow.setCancelListener(view -> onAuthCancel(popupWindow, view));
                    popupWindow.setOkListener(view -> onAuthConfirm(popupWindow, view));
                } else {
                    submitRefund();
                }
                break;
            case R.id.tv_refund_reason:
                // No reasons loaded means the tap does nothing.
                if (refundReasons == null || refundReasons.size() == 0) {
                    return;
                }
                List<WheelItem> items = new ArrayList<>();
                for (int i = 0; i < refundReasons.size(); i++) {
                    // Each wheel item carries the reason id, which onReasonSelected stores as the
                    // view tag.
                    items.add(new WheelTextItem(refundReasons.get(i).name, refundReasons.get(i).id));
                }
                wheelPopup = new SelectWheelPopupWindow(this, items);
                // The current label is passed in, so reopening the picker starts at the previous
                // choice.
                wheelPopup.setDefaultText(reasonTextView.getText().toString());
                wheelPopup.setOnResultListener(this::onReasonSelected);
                wheelPopup.show();
                wheelPopup.setBackText("退款原因");
                break;
        }
    }

    private void onAuthCancel(SaveMessagePopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        trackButtonClick("取消");
    }

    private void onAuthConfirm(SaveMessagePopupWindow popupWindow, View view) {
        CUserAuthActivity.startActivityNoSuccessPage(ApplyRefundActivity.this);
        trackButtonClick(getResources().getString(R.string.un_auth_popup_ok));
        popupWindow.dismiss();
    }

    private void onReasonSelected(WheelItem item) {
        reasonTextView.setText(item.getText());
        reasonTextView.setTag(((WheelTextItem) item).id);
        // Id -1 marks the free-text reason, which reveals the input field; any other id hides it
        // again.
        if (((WheelTextItem) item).id == -1) {
            reasonLayout.setVisibility(View.VISIBLE);
        } else {
            reasonLayout.setVisibility(View.GONE);
        }
    }

    private boolean validateInput() {
        if (TextUtils.isEmpty(priceEditText.getText().toString().trim())) {
            ToastUtils.make().setText("请输入退款金额").show();
            return false;
        }

        try {
            if (Double.valueOf(priceEditText.getText().toString().trim()) > Double.valueOf(toDoItem.price)) {
                ToastUtils.make().setText("退款金额不能大于担保中的金额").show();
                return false;
            }
        } catch (NumberFormatException e) {
            ToastUtils.make().setText("请输入退款金额").show();
            return false;
        }

        String reason = reasonTextView.getText().toString().trim();
        if (reasonTextView.getTag() == null || StringUtils2.isEmpty(reason)) {
            ToastUtils.show("请选择退款原因");
            return false;
        }
        if (((Integer) reasonTextView.getTag()).intValue() == -1
                && StringUtils2.isEmpty(reasonEditText.getText().toString().trim())) {
            ToastUtils.show("请输入退款原因");
            return false;
        }

        return true;
    }


    /**
     * 提交申请退款请求
     */
    private void submitRefund() {
        // Validation is repeated because this method is also reached from the UserCardEvent path,
        // which skips onClick.
        if (!validateInput()) {
            return;
        }

        double refundAmount = Double.valueOf(priceEditText.getText().toString()
                .trim());
        // The free-text input is sent for reason id -1; otherwise the wheel label is sent as the
        // reason.
        String refundReason = (((Integer) reasonTextView.getTag()).intValue() == -1
                ? reasonEditText.getText().toString() : reasonTextView.getText().toString())
                .trim();

        RetrofitManager.getInstance()
                .refundReceipt(toDoItem.applyReceiptId, refundAmount, refundReason)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Loading starts on subscribe, and onFinish below ends it.
                        onStartLoading();
                    }

                    @Override
                    public void onComplete() {
                        // On completion the screen toasts, posts ApplyDetailEvent and closes
                        // itself.
                        super.onComplete();
                        ToastUtils.show("退款申请已提交~");
                        EventBus.getDefault().post(new ApplyDetailEvent());
                        finish();
                    }

                    @Override
                    protected void onFinish(boolean flag) {
                        super.onFinish(flag);
                        onEndLoading();
                    }
                });
    }

    /**
     * Any UserCardEvent received while this screen is registered triggers a submission attempt,
     * which submitRefund validates again first.
     */
    @Subscribe
    public void onRefreshMaster(UserCardEvent event) {
        // Shows loading, then submits after 2000 ms on the main thread. The toast appears once
        // the server accepts the request.
        onStartLoading();
        priceEditText.postDelayed(this::submitRefundDelayed, 2000L);
    }

    private void submitRefundDelayed() {
        // Ends the loading started in onRefreshMaster before submitRefund starts its own on
        // subscribe; if validation fails, nothing is sent.
        onEndLoading();
        submitRefund();
    }

    private void trackButtonClick(String buttonName) {
        // Two properties, the page name and the button label, are sent under the Button_click
        // event.
        Map<String, Object> properties = new HashMap<>(2);
        properties.put("page", "退款详情页");
        properties.put("button_name", buttonName);
        EventTracker.track("Button_click", properties);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so no UserCardEvent reaches a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

}
