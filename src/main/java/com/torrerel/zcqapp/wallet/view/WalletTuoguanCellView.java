/*
 * Shows one escrow card from a WalletGuaranteeSM: the job name and total amount, plus, when isOpen
 * is true, an order number, a time and one row per fee receipt. Tapping the arrow only forwards
 * the data to the view model's listener with code 0. The card never flips isOpen itself, so it
 * expands or collapses only on a later setInfo with a changed flag.
 */
package com.torrerel.zcqapp.wallet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.wallet.servicemodel.WalletGuaranteeCellSM;
import com.torrerel.zcqapp.wallet.servicemodel.WalletGuaranteeSM;
import com.torrerel.zcqapp.wallet.viewmodel.WalletDealListVM;

import java.util.HashMap;

/**
 * 托管金额
 */
public class WalletTuoguanCellView extends BaseCardView implements View.OnClickListener{
    public WalletTuoguanCellView(Context context) {
        super(context);
        this.context=context;
    }

    TextView nameView;
    TextView priceView;
    TextView descView;
    TextView orderNumView;
    TextView timeView;
    LinearLayout contentLayout;
    RelativeLayout bottomLayout;
    ImageView arrowView;

    WalletDealListVM viewModel;

    public static HashMap<Integer, String> typeNames = new HashMap<>();
    Context context;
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
        priceView = findView(R.id.priceTextView);
        descView = findView(R.id.descTextView);
        arrowView = findView(R.id.showImageView);

        orderNumView = findView(R.id.orderNumTextView);
        timeView = findView(R.id.timeTextView);
        contentLayout = findView(R.id.contentLayout);
        bottomLayout = findView(R.id.bottomLayout);
		
		descView.setVisibility(View.GONE);

        arrowView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showImageView:
                // The listener gets the whole WalletGuaranteeSM and 0; a null listener makes the
                // tap a no-op.
                if (viewModel.listener != null)
                    viewModel.listener.callBack(viewModel.data, 0);
                break;
        }
    }

    @Override
    public void setInfo(Object model) {
        viewModel = (WalletDealListVM) model;
        if (viewModel != null && viewModel.data != null) {
            // Items with type 0 reach this card, and their data must be a WalletGuaranteeSM for
            // the cast to hold.
            WalletGuaranteeSM sm = (WalletGuaranteeSM) viewModel.data;
            nameView.setText(sm.jobName);

            DateUtils.setPriceText(sm.guaranteeAmount, 14, 20, priceView);
            ViewUtils.setNumberTypeface(priceView);
            descView.setText("(" + sm.applyReceiptList.size() + "笔费用代收)");

            // isOpen decides both the arrow icon and whether the order details and receipt rows
            // are shown.
            if (viewModel.isOpen) {
                bottomLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                arrowView.setImageResource(R.drawable.icon_arrow_toup);

                orderNumView.setText(sm.id);
                timeView.setText(sm.createTime);

                // A bind can reach a card that already holds rows, so those rows are cleared
                // first; otherwise a second bind would append a second set.
                contentLayout.removeAllViews();
                // Each receipt adds a row and then a divider, so 3 receipts yield 6 children, with
                // a divider after the last row too.
                for (int i = 0; i < sm.applyReceiptList.size(); i++) {
                    addReceiptItem(sm, i);
                    addDividerLine();
                }
            } else {
                // Collapsing only hides the layouts; rows added on an earlier open bind stay
                // inside until the next open bind clears them.
                bottomLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                arrowView.setImageResource(R.drawable.icon_arrow_tobottom);
            }
        }
    }

    /**
     * Builds one receipt row. The name and price come from the receipt, while the formatted time
     * and the order number come from the parent entry. The receipt id shows as the serial number.
     */
    private void addReceiptItem(WalletGuaranteeSM model, int position) {
        View cellView = LayoutInflater.from(getContext()).inflate(R.layout.wallet_cellview_tuoguandetail, null);
        TextView nameView = cellView.findViewById(R.id.nameTextView);
        TextView priceView = cellView.findViewById(R.id.priceTextView);
        TextView statusView = cellView.findViewById(R.id.statusTextView);
        TextView timeView = cellView.findViewById(R.id.timeTextView);
        TextView orderNumView = cellView.findViewById(R.id.orderNumTextView);
        TextView serialNumView = cellView.findViewById(R.id.serialNumTextView);
        TextView tuikuanTextView = cellView.findViewById(R.id.tuikuanTextView);

        WalletGuaranteeCellSM cellSM = model.applyReceiptList.get(position);

        nameView.setText(cellSM.projectType);
        DateUtils.setPriceText(cellSM.price, 12, 15, priceView);

        timeView.setText(TimeUtils.format(model.createTime, "yyyy-MM-dd HH:mm"));

        orderNumView.setText(model.id);
        serialNumView.setText(cellSM.applyReceiptId);

        // Status 1 fills in the text but hides it, status 3 shows 退款中, and any other status hides
        // it. The refund view is hidden in every branch.
        if (cellSM.status == 1) {
//            "status":状态 1.待确认 3.退款中
            statusView.setVisibility(View.GONE);
            statusView.setText("等待确认放款");
            tuikuanTextView.setVisibility(View.GONE);
        } else if (cellSM.status == 3) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("退款中");
            tuikuanTextView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.GONE);
            tuikuanTextView.setVisibility(View.GONE);
        }

        contentLayout.addView(cellView);
    }

    private void addDividerLine() {
        ImageView lineView = new ImageView(getContext());
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.leftMargin = DensityUtils.dp2px(15);
        lineParams.rightMargin = DensityUtils.dp2px(15);
        lineView.setLayoutParams(lineParams);
        lineView.setImageResource(R.color.customer_divider_line_color);
        contentLayout.addView(lineView);
    }

    @Override
    public int getLayoutId() {
        // The layout must hold each id that initViews looks up.
        return R.layout.wallet_cellview_tuoguan;
    }
}
