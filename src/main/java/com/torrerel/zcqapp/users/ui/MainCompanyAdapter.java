package com.torrerel.zcqapp.users.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.widget.HeaderCardListener;

import java.util.List;

/**
 * The business home's list (MainCompanyFragment): the banner header, the operating positions and
 * the posts, each on a MainCompanyCardview that tells the listener when its banners are bound.
 * The first post of a page shows the recommendation hint, the last card the "see more" link.
 */
public class MainCompanyAdapter extends BaseCardAdapter<Object> {
    private final HeaderCardListener bindListener;

    public MainCompanyAdapter(Context context, HeaderCardListener bindListener) {
        super(context);
        this.bindListener = bindListener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new MainCompanyCardview(context, bindListener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        MainCompanyCardview card = (MainCompanyCardview) cardView;
        card.setShowHintView(item instanceof PostListModel && ((PostListModel) item).isFirst);
        card.setEnd(position == getItemCount() - 1);
    }

    /**
     * Puts the items in at position, e.g. the mid-list operating positions after the fifth post.
     */
    public void insertList(int position, List<?> items) {
        dataList.addAll(position, items);
        notifyDataSetChanged();
    }
}
