/*
 * A selectable text row for a popup list: setInfo shows a string and resets its color, and a click
 * highlights the text and reports it with the card's position to an OnTextSelectListener.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.utils.ClickUtils;

public class BasePopupWindowCardView extends BaseCardView implements View.OnClickListener {


    private String text;
    private TextView selectView;
    private ColorStateList defaultTextColors;
    private OnTextSelectListener listener;

    public BasePopupWindowCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePopupWindowCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindowCardView(Context context, final OnTextSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        selectView = (TextView) findView(R.id.select_view);
        // The color captured here is the layout default, used to undo the highlight when the card
        // is rebound.
        defaultTextColors = selectView.getTextColors();
        selectView.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object o) {
        // Non-string input is ignored and leaves the previous text and color in place.
        if (!(o instanceof String))return;
        text = (String)o;
        selectView.setText(!TextUtils.isEmpty(text) ? text : "");
        // Resetting the color clears a highlight left from an earlier selection on a recycled
        // card.
        selectView.setTextColor(defaultTextColors);

    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped.
        if (ClickUtils.isFastClick())return;

        if (view == selectView){
            // Empty text is never reported, and no highlight is applied without a listener.
            if (listener != null && !TextUtils.isEmpty(text)){
                selectView.setTextColor(getBaseActivity().getResources().getColor(R.color.master_them_color));
                listener.onTextSelected(text,position);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_popupwindow_item_layout;
    }
}
