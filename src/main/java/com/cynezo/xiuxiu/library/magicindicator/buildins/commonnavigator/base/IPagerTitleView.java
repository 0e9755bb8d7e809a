package com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.base;

/**
 * A tab title, told when its page is selected or left.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
