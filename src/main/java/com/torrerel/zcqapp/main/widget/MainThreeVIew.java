/*
 * Shows an advertisement group as exactly three tappable cards (left, centre, right), each with a
 * rounded image, a name and a description. bindData casts the object to the group model, stores it
 * with its list position and calls fillAdverts, which maps list entries 0, 1 and 2 to the three
 * cards and keeps them in entity fields. onClick then reads those fields: a card tap logs a
 * statistics event and passes its entry to AdverType.intentData with the stored position. The more
 * label opens AdverMoreActivity for the whole group. initViews must run before bindData, since
 * fillAdverts writes into the views it looks up.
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
import com.torrerel.zcqapp.base.widget.BaseRelativeLayout;
import com.torrerel.zcqapp.base.widget.RoundImageView;
import com.torrerel.zcqapp.main.AdverMoreActivity;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.users.model.AdvertisementModel;

import java.util.ArrayList;

public class MainThreeVIew extends MainBaseView {
    private TextView viewText, titleView, moreView, leftName, leftContent, centreName, centreContent, rightName, rightContent;
    private LinearLayout contentLayout;
    private RoundImageView leftImage, centreImage, rightImage;
    private BaseRelativeLayout leftContainer, centreContainer, rightContainer;
    private AdvertisementModel advertModel;
    /**
     * Entries behind the three cards; they stay null until a three-entry group is bound, and
     * onClick skips a card whose entry is null.
     */
    private AdverEntityModel leftEntity, centreEntity, rightEntity;
    private int position;

	/**
	 * Set by the constructors; fillAdverts reads it to resolve the fallback text color.
	 */
	private Context context;

    public MainThreeVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MainThreeVIew(Context context) {
        this(context, null, 0);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.index_three_operate_layout;
    }

    @Override
    public void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.index_three_linearlayout);
        viewText = (TextView) findViewById(R.id.three_view);
        titleView = (TextView) findViewById(R.id.three_title);
        moreView = (TextView) findViewById(R.id.three_more);
        moreView.setOnClickListener(this);
        leftContainer = (BaseRelativeLayout) findViewById(R.id.three_content_left);
        leftContainer.setOnClickListener(this);
        leftImage = (RoundImageView) findViewById(R.id.three_left_image);
        leftName = (TextView) findViewById(R.id.three_left_name);
        leftContent = (TextView) findViewById(R.id.three_left_content);
        centreContainer = (BaseRelativeLayout) findViewById(R.id.three_content_centre);
        centreContainer.setOnClickListener(this);
        centreImage = (RoundImageView) findViewById(R.id.three_centre_image);
        centreName = (TextView) findViewById(R.id.three_centre_name);
        centreContent = (TextView) findViewById(R.id.three_centre_content);
        rightContainer = (BaseRelativeLayout) findViewById(R.id.three_content_right);
        rightContainer.setOnClickListener(this);
        rightImage = (RoundImageView) findViewById(R.id.three_right_image);
        rightName = (TextView) findViewById(R.id.three_right_name);
        rightContent = (TextView) findViewById(R.id.three_right_content);
    }

    @Override
    public void bindData(Object object, int position) {
        advertModel = (AdvertisementModel) object;
        this.position = position;
        fillAdverts(advertModel);
    }

    private void fillAdverts(AdvertisementModel advertisementModel) {
        ArrayList<AdverEntityModel> advertEntityList = advertisementModel.advertEntityList;
        // A group without exactly three entries changes nothing: the cards and entity fields keep
        // whatever an earlier bind set, or stay empty and null if none did.
        if (advertEntityList.size() != 3) {
            return;
        }
        leftEntity = advertEntityList.get(0);
        String leftNameStr = leftEntity.getName();
        String leftContentStr = leftEntity.getDesc();
		String leftNameColor = leftEntity.getNameColor();
		String leftDescColor = leftEntity.getDescColor();
        String leftImageUrl = leftEntity.getImage();
        // The entry's single name-status flag is passed for both its name and its description
        // text.
        boolean isNameEmpty = leftEntity.isNameStatus();
        AdverType.showAdverText(leftName, leftNameStr, isNameEmpty);
        AdverType.showAdverText(leftContent, leftContentStr, isNameEmpty);
		// An empty or null color string falls back to the master_text_color_1 resource; otherwise
		// Color.parseColor reads it, so "#FF0000" gives opaque red, and a string it cannot parse
		// throws IllegalArgumentException out of bindData.
		leftName.setTextColor(TextUtils.isEmpty(leftNameColor) ? context.getResources().getColor(R.color
                .master_text_color_1) : Color.parseColor(leftNameColor));
		leftContent.setTextColor(TextUtils.isEmpty(leftDescColor) ? context.getResources().getColor(R.color
                .master_text_color_1) : Color.parseColor(leftDescColor));
        ImageLoader2.loadRoundImage(leftImage, leftImageUrl, 5);

        // The centre and right cards repeat the same steps with entries 1 and 2.
        centreEntity = advertEntityList.get(1);
        String centreNameStr = centreEntity.getName();
        String centreContentStr = centreEntity.getDesc();
		String centreNameColor = centreEntity.getNameColor();
		String centreDescColor = centreEntity.getDescColor();
        String centreImageUrl = centreEntity.getImage();
        isNameEmpty = centreEntity.isNameStatus();
        AdverType.showAdverText(centreName, centreNameStr, isNameEmpty);
        AdverType.showAdverText(centreContent, centreContentStr, isNameEmpty);
		centreName.setTextColor(TextUtils.isEmpty(centreNameColor) ? context.getResources().getColor(R.color
                .master_text_color_1) : Color.parseColor(centreNameColor));
		centreContent.setTextColor(TextUtils.isEmpty(centreDescColor) ? context.getResources().getColor(R.color
                .master_text_color_1) : Color.parseColor(centreDescColor));
        ImageLoader2.loadRoundImage(centreImage, centreImageUrl, 5);

        rightEntity = advertEntityList.get(2);
        String rightNameStr = rightEntity.getName();
        String rightContentStr = rightEntity.getDesc();
		String rightNameColor = rightEntity.getNameColor();
		String rightDescColor = rightEntity.getDescColor();
        String rightImageUrl = rightEntity.getImage();
        isNameEmpty = rightEntity.isNameStatus();
        AdverType.showAdverText(rightName, rightNameStr, isNameEmpty);
        AdverType.showAdverText(rightContent, rightContentStr, isNameEmpty);
		rightName.setTextColor(TextUtils.isEmpty(rightNameColor) ? context.getResources().getColor(R.color
                .master_text_color_1) : Color.parseColor(rightNameColor));
		rightContent.setTextColor(TextUtils.isEmpty(rightDescColor) ? context.getResources().getColor(R.color
                .master_text_color_1) : Color.parseColor(rightDescColor));
        ImageLoader2.loadRoundImage(rightImage, rightImageUrl, 5);
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first for every click; then the branches below pick out the
        // more label or one of the three card containers.
        super.onClick(v);
        if (v == moreView) {
            intent.setClass(getBaseActivity(), AdverMoreActivity.class);
            // The more page receives the group id as type and the group name as TEAM_NAME;
            // advertModel is null until bindData has run.
            intent.putExtra("type", advertModel.getId());
            intent.putExtra("TEAM_NAME", advertModel.getName());
            getBaseActivity().startActivity(intent);

            StatisticsUtil.onEvent("sy_3_more", "(更多)"+advertModel.getName());
        } else if (v == leftContainer) {
            if (leftEntity != null) {
                // Card event keys are numbered 01 to 03 from left to right and carry the entry
                // name, not the group name.
                StatisticsUtil.onEvent("sy_3_01_content", leftEntity.getName());
                // position is the list position stored by bindData and is the same for all three
                // cards.
                AdverType.intentData(leftEntity, getBaseActivity(), position);
            }
        } else if (v == centreContainer) {
            if (centreEntity != null) {
                StatisticsUtil.onEvent("sy_3_02_content",centreEntity.getName());
                AdverType.intentData(centreEntity, getBaseActivity(), position);
            }
        } else if (v == rightContainer) {
            if (rightEntity != null) {
                StatisticsUtil.onEvent("sy_3_03_content", rightEntity.getName());
                AdverType.intentData(rightEntity, getBaseActivity(), position);
            }
        }
    }

}
