/*
 * Supplies LiveMyFollowVM items and LiveMyFollowCellView rows to BaseCardAdapter. bindCardView
 * here is empty, so this class writes no per-row data into the cell.
 */
package com.torrerel.zcqapp.live.adapter;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.live.view.LiveMyFollowCellView;
import com.torrerel.zcqapp.live.viewmodel.LiveMyFollowVM;

import java.util.ArrayList;

/**
 * 我的关注Adapter
 */
public class LiveMyFollowAdapter extends BaseCardAdapter<LiveMyFollowVM> {


    /**
     * The given list goes straight to setData. createCardView ignores viewType, so every row is a
     * LiveMyFollowCellView.
     */
    public LiveMyFollowAdapter(Context context, ArrayList<LiveMyFollowVM> mList) {
        super(context);
        setData(mList);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new LiveMyFollowCellView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView baseCardView, Object vm) {

    }

}
