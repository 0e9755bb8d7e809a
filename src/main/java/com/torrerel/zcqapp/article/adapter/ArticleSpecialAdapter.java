/*
 * Plugs ArticleSpecialVM items into BaseCardAdapter by naming the cell view its cards use, and
 * passes the context straight to the base constructor.
 */
package com.torrerel.zcqapp.article.adapter;

import android.content.Context;

import com.torrerel.zcqapp.article.view.ArticleSpecialCellView;
import com.torrerel.zcqapp.article.viewmodel.ArticleSpecialVM;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

/**
 * 专题
 */
public class ArticleSpecialAdapter extends BaseCardAdapter<ArticleSpecialVM> {


    public  ArticleSpecialAdapter(Context context) {
        super(context);
    }

    /**
     * Every view type gets an ArticleSpecialCellView. bindCardView is empty here.
     */
    @Override
    protected BaseCardView createCardView(Context context, int viewType) {

        return new ArticleSpecialCellView(context);
    }

    /**
     * The position and the model arrive here, but neither is used.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cellView, Object model) {

    }

}
