package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.homepage.widget.HomePostCardview;

/**
 * The home's lists of posts (PostListModel): one HomePostCardview a row; the first card has no
 * divider.
 */
public class PostListAdapter2 extends BaseCardAdapter<Object> {

    public PostListAdapter2(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new HomePostCardview(context, null);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((HomePostCardview) cardView).setFirst(position == 0);
    }
}
