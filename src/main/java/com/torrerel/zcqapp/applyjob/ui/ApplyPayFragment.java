/*
 * Reuses ApplyBaseDefaultFragment for pay statuses; the chosen id goes out through the listener's
 * status callback rather than the type or sort one.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.model.ApplyBStatus;
import com.torrerel.zcqapp.applyjob.model.ApplyStatusModel;

import java.util.ArrayList;

/**
 * Picker over ApplyBStatus.getPayStatus(). Confirm sends the chosen model's id to
 * onStatusSelected.
 */
public class ApplyPayFragment extends ApplyBaseDefaultFragment {

    public static ApplyPayFragment newInstance(Context context) {
        ApplyPayFragment fragment = new ApplyPayFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected ArrayList<ApplyStatusModel> getStatusList() {
        return ApplyBStatus.getPayStatus();
    }

    @Override
    protected void onConfirm(ApplyStatusModel model) {
        if (listener != null) {
            // Skips reporting when selectedModel was never set, as happens with an empty pay
            // status list.
            if(model != null){
                listener.onStatusSelected(model.getId());
            }
        }
    }
}
