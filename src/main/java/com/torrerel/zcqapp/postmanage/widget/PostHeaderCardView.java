/*
 * Header card that shows a String passed to setInfo as its title in cardview_header_layout.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

public class PostHeaderCardView extends BaseCardView {
    private TextView titleView;

    public PostHeaderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PostHeaderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.card_view_title);
    }

    @Override
    public void setInfo(Object info) {
        // Removes any drawables on all four sides of the title before the text is set.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Info must be a String or null; any other type throws ClassCastException, and null shows
        // empty text.
        titleView.setText((String) info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_header_layout;
    }
}
