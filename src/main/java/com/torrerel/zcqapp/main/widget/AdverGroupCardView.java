/*
 * Renders one card holding up to two promotional entries side by side, left and right, from an
 * AdverAllModel. initViews caches the eight child views, then each setInfo call fills both halves
 * from the model's leftModel and rightModel. A half whose entry is null is made invisible. A half
 * with an entry gets its name, description, colors and image, plus a click listener that opens the
 * entry and records a statistics event.
 */
package com.torrerel.zcqapp.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.commonbase.util.StatisticsUtil;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.BaseRelativeLayout;
import com.torrerel.zcqapp.base.widget.RoundImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.main.model2.AdverAllModel;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.users.model.AdverEntityModel;

/**
 * 首页更多
 */


public class AdverGroupCardView extends BaseCardView {

    /**
     * The two halves mirror each other: each has a container that takes the click, a rounded
     * image, a name line and a description line.
     */
    private BaseRelativeLayout leftLayout, rightLayout;
    private RoundImageView leftImage, rightImage;
    private TextView leftName, rightName;
    private TextView leftContent, rightContent;
    private AdverAllModel model;


    public AdverGroupCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdverGroupCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdverGroupCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Must run before setInfo, which writes into every field assigned here.
        leftLayout = (BaseRelativeLayout) findView(R.id.two_content_left);
        leftImage = (RoundImageView) findView(R.id.two_left_image);
        leftName = (TextView) findView(R.id.two_left_name);
        leftContent = (TextView) findView(R.id.two_left_content);

        rightLayout = (BaseRelativeLayout) findView(R.id.two_content_right);
        rightImage = (RoundImageView) findView(R.id.two_right_image);
        rightName = (TextView) findView(R.id.two_right_name);
        rightContent = (TextView) findView(R.id.two_right_content);
    }


    @Override
    public void setInfo(Object objects) {
        // Any argument that is not an AdverAllModel, including null, is ignored and leaves the
        // card as it was.
        if (objects instanceof AdverAllModel) {
            model = (AdverAllModel) objects;
            if (null != model.leftModel) {
                leftLayout.setVisibility(View.VISIBLE);
                // Captured as final so the click listener below opens this exact entry; a later
                // setInfo with a left entry installs a new listener over it.
                final AdverEntityModel adver = model.leftModel;
                String name = adver.getName();
                String nameColor = adver.getNameColor();
                String content = adver.getDesc();
                String descColor = adver.getDescColor();
                String image = adver.getImage();
                // A null or empty name is shown as an empty string.
                leftName.setText(TextUtils.isEmpty(name) ? "" : name);
                // An empty color falls back to master_text_color_1. Any other value goes through
                // Color.parseColor, so it must be a form that method accepts, such as "#FF6600",
                // or the call throws IllegalArgumentException.
                leftName.setTextColor(TextUtils.isEmpty(nameColor) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(nameColor));
                leftContent.setText(TextUtils.isEmpty(content) ? "" : content);
                leftContent.setTextColor(TextUtils.isEmpty(descColor) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(descColor));
                // The third argument is passed through to ImageLoader2 unchanged; both halves use
                // 5.
                ImageLoader2.loadImage(leftImage, image, 5);

                leftLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third argument is fixed at 1 here, while the Main*VIew blocks pass
                        // the fromType they were bound with.
                        AdverType.intentData(adver, getBaseActivity(), 1);
                        // Both halves use the same event key, so only the entry name tells them
                        // apart in statistics.
                        StatisticsUtil.onEvent("sy_more_content", adver.getName());
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty half's space reserved in the layout.
                leftLayout.setVisibility(View.INVISIBLE);
            }
            // The right half repeats the left half's steps using rightModel.
            if (null != model.rightModel) {
                rightLayout.setVisibility(View.VISIBLE);
                final AdverEntityModel adver = model.rightModel;
                String name = adver.getName();
                String content = adver.getDesc();
                String nameColor = adver.getNameColor();
                String descColor = adver.getDescColor();
                String image = adver.getImage();
                rightName.setText(TextUtils.isEmpty(name) ? "" : name);
                rightName.setTextColor(TextUtils.isEmpty(nameColor) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(nameColor));
                rightContent.setText(TextUtils.isEmpty(content) ? "" : content);
                rightContent.setTextColor(TextUtils.isEmpty(descColor) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(descColor));
                ImageLoader2.loadImage(rightImage, image, 5);

                rightLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdverType.intentData(adver, getBaseActivity(), 1);
                        StatisticsUtil.onEvent("sy_more_content", adver.getName());
                    }
                });
            }else{
                // As with the left half, the empty slot keeps its space.
                rightLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Layout that initViews searches for the two_* views.
        return R.layout.cardview_index_more_item_layout;
    }


}
