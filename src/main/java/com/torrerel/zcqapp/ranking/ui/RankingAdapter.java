/*
 * Mixes adviser rows and success-case rows in one list by mapping each item's runtime type to a
 * view type, and each view type to a card view class.
 */
package com.torrerel.zcqapp.ranking.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.ranking.model.CountRankingMaodel;
import com.torrerel.zcqapp.ranking.widget.RankingCardView;
import com.torrerel.zcqapp.ranking.widget.RankingSuccessCardView;

/**
 * The ranking's rows: an adviser (CountRankingMaodel) shows as a RankingCardView, a success case
 * (RankingModel) as a RankingSuccessCardView.
 */
public class RankingAdapter extends BaseCardAdapter<Object> {
    private static final int TYPE_CASE = 1;

    public RankingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a CountRankingMaodel gets TYPE_CASE, and so a
        // RankingSuccessCardView, whether or not it is a RankingModel.
        return getItem(position) instanceof CountRankingMaodel ? 0 : TYPE_CASE;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return viewType == TYPE_CASE ? new RankingSuccessCardView(context) : new RankingCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
