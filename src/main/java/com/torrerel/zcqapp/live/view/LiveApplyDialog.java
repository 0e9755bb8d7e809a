/*
 * Action sheet for a live sign-up entry, with edit, delete and cancel choices over a tappable
 * mask. updateButtonVisibility decides from the entry's status whether edit and its divider
 * appear. onClick sends edit as code 0 and delete as code 1 through the CallBackListener with null
 * data, then dismisses through DialogUtils. Cancel and the mask only dismiss.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.live.model.LiveApplyRM;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * 直播报名操作Dialog
 */
public class LiveApplyDialog extends FrameLayout implements View.OnClickListener {
    /**
     * Called with null data: code 0 for edit, code 1 for delete.
     */
    CallBackListener callBack;

    View maskView;
    TextView editView;
    TextView deleteView;
    TextView cancelView;
    ImageView divider;

    public LiveApplyDialog(@NonNull Context context, CallBackListener callback) {
        super(context);
        this.callBack = callback;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_apply, this);
        maskView = findViewById(R.id.viewBg);
        editView = findViewById(R.id.tv_live_dialog_apply_edit);
        deleteView = findViewById(R.id.tv_live_dialog_apply_delete);
        cancelView = findViewById(R.id.tv_live_dialog_apply_cancel);
        divider = findViewById(R.id.iv_live_dialog_apply_line);

        maskView.setOnClickListener(this);
        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void updateButtonVisibility(LiveApplyRM liveApplyRM) {
        // A status of 1 hides both the edit option and its divider line; any other status shows
        // them.
        if (liveApplyRM.getStatus()== 1) {
            editView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            editView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored so one tap cannot send the callback twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.viewBg:
                DialogUtils.dismiss();
                break;

            case R.id.tv_live_dialog_apply_edit:
                // The callback runs before the dialog is dismissed.
                callBack.callBack(null, 0);
                DialogUtils.dismiss();
                break;

            case R.id.tv_live_dialog_apply_delete:
                callBack.callBack(null, 1);
                DialogUtils.dismiss();
                break;

            case R.id.tv_live_dialog_apply_cancel:
                DialogUtils.dismiss();
                break;
        }
    }
}
