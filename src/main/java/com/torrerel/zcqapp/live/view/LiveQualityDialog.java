/*
 * Lets the user pick a live stream video quality from three buttons and reports the choice through
 * a DialogCallBackListener. Each button maps to one lsMediaCapture.VideoQuality value, which is
 * passed to the callback before the dialog is dismissed through DialogUtils. Taps that
 * ClickUtils.isFastClick flags as too fast are ignored.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.LSMediaCapture.lsMediaCapture;
import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * 直播设置清晰度
 */
public class LiveQualityDialog extends FrameLayout implements View.OnClickListener {

    TextView superButton;
    TextView highButton;
    TextView mediumButton;

    DialogCallBackListener<lsMediaCapture.VideoQuality> callback;

    public LiveQualityDialog(Context context, DialogCallBackListener<lsMediaCapture.VideoQuality> callback) {
        super(context);

        this.callback = callback;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_quality, this);

        superButton = findViewById(R.id.tv_live_dialog_quality_super);
        highButton = findViewById(R.id.tv_live_dialog_quality_high);
        mediumButton = findViewById(R.id.tv_live_dialog_quality_medium);

        superButton.setOnClickListener(this);
        highButton.setOnClickListener(this);
        mediumButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Taps that come too soon after the previous one are dropped, so one choice is not
        // reported twice.
        if(ClickUtils.isFastClick())
            return;

        // With no callback set, a tap only closes the dialog and no quality is reported.
        if(callback == null){
            DialogUtils.dismiss();
            return;
        }

        // SUPER, HIGH and MEDIUM are each passed with 0 as the second argument; a click from any
        // other view id matches no case, so nothing is reported and the dialog stays open.
        switch (v.getId()){
            case R.id.tv_live_dialog_quality_super:
                callback.clickCallBack(lsMediaCapture.VideoQuality.SUPER, 0);
                DialogUtils.dismiss();
                break;
            case R.id.tv_live_dialog_quality_high:
                callback.clickCallBack(lsMediaCapture.VideoQuality.HIGH, 0);
                DialogUtils.dismiss();
                break;
            case R.id.tv_live_dialog_quality_medium:
                callback.clickCallBack(lsMediaCapture.VideoQuality.MEDIUM, 0);
                DialogUtils.dismiss();
                break;
        }
    }
}
