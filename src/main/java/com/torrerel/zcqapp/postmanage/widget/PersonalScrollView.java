/*
 * ScrollView that calls an OnScrollBottomListener whenever a scroll change leaves the bottom of
 * its last child exactly at the bottom of the visible area.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PersonalScrollView extends ScrollView {
    public PersonalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * null means no callback; setOnScrollBottomListener assigns the same field.
     */
    public OnScrollBottomListener scrollBottomListener = null;

    @Override
    protected void onScrollChanged(
            int x, int y,
            int oldx, int oldy
    ) {
        super.onScrollChanged(x, y, oldx, oldy);

        View view = getChildAt(getChildCount() - 1);

        /*score view的底端 - 在父view范围内显示的区域的高度 - 父view已经向上滚动的高度 == 0，说明已经滚到底部*/
        int diff = (view.getBottom() - (getHeight() + getScrollY()));

        // Only an exact zero fires: child bottom 2000, height 800 and scrollY 1200 give 0, and the
        // listener is called again on every scroll change that lands there.
        if (diff == 0) {
            if (scrollBottomListener != null)
                scrollBottomListener.onScrollBottom();
        }
    }

    public void setOnScrollBottomListener(
            OnScrollBottomListener listener
    ) {
        scrollBottomListener = listener;
    }


    public interface OnScrollBottomListener {
        void onScrollBottom();
    }
}
