package com.torrerel.zcqapp.newresume.adapter;

import android.view.View;

import com.torrerel.zcqapp.base.adapter.ViewListPagerAdapter;
import com.torrerel.zcqapp.newresume.view.ResumeTopVedioCellView;

import java.util.List;

/**
 * Pager of the resume's video cells. The list is kept by reference: after changing it, call
 * notifyDataSetChanged.
 */
public class ResumeVideoAdapter extends ViewListPagerAdapter {

    @SuppressWarnings("unchecked")
    public ResumeVideoAdapter(List<ResumeTopVedioCellView> videoCells) {
        super((List<View>) (List<? extends View>) videoCells);
    }
}
