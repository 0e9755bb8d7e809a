/*
 * Tags which part of a page is being drawn: header, title or content.
 */
package com.cynezo.xiuxiu.newread.enums;

/**
 * 用于标识要绘制的是哪个部分的
 */

public enum PaintType {
    HEADER, TITLE, CONTENT
}
