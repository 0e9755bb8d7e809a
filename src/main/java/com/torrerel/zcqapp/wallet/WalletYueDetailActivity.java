/*
 * Shows one wallet income record read from the Serializable "model" intent extra. onCreate finds
 * the views and bindData fills them once. When the extra is absent, every label keeps its layout
 * default.
 */
package com.torrerel.zcqapp.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.wallet.servicemodel.WalletIncomeSM;
import com.torrerel.zcqapp.wallet.view.WalletDealListCellView;

public class WalletYueDetailActivity extends BaseActivity {

    BaseWhiteTitleBar titleBar;
    TextView nameTextView;
    TextView priceTextView;
    TextView statusTextView;
    TextView typeTextView;
    TextView timeTextView;
    TextView moneyTextView;
    TextView orderNumTextView;
    TextView serialNumTextView;
    WalletIncomeSM model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_yuedetail);
        // Null when the extra is missing; bindData then sets nothing.
        model = (WalletIncomeSM) getIntent().getSerializableExtra("model");
        initViews();
        bindData();
    }

    private void bindData() {
        if (model != null) {
            nameTextView.setText(model.describes);
            DateUtils.setPriceText(model.amount, 14, 20, priceTextView);
            // Looks up the label for model.type in WalletDealListCellView.typeNames and uses a
            // fixed fallback label when the lookup is null or empty.
            typeTextView.setText(TextUtils.isEmpty(WalletDealListCellView.typeNames.get(model.type)) ? "\u91d1\u989d" : WalletDealListCellView.typeNames.get(model.type));
            timeTextView.setText(TimeUtils.format(model.createTime, "yyyy-MM-dd HH:mm"));
            // Shows the balance after this record, formatted by DateUtils.formatPrice.
            moneyTextView.setText("" + DateUtils.formatPrice(model.walletAfter));
            orderNumTextView.setText(model.outerId);
            // The serial number shows the record's own id, and the order number shows outerId.
            serialNumTextView.setText(model.id);
        }
    }

    private void initViews() {
        initTitleBar();
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        statusTextView = (TextView) findViewById(R.id.statusTextView);
        typeTextView = (TextView) findViewById(R.id.typeTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        moneyTextView = (TextView) findViewById(R.id.moneyTextView);
        orderNumTextView = (TextView) findViewById(R.id.orderNumTextView);
        serialNumTextView = (TextView) findViewById(R.id.serialNumTextView);
    }

    private void initTitleBar() {
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.wallet_detail));
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
