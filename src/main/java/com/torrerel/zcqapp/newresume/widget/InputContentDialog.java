/*
 * A bottom sheet dialog that collects one text value and hands its trimmed form to a result
 * listener. The constructor runs init, which sets the layout, styles the window, finds the views
 * and wires a text watcher. The watcher keeps the confirm button enabled only while the trimmed
 * text is non-blank. Confirming passes getInputText to the result listener and then dismisses when
 * closeOnConfirm is true. dismiss is overridden so the soft keyboard is hidden before the window
 * goes away.
 */
package com.torrerel.zcqapp.newresume.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;

/**
 * 输入内容弹窗
 */

public class InputContentDialog extends Dialog {

    private OnInputResultListener resultListener;
    private InputMethodManager inputMethodManager;
    private EditText editText;
    private TextView confirmView;
    private OnInputChangeListener changeListener;
    /**
     * Starts true, so a confirm click closes the dialog right after the result listener has run.
     */
    private boolean closeOnConfirm = true;
    private Context context;


    public InputContentDialog(Context context) {
        super(context, R.style.transparentBackgroundDiaolg);
        this.context = context;
        init();
    }

    private void init() {
        // The content view must be set first, because the findViewById calls below only find the
        // two views once this layout is in place.
        setContentView(getLayoutId());
        configureWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Kept so dismiss can hide the keyboard from the input's window token.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText = findViewById(R.id.et_resume_popup_input);
        confirmView = findViewById(R.id.tv_resume_popup_input_finish);
        editText.addTextChangedListener(textWatcher);
        // Disabled at start because the watcher has not run yet and the field is empty; it turns
        // on only after the first non-blank edit.
        confirmView.setEnabled(false);
        confirmView.setOnClickListener(this::onConfirmClicked);
        focusInput();
        // Asks for the keyboard to be shown when the dialog window gets focus, together with the
        // focus request just above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * The listener gets the trimmed text, e.g. "  abc " arrives as "abc"; a null listener only
     * skips the callback, and the dialog still closes.
     */
    private void onConfirmClicked(View view) {
        if (resultListener != null) {
            resultListener.onResult(getInputText());
        }
        if (closeOnConfirm) {
            dismiss();
        }
    }

    private void focusInput() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }


    private void configureWindow() {
        Window window = getWindow();
        // getWindow can return null, so the bottom gravity, full width, zero decor padding and
        // slide animation are set only when a window exists.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.anim_dialog_slide_from_bottom);
        }
    }

    @Override
    public void dismiss() {
        // Hidden before super.dismiss, while the input is still attached to a window and has a
        // token to pass.
        hideKeyboard(editText);
        super.dismiss();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * Null input is ignored and keeps the current text; setText fires the watcher, so the confirm
     * state follows the new text.
     */
    public void setInputText(CharSequence inputText) {
        if (inputText == null) {
            return;
        }
        focusInput();
        editText.setText(inputText);
        // The cursor move is posted 50 ms later instead of done at once, so it runs after the text
        // change has been handled.
        editText.postDelayed(this::moveCursorToEnd, 50);
    }

    private void moveCursorToEnd() {
        // Selecting at the text length puts the cursor after the last character, e.g. index 5 for
        // "hello".
        editText.setSelection(editText.getText().toString().length());
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing filter on the field with this single length filter.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public EditText getEditText() {
        return editText;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text such as "   " trims to empty and keeps confirm disabled; the
            // change listener still gets the untrimmed text.
            confirmView.setEnabled(!StringUtils2.isEmpty(s.toString().trim()));
            if (changeListener != null) {
                changeListener.onChange(s.toString());
            }
        }
    };

    public String getInputText() {
        return editText.getText().toString().trim();
    }


    public void setResultListener(OnInputResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface OnInputResultListener {
        void onResult(String inputText);
    }

    public interface OnInputChangeListener {
        void onChange(String text);
    }


    private void hideKeyboard(EditText et) {
        inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }


    /**
     * A subclass can supply another layout, which must still contain both view ids that init looks
     * up.
     */
    protected int getLayoutId() {
        return R.layout.resume_popup_input_layout;
    }
}
