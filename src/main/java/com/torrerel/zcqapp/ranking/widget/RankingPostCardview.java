/*
 * Renders one RankingModel as a timeline entry for a successful application. The entry has a date
 * header, a colored headline, a composed sentence about the company and the applicant, an optional
 * row of photo thumbnails and an optional description. initViews caches the child views, and
 * setInfo rebuilds their content on each bind by appending SpannableStrings to TextViews. setFirst
 * separately switches which divider line is visible. Tapping a thumbnail opens SelectImageActivity
 * with that photo's URL.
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
import com.torrerel.zcqapp.chitchat.ui.SelectImageActivity;
import com.torrerel.zcqapp.ranking.model.RankingModel;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;

public class RankingPostCardview extends BaseCardView {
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

    private RankingModel rankingModel;

    public RankingPostCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingPostCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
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
    }

    @Override
    public void setInfo(Object info) {
        if (info instanceof RankingModel) {
            rankingModel = (RankingModel) info;

            // Only a three-element setTime array is used, read as year, month and day at indexes
            // 0, 1 and 2. Any other length falls back to deriving each part from createTime with
            // DateUtils. The month view gets " · M月 · Y年" and the day is shown on its own.
            if (rankingModel.setTime().length > 0 && rankingModel.setTime().length == 3) {
                String[] timeStr = rankingModel.setTime();
                dayText.setText(timeStr[2]);
                monthText.setText(String.format(" · %s月 · %s年", timeStr[1], timeStr[0]));
            } else {
                dayText.setText(DateUtils.getDay(rankingModel.getCreateTime()));
                monthText.setText(String.format(" · %s月 · %s年", DateUtils.getMonth(rankingModel.getCreateTime()), DateUtils.getYear(rankingModel.getCreateTime())));
            }

            // A blank province becomes "", so the text then begins with a space before the name. A
            // null name would be printed by String.format as "null".
            String addressAfter = String.format("%s %s", !TextUtils.isEmpty(rankingModel.getProvince()) ? rankingModel.getProvince() : "", rankingModel.getName());
            SpannableString spAddressAfter = new SpannableString(addressAfter);
            ForegroundColorSpan colorSpanAddressAfter = new ForegroundColorSpan(Color.parseColor("#b93438"));
            spAddressAfter.setSpan(colorSpanAddressAfter, 0, addressAfter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Falls back to the literal 职位 (job) when the job name is empty.
            String name = !TextUtils.isEmpty(rankingModel.getJobName()) ? rankingModel.getJobName() : "职位";
            SpannableString spname = new SpannableString(name);
            ForegroundColorSpan colorSpanName = new ForegroundColorSpan(Color.parseColor("#b93438"));
            spname.setSpan(colorSpanName, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // Cleared first because append adds to the current text, so without this every bind
            // would stack another headline. The result reads province and name, then 成功应聘
            // (successfully applied for), then the job, with the first and last parts colored.
            addressText.setText("");
            addressText.append(spAddressAfter);
            addressText.append("成功应聘");
            addressText.append(spname);

            // Company name followed by the user name, or followed only by a trailing space when
            // the user name is empty. The whole string is colored.
            String company = String.format("%s %s", rankingModel.getCompanyName(), !TextUtils.isEmpty(rankingModel.getUserName()) ? rankingModel.getUserName() : "");
            SpannableString spcompany = new SpannableString(company);
            ForegroundColorSpan colorSpancompany = new ForegroundColorSpan(Color.parseColor("#b93438"));
            spcompany.setSpan(colorSpancompany, 0, company.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            String resident = String.format("%s %s", rankingModel.getResidenceAddress(), rankingModel.getName());
            SpannableString spresident = new SpannableString(resident);
            //为字体加上下划线
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spresident.setSpan(underlineSpan, 0, resident.length(), 0);

            // setText resets the sentence so that the company, connector and underlined residence
            // parts appended next do not accumulate across binds.
            contentText.setText(getResources().getString(R.string.main_ranking_before));
            contentText.append(spcompany);
            contentText.append(getResources().getString(R.string.main_ranking_before_yi));
            contentText.append(spresident);


            // The salary and visa ending is added only when visa number, visa date and salary are
            // all non-empty. They fill the resource format as salary, visa number and visa date,
            // in that order. If any one is missing, a fixed alternative ending is appended
            // instead.
            if (!TextUtils.isEmpty(rankingModel.getVisaNumber()) && !TextUtils.isEmpty(rankingModel.getVisaDateTime()) && !TextUtils.isEmpty(rankingModel.getSalary())) {
                contentText.append(String.format(getResources().getString(R.string.main_ranking_before_cheng), rankingModel.getSalary(), rankingModel.getVisaNumber(), rankingModel.getVisaDateTime()));
            } else {
                contentText.append(getResources().getString(R.string.main_ranking_before_un_cheng));
            }


            ArrayList<String> photos = rankingModel.getPhotos();
            final int photoCount = photos.size();
            // Old thumbnails are removed before new ones are added, so a rebind replaces them.
            // With no photos, only the scroll container is hidden and its earlier children stay
            // inside it.
            if (photoCount > 0) {
                photoScroll.setVisibility(VISIBLE);
                photoLayout.removeAllViews();
                for (int i = 0; i < photoCount; i++) {
                    ImageView imageView = new ImageView(getBaseActivity());
                    imageView.setScaleType(ImageView.ScaleType.CENTER);

                    // Width and height of 200 are raw pixels and the padding of 5 is in pixels,
                    // while the right and bottom margins of 20 are converted from dp. Thumbnail
                    // size therefore does not follow screen density, but the spacing does.
                    LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(200, 200);
                    Params.setMargins(0, 0, DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F));

                    imageView.setPadding(5, 5, 5, 5);
                    imageView.setLayoutParams(Params);
                    ImageLoader2.loadUrl(imageView, photos.get(i));
                    // Copied into a final local so each anonymous listener keeps the URL from its
                    // own loop iteration.
                    final String photoUrl = photos.get(i);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            Intent intent = new Intent(getBaseActivity(), SelectImageActivity.class);
                            intent.putExtra("PICPATH", photoUrl);
                            getBaseActivity().startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    photoLayout.addView(imageView);
                }
            } else {
                photoScroll.setVisibility(GONE);
            }

            if (TextUtils.isEmpty(rankingModel.getDescription())) {
                descriptionText.setVisibility(GONE);
            } else {
                descriptionText.setVisibility(VISIBLE);
                descriptionText.setText(rankingModel.getDescription());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_post_success;
    }

    /**
     * Shows exactly one of the two divider lines: the first-entry line when isFirst is true, the
     * ordinary one otherwise. It uses views found in initViews, so it must run after them.
     */
    public void setFirst(boolean isFirst) {
        notFirstLine.setVisibility(isFirst == true ? View.GONE : View.VISIBLE);
        firstLine.setVisibility(isFirst == true ? View.VISIBLE : View.GONE);
    }
}
