/*
 * Offers an update to a newer version in an alert dialog. builder() sets the version in the title
 * and the notes as the message, and adds an update button that opens link through an ACTION_VIEW
 * intent. show() adds a "later" button and displays the dialog, and subclasses can start from the
 * same builder.
 */
package com.cynezo.xiuxiu.common.view.popupwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells of a new version with its notes; the user may update (the link opens) or not now.
 */
public class OptionalUpdatePopup {
    protected final Activity activity;
    protected final String version;
    protected final String introduction;
    protected final String link;

    public OptionalUpdatePopup(Activity activity, String version, String introduction, String link) {
        this.activity = activity;
        this.version = version;
        this.introduction = introduction;
        this.link = link;
    }

    /**
     * A new builder is made on each call, so a subclass can add its own buttons or flags before
     * showing.
     */
    protected AlertDialog.Builder builder() {
        return new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version)
                .setMessage(introduction)
                .setPositiveButton("立即更新", (d, w) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
    }

    public void show() {
        // A null listener means the "later" button only closes the dialog.
        builder().setNegativeButton("以后再说", null).show();
    }
}
