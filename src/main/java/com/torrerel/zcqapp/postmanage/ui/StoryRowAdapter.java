/*
 * Adapts a flat list of stories into rows of two for a card list. getItemCount reports the row
 * count, createRowItem packs the two stories of a row into one AboardContentModle, and every row
 * is drawn by a new StoryCardview.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.model.AboardContentModle;
import com.torrerel.zcqapp.postmanage.model.StoryModel;
import com.torrerel.zcqapp.postmanage.widget.StoryCardview;

public class StoryRowAdapter extends BaseCardAdapter<Object> {

    public StoryRowAdapter(Context context) {
        super(context);
    }

    /**
     * The view type is ignored, so every row gets the same card class.
     */
    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new StoryCardview(context);
    }


    //每行两个
    @Override
    public int getItemCount() {
        // The row count is the item count divided by two, rounded up: 4 stories give 2 rows, 5
        // give 3, and an empty list gives 0.
        if(dataList.size() == 0){
            return 0;
        }else if (dataList.size() % 2 == 0) {
            return dataList.size() / 2;
        } else {
            return dataList.size() / 2+1;
        }
    }

    /**
     * Row i takes items 2i and 2i+1. With 5 stories, row 2 gets item 4 on the left and leaves the
     * right side null. Each item must be a StoryModel or the cast throws.
     */
    @Override
    protected Object createRowItem(int i) {

        AboardContentModle model = new AboardContentModle();
        if (i * 2 < dataList.size()) {
            model.leftAboardModle = (StoryModel) getItem(i * 2);
        }
        if (i * 2 + 1 < dataList.size()) {
            model.rightAboardModle = (StoryModel) getItem(i * 2 + 1);
        }
        return model;
    }

    @Override
    protected void bindCardView(int i, BaseCardView baseCardView, Object o) {

    }
}
