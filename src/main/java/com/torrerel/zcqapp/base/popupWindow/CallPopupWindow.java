/*
 * Popup with two option text views and a cancel view that ignores taps on the backdrop. The option
 * texts come from the constructor. Each listener setter stores its value and also applies it to
 * the view when the view already exists. initViews applies the stored texts and listeners when the
 * views are first created.
 */
package com.torrerel.zcqapp.base.popupWindow;

import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;

public class CallPopupWindow extends AnimatedPopupWindow {

    private TextView firstTextView;
    private TextView secondTextView;

    private String firstText;
    private String secondText;
    private View.OnClickListener firstListener;
    private View.OnClickListener secondListener;
    private View.OnClickListener cancelListener;

    /**
     * Takes a BaseActivity, so the base constructor always registers the popup with it.
     */
    public CallPopupWindow(BaseActivity context, String firstText, String secondText) {
        super(context);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    private View cancelView;

    @Override
    protected void initViews() {
        cancelView = contentView.findViewById(R.id.cancel);
        // A cancel listener stored before the first show replaces the default dismiss here;
        // otherwise cancel just dismisses.
        cancelView.setOnClickListener(cancelListener != null ? cancelListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        firstTextView = (TextView) contentView.findViewById(R.id.first);
        secondTextView = (TextView) contentView.findViewById(R.id.two);
        firstTextView.setText(firstText);
        secondTextView.setText(secondText);
        firstTextView.setOnClickListener(firstListener);
        secondTextView.setOnClickListener(secondListener);
    }

    /**
     * The listener of the first line; it may be set before or after the first show.
     */
    public void setFirstClickListener(View.OnClickListener listener) {
        firstListener = listener;
        if (firstTextView != null) {
            firstTextView.setOnClickListener(listener);
        }
    }

    public void setSecondClickListener(View.OnClickListener listener) {
        secondListener = listener;
        if (secondTextView != null) {
            secondTextView.setOnClickListener(listener);
        }
    }

    /**
     * Replaces the cancel view's own dismiss; the listener closes the popup itself.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        if (cancelView != null) {
            cancelView.setOnClickListener(listener);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_call;
    }

    @Override
    protected boolean canDismissOnTouch() {
        // Backdrop taps do nothing, so the popup closes only through cancel or through option
        // listeners that call dismiss.
        return false;
    }

    @Override
    public void release() {

    }
}
