/*
 * Static helpers that style TextViews: a bold typeface for numbers, a single compound icon on a
 * chosen side, inline icons swapped in for [iconN] placeholders, and colored or extra spans on the
 * first match of a word. setTextWithIcon uses getTextHeight and buildIconSpan to size an icon to
 * the line height before inserting it. Each span method builds a new SpannableString and replaces
 * the view's text.
 */
package com.torrerel.commonbase.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * TextView 的常用设置：数字字体、四周图标、图文混排与可点击文字。
 */
public class ViewUtils {

    // ---- 数字（金额、数量、排名）用的粗体字 ----

    public static void setNumberTypeface(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void reset(TextView textView) {
        setNumberTypeface(textView);
    }

    public static void resetView(TextView textView) {
        setNumberTypeface(textView);
    }

    // ---- 显示 ----

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** null 显示为空串 */
    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text == null ? "" : text);
    }

    /** 一行文字的高度（像素） */
    public static int getTextHeight(TextView textView) {
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height, rounded up; e.g. an
        // ascent of -30.2 and a descent of 8 give 39.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    // ---- 四周图标；resId <= 0 时去掉图标 ----

    private static void setCompound(TextView textView, int resId, int side) {
        Drawable drawable = resId > 0 ? ContextCompat.getDrawable(textView.getContext(), resId) : null;
        // Only the chosen side is filled in, so the other three are cleared on every call. Indexes
        // 0 to 3 are left, top, right and bottom.
        Drawable[] sides = new Drawable[4];
        sides[side] = drawable;
        textView.setCompoundDrawablesWithIntrinsicBounds(sides[0], sides[1], sides[2], sides[3]);
    }

    public static void setLeftDrawable(TextView textView, int resId) {
        setCompound(textView, resId, 0);
    }

    public static void setTopDrawable(TextView textView, int resId) {
        setCompound(textView, resId, 1);
    }

    public static void setRightDrawable(TextView textView, int resId) {
        setCompound(textView, resId, 2);
    }

    // ---- 图文混排：文字里的 "[icon0]"、"[icon1]"… 换成对应的图标 ----

    /** 图标需已设好 bounds；为 null 的图标对应的占位符原样保留 */
    public static SpannableString buildIconSpan(String text, Drawable... icons) {
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < icons.length; i++) {
            String holder = "[icon" + i + "]";
            // Only the first occurrence of each placeholder is replaced. With icons a and b,
            // "[icon0] x [icon1]" gets a before x and b after it.
            int start = text.indexOf(holder);
            if (icons[i] != null && start >= 0) {
                // Baseline alignment puts the icon's bottom on the text baseline, which is why its
                // bounds must be set beforehand.
                span.setSpan(new ImageSpan(icons[i], ImageSpan.ALIGN_BASELINE), start, start + holder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /** 在文字前加一个按行高缩放的图标 */
    public static void setTextWithIcon(TextView textView, String text, Drawable icon) {
        int height = getTextHeight(textView);
        // The width is scaled by the same ratio as the height, e.g. a 48x24 icon on a 36 px line
        // becomes 72x36. Math.max(1, ...) keeps an icon with no intrinsic height from dividing by
        // zero.
        icon.setBounds(0, 0, icon.getIntrinsicWidth() * height / Math.max(1, icon.getIntrinsicHeight()), height);
        // The space after the placeholder separates the icon from the title.
        textView.setText(buildIconSpan("[icon0] " + text, icon));
    }

    // ---- 高亮与可点击文字 ----

    /** 把 text 里的 name 标成 color 色后设给 textView */
    public static void highlightName(int color, String name, CharSequence text, TextView textView) {
        SpannableString span = new SpannableString(text);
        // A null or empty name marks nothing, and the text is set as it is.
        int start = name == null || name.isEmpty() ? -1 : text.toString().indexOf(name);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /**
     * 给 text 里从 fromIndex 起第一次出现的 keyword 加上 span（和可选的 extraSpan），设给 textView。
     * 可点击的 span 需要 textView 设置了 LinkMovementMethod。
     */
    public static void setSpanText(CharacterStyle span, String keyword, CharSequence text, CharacterStyle extraSpan,
                                   int fromIndex, TextView textView) {
        SpannableString result = new SpannableString(text);
        // fromIndex lets a caller skip earlier matches, e.g. to mark the second of two identical
        // words.
        int start = text.toString().indexOf(keyword, fromIndex);
        if (start >= 0) {
            int end = start + keyword.length();
            result.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (extraSpan != null) {
                // Both spans cover the same range, e.g. a ClickableSpan together with a color
                // span.
                result.setSpan(extraSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(result);
    }

    /** 点击文字时不显示高亮底色 */
    public static void removeHighlight(TextView textView) {
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
