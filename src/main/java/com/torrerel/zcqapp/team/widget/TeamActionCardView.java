/*
 * Defines a list card for team activity entries on top of BaseCardView. getLayoutId names the
 * layout the card uses, and initViews looks up the container, time and content views by id.
 * setInfo accepts any object but binds nothing to those views.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

/**
 * Describe : 团队动态 列表项
 */
public class TeamActionCardView extends BaseCardView {
    private LinearLayout cardLayout;
    private TextView timeView;
    private TextView contentView;

    public TeamActionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamActionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamActionCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Each cast assumes the view with that id in cardview_action_item_layout is of the
        // matching widget type; a different type there fails with ClassCastException.
        cardLayout = (LinearLayout) findViewById(R.id.cardview_action_linearlayout);
        timeView = (TextView) findViewById(R.id.action_time);
        contentView = (TextView) findViewById(R.id.action_content);

    }

    @Override
    public void setInfo(Object obj) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_action_item_layout;
    }
}
