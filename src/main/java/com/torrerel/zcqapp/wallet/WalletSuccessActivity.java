/*
 * Confirmation screen shown after a withdrawal request. It loads no data, and both the OK text and
 * the title-bar back button simply close it.
 */
package com.torrerel.zcqapp.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;

/**
 * 提现申请成功
 */
public class WalletSuccessActivity extends BaseActivity implements View.OnClickListener{

    BaseWhiteTitleBar titleBar;
    TextView okTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_success);
        initViews();
        initData();
    }

    private void initViews() {
        initTitleBar();
        okTextView = findViewById(R.id.okTextView);
        okTextView.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.wallet_tixian));
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
    }

    /**
     * Only the OK text is registered with this listener, so the single case covers every click it
     * receives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.okTextView:
                finish();
                break;
        }
    }
}
