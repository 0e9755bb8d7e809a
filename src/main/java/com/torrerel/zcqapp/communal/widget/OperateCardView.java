/*
 * Renders one list card either as a job-post summary or as a promotional image, switching between
 * them by toggling the head, post and divider views. initViews caches the child views; setInfo
 * then either stores the post and runs bindData, which recolours, fills and shows or hides each
 * field, or stores the image model and calls setFirst, which inflates the ViewStub on first use
 * and loads the picture in updateHead. The type string chosen during bindData stays on the
 * instance and is read later by onClick, which opens PostInfoActivity for the bound post. The same
 * instance can be rebound, so bindData clears the tag views and salary text before adding new
 * ones.
 */
package com.torrerel.zcqapp.communal.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.model.OperateImageModel;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.CompanyModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.FlowView;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;

/**
 * Card with two modes: a post summary for a PostListModel, or a banner image for an OperateImageModel.
 * setInfo picks the mode by the argument's runtime type.
 */
public class OperateCardView extends BaseCardView implements View.OnClickListener {

    /**
     * Placeholder for the image layout. It is inflated at most once, in setFirst, and after that
     * operaImage is non-null.
     */
    private ViewStub viewStub;
    /**
     * Stays null until the ViewStub is inflated. setFirst uses this null check to avoid inflating
     * the stub a second time, which ViewStub does not allow.
     */
    private ImageView operaImage;
    /**
     * Container for the image mode. It stays visible only when an OperateImageModel with a
     * non-empty picture URL is bound.
     */
    private LinearLayout headView;
    private OperateImageModel operateInfo;
    private RelativeLayout postLayout;
    private TextView guaranteeText;
    private TextView workNameText;
    private TextView workMoneyText;
    private TextView workAddressText;
    private TextView companyNameText;
    private ImageView hehuoIcon;
    private TextView zizhiText;
    private TextView browseText;
    private TextView commentText;
    private TextView employText;
    private FlowView flowView;
    private View zizhiInclude;
    private LinearLayout zizhiLayout;
    private ImageView statusIcon;
    private View divider;
    private PostListModel postModel;


    /**
     * Sent as the "type" extra to PostInfoActivity. It is set to "collect" or "comment" only when
     * the host OperateActivity's type is 1 or 3. In every other case it keeps the value from an
     * earlier bind, or null on a fresh card.
     */
    private String type;

    public OperateCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OperateCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperateCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        headView = (LinearLayout) findView(R.id.head_view);
        viewStub = (ViewStub) findView(R.id.operate_viewStub);
        postLayout = (RelativeLayout) findView(R.id.post_relative);
        postLayout.setOnClickListener(this);
        divider = findView(R.id.view);
        guaranteeText = (TextView) findView(R.id.index_vertical_danbao);
        workNameText = (TextView) findView(R.id.index_work_name);
        workMoneyText = (TextView) findView(R.id.index_work_money);
        workAddressText = (TextView) findView(R.id.index_work_address);
        companyNameText = (TextView) findView(R.id.index_company_name);
        flowView = (FlowView) findView(R.id.index_flowview);
        zizhiInclude = findView(R.id.index_zihzi_include);
        zizhiLayout = (LinearLayout) zizhiInclude.findViewById(R.id.post_linear_zizhi);
        zizhiText = (TextView) findView(R.id.compay_zizhi_text);
        hehuoIcon = (ImageView) findView(R.id.compay_hehuo_text);
        browseText = (TextView) findView(R.id.card_browse_text);
        commentText = (TextView) findView(R.id.card_comment_text);
        employText = (TextView) findView(R.id.card_employ_text);
        statusIcon = (ImageView) findView(R.id.card_status);
    }

    @Override
    public void setInfo(Object info) {
        // Any other argument, including null, leaves every view and model untouched.
        if (info instanceof PostListModel) {
            postModel = (PostListModel) info;
            headView.setVisibility(GONE);
            postLayout.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            bindData();
        } else if (info instanceof OperateImageModel) {
            operateInfo = (OperateImageModel) info;
            headView.setVisibility(VISIBLE);
            postLayout.setVisibility(GONE);
            divider.setVisibility(GONE);
            // Image mode goes through setFirst so that the stub is inflated before updateHead
            // touches operaImage.
            setFirst(true);
        }
    }

    /**
     * Fills every post field from postModel, and does nothing if postModel is null. A status of 1
     * greys out the texts, tags and salary; every other status uses the normal colours.
     */
    private void bindData() {

        if (postModel != null) {

            // The status badge and the "type" extra sent on click both depend on the host's
            // type. Outside OperateActivity, neither is touched here.
            if (getBaseActivity() instanceof OperateActivity){
                switch (((OperateActivity) getBaseActivity()).type){
                    // Case 1 sets the type but leaves statusIcon as an earlier bind left it.
                    case 1:
                        type = "collect";
                        break;
                    case 2:
                        // Status 2 and status 1 each get their own badge drawable, and any other
                        // status hides the badge. Case 3 repeats the same badge rules.
                        if (postModel.getStatus() == 2) {
                            statusIcon.setVisibility(View.VISIBLE);
                            statusIcon.setBackgroundResource(R.drawable.post_state_shenhe_icon);
                        } else if (postModel.getStatus() == 1) {
                            statusIcon.setVisibility(View.VISIBLE);
                            statusIcon.setBackgroundResource(R.drawable.post_state_xiajia_icon);
                        } else {
                            statusIcon.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        type = "comment";
                        if (postModel.getStatus() == 2) {
                            statusIcon.setVisibility(View.VISIBLE);
                            statusIcon.setBackgroundResource(R.drawable.post_state_shenhe_icon);
                        } else if (postModel.getStatus() == 1) {
                            statusIcon.setVisibility(View.VISIBLE);
                            statusIcon.setBackgroundResource(R.drawable.post_state_xiajia_icon);
                        } else {
                            statusIcon.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        statusIcon.setVisibility(View.GONE);
                        break;
                }
            }

            // The else branch restores the normal colours and the normal zizhi background, so a
            // card rebound from a status-1 post does not stay grey.
            if (postModel.getStatus() == 1) {
                workNameText.setTextColor(getResources().getColor(R.color.master_text_grey));
                workMoneyText.setTextColor(getResources().getColor(R.color.master_text_grey));
                workAddressText.setTextColor(getResources().getColor(R.color.master_text_grey));
                companyNameText.setTextColor(getResources().getColor(R.color.master_text_grey));
                browseText.setTextColor(getResources().getColor(R.color.master_text_grey));
                commentText.setTextColor(getResources().getColor(R.color.master_text_grey));
                employText.setTextColor(getResources().getColor(R.color.master_text_grey));
                zizhiText.setTextColor(getResources().getColor(R.color.master_text_grey));
                zizhiText.setBackgroundResource(R.drawable.bg_grey_zizhi_shape);
            } else {
                workNameText.setTextColor(getResources().getColor(R.color.master_card_color));
                workAddressText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                workMoneyText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                companyNameText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                browseText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                commentText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                employText.setTextColor(getResources().getColor(R.color.master_text_color_4));
                zizhiText.setTextColor(getResources().getColor(R.color.post_zizhi));
                zizhiText.setBackgroundResource(R.drawable.bg_zizhi_shape);
            }

            // A null or empty name becomes an empty string, which also clears the previous post's
            // name.
            workNameText.setText(!TextUtils.isEmpty(postModel.getName()) ? postModel.getName() : "");

            // Salary shows only when both bounds are non-zero. It is rendered as "min-max/年", with
            // each bound passed through getStrThousand; otherwise the view is hidden.
            if (postModel.getSalary() != 0 && postModel.getSalaryHigh() != 0) {
                workMoneyText.setVisibility(View.VISIBLE);
                String showText = String.format("%s-%s", PostListModel.getStrThousand(postModel.getSalary()), PostListModel.getStrThousand(postModel.getSalaryHigh()));

                // The span covers only the range text. The "/年" suffix appended after it uses the
                // TextView's own colour, set in the status branch above.
                SpannableString textString = new SpannableString(showText);
                if(postModel.getStatus() == 1){
                    textString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.master_text_grey)), 0, showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    textString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.post_salary_text_color)), 0, showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The old text is cleared first because append adds to whatever the view already
                // holds.
                workMoneyText.setText("");
                workMoneyText.append(textString);
                workMoneyText.append("/年");
            } else {
                workMoneyText.setVisibility(View.GONE);
            }

            ArrayList<TagModel> flowViews = postModel.getTagList();
            flowView.setVisibility(VISIBLE);
            // Tag views from a previous bind are removed before new ones are added. A null or
            // empty tag list hides the flow view instead.
            flowView.removeAllViews();
            if (flowViews != null && flowViews.size() != 0) {
                for (int i = 0; i < flowViews.size(); i++) {
                    // Each TagModel gets one TextView, in list order. It is inflated with the flow
                    // view as parent but not attached, then added explicitly.
                    TextView textView = (TextView) LayoutInflater.from(getBaseActivity())
                            .inflate(R.layout.item_index_text, flowView, false);
                    if(postModel.getStatus() == 1){
                        textView.setTextColor(getResources().getColor(R.color.master_text_grey));
                    }else{
                        textView.setTextColor(getResources().getColor(R.color.master_text_color_3));
                    }
                    textView.setText(flowViews.get(i).getName());
                    flowView.addView(textView);
                }
            } else {
                flowView.setVisibility(GONE);
            }

            workAddressText.setText(!TextUtils.isEmpty(postModel.getWorkAddress()) ? postModel.getWorkAddress() : "");

            CompanyModel cModel = postModel.getCompanyModel();
            if (cModel != null) {
                String cName = cModel.getName();
                // Company names are shortened by DateUtils.limitLength with a limit of 8. A
                // missing company or an empty name shows an empty string.
                companyNameText.setText(!TextUtils.isEmpty(cName) ? DateUtils.limitLength(8, cName) : "");
            } else {
                companyNameText.setText("");
            }

            // Each badge follows its boolean flag directly, so a rebind always resets all three.
            zizhiText.setVisibility(postModel.getIsZizhi() ?  VISIBLE : GONE);
            hehuoIcon.setVisibility(postModel.getIsHehuoren() ?  VISIBLE : GONE);
            guaranteeText.setVisibility(postModel.getIsDaobao() ?  VISIBLE : GONE);

            // Each count line is the label string, a space, then the model value. For example, 12
            // views shows the browse label followed by " 12".
            browseText.setText(String.format("%s %s",getResources().getString(R.string.master_text_browse), postModel.getBrowseNumber()));
            commentText.setText(String.format("%s %s",getResources().getString(R.string.master_text_comment), postModel.getComment()));
            employText.setText(String.format("%s %s",getResources().getString(R.string.master_text_employ), postModel.getApplyment()));
        }
    }

    /**
     * Only true does anything; false leaves the head as it is. The stub is inflated on the first
     * true call only, while updateHead runs on every true call to reflect the current operateInfo.
     */
    public void setFirst(boolean isFirst) {
        if (isFirst) {
            if (operaImage == null) {
                viewStub.inflate();
                // operaImage is looked up in the freshly inflated layout. Its non-null value then
                // marks the stub as already inflated.
                operaImage = (ImageView) findView(R.id.image_opera);
            }
            updateHead();
        }
    }

    /**
     * Shows the head and loads the picture URL through ImageLoader2 when operateInfo has a
     * non-empty getPublicityPic. Otherwise the head is hidden, even though setInfo has just made
     * it visible.
     */
    private void updateHead() {
        if (operateInfo != null && !TextUtils.isEmpty(operateInfo.getPublicityPic())) {
            headView.setVisibility(VISIBLE);
            ImageLoader2.loadUrl(operaImage, operateInfo.getPublicityPic());
        } else {
            headView.setVisibility(GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_vertical_layout;
    }

    @Override
    public void onClick(View v) {
        //忽略重复点击
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Only taps on the post area navigate, and that area is GONE in image mode.
        // PostInfoActivity receives the post id as "wid" and the type field, which may be null.
        if (v == postLayout){
            Intent intent = new Intent();
            intent.setClass(getBaseActivity(), PostInfoActivity.class);
            intent.putExtra("wid", postModel.getId());
            intent.putExtra("type",type);
            getBaseActivity().startActivity(intent);
        }

    }
}
