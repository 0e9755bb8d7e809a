/*
 * Shows one job post as a card. setInfo takes a PostListModel, and bindData copies its name,
 * salary range, tags, work address, company short name and two flag icons into the views that
 * initViews looked up. A tap on the card opens the post's detail screen. The card can be rebound
 * to a new model, so each branch writes, clears or hides its view instead of leaving it as it was.
 */
package com.torrerel.zcqapp.mine.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

public class MinePostCardview extends BaseCardView implements View.OnClickListener {

    private TextView workNameText;     //职位名称
    private TextView moneyText;        //资金
    private TextView addressText;      //地点
    private TextView companyNameText;  //公司名称
    private TextView zizhiText;        //资质
    private ImageView hehuoImage;           //是否合伙人
    private View zizhiLayout;            //资质
    private RelativeLayout postLayout;
    private LinearLayout tagLayout;
    /**
     * Model last bound by setInfo; onClick reads its id, so it has to match what the card
     * currently shows.
     */
    private PostListModel postModel;


    public MinePostCardview(Context context) {
        super(context);
    }

    public MinePostCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinePostCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_vertical_layout;
    }


    @Override
    protected void initViews() {
        // Only this container gets the click listener, and onClick checks for it by identity.
        postLayout = (RelativeLayout) findView(R.id.post_relative);
        postLayout.setOnClickListener(this);
        workNameText = (TextView) findView(R.id.index_work_name);
        moneyText = (TextView) findView(R.id.index_work_money);
        addressText = (TextView) findView(R.id.index_work_address);
        companyNameText = (TextView) findView(R.id.index_company_name);
        zizhiLayout = findView(R.id.index_zihzi_include);
        zizhiText = (TextView) findView(R.id.compay_zizhi_text);
        hehuoImage = (ImageView) findView(R.id.compay_hehuo_text);
        // The view with id linear is only hidden here; bindData fills a different container,
        // ll_home_page_post_layout, through a local variable of the same name.
        tagLayout = (LinearLayout) findView(R.id.linear);
        tagLayout.setVisibility(GONE);
    }

    @Override
    public void setInfo(Object t) {
        // Any other argument type, including null, is ignored, and the previous model and views
        // stay as they were.
        if (t instanceof PostListModel) {
            postModel = (PostListModel) t;
            bindData();
        }
    }

    private void bindData() {
        if (postModel == null) {
            return;
        }
        workNameText.setText(TextUtils.isEmpty(postModel.getName()) ? "" : postModel.getName());
        // The range is hidden when either bound is 0, so salary 0 and salaryHigh 20000 shows no
        // salary; both must be non-zero to display.
        if (postModel.getSalary() == 0 || postModel.getSalaryHigh() == 0) {
            moneyText.setVisibility(GONE);
        } else {
            moneyText.setVisibility(VISIBLE);
            // Both bounds go through PostListModel.getStrThousand and are joined as low-high
            // followed by the per-year suffix.
            String salaryRange = String.format("%s-%s/年",PostListModel.getStrThousand(postModel.getSalary()) , PostListModel.getStrThousand(postModel.getSalaryHigh()));
            moneyText.setText(salaryRange);
        }
        ArrayList<TagModel> tagList = postModel.getTagList();
        LinearLayout tagLayout = (LinearLayout) findView(R.id.ll_home_page_post_layout);
        // Cleared first because addView appends, so a reused card would otherwise keep the tags of
        // the previous post in front of the new ones.
        tagLayout.removeAllViews();
        if (tagList != null && tagList.size() > 0) {
            tagLayout.setVisibility(VISIBLE);
            for (int i = 0; i < tagList.size(); i++) {
                // 10dp converted to pixels, used both as the right padding and as the gap between
                // the text and its separator drawable.
                int padding = DensityUtils.dp2px(getContext(), 10);

                TagModel tagModel = tagList.get(i);
                TextView tv = new TextView(getContext());
                tv.setText(tagModel.getName());
                tv.setTextSize(12);
                tv.setIncludeFontPadding(false);
                tv.setPadding(0, 0, padding, 0);
                tv.setCompoundDrawablePadding(padding);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_text_assist_color));

                // 除最后一个标签外都加竖线分隔
                if (i != tagList.size() - 1) {
                    ViewUtils.setRightDrawable(tv, R.drawable.shape_item_vertical_separator);
                }
                tagLayout.addView(tv);
            }

        } else {
            tagLayout.setVisibility(GONE);
        }
        addressText.setText(TextUtils.isEmpty(postModel.getWorkAddress()) ? "" : postModel.getWorkAddress());
        CompanyModel companyModel = postModel.getCompanyModel();
        if (companyModel != null) {
            String company_name = companyModel.getShortName();
            companyNameText.setText(TextUtils.isEmpty(company_name) ? "" : company_name);
        } else {
            // Cleared explicitly so that a card reused from a post that had a company does not
            // keep the old name.
            companyNameText.setText("");
        }
        // The qualification badge and the partner icon each follow their own boolean flag.
        zizhiText.setVisibility(postModel.getIsZizhi() ? VISIBLE : View.GONE);
        hehuoImage.setVisibility(postModel.getIsHehuoren() ? VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped by ClickUtils, so the detail screen is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == postLayout) {
            // If no model has been bound yet, the tap does nothing.
            if (postModel != null) {
                PostInfoActivity.startActivity(getBaseActivity(), postModel.getId());
            }
        }
    }
}
