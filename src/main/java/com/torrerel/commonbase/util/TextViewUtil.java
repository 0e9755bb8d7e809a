/*
 * Forwards to ViewUtils: setStickText puts the given icon, scaled to the line height, before the
 * title, and resetTextStyle applies the bold number typeface.
 */
package com.torrerel.commonbase.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 同 {@link ViewUtils}：置顶图标加标题、数字字体。
 */
public class TextViewUtil {

    /** 标题前加置顶图标 */
    public static void setStickText(TextView textView, String text, Drawable stickIcon) {
        ViewUtils.setTextWithIcon(textView, text, stickIcon);
    }

    public static void resetTextStyle(TextView textView) {
        ViewUtils.setNumberTypeface(textView);
    }
}
