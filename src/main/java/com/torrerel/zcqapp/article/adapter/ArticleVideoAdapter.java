/*
 * Follows the same arrangement as ArticleSpecialAdapter, but for ArticleVM items and video cells:
 * this class defines only how cards are created.
 */
package com.torrerel.zcqapp.article.adapter;

import android.content.Context;

import com.torrerel.zcqapp.article.view.ArticleVideoCellView;
import com.torrerel.zcqapp.article.viewmodel.ArticleVM;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

/**
 * Every view type gets an ArticleVideoCellView. bindCardView does nothing here.
 */
public class ArticleVideoAdapter extends BaseCardAdapter<ArticleVM> {


    public  ArticleVideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new ArticleVideoCellView(context);
    }

    /**
     * Neither the position nor the model is read, so this method adds nothing to the bind.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cellView, Object model) {

    }
}
