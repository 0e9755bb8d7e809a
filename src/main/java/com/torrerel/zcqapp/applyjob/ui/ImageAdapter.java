/*
 * Shows a conclusion request's picture URLs as ConcludeImageCardView cells of fixed width;
 * setImages hands the list to the base adapter.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.widget.ConcludeImageCardView;

import java.util.List;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

/**
 * The pictures of a conclusion request, 80 dp wide each and numbered.
 */
public class ImageAdapter extends BaseCardAdapter<Object> {
    public ImageAdapter(Context context) {
        super(context);
    }

    public void setImages(List<String> images) {
        setData(images);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        ConcludeImageCardView card = new ConcludeImageCardView(context);
        // The width is fixed once, when the cell is created, not on each bind.
        card.setFixedWidth();
        return card;
    }

    /**
     * Every position passes the same flags to updateNum, whatever its item.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((ConcludeImageCardView) cardView).updateNum(false, true);
    }
}
