/*
 * Builds the home-page block for a promotion group with one entry: a header with a "more" link and
 * a single clickable row with an image, a name and a description. bindData stores the group and
 * fromType, and fillEntity shows the first entry. onClick sends the row to that entry through
 * AdverType.intentData and the more link to AdverMoreActivity for the whole group, logging a
 * statistics event either way.
 */
package com.torrerel.zcqapp.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.commonbase.util.StatisticsUtil;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.RoundImageView;
import com.torrerel.zcqapp.main.AdverMoreActivity;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.users.model.AdvertisementModel;

import java.util.ArrayList;

/**
 * 首页推广一个的UI
 */


public class MainOneVIew extends MainBaseView {

    private TextView viewLabel;
    private TextView titleView;
    private TextView moreView;
    private LinearLayout contentLayout;
    private RoundImageView image;
    private TextView name;
    private TextView content;
    private AdvertisementModel model;
    /**
     * First entry of the bound group; fillEntity sets it, and a click on the row opens it.
     */
    private AdverEntityModel entity;
    private int fromType;
    private Context context;

    /**
     * context is set by both constructors; fillEntity reads it for the fallback colors.
     */
    public MainOneVIew(Context context) {
        this(context, null, 0);
        this.context = context;
    }

    public MainOneVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.one_linear_view);
        // The row and the more link both use this view as their click listener; onClick tells them
        // apart by reference.
        contentLayout.setOnClickListener(this);
        viewLabel = (TextView) findViewById(R.id.one_view);
        moreView = (TextView) findViewById(R.id.one_more);
        moreView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.one_title);

        image = (RoundImageView) findViewById(R.id.one_image);
        name = (TextView) findViewById(R.id.one_name);
        content = (TextView) findViewById(R.id.one_content);
    }

    @Override
    public void bindData(Object object, int fromType) {
        // The cast requires an AdvertisementModel. fromType is kept for row clicks and is not used
        // while filling.
        model = (AdvertisementModel) object;
        this.fromType = fromType;
        fillEntity(model);
    }

    private void fillEntity(AdvertisementModel model) {
        ArrayList<AdverEntityModel> entityModelList = model.advertEntityList;
        // The list must be non-null because size() is called on it. An empty list returns early
        // and leaves entity as it was.
        if (entityModelList.size() == 0)
            return;
        entity = entityModelList.get(0);
        // A null first entry leaves the row unfilled.
        if (entity != null) {
            String nameValue = entity.getName();
            String descValue = entity.getDesc();
            boolean nameStatus = entity.isNameStatus();
            String nameColor = entity.getNameColor();
            String descColor = entity.getDescColor();
            String imageUrl = entity.getImage();

            // Both lines go through AdverType.showAdverText with the same nameStatus flag.
            AdverType.showAdverText(name, nameValue, nameStatus);
            AdverType.showAdverText(content, descValue, nameStatus);
            // An empty color uses master_text_color_1. A non-empty one must parse with
            // Color.parseColor, or that call throws IllegalArgumentException.
            name.setTextColor(TextUtils.isEmpty(nameColor) ? context.getResources().getColor(R.color.master_text_color_1) : Color.parseColor(nameColor));
            content.setTextColor(TextUtils.isEmpty(descColor) ? context.getResources().getColor(R.color.master_text_color_1) : Color.parseColor(descColor));
            ImageLoader2.loadImage(image, imageUrl, 5);
        }
    }


    @Override
    public void onClick(View v) {
        // Base handling runs first. The more branch then fills the inherited intent with the
        // group's id under "type" and its name under "TEAM_NAME".
        super.onClick(v);
        if (v == moreView) {
            intent.setClass(getBaseActivity(), AdverMoreActivity.class);
            intent.putExtra("type", model.getId());
            intent.putExtra("TEAM_NAME", model.getName());
            getBaseActivity().startActivity(intent);
            StatisticsUtil.onEvent("sy_1_more", "(更多)" + model.getName());
        } else if (v == contentLayout) {
            // The row event takes the group name as its value, not the entry name.
            StatisticsUtil.onEvent("sy_1_content", model.getName());
            AdverType.intentData(entity, getBaseActivity(), fromType);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.index_one_operate_layout;
    }


}
