package com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.base;

import android.content.Context;

/**
 * Gives the navigator its titles and its indicator (none when null).
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
