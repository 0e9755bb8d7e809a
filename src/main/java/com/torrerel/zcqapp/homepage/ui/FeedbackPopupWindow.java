/*
 * Popup for typing feedback: the base popup inflates the layout named by getLayoutId into
 * contentView, then initViews looks up the child views and wires them. Tapping the background
 * dismisses the popup, and every edit stores the trimmed text in inputText for the host to read.
 * The host supplies the cancel and submit actions through the two setters.
 */
package com.torrerel.zcqapp.homepage.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;

/**
 *
 * 反馈输入弹窗
 */

public class FeedbackPopupWindow extends AnimatedPopupWindow {
    public View backgroundView3;

    private ImageView closeButton;
    private EditText editText;
    private TextView cancelButton;
    private TextView submitButton;

    public String inputText;

    public FeedbackPopupWindow(BaseActivity context) {
        super(context);
    }

    @Override
    public void release() {
    }

    @Override
    protected void initViews() {
        backgroundView3 = contentView.findViewById(R.id.bg);

        closeButton = (ImageView) contentView.findViewById(R.id.close);
        editText = (EditText) contentView.findViewById(R.id.edittext);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        submitButton = (TextView) contentView.findViewById(R.id.submit);

        // This background view is the dismiss path for taps around the dialog; canDismissOnTouch
        // below returns false to the base class.
        backgroundView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed after each edit, so input of only spaces leaves an empty
                // string. inputText starts as null and changes only when the text changes.
                inputText = editable.toString().trim();

            }
        });
    }

    public void setCancelClickListener(View.OnClickListener clickListener) {
        // The buttons are null until initViews has run, so a listener passed before that is
        // dropped without error.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(clickListener);
        }
    }

    public void setSubmitClickListener(View.OnClickListener clickListener){
        if (submitButton!=null){
            submitButton.setOnClickListener(clickListener);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_feedback_layout;
    }

    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }

}
