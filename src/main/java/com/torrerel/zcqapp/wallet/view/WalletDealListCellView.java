/*
 * Shows one transaction card from a WalletIncomeSM: its description, a type label, the amount and
 * the formatted time. setInfo keeps the view model and writes into the text views found in
 * initViews. A tap on the card then passes the same data to WalletYueDetailActivity as a
 * Serializable under the key "model".
 */
package com.torrerel.zcqapp.wallet.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.wallet.WalletYueDetailActivity;
import com.torrerel.zcqapp.wallet.servicemodel.WalletIncomeSM;
import com.torrerel.zcqapp.wallet.viewmodel.WalletDealListVM;

import java.util.HashMap;

/**
 * 交易记录
 */
public class WalletDealListCellView extends BaseCardView {
    public WalletDealListCellView(Context context) {
        super(context);
    }

    TextView nameView;
    TextView typeView;
    TextView priceView;
    TextView descView;

    WalletDealListVM viewModel;

    /**
     * Shared by every card of this class; the keys are the transaction types 1 to 4, and any other
     * type gets the fallback label in setInfo.
     */
    public static HashMap<Integer, String> typeNames = new HashMap<>();
//    type: 1支付,2退款,3充值,4提现
    static {
        typeNames.put(1, "订单支付");
        typeNames.put(2, "订单退款");
        typeNames.put(3, "充值");
        typeNames.put(4, "提现");
    }

    @Override
    protected void initViews() {
        nameView = findView(R.id.nameTextView);
        typeView = findView(R.id.typeTextView);
        priceView = findView(R.id.priceTextView);
        descView = findView(R.id.descTextView);

        getInnerView().setOnClickListener(view -> onItemClick(view));
    }

    private void onItemClick(View view) {
        // A tap before setInfo, or on an item without data, does nothing.
        if (viewModel != null && viewModel.data != null) {
            Intent intent = new Intent(getContext(), WalletYueDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", viewModel.data);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void setInfo(Object model) {
        viewModel = (WalletDealListVM) model;
        if (viewModel != null && viewModel.data != null) {
            // The cast holds only for items the adapter routes here, that is items with a non-zero
            // type, whose data must be a WalletIncomeSM.
            WalletIncomeSM sm = (WalletIncomeSM) viewModel.data;
            nameView.setText(sm.describes);
            // A type with no entry in the map, such as 7, falls back to the generic label.
            typeView.setText(StringUtils2.isEmpty(typeNames.get(sm.type)) ? "金额" : typeNames.get(sm.type));

            DateUtils.setPriceText(sm.amount, 14, 20, priceView);

            descView.setText(TimeUtils.format(sm.createTime, "yyyy-MM-dd HH:mm"));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.wallet_cellview_deallist;
    }
}
