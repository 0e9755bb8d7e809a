/*
 * Shows an animated consult popup whose views are all looked up through contentView, so initViews
 * relies on contentView already holding the popupwindow_consult layout named by getLayoutId.
 * Tapping the cancel view or the bg view dismisses the window, and canDismissOnTouch returning
 * false leaves those two listeners as the ways out shown here.
 */
package com.torrerel.zcqapp.communal.widget;

import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;

public class ConsultPopupWindow extends AnimatedPopupWindow {

    private TextView saveTextView;
    private TextView callTextView;
    private View cancelButton;

    public ConsultPopupWindow(BaseActivity context) {
        super(context);

    }

    @Override
    protected void initViews() {
        // Both cancel and bg get a listener that only calls dismiss, so either tap closes the
        // popup.
        cancelButton = contentView.findViewById(R.id.cancel);
        View bgView = contentView.findViewById(R.id.bg);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The save and call views are only looked up and kept in fields; no listener is attached
        // to them in this class.
        saveTextView = (TextView) contentView.findViewById(R.id.text_save);
        callTextView = (TextView) contentView.findViewById(R.id.cf_call_view);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_consult;
    }


    @Override
    public void release() {

    }

    /**
     * Returns false, so the base class is not asked to close on touch and closing is left to the
     * cancel and bg listeners.
     */
    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }
}
