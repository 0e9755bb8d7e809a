package com.torrerel.zcqapp.users.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

/**
 * A verification that was refused, with the reason the review gave ("failed"): type 1 the
 * company's, type 2 an employee's request to join a company.
 */
public class AuthFailedActivity extends BaseActivity {

    private int type;
    private String reason;

    @Override
    protected void getBundle() {
        super.getBundle();
        type = getIntent().getIntExtra("type", 1);
        reason = getIntent().getStringExtra("failed");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_auth_employee_success);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("审核未通过");
        titleBar.bindActivity(this);
        TextView resultText = (TextView) findViewById(R.id.auth_result_text);
        String what = type == 2 ? "加入企业的申请" : "企业认证";
        resultText.setText(TextUtils.isEmpty(reason) ? what + "未通过" : String.format("%s未通过：%s", what, reason));
    }
}
