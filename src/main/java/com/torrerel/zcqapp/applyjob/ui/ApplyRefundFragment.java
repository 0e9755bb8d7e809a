/*
 * Specializes the shared default apply fragment for refunds by supplying the refund status list
 * from ApplyBStatus and, on confirm, passing the chosen status id to the inherited listener.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.model.ApplyBStatus;
import com.torrerel.zcqapp.applyjob.model.ApplyStatusModel;

import java.util.ArrayList;

public class ApplyRefundFragment extends ApplyBaseDefaultFragment {
    public static ApplyRefundFragment newInstance(Context context) {
        ApplyRefundFragment applyDetailStatusFragment = new ApplyRefundFragment();
        applyDetailStatusFragment.setContext(context);
        return applyDetailStatusFragment;
    }

    @Override
    protected ArrayList<ApplyStatusModel> getStatusList() {
        return ApplyBStatus.getRefundStatus();
    }

    @Override
    protected void onConfirm(ApplyStatusModel applyStatusModel) {
        // A confirm with no listener attached or a null model is silently dropped, so the listener
        // must be set before confirmation for the id to be delivered.
        if (listener != null && applyStatusModel != null) {
            listener.onDateSelected(applyStatusModel.getId());
        }
    }
}
