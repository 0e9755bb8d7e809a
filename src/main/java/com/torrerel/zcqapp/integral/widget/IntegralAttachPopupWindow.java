/*
 * Attach-style XPopup that inflates integral_attach_popup_window and, each time it is created,
 * stores true under the key "IntegralAttachPopupWindow" in AppPreferences; nothing here ever
 * clears that flag.
 */
package com.torrerel.zcqapp.integral.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;

public class IntegralAttachPopupWindow extends AttachPopupView {
    public IntegralAttachPopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        AppPreferences.getInstance().putBoolean("IntegralAttachPopupWindow",true);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.integral_attach_popup_window;
    }
}
