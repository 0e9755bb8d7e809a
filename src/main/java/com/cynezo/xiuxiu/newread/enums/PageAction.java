/*
 * Names a page change: none, back one page, or forward one page.
 */
package com.cynezo.xiuxiu.newread.enums;

/**
 * 标识换页动作
 */

public enum PageAction {
    NONE, PREVIOUS, NEXT
}
