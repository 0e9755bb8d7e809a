/*
 * Card for one advertisement entry: setInfo keeps the AdverEntityModel it is given, and a tap on
 * the image hands that model to AdverType.intentData together with the hosting activity. initViews
 * finds the name, content and image views in the layout from getLayoutId.
 */
package com.torrerel.zcqapp.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.utils.ClickUtils;

public class HomePageAdverCardview extends BaseCardView implements View.OnClickListener {


    
    private TextView nameView;

    
    private TextView contentView;

    
    private ImageView imageView;


    private AdverEntityModel adverModel;

    public HomePageAdverCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomePageAdverCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageAdverCardview(Context context) {
        super(context);
    }

    

    @Override
    protected void initViews() {
        nameView = (TextView) findView(R.id.three_left_name);
        contentView = (TextView) findView(R.id.three_left_content);
        imageView = (ImageView) findView(R.id.three_left_image);
        imageView.setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
        // A value of any other type keeps the model from an earlier call, so the card still acts
        // on its previous advertisement.
        if (info instanceof AdverEntityModel) {
            adverModel = (AdverEntityModel) info;
        }

        // Nothing further is done until a model has been set at least once.
        if (adverModel == null) return;

        RequestOptions options = new RequestOptions()
                .error(R.drawable.grey_grey_0_bg);

    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v == imageView) {
            // Taps made before any model is set are ignored. The call passes the fixed argument 1
            // as given.
            if (adverModel != null) {
                AdverType.intentData(adverModel, getBaseActivity(), 1);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_home_adver_layout;
    }
}
