package com.torrerel.zcqapp.applyjob.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 已通过
 */
public class EnrollSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView nameView, companyView, jobNameView, salaryView, countryView, companyNameView;
    private ViewGroup bottomLayout;
    private TextView refuseTextView, confirmTextView;//拒绝,同意操作

    private String applyId, toDoId;


    public static void start(Context context, String applyId ,String toDoId) {
        Intent intent = new Intent(context, EnrollSuccessActivity.class);
        intent.putExtra("toDoId", toDoId);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        super.initView();
        // Sets its own layout after super.initView, so the findViewById calls below resolve
        // against this layout.
        setContentView(R.layout.apply_fragment_enrollnotify_success);

        nameView = findViewById(R.id.tv_apply_enrollnotify_success_name);
        companyView = findViewById(R.id.tv_apply_enrollnotify_success_company);
        refuseTextView = findViewById(R.id.tv_apply_enrollnotify_success_refuse);
        confirmTextView = findViewById(R.id.tv_apply_enrollnotify_success_confirm);
        jobNameView = findViewById(R.id.tv_apply_enrollnotify_success_jobname);
        salaryView = findViewById(R.id.tv_apply_enrollnotify_success_salary);
        countryView = findViewById(R.id.tv_apply_enrollnotify_success_country);
        companyNameView = findViewById(R.id.tv_apply_enrollnotify_success_companyName);
        bottomLayout = findViewById(R.id.ll_operate_bottom_layout);

        refuseTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);

        applyId = getIntent().getStringExtra("applyId");
        toDoId = getIntent().getStringExtra("toDoId");
        loadConfirmInfo();
        // Hiding the buttons when there is no to-do id keeps the user away from actions whose
        // handlers would do nothing.
        if(StringUtils2.isEmpty(toDoId)){
            bottomLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 面试邀请详情
     */
    private void loadConfirmInfo() {
        // Skips the request when there is no apply id, leaving all info views with their layout
        // text.
        if (StringUtils2.isEmpty(applyId)) return;
        RetrofitManager.getInstance()
                .confirmShowInfo(applyId)
                .subscribe(new CustomerObserver<ConfirmShowInfo>(mContext, true) {
                    @Override
                    protected void onSafeNext(ConfirmShowInfo data) {
                        handleConfirmInfo(data);
                    }

                    protected void handleConfirmInfo(ConfirmShowInfo data) {
                        super.onSafeNext(data);
                        bindInfo(data);
                    }
                });
    }

    /**
     * 邀请面试成功 && 报名通知
     */
    @SuppressLint("SetTextI18n")
    private void bindInfo(ConfirmShowInfo showInfo) {

        nameView.setText("尊敬的" + UserManager.getInstance().getUserName());
        jobNameView.setText(showInfo.jobName);
        // Salary is shown as the two raw fields joined by a dash, with no thousands formatting.
        salaryView.setText(showInfo.salary + "-" + showInfo.maxSalary);
        countryView.setText(showInfo.workCountry);
        companyNameView.setText(showInfo.companyName);
        // The company name appears both in its own view and inside the company description format
        // string.
        companyView.setText(String.format(getString(R.string.company_desc), showInfo.companyName));
    }
    @Override
    public void onClick(View view) {
        // Repeated taps inside ClickUtils' window are dropped, so one tap sends at most one verify
        // or reject request.
        if(ClickUtils.isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_apply_enrollnotify_success_refuse:
                reject();
                break;
            case R.id.tv_apply_enrollnotify_success_confirm:
                approve();
                break;
        }
    }

    private void approve() {
        if(StringUtils2.isEmpty(toDoId)){
            return;
        }
        RetrofitManager.getInstance()
                .applyVerify(toDoId)
                .subscribe(new CustomerObserver<JsonElement>(mContext, true) {
                    @Override
                    protected void onFinish(boolean isNet) {
                        // Posts the refresh event and finishes from onFinish rather than from
                        // onNext, so this runs whenever CustomerObserver calls onFinish.
                        super.onFinish(isNet);
                        EventBus.getDefault().post(new ApplyDetailEvent());
                        EnrollSuccessActivity.this.finish();
                    }
                });
    }
    private void reject() {
        if(StringUtils2.isEmpty(toDoId)){
            return;
        }
        RetrofitManager.getInstance()
                .applyReject(toDoId)
                .subscribe(new CustomerObserver<JsonElement>(mContext, true) {
                    @Override
                    protected void onFinish(boolean isNet) {
                        // Same ending as approve, so subscribers to ApplyDetailEvent get the same
                        // signal for accept and decline.
                        super.onFinish(isNet);
                        EventBus.getDefault().post(new ApplyDetailEvent());
                        EnrollSuccessActivity.this.finish();

                    }
                });
    }
}
