/*
 * Shows an advertisement group as two tappable cards, left and right, each with a rounded image, a
 * name and a description. bindData casts the object to the group model, stores it with its list
 * position and calls fillAdverts. fillAdverts fills both cards from entries 0 and 1, or hides them
 * for any other count. onClick reads the entity fields that fillAdverts set: a card tap logs a
 * statistics event and passes its entry to AdverType.intentData, and the more label opens
 * AdverMoreActivity for the group.
 */
package com.torrerel.zcqapp.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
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

public class MainTwoView extends MainBaseView {
    private TextView viewText, moreView, titleView, leftName, leftContent, rightName, rightContent;
    private RoundImageView leftImage, rightImage;
    private RelativeLayout leftContainer, rightContainer;
    private AdvertisementModel advertModel;
    /**
     * Entries behind the two cards, set together by fillAdverts; they are null before any bind and
     * after a bind whose list is not two entries long.
     */
    private AdverEntityModel leftEntity, rightEntity;
    private int position;

	/**
	 * Set by the constructors; fillAdverts needs it for the fallback text color.
	 */
	private Context context;

    public MainTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MainTwoView(Context context) {
        this(context, null, 0);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.index_two_operate_layout;
    }

    @Override
    public void initViews() {
        // Each card container is registered with this view as its click listener, so onClick can
        // tell the containers apart by identity.
        leftContainer = (RelativeLayout) findViewById(R.id.two_content_left);
        leftContainer.setOnClickListener(this);
        viewText = (TextView) findViewById(R.id.two_view);
        moreView = (TextView) findViewById(R.id.two_more);
        moreView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.two_title);
        leftImage = (RoundImageView) findViewById(R.id.two_left_image);
        leftName = (TextView) findViewById(R.id.two_left_name);
        leftContent = (TextView) findViewById(R.id.two_left_content);
        rightContainer = (RelativeLayout) findViewById(R.id.two_content_right);
        rightContainer.setOnClickListener(this);
        rightImage = (RoundImageView) findViewById(R.id.two_right_image);
        rightName = (TextView) findViewById(R.id.two_right_name);
        rightContent = (TextView) findViewById(R.id.two_right_content);
    }

    @Override
    public void bindData(Object object, int position) {
        advertModel = (AdvertisementModel) object;
        this.position = position;
        fillAdverts(advertModel);
    }

    private void fillAdverts(AdvertisementModel advertisementModel) {
        ArrayList<AdverEntityModel> advertEntityList = advertisementModel.advertEntityList;
        // Any other list size hides both entries and clears the entities; clicks skip null entities.
        if (advertEntityList.size() != 2) {
            leftEntity = null;
            rightEntity = null;
            leftContainer.setVisibility(View.GONE);
            rightContainer.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored on every two-entry bind, since an earlier bind of a different
        // size may have left both containers GONE.
        leftContainer.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
        leftEntity = advertEntityList.get(0);
        String leftNameStr = leftEntity.getName();
        String leftContentStr = leftEntity.getDesc();
		String leftNameColor = leftEntity.getNameColor();
		String leftDescColor = leftEntity.getDescColor();
        String leftImageUrl = leftEntity.getImage();
        // The entry's one name-status flag governs both its name and its description text.
        boolean isNameEmpty = leftEntity.isNameStatus();
        AdverType.showAdverText(leftName, leftNameStr, isNameEmpty);
        AdverType.showAdverText(leftContent, leftContentStr, isNameEmpty);
		// Empty or null colors use master_text_color_1; any other string goes through
		// Color.parseColor, so "#3366CC" becomes that opaque color, and an unparseable one throws
		// IllegalArgumentException from bindData.
		leftName.setTextColor(TextUtils.isEmpty(leftNameColor) ? context.getResources().getColor(R.color
                .master_text_color_1) : Color.parseColor(leftNameColor));
		leftContent.setTextColor(TextUtils.isEmpty(leftDescColor) ? context.getResources().getColor(R.color
                .master_text_color_1) : Color.parseColor(leftDescColor));
        ImageLoader2.loadRoundImage(leftImage, leftImageUrl, 5);

        // The right card repeats the left card's steps with entry 1.
        rightEntity = advertEntityList.get(1);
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
        // The superclass handler sees every click before the more-label and card checks.
        super.onClick(v);
        if (v == moreView) {
            intent.setClass(getBaseActivity(), AdverMoreActivity.class);
            // The extras carry the group's id as type and its name as TEAM_NAME; this branch
            // relies on bindData having already set advertModel.
            intent.putExtra("type", advertModel.getId());
            intent.putExtra("TEAM_NAME", advertModel.getName());
            getBaseActivity().startActivity(intent);
            StatisticsUtil.onEvent("sy_2_more", "(更多)"+advertModel.getName());
        } else if (v == leftContainer) {
            if (leftEntity != null) {
                // Card events are keyed sy_2_01_content and sy_2_02_content by side and carry the
                // entry name.
                StatisticsUtil.onEvent("sy_2_01_content", leftEntity.getName());
                // Both cards pass the list position stored in bindData, not their index within the
                // group.
                AdverType.intentData(leftEntity, getBaseActivity(), position);
            }

        } else if (v == rightContainer) {
            if (rightEntity != null) {
                StatisticsUtil.onEvent("sy_2_02_content", rightEntity.getName());
                AdverType.intentData(rightEntity, getBaseActivity(), position);
            }
        }
    }


}
