/*
 * Renders one job posting as a list card and opens that posting's detail screen when the card is
 * tapped. initViews caches the child views and hides the bottom stats row. setInfo accepts a
 * PostListModel and stores it, and bindData copies the model's fields into the cached views.
 * onClick reads the same stored model, so setInfo must have received a PostListModel before the
 * card is tapped. The detail screen receives the job id and a source tag, which is chosen from the
 * type of the hosting activity.
 */
package com.torrerel.zcqapp.users.widget;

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
import com.torrerel.zcqapp.homepage.ui.SearchResultActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.FlowView;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

/**
 * 最新热门招聘职位
 */

public class NewHotJobCardView extends BaseCardView implements View.OnClickListener{
    /**
     * Tap target for the whole card, and the only view this class registers as a click listener.
     */
    private RelativeLayout postLayout;
    private View dividerView;
    private TextView guaranteeText, jobNameText,salaryText,addressText;
    private TextView timeText;
    private TextView companyNameText;
    private FlowView tagFlowView;
    private View qualificationInclude;
    private LinearLayout qualificationLayout;
    private TextView qualificationText;
    private ImageView partnerImage;
    private View bottomDivider;
    private LinearLayout bottomLayout;
    private TextView browseText;
    private TextView commentText;
    private TextView employText;
    /**
     * Last model given to setInfo, read by both bindData and onClick. It stays null until setInfo
     * receives a PostListModel.
     */
    private PostListModel postModel;
    /**
     * Only the (Context, String) constructor sets this; the layout-inflation constructors leave it
     * null.
     */
    private String workId;//传入的workId
    public NewHotJobCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewHotJobCardView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public NewHotJobCardView(Context context,String workId){
        super(context);
        this.workId=workId;
    }


    @Override
    protected void initViews() {
        postLayout = (RelativeLayout) findView(R.id.post_relative);
        postLayout.setOnClickListener(this);

        dividerView = findView(R.id.view);

        guaranteeText = (TextView) findView(R.id.index_vertical_danbao);
        jobNameText = (TextView) findView(R.id.index_work_name);
        salaryText = (TextView) findView(R.id.index_work_money);
        addressText = (TextView) findView(R.id.index_work_address);
        timeText = (TextView) findView(R.id.index_work_time);
        companyNameText = (TextView) findView(R.id.index_company_name);
        tagFlowView = (FlowView) findView(R.id.index_flowview);
        qualificationInclude = findView(R.id.index_zihzi_include);
        // Searched inside the included view rather than through findView, so the lookup is limited
        // to that include.
        qualificationLayout = (LinearLayout) qualificationInclude.findViewById(R.id.post_linear_zizhi);
        qualificationText = (TextView) findView(R.id.compay_zizhi_text);
        partnerImage = (ImageView) findView(R.id.compay_hehuo_text);
        bottomDivider = findView(R.id.index_view);
        bottomLayout = (LinearLayout) findView(R.id.linear);
        browseText = (TextView) findView(R.id.card_browse_text);
        commentText = (TextView) findView(R.id.card_comment_text);
        employText = (TextView) findView(R.id.card_employ_text);

        // The stats row and its divider start hidden and nothing here shows them again. The
        // browse, comment and employ texts that bindData fills therefore stay out of sight.
        bottomDivider.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void setInfo(Object object) {
        // Any other object type is ignored, which leaves the previous model and the bound views
        // unchanged.
        if (object instanceof PostListModel) {
            postModel = (PostListModel) object;
            bindData();
        }
    }

    private void bindData() {

        if (postModel != null) {

            jobNameText.setText(!TextUtils.isEmpty(postModel.getName()) ? postModel.getName() : "");
            // The range is shown only when both bounds are non-zero. For example, salary 0 with
            // salaryHigh 300000 hides the salary text entirely instead of showing half a range.
            if (postModel.getSalary() != 0L && postModel.getSalaryHigh() != 0L){
                salaryText.setVisibility(View.VISIBLE);
                String salaryRange = String.format("%s-%s", PostListModel.getStrThousand(postModel.getSalary()),PostListModel.getStrThousand(postModel.getSalaryHigh()));
                SpannableString salarySpan = new SpannableString(salaryRange);
                // The color span covers only the numeric range, so the per-year suffix appended
                // after it keeps the view's default color.
                salarySpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.post_salary_text_color)), 0, salaryRange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Cleared first because append adds to whatever text the view already holds, which
                // on a rebound card is the previous posting's salary.
                salaryText.setText("");
                salaryText.append(salarySpan);
                salaryText.append("/年");

            }else {
                salaryText.setVisibility(View.GONE);
            }

            //取出标签添加到标签布局
            ArrayList<TagModel> tagModels = postModel.getTagList();
            // Shown and emptied before refilling so that a reused card never keeps an earlier
            // posting's tags. A null or empty tag list then hides the flow view.
            tagFlowView.setVisibility(View.VISIBLE);
            tagFlowView.removeAllViews();
            if (tagModels == null || tagModels.size() == 0) {
                tagFlowView.setVisibility(View.GONE);
            } else {
                for (int i=0; i< tagModels.size();i++) {

                    // Inflated with the flow view as parent but not attached, so the item takes
                    // its layout params from that parent; addView attaches it afterwards.
                    TextView textView = (TextView) LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_index_text, tagFlowView, false);

                    textView.setText(tagModels.get(i).getName());

                    tagFlowView.addView(textView);
                }
            }

            addressText.setText(!TextUtils.isEmpty(postModel.getWorkAddress()) ? postModel.getWorkAddress() : "");



            CompanyModel companyModel = null;
            // The company name falls back to empty text when either the company or its name is
            // missing. Otherwise the name is passed to DateUtils.limitLength with a limit of 13.
            if ((companyModel = postModel.getCompanyModel()) != null) {

                String companyName = null;
                if ((companyName = companyModel.getName()) != null) {
                    companyNameText.setText(!TextUtils.isEmpty(companyName) ? DateUtils.limitLength(13, companyName) : "");
                } else {
                    companyNameText.setText("");
                }
            } else {
                companyNameText.setText("");
            }


            // Each badge's visibility follows its own boolean flag on the model and is set on
            // every bind, so a reused card drops badges that no longer apply.
            qualificationText.setVisibility(postModel.getIsZizhi() ? View.VISIBLE : View.GONE);
            partnerImage.setVisibility(postModel.getIsHehuoren() ? View.VISIBLE : View.GONE);

            guaranteeText.setVisibility(postModel.getIsDaobao() ? View.VISIBLE : View.GONE);

            // Each stat is the localized label and the model's value joined by one space; for
            // example, a browse count of 12 gives the label followed by " 12".
            browseText.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), postModel.getBrowseNumber()));
            commentText.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), postModel.getComment()));
            employText.setText(String.format("%s %s", getResources().getString(R.string.master_text_employ), postModel.getApplyment()));

        }

    }

    /**
     *
     * @param isFirst 是否首项
     */
    public void setFirst(boolean isFirst) {
        // Hides the top divider on the first card so separators appear only between cards.
        // dividerView is assigned in initViews, so this call must come after it.
        dividerView.setVisibility(isFirst ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_vertical_layout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps, as judged by ClickUtils.isFastClick, are still reported to analytics
        // but do not open another detail screen.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == postLayout) {
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), PostInfoActivity.class);
            // For GoodChoosePostActivity, type 5 sends "subscribe", type 4 sends "advert", and any
            // other type adds no tag. The search screens, company info and main screen each map to
            // their own tag, and any other host sends no type extra.
            if(getBaseActivity() instanceof GoodChoosePostActivity) {
                if(((GoodChoosePostActivity)getBaseActivity()).type == 5) {
                    intent.putExtra("type", "subscribe");
                }  else if(((GoodChoosePostActivity)getBaseActivity()).type == 4) {
                    intent.putExtra("type", "advert");
                }
            }
            else if (getBaseActivity() instanceof PostSearchActivity) {
                // Only the PostSearchActivity host also logs a search-result event, which carries
                // the job id.
                EventTracker.onEvent("搜索页", "搜索职位结果集", 100035, EventTracker.buildParams("jobId", postModel.getId()));
                intent.putExtra("type", "search");
            } else if (getBaseActivity() instanceof NewCompanyInfoActivity) {

                intent.putExtra("type", "companyHotJob");

            }else if (getBaseActivity() instanceof MainActivity) {

                intent.putExtra("type", "recommend");

            }else if (getBaseActivity() instanceof SearchResultActivity){
                intent.putExtra("type", "search");
            }

            // Relies on setInfo having stored a model, because the id is read from postModel here.
            intent.putExtra("wid", postModel.getId());
            getBaseActivity().startActivity(intent);
        }
        // Each click path, including taps on other views, reaches exactly one analytics tracking
        // call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
