package com.torrerel.commonbase.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One line of tags split by thin vertical bars, e.g. "男 | 25岁 | 本科"; empty tags are left out.
 */
public class SplitTagLayout extends LinearLayout {
    private int textColor = Color.parseColor("#666666");

    public SplitTagLayout(Context context) {
        this(context, null);
    }

    public SplitTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Replaces the tags.
     */
    public void setTags(String... tags) {
        removeAllViews();
        addTags(tags);
    }

    /**
     * Replaces the tags with the given objects: texts, or models whose name is shown.
     */
    public void setTags(List<?> tags) {
        removeAllViews();
        if (tags != null) {
            for (Object tag : tags) {
                addTag(textOf(tag));
            }
        }
    }

    /**
     * Appends tags after the present ones.
     */
    public void addTags(String... tags) {
        if (tags != null) {
            for (String tag : tags) {
                addTag(tag);
            }
        }
    }

    /**
     * Colour of all tag texts, present and later.
     */
    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(color);
            }
        }
    }

    private void addTag(CharSequence text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim())) {
            return;
        }
        if (getChildCount() > 0) {
            View bar = new View(getContext());
            bar.setBackgroundColor(Color.parseColor("#DDDDDD"));
            LayoutParams params = new LayoutParams(Math.max(1, dp(0.5f)), dp(10));
            params.leftMargin = dp(6);
            params.rightMargin = dp(6);
            addView(bar, params);
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine();
        addView(textView);
    }

    /**
     * A text as it is; a model by its public name field or getName(), else its toString.
     */
    private static String textOf(Object tag) {
        if (tag == null || tag instanceof CharSequence) {
            return tag == null ? null : tag.toString();
        }
        try {
            return String.valueOf(tag.getClass().getField("name").get(tag));
        } catch (ReflectiveOperationException e) {
            try {
                return String.valueOf(tag.getClass().getMethod("getName").invoke(tag));
            } catch (ReflectiveOperationException e2) {
                return tag.toString();
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
