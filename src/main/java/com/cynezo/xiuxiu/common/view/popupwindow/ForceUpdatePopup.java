package com.cynezo.xiuxiu.common.view.popupwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells of a new version that must be installed: the only way on is to update.
 */
public class ForceUpdatePopup extends OptionalUpdatePopup {

    public ForceUpdatePopup(Activity activity, String version, String introduction, String link) {
        super(activity, version, introduction, link);
    }

    @Override
    public void show() {
        AlertDialog dialog = builder().setCancelable(false).show();
        // The update button opens the link and keeps the dialog up, so the old version stays closed on coming back.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
    }
}
