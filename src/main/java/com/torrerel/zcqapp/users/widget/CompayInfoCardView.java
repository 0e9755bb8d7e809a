/*
 * Renders one card that shows either a company's profile or a job post, chosen by the type of
 * object passed to setInfo. initViews must run first, since it fills the job-post fields that
 * setInfo writes to. A UserModel shows the company header container and hides the job section; a
 * WorkModel does the opposite and fills title, salary range, prices and counts. The detailed
 * company header sits in a ViewStub that setFirst inflates on first use and binds from the stored
 * UserModel. Taps on the job item or the employ area start activities, and are ignored when
 * ClickUtils reports a fast click.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.ui.EmployActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.main.model.WorkModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

public class CompayInfoCardView extends BaseCardView implements View.OnClickListener {

    //单位信息布局
    private RelativeLayout compayLayoutHeader;
    /**
     * Stub for the detailed company header; setFirst inflates it once, and after that
     * setVisibility on the stub reaches the inflated view.
     */
    private ViewStub compayInfoHeader;
    //招聘信息include布局
    private View cardIncludeLayout;
    private View mainCardFirstLine; //上面的一条线
    private View mainCardNoFirstLine; //下面的一条线
    private RelativeLayout mainItemLayout;
    private TextView titleText;
    private TextView priceCardText;
    private TextView addressText;
    private TextView compayShowText;
    private TextView priceZhiText;
    private TextView timeText;
    private TextView addressShowText;
    private TextView priceDaiText;
    //最下面三个部分布局
    private FrameLayout browseFrame;
    private TextView browseText;
    private FrameLayout commentFrame;
    private TextView commentText;
    private FrameLayout employFrame;
    private TextView employText;
    //第一个显示单位布局用到的相关控件
    private CircleImageView photoCompayImage;
    private TextView compayHintValues;
    private TextView typeCompayText;
    private TextView compayTypeValues;
    private TextView compayNameHint;
    private TextView compayNameHintJian;
    private TextView compayNameHintAddress;
    private TextView compayNameHintTell;
    private ImageView onePhotoImage;
    private ImageView compayPhotoImage;
    private View outerLayout;               //外景图层
    private View outerLayoutImage;          //外景
    private ImageView outerPhotoImage;      //外景照片

    /**
     * Kept from the last setInfo(UserModel); bindCompanyInfo reads it, so setInfo must come before
     * setFirst(true) for the header to show data. A later WorkModel bind does not clear it.
     */
    private UserModel userModel;
    /**
     * Kept from the last setInfo(WorkModel); onClick reads its wid when the job item is tapped.
     */
    private WorkModel workModel;

    public CompayInfoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CompayInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompayInfoCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Only the header container and the job-post views are looked up here; the company detail
        // views live inside the ViewStub and do not exist until setFirst inflates it.
        compayLayoutHeader = (RelativeLayout) findView(R.id.compay_layout_header);
        compayInfoHeader = (ViewStub) findView(R.id.compay_info_header);
        cardIncludeLayout = findView(R.id.card_include_compay);

        // Job-post views are searched inside the included layout rather than across the whole
        // card.
        mainCardFirstLine = cardIncludeLayout.findViewById(R.id.main_card_first_line);
        mainCardNoFirstLine = cardIncludeLayout.findViewById(R.id.main_card_no_first_line);
        mainItemLayout = cardIncludeLayout.findViewById(R.id.main_item_layout);
        mainItemLayout.setOnClickListener(this);
        titleText = cardIncludeLayout.findViewById(R.id.title_main_text);
        addressText = cardIncludeLayout.findViewById(R.id.card_address_text);
        compayShowText = cardIncludeLayout.findViewById(R.id.card_compay_show);
        priceZhiText = cardIncludeLayout.findViewById(R.id.card_price_zhi);
        timeText = cardIncludeLayout.findViewById(R.id.card_time_text);
        addressShowText = cardIncludeLayout.findViewById(R.id.card_address_show);
        priceDaiText = cardIncludeLayout.findViewById(R.id.card_price_dai);
        //底部底部三个布局
        browseFrame = cardIncludeLayout.findViewById(R.id.browse_frame);
        browseFrame.setOnClickListener(this);
        commentFrame = cardIncludeLayout.findViewById(R.id.comment_frame);
        commentFrame.setOnClickListener(this);
        employFrame = cardIncludeLayout.findViewById(R.id.employ_frame);
        employFrame.setOnClickListener(this);
        priceCardText = cardIncludeLayout.findViewById(R.id.price_card_view);
        browseText = cardIncludeLayout.findViewById(R.id.card_browse_text);
        commentText = cardIncludeLayout.findViewById(R.id.card_comment_text);
        employText = cardIncludeLayout.findViewById(R.id.card_employ_text);
    }

    @Override
    public void setInfo(Object o) {
        // An object that is neither model changes nothing, leaving the card as the previous call
        // set it.
        if (o instanceof UserModel) {
            userModel = (UserModel) o;
            compayLayoutHeader.setVisibility(VISIBLE);
            cardIncludeLayout.setVisibility(GONE);
        } else if (o instanceof WorkModel) {
            workModel = (WorkModel) o;
            compayLayoutHeader.setVisibility(GONE);
            cardIncludeLayout.setVisibility(VISIBLE);
            // Text colours are set again on every WorkModel bind, so a reused card shows the same
            // colours whatever was bound before.
            titleText.setTextColor(getResources().getColor(R.color.master_card_color));
            priceCardText.setTextColor(getResources().getColor(R.color.master_red_colo1));
            addressText.setTextColor(getResources().getColor(R.color.master_text_color_3));
            compayShowText.setTextColor(getResources().getColor(R.color.master_white_color));
            priceZhiText.setTextColor(getResources().getColor(R.color.master_text_color_4));
            priceDaiText.setTextColor(getResources().getColor(R.color.master_text_color_4));
            browseText.setTextColor(getResources().getColor(R.color.master_text_color_4));
            commentText.setTextColor(getResources().getColor(R.color.master_text_color_4));
            employText.setTextColor(getResources().getColor(R.color.master_text_color_4));
            // The qualification badge is visible only for posts with a qualification; its text is
            // set to 资质 below in both cases.
            if (workModel.hasQualification()) {
                compayShowText.setVisibility(VISIBLE);
            } else {
                compayShowText.setVisibility(GONE);
            }
            timeText.setTextColor(getResources().getColor(R.color.master_text_color_3));
            addressShowText.setTextColor(getResources().getColor(R.color.master_text_color_3));

            // The salary range joins the two values with a dash, e.g. a minimum of 3000 and a
            // maximum of 5000 give 3000-5000.
            priceCardText.setText(String.format("%s-%s", workModel.getMinSalary(), workModel.getMaxSalary()));
            // TextUtils.isEmpty is true for both null and an empty string, so a missing title
            // becomes empty text rather than null.
            titleText.setText(!TextUtils.isEmpty(workModel.getTitle()) ? workModel.getTitle() : "");
            addressText.setText(!TextUtils.isEmpty(workModel.getAddress()) ? workModel.getAddress() : "");
            addressShowText.setText(!TextUtils.isEmpty(workModel.getAddressShow()) ? workModel.getAddressShow() : "");
            timeText.setText(DateUtils.formatTime(workModel.getTime()));
            compayShowText.setText("资质");
            // The logged-in user's type picks the price pair. Company users see the dai and zhi
            // prices, everyone else sees the fu and bao prices.
            if (UserManager.getInstance().isCompanyUser()) {
                priceDaiText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_dai_price), workModel.getDaiPrice()));
                priceZhiText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_zhi_price), workModel.getZhiPrice()));
            } else {
                // For other users the zhi field gets the fu label with getZhiPrice, and the dai
                // field gets the bao label with getBaoPrice.
                priceZhiText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_fu_price), workModel.getZhiPrice()));
                priceDaiText.setText(String.format("%s：%s", getResources().getString(R.string.master_text_bao_price), workModel.getBaoPrice()));
            }
            // Each count follows its label after a space, e.g. a browse count of 12 shows as the
            // browse label, a space, then 12.
            browseText.setText(String.format("%s %s", getResources().getString(R.string.master_text_browse), workModel.getBrowseCount()));
            commentText.setText(String.format("%s %s", getResources().getString(R.string.master_text_comment), workModel.getCommentCount()));
            employText.setText(String.format("%s %s", getResources().getString(R.string.master_text_employ), workModel.getEmployCount()));
        }
    }

    public void setFirst(boolean isFirst) {
        if (isFirst) {
            // photoCompayImage stays null only until the first inflation, so it keeps the ViewStub
            // from being inflated twice, which would throw.
            if (photoCompayImage == null) {
                compayInfoHeader.inflate();
                photoCompayImage = (CircleImageView) findView(R.id.photo_compay_image);
                compayHintValues = (TextView) findView(R.id.comapy_hint_values);
                typeCompayText = (TextView) findView(R.id.type_compay);
                compayTypeValues = (TextView) findView(R.id.comapy_type_values);
                compayNameHint = (TextView) findView(R.id.comapy_name_hint);
                compayNameHintJian = (TextView) findView(R.id.comapy_name_hint_jian);
                compayNameHintAddress = (TextView) findView(R.id.comapy_name_hint_address);
                compayNameHintTell = (TextView) findView(R.id.comapy_name_hint_tell);
                onePhotoImage = (ImageView) findView(R.id.one_photo_image);
                compayPhotoImage = (ImageView) findView(R.id.compay_photo_image);
                outerLayout = findView(R.id.outer_layout);
                outerLayoutImage = findView(R.id.outer_layout_image);
                outerPhotoImage = (ImageView) findView(R.id.outer_photo_image);
            }
            // Runs on every true call, so the header is bound again from the current userModel
            // each time.
            compayInfoHeader.setVisibility(VISIBLE);
            bindCompanyInfo();
        } else {
            // Before inflation this only hides the stub, so a card never marked first never
            // inflates the header.
            compayInfoHeader.setVisibility(GONE);
        }
    }

    /**
     * Does nothing when no UserModel has been set. It needs the views found in setFirst, which
     * calls it only after inflation.
     */
    private void bindCompanyInfo() {
        if (userModel != null) {
            //设置公司头像
            ImageLoader2.loadUrl(photoCompayImage, userModel.avatar);
            compayHintValues.setText(!TextUtils.isEmpty(userModel.hintValue) ? userModel.hintValue : "");
            // Only company users get a status label; other users get blank text.
            if (userModel.isComPay()) {
                // Three known statuses have their own labels. Any other status of a company falls
                // through to the last label.
                if (userModel.authCompanyStatus == UserModel.COMPAY_AUTHING)
                    typeCompayText.setText("认证中");
                else if (userModel.authCompanyStatus == UserModel.COMPAY_SUCCESS)
                    typeCompayText.setText("已认证");
                else if (userModel.authCompanyStatus == UserModel.COMPAY_FAIL)
                    typeCompayText.setText("认证失败");
                else {
                    typeCompayText.setText("封停中");
                }
            } else {
                typeCompayText.setText("");
            }
            // A company gets the resource label, any other known type gets the individual label,
            // and no type gets blank text.
            compayTypeValues.setText(userModel.authType != UserModel.USER_TYPE_NO ? (userModel.isComPay() ? getResources().getString(R.string.master_text_comapy_hint) : "个人") : "");
            compayNameHintJian.setText(!TextUtils.isEmpty(userModel.companyShortName) ? userModel.companyShortName : "");
            compayNameHint.setText(!TextUtils.isEmpty(userModel.companyName) ? userModel.companyName : "");
            compayNameHintAddress.setText(!TextUtils.isEmpty(userModel.address) ? userModel.address : "");
            // A missing mobile number shows placeholder text instead of blank.
            compayNameHintTell.setText(!TextUtils.isEmpty(userModel.mobile) ? userModel.mobile : "暂无联系方式");

            ImageLoader2.loadUrl(onePhotoImage, userModel.onePhoto);

            ImageLoader2.loadUrl(compayPhotoImage, userModel.companyPhoto);

            //设置外景
            if (!TextUtils.isEmpty(userModel.outerPhoto)) {
                // A non-empty outer photo URL shows both outer containers and loads the image;
                // otherwise both are hidden, so an image from an earlier bind does not stay
                // visible.
                outerLayoutImage.setVisibility(VISIBLE);
                outerLayout.setVisibility(VISIBLE);
                ImageLoader2.loadUrl(outerPhotoImage, userModel.outerPhoto);
            } else {
                outerLayoutImage.setVisibility(GONE);
                outerLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_compay_info;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while ClickUtils.isFastClick returns true.
        if (!ClickUtils.isFastClick()) {
            if (view == mainItemLayout) {
                Intent intent = new Intent(getBaseActivity(), PostInfoActivity.class);
                // The post page receives the job id under the wid extra key.
                intent.putExtra("wid", workModel.getWid());
                getBaseActivity().startActivity(intent);
            } else if (view == employFrame) {
                Intent intent = new Intent(getBaseActivity(), EmployActivity.class);
                // The employ page is started without extras.
                getBaseActivity().startActivity(intent);
            }
        }
    }
}
