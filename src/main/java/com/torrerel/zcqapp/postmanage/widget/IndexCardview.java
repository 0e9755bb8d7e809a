/*
 * Shows one of two card modes depending on the bound object. A PostListModel shows a job post row,
 * and an IndexHearModel shows a header with a recent applicant count and a grid of work types.
 * setInfo switches visibility between the two layouts. The header lives in a ViewStub that
 * setFirst(true) inflates on first use and then fills through updateWorkers. Tapping the post
 * opens its details and logs an event keyed by the card position. The header's two texts open the
 * search or worker pages, and tapping a grid item opens search filtered by that work type.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.BaseGridView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.homepage.ui.HomePageWorkerActivity;
import com.torrerel.zcqapp.main.WorkTagAdapter;
import com.torrerel.zcqapp.main.model2.IndexHearModel;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.users.model.WorkTagModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;

public class IndexCardview extends BaseCardView implements View.OnClickListener {

    private PostListModel postModel;

    private RelativeLayout viewStubLayout;
    private ViewStub viewStub;
    private View postItemLayout;
    private TextView workNameView, salaryView, addressView;
    private TextView companyNameView, zizhiText;
    private View zizhiInclude;
    private LinearLayout zizhiLayout;
    private ImageView hehuoImage;
    private TextView browseText, commentText, employText;

    /**
     * These stay null until the header stub is inflated, and setFirst uses jobNumText being null
     * as the sign that it has not been inflated yet.
     */
    private TextView jobNumText, allJobText;
    private BaseGridView gridView;
    private WorkTagAdapter workerAdapter;
    private IndexHearModel hearModel;
    private View dividerView;

    public IndexCardview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initViews() {
        viewStubLayout = (RelativeLayout) findView(R.id.viewstub_relative);
        viewStub = (ViewStub) findView(R.id.index_viewStub);

        postItemLayout = findView(R.id.index_include_layout);
        postItemLayout.setOnClickListener(this);

        workNameView = (TextView) findView(R.id.index_work_name);
        salaryView = (TextView) findView(R.id.index_work_money);
        addressView = (TextView) findView(R.id.index_work_address);
        companyNameView = (TextView) findView(R.id.index_company_name);

        dividerView = findView(R.id.view);

        zizhiInclude = findView(R.id.index_zihzi_include);
        zizhiLayout = zizhiInclude.findViewById(R.id.post_linear_zizhi);
        zizhiText = (TextView) findView(R.id.compay_zizhi_text);
        hehuoImage = (ImageView) findView(R.id.compay_hehuo_text);
        browseText = (TextView) findView(R.id.card_browse_text);
        commentText = (TextView) findView(R.id.card_comment_text);
        employText = (TextView) findView(R.id.card_employ_text);

    }

    @Override
    public void setInfo(Object object) {
        // Objects of any other type are ignored and change nothing.
        if (object instanceof PostListModel) {
            postModel = (PostListModel) object;
            postItemLayout.setVisibility(VISIBLE);
            viewStubLayout.setVisibility(GONE);
            // Post rows show the divider and the header hides it, so the divider shows only in
            // post mode.
            dividerView.setVisibility(VISIBLE);
            updateInfo();
        } else if (object instanceof IndexHearModel) {
            hearModel = (IndexHearModel) object;
            postItemLayout.setVisibility(GONE);
            viewStubLayout.setVisibility(VISIBLE);
            dividerView.setVisibility(GONE);
            // Inflates the header on first use and fills it from the model just stored.
            setFirst(true);
        }
    }

    private void updateInfo() {
        if (postModel == null)
            return;
        // The title is plain text here, with no icon, and an empty name becomes an empty string.
        workNameView.setText(!TextUtils.isEmpty(postModel.getName()) ? postModel.getName() : "");

        if (postModel.getSalary() == 0 || postModel.getSalaryHigh() == 0) {
            salaryView.setVisibility(GONE);
        } else {
            salaryView.setVisibility(VISIBLE);
            String strSal = String.format("%s-%s", PostListModel.getStrThousand(postModel.getSalary()), PostListModel.getStrThousand(postModel.getSalaryHigh()));
            // The span covers the whole range, so both amounts are red while the yearly unit
            // appended after them keeps the default color.
            SpannableString spSal = new SpannableString(strSal);
            spSal.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_red_color)), 0, strSal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is cleared before appending, because a rebound card would otherwise keep
            // the old salary in front.
            salaryView.setText("");
            salaryView.append(spSal);
            salaryView.append("/年");
        }

        ArrayList<TagModel> tags = postModel.getTagList();

        LinearLayout workTagLayout = (LinearLayout) findView(R.id.ll_home_page_post_layout);
        workTagLayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            workTagLayout.setVisibility(VISIBLE);
            for (int i = 0; i < tags.size(); i++) {
                int space = DensityUtils.dp2px(getContext(), 10);
                TagModel tag = tags.get(i);
                TextView textView = new TextView(getContext());
                textView.setText(tag.getName());
                textView.setTextSize(12);
                textView.setIncludeFontPadding(false);
                textView.setPadding(0, 0, space, 0);
                textView.setCompoundDrawablePadding(space);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_text_assist_color));
                // The last tag gets no separator, so three tags produce two separators.
                if (i != tags.size() - 1) {
                    ViewUtils.setRightDrawable(textView, R.drawable.shape_item_vertical_separator);
                }
                workTagLayout.addView(textView);
            }
        } else {
            workTagLayout.setVisibility(GONE);
        }

        addressView.setText(!TextUtils.isEmpty(postModel.getWorkAddress()) ? postModel.getWorkAddress() : "");

        CompanyModel company = postModel.getCompanyModel();
        if (company != null) {
            String companyName = company.getShortName();
            // The short name is used here, passed through DateUtils.limitLength with a limit of 13.
            companyNameView.setText(!TextUtils.isEmpty(companyName) ? DateUtils.limitLength(13, companyName) : "");
        } else {
            companyNameView.setText("");
        }
        zizhiText.setVisibility(postModel.getIsZizhi() ? VISIBLE : GONE);
        hehuoImage.setVisibility(postModel.getIsHehuoren() ? VISIBLE : GONE);

        browseText.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), postModel.getBrowseNumber()));
        commentText.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), postModel.getComment()));
        employText.setText(String.format("%s %s", getResources().getString(R.string.master_text_employ), postModel.getApplyment()));
    }

    /**
     * On true, the stub is inflated only once, because a ViewStub cannot be inflated a second
     * time. Every call then refreshes the header and shows it. On false, the header is only
     * hidden.
     */
    public void setFirst(boolean isFirst) {
        if (isFirst) {
            if (jobNumText == null) {
                viewStub.inflate();
                jobNumText = (TextView) findView(R.id.text_num_job);
                jobNumText.setOnClickListener(this);
                allJobText = (TextView) findView(R.id.text_all_job);
                allJobText.setOnClickListener(this);

                gridView = (BaseGridView) findView(R.id.main_gridview);
                workerAdapter = new WorkTagAdapter(getBaseActivity());
                gridView.setAdapter(workerAdapter);
            }
            updateWorkers();
            viewStubLayout.setVisibility(VISIBLE);
        } else {
            viewStubLayout.setVisibility(GONE);
        }
    }

    private void updateWorkers() {
        // Without a model the header keeps whatever it showed before, yet setFirst still makes it
        // visible.
        if (hearModel == null)
            return;
        String strNum = hearModel.getJobNumb();
        SpannableString spNum = new SpannableString(strNum);
        // The count is colored red and placed between a fixed lead-in and a fixed trailing phrase.
        spNum.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_red_color)), 0, strNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jobNumText.setText("最近有");
        jobNumText.append(spNum);
        jobNumText.append("人应聘了岗位!");

        // Workers are added only while the adapter is empty. Once it holds items, later calls only
        // refresh it, so the grid keeps the first list it received.
        if (workerAdapter.getCount() > 0) {
            workerAdapter.notifyDataSetChanged();
        } else {
            workerAdapter.addAll(hearModel.getmWorkerModelList());
        }
        // The item listener is set again on each refresh. A tap opens search with type 11 and
        // passes the work type's id and name.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkTagModel workType = (WorkTagModel) workerAdapter.getItem(position);
                if (workType != null) {
                    Intent intent = new Intent();
                    intent.setClass(getBaseActivity(), PostSearchActivity.class);
                    intent.putExtra("type", 11);
                    // Concatenating with an empty string turns the numeric id into text.
                    intent.putExtra("post", "" + workType.id);
                    intent.putExtra("postname", workType.name);
                    getBaseActivity().startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        // One intent serves the two header branches, and the post branch does not use it.
        Intent intent = new Intent();
        if (v == postItemLayout) {
            if (postModel != null) {
                PostInfoActivity.startActivity(getBaseActivity(), postModel.getId(), "recommend");
                // The event key is one-based, so the card at position 0 logs sy_tj_list_1.
                EventTracker.onEvent(String.format("sy_tj_list_%s", position + 1), "推荐职位");
            }
        } else if (v == allJobText) {
            intent.setClass(getBaseActivity(), PostSearchActivity.class);
            intent.putExtra("type", 11);
            getBaseActivity().startActivity(intent);
        } else if (v == jobNumText) {
            intent.setClass(getBaseActivity(), HomePageWorkerActivity.class);
            intent.putExtra("AUTH_TYPE", true);
            intent.putExtra("status", true);
            getBaseActivity().startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_index_layout;
    }

    /**
     * Supplies the text this BaseCardView hook asks for while loading.
     */
    @Override
    protected String getRefreshLoadingText() {
        return "加载中...";
    }

    /**
     * Supplies the text this BaseCardView hook asks for when there is nothing more to load.
     */
    @Override
    protected String getRefreshNoMoreText() {
        return "暂无更多";
    }

}
