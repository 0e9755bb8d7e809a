/*
 * Renders one job post in a list and opens its detail page on tap. initViews caches the child
 * views once, then setInfo accepts only a PostListModel, stores it in post, shows the post layout
 * and calls bindPost to fill names, salary, tags, company, counts and fee. onClick reads the same
 * post field, so a tap does something only after a post has been bound. setFirst lets the list
 * hide the divider on its first card.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;

public class AbroadCardview extends BaseCardView implements View.OnClickListener {
    private RelativeLayout viewStubRelative;
    private ViewStub indexViewStub;

    private View includeLayout;

    private TextView nameView;
    private TextView salaryView;
    private TextView addressView;
    private TextView companyView;
    private View zizhiInclude;
    private View divider;
    private LinearLayout zizhiLayout;
    private TextView zizhiText;
    private ImageView hehuoImage;
    private TextView browseText;
    private TextView commentText;
    private TextView employText;
    private TextView timeView;
    /**
     * Null until setInfo receives a PostListModel; bindPost and onClick both depend on it.
     */
    private PostListModel post;

    public AbroadCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbroadCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_index_layout;
    }

    @Override
    protected String getRefreshNoMoreText() {
        return "暂无更多";
    }

    @Override
    protected String getRefreshLoadingText() {
        return "加载中...";
    }

    /**
     * Looks up every child view once so that bindPost can rebind a reused card without searching
     * again. Only includeLayout gets a click listener. zizhiLayout is searched inside
     * zizhiInclude, not in the whole card.
     */
    @Override
    protected void initViews() {

        viewStubRelative = (RelativeLayout) findView(R.id.viewstub_relative);
        indexViewStub = (ViewStub) findView(R.id.index_viewStub);
        includeLayout = findView(R.id.index_include_layout);
        includeLayout.setOnClickListener(this);
        nameView = (TextView) findView(R.id.index_work_name);

        salaryView = (TextView) findView(R.id.index_work_money);
        addressView = (TextView) findView(R.id.index_work_address);
        companyView = (TextView) findView(R.id.index_company_name);
        //资质布局
        zizhiInclude = findView(R.id.index_zihzi_include);
        divider = findView(R.id.view);
        zizhiLayout = zizhiInclude.findViewById(R.id.post_linear_zizhi);
        zizhiText = (TextView) findView(R.id.compay_zizhi_text);
        hehuoImage = (ImageView) findView(R.id.compay_hehuo_text);

        browseText = (TextView) findView(R.id.card_browse_text);
        commentText = (TextView) findView(R.id.card_comment_text);
        employText = (TextView) findView(R.id.card_employ_text);
        timeView = (TextView) findView(R.id.index_work_time);
    }

    /**
     * Any other type is ignored and leaves the card showing whatever it showed before. A post
     * makes includeLayout visible and hides viewStubRelative before binding.
     */
    @Override
    public void setInfo(Object info) {
        if (info instanceof PostListModel) {
            post = (PostListModel) info;
            includeLayout.setVisibility(View.VISIBLE);
            viewStubRelative.setVisibility(View.GONE);
            bindPost();
        }
    }

    /**
     * 绑定职位数据
     */
    private void bindPost() {

        // Fills every bound view from post. Each view is set on both branches so that a reused
        // card never keeps values from an earlier post.
        if (post == null) {
            return;
        }
        //名字,
        nameView.setText(TextUtils.isEmpty(post.getName()) ? "" : post.getName());
        //薪资
        if (post.getSalary() == 0 || post.getSalaryHigh() == 0) {
            // A zero at either end of the range hides the salary line.
            salaryView.setVisibility(View.GONE);
        } else {
            salaryView.setVisibility(View.VISIBLE);
            // Both bounds go through PostListModel.getStrThousand and are joined by a hyphen. The
            // span colours the whole range red, and the "/年" suffix added after it stays in the
            // view's normal colour.
            String text = String.format("%s-%s", PostListModel.getStrThousand(post.getSalary()), PostListModel.getStrThousand(post.getSalaryHigh()));
            SpannableString s = new SpannableString(text);
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_red_color)), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is cleared first because append adds to what is already there, and a reused
            // card would otherwise show salaries stacked up.
            salaryView.setText("");
            salaryView.append(s);
            salaryView.append("/年");
        }

        //技能标签
        ArrayList<TagModel> tagModels = post.getTagList();
        LinearLayout labellayout = (LinearLayout) findView(R.id.ll_home_page_post_layout);
        // The tag row is cleared on every bind, or a reused card would keep the tags of earlier
        // posts.
        labellayout.removeAllViews();

        if (tagModels != null && tagModels.size() > 0) {

            labellayout.setVisibility(View.VISIBLE);
            // Each tag becomes a 12sp TextView with 10dp of right padding. Every tag but the last
            // gets a separator drawable on its right, so 3 tags get separators after the first and
            // the second.
            for (int i = 0; i < tagModels.size(); i++) {
                int labelPadding = DensityUtils.dp2px(getContext(), 10);
                TagModel subStringTag = tagModels.get(i);
                TextView labelView = new TextView(getContext());
                labelView.setText(subStringTag.getName());
                labelView.setTextSize(12);
                labelView.setIncludeFontPadding(false);
                labelView.setPadding(0, 0, labelPadding, 0);
                labelView.setCompoundDrawablePadding(labelPadding);
                labelView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.customer_text_assist_color));
                if (i != tagModels.size() - 1) {
                    ViewUtils.setRightDrawable(labelView, R.drawable.shape_item_vertical_separator);
                }
                labellayout.addView(labelView);
            }
        } else {
            labellayout.setVisibility(View.GONE);
        }

        //地址
        addressView.setText(TextUtils.isEmpty(post.getWorkAddress()) ? "" : post.getWorkAddress());
        //公司名称
        CompanyModel companyModel = post.getCompanyModel();
        // Without a company model the text is blanked rather than left over from an earlier post.
        if (companyModel != null) {
            String shortName = companyModel.getShortName();
            // The short name is passed through DateUtils.limitLength with 13 before the prefix is
            // added. An empty short name gives blank text, not the bare prefix.
            companyView.setText(TextUtils.isEmpty(shortName) ? "" : "指定服务商:" + DateUtils.limitLength(13, shortName));
        } else {
            companyView.setText("");
        }
        // The two flags switch their badges independently.
        zizhiText.setVisibility(post.getIsZizhi() ? VISIBLE : GONE);
        hehuoImage.setVisibility(post.getIsHehuoren() ? VISIBLE : GONE);

        // Each count is shown after its string resource, separated by a single space.
        browseText.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), post.getBrowseNumber()));
        commentText.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), post.getComment()));
        employText.setText(String.format("%s %s", getResources().getString(R.string.master_text_employ), post.getApplyment()));
        // Unlike the salary line, the fee line is made visible for every post.
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(String.format("服务费：%s 元", post.getListPrice()));
    }

    /**
     * 设置是否是第一个item
     */
    public void setFirst(boolean isFirst) {
        // The first card hides its divider and every other card shows it.
        divider.setVisibility(isFirst ? View.GONE : View.VISIBLE);
    }

    /**
     * Fast repeated taps are dropped by ClickUtils. Only a tap on includeLayout with a bound post
     * opens PostInfoActivity with the post id and the fixed "haiwaizhipin" tag, then records the
     * event.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent();
        if (view == includeLayout && post != null) {
            //招聘详情页面
            PostInfoActivity.startActivity(getBaseActivity(), post.getId(), "haiwaizhipin");
            // The event id uses a 1-based position: position 0 gives "sy_tj_list_1".
            String eventId = String.format("sy_tj_list_%s", position + 1);
            EventTracker.onEvent(eventId, "推荐职位");

        }

    }
}
