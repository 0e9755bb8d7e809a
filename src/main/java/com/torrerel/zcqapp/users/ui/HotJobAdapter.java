package com.torrerel.zcqapp.users.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.widget.NewHotJobCardView;

/**
 * The hot jobs of a keyword (PostListModel): one NewHotJobCardView a row; the first card has no
 * divider.
 */
public class HotJobAdapter extends BaseCardAdapter<Object> {

    private final String keyword;

    public HotJobAdapter(Context context, String keyword) {
        super(context);
        this.keyword = keyword;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new NewHotJobCardView(context, keyword);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((NewHotJobCardView) cardView).setFirst(position == 0);
    }
}
