/*
 * Wallet detail row that binds one of two models, chosen by the hosting activity: inside
 * CashDetailActivity it expects a CashDetailModel and shows an income line, anywhere else a
 * MoneyDetailModel and a payout line with a review status. setInfo only stores the model and
 * dispatches; bindCashDetail and bindMoneyDetail fill the four text views.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.model.CashDetailModel;
import com.torrerel.zcqapp.users.model.MoneyDetailModel;
import com.torrerel.zcqapp.users.ui.CashDetailActivity;
import com.torrerel.zcqapp.utils.DateUtils;

/**
 * 钱包明细CardView
 *
 */

public class MoneyDetailCardview extends BaseCardView {

    private TextView timeView;
    private TextView numberView;
    private TextView stateView;
    private MoneyDetailModel detailModel;
    private CashDetailModel cashDetail;
    private TextView titleView;

    public MoneyDetailCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MoneyDetailCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyDetailCardview(Context context) {
        super(context);
    }


    @Override
    protected void initViews() {
        timeView = (TextView) findView(R.id.detail_money_time);
        numberView = (TextView) findView(R.id.detail_money_number);
        stateView = (TextView) findView(R.id.detail_money_state);
        titleView = (TextView) findView(R.id.detail_title);
    }

    @Override
    public void setInfo(Object o) {
        // The host activity decides the branch; an object of the other model type makes setInfo
        // return early, leaving the card as it was last bound.
        if (getBaseActivity() instanceof CashDetailActivity) {
            if (!(o instanceof CashDetailModel)) return;
            cashDetail = (CashDetailModel) o;
            if (cashDetail == null) return;

            bindCashDetail();
        } else {
            if (!(o instanceof MoneyDetailModel)) return;
            detailModel = (MoneyDetailModel) o;
            if (detailModel == null) return;


            bindMoneyDetail();
        }

    }

    private void bindMoneyDetail() {
        // The title comes from a string resource, while the cash branch uses the record's own
        // description.
        titleView.setText(getBaseActivity().getResources().getString(R.string.master_release_money_number));
        timeView.setText(!TextUtils.isEmpty(detailModel.getCreateTime()) ? detailModel.getCreateTime() : "");
        // Payout amounts are prefixed with a minus, e.g. 12.5 shows as "- 12.5元"; String.valueOf
        // gives the number's default text with no extra formatting.
        numberView.setText(String.format("- %s元", String.valueOf(detailModel.getAmount())));
        // Visibility is restored on every bind because the default branch below may have hidden
        // the view on a recycled card.
        stateView.setVisibility(View.VISIBLE);
        // Status 1, 2 and 3 map to under review, approved and rejected; any other value hides the
        // status.
        switch (detailModel.getStatus()) {
            case 1:
                stateView.setText("审核中");
                break;
            case 2:
                stateView.setText("审核成功");
                break;
            case 3:
                stateView.setText("审核失败");
                break;
            default:
                stateView.setVisibility(GONE);
                break;
        }
    }

    private void bindCashDetail() {
        String desc = cashDetail.describes;
        // createTime is a long timestamp formatted by DateUtils, unlike the payout branch, which
        // shows its time string as given.
        long time = cashDetail.createTime;
        double amount = cashDetail.amount;
        titleView.setText(TextUtils.isEmpty(desc) ? "" : desc);
        timeView.setText(DateUtils.formatTime(time));
        // Income amounts get a plus sign, e.g. 20.0 shows as "+ 20.0元", and no status is shown.
        numberView.setText(String.format("+ %s元", String.valueOf(amount)));
        stateView.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.cardview_money_detail_item;
    }


}
