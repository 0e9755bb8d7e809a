package com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.base;

/**
 * The mark under the selected title, told where the pages are.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset);
}
