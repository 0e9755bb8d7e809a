/*
 * Shows one payment method as a card. setInfo binds a PayListModel's name, description and amount,
 * and the name's left icon shows the model's check flag. Tapping the name flips that flag on the
 * bound model, tells the PayCheckListener and redraws the icon. Tapping the description opens
 * WebViewActivity on the model's URL. initViews sends both taps to this view's onClick, so a bound
 * model and a listener must be set before those taps do anything.
 */
package com.torrerel.zcqapp.orders.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.orders.model.PayListModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

/**
 * 支付列表卡片
 *
 */

public class PayCListCardView extends BaseCardView implements View.OnClickListener {
    private TextView nameView;//名字
    private TextView detailView;//详情
    private TextView priceView;//价格
    /**
     * Without it, taps on the name are ignored and the check flag never changes.
     */
    private PayCheckListener listener;
    private PayListModel payModel;

    public PayCListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPayCheckListener(PayCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findView(R.id.name_view);
        detailView = (TextView) findView(R.id.detail_view);
        detailView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        priceView = (TextView) findView(R.id.price_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_c_pay_list_layout;
    }

    @Override
    public void setInfo(Object obj) {
        // Any other type is ignored, and the card keeps showing its previous model.
        if (!(obj instanceof PayListModel)) return;
        payModel = (PayListModel) obj;
        nameView.setText(payModel.getName());
        detailView.setText(payModel.getDescribe());
        // The amount goes after a yuan sign as it is, e.g. an amount of 9.9 shows as ￥9.9.
        priceView.setText(String.format("￥%s", payModel.getAmount()));

        refreshCheckIcon();
    }

    private void refreshCheckIcon() {
        if (payModel.check) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_alipay_selected_image, 0, 0, 0);
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_alipay_unselected_image, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        if (v == detailView) {
            Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_url", payModel.getUrl());
            intent.putExtra("H5_SHARE", false);
            intent.putExtra("h5_TITLE", "");
            intent.putExtra("H5_CONTENT", "");
            getBaseActivity().startActivity(intent);
        } else if (v == nameView) {
            if (listener == null) return;
            // The model object itself is changed, so the listener sees the new value and anything
            // holding the same model shares it.
            payModel.check = !payModel.check;
            listener.onPayItemChecked(payModel);
            refreshCheckIcon();//刷新icon
        }
    }
}
