package com.torrerel.zcqapp.applyjob.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.model.ConfirmShowInfo;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 确认放款结果界面
 */

public class OrderResultConfirmActivity extends BaseActivity {
    private TextView nameView;
    private TextView companyView;
    private LinearLayout priceContainer;

    private TextView jobNameView;
    private TextView salaryView;
    private TextView countryView;
    private TextView companyNameView;
    private RelativeLayout depositLayout;
    private TextView depositView;
    private TextView operateModeView;
    private TextView totalPriceView;
    private TextView hintView;

    private String applyId;
    private String toDoId;
    private ConfirmShowInfo showInfo;


    public static void start(Context context, String applyId, String toDoId) {
        Intent intent = new Intent(context, OrderResultConfirmActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("toDoId", toDoId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.apply_activity_order_result_confirm);
        nameView = findViewById(R.id.tv_apply_enrollnotify_success_name);
        companyView = findViewById(R.id.tv_apply_enrollnotify_success_company);
        TextView refuseView = findViewById(R.id.tv_apply_enrollnotify_success_refuse);
        TextView confirmView = findViewById(R.id.tv_apply_enrollnotify_success_confirm);
        priceContainer = findViewById(R.id.price_container);

        jobNameView = findViewById(R.id.tv_apply_enrollnotify_success_jobname);
        salaryView = findViewById(R.id.tv_apply_enrollnotify_success_salary);
        countryView = findViewById(R.id.tv_apply_enrollnotify_success_country);
        companyNameView = findViewById(R.id.tv_apply_enrollnotify_success_companyName);
        depositLayout = findViewById(R.id.rl_deposit_price_layout);
        depositView = findViewById(R.id.tv_deposit_price);
        operateModeView = findViewById(R.id.tv_price_operate_mode);
        totalPriceView = findViewById(R.id.tv_total_price);
        hintView = findViewById(R.id.text_hint);

        // The activity itself is the listener, so onClick below routes both buttons.
        refuseView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        applyId = getIntent().getStringExtra("applyId");
        toDoId = getIntent().getStringExtra("toDoId");

        loadConfirmInfo();
    }

    private void loadConfirmInfo() {
        if(StringUtils2.isEmpty(applyId)){
            return;
        }

        RetrofitManager.getInstance().confirmShowInfo(applyId)
                .subscribe(new CustomerObserver(mContext, true) {
                    @Override
                    protected void onSafeNext(Object o) {
                        onInfoLoaded((ConfirmShowInfo) o);
                    }

                    // The info is stored before binding, so any click handled after this point
                    // sees the same data that is displayed.
                    protected void onInfoLoaded(ConfirmShowInfo info) {
                        super.onSafeNext(info);
                        showInfo = info;
                        bindInfo(info);
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void bindInfo(ConfirmShowInfo info) {
        nameView.setText("尊敬的" + UserManager.getInstance().getUserName());
        jobNameView.setText(info.jobName);
        // Salary is shown as a range; for example, salary 5000 and maxSalary 8000 give
        // "5000-8000".
        salaryView.setText(info.salary + "-" + info.maxSalary);
        countryView.setText(info.workCountry);
        companyNameView.setText(info.companyName);
        companyView.setText(String.format(getString(R.string.company_desc), info.companyName));
        totalPriceView.setText("￥" + info.price);
        // The deposit row appears only when the deposit is refunded automatically; otherwise it is
        // hidden.
        if (info.depositAutoRefund) {
            depositView.setText("￥" + info.deposit);
            depositLayout.setVisibility(View.VISIBLE);
        } else {
            depositLayout.setVisibility(View.GONE);
        }

        // wholeGuarantee selects both the status label and the hint text, so the two always match.
        if (info.wholeGuarantee) {
            operateModeView.setText("已支付");
            hintView.setText(R.string.wholeguarantee_hint);
        } else {
            operateModeView.setText("已放款");
            hintView.setText(R.string.unwholeguarantee_hint);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags are ignored before any request can start.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_apply_enrollnotify_success_refuse://拒绝放款
                rejectApply();
                break;

            case R.id.tv_apply_enrollnotify_success_confirm://同意放款
                if (showInfo == null) {
                    return;
                }
                // compareTo is used rather than equals so that a balance of 0.00 counts as zero.
                // With needBalancePrice 0.00 the confirm goes straight through, while 120.50 on a
                // whole-guarantee order shows the popup first. Orders without whole guarantee
                // never show it.
                if (showInfo.wholeGuarantee && showInfo.needBalancePrice.compareTo(BigDecimal.ZERO) > 0) {
                    showRefundDialog();
                } else {
                    confirmApply();
                }
                break;
        }
    }

    /**
     * 尚有尾款时的放款确认弹框
     */
    private void showRefundDialog() {
        SaveMessagePopupWindow window = new SaveMessagePopupWindow(this);
        window.show();
        // Background taps don't dismiss the popup, so the user has to pick one of its two buttons.
        window.setDismissOnBackgroundClick(false);
        window.setCancelHidden(false);
        window.setTitle("放款确认");
        window.setMessage("请与商家核实，您的订单已全部办理完成，放款后不可再退款");
        window.setOkText("同意放款");
        window.setCancelText("拒绝放款");
        window.setOkListener(v -> onAgreeRefund(window, v));
        window.setCancelListener(v -> onRejectRefund(window, v));
    }

    //同意放款点击事件
    private void onAgreeRefund(SaveMessagePopupWindow window, View view) {
        // The popup is dismissed before the request starts; the request's completion then closes
        // the activity.
        window.dismiss();
        confirmApply();
    }

    private void onRejectRefund(SaveMessagePopupWindow window, View view) {
        window.dismiss();
        rejectApply();
    }

    /**
     * 同意放款
     */
    private void confirmApply() {
        if (StringUtils2.isEmpty(toDoId)) {
            return;
        }

        RetrofitManager.getInstance().applyVerify(toDoId)
                .subscribe(new CustomerObserver<JsonElement>(mContext, true) {
                    @Override
                    protected void onFinish(boolean onSuccess) {
                        super.onFinish(onSuccess);
                        EventBus.getDefault().post(new ApplyDetailEvent());
                        OrderResultConfirmActivity.this.finish();
                    }
                });
    }


    /**
     * 拒绝放款
     */
    private void rejectApply() {
        if (StringUtils2.isEmpty(toDoId)) {
            return;
        }

        RetrofitManager.getInstance().applyReject(toDoId)
                .subscribe(new CustomerObserver<JsonElement>(mContext, true) {
                    // Mirrors confirmApply: the refusal also posts the refresh event and closes
                    // the screen whatever the onSuccess flag holds.
                    @Override
                    protected void onFinish(boolean onSuccess) {
                        super.onFinish(onSuccess);
                        EventBus.getDefault().post(new ApplyDetailEvent());
                        OrderResultConfirmActivity.this.finish();
                    }
                });
    }
}
