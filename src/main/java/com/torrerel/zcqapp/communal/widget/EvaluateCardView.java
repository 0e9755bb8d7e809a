/*
 * Renders the header of a job post: title, requirements, salary, visa and fee details, tags, media
 * covers and the publisher block. The layout is inflated in the constructor. setInfo stores a
 * PostInfoModel and calls ensureViews, which looks up the child views on first use and then calls
 * bindInfo. bindInfo fills each section from the model, hides rows whose values are zero, empty or
 * the text null, and ends with setPublishData when the model carries a JobPublishModel. Taps on
 * the publisher area or the success-case count open either a web shop page or the company info
 * screen, depending on the publisher's jump type.
 */
package com.torrerel.zcqapp.communal.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.view.SplitTagLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.egent.model.AgentStatus;
import com.torrerel.zcqapp.jobdetails.model.JobDetailType;
import com.torrerel.zcqapp.jobdetails.model.JobPublishModel;
import com.torrerel.zcqapp.main.model2.MediaCoversModel;
import com.torrerel.zcqapp.main.model2.PostInfoModel;
import com.torrerel.zcqapp.main.model2.PostInfoTagModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.seekjob.PostTextHelper;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.users.model.CompanyRightLevelModel;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.FlowView;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCardView extends FrameLayout implements View.OnClickListener {

    //职位名称
    private TextView jobNameText;
    //职位说明
    private TextView descriptionText;
    //性别 年龄
    private SplitTagLayout sexAgeLayout;
    //工作地
    private TextView addressText;
    /**
     * Shows the post's modify time; it is hidden when that value is empty or the text null.
     */
    private TextView publishTimeText;
    //薪资待遇
    private TextView salaryText;
    //合同期限
    private TextView contractTimeText;
    /**
     * The visa section header and its container; bindInfo hides both when the contract, cycle and
     * visa type values are all absent.
     */
    private TextView visaTitleText;
    private View visaView;
    //办理周期
    private TextView cycleText;
    //签证类型
    private TextView visaTypeText;

    //总服务费用
    private TextView totalFeeText;
    //保证金
    private TextView depositText;
    //咨询服务费
    private TextView consultFeeText;

    /**
     * These two texts are filled by splitting the publisher's user name at a dash.
     */
    private TextView companyUserNameText;
    private TextView companyNameText;
    /**
     * Also a click target, but its listener is attached only when the success-case count is
     * positive.
     */
    private TextView reportedCountText;
    private TextView qualificationText;
    private View companyLayout;
    private TextView verifiedText;
    private ImageView payImage;
    private ImageView avatarImage;
    /**
     * The model from the last setInfo call. While it is null, bindInfo returns without touching
     * any view.
     */
    private PostInfoModel postInfo;

    private LinearLayout mediaContainer;
    private RecyclerView mediaRecyclerView;
    private PostInfoImageVideoAdapter mediaAdapter;
    private FlowView tagFlowView;
    /**
     * Re-read from postInfo on every bind; when it is null the publisher block is not filled.
     */
    private JobPublishModel publishModel;

    public EvaluateCardView(Context context) {
        this(context, null);
    }

    public EvaluateCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the child views exist before any setInfo call.
        initView();
    }

    protected void initView() {
        // Passing this as root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.new_post_head_layout, this);
    }

    public void setInfo(PostInfoModel info) {
        this.postInfo = info;
        // Each call rebinds every section. Child views are looked up only on the first call.
        ensureViews();
    }

    private void bindInfo() {
        if (postInfo == null) {
            return;
        }

        this.publishModel = postInfo.getJobPublishModel();
        PostTextHelper.setTextWithIcon(jobNameText, postInfo.getName(), postInfo.tagImgUrl);//职位名称
        addressText.setText(!TextUtils.isEmpty(postInfo.getWorkAddress()) ? postInfo.getWorkAddress() : "");

        String sex = JobDetailType.getSex2(postInfo.getGender());
        String age = JobDetailType.getAgeValue(postInfo.getMinAge(), postInfo.getMaxAge());
        int position = 0;
        // position stays 0 unless the education value appears in the publish value list at an
        // index above 0. The index actually used is then taken from the all-values list and
        // applied to the publish label list.
        if (JobDetailType.getPublishEducationAllValues().indexOf(String.valueOf(postInfo.getEducation())) > 0) {
            position = JobDetailType.getEducationAllValues().indexOf(String.valueOf(postInfo.getEducation()));
        }
        // Education values 0 and 1 get fixed labels and never use the list lookup; every other
        // value uses the label at position.
        String education = postInfo.getEducation() == 0 ? "学历不限" : postInfo.getEducation() == 1 ? "小学" : JobDetailType.getPublishEducationAll().get(position);
        sexAgeLayout.setTags(sex, age, education);   //性别， 年龄要求  学历

        // The salary text is set only when both bounds are nonzero; a range with one open end is
        // not written.
        if (postInfo.getMinSalary() != 0 && postInfo.getMaxSalary() != 0) {
            String salary = String.format("%s-%s/年", PostListModel.getStrThousand(postInfo.getMinSalary()), PostListModel.getStrThousand(postInfo.getMaxSalary()));
            salaryText.setText(salary);
        }

        // The literal text null is treated the same as an empty description, and the row is
        // hidden.
        if (!"null".equals(postInfo.getDescription()) && !TextUtils.isEmpty(postInfo.getDescription())) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(postInfo.getDescription());
        } else {
            descriptionText.setVisibility(View.GONE);
        }

        ArrayList<PostInfoTagModel> postTagList = postInfo.getPostTagList();
        // The tag row is made visible and cleared before adding, so tags from an earlier bind
        // never pile up.
        tagFlowView.setVisibility(View.VISIBLE);
        tagFlowView.removeAllViews();
        if (postTagList == null || postTagList.size() == 0) {
            tagFlowView.setVisibility(View.GONE);
        } else if (postTagList.size() <= 3) { //最多展示三个标签
            for (int i = 0; i < postTagList.size(); i++) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_index_text, tagFlowView, false);
                textView.setText(postTagList.get(i).name);
                tagFlowView.addView(textView);
            }
        } else if (postTagList.size() > 3) {
            for (int i = 0; i < 3; i++) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_index_text, tagFlowView, false);
                textView.setText(postTagList.get(i).name);
                tagFlowView.addView(textView);
            }
        }

        if (postInfo.getContractYear() != 0) {
            contractTimeText.setVisibility(View.VISIBLE);
            // A value of 12 gives 12个月. The color span covers only this value, so the label set
            // below keeps its default color.
            String contractYear = String.format("%s个月", postInfo.getContractYear() + "");
            SpannableString spannableString = new SpannableString(contractYear);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_card_color)),
                    0, contractYear.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contractTimeText.setText("合同期限：");
            // setText writes the label and append adds the colored value after it; reversing the
            // two calls would drop the value.
            contractTimeText.append(spannableString);
        } else {
            contractTimeText.setVisibility(View.GONE);
        }

        //发岗 更新时间
        if (TextUtils.isEmpty(postInfo.getModifyTime()) || "null".equals(postInfo.getModifyTime())) {
            publishTimeText.setVisibility(View.GONE);
        } else {
            publishTimeText.setVisibility(View.VISIBLE);
            // The time is wrapped in a black font tag, so only the time, not the label, takes that
            // color.
            publishTimeText.setText(Html.fromHtml("发岗时间：<font color='#000000'>" + postInfo.getModifyTime() + "</font>"));
        }

        //处理周期
        int cycle = postInfo.getProcessCycle();
        int cycleHigh = postInfo.getProcessCycleHigh();

        // The row is hidden only when both bounds are zero; a cycle of 5 with an upper bound of 0
        // shows 5天-0天.
        if (cycle == 0 && cycleHigh == 0) {
            cycleText.setVisibility(View.GONE);
        } else {
            cycleText.setVisibility(View.VISIBLE);
            String cycleStr = String.format("%s天-%s天", postInfo.getProcessCycle(), postInfo.getProcessCycleHigh());
            SpannableString spannableString = new SpannableString(cycleStr);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_card_color)),
                    0, cycleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cycleText.setText("办理周期：");
            cycleText.append(spannableString);
        }

        //签证类型 集合  以","分隔
        ArrayList<PostInfoTagModel> visaTypeTagList = postInfo.getVisaTypeTagList();
        // Stays null when the visa list is null or empty; in that case this block leaves
        // visaTypeText as it was, and the section check below decides.
        String visaType = null;
        if (visaTypeTagList != null && visaTypeTagList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < visaTypeTagList.size(); i++) {
                builder.append(visaTypeTagList.get(i).name);
                // A comma follows every name, so tags A and B build A,B, before
                // StringUtils2.removeLastChar is applied.
                builder.append(",");
            }
            visaType = StringUtils2.removeLastChar(builder);
            if (!TextUtils.isEmpty(visaType)) {
                visaTypeText.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(visaType);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_card_color)),
                        0, visaType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                visaTypeText.setText("签证类型：");
                visaTypeText.append(spannableString);
            } else {
                visaTypeText.setVisibility(View.GONE);
            }
        }

        // When contract, both cycle bounds and the visa type are all absent, the whole visa
        // section is hidden. This overrides the cycle and visa visibility set above.
        if (postInfo.getContractYear() == 0 && postInfo.getProcessCycle() == 0 && postInfo.getProcessCycleHigh() == 0
                && TextUtils.isEmpty(visaType)) {
            visaView.setVisibility(View.GONE);
            visaTitleText.setVisibility(View.GONE);
            cycleText.setVisibility(View.GONE);
            visaTypeText.setVisibility(View.GONE);
        } else {
            visaView.setVisibility(View.VISIBLE);
            visaTitleText.setVisibility(View.VISIBLE);
        }


        totalFeeText.setVisibility(View.VISIBLE);
        // The list price is widened to double for formatPrice. The total fee row is always shown.
        String totalFeeStr = String.format("%s元", DateUtils.formatPrice((double) postInfo.getListPrice()));
        SpannableString spannableString = new SpannableString(totalFeeStr);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_card_color)),
                0, totalFeeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalFeeText.setText("总服务费用：");
        totalFeeText.append(spannableString);


        // The deposit row is always filled, even when the deposit is zero, and its value is passed
        // to formatPrice as returned.
        String deposit = String.format("%s元", DateUtils.formatPrice(postInfo.getDeposit()));
        SpannableString depositSpan = new SpannableString(deposit);
        depositSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_card_color)),
                0, deposit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        depositText.setText("保　证　金：");
        depositText.append(depositSpan);

        // The consulting fee row appears only for users whose auth type status is 1 and for posts
        // whose sea type equals SEATYPE_FOUR.
        if (isSpecialUser() && postInfo.getSeaType() == AgentStatus.Companion.getSEATYPE_FOUR()) {
            consultFeeText.setVisibility(View.VISIBLE);
            String consultFee = String.format("%s元", postInfo.getRebate());
            SpannableString consultFeeSpan = new SpannableString(consultFee);
            consultFeeSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_card_color)),
                    0, consultFeeSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            consultFeeText.setText("咨询服务费：");
            consultFeeText.append(consultFeeSpan);
        } else {
            consultFeeText.setVisibility(View.GONE);
        }


        ArrayList<MediaCoversModel> mediaCoversList = this.postInfo.getMediaCoversList();
        // A null or empty cover list hides the media strip. Otherwise the adapter is cleared
        // before adding, so it holds only this post's covers.
        if (mediaCoversList != null) {
            if (mediaCoversList.size() > 0) {
                mediaContainer.setVisibility(View.VISIBLE);
                mediaAdapter.clear();
                // The raw List cast lets the cover list be passed to the adapter's addData.
                mediaAdapter.addData((List) mediaCoversList);
            } else {
                mediaContainer.setVisibility(View.GONE);
            }
        } else {
            mediaContainer.setVisibility(View.GONE);
        }


        if (this.publishModel == null) {
            return;
        }
        setPublishData(publishModel);
    }

    private boolean isSpecialUser() {
        // Only auth type status 1 counts as special. Any other value, including 0, hides the
        // consulting fee.
        return UserManager.getInstance().getAuthTypeStatus() == 1;
    }

    public void setPublishData(JobPublishModel bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getUserAvatar())) {
                ImageLoader2.loadUrl(avatarImage, bean.getUserAvatar());
            } else {
                avatarImage.setImageResource(R.drawable.icon_fail_image);
            }

            verifiedText.setVisibility(View.VISIBLE);
            verifiedText.setText(CompanyRightLevelModel.getCompanyLevel(bean.getBusinessLevel()));
            // The pay badge follows the isPay flag on every bind, so it can be shown or hidden
            // again.
            payImage.setVisibility(bean.getIsPay() ? View.VISIBLE : View.GONE);
            String userName = bean.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                // With a limit of -1, split keeps empty parts, so split[1] exists whenever a dash
                // is present. Name-Li gives company Name and user Li, and A-B-C uses only A and B.
                // Without a dash only the user text is set.
                if (userName.contains("-")) {
                    String[] split = userName.split("-", -1);
                    companyUserNameText.setText(split[1]);
                    companyNameText.setText(split[0]);
                } else {
                    companyUserNameText.setText(userName);
                }
            }
            List<TagModel> tagList = new ArrayList<>();
            TagModel qualificationModel = new TagModel();
            if (bean.isQualification()) {
                qualificationText.setVisibility(View.VISIBLE);
                qualificationModel.setId(2215L);
                tagList.add(qualificationModel);
            } else {
                qualificationText.setVisibility(View.GONE);
            }

            if (bean.getSeekerReportedNumber() > 0) {
                // A count of 8 reads 已有8个成功案例, with only the 8 in the theme color.
                reportedCountText.setVisibility(View.VISIBLE);
                reportedCountText.setOnClickListener(this);
                String number = String.valueOf(bean.getSeekerReportedNumber());
                SpannableString spannableString = new SpannableString(number);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.customer_them_color)),
                        0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                reportedCountText.setText("已有");
                reportedCountText.append(spannableString);
                reportedCountText.append("个成功案例");
            } else {
                reportedCountText.setVisibility(View.GONE);
            }
        }
    }

    public void ensureViews() {
        // addressText serves as the marker that the lookups already ran, so repeated setInfo calls
        // skip straight to bindInfo.
        if (this.addressText == null) {
            this.jobNameText = this.findViewById(R.id.post_info_job_name);
            this.sexAgeLayout = this.findViewById(R.id.post_info_job_sex_age_layout);
            this.addressText = this.findViewById(R.id.post_info_address);
            this.salaryText = this.findViewById(R.id.post_info_job_price_num);
            this.tagFlowView = this.findViewById(R.id.post_tag_flowView);
            this.descriptionText = this.findViewById(R.id.post_job_info_describe_content);
            this.totalFeeText = this.findViewById(R.id.all_money_desc);
            this.depositText = this.findViewById(R.id.bao_zheng_desc);
            this.consultFeeText = this.findViewById(R.id.zi_li_desc);
            this.visaTitleText = this.findViewById(R.id.visa_title);
            this.visaView = this.findViewById(R.id.visa_view);

            this.cycleText = this.findViewById(R.id.post_info_banli_cycle);
            this.visaTypeText = this.findViewById(R.id.post_info_qianzheng_type);

            this.contractTimeText = this.findViewById(R.id.post_info_hetong_time);
            this.publishTimeText = this.findViewById(R.id.post_info_publish_post_time);


            this.companyLayout = this.findViewById(R.id.user_layout_view);
            // The publisher area is always a click target; onClick itself checks postInfo before
            // acting.
            this.companyLayout.setOnClickListener(this);
            this.avatarImage = this.findViewById(R.id.av_compay_image);
            this.companyUserNameText = this.findViewById(R.id.compay_name_user_text);
            this.companyNameText = this.findViewById(R.id.compay_name_text);
            this.reportedCountText = this.findViewById(R.id.compay_num_text);
            this.qualificationText = this.findViewById(R.id.compay_zizhi_text);
            this.payImage = this.findViewById(R.id.compay_hehuo_text);
            this.verifiedText = this.findViewById(R.id.post_renzhen);
            ViewUtils.setNumberTypeface(this.verifiedText);

            this.mediaContainer = this.findViewById(R.id.image_linear);
            this.mediaRecyclerView = this.findViewById(R.id.image_video_recycle);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // The media covers scroll horizontally inside the card.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.mediaRecyclerView.setLayoutManager(layoutManager);

            // The media list takes no focus and does not join nested scrolling, so the enclosing
            // scroll container handles vertical scrolling.
            this.mediaRecyclerView.setFocusable(false);
            this.mediaRecyclerView.setFocusableInTouchMode(false);
            this.mediaRecyclerView.setNestedScrollingEnabled(false);
            mediaAdapter = new PostInfoImageVideoAdapter(getContext());
            this.mediaRecyclerView.setAdapter(mediaAdapter);
        }

        // bindInfo runs after every lookup check, so every setInfo call refreshes the content.
        bindInfo();
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // One intent is built here and filled by whichever branch matches; taps on other views
        // leave it unused.
        Intent intent = new Intent();
        if (view == companyLayout) {
            if (postInfo != null) {
                // Jump type 2 opens a web page whose URL fills the OtherUrls.MYSHOP template with
                // the publisher's user id and the app channel.
                if (postInfo.getJobPublishModel() != null && postInfo.getJobPublishModel().getJumpType() == 2) {
                    intent.setClass(getContext(), WebViewActivity.class);
                    intent.putExtra("h5_url", String.format(OtherUrls.MYSHOP, postInfo.getJobPublishModel().getUserId(), DensityUtils.getChannel()));
                    intent.putExtra("h5_TITLE", getResources().getString(R.string.master_mine_shop));
                    getContext().startActivity(intent);
                } else {
                    intent.setClass(getContext(), NewCompanyInfoActivity.class);
                    // This branch passes the post's own user id, not the publisher model's id used
                    // for the web page.
                    intent.putExtra("userId", postInfo.getUserId());
                    intent.putExtra("COMPANY_TYPE", 2);
                    intent.putExtra("COMPANY_INDEX", 2);
                    getContext().startActivity(intent);
                }
            }
        } else if (view == reportedCountText) {
            if (postInfo != null) {
                if (postInfo.getJobPublishModel() != null && postInfo.getJobPublishModel().getJumpType() == 2) {
                    intent.setClass(getContext(), WebViewActivity.class);
                    intent.putExtra("h5_url", String.format(OtherUrls.MYSHOP, postInfo.getJobPublishModel().getUserId(), DensityUtils.getChannel()));
                    intent.putExtra("h5_TITLE", getResources().getString(R.string.master_mine_shop));
                    getContext().startActivity(intent);
                } else {
                    intent.setClass(getContext(), NewCompanyInfoActivity.class);
                    intent.putExtra("userId", postInfo.getUserId());
                    intent.putExtra("COMPANY_TYPE", 2);
                    // Identical to the publisher-area branch except that COMPANY_INDEX is 0 here
                    // instead of 2.
                    intent.putExtra("COMPANY_INDEX", 0);
                    getContext().startActivity(intent);
                }
            }
        }
    }
}
