/*
 * Card adapter for study post cards. Every card receives the same ready callback, and only the
 * card at position 0 is marked as first.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.widget.PostStudyCardview;
import com.torrerel.zcqapp.postmanage.widget.RecyclerReadyCallback;

public class PostStudyAdapter extends BaseCardAdapter<Object> {
    /**
     * The ready callback passed into every card this adapter creates.
     */
    private RecyclerReadyCallback listener;

    public PostStudyAdapter(Context context, RecyclerReadyCallback callback) {
        super(context);
        this.listener = callback;
    }

    @Override
    protected BaseCardView createCardView(Context context, int i) {
        return new PostStudyCardview(context, listener);
    }

    /**
     * The first flag is recomputed on each bind. A card reused from position 0 at a later position
     * is therefore reset to false.
     */
    @Override
    protected void bindCardView(int position, BaseCardView baseCardView, Object o) {
        ((PostStudyCardview) baseCardView).setFirst(position == 0);
    }
}
