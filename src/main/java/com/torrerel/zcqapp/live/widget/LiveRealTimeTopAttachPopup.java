/*
 * Attach popup for the live room ranking that only supplies its layout; placement and showing come
 * from the AttachPopupView base class.
 */
package com.torrerel.zcqapp.live.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.torrerel.zcqapp.R;

/**
 * 直播间排行榜
 *
 */
public class LiveRealTimeTopAttachPopup extends AttachPopupView {

    public LiveRealTimeTopAttachPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.live_popup_real_time_top_attach;
    }
}
