/*
 * Binds a job post detail screen as one RecyclerView list in which each item's type code picks a
 * layout and a binder. Codes 1, 2, 4 and 5 are section headers, and they all read a single
 * PostInfoModel that the screen hands in through setPostInfoModel rather than the item passed in.
 * Code 0, and any other code, is a recommended-post row that is passed on to an inner
 * PostListAdapter. The publisher section wires its views to one shared click listener, which opens
 * the publisher's shop page or shows an explanatory popup. Any exception thrown while binding is
 * printed and swallowed, so a bad field leaves that row partly bound instead of crashing the list.
 */
package com.torrerel.zcqapp.communal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.internal.FlowLayout;
import com.zhpan.bannerview.BannerViewPager;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.view.SplitTagLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.communal.widget.banner.BannerIndicatorView;
import com.torrerel.zcqapp.communal.widget.banner.PostBannerViewHolder;
import com.torrerel.zcqapp.jobdetails.model.JobDetailType;
import com.torrerel.zcqapp.jobdetails.model.JobPublishModel;
import com.torrerel.zcqapp.main.model2.MediaCoversModel;
import com.torrerel.zcqapp.main.model2.PostInfoModel;
import com.torrerel.zcqapp.main.model2.PostInfoTagModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.seekjob.PostTextHelper;
import com.torrerel.zcqapp.seekjob.adapter.PostListAdapter;
import com.torrerel.zcqapp.users.model.CompanyRightLevelModel;
import com.torrerel.zcqapp.users.ui.NewLargeImageActivity;
import com.torrerel.zcqapp.utils.AppUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.FlowView;
import com.torrerel.zcqapp.videos.ui.FeedVideoDetailActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PostInfoAdapter extends BaseMultiItemQuickAdapter {
    private PostListAdapter postListAdapter;
    private PostInfoModel postInfoModel;
    private Context context;
    private ConfirmPopupWindow tipDialog;

    /**
     * One listener serves every clickable view in the publisher section and switches on the view
     * id. It reads postInfoModel when the click happens, so it assumes the model and its publisher
     * model are set by then.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.compay_num_text:
                    intent.setClass(mContext, WebViewActivity.class);
                    // The shop URL is filled with the publisher's user id and the app channel. The
                    // user_layout_view case below builds the same intent.
                    intent.putExtra("h5_url", String.format(OtherUrls.MYSHOP, postInfoModel.getJobPublishModel().getUserId(), AppUtils.getChannel()));
                    intent.putExtra("h5_TITLE", mContext.getResources().getString(R.string.master_mine_shop));
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_post_tips_send_resume:
                    // The cast assumes the adapter's context is a BaseActivity; any other context
                    // throws ClassCastException here. Each tap replaces tipDialog with a new
                    // popup.
                    tipDialog = new ConfirmPopupWindow((BaseActivity) mContext);
                    tipDialog.show();
                    // If the user has already applied, the cancel button is hidden and the OK
                    // button becomes a plain acknowledgement; otherwise OK offers to send the
                    // resume.
                    if (postInfoModel.isApplied()) {
                        tipDialog.setCancelHidden(true);
                        tipDialog.setOkText("\u77e5\u9053\u4e86");
                    } else {
                        tipDialog.setOkText("\u6295\u9012\u7b80\u5386");
                    }
                    // The OK handler dismisses whichever popup tipDialog holds at the moment it
                    // runs, which is the most recently created one.
                    tipDialog.setMessage(mContext.getString(R.string.post_info_tips_send_resume)).setMessageGravity(3).setTitle("\u6295\u9012\u7b80\u5386").setCancelText("\u77e5\u9053\u4e86").setOkListener(v1 -> {
                        tipDialog.dismiss();
                        // isApplied is checked again at tap time, so sign-up is skipped if the
                        // state changed while the popup was open. It is also skipped when the
                        // context is not a PostInfoActivity.
                        if (!postInfoModel.isApplied()) {
                            if (mContext instanceof PostInfoActivity) {
                                ((PostInfoActivity) mContext).onSignUpData(); //立即报名
                            }
                        }
                    });
                    break;
                case R.id.tv_post_tips_audit:
                    tipDialog = new ConfirmPopupWindow((BaseActivity) mContext);
                    tipDialog.show();
                    // Each of the informational tip cases builds a popup with only an OK button
                    // and a left-aligned message from a string resource, so it only acknowledges.
                    tipDialog.setMessage(mContext.getString(R.string.post_info_tips_audit)).setCancelHidden(true).setMessageGravity(3).setTitle("\u5546\u5bb6\u5ba1\u6838").setOkText("\u77e5\u9053\u4e86");
                    break;
                case R.id.tv_post_tips_inerview:
                    tipDialog = new ConfirmPopupWindow((BaseActivity) mContext);
                    tipDialog.show();
                    tipDialog.setMessage(mContext.getString(R.string.post_info_tips_inerview)).setCancelHidden(true).setMessageGravity(3).setTitle("\u9762\u8bd5").setOkText("\u77e5\u9053\u4e86");
                    break;
                case R.id.tv_post_tips_send_visa:
                    tipDialog = new ConfirmPopupWindow((BaseActivity) mContext);
                    tipDialog.show();
                    tipDialog.setMessage(mContext.getString(R.string.post_info_tips_visa)).setCancelHidden(true).setMessageGravity(3).setTitle("\u529e\u7406\u7b7e\u8bc1").setOkText("\u77e5\u9053\u4e86");
                    break;
                case R.id.tv_post_tips_order_complete:
                    tipDialog = new ConfirmPopupWindow((BaseActivity) mContext);
                    tipDialog.show();
                    tipDialog.setMessage(mContext.getString(R.string.post_info_tips_order_complete)).setCancelHidden(true).setMessageGravity(3).setTitle("\u8ba2\u5355\u5b8c\u6210").setOkText("\u77e5\u9053\u4e86");
                    break;
                case R.id.user_layout_view:
                    intent.setClass(mContext, WebViewActivity.class);
                    intent.putExtra("h5_url", String.format(OtherUrls.MYSHOP, postInfoModel.getJobPublishModel().getUserId(), AppUtils.getChannel()));
                    intent.putExtra("h5_TITLE", mContext.getResources().getString(R.string.master_mine_shop));
                    mContext.startActivity(intent);
                    break;
            }

        }


    };

    /**
     * The items start as an empty list. The caller supplies the list items and, separately, the
     * header model.
     */
    public PostInfoAdapter(Context context) {
        super(new ArrayList<>());
        this.context = context;

        // Type code 3 has no layout registered here, and code 6 gets a layout but no binding.
        addItemType(1, R.layout.post_info_header_desc);
        addItemType(2, R.layout.post_info_header_time_visa);
        addItemType(4, R.layout.post_info_header_cost);
        addItemType(5, R.layout.post_info_header_publisher);
        addItemType(6, R.layout.post_info_header_post_recommend);
        addItemType(0, R.layout.seekjob_post_recycler_item);

        // The inner adapter is used only for its bindItemView method to fill type-0 rows; it never
        // owns a RecyclerView.
        postListAdapter = new PostListAdapter();
        // PostListAdapter is not attached to a RecyclerView, so give it a context by reflection
        try {
            // Writes the library base class's private mContext field directly, so this depends on
            // that field name staying the same in the BaseQuickAdapter library.
            Class baseAdapter = Class.forName("com.chad.library.adapter.base.BaseQuickAdapter");
            Field field = baseAdapter.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(postListAdapter, context);
        } catch (Exception e) {
            // If reflection fails, the inner adapter keeps no context and the exception is only
            // printed; list rows that need a context will then fail inside the caught binding.
            e.printStackTrace();
        }

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // Every item must be a PostListModel. The cast sits outside convertByType's try block, so
        // a different item type throws during binding.
        convertByType(helper, (PostListModel) item);
    }

    protected void convertByType(@NonNull BaseViewHolder helper, PostListModel item) {

        try {
            // Codes 1, 2, 4 and 5 bind from the shared postInfoModel. If setPostInfoModel has not
            // been called, they hit a NullPointerException that the catch below absorbs.
            switch (item.getItemType()) {
                case 1:
                    //头信息
                    bindHeaderDesc(helper);
                    break;
                case 2:
                    bindTimeAndVisa(helper);
                    //岗位要求及面试办理信息
                    break;
                case 4:
                    //费用须知
                    bindCostInfo(helper);
                    break;
                case 5:
                    //【发布者信息】
                    bindPublisher(helper);
                    break;
                // Type 6 inflates its layout but nothing is bound into it.
                case 6:
                    //推荐岗位（暂时没有）
                    break;
                // Type 0 and any code not listed above are treated as recommended-post rows.
                default:
                    postListAdapter.bindItemView(helper, item);
                    break;
            }
        } catch (Exception e) {
            // Swallowing the exception keeps the list scrolling, but the views set before the
            // failure stay as they were.
            e.printStackTrace();
        }
    }

    //【头信息】
    private void bindHeaderDesc(BaseViewHolder helper) {
        //描述
        TextView describeView = helper.getView(R.id.post_info_job_name);
        // The post name is shown with an icon loaded from tagImgUrl.
        PostTextHelper.setTextWithIcon(
                describeView,
                postInfoModel.getName(),
                postInfoModel.tagImgUrl
        );

        //【性别年龄学历】
        SplitTagLayout sexAgeEduView = helper.getView(R.id.post_info_job_sex_age_layout);
        // Gender, age range and education are shown as three separate tags in one split layout.
        String genderText = JobDetailType.getSex2(postInfoModel.getGender());
        String ageText = JobDetailType.getAgeValue(postInfoModel.getMinAge(), postInfoModel.getMaxAge());
        // edu is the code's position in the all-values list, but only when the code is found past
        // position 0 of the publish-values list; otherwise it is 0. It is used only when the
        // education code is neither 0 nor 1.
        int edu = JobDetailType.getPublishEducationAllValues().indexOf(String.valueOf(postInfoModel.getEducation())) > 0 ? JobDetailType.getEducationAllValues().indexOf(String.valueOf(postInfoModel.getEducation())) : 0;
        // Codes 0 and 1 get fixed labels. Any other code is looked up by edu in the
        // publish-education label list.
        sexAgeEduView.setTags(
                genderText,
                ageText,
                postInfoModel.getEducation() == 0 ? "\u5b66\u5386\u4e0d\u9650" : postInfoModel.getEducation() == 1 ? "\u5c0f\u5b66"  : JobDetailType.getPublishEducationAll().get(edu));

        //工作地点、岗位具体工作地点
        TextView workAddressView = helper.getView(R.id.post_info_address);
        // An empty or null address becomes an empty string, so a recycled holder never keeps an
        // old address.
        workAddressView.setText(!TextUtils.isEmpty(postInfoModel.getWorkAddress()) ? postInfoModel.getWorkAddress() : "");

        //薪资
        ((TextView) helper.getView(R.id.post_info_job_price_num)).setText(String.format("%s-%s/\u5e74",
                PostListModel.getStrThousand(postInfoModel.getMinSalary()),
                PostListModel.getStrThousand(postInfoModel.getMaxSalary())));


        // Shows at most the first three post tags as inflated text chips, and hides the whole flow
        // view when the list is null or empty.
        FlowView post_tag_flowView = helper.getView(R.id.post_tag_flowView);
        ArrayList<PostInfoTagModel> postTagList = postInfoModel.getPostTagList();
        // Visibility is reset to VISIBLE and old children are removed first, because a recycled
        // holder may still hold a GONE state or chips from an earlier bind.
        post_tag_flowView.setVisibility(View.VISIBLE);
        post_tag_flowView.removeAllViews();
        if (postTagList != null && postTagList.size() != 0) {
            TextView textView;
            // With five tags, for example, only tags 0, 1 and 2 are shown and the rest are
            // dropped.
            if (postTagList.size() <= 3) {
                for (int i = 0; i < postTagList.size(); i++) {
                    textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.post_info_desc_flow_item_layout, post_tag_flowView, false);
                    textView.setText(postTagList.get(i).name);
                    post_tag_flowView.addView(textView);
                }
            } else {
                int size = postTagList.size();
                for (int i = 0; i < 3; i++) {
                    textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.post_info_desc_flow_item_layout, post_tag_flowView, false);
                    textView.setText(postTagList.get(i).name);
                    post_tag_flowView.addView(textView);
                }
            }
        } else {
            post_tag_flowView.setVisibility(View.GONE);
        }



        //标签
        FlowLayout post_flow_layout = helper.getView(R.id.post_flow_layout);
        // Old chips are cleared before the label list is rebuilt from the post's TagModel list.
        post_flow_layout.removeAllViews();
        if (postInfoModel.post != null && postInfoModel.post.size() > 0) {
            post_flow_layout.setVisibility(View.VISIBLE);
            int count = postInfoModel.post.size();
            for (int i = 0; i < count; i++) {
                TagModel tm = postInfoModel.post.get(i);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the layout_ attributes on the item's root are
                // not applied when the TextView is added to the FlowLayout.
                TextView tv = (TextView) inflater.inflate(R.layout.item_index_text, null);
                tv.setText(tm.getName());
                post_flow_layout.addView(tv);
            }


        } else {
            post_flow_layout.setVisibility(View.GONE);
        }


        //整理岗位描述
        TextView content = helper.getView(R.id.post_job_info_describe_content);

        // An empty description hides the content view.
        if (!StringUtils2.isEmpty(postInfoModel.getDescription())) {
            content.setText(postInfoModel.getDescription());
        } else {
            content.setVisibility(View.GONE);
        }



        //图片
        BannerViewPager bannerView = helper.getView(R.id.post_info_header_desc_banner);
        // The banner pages come from the media list. Items tagged 2 are counted as videos, and the
        // content URLs of all other items go into coverList for the full-screen image viewer.
        ArrayList<MediaCoversModel> mediaModels = postInfoModel.getMediaCoversList();
        if (mediaModels == null || mediaModels.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            ArrayList<String> coverList = new ArrayList<>();
            // The banner is built from a shallow copy, so adding the tips page below does not
            // change the model's own list.
            ArrayList<MediaCoversModel> coverModels = (ArrayList<MediaCoversModel>) mediaModels.clone();
            int videoCount = 0;
            for (int i = 0; i < mediaModels.size(); i++) {
                if (mediaModels.get(i).getTag() == 2) {
                    videoCount++;
                } else {
                    coverList.add(mediaModels.get(i).getContentUrl());
                }
            }
            // When there are no videos, an extra page flagged to show tips is added at the end.
            // With two images, for example, the banner has three pages: the two images, then the
            // tips page.
            if (videoCount == 0) {
                MediaCoversModel coversModel = new MediaCoversModel();
                coversModel.setShowTips(true);
                coverModels.add(coversModel);
            }
            bannerView.setVisibility(View.VISIBLE);
            // Pages change every 2000 ms, scroll for 1000 ms and loop. The indicator sits in a
            // corner with a 15 dp margin, converted to pixels for the current screen density.
            bannerView.setInterval(2000).setAutoPlay(true).setCanLoop(true).setIndicatorView(new BannerIndicatorView(mContext)).setRoundCorner(32).setScrollDuration(1000).setIndicatorGravity(4)
                    .setIndicatorMargin(0, 0, DensityUtils.dp2px(mContext, 15f), DensityUtils.dp2px(mContext, 15f))
                    .setHolderCreator(() -> new PostBannerViewHolder(postInfoModel.getId()))
                    .setOnPageClickListener(position -> {
                        try {
                            // Positions at or past the size of the original media list belong to
                            // the added tips page, so tapping that page does nothing.
                            if (position >= mediaModels.size()) {
                                return;
                            }
                            MediaCoversModel model = coverModels.get(position);
                            // A page with a source id opens the video detail screen; any other
                            // page opens the image viewer.
                            if (!StringUtils2.isEmpty(model.getSourceId())) {
                                FeedVideoDetailActivity.startForJobDetails(mContext, model.getSourceId(), model.getCoverUrl());
                            } else {
                                Intent intent = new Intent(mContext, NewLargeImageActivity.class);
                                // The start index is found by matching URLs. For media [image A,
                                // video V, image B], coverList is [A, B], so tapping B opens the
                                // viewer at index 1. If two images share a URL, the first one's
                                // index is used.
                                intent.putExtra("IMAGE_POSITION", coverList.indexOf(model.getContentUrl()));
                                intent.putExtra("IMAGE_ARRAY", coverList);
                                mContext.startActivity(intent);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    })
                    .create(coverModels);
        }

    }


    /**
     * Each line here is a fixed label followed by the value in black, built as a small HTML string
     * and parsed with Html.fromHtml.
     */
    private void bindTimeAndVisa(BaseViewHolder helper) {
        // 面试时间
        TextView interviewTimeView = helper.getView(R.id.post_info_interview_time);
        String startTime = postInfoModel.interviewTimeStart;
        String endTime = postInfoModel.interviewTimeEnd;
        // The interview time is shown only when both the start and the end are non-empty.
        if (!StringUtils2.isEmpty(startTime) && !StringUtils2.isEmpty(endTime)) {
            interviewTimeView.setVisibility(View.VISIBLE);
            interviewTimeView.setText(Html.fromHtml(String.format("%s<font color='#000000'>%s</font>", "\u9762\u8bd5\u65f6\u95f4\uff1a", startTime + " \u81f3 " + endTime)));
        } else {
            interviewTimeView.setVisibility(View.GONE);
        }


        // 面试方式
        TextView interviewWayView = helper.getView(R.id.post_info_interview_way);
        String interviewWay = postInfoModel.interviewMode;
        if (StringUtils2.isEmpty(interviewWay)) {
            interviewWayView.setVisibility(View.GONE);
        } else {
            // interviewMode holds comma-separated codes that count from 1 into the
            // post_interview_way string array. For example, "1,3" yields the names at array
            // indices 0 and 2, joined with a comma.
            String[] typeNos = interviewWay.split(",");
            String[] typeNames = mContext.getResources().getStringArray(R.array.post_interview_way);
            ArrayList<String> interviewWayList = new ArrayList<>();
            if (typeNos.length > 0) {
                for (int i = 0; i < typeNos.length; i++) {
                    // A code that is not a number, or that falls outside the array, throws here.
                    // The exception is caught in convertByType, and this line and the ones after
                    // it in this section are left unbound.
                    interviewWayList.add(typeNames[Integer.parseInt(typeNos[i]) - 1]);
                }
            }
            interviewWayView.setText(Html.fromHtml(String.format("%s<font color='#000000'>%s</font>", "\u9762\u8bd5\u65b9\u5f0f\uff1a", DateUtils.join(interviewWayList, ","))));
        }

        // 发岗时间
        TextView publishTimeView = helper.getView(R.id.post_info_publish_post_time);
        // The publish-time line shows the post's modify time, not a separate publish field.
        if (!StringUtils2.isEmpty(postInfoModel.getModifyTime())) {
            publishTimeView.setVisibility(View.VISIBLE);
            publishTimeView.setText(Html.fromHtml(String.format("%s<font color='#000000'>%s</font>", "\u53d1\u5c97\u65f6\u95f4\uff1a", postInfoModel.getModifyTime())));
        } else {
            publishTimeView.setVisibility(View.GONE);
        }


        //【办理周期】
        TextView post_info_banli_cycle = helper.getView(R.id.post_info_banli_cycle);
        int processCycle = postInfoModel.getProcessCycle();
        int processCycleHigh = postInfoModel.getProcessCycleHigh();
        // The line appears if either bound is non-zero. Low 0 and high 30, for example, still
        // print both numbers, each followed by the unit suffix.
        if (processCycle != 0 || processCycleHigh != 0) {
            post_info_banli_cycle.setVisibility(View.VISIBLE);
            post_info_banli_cycle.setText(Html.fromHtml(String.format("%s<font color='#000000'>%s</font>", "\u529e\u7406\u5468\u671f\uff1a",
                    String.format("%s\u5929-%s\u5929", postInfoModel.getProcessCycle(), postInfoModel.getProcessCycleHigh()))));
        } else {
            post_info_banli_cycle.setVisibility(View.GONE);
        }

        //【签证类型】
        TextView post_info_qianzheng_type = helper.getView(R.id.post_info_qianzheng_type);
        // This line is always shown; it joins the name field of each visa type tag with commas.
        post_info_qianzheng_type.setText(Html.fromHtml(String.format("%s<font color='#000000'>%s</font>", "\u7b7e\u8bc1\u7c7b\u578b\uff1a", DateUtils.joinField(postInfoModel.getVisaTypeTagList(), "name", ","))));
        //【合同期限】
        TextView post_info_hetong_time = helper.getView(R.id.post_info_hetong_time);
        //合同期
        if (postInfoModel.getContractYear() != 0) {
            // The contract value is printed as stored, followed by its unit suffix, and the line
            // is hidden when the value is 0.
            post_info_hetong_time.setVisibility(View.VISIBLE);
            post_info_hetong_time.setText(Html.fromHtml(String.format("%s<font color='#000000'>%s</font>", "\u5408\u540c\u671f\u9650\uff1a", String.format("%s\u4e2a\u6708", postInfoModel.getContractYear() + ""))));
        } else {
            post_info_hetong_time.setVisibility(View.GONE);
        }
    }

    //【费用须知】
    private void bindCostInfo(BaseViewHolder helper) {
        //保证金
        TextView bao_zheng_desc = helper.getView(R.id.bao_zheng_desc);
        // The deposit is formatted by DateUtils.formatPrice and then followed by a currency
        // suffix.
        bao_zheng_desc.setText(Html.fromHtml(String.format("%s<font color='#000000'>%s</font>", "\u4fdd\u3000\u8bc1\u3000\u91d1\uff1a", String.format("%s\u5143", DateUtils.formatPrice(postInfoModel.getDeposit())))));

        //总费用
        TextView all_money_desc = helper.getView(R.id.all_money_desc);
        // listPrice is widened to double for formatPrice.
        all_money_desc.setText(Html.fromHtml(String.format("%s<font color='#000000'>%s</font>", "\u603b\u8d39\u7528\uff1a", String.format("%s\u5143", DateUtils.formatPrice((double) postInfoModel.getListPrice())))));


        TextView tvTwo = helper.getView(R.id.tv_desc_two);
        TextView tvThree = helper.getView(R.id.tv_three);
        // Auto-refund hides the third note and changes the wording of the second one. Both
        // branches set the text, so a recycled view never keeps the other wording.
        if (postInfoModel.depositAutoRefund) {
            tvThree.setVisibility(View.GONE);
            tvTwo.setText("\u9762\u8bd5\u901a\u8fc7\u540e\u81ea\u52a8\u9000\u8fd8\u7ed9\u6c42\u804c\u8005\u3002");
        } else {
            tvThree.setVisibility(View.VISIBLE);
            tvTwo.setText("\u9762\u8bd5\u4e0d\u901a\u8fc7\uff0c\u4fdd\u8bc1\u91d1\u5c06\u5168\u989d\u8fd4\u8fd8\u3002");
        }
        // The guarantee badge is shown only when wholeGuarantee is true.
        helper.getView(R.id.tv_tuoguan).setVisibility(postInfoModel.wholeGuarantee ? View.VISIBLE : View.GONE);

    }

    //【发布者信息】
    private void bindPublisher(BaseViewHolder helper) {
        //发布者信息
        JobPublishModel jobPublishModel = postInfoModel.getJobPublishModel();
        // The publisher block and the success-case count, set below, both open the publisher's
        // shop through the shared listener.
        helper.getView(R.id.user_layout_view).setOnClickListener(onClickListener);
        ImageView companyImg = helper.getView(R.id.av_compay_image);

        // If there is no avatar URL, a fixed fallback drawable is shown instead of a network
        // image.
        if (!TextUtils.isEmpty(jobPublishModel.getUserAvatar())) {
            ImageLoader2.loadUrl(mContext, companyImg, jobPublishModel.getUserAvatar());
        } else {
            companyImg.setImageResource(R.drawable.icon_fail_image);
        }
        ((TextView) helper.getView(R.id.post_renzhen)).setText(CompanyRightLevelModel.getCompanyLevel(jobPublishModel.getBusinessLevel()));

        TextView compayNameText = helper.getView(R.id.compay_name_user_text);
        TextView nickNameText = helper.getView(R.id.compay_name_text);
        // When the user name contains a dash, the part after the first dash goes to the
        // company-name view and the part before it goes to the nickname view. "A-B-C", for
        // example, gives company "B" and nickname "A", and "C" is dropped.
        String nickName = jobPublishModel.getUserName();
        if (!TextUtils.isEmpty(nickName)) {
            if (nickName.contains("-")) {
                // The limit of -1 keeps trailing empty parts, so "A-" still yields two parts and
                // the company-name view gets an empty string.
                String[] userName = nickName.split("-", -1);
                compayNameText.setText(userName[1]);
                nickNameText.setText(userName[0]);
            } else {
                // Without a dash, the whole name goes to the company-name view. The nickname view
                // is not touched, and an empty name leaves both views unchanged.
                compayNameText.setText(nickName);
            }
        }
        //资质标签
        View linearZiZhi = helper.getView(R.id.post_linear_zizhi);
        // The qualification badge is shown only when the publisher has a qualification.
        if (jobPublishModel.isQualification()) {
            linearZiZhi.setVisibility(View.VISIBLE);
        } else {
            linearZiZhi.setVisibility(View.GONE);
        }

        TextView cNumText = helper.getView(R.id.compay_num_text);
        // For a count of 12, for example, the text is a prefix, then "12" in the theme color, then
        // a suffix. A count of 0 or less hides the view.
        if (jobPublishModel.getSeekerReportedNumber() > 0) {
            cNumText.setVisibility(View.VISIBLE);
            String num = String.valueOf(jobPublishModel.getSeekerReportedNumber());
            SpannableString spanNum = new SpannableString(num);
            String center = "\u4e2a";
            // The color span covers only the number's characters, so the surrounding text keeps
            // the default color.
            spanNum.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.customer_them_color)), 0, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cNumText.setText("\u5df2\u6709");
            cNumText.append(spanNum);
            cNumText.append(center + "\u6210\u529f\u6848\u4f8b");
            // The listener is attached only when the count is shown.
            cNumText.setOnClickListener(onClickListener);
        } else {
            cNumText.setVisibility(View.GONE);
        }

        //投递说明
        helper.getView(R.id.tv_post_tips_send_resume).setOnClickListener(onClickListener);

        //商家审核说明
        helper.getView(R.id.tv_post_tips_audit).setOnClickListener(onClickListener);

        //面试说明
        helper.getView(R.id.tv_post_tips_inerview).setOnClickListener(onClickListener);

        //办理签证说明
        helper.getView(R.id.tv_post_tips_send_visa).setOnClickListener(onClickListener);

        //订单完成说明
        helper.getView(R.id.tv_post_tips_order_complete).setOnClickListener(onClickListener);

    }


    /**
     * Only stores the reference and does not refresh the list. It must be called before the header
     * rows bind, and the caller has to request a redraw for a new model to appear.
     */
    public void setPostInfoModel(PostInfoModel postInfoModel) {
        this.postInfoModel = postInfoModel;
    }


}
