package com.torrerel.zcqapp.users.ui;

import android.text.TextUtils;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

/**
 * A verification that waits for review: type 1 the company's (reviewed by the platform), type 2
 * an employee's request to join a company (reviewed by its administrator, "adminname").
 */
public class AuthEmployeeSuccessActivity extends BaseActivity {

    private int type;
    private String adminName;

    @Override
    protected void getBundle() {
        super.getBundle();
        type = getIntent().getIntExtra("type", 1);
        adminName = getIntent().getStringExtra("adminname");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_auth_employee_success);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("等待审核");
        titleBar.bindActivity(this);
        TextView resultText = (TextView) findViewById(R.id.auth_result_text);
        if (type == 2) {
            resultText.setText(String.format("加入企业的申请已提交，请等待管理员%s审核", TextUtils.isEmpty(adminName) ? "" : adminName));
        } else {
            resultText.setText("企业认证资料已提交，请等待审核");
        }
    }
}
