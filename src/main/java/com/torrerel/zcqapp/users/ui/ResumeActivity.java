/*
 * Shows one résumé fetched from the server and handles what a viewer can do with it: edit it,
 * close it with reasons, phone the owner or open a chat with them. The launch extras read in
 * getBundle decide which endpoint loadResume calls and which header, edit and bottom controls
 * appear. initView reads those fields, so the extras must be read first. A load that returns code
 * 200 with a data object fills friendModel, and showResume maps it onto the views. A follow-up
 * request then stores phoneNumber, which decides whether a contact opens a chat or the call
 * dialog. The activity is registered with EventBus from onCreate to onDestroy; it reloads on
 * refresh events and posts close, leave, contact and update events.
 */
package com.torrerel.zcqapp.users.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.StatisticsUtil;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.net.ApiRequest;
import com.torrerel.zcqapp.base.net.NetCallback;
import com.torrerel.zcqapp.base.popupWindow.LoadingPopup;
import com.torrerel.zcqapp.base.popupWindow.CallPopupWindow;
import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.resume.request.PhoneContactRequest;
import com.torrerel.zcqapp.resume.request.PhoneNumberRequest;
import com.torrerel.zcqapp.resume.request.ResumeInfoRequest;
import com.torrerel.zcqapp.resume.widget.BResumeCLosePopupWindow;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.event.ContactEvent;
import com.torrerel.zcqapp.users.event.MasterLeaveEvent;
import com.torrerel.zcqapp.users.event.MasterRefreshEvent;
import com.torrerel.zcqapp.users.event.RefreshEvent;
import com.torrerel.zcqapp.users.event.ResumeCloseEvent;
import com.torrerel.zcqapp.users.event.UpdateResumeEvent;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.users.model.FriendModel;
import com.torrerel.zcqapp.users.model.ResumeModel;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.PhoneCallHelper;
import com.torrerel.zcqapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Handles every click itself in onClick, which matches the clicked view against the stored fields
 * by identity. Each clickable field must therefore be assigned before a click can arrive.
 */
public class ResumeActivity extends BaseActivity implements View.OnClickListener {

    private String resumeId;//简历id
    private String resumeSource;//简历来源
    private BaseWhiteTitleBar titleBar;//标题
    /**
     * Works together with typeFlag in updateBottomLayout. Only when both are true is the
     * recommend-résumé bar shown instead of the contact-self button.
     */
    private boolean showBottom = false;
    /**
     * When true, updateBottomLayout hides the contact bar after its auth-type and own-résumé
     * check, overriding that result.
     */
    private boolean hideAllBottom = false;//是否隐藏底部联系栏
    /**
     * Written only in requestPhoneContact's success branch. It becomes the negation of the
     * previous isBrowse when no number is known, and false otherwise.
     */
    private boolean shouldCall;
    /**
     * Passed through unchanged as the ONESELF extra when opening the base-info editor. It is 0
     * when the extra is absent.
     */
    private int oneself = 0;//判断是否是自己的简历
    /**
     * Comes from the isBrowse extra. requestPhoneContact sets it to true after the first chat
     * started without a number, so a later contact in the same screen sees true.
     */
    private boolean isBrowse;//是否浏览过简历
    /**
     * Null until a load returns code 200 with a data object. Click actions that need it return
     * silently while it is null. A failed reload keeps the previous model.
     */
    private FriendModel friendModel;//model类
    /**
     * Filled by fetchPhoneNumber. Both empty and the literal text "null" count as no number in
     * requestPhoneContact and in the phone hint.
     */
    private String phoneNumber;//电话
    /**
     * TYPE_MASTER picks the formatted master URL and the progress text. TYPE_APPLY, which is also
     * the value when the extra is absent, picks the apply URL. Any other value, including
     * TYPE_ONESELF, loads through RESUME_DETAIL_URL.
     */
    private int resumeType;//简历类型
    /**
     * Shared instance that supplies the parallel education value and label lists used to turn
     * educationLevel into display text.
     */
    private ResumeModel resumeModel;
    public static final int TYPE_APPLY = 0;//应聘记录
    public static final int TYPE_ONESELF = 1;//自己的简历
    public static final int TYPE_MASTER = 3;//师傅端的简历

    /**
     * Read without a default, so a missing extra gives 0. showResume and updateHeaderViews treat 4
     * as visible only for the logged-in user's own résumé and 6 or 7 as always visible. They treat
     * every other value as hidden.
     */
    private int viewType;
    /* 头部--完简成度view  */
    private TextView progressView;
    /* 头部--资质认证view */
    private RelativeLayout authLayout;
    /* 头部--编辑简历view */
    private TextView editMessageView;
    /* 底部--联系本人按钮 */
    private LinearLayout bottomContactLayout;
    /* 底部--联系本人 */
    private TextView contactOriginView;

    /* 基本信息 */
    private TextView nameView;
    private TextView sexAgeView;
    private TextView phoneView;

    /* 居住地 */
    private RelativeLayout stateLayout;
    private TextView stateText;

    /* 现居地 */
    private RelativeLayout addressLayout;
    private TextView addressText;

    /* 学历 */
    private RelativeLayout educateLayout;
    private TextView educateText;

    /* 语言水平 */
    private RelativeLayout englishLayout;
    private TextView englishText;

    /* 去过国家 */
    private RelativeLayout abroadLayout;
    private TextView abroadText;

    /* 是否有签证 */
    private RelativeLayout visaLayout;
    private TextView visaText;

    /* 个人信息为空text */
    private TextView messageEmptyView;

    /* 提示view */
    private TextView messageHintView;
    /* 编辑求职意向 */
    private TextView editIntentionView;

    /* 意向职位 */
    private RelativeLayout hopePostLayout;
    private TextView hopePostText;

    /* 求职状态 */
    private RelativeLayout hopeStateLayout;
    private TextView hopeStateText;

    /* 期望薪资 */
    private RelativeLayout hopeSalaryLayout;
    private TextView hopeSalaryText;

    /* 技能 */
    private RelativeLayout skillLayout;
    private TextView skillText;

    /* 空View */
    private TextView intentionEmptyView;
    private TextView hintView;

    /* 是否想去国外 */
    private RelativeLayout goAbroadLayout;
    private TextView goAbroadText;

    /* 底部--推荐简历 */
    private LinearLayout tuijianResumeLayout;
    /**
     * Opens the close popup; the reasons chosen there are sent by submitResume.
     */
    private TextView bContactView;
    /**
     * Read from the "type" extra. It only matters together with showBottom in updateBottomLayout.
     */
    private boolean typeFlag;

    private RelativeLayout baseInfoEditLayout;//基本信息编辑
    private RelativeLayout applyIntentionLayout;//求职意向编辑

    /* 头像 */
    private CircleImageView avatarImage;
    /* 个人信息与求职意向的 include 布局 */
    private View messageInclude;
    private View intentionInclude;
    private TextView intentionTitle;
    private TextView resumeStatusText;
    /**
     * Shown only after a phone-number request with code 200 that yields no usable number.
     */
    private TextView phoneHintView;
    /* 提交一次 */
    private TextView submitOneButton;
    /**
     * Created once in initView and reused. Its checked fields and reportContent are read when its
     * own submit button is pressed.
     */
    private BResumeCLosePopupWindow closePopup;
    private boolean teamAdmin;
    /**
     * Shown at the start of showCallDialog and dismissed on every exit from that flow. It also
     * supplies the confirmation dialog through createDialog.
     */
    private LoadingPopup loadingPopup;
    /**
     * The first button starts a phone call and the second a chat. showContactDialog re-attaches
     * all listeners each time it shows the popup.
     */
    private CallPopupWindow contactPopup;

    /**
     * Copies the launch extras into fields. With no extras every field keeps its default, so
     * resumeId and resumeSource stay null rather than empty.
     */
    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }

        resumeId = bundle.getString("ResumeId", "");//简历id
        resumeSource = bundle.getString("RESUMEID_TYPE_ID", "");

        resumeType = bundle.getInt("RESUMEID_TYPE", 0);
        showBottom = bundle.getBoolean("SHOWBOTTOM", false);
        hideAllBottom = bundle.getBoolean("HIDALLBOTTOM", false);
        oneself = bundle.getInt("ONESELF", 0);
        // With no default, a missing RESUME_TYPE reads as 0, which the viewType checks handle like
        // any value other than 4, 6 and 7.
        viewType = bundle.getInt("RESUME_TYPE");
        teamAdmin = bundle.getBoolean("TEAM_ADMIN");
        typeFlag = bundle.getBoolean("type");
        isBrowse = bundle.getBoolean("isBrowse");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    /**
     * Order matters here. The view lookups must run before updateAuthVisibility, which uses
     * authLayout, and before loadResume, whose callbacks write to these views. resumeModel and the
     * three popups are created before the load result or a click can arrive.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_c_resume_layout);

        titleBar = findViewById(R.id.title_bar);
        // A source of "master" gets the fixed my-résumé title; any other source, including null,
        // gets the string resource.
        titleBar.setTitle("master".equals(resumeSource) ? "我的简历" : getResources().getString(R.string.master_text_complete_oneself));
        titleBar.bindActivity(this);

        // The back arrow mirrors onKeyUp. The leave event is posted only for the master source,
        // and the close event always, before the activity finishes.
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("master".equals(resumeSource)) {
                    EventBus.getDefault().post(new MasterLeaveEvent());
                }

                EventBus.getDefault().post(new ResumeCloseEvent());
                finish();
            }
        });

        initResumeViews();
        initBottomViews();
        resumeModel = ResumeModel.getInstance();
        loadingPopup = new LoadingPopup(this);
        contactPopup = new CallPopupWindow(this, "电话沟通", "立即沟通");
        closePopup = new BResumeCLosePopupWindow(this);
        updateAuthVisibility();
        loadResume();
    }

    /**
     * Looks up the bottom-bar views and makes this activity their click listener. phoneHintView
     * only displays text and takes no clicks.
     */
    private void initBottomViews() {
        bottomContactLayout = findViewById(R.id.bottom_b_contact_linear);
        contactOriginView = (TextView) findViewById(R.id.contact_origin_view);
        contactOriginView.setOnClickListener(this);
        tuijianResumeLayout = findViewById(R.id.b_tuijian_resume_linear);
        bContactView = findViewById(R.id.b_contact_view);
        bContactView.setOnClickListener(this);
        submitOneButton = findViewById(R.id.button_submit_one);
        submitOneButton.setOnClickListener(this);
        phoneHintView = findViewById(R.id.text_phone_hint_view);
    }

    //去认证入口，仅师傅端未认证时展示
    private void updateAuthVisibility() {
        // Without a user model the auth entry keeps its layout default. Otherwise it shows only
        // for the master source while isCertification is false. onRefreshMaster later hides it
        // directly.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            if ("master".equals(resumeSource)) {
                authLayout.setVisibility(!userModel.isCertification ? View.VISIBLE : View.GONE);
            } else {
                authLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化view
     */
    private void initResumeViews() {
        //头部--完简成度view
        progressView = findViewById(R.id.resume_progress_view);

        //头部--资质认证
        authLayout =  findViewById(R.id.auth_relative);
        authLayout.setOnClickListener(this);

        //头部--编辑简历view
        editMessageView =  findViewById(R.id.edit_resume_message_view);
        editMessageView.setOnClickListener(this);

        avatarImage = findViewById(R.id.avatar_image);
        nameView = findViewById(R.id.message_name);
        phoneView = findViewById(R.id.message_phone);
        sexAgeView = findViewById(R.id.message_sex_age_view);

        // The personal-info rows are looked up inside this included layout, so their ids resolve
        // within it. messageHintView below is looked up on the whole activity.
        messageInclude = findViewById(R.id.message_include);
        stateLayout = (RelativeLayout) messageInclude.findViewById(R.id.resume_state_relative);
        stateText = (TextView) messageInclude.findViewById(R.id.resume_state_text);
        addressLayout = (RelativeLayout) messageInclude.findViewById(R.id.resume_address_relative);
        addressText = (TextView) messageInclude.findViewById(R.id.resume_address_text);
        educateLayout = messageInclude.findViewById(R.id.resume_educate_relative);
        educateText = (TextView) messageInclude.findViewById(R.id.resume_educate_text);
        englishLayout = (RelativeLayout) messageInclude.findViewById(R.id.resume_english_relative);
        englishText = (TextView) messageInclude.findViewById(R.id.resume_english_text);
        abroadLayout = (RelativeLayout) messageInclude.findViewById(R.id.resume_aboard_relative);
        abroadText = (TextView) messageInclude.findViewById(R.id.resume_baboard_text);

        visaLayout = (RelativeLayout) messageInclude.findViewById(R.id.resume_visa_relative);
        visaText = (TextView) messageInclude.findViewById(R.id.resume_visa_text);

        messageEmptyView = messageInclude.findViewById(R.id.resume_message_empty_view);
        messageHintView = (TextView) findViewById(R.id.message_hint_view);

        /* 求职意向 */
        editIntentionView = (TextView) findViewById(R.id.edit_intention_resume);
        editIntentionView.setOnClickListener(this);
        intentionInclude = findViewById(R.id.intention_include);
        intentionTitle = findViewById(R.id.intention_title);
        hopePostLayout = (RelativeLayout) intentionInclude.findViewById(R.id.resume_hope_post_relative);
        hopePostText = (TextView) intentionInclude.findViewById(R.id.resume_hope_post_text);

        hopeStateLayout = (RelativeLayout) intentionInclude.findViewById(R.id.resume_hope_state_relative);
        hopeStateText = (TextView) intentionInclude.findViewById(R.id.resume_hope_state_text);

        hopeSalaryLayout = (RelativeLayout) intentionInclude.findViewById(R.id.resume_hope_salary_relative);
        hopeSalaryText = (TextView) intentionInclude.findViewById(R.id.resume_hope_salary_text);

        skillLayout = (RelativeLayout) intentionInclude.findViewById(R.id.resume_skill_relative);
        skillText = (TextView) intentionInclude.findViewById(R.id.resume_skill_text);

        intentionEmptyView = intentionInclude.findViewById(R.id.resume_intention_empty_view);
        hintView = (TextView) findViewById(R.id.hint_hint_view);

        goAbroadLayout = (RelativeLayout) intentionInclude.findViewById(R.id.resume_goaboard_relative);
        goAbroadText = (TextView) intentionInclude.findViewById(R.id.resume_goaboard_text);
        resumeStatusText = findViewById(R.id.resume_resume_status_text);
        // This sets the initial visibility from resumeType only. Once a résumé loads,
        // updateHeaderViews overrides both views based on viewType.
        editMessageView.setVisibility(TYPE_MASTER == resumeType ? View.VISIBLE : View.GONE);
        editIntentionView.setVisibility(TYPE_MASTER == resumeType ? View.VISIBLE : View.GONE);

        // Tapping these row containers forwards to the matching edit label through performClick,
        // so they share its null check and tracking.
        baseInfoEditLayout = findViewById(R.id.rl_base_info_edit);
        applyIntentionLayout = findViewById(R.id.rl_apply_job_intention);
        baseInfoEditLayout.setOnClickListener(this);
        applyIntentionLayout.setOnClickListener(this);
    }

    /**
     * Builds the request from resumeType, resumeSource and resumeId. parseJson then builds
     * friendModel and updateUI renders it. Runs on first view and again on every RefreshEvent and
     * MasterRefreshEvent.
     */
    private void loadResume() {
        RequestParams baseRequest;
        if (TYPE_MASTER == resumeType) {
            // MASTER_RESUME_URL is formatted with resumeSource as its only argument, and resumeId
            // is not sent on this path.
            String url = String.format(ApiUrls.MASTER_RESUME_URL, resumeSource);
            baseRequest = new ResumeInfoRequest(url);
        } else {
            baseRequest = TYPE_APPLY == resumeType ? new ResumeInfoRequest(ApiUrls.APPLY_RESUME_URL, resumeSource, resumeId) :
                    new ResumeInfoRequest(ApiUrls.RESUME_DETAIL_URL, resumeSource, resumeId);
        }

        netUtil.request(baseRequest, new NetCallback() {
            @Override
            public void onStarted() {
                super.onStarted();
                onStartLoading("数据请求中，请稍后...");
            }

            @Override
            public void parseJson(JSONObject obj, boolean isEncryptEnable) throws Exception {
                super.parseJson(obj, isEncryptEnable);
                // friendModel is replaced only on code 200 with a data object. Any other response
                // leaves the earlier model in place.
                if (mCode == 200) {
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        friendModel = new FriendModel(data);
                    }
                }
            }

            @Override
            public void updateUI(String message, boolean isSucess) {
                super.updateUI(message, isSucess);
                onEndLoading();

                // On failure the toast shows the callback's own message field, not the updateUI
                // parameter of the same name.
                if (mCode == 200) {
                    showResume();
                } else {
                    ToastHelper.getInstance().setText(this.message).show();
                }

                // The phone number is requested after every load that has produced a model,
                // whether this load succeeded or not.
                if (friendModel != null) {
                    refreshPhoneNumber();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The loading popup is ended before the base error handling runs.
                onEndLoading();
                super.onError(error);
            }
        });
    }

    /**
     * 处理简历数据
     */
    private void showResume() {
        // Expects friendModel to be set; it is called only from the code-200 branch of loadResume.
        // Bottom and header visibility are settled first, then each row is shown only when its
        // value is present.
        updateBottomLayout();

        updateHeaderViews();

        // The literal text "null" counts as no photo, so no image load is started for it.
        if (!TextUtils.isEmpty(friendModel.profilePhoto)
                && !"null".equals(friendModel.profilePhoto)) {
            ImageLoader2.loadUrl(avatarImage, friendModel.profilePhoto, R.drawable.icon_photo_image_fail);
        }

        nameView.setText(StringUtil.truncate(8, friendModel.name));

        phoneView.setText(StringUtil.maskPhone(friendModel.contactPhone));

        // Age 0 leaves this segment empty; otherwise the converted value gets the age suffix and a
        // separator. The four segments are joined with single spaces, so empty ones leave gaps.
        // For example, when all four are empty the line holds three spaces.
        String birth = friendModel.age == 0 ? "" : String.format("%s岁 |", StringUtils2.birthYearToAge(friendModel.age));
        String sex = TextUtils.isEmpty(friendModel.setSex()) ? "" : String.format("%s ", friendModel.setSex());
        String passPort = friendModel.getPassText(friendModel.getPassportValues());
        String friendPassPort = TextUtils.isEmpty(passPort) ? "" : String.format("| %s", passPort);

        String visaName = friendModel.getVisaText(friendModel.rejected);
        String friendVisaName = TextUtils.isEmpty(visaName) ? "" : String.format("| %s", visaName);

        String nameItem = String.format("%s %s %s %s", birth, sex, friendPassPort, friendVisaName);
        sexAgeView.setText(nameItem);

        String localAddress = friendModel.residenceAddress;
        if (!TextUtils.isEmpty(localAddress)) {
            stateLayout.setVisibility(View.VISIBLE);

            stateText.setText(localAddress);
        } else {
            stateLayout.setVisibility(View.GONE);
        }

        String address = friendModel.presentAddress;
        if (!TextUtils.isEmpty(address)) {
            addressLayout.setVisibility(View.VISIBLE);

            // In this branch the address is non-empty, so the row is shown. Its text is only
            // blanked when the address is the text "null".
            addressText.setText(TextUtils.isEmpty(address) || "null".equals(address) ?
                    "" : address);
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        // Looks up the level's position in the value list. A position above 0 is used as is, while
        // not found (-1) and position 0 both fall back to 0. For example, a level found at
        // position 2 shows getEducationAll().get(2), and an unknown level shows the first label.
        final int index = resumeModel.getEducationAllValues().indexOf(String.valueOf(friendModel.educationLevel)) > 0 ?
                resumeModel.getEducationAllValues().indexOf(String.valueOf(friendModel.educationLevel)) : 0;
        // Level 0 hides the row and clears its text, whatever the lookup returned.
        if (friendModel.educationLevel == 0) {
            educateLayout.setVisibility(View.GONE);
            educateText.setText("");
        } else {
            educateLayout.setVisibility(View.VISIBLE);
            educateText.setText(resumeModel.getEducationAll().get(index));
        }

        String engMsg = friendModel.getLanguaValues();
        String language = StringUtils2.formatValues(engMsg);
        // The row depends on the formatted language text, not the raw value from getLanguaValues.
        if (!TextUtils.isEmpty(language)) {
            englishLayout.setVisibility(View.VISIBLE);
            englishText.setText(TextUtils.isEmpty(language) || "null".equals(language) ?
                    "" : language);
        } else {
            englishLayout.setVisibility(View.GONE);
        }

        friendModel.getWorkryId();
        String workNames = friendModel.getWorkNameValues();
        if (!TextUtils.isEmpty(workNames)) {
            abroadLayout.setVisibility(View.VISIBLE);

            abroadText.setText(StringUtils2.isBlank(workNames) || "null".equals(workNames) ?
                    "" : workNames);
        } else {
            abroadLayout.setVisibility(View.GONE);
        }

        friendModel.getVisaId();
        String visa = friendModel.getVisaNameValues();
        // The visa row's visibility depends only on rejected being 2. Its text is set only when
        // visa is non-empty and not "否", so otherwise it keeps whatever a previous render wrote.
        visaLayout.setVisibility(friendModel.rejected == 2 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(visa) && !"否".equals(visa)) {

            visaText.setText(TextUtils.isEmpty(visa) || "null".equals(visa) ?
                    "" : visa);
        }

        /** 是否为空 */
        if (!TextUtils.isEmpty(localAddress)
                && !TextUtils.isEmpty(address)
                && !TextUtils.isEmpty(language)
                && !TextUtils.isEmpty(workNames)
                && friendModel.educationLevel != 0
                && !TextUtils.isEmpty(visa)) {

            // All six personal fields are present, so neither the empty placeholder nor the
            // completion hint is needed.
            messageEmptyView.setVisibility(View.GONE);
            messageHintView.setVisibility(View.GONE);

        } else if (TextUtils.isEmpty(localAddress)
                && TextUtils.isEmpty(address)
                && TextUtils.isEmpty(language)
                && TextUtils.isEmpty(workNames)
                && friendModel.educationLevel == 0
                && TextUtils.isEmpty(visa)) {

            // All six personal fields are missing. The section and its empty placeholder show for
            // viewType 6 or 7, or for 4 when the résumé belongs to the logged-in user. Every other
            // case hides them.
            messageHintView.setVisibility(View.GONE);

            if (viewType == 4) {
                if (!TextUtils.isEmpty(friendModel.userId) &&
                        friendModel.userId.equals(UserManager.getInstance().getUserId())) {
                    messageEmptyView.setVisibility(View.VISIBLE);
                    messageInclude.setVisibility(View.VISIBLE);
                } else {
                    messageEmptyView.setVisibility(View.GONE);
                    messageInclude.setVisibility(View.GONE);
                }
            } else if (viewType == 7 || viewType == 6) {
                messageEmptyView.setVisibility(View.VISIBLE);
                messageInclude.setVisibility(View.VISIBLE);
            } else {
                messageEmptyView.setVisibility(View.GONE);
                messageInclude.setVisibility(View.GONE);
            }
        } else {
            // The fields are partly filled. The hint follows the same viewType rule, and
            // messageInclude keeps the visibility left by any earlier render.
            messageEmptyView.setVisibility(View.GONE);

            if (viewType == 4) {
                messageHintView.setVisibility(!TextUtils.isEmpty(friendModel.userId) &&
                        friendModel.userId.equals(UserManager.getInstance().getUserId()) ? View.VISIBLE : View.GONE);
            } else if (viewType == 7 || viewType == 6) {
                messageHintView.setVisibility(View.VISIBLE);
            } else {
                messageHintView.setVisibility(View.GONE);
            }
        }

        /* 意向 */

        friendModel.getPostId();
        String postName = friendModel.mPostName;
        // The row is hidden when the raw name is empty; otherwise formatValues formats the text
        // that is shown.
        if (!TextUtils.isEmpty(postName)) {
            hopePostLayout.setVisibility(View.VISIBLE);

            hopePostText.setText(StringUtils2.formatValues(postName));
        } else {
            hopePostLayout.setVisibility(View.GONE);
        }

        friendModel.getIntentinStateId();
        String stateName = friendModel.mIntentionName;
        if (!TextUtils.isEmpty(stateName)) {
            hopeStateLayout.setVisibility(View.VISIBLE);

            hopeStateText.setText(StringUtils2.formatValues(stateName));
        } else {
            hopeStateLayout.setVisibility(View.GONE);
        }

        long salary = friendModel.expectSalary;
        long salaryHigh = friendModel.expectSalaryHigh;
        // Both values 0 hide the row, and both -1 show the unlimited label. Anything else prints
        // both numbers with the 万 unit, so 10 and 20 give "10万-20万" and a mixed pair such as 0 and
        // 20 gives "0万-20万".
        if (salary == 0 && salaryHigh == 0) {
            hopeSalaryLayout.setVisibility(View.GONE);
        } else if (salary == -1 && salaryHigh == -1) {
            hopeSalaryLayout.setVisibility(View.VISIBLE);

            hopeSalaryText.setText("不限");
        } else {
            hopeSalaryLayout.setVisibility(View.VISIBLE);

            hopeSalaryText.setText(String.format("%s万-%s万", salary, salaryHigh));
        }

        // The literal text "null" counts as no skill description, the same as empty.
        if (TextUtils.isEmpty(friendModel.comment) || "null".equals(friendModel.comment)) {
            skillLayout.setVisibility(View.GONE);
        } else {
            skillLayout.setVisibility(View.VISIBLE);

            skillText.setText(friendModel.comment);
        }

        // The intention is complete only when all four text fields are non-empty and both salaries
        // are non-zero. A -1/-1 salary counts as filled here.
        if (!TextUtils.isEmpty(postName)
                && !TextUtils.isEmpty(stateName)
                && !TextUtils.isEmpty(friendModel.comment)
                && salary != 0
                && salaryHigh != 0
                && !TextUtils.isEmpty(friendModel.getAboardStatus())) {

            intentionEmptyView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            intentionTitle.setVisibility(View.VISIBLE);

        } else if (TextUtils.isEmpty(postName)
                && TextUtils.isEmpty(stateName)
                && TextUtils.isEmpty(friendModel.comment)
                && salary == 0
                && salaryHigh == 0
                && TextUtils.isEmpty(friendModel.getAboardStatus())) {

            // The intention is entirely empty. The title, section and placeholder follow the same
            // viewType rule as the personal section.
            hintView.setVisibility(View.GONE);

            if (viewType == 4) {
                if (!TextUtils.isEmpty(friendModel.userId) &&
                        friendModel.userId.equals(UserManager.getInstance().getUserId())) {
                    intentionTitle.setVisibility(View.VISIBLE);
                    intentionInclude.setVisibility(View.VISIBLE);
                    intentionEmptyView.setVisibility(View.VISIBLE);
                } else {
                    intentionTitle.setVisibility(View.GONE);
                    intentionInclude.setVisibility(View.GONE);
                    intentionEmptyView.setVisibility(View.GONE);
                }
            } else if (viewType == 7 || viewType == 6) {
                intentionInclude.setVisibility(View.VISIBLE);
                intentionEmptyView.setVisibility(View.VISIBLE);
                intentionTitle.setVisibility(View.VISIBLE);
            } else {
                intentionInclude.setVisibility(View.GONE);
                intentionEmptyView.setVisibility(View.GONE);
                intentionTitle.setVisibility(View.GONE);
            }
        } else {
            // The intention is partly filled. For viewType 4 only the hint changes and the empty
            // view keeps its earlier state. Types 6 and 7 show the hint, and any other value hides
            // both.
            intentionTitle.setVisibility(View.VISIBLE);

            if (viewType == 4) {
                hintView.setVisibility(!TextUtils.isEmpty(friendModel.userId) &&
                        friendModel.userId.equals(UserManager.getInstance().getUserId()) ? View.VISIBLE : View.GONE);
            } else if (viewType == 7 || viewType == 6) {
                intentionEmptyView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
            } else {
                intentionEmptyView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }
        }

        // The go-abroad row is the one intention row whose text comes from a getter call,
        // getAboardStatus, rather than a field.
        if (!TextUtils.isEmpty(friendModel.getAboardStatus())) {
            goAbroadLayout.setVisibility(View.VISIBLE);

            goAbroadText.setText(friendModel.getAboardStatus());
        } else {
            goAbroadLayout.setVisibility(View.GONE);
        }
        // Only status 2 reads as hidden; 1 and every other value show the open text.
        if (friendModel.status == 2) {
            resumeStatusText.setText("简历状态：已隐藏");
        } else if (friendModel.status == 1) {
            resumeStatusText.setText("简历状态：已开放");
        } else {
            resumeStatusText.setText("简历状态：已开放");
        }
    }

    private void updateBottomLayout() {
        // The contact bar shows only when the auth type status is 1 and the résumé is not the
        // logged-in user's own. The comparison is called on the UserManager id, so a null
        // friendModel.userId counts as someone else.
        boolean shouldShow = UserManager.getInstance().getAuthTypeStatus() == 1 && !UserManager.getInstance().getUserId().equals(friendModel.userId);
        bottomContactLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        if (hideAllBottom) {
            bottomContactLayout.setVisibility(View.GONE);
        }

        // The recommend bar needs both showBottom and typeFlag. Otherwise the contact-self button
        // is shown inside the contact bar.
        if (showBottom && typeFlag) {
            tuijianResumeLayout.setVisibility(View.VISIBLE);
            contactOriginView.setVisibility(View.GONE);
        } else {
            tuijianResumeLayout.setVisibility(View.GONE);
            contactOriginView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For TYPE_MASTER with completePercent below 100, the progress line reads, for example,
     * "完善简历度：80% " followed by the hint for 80. The percent sign is passed as an argument, so the
     * format string needs no escaping.
     */
    private void updateHeaderViews() {
        if (TYPE_MASTER == resumeType) {
            if (friendModel.completePercent < 100) {
                progressView.setVisibility(View.VISIBLE);

                progressView.setText(String.format("完善简历度：%s%s %s", friendModel.completePercent
                        , "%", "完善简历可以获得更多工作机会"));
            } else {
                progressView.setVisibility(View.GONE);
            }
        } else {
            progressView.setVisibility(View.GONE);
        }

        // The edit labels and status text follow the same viewType rule as the empty-section
        // handling in showResume.
        if (viewType == 4) {
            if (!TextUtils.isEmpty(friendModel.userId) &&
                    friendModel.userId.equals(UserManager.getInstance().getUserId())) {
                editMessageView.setVisibility(View.VISIBLE);
                editIntentionView.setVisibility(View.VISIBLE);
                resumeStatusText.setVisibility(View.VISIBLE);
            } else {
                editMessageView.setVisibility(View.GONE);
                editIntentionView.setVisibility(View.GONE);
                resumeStatusText.setVisibility(View.GONE);
            }

        } else if (viewType == 7 || viewType == 6) {
            editMessageView.setVisibility(View.VISIBLE);
            editIntentionView.setVisibility(View.VISIBLE);
            resumeStatusText.setVisibility(View.VISIBLE);
        } else {
            editMessageView.setVisibility(View.GONE);
            editIntentionView.setVisibility(View.GONE);
            resumeStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the close request as JSON holding the résumé id, the reason text and the selected tag
     * ids. The reason text is sent empty when it is missing or "null".
     */
    private void submitResume(String content, String id, ArrayList<Integer> buttonList) {
        Map<String, Object> map = new HashMap<>();
        map.put("resumeId", id);
        map.put("content", (TextUtils.isEmpty(content) || "null".equals(content)) ? "" : content);
        map.put("tagList", buttonList);

        new ApiRequest().postJson(ApiUrls.RESUME_CLOSE_URL, map, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                super.onStart();
                onStartLoading("数据提交中，请稍后...");
            }

            @Override
            public void onSuccess(String rspString) {
                try {
                    JSONObject responseObject = new JSONObject(rspString);
                    int code = responseObject.optInt("code");
                    String msg = responseObject.optString("message");
                    if (code == 200) {
                        ToastHelper.getInstance().setText("操作成功").show();
                        // The activity finishes before UpdateResumeEvent is posted, so listeners
                        // refresh after this page closes.
                        finish();
                        EventBus.getDefault().post(new UpdateResumeEvent());
                    } else {
                        ToastHelper.getInstance().setText(msg).show();
                    }
                    onEndLoading();
                } catch (Throwable e) {
                    onEndLoading();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onEndLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v == applyIntentionLayout) {
            editIntentionView.performClick();
        } else if (v == baseInfoEditLayout) {
            editMessageView.performClick();
        } else if (v == editMessageView) {
            if (friendModel == null) return;

            StatisticsUtil.trackEvent("简历预览页", "简历点击编辑", 101004, StatisticsUtil.buildParams("resumeId", resumeId));
            intent.setClass(this, PersonageResumeActivity.class);
            // The editor always receives 1 as RESUMEID_TYPE, together with the whole model and the
            // ONESELF value from the launch extras.
            intent.putExtra("RESUMEID_TYPE", 1);
            intent.putExtra("friendmodel", friendModel);
            intent.putExtra("ONESELF", oneself);
            startActivity(intent);
        } else if (v == editIntentionView) {
            if (friendModel == null) return;

            intent.setClass(this, ResumeJobIntentionActivity.class);
            // The intention editor gets the loaded model's id, not the resumeId extra this page
            // was opened with.
            intent.putExtra("ResumeId", friendModel.id);
            startActivity(intent);
        } else if (v == authLayout) {
            intent.setClass(this, CUserAuthActivity.class);
            startActivity(intent);
        } else if (v == bContactView) {
            if (friendModel == null) return;

            // The submit listener is set right after the popup shows and replaced on each press.
            // It reads the popup's selection at the moment its own button is tapped.
            closePopup.show();
            closePopup.setSubmitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String report = closePopup.reportContent;
                    int noAboard = closePopup.noAboardChecked;
                    int aboard = closePopup.aboardChecked;
                    int experience = closePopup.experienceChecked;
                    int visaGet = closePopup.visaChecked;
                    // Each checked value is a tag id, with 0 meaning unchecked. Non-zero ids are
                    // added in the fixed order no-abroad, abroad, experience, visa, so abroad 5
                    // and visa 9 with the others 0 send [5, 9]. With nothing checked an empty list
                    // is sent.
                    if (noAboard == 0 && aboard == 0 && experience == 0 && visaGet == 0) {
                        //没有选中理由的提交
                        submitResume(report, friendModel.id, new ArrayList<Integer>());
                    } else {
                        //有选择理由的提交
                        ArrayList<Integer> buttonList = new ArrayList<>();
                        if (noAboard != 0) {
                            buttonList.add(noAboard);
                        }
                        if (aboard != 0) {
                            buttonList.add(aboard);
                        }
                        if (experience != 0) {
                            buttonList.add(experience);
                        }
                        if (visaGet != 0) {
                            buttonList.add(visaGet);
                        }

                        submitResume(report, friendModel.id, buttonList);
                    }
                }
            });
        } else if (v == submitOneButton) {
            if (friendModel == null) return;

            // With a cached number the contact request is sent at once. Otherwise the number is
            // fetched first with autocall true, and requestPhoneContact then runs from that
            // fetch's updateUI, whatever code the fetch returned.
            if (!TextUtils.isEmpty(phoneNumber)) {
                requestPhoneContact();
            } else {
                fetchPhoneNumber(true);
            }
        } else if (v == contactOriginView) {//联系本人按钮
            if (friendModel == null) return;
            showContactDialog();
        }
    }

    private void showContactDialog() {
        // Logs the tap, shows the popup, and then binds its three buttons. Each button dismisses
        // the popup and logs its own tracking event.
        StatisticsUtil.trackEvent("简历预览页", "简历页点击联系本人", 101016, StatisticsUtil.buildParams("resumeId", resumeId));
        contactPopup.show();
        contactPopup.setFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPopup.dismiss();
                StatisticsUtil.trackEvent("简历预览页", "简历页联系本人电话沟通", 101018, StatisticsUtil.buildParams("resumeId", resumeId));

                // The call dialog opens only when checkCallPermission returns true; otherwise this
                // tap opens nothing itself.
                if (PhoneCallHelper.getInstance().checkCallPermission(ResumeActivity.this)) {
                    showCallDialog(phoneNumber);
                }
            }
        });
        contactPopup.setSecondClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPopup.dismiss();
                StatisticsUtil.trackEvent("简历预览页", "简历页联系本人立即沟通", 101017, StatisticsUtil.buildParams("resumeId", resumeId));

                // Chat opens only for someone else's résumé; the owner gets a toast instead.
                if (!UserManager.getInstance().getUserId().equals(friendModel.userId)) {
                    startChat();
                } else {
                    ToastHelper.getInstance().setText("自己不能和自己互聊").show();
                }
            }
        });

        contactPopup.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactPopup.dismiss();
                StatisticsUtil.trackEvent("简历预览页", "联系本人至取消", 101019, StatisticsUtil.buildParams("resumeId", resumeId));
            }
        });
    }

    private void startChat() {
        // Opens a conversation with the résumé owner's userId, using the bundle from
        // ConversationActivity.getBundle(0), so friendModel must be set.
        Bundle args = ConversationActivity.getBundle(0);
        RongyunAppContext.getInstance().startConversation(this, friendModel.userId, "", args, 0);
    }


    @Subscribe
    public void onRefrshEvent(RefreshEvent onRevsEvent) {
        // Every RefreshEvent reloads the résumé, and a reload that leaves a model set also
        // requests the phone number again.
        loadResume();
    }

    @Subscribe
    public void onRefreshMaster(MasterRefreshEvent event) {
        // Without a user model the whole event is ignored, including the reload. Otherwise the
        // cached model is marked certified and the auth entry hidden before reloading.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) return;
        userModel.isCertification = true;
        authLayout.setVisibility(View.GONE);
        loadResume();
    }

    private void showCallDialog(String message) {
        // An empty or null number dismisses the loading popup at once, with no dialog. Otherwise
        // the dialog shows the number and waits for OK or cancel.
        loadingPopup.show();
        message = !TextUtils.isEmpty(message) ? message : "";
        if (!TextUtils.isEmpty(message)) {
            final String phone = message;
            HintPopupWindow popupDialog = loadingPopup.createDialog(getResources().getString(R.string.master_tell_text));
            String msg = TextUtils.isEmpty(message) ?
                    getResources().getString(R.string.master_about_tell_num) :
                    message;
            popupDialog.setMessage(msg).setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingPopup.dismiss();
                    try {
                        // A direct call is placed with ACTION_CALL, and CALL_PHONE is checked
                        // again at the moment of the tap. A missing permission and any thrown
                        // exception both end with the same toast.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (ActivityCompat.checkSelfPermission(ResumeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
                            return;
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        // 无权限
                        ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
                    }

                }
            }).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingPopup.dismiss();
                }
            });
        } else {
            loadingPopup.dismiss();
        }
    }

    private void requestPhoneContact() {
        // Tells the server about this contact for friendModel.id. On 200 it posts
        // UpdateResumeEvent and then branches on whether a usable number is cached. The loading
        // popup ends on every path.
        onStartLoading("联系服务中，请稍后...");
        PhoneContactRequest phoneContactRequest = new PhoneContactRequest(friendModel.id);
        netUtil.request(phoneContactRequest, new NetCallback() {
            @Override
            public void parseJson(JSONObject obj, boolean isEncryptEnable) throws Exception {
                super.parseJson(obj, isEncryptEnable);
            }

            @Override
            public void updateUI(String message, boolean isSuccess) {
                super.updateUI(message, isSuccess);
                if (mCode == 200) {
                    EventBus.getDefault().post(new UpdateResumeEvent());
                    if (TextUtils.isEmpty(phoneNumber) || "null".equals(phoneNumber)) {
                        // shouldCall becomes true only when isBrowse was still false. isBrowse is
                        // then set, so a second contact without a number gives false.
                        shouldCall = !isBrowse;
                        isBrowse = true;
                        startChat();
                    } else {
                        // With a number, the contact dialog opens again and ContactEvent(true) is
                        // posted.
                        shouldCall = false;
                        showContactDialog();
                        EventBus.getDefault().post(new ContactEvent(true));
                    }

                    onEndLoading();

                } else {
                    ToastHelper.getInstance().setText(this.message).show();
                    onEndLoading();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    /**
     * 主动获取电话
     */
    private void refreshPhoneNumber() {
        // A passive refresh after each load: autocall is false, so only the phone hint updates.
        fetchPhoneNumber(false);
    }

    /**
     * phoneNumber is overwritten only on code 200 with a data object; otherwise the previous value
     * stays. With autocall true the contact request follows on every outcome.
     */
    private void fetchPhoneNumber(final boolean autocall) {
        PhoneNumberRequest phoneNumberRequest = new PhoneNumberRequest(friendModel.id);
        netUtil.request(phoneNumberRequest, new NetCallback() {
            @Override
            public void parseJson(JSONObject obj, boolean isEncryptEnable) throws Exception {
                super.parseJson(obj, isEncryptEnable);
                if (mCode == 200) {
                    JSONObject data = obj.optJSONObject("data");
                    if (data == null) {
                        return;
                    }

                    phoneNumber = FriendModel.optString(data, "phoneNumber");
                }
            }

            @Override
            public void updateUI(String message, boolean isSuccess) {
                super.updateUI(message, isSuccess);
                if (mCode == 200) {
                    // The hint shows when the result is empty or "null". Any non-200 code hides
                    // it.
                    phoneHintView.setVisibility(TextUtils.isEmpty(phoneNumber) || "null".equals(phoneNumber) ? View.VISIBLE : View.GONE);
                } else {
                    phoneHintView.setVisibility(View.GONE);
                }
                if (autocall) {
                    requestPhoneContact();
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key mirrors the title-bar back arrow: the leave event for the master source,
        // the close event always, then finish. Returning false reports the key as not consumed;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("master".equals(resumeSource)) {
                EventBus.getDefault().post(new MasterLeaveEvent());
            }

            EventBus.getDefault().post(new ResumeCloseEvent());
            finish();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start call pairs with the page-end call in onPause, and each also logs its own
        // tracking event with resumeId.
        TCAgent.onPageStart(ZcqApplication.instance(), "简历预览页");
        StatisticsUtil.trackEvent("简历预览页", "简历预览页加载", 101002, StatisticsUtil.buildParams("resumeId", resumeId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "简历预览页");
        StatisticsUtil.trackEvent("简历预览页", "简历预览页切出", 101003, StatisticsUtil.buildParams("resumeId", resumeId));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so that no refresh event reaches a destroyed page.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only request code 33 is handled here. A grant reopens the call dialog with the cached
        // number once a résumé is loaded, and an empty result array does nothing. Other codes go
        // to the base class.
        if (requestCode == 33) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (friendModel == null) return;

                showCallDialog(phoneNumber);
            } else if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // When the permission is denied, a toast asks the user to allow it.
                ToastHelper.getInstance().setText("请允许示例APP电话权限").show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
