package com.torrerel.zcqapp.manage.widget;

import com.torrerel.zcqapp.applyjob.model.ApplyListModel;

/**
 * Told of the taps on an application's card: its name opens the résumé, the card or its button the
 * application.
 */
public interface ReceiveApplyListener {
    void openResume(ApplyListModel model);

    void openGuaranteeInfo(ApplyListModel model);
}
