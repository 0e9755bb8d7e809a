/*
 * Shows one RecordsModel as a selectable title row. setInfo binds the record and paints its check
 * state. A tap on the title marks the record checked and passes it to the RecordSelectListener,
 * and setEndView hides the trailing view on the last row.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.fragment.RecordSelectListener;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.utils.ClickUtils;

public class AbroadHeardCardview extends BaseCardView implements View.OnClickListener {
    private RecordSelectListener selectListener;
    private TextView titleView;
    private View endView;
    private RecordsModel record;

    public AbroadHeardCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbroadHeardCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is the only constructor that stores a listener. Cards built with the other two still
     * update their own check state on a tap but notify no one.
     */
    public AbroadHeardCardview(Context context, RecordSelectListener listener) {
        super(context);
        this.selectListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_apply_default_header;
    }

    @Override
    protected void initViews() {

        titleView = (TextView) findView(R.id.card_default_item_title);
        titleView.setOnClickListener(this);
        endView = findView(R.id.endView);
    }

    /**
     * Anything that is not a RecordsModel is ignored and leaves record unchanged.
     */
    @Override
    public void setInfo(Object info) {
        if (!(info instanceof RecordsModel)) {
            return;
        }
        this.record = (RecordsModel) info;
        titleView.setText(record.getName());
        updateCheckState();

    }

    /**
     * 更新选中状态
     */
    private void updateCheckState() {
        // A checked record gets the theme colour and the selected icon on the right. An unchecked
        // record gets the plain colour and no drawable. record must already be set.
        if (record.check) {
            titleView.setTextColor(getResources().getColor(R.color.master_them_color));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_alipay_selected_image, 0);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.master_text_color_4));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * The last row hides endView and every other row shows it.
     */
    public void setEndView(boolean isLast) {
        endView.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    /**
     * The check flag is only ever turned on here, so tapping a record that is already checked
     * leaves it checked. The listener is still called on every tap that passes the fast-click
     * guard. setInfo must have bound a record before the title can be tapped.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) return;
        if (view == titleView) {
            if (!record.check) {
                record.check = !record.check;
                updateCheckState();
            }
            if (selectListener != null) {
                selectListener.onRecordSelected(record);
            }

        }
    }
}
