/*
 * Reuses ApplyBaseDefaultFragment for the lending list; only the row source and the listener
 * method differ from its sibling pickers.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.model.ApplyBStatus;
import com.torrerel.zcqapp.applyjob.model.ApplyStatusModel;

import java.util.ArrayList;

/**
 * Picker over ApplyBStatus.getLendingStatus(). Confirm sends the chosen model's id to
 * onSortSelected.
 */
public class ApplyLendingFragment extends ApplyBaseDefaultFragment {

    /**
     * Built through setContext, with the listener attached afterwards through setListener.
     */
    public static ApplyLendingFragment newInstance(Context context) {
        ApplyLendingFragment fragment = new ApplyLendingFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected ArrayList<ApplyStatusModel> getStatusList() {
        return ApplyBStatus.getLendingStatus();
    }

    @Override
    protected void onConfirm(ApplyStatusModel model) {
        if (listener != null) {
            // A null model, as when the lending list is empty and nothing was tapped, reports
            // nothing.
            if(model != null){
                listener.onSortSelected(model.getId());
            }
        }
    }
}
