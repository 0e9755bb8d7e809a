/*
 * Renders one RankingModel as a timeline entry whose look depends on two codes. The perfect value
 * selects a styled entry (1), an entry with a 完善信息 (complete information) button (2), or neither.
 * For perfect 1, a status of 1, 2 or 3 selects the icon, the text colors and the opacity. setInfo
 * sets the date, applies these states and delegates the headline, sentence and description to
 * setTitileContent. It then rebuilds the photo thumbnails, which open NewLargeImageActivity at the
 * tapped index. It uses the same cardview_post_success layout and view ids as RankingPostCardview,
 * and setFirst toggles the divider lines the same way.
 */
package com.torrerel.zcqapp.ranking.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.ranking.model.RankingModel;
import com.torrerel.zcqapp.ranking.ui.RankingJobActivity;
import com.torrerel.zcqapp.users.ui.NewLargeImageActivity;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;

public class RankingSuccessCardView extends BaseCardView {
    /**
     * Stored as a field because setTitileContent and the 完善信息 listener both read it. The listener
     * reads it at tap time, so it always sees the latest bound model.
     */
    private RankingModel rankingModel;
    private View firstLine;
    private View notFirstLine;
    private TextView dayText;
    private TextView monthText;
    private TextView addressText;
    private TextView contentText;
    private TextView companyText;
    private HorizontalScrollView photoScroll;
    private LinearLayout photoLayout;
    private TextView descriptionText;
    private TextView statusText;

    private ImageView statusImage;

    private TextView defaultText;
    private TextView companyTextAlt;
    private View cardBody;

    public RankingSuccessCardView(Context context) {
        super(context);
    }

    public RankingSuccessCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingSuccessCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        cardBody = findView(R.id.linear_layout_view);
        firstLine = findView(R.id.line);
        notFirstLine = findView(R.id.line_nofirst);
        dayText = (TextView) findView(R.id.day_text_view);
        monthText = (TextView) findView(R.id.mouth_text_view);
        addressText = (TextView) findView(R.id.item_title_address);
        contentText = (TextView) findView(R.id.item_content_view);
        companyText = (TextView) findView(R.id.item_compay_view);
        photoScroll = (HorizontalScrollView) findView(R.id.hs_scroll_view);
        photoLayout = (LinearLayout) findView(R.id.image_linear_layout);
        descriptionText = (TextView) findView(R.id.item_decrication_text);
        statusText = (TextView) findView(R.id.rank_succ_statue);
        statusImage = (ImageView) findView(R.id.item_success_image);

        companyTextAlt = (TextView) findView(R.id.item_compay_view);
    }

    @Override
    public void setInfo(Object info) {
        if (info instanceof RankingModel) {
            rankingModel = (RankingModel) info;

            // Unlike RankingPostCardview, there is no setTime shortcut here: day, month and year
            // always come from createTime.
            dayText.setText(DateUtils.getDay(rankingModel.getCreateTime()));
            monthText.setText(String.format(" · %s月 · %s年", DateUtils.getMonth(rankingModel.getCreateTime()), DateUtils.getYear(rankingModel.getCreateTime())));

            // perfect 1 hides the action label and shows the description and photos, then the
            // status switch styles the entry.
            if (rankingModel.getPerfect() == 1) {
                statusText.setVisibility(GONE);
                descriptionText.setVisibility(VISIBLE);
                photoScroll.setVisibility(VISIBLE);
                switch (rankingModel.getStatus()) {
                    // Statuses 1 and 3 grey all text and dim the body to 0.7 alpha, and differ
                    // only in their icon. Status 2 uses the normal text colors, the card color for
                    // the sentence, and full opacity. Alpha is set in every case because a view
                    // bound again still carries its previous value.
                    case 1:
                        statusImage.setImageResource(R.drawable.icon_ranking_image_doing);
                        addressText.setTextColor(getResources().getColor(R.color.master_text_grey));
                        descriptionText.setTextColor(getResources().getColor(R.color.master_text_grey));
                        contentText.setTextColor(getResources().getColor(R.color.master_text_grey));
                        companyTextAlt.setTextColor(getResources().getColor(R.color.master_text_grey));
                        setTitileContent(false);
                        cardBody.setAlpha(0.7f);
                        break;
                    case 2:
                        statusImage.setImageResource(R.drawable.icon_success_compay_image);
                        addressText.setTextColor(getResources().getColor(R.color.master_text_color_1));
                        descriptionText.setTextColor(getResources().getColor(R.color.master_text_color_1));
                        contentText.setTextColor(getResources().getColor(R.color.master_card_color));
                        companyTextAlt.setTextColor(getResources().getColor(R.color.master_text_color_1));
                        setTitileContent(false);
                        cardBody.setAlpha(1f);
                        break;
                    case 3:
                        statusImage.setImageResource(R.drawable.icon_ranking_fail_image);
                        addressText.setTextColor(getResources().getColor(R.color.master_text_grey));
                        descriptionText.setTextColor(getResources().getColor(R.color.master_text_grey));
                        contentText.setTextColor(getResources().getColor(R.color.master_text_grey));
                        companyTextAlt.setTextColor(getResources().getColor(R.color.master_text_grey));
                        setTitileContent(false);
                        cardBody.setAlpha(0.7f);
                        break;
                    // For any other status, no icon, color or alpha is set and the headline is not
                    // rebuilt, so these keep whatever an earlier bind left.
                    default:
                        if (defaultText != null) {
                            defaultText.setText("");
                        }
                        break;
                }
            } else if (rankingModel.getPerfect() == 2) {
                statusImage.setImageResource(R.drawable.icon_ranking_finish_image);
                statusText.setVisibility(VISIBLE);
                // Both GONE settings can be undone below. setTitileContent shows the description
                // again when it is non-empty, and the photo block shows the scroll again when
                // there is at least one photo.
                descriptionText.setVisibility(GONE);
                photoScroll.setVisibility(GONE);
                cardBody.setAlpha(0.7f);
                statusText.setText("完善信息");
                setTitileContent(true);
                addressText.setTextColor(getResources().getColor(R.color.master_text_grey));
                descriptionText.setTextColor(getResources().getColor(R.color.master_text_grey));
                contentText.setTextColor(getResources().getColor(R.color.master_text_grey));
                companyTextAlt.setTextColor(getResources().getColor(R.color.master_text_grey));
                statusText.setBackgroundResource(R.drawable.manage_shape_position);
                statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Putting the model into an Intent extra requires RankingModel to be
                        // Parcelable or Serializable. RankingJobActivity reads it under
                        // RANKING_MODEL.
                        Intent intent = new Intent(getBaseActivity(), RankingJobActivity.class);
                        intent.putExtra("RANKING_MODEL", rankingModel);
                        getBaseActivity().startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                // Any other perfect value only hides statusText. Icon, colors, alpha and text all
                // stay as previously bound.
                statusText.setVisibility(GONE);
            }

            // Declared final so the listeners can pass the whole list. Each listener also captures
            // its own index, so tapping the third thumbnail sends IMAGE_POSITION 2 along with the
            // full IMAGE_ARRAY.
            final ArrayList<String> photos = rankingModel.getPhotos();
            final int photoCount = photos.size();
            // Old thumbnails are removed before new ones are added, so a rebind replaces them.
            // With an empty list, the scroll is hidden and its earlier children stay inside it.
            if (photoCount > 0) {
                photoScroll.setVisibility(VISIBLE);
                photoLayout.removeAllViews();
                for (int i = 0; i < photoCount; i++) {
                    ImageView imageView = new ImageView(getBaseActivity());
                    imageView.setScaleType(ImageView.ScaleType.CENTER);

                    // 200 by 200 raw pixels, with dp-converted right and bottom margins of 20 and
                    // a 5-pixel padding, the same as RankingPostCardview.
                    LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(200, 200);
                    parames.setMargins(0, 0, DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F));

                    imageView.setPadding(5, 5, 5, 5);
                    imageView.setLayoutParams(parames);
                    ImageLoader2.loadUrl(imageView, photos.get(i));
                    final String photoUrl = photos.get(i);
                    final int position = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            Intent intent = new Intent(getBaseActivity(), NewLargeImageActivity.class);
                            intent.putExtra("IMAGE_POSITION", position);
                            intent.putExtra("IMAGE_ARRAY", photos);
                            getBaseActivity().startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    photoLayout.addView(imageView);
                }
            } else {
                photoScroll.setVisibility(GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_post_success;
    }

    /**
     * Exactly one divider is visible: the first-entry line when isFirst is true, otherwise the
     * ordinary one.
     */
    public void setFirst(boolean isFirst) {
        notFirstLine.setVisibility(isFirst == true ? View.GONE : View.VISIBLE);
        firstLine.setVisibility(isFirst == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the headline and sentence from the current rankingModel and sets the description,
     * so rankingModel must already be assigned. With isComplete true, the fallback ending is used
     * even when salary and visa data exist.
     */
    private void setTitileContent(boolean isComplete) {

        String addressAfter = String.format("%s %s", !TextUtils.isEmpty(rankingModel.getProvince()) ? rankingModel.getProvince() : "", rankingModel.getName());
        SpannableString spAddressAfter = new SpannableString(addressAfter);
        ForegroundColorSpan colorSpanAddressAfter = new ForegroundColorSpan(Color.parseColor("#b93438"));
        spAddressAfter.setSpan(colorSpanAddressAfter, 0, addressAfter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String name = !TextUtils.isEmpty(rankingModel.getJobName()) ? rankingModel.getJobName() : "职位";
        SpannableString spname = new SpannableString(name);
        ForegroundColorSpan colorSpanName = new ForegroundColorSpan(Color.parseColor("#b93438"));
        spname.setSpan(colorSpanName, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Cleared first because append accumulates. The headline reads province and name, then
        // 成功应聘, then the job, with the first and last parts colored.
        addressText.setText("");
        addressText.append(spAddressAfter);
        addressText.append("成功应聘");
        addressText.append(spname);

        // Company name then user name, or the company and a trailing space when the user name is
        // empty.
        String company = String.format("%s %s", rankingModel.getCompanyName(), !TextUtils.isEmpty(rankingModel.getUserName()) ? rankingModel.getUserName() : "");
        SpannableString spcompany = new SpannableString(company);
        ForegroundColorSpan colorSpancompany = new ForegroundColorSpan(Color.parseColor("#b93438"));
        spcompany.setSpan(colorSpancompany, 0, company.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String resident = String.format("%s %s", rankingModel.getResidenceAddress(), rankingModel.getName());
        SpannableString spresident = new SpannableString(resident);
        //为字体加上下划线
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spresident.setSpan(underlineSpan, 0, resident.length(), 0);

        // setText resets the sentence before the company, connector and underlined residence parts
        // are appended, so repeated binds start fresh.
        contentText.setText(getResources().getString(R.string.main_ranking_before));
        contentText.append(spcompany);
        contentText.append(getResources().getString(R.string.main_ranking_before_yi));
        contentText.append(spresident);


        // Salary, visa number and visa date fill the format's three arguments in that order. This
        // ending needs all three to be non-empty and isComplete to be false.
        if (!isComplete && !TextUtils.isEmpty(rankingModel.getVisaNumber()) && !TextUtils.isEmpty(rankingModel.getVisaDateTime()) && !TextUtils.isEmpty(rankingModel.getSalary())) {
            contentText.append(String.format(getResources().getString(R.string.main_ranking_before_cheng), rankingModel.getSalary(), rankingModel.getVisaNumber(), rankingModel.getVisaDateTime()));
        } else {
            contentText.append(getResources().getString(R.string.main_ranking_before_un_cheng));
        }

        // This runs after setInfo has set the visibility, so it decides the final state: an empty
        // description hides the view in every branch that calls here.
        if (TextUtils.isEmpty(rankingModel.getDescription())) {

            descriptionText.setVisibility(GONE);
        } else {
            descriptionText.setVisibility(VISIBLE);
            descriptionText.setText(rankingModel.getDescription());
        }
    }


}
