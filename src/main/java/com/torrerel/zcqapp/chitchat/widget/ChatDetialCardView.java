/*
 * Renders one chat message as a card by switching on the message type and showing one of several
 * prebuilt sections: text bubble, image bubble, job card, shared web-link card, system line,
 * phone-contact request or phone-contact result. For most of them there is a right-hand variant
 * for the user's own messages and a left-hand variant for received ones. initViews looks up every
 * child view once; setInfo then stores the bound ChatModel, its sender and, for link messages, the
 * link model in fields. onClick reads those fields to open other screens or to forward the message
 * to the ChatActionListener. Because onClick depends on that stored state, taps only act on
 * whatever setInfo last bound.
 */
package com.torrerel.zcqapp.chitchat.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrerel.zcqapp.R;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.chitchat.listener.ChatActionListener;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;
import com.torrerel.zcqapp.chitchat.model.ChatModel;
import com.torrerel.zcqapp.chitchat.model.ChatTellModel;
import com.torrerel.zcqapp.chitchat.ui.ChatOneActivity;
import com.torrerel.zcqapp.chitchat.ui.SelectImageActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.main.model2.WorkModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.CompanyModel;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

/**
 * 聊天详情列表
 */
public class ChatDetialCardView extends BaseCardView implements View.OnClickListener {


    /**
     * Sender of the last bound message; onClick reads its company id, id and the object itself
     * when a left avatar is tapped.
     */
    private ChatModel.FromBean from;
    private RelativeLayout leftLayout;
    private CircleImageView leftAvatar;
    private TextView leftName;
    private TextView leftContent;
    private TextView leftTime;

    private RelativeLayout rightLayout;
    private CircleImageView rightAvatar;
    private TextView rightName;
    private TextView rightContent;
    private ProgressBar rightProgress;
    private TextView rightTime;
    /**
     * Last message passed to setInfo; onClick hands it to the listener callbacks and reads its
     * content for image taps.
     */
    private ChatModel chatModel;

    //图片
    private RelativeLayout rightImageLayout;
    private CircleImageView rightImageAvatar;
    private TextView rightImageName;
    private ImageView rightImage;
    private ImageView rightImageLogin;
    private ProgressBar rightImageProgress;
    /**
     * Shown on own image messages whose isupLoad flag is false; tapping it asks the listener to
     * resend the bound message.
     */
    private ImageView resendImage;
    private TextView rightImageTime;

    private RelativeLayout leftImageLayout;
    private CircleImageView leftImageAvatar;
    private TextView leftImageName;
    private ImageView leftImage;
    private ImageView leftImageLogin;
    private ProgressBar leftImageProgress;
    private TextView leftImageTime;

    private RelativeLayout jobLayout;
    private View jobView;
    /**
     * Text views inside the included job card; initViews resolves them from jobView, not from the
     * card root.
     */
    private TextView jobTitle, jobAddress, jobCompany, jobPriceZhi, jobTime, jobAddressShow, jobPriceDai, jobPrice;

    //H5
    private RelativeLayout h5LeftLayout;
    private CircleImageView h5LeftAvatar;
    private TextView h5LeftTime;
    private TextView h5LeftName;
    private LinearLayout h5LeftContent;
    private TextView h5LeftTitle;
    private ImageView h5LeftImage;
    private TextView h5LeftDigest;

    private RelativeLayout h5RightLayout;
    private LinearLayout h5RightContent;
    private CircleImageView h5RightAvatar;
    private TextView h5RightTime;
    private TextView h5RightName;
    private TextView h5RightTitle;
    private ImageView h5RightImage;
    private TextView h5RightDigest;


    //系统文字
    private RelativeLayout systemLayout;
    private TextView systemText;

    /**
     * Set only by the listener constructor; when null, the resend, refuse, allow and phone-wait
     * taps do nothing.
     */
    private ChatActionListener chatListener;
    /**
     * Set only when a link (H5) message is bound and read by onClick to build the web view intent;
     * onClick returns early if it is null.
     */
    private ChatH5Moedel h5Model;

    /**
     * Container for the phone-contact request rows; setInfo toggles it as a whole, so the left and
     * right rows inside only matter while it is visible.
     */
    private View jobInclude;
    private RelativeLayout tellLeftLayout;
    private CircleImageView tellLeftAvatar;
    private TextView tellLeftName;
    private TextView tellLeftTime;
    private TextView tellLeftContent;
    /**
     * Accept and decline actions on a received, still pending phone-contact request; each forwards
     * chatModel to the listener.
     */
    private TextView refuseText, allowText;

    private RelativeLayout tellRightLayout;
    private CircleImageView tellRightAvatar;
    private TextView tellRightName;
    private TextView tellRightTime;
    private TextView tellRightContent;
    private ProgressBar tellRightProgress;
    private TextView tellRightWait;

    /**
     * phoneText shows the final status of a received request, while phoneButtons holds the refuse
     * and allow actions; at most one of the two is visible.
     */
    private TextView phoneText;
    private LinearLayout phoneButtons;


    /**
     * Container for the phone-contact result rows, toggled as a whole like jobInclude.
     */
    private View jobPhoneInclude;

    private RelativeLayout phoneLeftLayout;
    private CircleImageView phoneLeftAvatar;
    private TextView phoneLeftTime;
    private TextView phoneLeftName;
    private TextView phoneLeftContent;
    /**
     * Shown on a received result whose status is 1; tapping it calls onPhoneWait.
     */
    private TextView phoneWaitText;


    private RelativeLayout phoneRightLayout;
    private CircleImageView phoneRightAvatar;
    private TextView phoneRightName;
    private TextView phoneRightContent;
    private ProgressBar phoneRightProgress;
    private TextView phoneRightTime;

    /**
     * Inflation constructor; it leaves chatListener null, so the listener-backed taps have no
     * effect.
     */
    public ChatDetialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatDetialCardView(Context context, AttributeSet attrs, int themeId) {
        super(context, attrs, themeId);
    }

    /**
     * The only constructor that stores a ChatActionListener, which is needed for resending images
     * and answering phone-contact requests.
     */
    public ChatDetialCardView(Context context, ChatActionListener listener) {
        super(context);
        this.chatListener = listener;
    }

    /**
     * Resolves every section's views once and registers this view as click listener on the
     * tappable ones; onClick tells them apart by reference comparison. Of the avatars, only
     * leftAvatar and leftImageAvatar get a listener, so tapping any other avatar does nothing
     * here.
     */
    @Override
    protected void initViews() {
        leftLayout = findView(R.id.chat_left_layout);
        leftAvatar = findView(R.id.av_left_image);
        leftAvatar.setOnClickListener(this);
        leftName = findView(R.id.user_name_text);
        leftContent = findView(R.id.chat_content_text);
        leftTime = findView(R.id.user_time_left_text);

        rightLayout = findView(R.id.chat_right_layout);
        rightAvatar = findView(R.id.av_right_image);
        rightName = findView(R.id.user_right_name_text);
        rightContent = findView(R.id.chat_right_content_text);
        rightProgress = findView(R.id.right_progressBar);
        rightTime = findView(R.id.user_time_right_text);

        //图片部分
        rightImageLayout = findView(R.id.image_layout_right);
        rightImageAvatar = findView(R.id.av_right_image_image);
        rightImageName = findView(R.id.user_right_name_text_image);
        rightImage = findView(R.id.right_image_view);
        rightImage.setOnClickListener(this);
        rightImageLogin = findView(R.id.image_right_login);
        rightImageProgress = findView(R.id.progressBar);
        resendImage = findView(R.id.re_send_image);
        resendImage.setOnClickListener(this);
        rightImageTime = findView(R.id.user_time_right_image);

        leftImageLayout = findView(R.id.image_layout_left);
        leftImageAvatar = findView(R.id.av_left_image_image);
        leftImageAvatar.setOnClickListener(this);
        leftImageName = findView(R.id.user_left_name_text_image);
        leftImage = findView(R.id.left_image_view);
        leftImage.setOnClickListener(this);
        leftImageLogin = findView(R.id.image_left_login);
        leftImageProgress = findView(R.id.left_progressBar);
        leftImageTime = findView(R.id.user_time_left_image);

        jobLayout = findView(R.id.chat_job_layout_view);

        jobView = findView(R.id.chat_job_view);

        // These lookups go through jobView, so the ids are resolved inside the job card rather
        // than across the whole card layout.
        jobTitle = jobView.findViewById(R.id.title_main_text);
        jobAddress = jobView.findViewById(R.id.card_address_text);
        jobCompany = jobView.findViewById(R.id.card_compay_show);
        jobPriceZhi = jobView.findViewById(R.id.card_price_zhi);
        jobTime = jobView.findViewById(R.id.card_time_text);
        jobAddressShow = jobView.findViewById(R.id.card_address_show);
        jobPriceDai = jobView.findViewById(R.id.card_price_dai);
        jobPrice = jobView.findViewById(R.id.price_card_view);

        h5LeftLayout = findView(R.id.h5_left_layout);
        h5LeftAvatar = findView(R.id.h5_av_left_image);
        h5LeftName = findView(R.id.user_h5_name_text);
        h5LeftTime = findView(R.id.userh5_time_left_text);
        h5LeftContent = findView(R.id.left_layout_h5_view);
        // The whole left link card is the tap target, not just its title or image.
        h5LeftContent.setOnClickListener(this);
        h5LeftTitle = findView(R.id.h5_title_tv);
        h5LeftImage = findView(R.id.h5_image_view);
        h5LeftDigest = findView(R.id.h5_deceripe_tv);

        h5RightLayout = findView(R.id.chat_h5_right_layout);
        h5RightAvatar = findView(R.id.av_h5_right_image);
        h5RightTime = findView(R.id.user_h5_time_right_text);
        h5RightContent = findView(R.id.h5_right_content);
        h5RightContent.setOnClickListener(this);
        h5RightName = findView(R.id.user_h5_right_name_text);
        h5RightTitle = findView(R.id.h5_right_title_tv);
        h5RightImage = findView(R.id.h5_right_image_view);
        h5RightDigest = findView(R.id.h5_right_deceripe_tv);


        //系统消息
        systemLayout = findView(R.id.system_layout_view);
        systemText = findView(R.id.system_text_view);


        //电话聊天布局
        jobInclude = findView(R.id.job_include);
        tellLeftLayout = findView(R.id.chat_tell_left_layout);
        tellLeftAvatar = findView(R.id.av_tell_left_image);
        tellLeftName = findView(R.id.user_tell_name_text);
        tellLeftTime = findView(R.id.user_tell_ttime_left_text);
        tellLeftContent = findView(R.id.chat_left_content_text);

        // The decline text of a pending request; tapping it calls onRefusePhone.
        refuseText = findView(R.id.chat_refuse_wait_text);
        refuseText.setOnClickListener(this);

        allowText = findView(R.id.chat_left_allow_text);
        allowText.setOnClickListener(this);

        phoneText = findView(R.id.text_phone_view);
        phoneButtons = findView(R.id.phone_linear_layout);

        tellRightLayout = findView(R.id.chat_tell_right_layout);
        tellRightAvatar = findView(R.id.av_tell_right_image);
        tellRightTime = findView(R.id.user_time_tell_right_text);
        tellRightName = findView(R.id.user_right_tell_name_text);
        tellRightContent = findView(R.id.chat_right_tell_content_text);
        tellRightWait = findView(R.id.chat_right_wait_text);
        tellRightProgress = findView(R.id.tell_right_progressBar);

        //电话聊天布局
        jobPhoneInclude = findView(R.id.job_phone_include);

        phoneLeftLayout = findView(R.id.chat_phone_left_layout);
        phoneLeftAvatar = findView(R.id.av_phone_left_image);
        phoneLeftTime = findView(R.id.user_phone_time_left_text);
        phoneLeftName = findView(R.id.user_phone_name_text);
        phoneLeftContent = findView(R.id.chat_leftphone_content_text);
        phoneWaitText = findView(R.id.chat_phone_wait_text);
        phoneWaitText.setOnClickListener(this);


        phoneRightLayout = findView(R.id.chat_phone_right_layout);
        phoneRightAvatar = findView(R.id.av_phone_right_image);
        phoneRightName = findView(R.id.user_phone_right_name_text);
        phoneRightContent = findView(R.id.chat_phone_right_content_text);
        phoneRightProgress = findView(R.id._phone_right_progressBar);
        phoneRightTime = findView(R.id.user_phone_time_right_text);
    }

    @Override
    public void setInfo(Object o) {
        if (o instanceof ChatModel) {
            chatModel = (ChatModel) o;
            if (chatModel != null) {
                from = chatModel.getFrom();
                // Return before any visibility change, so a model without a sender leaves the card
                // exactly as the previous bind set it.
                if (from == null) {
                    return;
                }
                switch (chatModel.getType()) {
                    case ChatModel.TYPE_TEXT://普通文字
                        jobLayout.setVisibility(View.GONE);
                        leftImageLayout.setVisibility(View.GONE);
                        rightImageLayout.setVisibility(View.GONE);
                        h5LeftLayout.setVisibility(View.GONE);
                        systemLayout.setVisibility(View.GONE);
                        h5RightLayout.setVisibility(View.GONE);
                        jobInclude.setVisibility(View.GONE);
                        jobPhoneInclude.setVisibility(View.GONE);
                        // IsUser() picks the side: true fills the right bubble for the user's own
                        // message, false fills the left bubble for a received one.
                        if (chatModel.IsUser()) {
                            leftLayout.setVisibility(View.GONE);
                            rightLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.loadUrl(rightAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            // Empty or null nicks and contents become an empty string, so no stale
                            // text remains from an earlier bind.
                            rightName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            rightContent.setText(!TextUtils.isEmpty(chatModel.getContent()) ? chatModel.getContent() : "");
                            // isLoagin true hides the sending spinner; false shows it, e.g. while
                            // an own message is still in flight.
                            rightProgress.setVisibility(chatModel.isLoagin ? View.GONE : View.VISIBLE);
                            rightTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));
                        } else {
                            leftLayout.setVisibility(View.VISIBLE);
                            rightLayout.setVisibility(View.GONE);
                            ImageLoader2.loadUrl(leftAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            leftName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            leftContent.setText(!TextUtils.isEmpty(chatModel.getContent()) ? chatModel.getContent() : "");
                            leftTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));
                        }
                        break;
                    case ChatModel.TYPE_PIC://图片
                        leftLayout.setVisibility(View.GONE);
                        rightLayout.setVisibility(View.GONE);
                        jobLayout.setVisibility(View.GONE);
                        h5LeftLayout.setVisibility(View.GONE);
                        systemLayout.setVisibility(View.GONE);
                        h5RightLayout.setVisibility(View.GONE);
                        jobInclude.setVisibility(View.GONE);
                        jobPhoneInclude.setVisibility(View.GONE);
                        if (chatModel.IsUser()) {
                            leftImageLayout.setVisibility(View.GONE);
                            rightImageLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.loadUrl(rightImageAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            rightImageName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            // getPicSize() is indexed at 0 and 1, which Glide's override uses as
                            // the target width and height.
                            int[] iSize = chatModel.getPicSize();
                            // When getContentiSEmpty() returns true, Glide loads getContentpath()
                            // with the camera placeholder for both loading and error; otherwise
                            // the placeholder is set directly with no load.
                            if (chatModel.getContentiSEmpty()) {
                                Glide.with(getBaseActivity()).load(chatModel.getContentpath()).override(iSize[0], iSize[1]).placeholder(R.drawable.plugin_camera_choose_back).error(R.drawable.plugin_camera_choose_back).into(rightImage);
                            } else {
                                rightImage.setImageResource(R.drawable.plugin_camera_choose_back);
                            }

                            // The overlay image and spinner share one rule: both are hidden once
                            // isLoagin is true and both are shown while it is false.
                            if (chatModel.isLoagin) {
                                rightImageLogin.setVisibility(View.GONE);
                                rightImageProgress.setVisibility(View.GONE);
                            } else {
                                rightImageLogin.setVisibility(View.VISIBLE);
                                rightImageProgress.setVisibility(View.VISIBLE);
                            }

                            // The resend icon shows whenever isupLoad is false; tapping it calls
                            // onResendImage with this message.
                            if (chatModel.isupLoad) {
                                resendImage.setVisibility(View.GONE);
                            } else {
                                resendImage.setVisibility(View.VISIBLE);
                            }

                            rightImageTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));
                        } else {
                            leftImageLayout.setVisibility(View.VISIBLE);
                            rightImageLayout.setVisibility(View.GONE);
                            ImageLoader2.loadUrl(leftImageAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            leftImageName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");

                            // Received images use the same size and load rule as own images but
                            // have no loading overlay or resend icon to update.
                            int[] iSize = chatModel.getPicSize();
                            if (chatModel.getContentiSEmpty()) {
                                Glide.with(getBaseActivity()).load(chatModel.getContentpath()).override(iSize[0], iSize[1]).placeholder(R.drawable.plugin_camera_choose_back).error(R.drawable.plugin_camera_choose_back).into(leftImage);
                            } else {
                                leftImage.setImageResource(R.drawable.plugin_camera_choose_back);
                            }

                            leftImageTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));

                        }
                        break;
                    // A job message fills a single shared card without a left or right variant. If
                    // getWorkModel() is null, the card is made visible but none of its fields are
                    // touched.
                    case ChatModel.TYPE_JOB: //职位
                        leftLayout.setVisibility(View.GONE);
                        rightLayout.setVisibility(View.GONE);
                        leftImageLayout.setVisibility(View.GONE);
                        rightImageLayout.setVisibility(View.GONE);
                        jobLayout.setVisibility(View.VISIBLE);
                        //不显示H5
                        h5LeftLayout.setVisibility(View.GONE);
                        h5RightLayout.setVisibility(View.GONE);
                        systemLayout.setVisibility(View.GONE);
                        jobInclude.setVisibility(View.GONE);
                        jobPhoneInclude.setVisibility(View.GONE);
                        WorkModel workModel = chatModel.getWorkModel();
                        CompanyModel companyModel = chatModel.getCompanyModel();
                        if (workModel != null) {
                            // A company with a non-empty id takes precedence: its short name and
                            // getIsZiZhi() flag drive jobAddress and jobCompany. Without one, the
                            // work model's company short name and isZiZhi() are used.
                            if (companyModel != null && !TextUtils.isEmpty(companyModel.getId())) {
                                if (companyModel.getIsZiZhi()) {
                                    jobCompany.setVisibility(View.VISIBLE);
                                } else {
                                    jobCompany.setVisibility(View.GONE);
                                }

                                jobAddress.setText(!TextUtils.isEmpty(companyModel.getShortName()) ? companyModel.getShortName() : "");
                            } else {
                                jobAddress.setText(!TextUtils.isEmpty(workModel.getCompanyShortName()) ? workModel.getCompanyShortName() : "");
                                if (workModel.isZiZhi()) {
                                    jobCompany.setVisibility(View.VISIBLE);
                                } else {
                                    jobCompany.setVisibility(View.GONE);
                                }
                            }

                            jobTime.setTextColor(getResources().getColor(R.color.master_text_color_3));
                            jobAddressShow.setTextColor(getResources().getColor(R.color.master_text_color_3));

                            // Despite the Year names, these hold the low and high salary read from
                            // the work model.
                            int startYear = workModel.getSalary();
                            int endYear = workModel.getSalaryHigh();

                            // A range is shown only when both bounds are non-zero; salary 0 with a
                            // high value of 20000 leaves jobPrice empty. Otherwise both bounds
                            // pass through DateUtils.formatPrice into a "low-high/年" string.
                            if (startYear == 0 || endYear == 0) {
                                jobPrice.setText("");
                            } else {
                                String priceTime = String.format("%s-%s/年", DateUtils.formatPrice(startYear), DateUtils.formatPrice(endYear));
                                jobPrice.setText(priceTime);
                            }
                            jobTitle.setText(!TextUtils.isEmpty(workModel.getName()) ? workModel.getName() : "");
                            jobAddressShow.setText(!TextUtils.isEmpty(workModel.getWorkAddress()) ? workModel.getWorkAddress() : "");
                            jobTime.setText(DateUtils.formatDate(workModel.getModifyTime()));

                            // When the user manager reports auth type status 1, jobPriceZhi is
                            // shown with the list price only if that price is non-empty and not
                            // the literal text "null". For any other status, jobPriceZhi gets a
                            // different label and jobPriceDai is shown with the deposit;
                            // jobPriceZhi's visibility is not set in that branch.
                            if (UserManager.getInstance().getAuthTypeStatus() == 1) {
                                if (TextUtils.isEmpty(workModel.getListPrice()) || "null".equals(workModel.getListPrice())) {
                                    jobPriceZhi.setVisibility(View.GONE);
                                } else {
                                    jobPriceZhi.setVisibility(View.VISIBLE);
                                    jobPriceZhi.setText(String.format("%s：%s元", getResources().getString(R.string.master_text_zhi_price), workModel.getListPrice()));
                                }
                            } else {
                                jobPriceZhi.setText(String.format("%s：%s元", getResources().getString(R.string.master_text_fu_price), workModel.getListPrice()));
                                jobPriceDai.setText(String.format("%s：%s元", getResources().getString(R.string.master_text_bao_price), workModel.getDeposit()));
                                jobPriceDai.setVisibility(View.VISIBLE);
                            }

                            // A non-empty recommend value that is not the literal "null" adds a
                            // trailing icon to the title; otherwise all compound drawables are
                            // cleared.
                            if (TextUtils.isEmpty(workModel.getRecommend()) || "null".equals(workModel.getRecommend())) {
                                jobTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            } else {
                                jobTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tui_reb_image, 0);
                            }
                            // A new listener replaces the old one on every job bind and captures
                            // this bind's workModel, so the tap opens the job that is currently
                            // shown.
                            jobLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getBaseActivity(), PostInfoActivity.class);
                                    intent.putExtra("wid", workModel.getId());
                                    // The job id goes under "wid", and the fixed value 9 goes
                                    // under "POSTJOBTYPE" for the details screen.
                                    intent.putExtra("POSTJOBTYPE", 9);
                                    getBaseActivity().startActivity(intent);
                                }
                            });
                        }
                        break;
                    case ChatModel.TYPE_H5: //H5分享
                        leftLayout.setVisibility(View.GONE);
                        rightLayout.setVisibility(View.GONE);
                        leftImageLayout.setVisibility(View.GONE);
                        rightImageLayout.setVisibility(View.GONE);
                        jobLayout.setVisibility(View.GONE);
                        systemLayout.setVisibility(View.GONE);
                        jobInclude.setVisibility(View.GONE);
                        jobPhoneInclude.setVisibility(View.GONE);
                        // Stored in the field so onClick can open the link later; a later bind of
                        // another type does not clear it.
                        h5Model = chatModel.getChatH5Moedel();
                        // Without link data, both link rows are hidden and setInfo returns,
                        // leaving the card with no visible section for this message.
                        if (h5Model == null) {
                            h5LeftLayout.setVisibility(View.GONE);
                            h5RightLayout.setVisibility(View.GONE);
                            return;
                        }
                        if (chatModel.IsUser()) {
                            h5LeftLayout.setVisibility(View.GONE);
                            h5RightLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.loadUrl(h5RightAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            h5RightName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            h5RightTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));
                            // An empty title falls back to a fixed title string and an empty
                            // digest to a fixed placeholder text; the link image falls back to the
                            // share icon.
                            h5RightTitle.setText(!TextUtils.isEmpty(h5Model.getTitle()) ? h5Model.getTitle() : "远行圈链接");
                            ImageLoader2.loadUrl(h5RightImage, h5Model.getImage(), R.drawable.icon_chat_h5_share_image);
                            h5RightDigest.setText(!TextUtils.isEmpty(h5Model.getDigest()) ? h5Model.getDigest() : "暂无介绍");
                        } else {
                            h5LeftLayout.setVisibility(View.VISIBLE);
                            h5RightLayout.setVisibility(View.GONE);

                            ImageLoader2.loadUrl(h5LeftAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            h5LeftName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            h5LeftTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));
                            h5LeftTitle.setText(!TextUtils.isEmpty(h5Model.getTitle()) ? h5Model.getTitle() : "远行圈链接");
                            ImageLoader2.loadUrl(h5LeftImage, h5Model.getImage(), R.drawable.icon_chat_h5_share_image);
                            h5LeftDigest.setText(!TextUtils.isEmpty(h5Model.getDigest()) ? h5Model.getDigest() : "暂无介绍");
                        }
                        break;
                    case ChatModel.TYPE_SYSTEM: //系统文字
                        jobLayout.setVisibility(View.GONE);
                        leftLayout.setVisibility(View.GONE);
                        rightLayout.setVisibility(View.GONE);
                        leftImageLayout.setVisibility(View.GONE);
                        rightImageLayout.setVisibility(View.GONE);
                        h5LeftLayout.setVisibility(View.GONE);
                        h5RightLayout.setVisibility(View.GONE);
                        systemLayout.setVisibility(View.VISIBLE);
                        jobInclude.setVisibility(View.GONE);
                        jobPhoneInclude.setVisibility(View.GONE);
                        // System text is set as-is, with no empty-string fallback, and no sender
                        // avatar or time is shown.
                        systemText.setText(chatModel.getContent());
                        break;
                    case ChatModel.TYPE_TELL:// 电话留言
                        jobLayout.setVisibility(View.GONE);
                        leftImageLayout.setVisibility(View.GONE);
                        rightImageLayout.setVisibility(View.GONE);
                        h5LeftLayout.setVisibility(View.GONE);
                        h5RightLayout.setVisibility(View.GONE);
                        leftLayout.setVisibility(View.GONE);
                        rightLayout.setVisibility(View.GONE);
                        systemLayout.setVisibility(View.GONE);
                        // The request container is shown first and hidden again below if the
                        // message carries no ChatTellModel.
                        jobInclude.setVisibility(View.VISIBLE);//显示留电布局
                        jobPhoneInclude.setVisibility(View.GONE);

                        ChatTellModel chatTellModel = chatModel.getChatTellModel();
                        // With no request data, the container is hidden, a toast is shown and
                        // setInfo returns before either row is filled.
                        if (chatTellModel == null) {//为空不显示留电布局
                            jobInclude.setVisibility(View.GONE);
                            ToastHelper.getInstance().setText("咨询电话为空").show();
                            return;
                        }

                        if (chatModel.IsUser()) { //自己的发言模式
                            tellLeftLayout.setVisibility(View.GONE);
                            tellRightLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.loadUrl(tellRightAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            tellRightName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            tellRightContent.setText(!TextUtils.isEmpty(chatTellModel.getContent()) ? chatTellModel.getContent() : "");
                            // The same isLoagin rule as text messages controls the sending spinner
                            // on an own request.
                            tellRightProgress.setVisibility(chatModel.isLoagin ? View.GONE : View.VISIBLE);
                            tellRightTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));
                        } else {
                            //接收到的留电，按状态显示
                            tellLeftLayout.setVisibility(View.VISIBLE);
                            tellRightLayout.setVisibility(View.GONE);
                            ImageLoader2.loadUrl(tellLeftAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            tellLeftName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            tellLeftContent.setText(!TextUtils.isEmpty(chatTellModel.getContent()) ? chatTellModel.getContent() : "");
                            tellLeftTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));

                            // Status drives the action area on a received request: 2 and 3 show a
                            // fixed status text in the theme or grey colour, 1 shows the refuse
                            // and allow buttons, and any other value hides both. These views are
                            // only updated in this branch.
                            if (chatTellModel.getStatus() == 2) { //已同意
                                phoneButtons.setVisibility(View.GONE);
                                phoneText.setVisibility(View.VISIBLE);
                                phoneText.setText("已同意");
                                phoneText.setTextColor(getResources().getColor(R.color.master_them_color));

                            } else if (chatTellModel.getStatus() == 3) {//已拒绝
                                phoneButtons.setVisibility(View.GONE);
                                phoneText.setVisibility(View.VISIBLE);
                                phoneText.setText("已拒绝");
                                phoneText.setTextColor(getResources().getColor(R.color.master_text_color_5));
                            } else if (chatTellModel.getStatus() == 1) {// 待处理
                                phoneButtons.setVisibility(View.VISIBLE);
                                phoneText.setVisibility(View.GONE);
                            } else {
                                phoneButtons.setVisibility(View.GONE);
                                phoneText.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // Results reuse getChatTellModel() but are drawn in jobPhoneInclude, which has
                    // its own left and right rows.
                    case ChatModel.TYPE_TELL_RESULT:// 电话留言
                        jobLayout.setVisibility(View.GONE);
                        leftImageLayout.setVisibility(View.GONE);
                        rightImageLayout.setVisibility(View.GONE);
                        h5LeftLayout.setVisibility(View.GONE);
                        h5RightLayout.setVisibility(View.GONE);
                        leftLayout.setVisibility(View.GONE);
                        rightLayout.setVisibility(View.GONE);
                        systemLayout.setVisibility(View.GONE);
                        jobInclude.setVisibility(View.GONE);
                        jobPhoneInclude.setVisibility(View.VISIBLE);//显示留电布局


                        ChatTellModel tellResultModel = chatModel.getChatTellModel();
                        // The same empty-data handling as requests: hide the container, show a
                        // toast and return.
                        if (tellResultModel == null) {//为空不显示留电布局
                            jobPhoneInclude.setVisibility(View.GONE);
                            ToastHelper.getInstance().setText("咨询电话为空").show();
                            return;
                        }
                        if (chatModel.IsUser()) { //自己发言模式
                            phoneLeftLayout.setVisibility(View.GONE);
                            phoneRightLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.loadUrl(phoneRightAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            phoneRightName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            phoneRightContent.setText(!TextUtils.isEmpty(tellResultModel.getContent()) ? tellResultModel.getContent() : "");
                            phoneRightTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));
                            // Own results show a sending spinner until isLoagin becomes true.
                            phoneRightProgress.setVisibility(chatModel.isLoagin ? View.GONE : View.VISIBLE);
                        } else {
                            phoneLeftLayout.setVisibility(View.VISIBLE);
                            phoneRightLayout.setVisibility(View.GONE);
                            ImageLoader2.loadUrl(phoneLeftAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            phoneLeftName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            phoneLeftContent.setText(!TextUtils.isEmpty(tellResultModel.getContent()) ? tellResultModel.getContent() : "");
                            phoneLeftTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));

                            // Only status 1 exposes the tappable wait text; every other status
                            // hides it.
                            if (tellResultModel.getStatus() == 1) {
                                phoneWaitText.setVisibility(View.VISIBLE);
                            } else {
                                phoneWaitText.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // Any unrecognised type falls back to the plain text bubble on the proper
                    // side, with its content replaced by a fixed notice asking the user to
                    // upgrade.
                    default:
                        jobLayout.setVisibility(View.GONE);
                        leftImageLayout.setVisibility(View.GONE);
                        rightImageLayout.setVisibility(View.GONE);
                        h5LeftLayout.setVisibility(View.GONE);
                        h5RightLayout.setVisibility(View.GONE);
                        systemLayout.setVisibility(View.GONE);
                        jobInclude.setVisibility(View.GONE);
                        jobPhoneInclude.setVisibility(View.GONE);
                        jobInclude.setVisibility(View.GONE);
                        jobPhoneInclude.setVisibility(View.GONE);
                        if (chatModel.IsUser()) {
                            leftLayout.setVisibility(View.GONE);
                            rightLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.loadUrl(rightAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            rightName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            rightContent.setText("此内容因为当前版本过低无法显示，请您升级到最新版本查看");
                            rightProgress.setVisibility(chatModel.isLoagin ? View.GONE : View.VISIBLE);
                            rightTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));
                        } else {
                            leftLayout.setVisibility(View.VISIBLE);
                            rightLayout.setVisibility(View.GONE);
                            ImageLoader2.loadUrl(leftAvatar, from.getAvatar(), R.drawable.icon_fail_image);
                            leftName.setText(!TextUtils.isEmpty(from.getNick()) ? from.getNick() : "");
                            leftContent.setText("此内容因为当前版本过低无法显示，请您升级到最新版本查看");
                            leftTime.setText(DateUtils.formatTime(chatModel.getCreateAt()));
                        }
                        break;
                }
            }

        }
    }

    @Override
    public int getLayoutId() {
        // Inflated layout that must contain every id looked up in initViews.
        return R.layout.cardview_chat_detial;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // A left avatar opens the company screen when the sender's company id is non-empty and not
        // the literal "null", passing COMPANY_TYPE 3 and the sender id. Otherwise it opens a
        // one-to-one chat with the sender object itself as "friendBean", which putExtra accepts
        // only because FromBean is Serializable or Parcelable.
        if (v == leftAvatar || v == leftImageAvatar) {
            if (!TextUtils.isEmpty(from.getCompanyId()) && !from.getCompanyId().equals("null")) {
                Intent intent = new Intent(getBaseActivity(), NewCompanyInfoActivity.class);
                intent.putExtra("COMPANY_TYPE", 3);
                intent.putExtra("userId", from.getId());
                getBaseActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getBaseActivity(), ChatOneActivity.class);
                intent.putExtra("friendBean", from);
                intent.putExtra("chat", true);
                getBaseActivity().startActivity(intent);
            }

        } else if (v == rightImage || v == leftImage) {
            // The viewer receives getContent() as PICPATH, while the bubble itself was loaded from
            // getContentpath().
            Intent intent = new Intent(getBaseActivity(), SelectImageActivity.class);
            intent.putExtra("PICPATH", chatModel.getContent());
            getBaseActivity().startActivity(intent);
        } else if (v == resendImage) {
            if (chatListener != null) {
                chatListener.onResendImage(chatModel);
            }
        } else if (v == h5LeftContent || v == h5RightContent) {
            // Guards a link tap that arrives while no link model has been stored.
            if (h5Model == null) {
                return;
            }
            Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_url", h5Model.getUrl());
            intent.putExtra("h5_TITLE", h5Model.getTitle());
            // Besides the url and title, the web view gets a share flag and the digest as share
            // content.
            intent.putExtra("H5_SHARE", true);
            intent.putExtra("H5_CONTENT", h5Model.getDigest());
            getBaseActivity().startActivity(intent);
        } else if (v == refuseText && chatListener != null) {/*拒绝留电咨询*/
            chatListener.onRefusePhone(chatModel);
        } else if (v == allowText && chatListener != null) { /*同意留电咨询*/
            chatListener.onAllowPhone(chatModel);
        } else if (phoneWaitText == v && chatListener != null) {
            chatListener.onPhoneWait(chatModel);
        }
    }
}
