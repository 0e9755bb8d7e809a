/*
 * Plugs the B status list into ApplyBaseDefaultFragment and forwards a confirmed choice as a type
 * selection.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.model.ApplyBStatus;
import com.torrerel.zcqapp.applyjob.model.ApplyStatusModel;

import java.util.ArrayList;

/**
 * Picker over ApplyBStatus.getApplyBStatus(). Confirm reports the chosen model's id through
 * onTypeSelected.
 */
public class ApplyDefaultFragment extends ApplyBaseDefaultFragment {

    /**
     * The context is set directly instead of through arguments; the caller attaches the
     * ApplyTypeListener afterwards with setListener.
     */
    public static ApplyDefaultFragment newInstance(Context context) {
        ApplyDefaultFragment fragment = new ApplyDefaultFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected ArrayList<ApplyStatusModel> getStatusList() {
        return ApplyBStatus.getApplyBStatus();
    }

    @Override
    protected void onConfirm(ApplyStatusModel model) {
        // Without a listener the confirm is dropped.
        if (listener != null) {
            listener.onTypeSelected(model.getId());
        }
    }
}
