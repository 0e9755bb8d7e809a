/*
 * Builds a white card 280 dp wide, centered in this frame, once in the constructor; setBuilder
 * then fills the title, message and buttons, and clears the old buttons, so it can be called
 * again. Buttons come from the builder's parallel text and code lists, or from defaults when the
 * text list is empty. Each button reports to the builder's listener and then calls
 * DialogUtils.dismiss, so closing is left to DialogUtils.
 */
package com.torrerel.commonbase.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Prompt card shown through DialogUtils: a title (hidden when empty), a message and a row of
 * buttons, all taken from a {@link PromptDialogBuilder}. A button tells the builder's listener its
 * text and code, then closes the dialog.
 */
public class PromptDialog extends FrameLayout {
    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout buttonLayout;

    public PromptDialog(Context context) {
        super(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Rounded corners of 8 dp.
        background.setCornerRadius(dp(8));
        card.setBackground(background);
        // Taps on the card stay on it.
        card.setClickable(true);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(20), dp(20), dp(20), 0);
        card.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(dp(20), dp(16), dp(20), dp(20));
        card.addView(contentView);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // A 1 px rule between the message and the buttons.
        card.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        buttonLayout = new LinearLayout(context);
        // The button row is 48 dp high.
        card.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

        LayoutParams params = new LayoutParams(dp(280), LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(card, params);
    }

    public void setBuilder(final PromptDialogBuilder builder) {
        titleView.setText(builder.getTitle());
        // TextUtils.isEmpty also covers null, so a null or empty title is hidden and the message
        // moves to the top.
        titleView.setVisibility(TextUtils.isEmpty(builder.getTitle()) ? GONE : VISIBLE);
        contentView.setText(builder.getContent());

        // Copied so the defaults added below leave the builder's lists unchanged.
        List<String> texts = new ArrayList<>(builder.getButtonTexts());
        // The code list must have at least as many entries as the text list, since codes.get(i)
        // runs for each text.
        List<Integer> codes = new ArrayList<>(builder.getButtonCodes());
        if (texts.isEmpty()) {
            // Defaults: a notice gets one button with code 0; any other type gets cancel with code
            // 1, then confirm with code 0, so confirm is last and highlighted.
            if (builder.getType() == PromptDialogBuilder.TYPE_NOTICE) {
                texts.add("我知道了");
                codes.add(0);
            } else {
                texts.add("取消");
                codes.add(1);
                texts.add("确定");
                codes.add(0);
            }
        }
        buttonLayout.removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            // A 1 px vertical divider comes before each button but the first, so n buttons get n −
            // 1 dividers.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                buttonLayout.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            final String text = texts.get(i);
            final int code = codes.get(i);
            TextView button = new TextView(getContext());
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The last button is the main one.
            button.setTextColor(i == texts.size() - 1 ? Color.parseColor("#FF6A00") : Color.parseColor("#666666"));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set on the builder after
                    // setBuilder still receives the click.
                    if (builder.getListener() != null) {
                        builder.getListener().clickCallBack(text, code);
                    }
                    // The dialog closes even when there is no listener.
                    DialogUtils.dismiss();
                }
            });
            // Zero width with weight 1 splits the row equally among the buttons; the dividers keep
            // their 1 px.
            buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private int dp(float value) {
        // Pixels are truncated toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
