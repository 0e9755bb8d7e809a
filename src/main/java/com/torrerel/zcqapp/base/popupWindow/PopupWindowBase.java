package com.torrerel.zcqapp.base.popupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A menu in its own window, dropped below an anchor. initMenu inflates getLayoutId into
 * contentView and calls initViews; a tap outside dismisses it.
 */
public abstract class PopupWindowBase extends PopupWindow implements PopupWindow.OnDismissListener {

    private final Context context;
    protected View contentView;

    public PopupWindowBase(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Builds the menu's views once.
     */
    public void initMenu() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            setContentView(contentView);
            initViews();
        }
    }

    public void showMenu(View anchor) {
        initMenu();
        showAsDropDown(anchor);
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Closes the menu for good, e.g. when its screen goes away.
     */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
