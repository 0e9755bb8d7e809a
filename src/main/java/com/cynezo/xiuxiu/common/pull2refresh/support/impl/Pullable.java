package com.cynezo.xiuxiu.common.pull2refresh.support.impl;

import android.view.View;

/**
 * A content view that the pull layout can pull: whether it is scrolled to its top or bottom, and
 * a move of its content by y pixels.
 */
public interface Pullable {
    boolean isAtTop();

    boolean isAtBottom();

    void moveBy(int y);

    View getView();
}
