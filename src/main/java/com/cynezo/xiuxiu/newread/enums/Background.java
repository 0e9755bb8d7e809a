/*
 * Pairs each reading theme with an ARGB background color and text color, and maps a stored integer
 * index back to its theme.
 */
package com.cynezo.xiuxiu.newread.enums;

public enum Background {
    ZERO(0, 0xfff1e1ce, 0xff545454), //淡黄色
    ONE(1, 0xffc8e8bb, 0xff545454), //淡绿色
    TWO(2, 0xffdad9d7, 0xff545454), //淡灰色
    THREE(3, 0xffbbcee0, 0xff545454), //淡蓝色
    FOUR(4, 0xff585858, 0xff999999), //深灰色
    FIVE(5, 0xfff487a6, 0xffffffff), //粉色
    NIGHT(99, 0xff111111, 0xff444444); //黑色

    private int index;
    private int backgroundColor;
    private int textColor;

    Background(int index, int bg, int fontColor) {
        this.index = index;
        this.backgroundColor = bg;
        this.textColor = fontColor;
    }

    public int getIndex() {
        return index;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Any index other than 1–5 or 99 falls back to ZERO, so getEnum(6) returns ZERO. NIGHT's index
     * 99 differs from its ordinal 6, so store and restore it with getIndex, not ordinal().
     */
    public static Background getEnum(int index) {
        switch (index) {
            case 1:
                return ONE;
            case 2:
                return TWO;
            case 3:
                return THREE;
            case 4:
                return FOUR;
            case 5:
                return FIVE;
            case 99:
                return NIGHT;
            default:
                return ZERO;
        }
    }
}
