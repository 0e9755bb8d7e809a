/*
 * Reads a view's current vertical position in its window, which changes as the content scrolls.
 */
package com.torrerel.commonbase.util;

import android.view.View;

/**
 * 滚动中 View 的位置。
 */
public class ViewScrollHelper {

    /** View 顶部在窗口中的纵坐标（像素） */
    public static int getViewTop(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
