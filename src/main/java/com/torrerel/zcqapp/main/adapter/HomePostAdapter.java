/*
 * Binds one job post item in a recycler list, filling the salary range, job name, hot badge, tag
 * line, location, company short name and two company badges from a PostListModel. convert casts
 * each item to PostListModel and hands it to bindPost. The job name shares a row with the hot
 * badge and the salary, so bindPost measures those two views first and caps the name's width to
 * the space left on screen.
 */
package com.torrerel.zcqapp.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.ScreenUtils;

/**
 * 工作适配器
 */

public class HomePostAdapter extends BaseBravhAdapter {
    public HomePostAdapter() {
        super(R.layout.home_page_post_recycler_item);
        // Read once per adapter; bindPost uses it as the width budget for the title row.
        screenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPost(helper, (PostListModel) item);
    }

    /**
     * UNSPECIFIED specs let measure report each view's natural width whatever its parent is; both
     * specs are reused by every bind.
     */
    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    /**
     * The 0 initializer runs before the constructor body, so the constructor's screen width
     * replaces it.
     */
    private int screenWidth = 0;

    protected void bindPost(BaseViewHolder helper, PostListModel data) {
        // A null item returns early, and the recycled views keep their previous content.
        if (data == null) return;

        TextView tvSallary = helper.getView(R.id.tv_home_page_post_sallary);
        long salaryLow = data.getSalary();
        // Salary shows only when both ends are nonzero; otherwise it is GONE and counts as no
        // width in the cap below.
        if (salaryLow != 0l && data.getSalaryHigh() != 0l) {
            tvSallary.setVisibility(View.VISIBLE);
            tvSallary.setText(String.format("%s-%s/年", PostListModel.getStrThousand(data.getSalary()),
                    PostListModel.getStrThousand(data.getSalaryHigh())));
        } else {
            tvSallary.setVisibility(View.GONE);
        }
        TextView tvJobName = helper.getView(R.id.tv_home_page_post_jobName);
        tvJobName.setText(data.getName());

        TextView tvHot = helper.getView(R.id.tv_home_page_post_hot);
        // The hot badge appears only for label 2 or 3.
        if (data.label == 2 || data.label == 3) {
            tvHot.setVisibility(View.VISIBLE);
        } else {
            tvHot.setVisibility(View.GONE);
        }
        // Measuring comes after this item's text and visibility are set, so the widths belong to
        // this item; GONE views count as 0.
        tvHot.measure(widthSpec, heightSpec);
        tvSallary.measure(widthSpec, heightSpec);
        int hotwith = tvHot.getVisibility() == View.GONE ? 0 : tvHot.getMeasuredWidth();
        int sallarywidth = tvSallary.getVisibility() == View.GONE ? 0 : tvSallary.getMeasuredWidth();
        int maxmargin = DensityUtils.dp2px(mContext, 15.0f) * 2;
        // Example: with a 1080 px screen, hot 90 px, salary 240 px and 15 dp = 45 px at density 3
        // (twice is 90), the name may use 1080 - 90 - 240 - 90 = 660 px.
        tvJobName.setMaxWidth(screenWidth - hotwith - sallarywidth - maxmargin);

        TextView tvDesc = helper.getView(R.id.tv_home_page_post_desc);
        if (data.tag != null && data.tag.size() > 0) {
            tvDesc.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.tag.size(); i++) {
                sb.append(data.tag.get(i).getName());
                sb.append(" 丨 ");
            }
            // Drops the trailing 3-character separator, so tags A and B give "A 丨 B 丨 " and then
            // "A 丨 B"; the size check above guarantees there is at least one separator to cut.
            tvDesc.setText(sb.substring(0, sb.length() - 3));
        } else {
            tvDesc.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_home_page_post_location, data.getWorkAddress());
        TextView tvCompanyName = helper.getView(R.id.tv_home_page_post_company);
        String shortCompany = data.company.getShortName();
        // A null or empty short name gives empty text; any other name goes through
        // DateUtils.limitLength with 13.
        tvCompanyName.setText(!TextUtils.isEmpty(shortCompany) ? DateUtils.limitLength(13, shortCompany) : "");
        TextView qualificationText = helper.getView(R.id.compay_zizhi_text);
        ImageView partnerImage=helper.getView(R.id.compay_hehuo_text);
        qualificationText.setVisibility(data.getIsZizhi() ? View.VISIBLE : View.GONE);
        partnerImage.setVisibility(data.getIsHehuoren() ? View.VISIBLE : View.GONE);
    }
}
