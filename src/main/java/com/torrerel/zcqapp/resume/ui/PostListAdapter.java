/*
 * Gives the post picker one choice card per post. Items are plain Objects, and binding reads
 * nothing from them; it only tells each card whether it sits first.
 */
package com.torrerel.zcqapp.resume.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.resume.widget.BResumeChooseCardView;

/**
 * The recruiter's posts to pick one from (BResumePostTypeActivity); the first card has no top
 * divider.
 */
public class PostListAdapter extends BaseCardAdapter<Object> {

    public PostListAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        // Every view type gets the same card class, so one card type serves the whole list.
        return new BResumeChooseCardView(context);
    }

    /**
     * The cast holds because createCardView only makes BResumeChooseCardView. Position 0 sets
     * first to true and every other position sets it to false, so a card reused lower down loses
     * its first-card look.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((BResumeChooseCardView) cardView).setFirst(position == 0);
    }
}
