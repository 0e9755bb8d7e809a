package com.cynezo.xiuxiu.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.cynezo.xiuxiu.XXApplication;

/**
 * A transparent status bar over the content, with dark or light icons, and the padding that keeps
 * content below it.
 */
public class StatusBarUtils {

    public static void setTransparent(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dark icons on a light bar when light is true. */
    public static void setLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Adds (or removes) the status bar's height to the view's top padding. */
    public static void setPadding(View view, boolean add) {
        int top = view.getPaddingTop() + (add ? getStatusBarHeight() : -getStatusBarHeight());
        view.setPadding(view.getPaddingLeft(), Math.max(top, 0), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight() {
        int id = XXApplication.getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? XXApplication.getApplication().getResources().getDimensionPixelSize(id) : 0;
    }
}
