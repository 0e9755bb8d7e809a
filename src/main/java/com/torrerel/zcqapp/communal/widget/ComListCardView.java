/*
 * Shows one WorkModel as a list card. The card's look depends on the hosting activity, the work's
 * status and the current user's role, and tapping the card body opens PostInfoActivity with the
 * work's wid. initViews caches the child views of item_main_layout. setInfo stores the model in
 * work, which onClick later reads, so a WorkModel must have been bound before the body can be
 * tapped. setFirst only picks which of two top divider views is visible.
 */
package com.torrerel.zcqapp.communal.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.ComListActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.communal.ui.SearchActivity;
import com.torrerel.zcqapp.main.model.WorkModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

public class ComListCardView extends BaseCardView implements View.OnClickListener {

    private View firstLine;
    private View noFirstLine;
    private TextView titleText;
    private TextView addressText;
    private TextView companyText;
    private TextView zhiPriceText;
    private TextView daiPriceText;
    private TextView timeText;
    private TextView addressShowText;
    private FrameLayout browseFrame;
    private FrameLayout commentFrame;
    private FrameLayout employFrame;
    private TextView statusText;
    private RelativeLayout itemLayout;
    /**
     * Last WorkModel given to setInfo; onClick reads its wid, so it is null until a WorkModel has
     * been bound.
     */
    private WorkModel work;

    private TextView priceText;
    private TextView browseText;
    private TextView commentText;
    private TextView employText;
    public ComListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComListCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        firstLine = findView(R.id.main_card_first_line);
        noFirstLine = findView(R.id.main_card_no_first_line);
        titleText = (TextView) findView(R.id.title_main_text);
        addressText = (TextView) findView(R.id.card_address_text);
        companyText = (TextView) findView(R.id.card_compay_show);
        zhiPriceText = (TextView) findView(R.id.card_price_zhi);
        timeText = (TextView) findView(R.id.card_time_text);
        addressShowText = (TextView) findView(R.id.card_address_show);
        daiPriceText = (TextView) findView(R.id.card_price_dai);
        browseFrame = (FrameLayout) findView(R.id.browse_frame);
        commentFrame = (FrameLayout) findView(R.id.comment_frame);
        employFrame = (FrameLayout) findView(R.id.employ_frame);
        statusText = (TextView) findView(R.id.card_status);
        itemLayout = (RelativeLayout) findView(R.id.main_item_layout);
        itemLayout.setOnClickListener(this);
        priceText = (TextView) findView(R.id.price_card_view);
        browseText = (TextView) findView(R.id.card_browse_text);
        commentText = (TextView) findView(R.id.card_comment_text);
        commentFrame.setOnClickListener(this);
        employText = (TextView) findView(R.id.card_employ_text);
    }

    @Override
    public void setInfo(Object obj) {
        if (obj instanceof WorkModel) {
            work = ((WorkModel) obj);
            if (getBaseActivity() instanceof ComListActivity) {
                // In ComListActivity its public listType decides. Type 5 hides both price lines
                // and shows a status badge for AUDITING or OFF; any other type hides the badge and
                // shows the prices.
                int i = ((ComListActivity) getBaseActivity()).listType;
                if (i == 5) {
                    zhiPriceText.setVisibility(View.GONE);
                    daiPriceText.setVisibility(View.GONE);
                    // getStatus() is called on directly here and again below, so the model must
                    // carry a non-null status.
                    if (work.getStatus().equals("AUDITING")) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(getResources().getString(R.string.master_text_auditing));
                        statusText.setBackgroundResource(R.drawable.card_red_shape_bg_);
                    } else if (work.getStatus().equals("OFF")) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(getResources().getString(R.string.master_text_off));
                        statusText.setBackgroundResource(R.drawable.card_grey_shape_bg);
                    } else {
                        statusText.setVisibility(View.GONE);
                    }
                } else {
                    statusText.setVisibility(View.GONE);
                    zhiPriceText.setVisibility(View.VISIBLE);
                    daiPriceText.setVisibility(View.VISIBLE);
                }

            } else if (getBaseActivity() instanceof SearchActivity) {
                statusText.setVisibility(View.GONE);
                zhiPriceText.setVisibility(View.VISIBLE);
                daiPriceText.setVisibility(View.VISIBLE);
            }
            // OFF items grey out every text line. In this branch companyText keeps its earlier
            // text colour, and only its visibility and background change.
            if (work.getStatus().equals("OFF")) {
                titleText.setTextColor(getResources().getColor(R.color.master_text_grey));
                priceText.setTextColor(getResources().getColor(R.color.master_text_grey));
                addressText.setTextColor(getResources().getColor(R.color.master_text_grey));
                zhiPriceText.setTextColor(getResources().getColor(R.color.master_text_grey));
                daiPriceText.setTextColor(getResources().getColor(R.color.master_text_grey));
                browseText.setTextColor(getResources().getColor(R.color.master_text_grey));
                commentText.setTextColor(getResources().getColor(R.color.master_text_grey));
                employText.setTextColor(getResources().getColor(R.color.master_text_grey));
                companyText.setVisibility(work.hasQualification() ? View.VISIBLE : View.GONE);
                companyText.setBackgroundResource(work.hasQualification() ? R.drawable.card_main_shape_bg_ : R.drawable.card_grey_shape_bg);
            } else {
                titleText.setTextColor(getResources().getColor(R.color.master_card_color));
                priceText.setTextColor(getResources().getColor(R.color.master_red_colo1));
                addressText.setTextColor(getResources().getColor(R.color.master_text_color_3));
                companyText.setTextColor(getResources().getColor(R.color.master_white_color));
                zhiPriceText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                daiPriceText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                browseText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                commentText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                employText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                if (work.hasQualification()) {
                    companyText.setVisibility(View.VISIBLE);
                    companyText.setBackgroundResource(R.drawable.card_main_shape_bg_);
                } else {
                    companyText.setVisibility(View.GONE);
                }
            }
            // These two colours are the same whatever the status.
            timeText.setTextColor(getResources().getColor(R.color.master_text_color_3));
            addressShowText.setTextColor(getResources().getColor(R.color.master_text_color_3));
            // Salary reads as min-max; for example, 3000 and 5000 give "3000-5000".
            priceText.setText(String.format("%s-%s", work.getMinSalary(), work.getMaxSalary()));
            // Null or empty values become "", so no text from a previous bind remains.
            titleText.setText(TextUtils.isEmpty(work.getTitle()) ? "" : work.getTitle());
            addressText.setText(TextUtils.isEmpty(work.getAddress()) ? "" : work.getAddress());
            addressShowText.setText(TextUtils.isEmpty(work.getAddressShow()) ? "" : work.getAddressShow());
            timeText.setText(DateUtils.formatTime(work.getTime()));
            companyText.setText(("资质"));
            // Role COMPANY labels the lines with the dai and zhi price strings and shows daiPrice
            // and zhiPrice. Any other role shows zhiPrice under the fu label and baoPrice under
            // the bao label.
            if (UserManager.getInstance().getRole().equals("COMPANY")) {
                // With a label L and a price of 200, the line reads "L：200", joined by a
                // full-width colon.
                daiPriceText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_dai_price), work.getDaiPrice()));
                zhiPriceText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_zhi_price), work.getZhiPrice()));
            } else {
                zhiPriceText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_fu_price), work.getZhiPrice()));
                daiPriceText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_bao_price), work.getBaoPrice()));
            }
            // Counters read as label, a space, then the count.
            browseText.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), work.getBrowseCount()));
            commentText.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), work.getCommentCount()));
            employText.setText(String.format("%s %s", getResources().getString(R.string.master_text_employ), work.getEmployCount()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_layout;
    }

    public void setFirst(boolean measureHasHeader) {
        // Exactly one divider shows: firstLine for true, noFirstLine for false.
        firstLine.setVisibility(measureHasHeader ? VISIBLE : GONE);
        noFirstLine.setVisibility(measureHasHeader ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too fast are dropped before any navigation.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Only the body layout navigates, passing the bound wid under the key "wid". Taps on the
        // comment frame arrive here and do nothing.
        if (v == itemLayout) {
            Intent intent = new Intent(getBaseActivity(), PostInfoActivity.class);
            intent.putExtra("wid", work.getWid());
            getBaseActivity().startActivity(intent);
        }
    }
}
