/*
 * Search-history list row whose content comes from its layout; setInfo ignores its argument.
 * Callers shape the row by its position: setIsFirst shows the name text and first line on the
 * first row, and setEnd shows the bottom text on the last. Both setters use views cached in
 * initViews, so they work only after that has run.
 */
package com.torrerel.zcqapp.communal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

public class SearchHistoryCardView extends BaseCardView{
    private TextView titleText;
    private TextView nameText;
    private TextView bottomText;
    private View firstLine;
    public SearchHistoryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchHistoryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findView(R.id.his_title);
        nameText = (TextView) findView(R.id.his_name);
        firstLine = findView(R.id.first_his_line);
        bottomText = (TextView) findView(R.id.his_bottom);
    }

    @Override
    public void setInfo(Object info) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_search_hirstory;
    }

    /**
     * Both views follow the same flag, so a row that is not first hides the name and the separator
     * line together.
     */
    public void setIsFirst(boolean isFirst) {
        nameText.setVisibility(isFirst?VISIBLE:GONE);
        firstLine.setVisibility(isFirst?VISIBLE:GONE);
    }

    /**
     * Toggles only the bottom text and leaves the other views as they are.
     */
    public void setEnd(boolean end){
        bottomText.setVisibility(end?VISIBLE:GONE);
    }
}
