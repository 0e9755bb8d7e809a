/*
 * A list card for a job post that can also host a horizontal strip of work-study entries. setInfo
 * binds one of two model types. A PostListModel fills the job row: name, salary, tag row, address,
 * company, badges and counters. A PostStudyModel hides that row and keeps the model for the strip.
 * setFirst(true) lazily inflates the strip from a ViewStub and fills it from the stored
 * PostStudyModel, so setInfo with that model has to come first or the strip stays hidden. A tap on
 * the job row opens the post detail screen.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.PostStudyModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.postmanage.ui.RecycleAdapter;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

//职位列表---半工半读
public class PostStudyCardview extends BaseCardView implements View.OnClickListener {

    private View studyWorkView;
    private TextView workNameView;
    private TextView workMoneyView;
    private TextView workAddressView;
    private TextView companyNameView;
    private LinearLayout zizhiLayout;
    private TextView zizhiTextView;
    private ImageView hehuoImageView;
    private View zizhiInclude;
    private TextView browseTextView;
    private TextView commentTextView;
    private TextView employTextView;
    private BasterRecyclerview recyclerView;
    private PostListModel postListModel;
    private PostStudyModel studyModel;
    /**
     * Optional; told about the strip's RecyclerView each time bindStudyList gives it a new
     * adapter.
     */
    private RecyclerReadyCallback listener;
    private View divider;
    /**
     * Inflated at most once; after inflation its setVisibility calls apply to the inflated layout
     * instead of the stub.
     */
    private ViewStub workViewStub;

    public PostStudyCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PostStudyCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostStudyCardview(Context context, RecyclerReadyCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        workViewStub = (ViewStub) findView(R.id.view_stub_work);
        studyWorkView = findView(R.id.study_work_view);
        studyWorkView.setOnClickListener(this);
        divider = findView(R.id.view);
        workNameView = (TextView) findView(R.id.index_work_name);//名称
        workMoneyView = (TextView) findView(R.id.index_work_money);//钱
        workAddressView = (TextView) findView(R.id.index_work_address);//地点
        companyNameView = (TextView) findView(R.id.index_company_name);//公司名称
        zizhiInclude = findView(R.id.index_zihzi_include);
        zizhiLayout = zizhiInclude.findViewById(R.id.post_linear_zizhi);
        zizhiTextView = (TextView) findView(R.id.compay_zizhi_text);
        hehuoImageView = (ImageView) findView(R.id.compay_hehuo_text);
        browseTextView = (TextView) findView(R.id.card_browse_text);//浏览
        commentTextView = (TextView) findView(R.id.card_comment_text);//评论
        employTextView = (TextView) findView(R.id.card_employ_text);//入职
    }

    @Override
    public void setInfo(Object obj) {
        if (obj instanceof PostListModel) {
            postListModel = (PostListModel) obj;
            studyWorkView.setVisibility(View.VISIBLE);
            workNameView.setText(!TextUtils.isEmpty(postListModel.getName()) ? postListModel.getName() : "");
            // The salary line is hidden when either bound is 0. Otherwise both bounds go through
            // PostListModel.getStrThousand and fill the "%s-%s/年" pattern.
            if (postListModel.getSalary() == 0 || postListModel.getSalaryHigh() == 0) {
                workMoneyView.setVisibility(GONE);
            } else {
                workMoneyView.setVisibility(VISIBLE);
                String salaryText = String.format("%s-%s/年", PostListModel.getStrThousand(postListModel.getSalary()), PostListModel.getStrThousand(postListModel.getSalaryHigh()));
                // a card is bound again when its list reloads: what the last bind appended goes first
                workMoneyView.setText("");
                workMoneyView.append(salaryText);
            }

            ArrayList<TagModel> tags = postListModel.getTagList();
            LinearLayout tagLayout = (LinearLayout) findView(R.id.ll_home_page_post_layout);

            // Cleared on every bind, so a reused card does not keep the previous post's tags.
            tagLayout.removeAllViews();
            if (tags != null && tags.size() > 0) {
                tagLayout.setVisibility(VISIBLE);
                for (int i = 0; i < tags.size(); i++) {

                    int padding = DensityUtils.dp2px(getContext(), 10.0F);
                    TagModel tagModel = tags.get(i);
                    TextView textView = new TextView(getContext());
                    textView.setText(tagModel.getName());
                    textView.setTextSize(12);
                    textView.setIncludeFontPadding(false);
                    textView.setPadding(0, 0, padding, 0);
                    textView.setCompoundDrawablePadding(padding);
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_text_assist_color));

                    // Every tag except the last gets a separator drawable on its right, e.g. three
                    // tags get two separators.
                    if (i != tags.size() - 1) {//添加竖线
                        ViewUtils.setRightDrawable(textView, R.drawable.shape_item_vertical_separator);
                    }
                    tagLayout.addView(textView);
                }
            } else {
                tagLayout.setVisibility(GONE);
            }


            workAddressView.setText(!TextUtils.isEmpty(postListModel.getWorkAddress()) ? postListModel.getWorkAddress() : "");


            CompanyModel companyModel = postListModel.getCompanyModel();//公司
            if (companyModel != null) {
                String name = companyModel.getShortName();
                companyNameView.setText(!TextUtils.isEmpty(name) ? DateUtils.limitLength(13, name) : "");
            } else {
                companyNameView.setText("");
            }

            zizhiTextView.setVisibility(postListModel.getIsZizhi() ? VISIBLE : GONE);
            hehuoImageView.setVisibility(postListModel.getIsHehuoren() ? VISIBLE : GONE);

            //浏览量   评论量   应聘量
            browseTextView.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), postListModel.getBrowseNumber()));
            commentTextView.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), postListModel.getComment()));
            employTextView.setText(String.format("%s %s", getResources().getString(R.string.master_text_employ), postListModel.getApplyment()));
        } else if (obj instanceof PostStudyModel) {
            studyModel = (PostStudyModel) obj;
            studyWorkView.setVisibility(GONE);
        }

    }


    /**
     * recyclerView doubles as the already-inflated flag, because a ViewStub cannot be inflated a
     * second time. A false call before inflation only sets the stub's own visibility and does not
     * inflate it.
     */
    public void setFirst(boolean isFirst) {
        if (isFirst) {
            if (recyclerView == null) {
                workViewStub.inflate();
                recyclerView = (BasterRecyclerview) findView(R.id.study_view_recycle);
                LinearLayoutManager manager = new LinearLayoutManager(getBaseActivity());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
            }
            workViewStub.setVisibility(VISIBLE);
            bindStudyList();

        } else {
            workViewStub.setVisibility(GONE);
        }

    }

    /**
     * 绑定半工半读数据
     */
    private void bindStudyList() {
        // The strip is hidden when no PostStudyModel was bound or its list is null or empty.
        // Otherwise a fresh adapter is built on each call and the listener is notified after it is
        // attached.
        if (studyModel == null) {
            workViewStub.setVisibility(GONE);
        } else {
            if (studyModel.allStateModels == null || studyModel.allStateModels.size() == 0) {
                workViewStub.setVisibility(GONE);
            } else {
                RecycleAdapter adapter = new RecycleAdapter(getBaseActivity());
                adapter.clear();
                adapter.addData((List) studyModel.allStateModels);
                recyclerView.setAdapter(adapter);
                if (listener != null) {
                    listener.onRecyclerReady(recyclerView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        if (v == studyWorkView) {
            // The row can only be tapped after a PostListModel bind, since a PostStudyModel bind
            // hides it. The tracking label uses the inherited position plus one, e.g. position 0
            // gives "zw_bgbd_gj_1".
            PostInfoActivity.startActivity(getBaseActivity(), postListModel.getId(), "head");
            EventTracker.onEvent(String.format("zw_bgbd_gj_%s", position + 1), "半工半读");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work_study_item;
    }
}
