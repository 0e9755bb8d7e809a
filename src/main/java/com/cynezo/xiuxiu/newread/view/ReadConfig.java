/*
 * Holds the reader's display settings as static state, read from the app's shared preferences when
 * the class is first used, with the pixel measures and three text paints worked out from them.
 * Each setter writes its value back to the preferences and, except the flip mode, reruns apply so
 * that measures and paints follow. The paints are single shared instances, so holders of them see
 * new sizes and colours without fetching them again. Night mode replaces the chosen theme's
 * colours while it is on.
 */
package com.cynezo.xiuxiu.newread.view;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.common.utils.DensityUtils2;
import com.cynezo.xiuxiu.newread.enums.Background;
import com.cynezo.xiuxiu.newread.enums.FlipMode;
import com.cynezo.xiuxiu.newread.enums.PaintType;

import android.content.SharedPreferences;

/**
 * The reader's page settings and layout measures, in pixels: the text size (sp), the theme, the
 * flip mode, night mode and the spacings, kept in the app config, and the paints of a page's
 * header, title and content.
 */
public class ReadConfig {
    /**
     * The range that setTextSize clamps to, in sp.
     */
    public static final int MIN_TEXT_SIZE = 12, MAX_TEXT_SIZE = 30;

    public static int textSize;
    public static Background pageStyle;
    public static FlipMode flipMode;
    public static boolean isNightMode;
    /** 0 small, 1 middle, 2 large spacing between lines. */
    public static int lineSpacingLevel;

    public static int marginWidth;
    public static float headerTop;
    public static float footerBottom;
    public static float footerHeight;
    public static float titleTopSpacing;
    public static float titleBottomSpacing;
    public static float headerContentSpacing;
    public static int contentBottomMargin;
    public static float lineSpacing;
    public static float paragraphSpacing;
    public static float adBottomSpacing;
    public static float levelBarWidth;
    public static float levelBarHeight;
    public static float levelBarCapWidth;
    public static float levelBarCapHeight;
    /** The battery level, 0 to 1, that the footer's bar shows. */
    public static float levelPercent = 1f;

    /**
     * Fixed instances whose size and colour apply changes in place, so a paint got once stays
     * current.
     */
    private static final TextPaint headerPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private static final TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private static final TextPaint contentPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    static {
        // Runs on first use of the class, so every field holds the saved or default values before
        // anything reads it.
        load();
    }

    private static SharedPreferences config() {
        return XXApplication.getConfig();
    }

    /** Reads the settings and works out the measures and paints from them. */
    public static void load() {
        // Defaults when nothing is saved yet: 18 sp, the theme and flip mode at index 0, night
        // mode off, middle spacing.
        textSize = config().getInt("readTextSize", 18);
        pageStyle = Background.getEnum(config().getInt("readBackground", 0));
        flipMode = FlipMode.getEnum(config().getInt("readFlipMode", 0));
        isNightMode = config().getBoolean("readNightMode", false);
        lineSpacingLevel = config().getInt("readLineSpacing", 1);
        apply();
    }

    private static void apply() {
        marginWidth = DensityUtils2.dp2px(16);
        headerTop = DensityUtils2.dp2px(12);
        footerBottom = DensityUtils2.dp2px(10);
        footerHeight = DensityUtils2.dp2px(30);
        titleTopSpacing = DensityUtils2.dp2px(24);
        titleBottomSpacing = DensityUtils2.dp2px(20);
        headerContentSpacing = DensityUtils2.dp2px(24);
        contentBottomMargin = DensityUtils2.dp2px(40);
        // The factor is 0.3, 0.6 or 0.9 for levels 0, 1 and 2; if 18 sp comes to 54 px, level 1
        // gives 54 × 0.6 = 32.4 px.
        lineSpacing = DensityUtils2.sp2px(textSize) * (0.3f + 0.3f * lineSpacingLevel);
        // Paragraphs get the line gap plus a fixed 6 dp, so they stay apart by more than lines do
        // at every level.
        paragraphSpacing = lineSpacing + DensityUtils2.dp2px(6);
        adBottomSpacing = DensityUtils2.dp2px(10);
        levelBarWidth = DensityUtils2.dp2px(20);
        levelBarHeight = DensityUtils2.dp2px(10);
        levelBarCapWidth = DensityUtils2.dp2px(2);
        levelBarCapHeight = DensityUtils2.dp2px(4);
        // Night mode wins over the chosen theme for all three paints' colours.
        Background style = isNightMode ? Background.NIGHT : pageStyle;
        headerPaint.setTextSize(DensityUtils2.sp2px(12));
        headerPaint.setColor(style.getTextColor());
        // Titles are always 4 sp larger than the content text and bold.
        titlePaint.setTextSize(DensityUtils2.sp2px(textSize + 4));
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setColor(style.getTextColor());
        contentPaint.setTextSize(DensityUtils2.sp2px(textSize));
        contentPaint.setColor(style.getTextColor());
    }

    public static TextPaint getPaint(PaintType type) {
        // Any type other than HEADER and TITLE gets the content paint.
        switch (type) {
            case HEADER:
                return headerPaint;
            case TITLE:
                return titlePaint;
            default:
                return contentPaint;
        }
    }

    /** The colours in force: the night theme while night mode is on. */
    public static Background currentStyle() {
        return isNightMode ? Background.NIGHT : pageStyle;
    }

    public static void setTextSize(int size) {
        // Out-of-range sizes are pulled to the nearest bound: 40 becomes 30, 5 becomes 12.
        textSize = Math.max(MIN_TEXT_SIZE, Math.min(MAX_TEXT_SIZE, size));
        // The editor's apply updates the preferences in memory at once and writes to disk in the
        // background.
        config().edit().putInt("readTextSize", textSize).apply();
        apply();
    }

    public static void setPageStyle(Background style) {
        pageStyle = style;
        config().edit().putInt("readBackground", style.getIndex()).apply();
        apply();
    }

    public static void setNightMode(boolean night) {
        isNightMode = night;
        config().edit().putBoolean("readNightMode", night).apply();
        apply();
    }

    public static void setLineSpacingLevel(int level) {
        lineSpacingLevel = level;
        config().edit().putInt("readLineSpacing", level).apply();
        apply();
    }

    /**
     * The flip mode feeds no measure or paint, so apply is not rerun here.
     */
    public static void setFlipMode(FlipMode mode) {
        flipMode = mode;
        config().edit().putInt("readFlipMode", mode.getIndex()).apply();
    }
}
