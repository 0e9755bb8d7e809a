/*
 * Card that shows one AllStateModel's name and job count and, when tapped, opens OperateActivity
 * for that entry. initViews finds the child views in the layout named by getLayoutId and makes the
 * card its own click listener. setInfo fills the views from the model, which onClick later reads.
 */
package com.torrerel.zcqapp.communal.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.model.AllStateModel;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.utils.ClickUtils;

public class AllStateCardView extends BaseCardView implements View.OnClickListener {

    private View cardLayout;
    private TextView nameText;
    private TextView numText;
    private AllStateModel model;

    public AllStateCardView(Context context) {
        super(context);
    }

    public AllStateCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllStateCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {
        cardLayout = findView(R.id.layout_card_view);
        cardLayout.setOnClickListener(this);
        nameText = (TextView) findView(R.id.cardview_text_name);
        numText = (TextView) findView(R.id.cardview_text_num);
    }

    @Override
    public void setInfo(Object info) {
        // Any other info type is ignored, and the model bound earlier stays in place.
        if (!(info instanceof AllStateModel)) {
            return;
        }

        model = (AllStateModel) info;
        nameText.setText(model.name);
        // For example, a jobTotal of 25 shows as 25个职位.
        numText.setText(String.format("%s个职位", model.jobTotal));
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v == cardLayout) {
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), OperateActivity.class);
            // Along with the fixed TYPE value, the model's name becomes the title and its queryStr
            // is passed under TITLE_NAME.
            intent.putExtra("TYPE", 11);
            intent.putExtra("TITLE", model.name);
            intent.putExtra("TITLE_NAME", model.queryStr);
            getBaseActivity().startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_all_state;
    }
}
