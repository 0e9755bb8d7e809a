/*
 * Title bar that keeps all BaseTitleBar behavior and only supplies the chat_title_bar layout
 * resource through getLayoutId.
 */
package com.torrerel.zcqapp.chitchat.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

public class ChitTitleBar extends BaseTitleBar {

    public ChitTitleBar(Context context) {
        super(context);
    }

    public ChitTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_title_bar;
    }
}
