/*
 * Shows the foreign-login layout; all other behavior comes from `BaseActivity`.
 */
package com.torrerel.zcqapp.users.ui;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;

public class LoginForeignActivity extends BaseActivity {

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_login_foreign);
    }
}
