package com.torrerel.zcqapp.live.adapter;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.live.view.LiveMyFansCellView;
import com.torrerel.zcqapp.live.viewmodel.LiveMyFansVM;

import java.util.ArrayList;

/**
 * Card list adapter. Every row is a LiveMyFansCellView whatever the view type, and the given list
 * goes straight to setData.
 */
public class LiveMyFansAdapter extends BaseCardAdapter<LiveMyFansVM> {

    public LiveMyFansAdapter(Context context, ArrayList<LiveMyFansVM> mList) {
        super(context);
        setData(mList);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new LiveMyFansCellView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView baseCardView, Object vm) {

    }

}
