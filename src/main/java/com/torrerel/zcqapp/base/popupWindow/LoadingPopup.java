package com.torrerel.zcqapp.base.popupWindow;

import android.content.Context;

/**
 * A hint dialog that is shown first and given its title when its content is known: createDialog
 * names it and hands it back to be filled.
 */
public class LoadingPopup extends HintPopupWindow {

    public LoadingPopup(Context context) {
        super(context);
    }

    public HintPopupWindow createDialog(String title) {
        setTitle(title);
        return this;
    }
}
