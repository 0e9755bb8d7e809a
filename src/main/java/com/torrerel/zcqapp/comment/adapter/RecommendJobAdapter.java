/*
 * Binds recommended job cards under a comment section and handles their apply button. convert
 * casts each list item to CommentRecommendJob and hands it to bindJob, which fills salary, title,
 * tags, location, company and apply state. Every apply button shares one listener that reads the
 * row position from the view tag. A job without an application is signed up through the owning
 * CommentRecommendFragment and tracked, while one with an application opens its apply detail
 * screen.
 */
package com.torrerel.zcqapp.comment.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.view.SplitTagLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.comment.CommentRecommendFragment;
import com.torrerel.zcqapp.comment.model.CommentRecommendJob;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.seekjob.PostTextHelper;

import java.util.HashMap;
import java.util.Map;

public class RecommendJobAdapter extends BaseBravhAdapter {

    /**
     * Created once in the constructor and reused for every row, so binding does not allocate a
     * listener per item.
     */
    private View.OnClickListener onClickListener;
    private CommentRecommendFragment fragment;

    public RecommendJobAdapter(CommentRecommendFragment fragment) {
        super(R.layout.comment_recommend_job_recycle_item_view);
        onClickListener = view -> onApplyClick(view);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        CommentRecommendJob job= (CommentRecommendJob) o;
        bindJob(baseViewHolder,job);
    }

    protected void bindJob(BaseViewHolder baseViewHolder,CommentRecommendJob jobListModel) {
        if (jobListModel == null)
            return;

        // The root loses focus, click handling and its bottom margin. On API 23 and up, where
        // View.setForeground exists, it also gets a transparent foreground, so the card as a whole
        // stays flat and gives no press feedback.
        ViewGroup rl_seekjob_post_recycler_item_root = baseViewHolder.getView(R.id.rl_seekjob_post_recycler_item_root);
        rl_seekjob_post_recycler_item_root.setFocusable(false);
        rl_seekjob_post_recycler_item_root.setClickable(false);
        ((ViewGroup.MarginLayoutParams) rl_seekjob_post_recycler_item_root.getLayoutParams()).bottomMargin = 0;
        baseViewHolder.getView(R.id.contentLayout).setBackgroundColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_seekjob_post_recycler_item_root.setForeground(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView item_job_info_sallary = baseViewHolder.getView(R.id.tv_home_page_post_sallary);
        // Salary shows only when both bounds are non-zero, and a 0 on either side hides the view.
        // Otherwise both bounds pass through PostListModel.getStrThousand and are joined as
        // "min-max/年".
        if (jobListModel.minSalary == 0 || jobListModel.maxSalary == 0) {
            item_job_info_sallary.setVisibility(View.GONE);
        } else {
            item_job_info_sallary.setVisibility(View.VISIBLE);
            item_job_info_sallary.setText(String.format("%s-%s/年", PostListModel.getStrThousand(jobListModel.minSalary), PostListModel.getStrThousand(jobListModel.maxSalary)));
        }

        PostTextHelper.setTextWithIcon(baseViewHolder.getView(R.id.tv_home_page_post_jobName), jobListModel.name, jobListModel.tagImgUrl);

        SplitTagLayout linearLayout = baseViewHolder.getView(R.id.ll_home_page_post_layout);
        // Tags left over from the recycled holder are cleared first. tagName is comma-separated,
        // so "a,b" becomes two tags, and a null or empty value leaves the layout empty.
        linearLayout.removeAllViews();
        if (!TextUtils.isEmpty(jobListModel.tagName)) {
            linearLayout.addTags(jobListModel.tagName.split(","));
        }

        baseViewHolder.setText(R.id.tv_home_page_post_location, jobListModel.workAddress);

        PostTextHelper.setCompanyNameWithVip(baseViewHolder.getView(R.id.tv_home_page_post_company), jobListModel.goldVip,jobListModel.goldIconUrl,jobListModel.companyName);
        TextView compay_zizhi_text = baseViewHolder.getView(R.id.compay_zizhi_text);
        if (hasCertificationTag(jobListModel)) {//企业资质验证标签
            compay_zizhi_text.setVisibility(View.VISIBLE);
        } else {
            compay_zizhi_text.setVisibility(View.GONE);
        }

        TextView textView = baseViewHolder.getView(R.id.tv_home_page_post_sign);
        // The adapter position at bind time is stored as an Integer tag so the shared listener can
        // look up the item.
        textView.setTag(baseViewHolder.getAdapterPosition());
        textView.setOnClickListener(onClickListener);
        // An isApply of zero or below counts as not yet applied: the button is selected and shows
        // the sending label. Any positive value shows the delivered label.
        if (jobListModel.isApply <= 0) {
            textView.setSelected(true);
            textView.setText(R.string.resume_sending);
        } else {
            textView.setSelected(false);
            textView.setText(R.string.resume_delivered);
        }
    }
    /**
     * Scans companyTag for an entry with id 2215. A null or empty list yields false.
     */
    private boolean hasCertificationTag(CommentRecommendJob jobListModel) {
        if (jobListModel.companyTag != null && jobListModel.companyTag.size() > 0) {
            for (int i = 0; i < jobListModel.companyTag.size(); i++) {
                if (jobListModel.companyTag.get(i).id == 2215) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onApplyClick(View view) {
        int id = view.getId();
        // Acts only for the apply button carrying an Integer tag; the instanceof test also rejects
        // a null tag.
        if (id == R.id.tv_home_page_post_sign && view.getTag() != null && view.getTag() instanceof Integer) {
            int position = (Integer) view.getTag();
            CommentRecommendJob item = (CommentRecommendJob) getItem(position);
            if (item == null)
                return;
            // An empty applyId means no application exists yet, so sign-up goes through the
            // fragment. Otherwise the existing application is opened by its id.
            if (TextUtils.isEmpty(item.applyId)) {
                fragment.applySignUp(item);

                Map<String, Object> properties = new HashMap<>();
                // Positions are reported 1-based, so the first card (position 0) is tracked as
                // position 1 and its type string ends in 1.
                properties.put("type", "视频评论区职位" + (position + 1));
                properties.put("mediaId", fragment.getMediaId());
                properties.put("jobId", item.id);
                properties.put("jobName", item.name);
                properties.put("position", (position + 1));
                EventTracker.track("applyFromComment", properties);
                EventTracker.onEvent("职位卡片", "已投递");
            } else {
                ApplyDetailActivity.startActivity(mContext, item.applyId);
            }
        }
    }

}
