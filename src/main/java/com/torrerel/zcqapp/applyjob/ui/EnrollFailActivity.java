/*
 * Shows the notice that an application was turned down, offering a way back to resume editing or
 * on to recommended jobs. applyId and jobIds come from the intent that start builds. initView
 * reads them and, when applyId is present, loads the application details to fill the notice text.
 * getLayoutId supplies the layout that BaseActivity inflates.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ConfirmShowInfo;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.ui.OperateActivity;

/**
 * @description 报名被驳回
 */
public class EnrollFailActivity extends BaseActivity implements View.OnClickListener {
    private TextView nameView, descView;
    /**
     * Opens NewResumeActivity.
     */
    private TextView editView;//重新录入
    /**
     * Opens OperateActivity with jobIds.
     */
    private TextView showView;//推荐岗位

    /**
     * applyId keys the detail request. jobIds is passed unchanged to the recommended-jobs page as
     * "code".
     */
    private String applyId, jobIds;

    public static void start(Context context, String applyId, String jobIds) {
        Intent intent = new Intent(context, EnrollFailActivity.class);
        intent.putExtra("applyId", applyId);
        intent.putExtra("jobIds", jobIds);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        nameView = findViewById(R.id.nameTextView);
        descView = findViewById(R.id.descTextView);
        editView = findViewById(R.id.editTextView);
        showView = findViewById(R.id.showTextView);

        editView.setOnClickListener(this);
        showView.setOnClickListener(this);

        applyId = getIntent().getStringExtra("applyId");
        jobIds = getIntent().getStringExtra("jobIds");

        // Runs last, after the views are bound, because the callback writes into nameView and
        // descView.
        loadConfirmInfo();

    }

    /**
     * 报名详情
     */
    private void loadConfirmInfo() {
        // With no apply id nothing is requested, so the name and description keep their layout
        // text.
        if (StringUtils2.isEmpty(applyId)) return;
        RetrofitManager.getInstance()
                .confirmShowInfo(applyId)
                .subscribe(new CustomerObserver<ConfirmShowInfo>(mContext, true) {
                    @Override
                    protected void onSafeNext(ConfirmShowInfo data) {
                        handleConfirmInfo(data);
                    }

                    // Calls super.onSafeNext first, then fills the views from the response.
                    protected void handleConfirmInfo(ConfirmShowInfo data) {
                        super.onSafeNext(data);
                        bindInfo(data);
                    }
                });
    }

    /**
     * 显示驳回通知
     */
    @SuppressLint("SetTextI18n")
    private void bindInfo(ConfirmShowInfo showInfo) {

        nameView.setText("尊敬的" + UserManager.getInstance().getUserName());
        if (!TextUtils.isEmpty(showInfo.jobName)) {
            // The job name fills both placeholders of the format string. A missing job name leaves
            // the layout text in place.
            descView.setText(String.format(getString(R.string.enrollnotify_fail_text), showInfo.jobName, showInfo.jobName));
        }
    }

    @Override
    public void onClick(View view) {
        // The click listener is only set on the two buttons, so each tap goes to one of the two
        // cases below.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.editTextView:
                intent.setClass(mContext, NewResumeActivity.class);
                startActivity(intent);
                break;
            case R.id.showTextView:
                intent.setClass(mContext, OperateActivity.class);
                // TYPE 14 with the "code" extra are the values the OperateActivity launch here
                // passes for this page. Its handling of them is not in this document.
                intent.putExtra("TYPE", 14);
                intent.putExtra("TITLE", "推荐岗位");
                intent.putExtra("code", jobIds);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.apply_fragment_enrollnotify_fail;
    }
}
