/*
 * Shows one guarantee record taken from the Serializable "model" intent extra. bindData fills the
 * header from the record, then inflates one row per entry in applyReceiptList into contentLayout.
 * It puts a one-pixel divider between neighbouring rows. With no extra, the header keeps its
 * layout defaults and the list stays empty.
 */
package com.torrerel.zcqapp.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.wallet.servicemodel.WalletGuaranteeCellSM;
import com.torrerel.zcqapp.wallet.servicemodel.WalletGuaranteeSM;

public class WalletTuoguanDetailActivity extends BaseActivity {
    BaseWhiteTitleBar titleBar;
    TextView nameTextView;
    TextView priceTextView;
    TextView orderNumTextView;
    TextView timeTextView;
    LinearLayout contentLayout;
    WalletGuaranteeSM model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_tuoguandetail);
        // Null when the extra is missing or holds no object; bindData checks for that.
        model = (WalletGuaranteeSM) getIntent().getSerializableExtra("model");
        initViews();
        bindData();
    }

    private void bindData() {
        if (model != null) {
            nameTextView.setText(model.jobName);
            priceTextView.setText("+" + DateUtils.formatPrice(model.guaranteeAmount));
            orderNumTextView.setText(model.id);
            timeTextView.setText(model.createTime);
        }
        // Clears the container first so that rows are not stacked on top of existing content.
        contentLayout.removeAllViews();
        if (model == null) {
            return;
        }
        // Three entries give five children: row, divider, row, divider, row. No divider follows
        // the last row.
        for (int i = 0; i < model.applyReceiptList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.wallet_cellview_tuoguandetail, null);
            TextView nameTextView = view.findViewById(R.id.nameTextView);
            TextView priceTextView = view.findViewById(R.id.priceTextView);
            TextView timeTextView = view.findViewById(R.id.timeTextView);
            TextView orderNumTextView = view.findViewById(R.id.orderNumTextView);
            TextView serialNumTextView = view.findViewById(R.id.serialNumTextView);
            WalletGuaranteeCellSM cellModel = model.applyReceiptList.get(i);
            nameTextView.setText(cellModel.projectType);
            priceTextView.setText("+" + DateUtils.formatPrice(cellModel.price));
            // Entry times are formatted to the second, while the header shows model.createTime as
            // received.
            timeTextView.setText(TimeUtils.format(cellModel.createTime, "yyyy-MM-dd HH:mm:ss"));
            // Every row repeats the parent record id as its order number; only the serial number
            // comes from the entry itself.
            orderNumTextView.setText(model.id);
            serialNumTextView.setText(cellModel.applyReceiptId);
            contentLayout.addView(view);
            if (i < model.applyReceiptList.size() - 1) {
                ImageView imageView = new ImageView(this);
                // Full width and 1 px high; its look comes from default ImageView settings because
                // no drawable is set.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                contentLayout.addView(imageView);
            }
        }
    }

    private void initViews() {
        initTitleBar();
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        orderNumTextView = (TextView) findViewById(R.id.orderNumTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
    }

    private void initTitleBar() {
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.wallet_mingxi));
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
