/*
 * Maps the page-turn animation setting to a stored integer index and back.
 */
package com.cynezo.xiuxiu.newread.enums;

/**
 * 页面翻转模式
 * <pre>
 *     4种模式
 *     翻书效果 LIKE_BOOK
 *     覆盖效果 COVER
 *     平移效果 TRANSLATION
 *     none NONE
 * </pre>
 */

public enum FlipMode {
    LIKE_BOOK(0), COVER(1), TRANSLATION(2), NONE(3);

    private int index;

    FlipMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Index 0 and any unrecognized value both resolve to LIKE_BOOK, so getEnum(-1) returns
     * LIKE_BOOK.
     */
    public static FlipMode getEnum(int index) {
        switch (index) {
            case 1:
                return COVER;
            case 2:
                return TRANSLATION;
            case 3:
                return NONE;
            default:
                return LIKE_BOOK;
        }
    }
}
