/*
 * Adapter over String items that builds each card as a BasePopupWindowCardView holding the
 * listener passed to the constructor; because bindCardView is empty, the String items never reach
 * the cards.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.widget.BasePopupWindowCardView;
import com.torrerel.zcqapp.users.widget.OnTextSelectListener;

public class PopupCardAdapter extends BaseCardAdapter<String>{

    private OnTextSelectListener popupListener;

    public PopupCardAdapter(Context context, OnTextSelectListener popupListener) {
        super(context);
        this.popupListener = popupListener;
    }

    /**
     * Empty, so the position and item are ignored once a card has been created.
     */
    @Override
    protected void bindCardView(int position, BaseCardView v, Object obj) {

    }

    @Override
    protected BaseCardView createCardView(Context context, int position) {
        return new BasePopupWindowCardView(context, popupListener);
    }
}
