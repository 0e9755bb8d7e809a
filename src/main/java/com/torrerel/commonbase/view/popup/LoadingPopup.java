/*
 * Keeps one loading dialog for the whole app. show() and dismiss() only post work to the main
 * looper, so every read and write of the dialog field happens on the main thread, and calls posted
 * from one thread run in that order. show() places the dialog over ActivityStack's top activity,
 * and dismiss() closes and forgets it.
 */
package com.torrerel.commonbase.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrerel.commonbase.ActivityStack;

/**
 * The one app-wide loading indicator: show() puts a "加载中..." box over the top activity,
 * dismiss() takes it away. Both may be called from any thread.
 */
public class LoadingPopup {
    private static final LoadingPopup INSTANCE = new LoadingPopup();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The dialog now on screen, or null. It is touched only inside posted runnables.
     */
    private Dialog dialog;

    private LoadingPopup() {
    }

    public static LoadingPopup getInstance() {
        return INSTANCE;
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getTopActivity();
                // With no live top activity, nothing is shown.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // A dialog already over the same activity is kept, so repeated show() calls do not
                // stack and one dismiss() closes it. One over another activity is closed before a
                // new one is made for the top activity.
                if (dialog != null && dialog.isShowing()) {
                    if (dialog.getOwnerActivity() == activity) {
                        return;
                    }
                    dialog.dismiss();
                }
                dialog = createDialog(activity);
                dialog.show();
            }
        });
    }

    public void dismiss() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing the field lets the next show() build a new dialog even if this one was
                // no longer showing.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
            }
        });
    }

    private static Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The owner activity is what show() compares against the top activity.
        dialog.setOwnerActivity(activity);
        // Not cancelable, so back presses and outside touches leave it up until dismiss() runs.
        dialog.setCancelable(false);
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(0, padding / 2, 0, 0);
        box.addView(text);

        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Zero dim leaves the screen behind unchanged, so only the dark rounded box is
            // visible.
            dialog.getWindow().setDimAmount(0f);
        }
        return dialog;
    }
}
