package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.widget.ApologiseCardListener;
import com.torrerel.zcqapp.applyjob.widget.GuaranteelinfoApologiseCardview;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

/**
 * The open to-dos of a guaranteed application: one GuaranteelinfoApologiseCardview each, whose agree and refuse taps go to the listener.
 */
public class ApologiseAdapter extends BaseCardAdapter<Object> {
    private final ApologiseCardListener listener;

    public ApologiseAdapter(Context context, ApologiseCardListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new GuaranteelinfoApologiseCardview(context, listener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
