/*
 * Builds the home-page block for a promotion group with exactly five entries: a header with a
 * "more" link, two slots on top and three along the bottom. bindData stores the group and
 * fromType. fillEntities then copies each entry's name, description, colors and image into its
 * slot and keeps the entry in one of five fields. onClick reads those fields and opens the
 * matching entry through AdverType.intentData with the stored fromType, logging a statistics
 * event; the more link instead opens AdverMoreActivity for the whole group. Clicks reach onClick
 * only after initViews has made this view the listener for the more link and the five slot
 * containers.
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
import com.torrerel.zcqapp.main.AdverMoreActivity;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.users.model.AdvertisementModel;

import java.util.ArrayList;

/**
 * 首页推广五个的UI
 */


public class MainFiveVIew extends MainBaseView {

    private TextView viewLabel;
    private TextView titleView;
    private TextView moreView;
    /**
     * Group bound by bindData; onClick reads its id and name for the more link.
     */
    private AdvertisementModel model;

    /**
     * Bottom row of three slots, filled from the third, fourth and fifth entries in list order.
     */
    private BaseRelativeLayout bottomLeftLayout, bottomCentreLayout, bottomRightLayout;
    private TextView bottomLeftName;
    private TextView bottomLeftContent;
    private TextView bottomCentreName;
    private TextView bottomCentreContent;
    private TextView bottomRightName;
    private TextView bottomRightContent;


    /**
     * Top row of two slots, filled from the first and second entries.
     */
    private BaseRelativeLayout leftLayout, rightLayout;
    private TextView leftName, rightName;
    private TextView leftContent, rightContent;

    /**
     * Set by bindData and passed unchanged to AdverType.intentData on slot clicks.
     */
    private int fromType;

    /**
     * Entries behind the five slots, in list order. They stay null until a bind with exactly five
     * entries, and onClick ignores a slot click while its entry is null.
     */
    private AdverEntityModel firstModel;
    private AdverEntityModel secondModel;
    private AdverEntityModel thirdModel;
    private AdverEntityModel fourthModel;
    private AdverEntityModel fifthModel;

    private RoundImageView leftImage, rightImage;
    private RoundImageView bottomLeftImage, bottomCentreImage, bottomRightImage;

    /**
     * Delegates to the three-argument constructor with no attributes and style 0.
     */
    public MainFiveVIew(Context context) {
        this(context, null, 0);
    }

    public MainFiveVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        viewLabel = (TextView) findViewById(R.id.five_view);
        titleView = (TextView) findViewById(R.id.five_title);
        moreView = (TextView) findViewById(R.id.five_more);
        // moreView and the five slot containers all send clicks to this view's onClick, which
        // tells them apart by reference.
        moreView.setOnClickListener(this);

        leftLayout = (BaseRelativeLayout) findViewById(R.id.five_content_left);
        leftLayout.setOnClickListener(this);
        leftImage = (RoundImageView) findViewById(R.id.five_left_image);
        leftName = (TextView) findViewById(R.id.five_left_name);
        leftContent = (TextView) findViewById(R.id.five_left_content);

        rightLayout = (BaseRelativeLayout) findViewById(R.id.five_content_right);
        rightLayout.setOnClickListener(this);
        rightImage = (RoundImageView) findViewById(R.id.five_right_image);
        rightName = (TextView) findViewById(R.id.five_right_name);
        rightContent = (TextView) findViewById(R.id.five_right_content);

        bottomLeftLayout = (BaseRelativeLayout) findViewById(R.id.five_bottom_content_left);
        bottomLeftLayout.setOnClickListener(this);
        bottomLeftImage = (RoundImageView) findViewById(R.id.five_bottomleft_image);
        bottomLeftName = (TextView) findViewById(R.id.five_bottom_left_name);
        bottomLeftContent = (TextView) findViewById(R.id.five_bottom_left_content);

        bottomCentreLayout = (BaseRelativeLayout) findViewById(R.id.five_bottom_content_centre);
        bottomCentreLayout.setOnClickListener(this);
        bottomCentreImage = (RoundImageView) findViewById(R.id.five_bottom_centre_image);
        bottomCentreName = (TextView) findViewById(R.id.five_bottom_centre_name);
        bottomCentreContent = (TextView) findViewById(R.id.five_bottom_rcentre_content);

        bottomRightLayout = (BaseRelativeLayout) findViewById(R.id.five_bottom_content_right);
        bottomRightLayout.setOnClickListener(this);
        bottomRightImage = (RoundImageView) findViewById(R.id.five_bottom_right_image);
        bottomRightName = (TextView) findViewById(R.id.five_bottom_right_name);
        bottomRightContent = (TextView) findViewById(R.id.five_bottom_right_content);
    }

    @Override
    public void bindData(Object object, int fromType) {
        // The cast throws ClassCastException for anything but an AdvertisementModel. fromType is
        // kept for later clicks and is not used while filling.
        model = (AdvertisementModel) object;
        this.fromType = fromType;
        fillEntities(model);
    }


    private void fillEntities(AdvertisementModel model) {
        // The group must carry a non-null list, because size() is called on it directly.
        ArrayList<AdverEntityModel> entityModels = model.advertEntityList;

        // Only a list of exactly five fills the slots. With any other size nothing is written, and
        // the slots and entry fields keep whatever an earlier bind left. MainListView creates this
        // view only for five entries.
        if (entityModels.size() == 5) {
            firstModel = entityModels.get(0);
            String nameLeft = firstModel.getName();
            String contentLeft = firstModel.getDesc();
            String nameColorLeft = firstModel.getNameColor();
            String descColorLeft = firstModel.getDescColor();
            String imageLeft = firstModel.getImage();
            boolean nameStatusLeft = firstModel.isNameStatus();

            // The name and the description are both shown through the entry's single nameStatus
            // flag, so that one flag governs both lines.
            AdverType.showAdverText(leftName, nameLeft, nameStatusLeft);
            AdverType.showAdverText(leftContent, contentLeft, nameStatusLeft);

            // An empty color string falls back to master_text_color_1 from the activity's
            // resources. A non-empty one must parse with Color.parseColor, which throws
            // IllegalArgumentException on a format it does not know.
            leftName.setTextColor(TextUtils.isEmpty(nameColorLeft) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(nameColorLeft));
            leftContent.setTextColor(TextUtils.isEmpty(descColorLeft) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(descColorLeft));
            // 5 is passed through to ImageLoader2, the same as for every other slot.
            ImageLoader2.loadImage(leftImage, imageLeft, 5);

            // The remaining four slots repeat the same steps; index 1 feeds the top-right slot.
            secondModel = entityModels.get(1);
            String nameRight = secondModel.getName();
            String contentRight = secondModel.getDesc();
            String nameColorRight = secondModel.getNameColor();
            String descColorRight = secondModel.getDescColor();
            String imageRight = secondModel.getImage();
            boolean nameStatusRight = secondModel.isNameStatus();

            AdverType.showAdverText(rightName, nameRight, nameStatusRight);
            AdverType.showAdverText(rightContent, contentRight, nameStatusRight);

            rightName.setTextColor(TextUtils.isEmpty(nameColorRight) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(nameColorRight));
            rightContent.setTextColor(TextUtils.isEmpty(descColorRight) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(descColorRight));
            ImageLoader2.loadImage(rightImage, imageRight, 5);

            // Indexes 2, 3 and 4 fill the bottom row from left to right.
            thirdModel = entityModels.get(2);
            String nameBottomLeft = thirdModel.getName();
            String contentBottomLeft = thirdModel.getDesc();
            String nameColorBottomLeft = thirdModel.getNameColor();
            String descColorBottomLeft = thirdModel.getDescColor();
            String imageBottomLeft = thirdModel.getImage();
            boolean nameStatusBottomLeft = thirdModel.isNameStatus();

            AdverType.showAdverText(bottomLeftName, nameBottomLeft, nameStatusBottomLeft);
            AdverType.showAdverText(bottomLeftContent, contentBottomLeft, nameStatusBottomLeft);
            bottomLeftName.setTextColor(TextUtils.isEmpty(nameColorBottomLeft) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(nameColorBottomLeft));
            bottomLeftContent.setTextColor(TextUtils.isEmpty(descColorBottomLeft) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(descColorBottomLeft));
            ImageLoader2.loadImage(bottomLeftImage, imageBottomLeft, 5);

            fourthModel = entityModels.get(3);
            String nameBottomCentre = fourthModel.getName();
            String contentBottomCentre = fourthModel.getDesc();
            String nameColorBottomCentre = fourthModel.getNameColor();
            String descColorBottomCentre = fourthModel.getDescColor();
            String imageBottomCentre = fourthModel.getImage();
            boolean nameStatusBottomCentre = fourthModel.isNameStatus();

            AdverType.showAdverText(bottomCentreName, nameBottomCentre, nameStatusBottomCentre);
            AdverType.showAdverText(bottomCentreContent, contentBottomCentre, nameStatusBottomCentre);
            bottomCentreName.setTextColor(TextUtils.isEmpty(nameColorBottomCentre) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(nameColorBottomCentre));
            bottomCentreContent.setTextColor(TextUtils.isEmpty(descColorBottomCentre) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(descColorBottomCentre));
            ImageLoader2.loadImage(bottomCentreImage, imageBottomCentre, 5);

            fifthModel = entityModels.get(4);
            String nameBottomRight = fifthModel.getName();
            String contentBottomRight = fifthModel.getDesc();
            String nameColorBottomRight = fifthModel.getNameColor();
            String descColorBottomRight = fifthModel.getDescColor();
            String imageBottomRight = fifthModel.getImage();
            boolean nameStatusBottomRight = fifthModel.isNameStatus();

            AdverType.showAdverText(bottomRightName, nameBottomRight, nameStatusBottomRight);
            AdverType.showAdverText(bottomRightContent, contentBottomRight, nameStatusBottomRight);
            bottomRightName.setTextColor(TextUtils.isEmpty(nameColorBottomRight) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(nameColorBottomRight));
            bottomRightContent.setTextColor(TextUtils.isEmpty(descColorBottomRight) ? getBaseActivity().getResources().getColor(R.color.master_text_color_1) : Color.parseColor(descColorBottomRight));
            ImageLoader2.loadImage(bottomRightImage, imageBottomRight, 5);
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; the more branch then reuses the intent field
        // inherited from MainBaseView.
        super.onClick(v);
        // At most one branch runs, since each compares v by reference with a different view.
        if (v == moreView) {
            // Opens AdverMoreActivity with the group id under "type" and the group name under
            // "TEAM_NAME". The event value is the name prefixed with (更多).
            intent.setClass(getBaseActivity(), AdverMoreActivity.class);
            intent.putExtra("type", model.getId());
            intent.putExtra("TEAM_NAME", model.getName());
            getBaseActivity().startActivity(intent);
            StatisticsUtil.onEvent("sy_5_more", "(更多)" + model.getName());
        } else if (v == leftLayout && null != firstModel) {
            AdverType.intentData(firstModel, getBaseActivity(), fromType);
            // Event keys number the slots 01 to 05 in list order, and the entry name is the value.
            StatisticsUtil.onEvent("sy_5_01_content", firstModel.getName());

        } else if (v == rightLayout && null != secondModel) {
            StatisticsUtil.onEvent("sy_5_02_content", secondModel.getName());
            AdverType.intentData(secondModel, getBaseActivity(), fromType);

        } else if (v == bottomLeftLayout && null != thirdModel) {
            StatisticsUtil.onEvent("sy_5_03_content", thirdModel.getName());
            AdverType.intentData(thirdModel, getBaseActivity(), fromType);

        } else if (v == bottomCentreLayout && null != fourthModel) {
            StatisticsUtil.onEvent("sy_5_04_content", fourthModel.getName());
            AdverType.intentData(fourthModel, getBaseActivity(), fromType);

        } else if (v == bottomRightLayout && null != fifthModel) {
            StatisticsUtil.onEvent("sy_5_05_content", fifthModel.getName());
            AdverType.intentData(fifthModel, getBaseActivity(), fromType);

        }

    }

    @Override
    public int getLayoutId() {
        // Layout that initViews searches for the five_* views.
        return R.layout.index_five_operate_layout;
    }


}
