package com.torrerel.zcqapp.manage.widget;

import android.content.Context;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;

/**
 * The rules of publishing a job, opened from the post form's title bar; ok closes it.
 */
public class RuleTipsPopup extends HintPopupWindow {

    public RuleTipsPopup(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setTitle(getContext().getString(R.string.master_manage_rolue));
        setOkListener(view -> dismiss());
    }
}
