/*
 * Card adapter over VideoModel items. It builds a PostMessageCardview for each card and, when
 * binding, only calls setInnerWidth on it.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.jobdetails.model.VideoModel;
import com.torrerel.zcqapp.jobdetails.widget.PostMessageCardview;

public class PostMessageAdapter extends BaseCardAdapter<VideoModel> {

    public PostMessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new PostMessageCardview(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object data) {
        // The cast relies on createCardView returning PostMessageCardview; if the two methods
        // drift apart, this throws ClassCastException.
        PostMessageCardview messageCardview = (PostMessageCardview) cardView;
        messageCardview.setInnerWidth();
    }
}
