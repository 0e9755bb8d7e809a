package com.cynezo.xiuxiu.common;

import android.graphics.Color;

/**
 * The reader's theme: the colours and fixed texts that its screens and popups share.
 */
public interface ThemeColors {
    int normalTextColor = Color.parseColor("#666666");
    int selectedTextColor = Color.parseColor("#FF7A2F");
    int SELECTED_TEXT_COLOR = selectedTextColor;
    int adLabelColor = Color.parseColor("#999999");
    int rewardTextColor = Color.WHITE;
    int rewardBackgroundColor = Color.parseColor("#FF7A2F");

    String LIST_MODE_TEXT = "列表模式";
    String GRID_MODE_TEXT = "封面模式";
    String TEXT_SEARCH = "搜索";
    String TEXT_CANCEL = "取消";
    String DELETE_COUNT_FORMAT = "删除(%d/%d)";
}
