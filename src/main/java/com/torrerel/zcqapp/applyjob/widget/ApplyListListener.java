package com.torrerel.zcqapp.applyjob.widget;

import com.torrerel.zcqapp.applyjob.model.ApplyListModel;

/**
 * Told of the taps on a received application's card: its name opens the résumé, its accept
 * button the status picker, the card itself the application.
 */
public interface ApplyListListener {
    void openResume(ApplyListModel model);

    void showStatusDialog(ApplyListModel model);

    void openGuaranteeInfo(ApplyListModel model);
}
