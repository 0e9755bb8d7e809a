/*
 * Renders one job post summary card from a PostListModel and opens the post detail screen when the
 * card is tapped. setInfo stores the model and bindPostData copies its fields into the views that
 * initViews looked up, rewriting every field on each bind so a card reused for another post keeps
 * nothing from the previous one. Salary, tags and badges switch their visibility from the model,
 * and the three counters show a localized label followed by the value. onClick reads the id of the
 * last bound post, so setInfo must have run with a PostListModel before the card is tapped.
 */
package com.torrerel.zcqapp.homepage.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.FlowView;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;

public class HomePostCardview extends BaseCardView implements View.OnClickListener {
    private RelativeLayout postLayout;
    private TextView dangbaoText;
    private TextView workNameText;
    private TextView workMoneyText;
    private TextView workAddressText;
    private TextView companyNameText;
    private FlowView tagFlow;
    private View zizhiInclude;
    private LinearLayout zizhiLayout;
    private TextView zizhiText;
    private ImageView hehuoImage;
    private TextView browseText;
    private TextView commentText;
    private TextView employText;
    private PostListModel postInfo;
    private View dividerView;

    public HomePostCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomePostCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Binds every child view once; the zizhi layout is looked up inside the included view, while
     * the rest come from findView on the card.
     */
    @Override
    protected void initViews() {
        // Only this layout gets the card's click listener, and onClick checks for exactly this
        // view.
        postLayout = (RelativeLayout) findView(R.id.post_relative);
        postLayout.setOnClickListener(this);

        dividerView = findView(R.id.view);

        dangbaoText = (TextView) findView(R.id.index_vertical_danbao);

        workNameText = (TextView) findView(R.id.index_work_name);


        workMoneyText = (TextView) findView(R.id.index_work_money);

        workAddressText = (TextView) findView(R.id.index_work_address);

        companyNameText = (TextView) findView(R.id.index_company_name);


        tagFlow = (FlowView) findView(R.id.index_flowview);


        zizhiInclude = findView(R.id.index_zihzi_include);
        zizhiLayout = (LinearLayout) zizhiInclude.findViewById(R.id.post_linear_zizhi);
        zizhiText = (TextView) findView(R.id.compay_zizhi_text);

        hehuoImage = (ImageView) findView(R.id.compay_hehuo_text);

        browseText = (TextView) findView(R.id.card_browse_text);

        commentText = (TextView) findView(R.id.card_comment_text);

        employText = (TextView) findView(R.id.card_employ_text);


    }

    @Override
    public void setInfo(Object info) {
        // Any other type is ignored, leaving the previously bound post on screen.
        if (info instanceof PostListModel) {
            postInfo = (PostListModel) info;
            bindPostData();
        }
    }

    private void bindPostData() {
        if (postInfo == null) {
            return;
        }

        workNameText.setText(!TextUtils.isEmpty(postInfo.getName()) ? postInfo.getName() : "");
        // The salary line shows only when both bounds are non-zero; a single missing bound hides
        // the whole line.
        if (postInfo.getSalary() == 0 || postInfo.getSalaryHigh() == 0) {
            workMoneyText.setVisibility(View.GONE);
        } else {
            workMoneyText.setVisibility(View.VISIBLE);
            // With bounds low and high the text is getStrThousand(low) + "-" +
            // getStrThousand(high); the color span covers that range only, and the suffix appended
            // afterwards stays uncolored.
            String salaryText = String.format("%s-%s", PostListModel.getStrThousand(postInfo.getSalary()), PostListModel.getStrThousand(postInfo.getSalaryHigh()));
            SpannableString salaryString = new SpannableString(salaryText);
            salaryString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.post_salary_text_color)), 0, salaryText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Cleared first because the text is then built with append; without it a rebound card
            // would join the new salary onto the old one.
            workMoneyText.setText("");
            workMoneyText.append(salaryString);
            workMoneyText.append("/年");
        }

        ArrayList<TagModel> tags = postInfo.getTagList();
        tagFlow.setVisibility(View.VISIBLE);
        // Old tag views are removed before new ones are added, so rebinding never piles up tags;
        // with null or empty tags the flow is hidden instead.
        tagFlow.removeAllViews();
        if (tags != null && tags.size() != 0) {

            for (int i = 0; i < tags.size(); i++) {
                // Inflated with the flow as parent but not attached, so the item's layout params
                // apply, and then added explicitly.
                TextView btn = (TextView) LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_index_text, tagFlow, false);
                btn.setText(tags.get(i).getName());
                tagFlow.addView(btn);
            }
        } else {
            tagFlow.setVisibility(View.GONE);
        }
        workAddressText.setText(!TextUtils.isEmpty(postInfo.getWorkAddress()) ? postInfo.getWorkAddress() : "");
        CompanyModel companyModel = postInfo.getCompanyModel();
        if (companyModel != null) {
            String mCompanyName = companyModel.getName();
            // Long company names are shortened through DateUtils.limitLength with a limit of 13.
            companyNameText.setText(!TextUtils.isEmpty(mCompanyName) ? DateUtils.limitLength(13, mCompanyName) : "");
        } else {
            companyNameText.setText("");
        }

        // Each badge follows only its boolean flag; false sets GONE, so the badge takes no space.
        zizhiText.setVisibility(postInfo.getIsZizhi() ? View.VISIBLE : View.GONE);


        hehuoImage.setVisibility(postInfo.getIsHehuoren() ? View.VISIBLE : View.GONE);
        dangbaoText.setVisibility(postInfo.getIsDaobao() ? View.VISIBLE : View.GONE);
        // Each counter reads as the label, a space and the raw value; for example a label L with
        // 12 browses gives "L 12".
        browseText.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), postInfo.getBrowseNumber()));

        commentText.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), postInfo.getComment()));

        employText.setText(String.format("%s %s", getResources().getString(R.string.master_text_employ), postInfo.getApplyment()));

    }

    /**
     * The first card in a list hides its divider; any other card shows it.
     */
    public void setFirst(boolean first) {
        dividerView.setVisibility(first ? GONE : VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_vertical_layout;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat tap is still tracked but does not open a second detail screen.
        if (ClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return ;
        }

        if (v == postLayout) {
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), PostInfoActivity.class);
            // The post id is passed under the "wid" key, so the receiving screen must read that
            // same key.
            intent.putExtra("wid", postInfo.getId());
            getBaseActivity().startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
