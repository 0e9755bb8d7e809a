/*
 * Shows any mix of row objects, each as a new IndexCardview; the rows given to the constructor are
 * loaded at once.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.widget.IndexCardview;

import java.util.List;

/**
 * The recommend tab's rows: its header (IndexHearModel) and the posts (PostListModel), one
 * IndexCardview each.
 */
public class RecommendedAdapter extends BaseCardAdapter<Object> {

    public RecommendedAdapter(Context context, List<Object> items) {
        super(context);
        // A null list leaves the adapter with whatever the base class starts with, instead of
        // passing null to setData.
        if (items != null) {
            setData(items);
        }
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new IndexCardview(context, null);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
