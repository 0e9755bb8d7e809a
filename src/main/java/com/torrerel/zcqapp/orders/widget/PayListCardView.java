/*
 * Shows one OrderItem as a payment-option row, with its name, its detail and its price prefixed by
 * a yuan sign. The user can toggle the row's selected state or open the item's URL in a web view.
 * initViews looks up the text views, and setInfo stores the item and fills them, so initViews must
 * run before setInfo. Every click then acts on that stored item. Tapping the name flips the item's
 * selected flag, reports the item to the OrderChangeListener and redraws the icon.
 */
package com.torrerel.zcqapp.orders.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.orders.model.OrderItem;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

public class PayListCardView extends BaseCardView implements View.OnClickListener {
    /**
     * Only the (Context, listener) constructor sets this. Cards built from XML leave it null, so
     * taps on the name do nothing.
     */
    private OrderChangeListener listener;
    private TextView nameView, detailView, priceView, clickDetailView;
    private OrderItem payItem;

    public PayListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PayListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public PayListCardView(Context context, OrderChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        nameView = (TextView) findView(R.id.name_view);
        clickDetailView = (TextView) findView(R.id.onclick_detail_view);
        clickDetailView.setOnClickListener(this);
        detailView = (TextView) findView(R.id.detail_view);
        nameView.setOnClickListener(this);
        priceView = (TextView) findView(R.id.price_view);

    }

    @Override
    public void setInfo(Object info) {
        // Any other type is ignored, and the previous item and its text stay on screen.
        if (info instanceof OrderItem) {
            payItem = (OrderItem) info;
            nameView.setText(payItem.getName());
            detailView.setText(payItem.getDetail());
            // %s prints the price's string form unchanged; for example, a price of "12.50" is
            // shown as "￥12.50".
            priceView.setText(String.format("￥%s", payItem.getPrice()));
            updateSelectedIcon();
        }
    }

    private void updateSelectedIcon() {
        // The icon is drawn at the start of the name text, and the zero arguments clear the top,
        // end and bottom drawables.
        if (payItem.selected) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_alipay_selected_image, 0, 0, 0);
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_alipay_unselected_image, 0, 0, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_pay_list;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat tap is still reported to the analytics helper but otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == clickDetailView) {
            Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_url", payItem.getUrl());
            intent.putExtra("H5_SHARE", false);
            intent.putExtra("h5_TITLE", "");
            intent.putExtra("H5_CONTENT", "");
            getBaseActivity().startActivity(intent);
        } else if (v == nameView) {
            if (listener != null) {
                // The flag is flipped on the stored OrderItem before the listener is notified, so
                // the listener receives the item in its new state.
                payItem.selected = !payItem.selected;
                listener.onPayItemChanged(payItem);
                updateSelectedIcon();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
