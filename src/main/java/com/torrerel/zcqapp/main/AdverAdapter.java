/*
 * Turns a flat list of promotion entries into rows of two, each shown by an AdverGroupCardView.
 */
package com.torrerel.zcqapp.main;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.main.model2.AdverAllModel;
import com.torrerel.zcqapp.main.widget.AdverGroupCardView;
import com.torrerel.zcqapp.users.model.AdverEntityModel;

/**
 * The entries of one promotion group (AdverMoreActivity), two to a row: each row is an
 * AdverGroupCardView showing the pair as an AdverAllModel.
 */
public class AdverAdapter extends BaseCardAdapter<Object> {

    public AdverAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The row count rounds up: 5 entries give 3 rows, and the last row holds entry 4 on the
        // left plus whatever getItem returns for index 5 on the right.
        return (dataList.size() + 1) / 2;
    }

    @Override
    protected Object createRowItem(int position) {
        AdverAllModel pair = new AdverAllModel();
        // Every non-null item in dataList must be an AdverEntityModel, or these casts throw
        // ClassCastException.
        pair.leftModel = (AdverEntityModel) getItem(position * 2);
        pair.rightModel = (AdverEntityModel) getItem(position * 2 + 1);
        return pair;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new AdverGroupCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
