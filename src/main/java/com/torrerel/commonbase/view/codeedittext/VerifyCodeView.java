/*
 * Shows a four-digit code as a row of boxes while a transparent EditText laid over them takes the
 * input. Every text change redraws the boxes from the text. Then, if a listener is set, it reports
 * the whole code once it reaches four characters, or invalidContent for anything shorter,
 * including a cleared field.
 */
package com.torrerel.commonbase.view.codeedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Verification code input: one box per digit over a hidden EditText. Each change tells the
 * listener either the complete code or that the input is not complete.
 */
public class VerifyCodeView extends FrameLayout {
    /**
     * Sets both the number of boxes and the maximum text length.
     */
    private static final int CODE_LENGTH = 4;

    public interface InputCompleteListener {
        void inputComplete(String inputContent);

        void invalidContent();
    }

    /** The field that takes the typing; the boxes only show it. */
    public EditText editText;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout boxLayout = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            box.setTextColor(Color.parseColor("#333333"));
            // Zero width with weight 1 shares the row evenly among the boxes; each is 50 dp tall
            // with 6 dp on either side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(50), 1);
            params.leftMargin = dp(6);
            params.rightMargin = dp(6);
            boxLayout.addView(box, params);
            boxes[i] = box;
        }
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The field is added after the boxes, so it lies on top of them in the frame and gets the
        // touches. Transparent text, no cursor and no background keep it invisible.
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setBackground(null);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode(s.toString());
                if (inputCompleteListener != null) {
                    if (s.length() == CODE_LENGTH) {
                        inputCompleteListener.inputComplete(s.toString());
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
        // Draws the empty boxes once, with the first one highlighted, before anything is typed.
        showCode("");
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /**
     * Puts a code in, as if typed (a complete code is reported).
     */
    public void setInputContent(String content) {
        // setText runs the field's filters and the watcher, so a longer string is cut to four
        // characters and the listener is told the result.
        editText.setText(content);
        // The cursor goes to the end so further typing or deleting works from the last digit.
        editText.setSelection(editText.length());
    }

    public void clearContent() {
        // The watcher reports the empty text through invalidContent when a listener is set.
        editText.setText("");
    }

    private void showCode(String code) {
        // The highlighted index equals the text length. With "12", box 2 is highlighted; with four
        // digits no index reaches 4, so none is.
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(dp(4));
            // The box that takes the next digit is highlighted.
            border.setStroke(Math.max(1, dp(1)), i == code.length() ? Color.parseColor("#FF6A00") : Color.parseColor("#DDDDDD"));
            boxes[i].setBackground(border);
        }
    }

    private int dp(float value) {
        // Converts dp to px and truncates. At low densities dp(1) can be 0, which is why the
        // border width takes the max with 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
