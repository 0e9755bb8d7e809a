package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.widget.AbroadCardview;

/**
 * The old lists of posts (PostListModel): one AbroadCardview a row; the first card has no
 * divider.
 */
public class PostListAdapter extends BaseCardAdapter<Object> {

    public PostListAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new AbroadCardview(context, null);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((AbroadCardview) cardView).setFirst(position == 0);
    }
}
