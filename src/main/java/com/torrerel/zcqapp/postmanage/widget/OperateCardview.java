/*
 * Binds an OperateModel to the same item layout as HotStateCardview: image, name, and job count
 * formatted by PartTimeModel.getThousandNumber, with the hot marker shown only when that text is
 * not empty. setInfo stores the model, and a tap on the card opens GoodChoosePostActivity with
 * type 3 and the model's id and name, then records a tracking event named after the card's
 * position.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.model.OperateModel;
import com.torrerel.zcqapp.postmanage.model.PartTimeModel;
import com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;

public class OperateCardview extends BaseCardView implements View.OnClickListener {
    private TextView nameView;
    private TextView jobNumView;
    private RelativeLayout stateLayout;
    private ImageView stateImage;
    /**
     * Set by setInfo; onClick reads its id and name, so setInfo with an OperateModel must run
     * before the card can be tapped.
     */
    private OperateModel operateModel;
    private View hotView;

    public OperateCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OperateCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        stateLayout = (RelativeLayout) findView(R.id.state_linear);
        stateLayout.setOnClickListener(this);
        stateImage = (ImageView) findView(R.id.item_index_state_image);
        jobNumView = (TextView) findView(R.id.item_index_state_job_num);
        nameView = (TextView) findView(R.id.item_index_state_name);
        hotView=findView(R.id.hot_view);
    }

    @Override
    public void setInfo(Object info) {
        // Info of any other type is ignored and leaves the previous model in place.
        if (info instanceof OperateModel){
            operateModel=(OperateModel)info;
            if(null!=operateModel){
                ImageLoader2.loadUrl(stateImage, operateModel.getImageUrl());
                nameView.setText(operateModel.getName());
                // getJobNum is passed straight to getThousandNumber, with no string parsing as in
                // HotStateCardview.
                String jobNumText= PartTimeModel.getThousandNumber(operateModel.getJobNum());
                jobNumView.setText(!TextUtils.isEmpty(jobNumText)?jobNumText:"");
                hotView.setVisibility(!TextUtils.isEmpty(jobNumText)?View.VISIBLE:View.GONE);

            }

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_horizol_layout;
    }

    /**
     * Returns 100dp in pixels from DensityUtils.dp2px plus contentView's left and right padding.
     */
    private int getMyWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return DensityUtils.dp2px(100.0F) + contentView.getPaddingRight() + contentView.getPaddingLeft();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils counts as too fast are dropped.
        if(ClickUtils.isFastClick()){
            return;
        }
        if (v == stateLayout) {
            Intent intent = new Intent(getBaseActivity(), GoodChoosePostActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("id",operateModel.getId());
            intent.putExtra("name",operateModel.getName());
            getBaseActivity().startActivity(intent);
            // The event name uses a one-based position: the card at position 0 logs "sy_yxzq_1".
            EventTracker.onEvent(String.format("sy_yxzq_%s",position+1),"优选专区");
        }
    }
}
