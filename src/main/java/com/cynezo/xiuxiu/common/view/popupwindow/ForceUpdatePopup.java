package com.cynezo.xiuxiu.common.view.popupwindow;

import android.app.Activity;

/**
 * Tells of a new version that must be installed: the only way on is to update.
 */
public class ForceUpdatePopup extends OptionalUpdatePopup {

    public ForceUpdatePopup(Activity activity, String version, String introduction, String link) {
        super(activity, version, introduction, link);
    }

    @Override
    public void show() {
        builder().setCancelable(false).show();
    }
}
