package com.torrerel.zcqapp.resume.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.resume.model.RecommendResumeModel;
import com.torrerel.zcqapp.resume.widget.RecommendResumeCardView;
import com.torrerel.zcqapp.resume.widget.ResumeCaraView;

/**
 * The business side's résumé lists: a recommended résumé (one that has a recommendType) shows as
 * a RecommendResumeCardView, the others of ResumeFragment's lists as a ResumeCaraView.
 */
public class ResumeListAdapter extends BaseCardAdapter<RecommendResumeModel> {
    private static final int TYPE_RECOMMEND = 1;

    public ResumeListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        RecommendResumeModel item = getItem(position);
        return item != null && item.recommendType != null ? TYPE_RECOMMEND : 0;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return viewType == TYPE_RECOMMEND ? new RecommendResumeCardView(context) : new ResumeCaraView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
