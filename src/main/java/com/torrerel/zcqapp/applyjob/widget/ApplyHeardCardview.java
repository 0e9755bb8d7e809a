/*
 * Card showing an ApplyStatusModel's title, coloured and marked with a check icon when the model
 * is selected. setInfo binds the model. A title click selects the model if needed, restyles the
 * card and passes the model to the ApplyStatusListener. Clicks only ever set selection to true;
 * clearing it is left to setInfo with an unselected model.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyStatusModel;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.utils.ClickUtils;

public class ApplyHeardCardview extends BaseCardView implements View.OnClickListener {

    private TextView titleView;
    /**
     * Set only by the (Context, ApplyStatusListener) constructor; the XML constructors leave it
     * null, and clicks then only change selection.
     */
    private ApplyStatusListener listener;

    public ApplyHeardCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ApplyHeardCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplyHeardCardview(Context context, ApplyStatusListener listener) {
        super(context);
        this.listener = listener;
    }

    private ApplyStatusModel statusModel;

    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.card_default_item_title);
        titleView.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object o) {
        // Null or non-matching input is ignored, keeping the previous model and text.
        if (!(o instanceof ApplyStatusModel)) {
            return;
        }
        statusModel = (ApplyStatusModel) o;
        titleView.setText(statusModel.getTitle());
        updateSelectionStyle();
    }

    private void updateSelectionStyle() {
        if (statusModel.isSelected()) {
            titleView.setTextColor(getResources().getColor(R.color.master_them_color));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_alipay_selected_image, 0);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.master_text_color_4));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as a fast double click are dropped before anything changes.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (view == titleView) {
            // statusModel is read here, so setInfo must have run first. The listener is notified
            // on every accepted click, even when the model was already selected.
            if (!statusModel.isSelected()) {
                statusModel.setSelected(!statusModel.isSelected());
                updateSelectionStyle();
            }
            if (listener != null) {
                listener.onStatusSelected(statusModel);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_apply_default_header;
    }
}
