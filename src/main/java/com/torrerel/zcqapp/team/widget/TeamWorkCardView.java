/*
 * Displays one job posting from a TeamWorkModel and opens its detail screen when tapped. initViews
 * binds the layout views and makes the card its own click listener. setInfo then sets colours and
 * fills the title, employer, address, time, salary range, qualification badge and two labelled
 * prices. onClick uses the id of the model most recently bound, so setInfo must have run before a
 * tap.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.team.model.TeamWorkModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

public class TeamWorkCardView extends BaseCardView implements View.OnClickListener {

    private View firstLine;
    private View noFirstLine;
    private RelativeLayout itemLayout;
    private TextView titleView;//标题
    private TextView addressView;
    private TextView companyView;
    private TextView zhiPriceView;
    private TextView timeView;//时间
    private TextView addressShowView;//地址
    private TextView daiPriceView;

    private TextView priceView;

    /**
     * Model from the latest setInfo; onClick reads its id to open the detail screen.
     */
    private TeamWorkModel work;

    public TeamWorkCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TeamWorkCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamWorkCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        firstLine = findView(R.id.main_card_first_line);
        noFirstLine = findView(R.id.main_card_no_first_line);
        itemLayout = (RelativeLayout) findView(R.id.main_item_layout);
        titleView = (TextView) findView(R.id.title_main_text);
        addressView = (TextView) findView(R.id.card_address_text);
        companyView = (TextView) findView(R.id.card_compay_show);
        zhiPriceView = (TextView) findView(R.id.card_price_zhi);
        timeView = (TextView) findView(R.id.card_time_text);
        addressShowView = (TextView) findView(R.id.card_address_show);
        daiPriceView = (TextView) findView(R.id.card_price_dai);

        priceView = (TextView) findView(R.id.price_card_view);

        getInnerView().setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {

        if (!(info instanceof TeamWorkModel)) return;

        work = (TeamWorkModel) info;

        // Colours are set on every bind rather than once in initViews, so each reuse of this view
        // starts from the same colours.
        timeView.setTextColor(getResources().getColor(R.color.master_text_color_3));
        addressShowView.setTextColor(getResources().getColor(R.color.master_text_color_3));

        priceView.setTextColor(getResources().getColor(R.color.master_red_colo1));
        // Salary is shown as low-high, e.g. 5000 and 8000 give 5000-8000; values are formatted as
        // returned, so a null prints as null.
        priceView.setText(String.format("%s-%s", work.getSalary(), work.getSalaryHigh()));

        titleView.setText(!TextUtils.isEmpty(work.getName()) ? work.getName() : "");

        // addressView receives the employer name, while the work address goes to addressShowView.
        addressView.setText(!TextUtils.isEmpty(work.getEmployeeName()) ? work.getEmployeeName() : "");

        addressShowView.setText(!TextUtils.isEmpty(work.getWorkAddress()) ? work.getWorkAddress() : "");

        timeView.setText(DateUtils.formatDate(work.getCreateTime()));

        companyView.setText("资质");
        // The badge text is fixed; only its visibility follows isQualification, and GONE also
        // frees its space in the layout.
        companyView.setVisibility(work.isQualification() ? View.VISIBLE : View.GONE);

        // Each price line joins a string-resource label and the value with a full-width colon,
        // e.g. a price of 300 is shown as the label, the colon, then 300.
        daiPriceView.setText(String.format("%s：%s", getResources().getString(R.string.master_text_dai_price), work.getChannelPrice()));
        zhiPriceView.setText(String.format("%s：%s", getResources().getString(R.string.master_text_zhi_price), work.getListPrice()));

    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) return;
        // Only taps on the inner view registered in initViews open PostInfoActivity, with the
        // bound posting's id.
        if (v == getInnerView()) {
            PostInfoActivity.startActivity(getBaseActivity(), work.getId());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_hot_job;
    }
}
