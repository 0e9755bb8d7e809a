/*
 * Binds one PostListModel into a job card: status badge, colours, name, salary range, tag row,
 * address, company and counts. Statuses 1 and 3 grey the texts; other statuses use the normal
 * colours. setInfo must run before a click, since both click paths read postData. Tapping the card
 * opens PostInfoActivity with the job id. Tapping the refresh text sends a request with that id
 * and shows the result as a toast.
 */
package com.torrerel.zcqapp.communal.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.api.RequestParams;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 发布职位CardView
 */
public class PostJobListCardView extends BaseCardView implements View.OnClickListener {

    private TextView workNameText, salaryText, addressText, companyNameText, browseText, commentText, employText;
    private PostListModel postData;//数据
    private TextView refreshText;//刷新
    private RelativeLayout postLayout;//职位layout
    /**
     * Included layout; zizhiLayout is looked up inside it rather than from the card root.
     */
    private View zizhiInclude;//资质
    private LinearLayout zizhiLayout;
    private TextView zizhiText;//资质文字
    private ImageView hehuoImage;//合伙人
    private LinearLayout linearLayout;//浏览等
    private View dividerView;
    private ImageView statusImage;//状态

    public PostJobListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public PostJobListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PostJobListCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        refreshText = this.findView(R.id.refresh_post);
        refreshText.setOnClickListener(this);
        postLayout = this.findView(R.id.post_relative);
        postLayout.setOnClickListener(this);
        dividerView = this.findView(R.id.view);
        workNameText = this.findView(R.id.index_work_name);
        salaryText = this.findView(R.id.index_work_money);
        addressText = this.findView(R.id.index_work_address);
        companyNameText = this.findView(R.id.index_company_name);
        zizhiInclude = this.findView(R.id.index_zihzi_include);
        zizhiLayout = zizhiInclude.findViewById(R.id.post_linear_zizhi);
        zizhiText = this.findView(R.id.compay_zizhi_text);
        hehuoImage = this.findView(R.id.compay_hehuo_text);
        linearLayout = this.findView(R.id.linear);
        // Hidden when the views are set up; bindPost does not change it.
        linearLayout.setVisibility(View.GONE);
        browseText = this.findView(R.id.card_browse_text);
        commentText = this.findView(R.id.card_comment_text);
        employText = this.findView(R.id.card_employ_text);
        statusImage = this.findView(R.id.card_status);
    }

    @Override
    public void setInfo(Object itemData) {
        if (itemData instanceof PostListModel) {
            postData = (PostListModel) itemData;
            bindPost();
        }
    }

    /**
     * 绑定职位信息展示
     */
    private void bindPost() {
        if (postData == null) {
            return;
        }
        // The divider is hidden on every bind.
        dividerView.setVisibility(View.GONE);
        //状态
        if (postData.getStatus() == 2) {
            // Status 2 shows the shenhe icon, 1 or 3 the xiajia icon, 4 the weitongguo icon, and
            // any other status hides the badge.
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setBackgroundResource(R.drawable.post_state_shenhe_icon);
        } else if (postData.getStatus() == 1 || postData.getStatus() == 3) {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setBackgroundResource(R.drawable.post_state_xiajia_icon);
        } else if (postData.getStatus() == 4) {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setBackgroundResource(R.drawable.post_state_weitongguo_icon);
        } else {
            statusImage.setVisibility(View.GONE);
        }
        // This branch greys every text for statuses 1 and 3; the other branch leaves salaryText's
        // colour alone, because the span below colours the salary range.
        if (postData.getStatus() == 1 || postData.getStatus() == 3) {
            workNameText.setTextColor(getResources().getColor(R.color.master_text_grey));
            salaryText.setTextColor(getResources().getColor(R.color.master_text_grey));
            addressText.setTextColor(getResources().getColor(R.color.master_text_grey));
            companyNameText.setTextColor(getResources().getColor(R.color.master_text_grey));
            browseText.setTextColor(getResources().getColor(R.color.master_text_grey));
            commentText.setTextColor(getResources().getColor(R.color.master_text_grey));
            employText.setTextColor(getResources().getColor(R.color.master_text_grey));
            zizhiText.setTextColor(getResources().getColor(R.color.master_text_grey));
            zizhiText.setBackgroundResource(R.drawable.bg_grey_zizhi_shape);
        } else {
            workNameText.setTextColor(getResources().getColor(R.color.master_card_color));
            addressText.setTextColor(getResources().getColor(R.color.master_text_color_4));
            companyNameText.setTextColor(getResources().getColor(R.color.master_text_color_4));
            browseText.setTextColor(getResources().getColor(R.color.master_text_color_4));
            commentText.setTextColor(getResources().getColor(R.color.master_text_color_4));
            employText.setTextColor(getResources().getColor(R.color.master_text_color_4));
            zizhiText.setTextColor(getResources().getColor(R.color.post_zizhi));
            zizhiText.setBackgroundResource(R.drawable.bg_zizhi_shape);
        }
        workNameText.setText(!TextUtils.isEmpty(postData.getName()) ? postData.getName() : "");
        // The salary is hidden when either bound is 0, for example salary 0 with a high value of
        // 20000.
        if (postData.getSalary() == 0 || postData.getSalaryHigh() == 0) {
            salaryText.setVisibility(View.GONE);
        } else {
            salaryText.setVisibility(View.VISIBLE);
            String salaryRange = String.format("%s-%s", PostListModel.getStrThousand(postData.getSalary()), PostListModel.getStrThousand(postData.getSalaryHigh()));
            // The span covers only the range, so the "/年" appended after it keeps the TextView's
            // own colour.
            SpannableString span = new SpannableString(salaryRange);
            if (postData.getStatus() == 1 || postData.getStatus() == 3) {
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_text_grey)), 0, salaryRange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
            } else {
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.post_salary_text_color)), 0, salaryRange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色
            }
            // Cleared before appending because the card is reused for other items and append would
            // add to the old text.
            salaryText.setText("");
            salaryText.append(span);
            salaryText.append("/年");
        }
        //添加标签
        ArrayList<TagModel> tagModels = postData.getTagList();
        // Looked up on each bind, and emptied so tags from the previously bound item do not
        // remain.
        LinearLayout mLlPostLayout = findView(R.id.ll_home_page_post_layout);
        mLlPostLayout.removeAllViews();
        if (tagModels != null && tagModels.size() > 0) {
            mLlPostLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tagModels.size(); i++) {
                // The same 10 dp is used as right padding and as the gap before the separator
                // drawable.
                int margin = DensityUtils.dp2px(getContext(), 10);
                TagModel tagModel = tagModels.get(i);
                TextView textView = new TextView(getContext());
                textView.setText(tagModel.getName());
                textView.setTextSize(12f);
                textView.setIncludeFontPadding(false);//设置无内边距
                textView.setPadding(0, 0, margin, 0);
                textView.setCompoundDrawablePadding(margin);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_text_assist_color));
                // Only tags before the last one get a separator on their right, so the row does
                // not end with one.
                if (i != tagModels.size() - 1) {
                    ViewUtils.setRightDrawable(textView, R.drawable.shape_item_vertical_separator);
                }
                mLlPostLayout.addView(textView);
            }
        } else {
            mLlPostLayout.setVisibility(View.GONE);
        }
        addressText.setText(!TextUtils.isEmpty(postData.getWorkAddress()) ? postData.getWorkAddress() : "");
        CompanyModel companyModel = postData.getCompanyModel();
        if (companyModel != null) {
            String companyName = companyModel.getShortName();
            // A non-empty short name is passed through DateUtils.limitLength with 8 before
            // display; a missing company or name leaves the text empty.
            companyNameText.setText(!TextUtils.isEmpty(companyName) ? DateUtils.limitLength(8, companyName) : "");
        } else
            companyNameText.setText("");
        zizhiText.setVisibility(postData.getIsZizhi() ? View.VISIBLE : View.GONE);
        hehuoImage.setVisibility(postData.getIsHehuoren() ? View.VISIBLE : View.GONE);
        // Each count is shown after its label, separated by one space.
        browseText.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), postData.getBrowseNumber()));
        commentText.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), postData.getComment()));
        employText.setText(String.format("%s %s", getResources().getString(R.string.master_text_employ), postData.getApplyment()));
    }

    @Override
    public void onClick(View view) {
        // Taps arriving too soon after the previous one are dropped.
        if (ClickUtils.isFastClick()) return;
        if (view == postLayout) {
            // Both tracked events carry this post's id under the key jobId through getEventTagId.
            EventTracker.onEvent("我发布的职位列表页", "我发布职位列表职位项点击", 100029, getEventTagId());
            PostInfoActivity.startActivity(getBaseActivity(), postData.getId());
        } else if (view == refreshText) {
            EventTracker.onEvent("我发布的职位列表页", "我发布职位列表刷新", 100028, getEventTagId());
            refreshPosts();
        }
    }

    /**
     * Builds the tracking parameters with postData's id under jobId.
     */
    private Map<String, Object> getEventTagId() {
        return EventTracker.buildParams("jobId", postData.getId());
    }

    /**
     * 刷新职位
     */
    private void refreshPosts() {
        // A missing post shows an error toast before the request is built.
        if (postData == null) {
            ToastUtils.getInstance().setText("刷新数据出错！！！").show();
        }
        // The request sends the post id as seekerJobId and switchStatus set to "OFF".
        RequestParams params = new RequestParams();
        params.put("seekerJobId", postData.getId());
        params.put("switchStatus", "OFF");
        getBaseActivity().netUtil.request(params, new JsonResponseCallback() {
            @Override
            public void updateUI(String data, boolean _isSuccess) {
                super.updateUI(data, _isSuccess);
                // mCode and message are read after super.updateUI; code 200 shows the success
                // toast, anything else shows the returned message.
                if (mCode == 200) {
                    ToastUtils.getInstance().setText("职位刷新成功").show();
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
            }
        });
    }


    public void setFirst(boolean isFirst) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_post_list;
    }
}
