/*
 * Binds one CountRankingMaodel entry into a row of a ranking list built on BaseCardView. initViews
 * caches the row's child views. setInfo fills them with a rank, the avatar, the user name, the
 * company name and a recruited-count line. The rank shown depends on the inherited position value
 * at the moment setInfo runs: the first three places get a medal image and all others get a
 * number. Tapping the row opens NewCompanyInfoActivity for the bound user.
 */
package com.torrerel.zcqapp.ranking.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.ranking.model.CountRankingMaodel;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.utils.DateUtils;

public class RankingCardView extends BaseCardView {

    /**
     * Kept as a field so the click listener set in setInfo reads whichever entry was bound most
     * recently, not the one bound when the listener was created.
     */
    private CountRankingMaodel countRankingModel;
    private ImageView rankingImage;
    private TextView rankingText;
    private CircleImageView avatarImage;
    private TextView companyText;
    private LinearLayout qualificationLayout;
    private TextView qualificationText;
    private ImageView partnerImage;
    private TextView userNameText;
    private TextView countText;

    public RankingCardView(Context context) {
        super(context);
    }

    public RankingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setInfo dereferences every field found here, so binding before these lookups have run would
     * throw a NullPointerException.
     */
    @Override
    protected void initViews() {
        rankingImage = (ImageView) findView(R.id.ranking_item_image);
        rankingText = (TextView) findView(R.id.ranking_item_tv);
        avatarImage = (CircleImageView) findView(R.id.user_av_item);
        companyText = (TextView) findView(R.id.raking_compay_name);
        qualificationLayout = (LinearLayout) findView(R.id.post_linear_zizhi);
        qualificationText = (TextView) findView(R.id.compay_zizhi_text);
        partnerImage = (ImageView) findView(R.id.compay_hehuo_text);
        userNameText = (TextView) findView(R.id.raking_user_name);
        countText = (TextView) findView(R.id.raking_text_num);
    }

    /**
     * Input that is not a CountRankingMaodel is ignored, and the row keeps showing whatever was
     * bound before.
     */
    @Override
    public void setInfo(Object info) {
        if (info instanceof CountRankingMaodel){
            countRankingModel = (CountRankingMaodel) info;
            // Positions 0, 1 and 2 show medal drawables and hide the number. Every branch sets the
            // visibility of both views because a row bound again may have been left in the other
            // state.
            if (position == 0){
                rankingImage.setVisibility(VISIBLE);
                rankingText.setVisibility(GONE);
                rankingImage.setImageResource(R.drawable.icon_first_image);
            }else if (position == 1){
                rankingImage.setVisibility(VISIBLE);
                rankingText.setVisibility(GONE);
                rankingImage.setImageResource(R.drawable.icon_two_image);
            }else if (position == 2){
                rankingImage.setVisibility(VISIBLE);
                rankingText.setVisibility(GONE);
                rankingImage.setImageResource(R.drawable.icon_three_image);
            }else {
                rankingImage.setVisibility(GONE);
                rankingText.setVisibility(VISIBLE);
                rankingText.setText(String.valueOf(position + 1));
            }
            ImageLoader2.loadUrl(avatarImage,countRankingModel.getAvatar());
            // TextUtils.isEmpty treats null as empty, so a missing name clears the text instead of
            // leaving the previous row's name.
            userNameText.setText(!TextUtils.isEmpty(countRankingModel.getUserName()) ? countRankingModel.getUserName() : "");
            // When the qualification flag is set, the qualification label is shown and the company
            // name goes through DateUtils.limitLength with a limit of 5. Otherwise the label is
            // hidden and the full name is shown.
            if (countRankingModel.isQualification()){
                qualificationText.setVisibility(VISIBLE);
                companyText.setText(!TextUtils.isEmpty(countRankingModel.getCompanyName()) ? DateUtils.limitLength(5, countRankingModel.getCompanyName()) : "");
            }else{
                qualificationText.setVisibility(GONE);
                companyText.setText(!TextUtils.isEmpty(countRankingModel.getCompanyName()) ? countRankingModel.getCompanyName() : "");
            }

            // Renders "成功招到:N人" (recruited N people), with the count inserted through %s.
            countText.setText(String.format("成功招到:%s人",countRankingModel.getCount()) );


            // Each bind replaces the previous listener. The new one passes the user id and a fixed
            // COMPANY_TYPE of 2 to NewCompanyInfoActivity, then reports the click to the Sensors
            // Data tracker.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseActivity(), NewCompanyInfoActivity.class);
                    intent.putExtra("userId",countRankingModel.getUserId());
                    intent.putExtra("COMPANY_TYPE",2);
                    getBaseActivity().startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_ranking;
    }

}
