package com.torrerel.zcqapp.webview;

import com.torrerel.zcqapp.base.ui.BaseActivity;

/**
 * Holds the screen a web view belongs to.
 */
public class ActivityHolder {
    private final BaseActivity activity;

    public ActivityHolder(BaseActivity activity) {
        this.activity = activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }
}
