/*
 * Builds the "mine" page for two kinds of user: the company layout when UserManager reports auth
 * type status 1, and the personal resume layout otherwise. initView first looks up every view and
 * runs refreshRoleViews to pick the layout. It then starts the stats, customer-list and
 * consultant-level requests, and the personal branch also loads service products. Each
 * JsonResponseCallback parses the body in parseJson and applies it in updateUI, mostly only when
 * mCode is 200. Parsed results are kept in fields (serviceProducts, customerList, companySupport)
 * that onClick reads later. EventBus subscribers reload parts of the page, and AppPreferences
 * booleans decide which red dots show.
 */
package com.torrerel.zcqapp.users.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.ui.HelpCApplyActivity;
import com.torrerel.zcqapp.applyjob.ui.ReceiveBApplyActivity;
import com.torrerel.zcqapp.applyjob.ui.ReceiveCApplyActivity;
import com.torrerel.zcqapp.applyjob.widget.ApplyFriendCache;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.chitchat.model.RealmHelap;
import com.torrerel.zcqapp.communal.ui.PostJobListActivity;
import com.torrerel.zcqapp.egent.ui.MyServiceListActivity;
import com.torrerel.zcqapp.homepage.ui.HomePageWorkerActivity;
import com.torrerel.zcqapp.jobpreferences.event.IntentionChangedEvent;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.jobpreferences.ui.MySubscibeActivity;
import com.torrerel.zcqapp.manage.event.ResumeDeletedEvent;
import com.torrerel.zcqapp.manage.ui.ReceiveApplyActivity;
import com.torrerel.zcqapp.team.ui.TeamActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.request.CompanyLevelRequest;
import com.torrerel.zcqapp.users.request.CompanySupportRequest;
import com.torrerel.zcqapp.users.request.PlainUrlRequest;
import com.torrerel.zcqapp.users.request.StatsRequest;
import com.torrerel.zcqapp.users.event.UserCardEvent;
import com.torrerel.zcqapp.users.event.AvatarChangedEvent;
import com.torrerel.zcqapp.users.event.CompanyLevelEvent;
import com.torrerel.zcqapp.users.event.SignalEvent;
import com.torrerel.zcqapp.users.event.NameChangedEvent;
import com.torrerel.zcqapp.users.model.CompanyRightLevelModel;
import com.torrerel.zcqapp.users.model.CompanySupportModel;
import com.torrerel.zcqapp.users.model.CustomerModel;
import com.torrerel.zcqapp.users.model.FriendModel;
import com.torrerel.zcqapp.users.model.ResumeStatsModel;
import com.torrerel.zcqapp.users.model.ServiewProductModel;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.PhoneCallHelper;
import com.torrerel.zcqapp.utils.StringUtil;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.webview.RedWebActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的页面
 */

public class MineFragment extends BaseFragment implements View .OnClickListener {

    /**
     * Tapping it opens the company info page only for company users. Personal users never see it,
     * because refreshRoleViews sets it to GONE in the personal branch.
     */
    private RelativeLayout oneselfLayout; //点击进入公司信息详细页面
    private CircleImageView photoImage; //个人头像
    private TextView oneName; //个人用户名
    private TextView companyBadge; //公司或者个人标签
    private TextView companyPhone; //电话号码
    private TextView companyPersonText; //已认证或认证中
    private TextView postRenzhenText;//岗位认证文案
    private View favLayout; //收藏的工作
    private TextView favJobNum; //收藏的工作数
    private TextView moneyText; //我的钱包标记
    private View friendShowLayout;
    private View friendLayout;
    private TextView friendInfo;
    private TextView friendInfoNum; //邀请的好友数
    private LinearLayout leftLayout;
    private LinearLayout serviceBannerLayout; //服务商品列表用的banner
    private ImageView leftImage;
    private TextView leftText;
    private LinearLayout centerLayout;
    private ImageView centerImage;
    private TextView centerText;
    private LinearLayout rightLayout;
    private ImageView rightImage;
    private TextView rightText;
    private RelativeLayout oneSafeLayout;//出国保障
    private TextView oneSafeInfo;
    private RelativeLayout allPersonLayout; //全民经纪人
    private View allPersonRedIcon; //全民经纪人红点
    /**
     * Mirrors the KEY_RED_ALL_PERSON preference. refreshAllPersonRed reloads it, and the
     * all-person click reads it to decide whether to write the preference.
     */
    private boolean redAllPersonShown;//全民经纪人红点是否已点过
    private View companyManageLayout; //公司管理
    private RelativeLayout employeesLayout; //员工
    private View employeesLine; //员工上面的线
    private TextView employeeNum; //邀请员工数
    private View teamLayout; //专属团队
    /**
     * Checked together with the view match in onClick, so the team row opens TeamActivity only
     * while it is true. This class sets it only here.
     */
    private boolean teamEnabled = true; //是否可进入专属团队
    private RelativeLayout shopLayout; //我的商店
    private TextView shopText; //商店文字
    private View postJobLayout; //发布职位
    private TextView postJobText; //发布职位文字
    private TextView postJobNum; //发布工作数
    private View receiveLayout; //收到应聘申请
    private TextView receiveJobText; //收到应聘申请
    private TextView receiveJobNum; //应聘数
    private View clientLayout; //客户查询
    private TextView clientNum; //客户查询数
    private TextView clientText; //客户查询文字
    private View clientPostLayout;
    private TextView clientPostNum;
    private TextView clientPostText;
    private View successVerticalLayout; //入职的竖线
    private View successLayout; //入职
    private TextView successNum; //入职数
    private TextView signOutText; //意见反馈
    private RelativeLayout kefuLayout; //客服

    //个人用户简历区域
    private RelativeLayout cMineLayout;
    private CircleImageView photoCImage;
    private TextView cUserName;
    private TextView cAgeSexAddress;
    private ProgressBar resumeProgress; //简历完善度
    private TextView progressText;
    private LinearLayout resumeIntentionApply; //简历、意向、应聘入口
    private TextView resumePerfectText; //完善简历
    private TextView mineResumeText; //我的简历
    private View resumePerfectRedView; //完善简历小红点
    private TextView mineIntentionText; //意向设置
    private TextView mineApplyText; //应聘申请

    private TextView allPeopleText; //全民经纪人标题
    private TextView allPeopleContent; //全民经纪人提示文案
    /**
     * Created once in initView and reused by every showCallDialog call, so its title, message and
     * listeners are overwritten each time it is shown.
     */
    private ConfirmPopupWindow popupDialog;

    private LinearLayout authLinear; //认证
    private TextView authNameText; //认证
    private TextView ticketText; //优惠券
    private View ticketLine;

    //个人用户的任务邀请
    private TextView userIdentityText; //个人用户身份认证
    private RelativeLayout cTaskLayout;//新手任务布局
    private RelativeLayout cInviteLayout; //任务邀请布局
    private TextView cTaskTitle; //新手任务名称
    private RelativeLayout cTaskRelative; //新手任务小红点
    private TextView cTaskSet; //新手任务说明
    private TextView cInviteInfo; //邀请任务文字
    private TextView cInviteNum; //邀请任务数量
    private RelativeLayout oneFavLayoutRelative; //我的订阅layout
    private View saveLine; //上面线
    private View saveLineLine; //下面线
    private View dingyueLine; //我的订阅线
    private View oneMineFavLayout; //我的频道订阅布局
    private TextView oneMineFavNum; //我的频道订阅数量
    private RelativeLayout intentionLayout; //意向设置小红点
    private RelativeLayout agentLayout; //我的服务列表
    private TextView signText; //签约状态
    private RelativeLayout advertiseLayout; //顾问推荐
    private TextView advertiseText; //推荐的顾问名
    private TextView advertiseContent; //推荐顾问内容
    private RelativeLayout companyLevelRelative; //企业顾问版本
    private RelativeLayout companyLevelLayout; //企业顾问
    private TextView companyLevelDescribe; //顾问描述文字
    private TextView companyLevelBtn; //顾问拨打电话

    /**
     * Loaded from the KEY_MINE_JOB_SETTING preference in refreshIntentionRed. When true, the
     * intention red dot is hidden, and the subscription click resets the badge and passes a
     * boolean "type" extra.
     */
    private boolean jobSettingEnabled;//是否提交了自己的意向
    /**
     * Read from the shared "first" preference. That is the same key firstTaskShown reads, so
     * marking either one also clears the other on its next refresh.
     */
    private boolean firstIntentionShown; //意向小红点是否已点过
    private boolean firstTaskShown; //新手任务是否点过
    /**
     * Rebuilt by loadServiceProducts on each 200 response. The safe row uses entry 0, and the
     * three banner cells use entries 0, 1 and 2.
     */
    private ArrayList<ServiewProductModel> serviceProducts; //服务商品列表

    /**
     * Filled by loadCustomerList. Entry 0 feeds the advertise, all-person and task rows, and entry
     * 1 feeds the invite row. Their click handlers read the URLs from it.
     */
    private ArrayList<CustomerModel> customerList;

    /**
     * Assigned only from CompanyLevelEvent. The network path in loadConsultantLevel binds its own
     * model directly.
     */
    private CompanyRightLevelModel companyRightLevel;//公司端顾问
    /**
     * Set by loadCompanySupport when the response has a data object. The consultant call button
     * and onRequestPermissionsResult both read its mobile number.
     */
    private CompanySupportModel companySupport; //顾问联系方式


    /**
     * Sets the context on the new instance through setContext before it is attached. No arguments
     * bundle is used, so nothing here is restored from saved state.
     */
    public static MineFragment create(Context context) {
        MineFragment view = new MineFragment();
        view.setContext(context);//注册上下文
        return view;
    }

    /**
     * The order matters. All views and initCompanyViews must be looked up before refreshRoleViews,
     * because both of its branches write to the personal card, the company header and
     * yixiangNewText. The requests start only after the layout for the current role is chosen.
     */
    @Override
    protected void initView() {
        super.initView();
       final BaseTitleBar titleBar = findViewById(
                com.torrerel.zcqapp.R.id.title_bar);
        // The title bar is bound to the host activity, with the back icon and submit button
        // removed. Its menu button is the only way to reach SettingActivity from this page.
        titleBar.bindActivity(getActivity());
        titleBar.hideBackImage();
        titleBar.getSubmitButton().setVisibility(View.GONE);
        titleBar.showTitleMenuBtn();
        titleBar.setTitleMenuBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到设置页
                Intent intent = new Intent();
                intent.setClass(getBaseActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });

        //共同控件
        oneselfLayout = findViewById(com.torrerel.zcqapp.R.id.oneself_layout_view);
        oneselfLayout.setOnClickListener(this);
        photoImage = findViewById(com.torrerel.zcqapp.R.id.photo_image_one);
        photoImage.setOnClickListener(this);
        oneName = findViewById(com.torrerel.zcqapp.R.id.one_name);
        companyBadge = findViewById(com.torrerel.zcqapp.R.id.comaoy_biao);
        companyPhone = findViewById(com.torrerel.zcqapp.R.id.comaoy_phone);
        companyPersonText = findViewById(com.torrerel.zcqapp.R.id.comaoy_ren);
        postRenzhenText = findViewById(com.torrerel.zcqapp.R.id.post_renzhen);

        favLayout = findViewById(com.torrerel.zcqapp.R.id.mine_fav_layout);
        favLayout.setOnClickListener(this);
        favJobNum = findViewById(com.torrerel.zcqapp.R.id.mine_fav_job_num);
        moneyText =  findViewById(com.torrerel.zcqapp.R.id.mine_money);
        moneyText.setOnClickListener(this);
        friendShowLayout =  findViewById(com.torrerel.zcqapp.R.id.one_friend_show_layout);
        friendLayout = findViewById(com.torrerel.zcqapp.R.id.one_friend_layout);
        friendLayout.setOnClickListener(this);
        friendInfo =  findViewById(com.torrerel.zcqapp.R.id.one_friend_info);
        friendInfo.setOnClickListener(this);
        friendInfoNum =  findViewById(com.torrerel.zcqapp.R.id.one_friend_info_num);
        leftLayout = findViewById(com.torrerel.zcqapp.R.id.left_layout);
        leftLayout.setOnClickListener(this);
        serviceBannerLayout = findViewById(com.torrerel.zcqapp.R.id.linear_layout_c_view);
        leftImage = findViewById(com.torrerel.zcqapp.R.id.left_image);
        leftText =  findViewById(com.torrerel.zcqapp.R.id.left_text);
        centerLayout =  findViewById(com.torrerel.zcqapp.R.id.center_layout);
        centerLayout.setOnClickListener(this);
        centerImage =  findViewById(com.torrerel.zcqapp.R.id.center_image);
        centerText =  findViewById(com.torrerel.zcqapp.R.id.center_text);
        rightLayout =  findViewById(com.torrerel.zcqapp.R.id.right_layout);
        rightLayout.setOnClickListener(this);
        rightImage =  findViewById(com.torrerel.zcqapp.R.id.right_image);
        rightText =  findViewById(com.torrerel.zcqapp.R.id.right_text);
        oneSafeLayout =  findViewById(com.torrerel.zcqapp.R.id.one_safe_layout);
        oneSafeLayout.setOnClickListener(this);
        oneSafeInfo =  findViewById(com.torrerel.zcqapp.R.id.one_safe_info);
        allPersonLayout =  findViewById(com.torrerel.zcqapp.R.id.mine_all_person_layout);
        allPersonLayout.setOnClickListener(this);
        // Both roles use this container; refreshRoleViews shows it for company users and hides it
        // for personal users.
        companyManageLayout =  findViewById(com.torrerel.zcqapp.R.id.mine_compay_manage);//公司和个人统一管理layout


        employeesLayout = findViewById(com.torrerel.zcqapp.R.id.employees_layout_view); //员工布局
        employeesLayout.setOnClickListener(this);
        employeesLine = findViewById(com.torrerel.zcqapp.R.id.employees_line_view); //员工上面的线模块
        employeeNum = findViewById(com.torrerel.zcqapp.R.id.mine_employee_num); //邀请员工数
        shopText =  findViewById(com.torrerel.zcqapp.R.id.mine_shop_text);
        shopText.setOnClickListener(this);
        shopLayout = findViewById(com.torrerel.zcqapp.R.id.shop_layout_view);
        shopLayout.setOnClickListener(this);
        teamLayout =  findViewById(com.torrerel.zcqapp.R.id.team_layout_view);
        teamLayout.setOnClickListener(this);

        postJobText =  findViewById(com.torrerel.zcqapp.R.id.mine_post_job);
        postJobText.setOnClickListener(this);
        postJobLayout =  findViewById(com.torrerel.zcqapp.R.id.mine_post_job_layout);
        postJobLayout.setOnClickListener(this);
        postJobNum =  findViewById(com.torrerel.zcqapp.R.id.mine_post_job_num);

        receiveLayout =  findViewById(com.torrerel.zcqapp.R.id.mine_receive_layout);
        receiveLayout.setOnClickListener(this);
        receiveJobText =  findViewById(com.torrerel.zcqapp.R.id.mine_receive_job);
        receiveJobText.setOnClickListener(this);
        receiveJobNum =  findViewById(com.torrerel.zcqapp.R.id.mine_receive_job_num);

        clientLayout =  findViewById(com.torrerel.zcqapp.R.id.mine_clinet_layout);
        clientLayout.setOnClickListener(this);
        clientNum =  findViewById(com.torrerel.zcqapp.R.id.mine_clinet_num);
        clientText =  findViewById(com.torrerel.zcqapp.R.id.mine_clinet);
        clientText.setOnClickListener(this);

        clientPostLayout =  findViewById(com.torrerel.zcqapp.R.id.mine_clinet_post_layout);
        clientPostLayout.setOnClickListener(this);
        clientPostNum =  findViewById(com.torrerel.zcqapp.R.id.mine_clinet_post_num);
        clientPostText =  findViewById(com.torrerel.zcqapp.R.id.mine_clinet_post);
        clientPostText.setOnClickListener(this);

        successVerticalLayout =  findViewById(com.torrerel.zcqapp.R.id.success_vertical_layout);
        successLayout =  findViewById(com.torrerel.zcqapp.R.id.mine_success_layout);
        successNum =  findViewById(com.torrerel.zcqapp.R.id.mine_success__num);
        successLayout.setOnClickListener(this);
        signOutText =  findViewById(com.torrerel.zcqapp.R.id.mine_sing_out);
        signOutText.setOnClickListener(this);

        allPersonRedIcon = findViewById(com.torrerel.zcqapp.R.id.main_all_person_red_icon);
        allPeopleText =  findViewById(com.torrerel.zcqapp.R.id.mine_all_person_text);
        allPeopleContent = findViewById(com.torrerel.zcqapp.R.id.all_people_text_content);
        // Assigned here and not with the other header views. refreshRoleViews hides it for company
        // users, so it has to be set before that call.
        yixiangNewText = findViewById(com.torrerel.zcqapp.R.id.yixiang_new);

        // Built with the activity so it can be shown later from the consultant call button and
        // again from the permission result.
        popupDialog = new ConfirmPopupWindow(getBaseActivity());

        companyLevelRelative = findViewById(com.torrerel.zcqapp.R.id.company_level_relative_view);
        companyLevelRelative.setOnClickListener(this);
        companyLevelLayout = findViewById(com.torrerel.zcqapp.R.id.company_level_layout_view);
        companyLevelDescribe = findViewById(com.torrerel.zcqapp.R.id.company_level_describe);
        companyLevelBtn = findViewById(com.torrerel.zcqapp.R.id.company_level_btn);
        companyLevelBtn.setOnClickListener(this);
        // Looks up the same id as oneMineFavLayout below, so both fields refer to one view.
        // refreshRoleViews toggles its visibility through this field, and clicks arrive through
        // the other.
        oneFavLayoutRelative = findViewById(com.torrerel.zcqapp.R.id.one_mine_fav_layout );
        saveLine = findViewById(com.torrerel.zcqapp.R.id.save_line);
        saveLineLine = findViewById(com.torrerel.zcqapp.R.id.save_line_line);
        dingyueLine = findViewById(com.torrerel.zcqapp.R.id.dingyue_line_view);
        // The click listener sits on this reference; onClick compares against it to open the
        // subscription list.
        oneMineFavLayout = findViewById(com.torrerel.zcqapp.R.id.one_mine_fav_layout );
        oneMineFavLayout.setOnClickListener(this);
        oneMineFavNum = findViewById(com.torrerel.zcqapp.R.id.one_mine_fav_num );
        intentionLayout = findViewById(com.torrerel.zcqapp.R.id.intention_re);

        agentLayout = findViewById(com.torrerel.zcqapp.R.id.agent_layout_view);
        agentLayout.setOnClickListener(this);
        signText = findViewById(com.torrerel.zcqapp.R.id.issign_view);
        signText.setOnClickListener(this);

        advertiseLayout = findViewById(com.torrerel.zcqapp.R.id.mine_b_advertise_layout);
        advertiseLayout.setOnClickListener(this);
        advertiseText = findViewById(com.torrerel.zcqapp.R.id.mine_b_advertise_text);
        advertiseContent = findViewById(com.torrerel.zcqapp.R.id.b_advertise_text_content);

        ticketText = findViewById(com.torrerel.zcqapp.R.id.mine_ticket);
        ticketText.setOnClickListener(this);
        ticketLine = findViewById(com.torrerel.zcqapp.R.id.my_ticket_line);

        userIdentityText = findViewById(com.torrerel.zcqapp.R.id.mine_user_idertity);
        userIdentityText.setOnClickListener(this);
        kefuLayout = findViewById(com.torrerel.zcqapp.R.id.kefu_relative);
        kefuLayout.setOnClickListener(this);



        cTaskLayout =  findViewById(com.torrerel.zcqapp.R.id.c_task_layout);
        cTaskLayout.setOnClickListener(this);
        cTaskTitle =  findViewById(com.torrerel.zcqapp.R.id.c_task_title);
        cTaskRelative = findViewById(com.torrerel.zcqapp.R.id.c_task_re);
        cTaskSet =  findViewById(com.torrerel.zcqapp.R.id.c_task_set);

        cInviteLayout =  findViewById(com.torrerel.zcqapp.R.id.c_invite_layout);
        cInviteLayout.setOnClickListener(this);
        cInviteInfo = findViewById(com.torrerel.zcqapp.R.id.c_invite_info);
        cInviteNum =  findViewById(com.torrerel.zcqapp.R.id.c_invite_num);


        // Has to run before refreshRoleViews. The personal branch writes to cMineLayout,
        // resumeIntentionApply, authLinear and the resume card views that it looks up.
        initCompanyViews();

        refreshRoleViews();
        // The three requests below run independently, and each callback updates only its own
        // views. loadConsultantLevel sends nothing unless the user is a company user with the
        // consultant role.
        loadResumeStats();
        loadCustomerList();
        loadConsultantLevel();
    }

    private void initCompanyViews() {
        // Looks up the personal resume card: avatar, name line, completion bar and label, and the
        // resume / intention / apply entry row. It also finds the certification button, which
        // opens CUserAuthActivity.
        cMineLayout = findViewById(com.torrerel.zcqapp.R.id.c_mine_layout_view);
        authLinear = findViewById(com.torrerel.zcqapp.R.id.name_renzheng_linear);
        authNameText =  findViewById(com.torrerel.zcqapp.R.id.auth_text_name);
        authNameText.setOnClickListener(this);
        photoCImage =  findViewById(com.torrerel.zcqapp.R.id.photo_c_image_one);
        cUserName =  findViewById(com.torrerel.zcqapp.R.id.c_user_name);
        cAgeSexAddress =  findViewById(com.torrerel.zcqapp.R.id.c_age_sex_address_view);
        resumeProgress =  findViewById(com.torrerel.zcqapp.R.id.resume_progress);
        progressText =  findViewById(com.torrerel.zcqapp.R.id.progress_text);


        resumeIntentionApply = findViewById(com.torrerel.zcqapp.R.id.c_mine_resume_intention_apply);
        resumePerfectText =  findViewById(com.torrerel.zcqapp.R.id.c_resume_perfect_view);
        resumePerfectText.setOnClickListener(this);
        mineResumeText =  findViewById(com.torrerel.zcqapp.R.id.mine_resume_view);
        mineResumeText.setOnClickListener(this);
        resumePerfectRedView =  findViewById(com.torrerel.zcqapp.R.id.resume_perfect_red_view);

        mineIntentionText =  findViewById(com.torrerel.zcqapp.R.id.mine_intention_view);
        mineIntentionText.setOnClickListener(this);

        mineApplyText =  findViewById(com.torrerel.zcqapp.R.id.mine_apply_view);
        mineApplyText.setOnClickListener(this);
    }

    /**
     * 加载我的简历用的
     */
    public void loadMasterResume() {
        // Fills the resume detail URL pattern with "master", so the request always fetches the
        // user's own master resume and not one picked by id.
        String url = String.format(ApiUrls.RESUME_DETAIL_FORMAT, "master");
        PlainUrlRequest request = new PlainUrlRequest(url);
        // Sends through the activity's netUtil field, where the other loaders use getNetUtil(). A
        // new callback object is created for each call.
        getBaseActivity().netUtil.request(request, new JsonResponseCallback() {

            // Lives on this callback instance only. It carries the parsed resume from parseJson to
            // updateUI and stays null when the code is not 200.
            FriendModel model;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isReloading) throws Exception {
                super.parseJson(jsonObject, isReloading);
                // The model is only built on 200. On other codes updateUI skips binding, so the
                // card keeps its previous content.
                if (mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    model = new FriendModel(data);
                }
            }

            @Override
            public void updateUI(String ruleStr, boolean isCache) {
                super.updateUI(ruleStr, isCache);
                if (mCode == 200) {
                    bindMasterResume(model);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * With a non-null model, fills the card and stores the model in ApplyFriendCache, which the
     * intention click later reads for the resume id. With null, it resets the bar to 0 and shows
     * the red dot but hides the complete-resume prompt.
     */
    private void bindMasterResume(FriendModel model) {
        if (model != null) {
            ImageLoader2.loadUrl(photoCImage, model.profilePhoto, R.drawable.icon_photo_image_fail);
            // The name is passed through StringUtil.truncate with a limit of 9.
            cUserName.setText(StringUtil.truncate(9, model.name));
            // Worked example: age 28, sex text "X", city "Y" gives "28岁 | X | Y". When the city is
            // empty, companyText stays "", so the text ends after the sex text followed by a trailing
            // space.
            String userAge = String.format("%s岁 |", StringUtils2.getAge(model.birthday));
            // Despite the variable name, setSex() supplies the middle segment, which is the sex
            // text and not an address.
            String userAddress = model.setSex();
            String company = StringUtils2.formatCity(model.presentAddress);
            String companyText = "";
            if (!TextUtils.isEmpty(company)) {
                companyText = String.format("| %s", company);
            }
            cAgeSexAddress.setText(String.format("%s %s %s",userAge,userAddress,companyText));
            ApplyFriendCache.getInstance().setFriend(model);
            // Below 100 the prompt and red dot show. For example, 65 sets the bar to 65 and the
            // label to "65%".
            if (model.completePercent < 100) {
                resumePerfectText.setVisibility(View.VISIBLE);
                resumePerfectRedView.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                resumeProgress.setProgress(model.completePercent);
                progressText.setText(String.format("%s%s", model.completePercent, "%"));
            } else {
                // At 100 or above the bar is fixed at 100, while the label still prints the model
                // value, and the prompt and red dot are hidden.
                resumeProgress.setProgress(100);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(String.format("%s%s", model.completePercent, "%"));
                resumePerfectRedView.setVisibility(View.GONE);
                resumePerfectText.setVisibility(View.GONE);
            }
        } else {
            // Runs when no resume has been cached or loaded yet, so the card shows an empty bar
            // rather than keeping stale values.
            resumeProgress.setProgress(0);
            progressText.setVisibility(View.VISIBLE);
            resumePerfectRedView.setVisibility(View.VISIBLE);
            resumePerfectText.setVisibility(View.GONE);
        }
    }


    //加载顾问列表
    private void loadCustomerList() {
        // Loads the consultant and task entries. Visibility of four rows (all-person, advertise,
        // invite and task) depends entirely on this response, whatever refreshRoleViews set before
        // it.
        PlainUrlRequest customerListRequest = new PlainUrlRequest(ApiUrls.CUSTOMER_LIST_URL);
        getNetUtil().request(customerListRequest, new JsonResponseCallback() {


            @Override
            public void parseJson(JSONObject jsonObject, boolean isReloading) throws Exception {
                super.parseJson(jsonObject, isReloading);
                if (mCode == 200) {
                    // Replaced on each 200. A missing "data" array leaves an empty list, which
                    // updateUI treats the same as a failure.
                    customerList = new ArrayList<>();
                    JSONArray data = jsonObject.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            // getJSONObject throws when an entry is not an object. The exception
                            // leaves parseJson and the list keeps only the entries added before
                            // it.
                            CustomerModel model = new CustomerModel(data.getJSONObject(i));
                            customerList.add(model);
                        }
                    }
                }

            }

            @Override
            public void updateUI(String ruleStr, boolean isCache) {
                super.updateUI(ruleStr, isCache);
                if (mCode == 200) {
                    // An empty list and a non-200 code give the same result: all four rows are
                    // hidden. The all-person row shown earlier by refreshRoleViews disappears too.
                    if (customerList != null && customerList.size() > 0) {
                        bindCustomerList(customerList);
                    } else {
                        allPersonLayout.setVisibility(View.GONE);
                        advertiseLayout.setVisibility(View.GONE);
                        cInviteLayout.setVisibility(View.GONE);
                        cTaskLayout.setVisibility(View.GONE);
                    }
                } else {
                    allPersonLayout.setVisibility(View.GONE);
                    advertiseLayout.setVisibility(View.GONE);
                    cInviteLayout.setVisibility(View.GONE);
                    cTaskLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    //企业端加载顾问
    private void loadConsultantLevel() {
        // Requests the level only when the auth type status is 1 and the role equals
        // "offline_agent_consultant". Any other user keeps postRenzhenText as laid out until a
        // CompanyLevelEvent arrives.
        if (UserManager.getInstance().getAuthTypeStatus() == 1) {
            if (UserManager.getInstance().getRole().equals("offline_agent_consultant")) {
                CompanyLevelRequest request = new CompanyLevelRequest();
                getNetUtil().request(request, new JsonResponseCallback() {

                    // Holds the parsed level between parseJson and updateUI for this one request.
                    CompanyRightLevelModel model;

                    @Override
                    public void parseJson(JSONObject jsonObject, boolean isReloading) throws Exception {
                        super.parseJson(jsonObject, isReloading);
                        // The model stays null unless the status is 200. updateUI also binds only
                        // on 200, so a failure leaves the label untouched.
                        if (mCode == 200) {
                            JSONObject object = jsonObject.optJSONObject("data");
                            model = new CompanyRightLevelModel(object);
                        }
                    }

                    @Override
                    public void updateUI(String ruleStr, boolean isCache) {
                        super.updateUI(ruleStr, isCache);
                        if (mCode == 200) {
                            // bindCompanyLevel checks the company role again, so a result that
                            // arrives after the role changed does not touch the label.
                            bindCompanyLevel(model);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                    }
                });
            }
        }
    }

    /**
     * 绑定用户顾问的消息
     */
    private void bindCustomerList(ArrayList<CustomerModel> list) {
        // An empty or null list returns at once, leaving visibility as the caller set it.
        // loadCustomerList hides the rows itself in that case.
        if (list == null || list.size() == 0) {
            return;
        }

        // Company users see only the advertise row, built from entry 0. Its title and content
        // become "" when empty, and content also becomes "" when it is the literal text "null".
        if (isCompanyUser()) {
            advertiseLayout.setVisibility(View.VISIBLE);
            allPersonLayout.setVisibility(View.GONE);
            cTaskLayout.setVisibility(View.GONE);
            cInviteLayout.setVisibility(View.GONE);
            String title = "";
            if (!TextUtils.isEmpty(list.get(0).getTitle())) {
                title = list.get(0).getTitle();
            }
            advertiseText.setText(title);
            String content =  list.get(0).getContent();
            if (TextUtils.isEmpty(content) || "null".equals(content)) {
                content = "";
            }
            advertiseContent.setText(content);
        } else {
            // Personal users get a layout chosen by list size. One entry shows the all-person row;
            // two entries show the task row from entry 0 and the invite row from entry 1. With
            // three or more entries only the advertise row is hidden, and the other rows keep
            // their earlier visibility.
            int size = list.size();
            advertiseLayout.setVisibility(View.GONE);
            if (size == 1) {
                allPersonLayout.setVisibility(View.VISIBLE);
                cInviteLayout.setVisibility(View.GONE);
                cTaskLayout.setVisibility(View.GONE);
                // Unlike the other fields, the title here is set as received, without the empty or
                // "null" cleanup.
                allPeopleText.setText(list.get(0).getTitle());
                String content =  list.get(0).getContent();
                if (TextUtils.isEmpty(content) || "null".equals(content)) {
                    content = "";
                }
                allPeopleContent.setText(content);
            } else if (size == 2)  {
                allPersonLayout.setVisibility(View.GONE);
                cInviteLayout.setVisibility(View.VISIBLE);
                cTaskLayout.setVisibility(View.VISIBLE);
                String title = list.get(0).getTitle();
                String content =  list.get(0).getContent();
                String inviteInfo = list.get(1).getTitle();
                String inviteNum =  list.get(1).getContent();
                // Each of the four strings is cleaned the same way. A title sent as the text
                // "null" shows as an empty label.
                if (TextUtils.isEmpty(title) || "null".equals(title)) {
                    title = "";
                }
                cTaskTitle.setText(title);
                if (TextUtils.isEmpty(content) || "null".equals(content)) {
                    content = "";
                }
                cTaskSet.setText(content);
                if (TextUtils.isEmpty(inviteInfo) || "null".equals(inviteInfo)) {
                    inviteInfo = "";
                }
                cInviteInfo.setText(inviteInfo);
                if (TextUtils.isEmpty(inviteNum) || "null".equals(inviteNum)) {
                    inviteNum = "";
                }
                cInviteNum.setText(inviteNum);
            }
        }
    }


    /**
     * Updates the personal card name from UserManager's nickname, falling back to a fixed default,
     * and does nothing before initView has set cUserName. If a local chat record exists for the
     * user id, it rewrites that record's nickname and keeps the stored avatar.
     */
    private void refreshUserName() {
        if (cUserName != null) {
            String userName = "";
            if (!TextUtils.isEmpty(UserManager.getInstance().getNickname())) {
                userName = UserManager.getInstance().getNickname();
            } else {
                userName = "远航用户";
            }
            cUserName.setText(userName);
            RealmHelap mRealmHelp = RealmHelap.getmInstance();
            String userId = UserManager.getInstance().getUserId();
            boolean isfina = mRealmHelp.finaFromId(userId);
            if (isfina) {
                mRealmHelp.updateFromAvatarNick(userId, userName, mRealmHelp.findFrom(userId).getAvatar());
            }
        }
    }

    /**
     * 刷新公司用户的基本信息
     */
    private void refreshUserInfo() {
        //获取支持电话
        loadCompanySupport();

        // loadCompanySupport is started above this check, so the consultant contact still loads
        // when no user model is cached. Everything below needs the model and is skipped when it is
        // null.
        UserModel user = getCurrentUser();
        if (user == null) {
            return;
        }

        // Only hides the agent row; no branch shows it again, so it stays hidden for the rest of
        // the view's life once hidden.
        if (UserManager.getInstance().getRole().equals("B2b")) {
            agentLayout.setVisibility(View.GONE);
        }

        //刷新头像
        ImageLoader2.loadUrl(photoImage, user.avatar, R.drawable.icon_photo_image_fail);

        // The company name is appended after five spaces, and only when it is present. For
        // example, user "AB" with company "CD" builds "AB     CD" before truncation to 7, while a
        // missing company shows the default name alone.
        String userName = "远航用户";
        if (!TextUtils.isEmpty(user.companyName)) {
            userName = user.userName + "     " + user.companyName;
        }
        oneName.setText(StringUtil.truncate(7,userName) );
        companyPhone.setText(!TextUtils.isEmpty(UserManager.getInstance().getPhone()) ?  UserManager.getInstance().getPhone()  : "");

        // Maps authCompanyStatus to the status label. Only status 1 shows the "company" badge.
        // Statuses 0, 2 and 3 get their own labels, and any other value clears the label, with the
        // badge hidden in all of these.
        switch (user.authCompanyStatus) {
            case 0:
                companyPersonText.setText("认证中");
                companyBadge.setVisibility(View.INVISIBLE);
                break;
            case 1:
                companyPersonText.setText("已认证");
                companyBadge.setVisibility(View.VISIBLE);
                companyBadge.setText("公司");
                break;
            case 2:
                companyBadge.setVisibility(View.INVISIBLE);
                companyPersonText.setText("认证失败");
                break;
            case 3:
                companyBadge.setVisibility(View.INVISIBLE);
                companyPersonText.setText("已封停");
                break;
            default:
                companyBadge.setVisibility(View.INVISIBLE);
                companyPersonText.setText("");
                break;
        }

        //是否签约标记
        if (user.isSignCompany == true) {
            signText.setEnabled(false);
            signText.setText("已签约");

        } else  {
            signText.setEnabled(true);
            signText.setText("未签约");
        }

        // Only userCompanyRole 1 shows the employee row, the divider above it and the employee count.
        if (user.userCompanyRole == 1) {
            employeesLayout.setVisibility(View.VISIBLE);
            employeesLine.setVisibility(View.VISIBLE);
            employeeNum.setVisibility(View.VISIBLE);

        } else {
            employeesLayout.setVisibility(View.GONE);
            employeesLine.setVisibility(View.GONE);
            employeeNum.setVisibility(View.GONE);
        }

    }

    /**
     * Declared here among the methods but assigned in initView. Only the company branch of
     * refreshRoleViews touches it, where it hides it.
     */
    private TextView yixiangNewText;

    /**
     * 刷新全民红点
     */
    private void refreshAllPersonRed() {
        // The dot shows until the KEY_RED_ALL_PERSON preference is true. The all-person click
        // writes it once, so after the first tap the dot stays hidden for good.
        redAllPersonShown = AppPreferences.getInstance().getBoolean("KEY_RED_ALL_PERSON", false);
        allPersonRedIcon.setVisibility(redAllPersonShown ? View.GONE : View.VISIBLE);
    }

    /**
     * 加载申请统计
     */
    private void loadResumeStats() {
        // The current epoch milliseconds go into the request. Each call therefore sends a
        // different value, for example "1700000000000" one time and a larger number the next.
        String timestamp = String.valueOf(new Date().getTime());
        StatsRequest statsRequest = new StatsRequest(timestamp);
        getNetUtil().request(statsRequest, new JsonResponseCallback() {

            // Set only on a 200 response. bindResumeStats is called only on that path, so it never
            // sees this field while it is null.
            ResumeStatsModel stats;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isReloading) throws Exception {
                super.parseJson(jsonObject, isReloading);
                if (mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    stats = new ResumeStatsModel(data);
                }
            }

            @Override
            public void updateUI(String ruleStr, boolean isCache) {
                super.updateUI(ruleStr, isCache);
                if (mCode == 200) {
                    bindResumeStats(stats);
                } else {
                    // On failure only the employee and received-application counts are hidden. The
                    // other counts keep whatever they showed before.
                    employeeNum.setVisibility(View.GONE);
                    receiveJobNum.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * A fast repeated tap returns before anything else runs. One Intent is then shared by all
     * branches, which match the clicked view by identity, and at most one branch runs.
     */
    @Override
    public void onClick(View view) {

        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent();
        if (view == oneselfLayout) {
            // Only company users have a target here. For personal users the header row is GONE,
            // and the click falls through without opening anything.
            if (isCompanyUser()) {
                intent.setClass(getBaseActivity(), NewCompanyInfoActivity.class);
                intent.putExtra("userId", UserManager.getInstance().getUserId());
                intent.putExtra("COMPANY_TYPE", 1);
                startActivity(intent);
            }
        } else if (view == mineResumeText || view == resumePerfectText) {
            // The resume and complete-resume views open the same screen with the "master" id and a
            // fixed set of type extras, so both show the user's own resume.
            intent.setClass(getBaseActivity(), ResumeActivity.class);
            intent.putExtra("ResumeId", "");
            intent.putExtra("RESUMEID_TYPE", 3);
            intent.putExtra("RESUMEID_TYPE_ID", "master");
            intent.putExtra("SHOWBOTTOM", false);
            intent.putExtra("RESUME_TYPE", 6);
            intent.putExtra("ONESELF", 1);
            startActivity(intent);
        } else if (view == friendInfo) {
            intent.setClass(getBaseActivity(), HelpCApplyActivity.class);
            intent.putExtra("APPLY_TYPE",0);
            startActivity(intent);
        } else if (view == oneSafeLayout) {
            // With at least one service product, the first product's URL and name are opened and
            // tracked. Otherwise the fixed safe-plan page is opened with string resources for
            // title and share text.
            if (serviceProducts != null && serviceProducts.size() != 0) {
                intent.setClass(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("h5_url", serviceProducts.get(0).getUrl());
                intent.putExtra("H5_SHARE", true);
                intent.putExtra("h5_TITLE",serviceProducts.get(0).getName());
                intent.putExtra("H5_CONTENT",serviceProducts.get(0).getName());
                startActivity(intent);
                EventTracker.onEvent("md_c_one",serviceProducts.get(0).getName());
            } else {
                intent.setClass(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("h5_url", ApiUrls.SAFE_PLAN_URL);
                intent.putExtra("H5_SHARE", true);
                intent.putExtra("h5_TITLE", getResources().getString(R.string.master_user_safe));
                intent.putExtra("H5_CONTENT",getBaseActivity().getResources().getString(R.string.master_user_safe_content));
                startActivity(intent);
                EventTracker.onEvent("cgjh_wd","出国保障计划");
            }
        } else if (view == leftLayout) {
            // Reads entry 0 without a size check. loadServiceProducts shows the three-cell banner
            // only when the list has at least three entries, and the same holds for the center and
            // right cells below.
            intent.setClass(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_url", serviceProducts.get(0).getUrl());
            intent.putExtra("H5_SHARE", true);
            intent.putExtra("h5_TITLE",serviceProducts.get(0).getName());
            intent.putExtra("H5_CONTENT",serviceProducts.get(0).getName());
            startActivity(intent);
            EventTracker.onEvent("md_left", serviceProducts.get(0).getName());
        } else if (view == centerLayout) {
            intent.setClass(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_url", serviceProducts.get(1).getUrl());
            intent.putExtra("H5_SHARE", true);
            intent.putExtra("h5_TITLE",serviceProducts.get(1).getName());
            intent.putExtra("H5_CONTENT",serviceProducts.get(1).getName());
            startActivity(intent);
            EventTracker.onEvent("md_center",serviceProducts.get(1).getName());
        } else if (view == rightLayout) {
            intent.setClass(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_url", serviceProducts.get(2).getUrl());
            intent.putExtra("H5_SHARE", true);
            intent.putExtra("h5_TITLE",serviceProducts.get(2).getName());
            intent.putExtra("H5_CONTENT",serviceProducts.get(2).getName());
            startActivity(intent);
            EventTracker.onEvent("md_right",serviceProducts.get(2).getName());
        } else if (view == mineApplyText) { //应聘申请c端
            intent.setClass(getBaseActivity(), ReceiveCApplyActivity.class);
            intent.putExtra("TYPE",7);
            startActivity(intent);
        } else if (view == favLayout) {
            intent.setClass(getBaseActivity(), OperateActivity.class);
            intent.putExtra("TYPE", 1);
            startActivity(intent);
        }else if (view == moneyText) {
            intent.setClass(getBaseActivity(), MineMoneyActivity.class);
            startActivity(intent);
        } else if (view == allPersonLayout) {
            // The preference is written only the first time, and refreshAllPersonRed then hides
            // the dot. The tracking event fires even when no customer entry is available to open.
            if (!redAllPersonShown) {
                AppPreferences.getInstance().putBoolean("KEY_RED_ALL_PERSON", true);
                refreshAllPersonRed(); //刷新红点
            }
            if (customerList != null && customerList.size() != 0) {
                intent.setClass(getBaseActivity(), AllPeopleWebActivity.class);
                intent.putExtra("type", customerList.get(0).getUrl());
                startActivity(intent);
            }
        EventTracker.onEvent("qm_wd","全民经纪人");
        } else if (view == postJobText || view == postJobLayout )  //发布的工作
        {
            // Logs a click with a numeric event id before opening the posted-job list.
            EventTracker.onEvent("我的页面","我发布职位列表点击",100025,null);
            intent.setClass(getBaseActivity(), PostJobListActivity.class);
            startActivity(intent);
        } else if (view == receiveLayout || view == receiveJobText) { //收到的应征申请
            intent.setClass(getBaseActivity(), ReceiveBApplyActivity.class);
            intent.putExtra("TYPE",6);
            startActivity(intent);
            EventTracker.trackEvent("我的页面","我收到的应聘申请",102020);
        }  else if (view == clientText || view == clientLayout) { //管理B端客户的
            intent.setClass(getBaseActivity(), HelpApplyActivity.class);
            intent.putExtra("APPLY_TYPE",3);
            startActivity(intent);
        } else if (view == clientPostText || view == clientPostLayout) { //我的应聘申请
            intent.setClass(getBaseActivity(), ReceiveApplyActivity.class);
            intent.putExtra("TYPE", 7);
            startActivity(intent);
            EventTracker.trackEvent("我的页面", "我的应聘申请",102055);
        } else if (view == successLayout) { //成功申请
            intent.setClass(getBaseActivity(), HomePageWorkerActivity.class);
            intent.putExtra("AUTH_TYPE", true);
            intent.putExtra("status", false);
            startActivity(intent);

        } else if (view == signOutText) { //我要反馈
            intent.setClass(getBaseActivity(), UserIdeaActivity.class);
            startActivity(intent);

        } else if (view == shopText || view == shopLayout) { //我的店铺
            intent.setClass(getBaseActivity(), RedWebActivity.class);

            intent.putExtra("h5_url", ApiUrls.SHOP_URL + UserManager.getInstance().getUserId());
            intent.putExtra("h5_TITLE", getResources().getString(R.string.master_mine_shop));
            startActivity(intent);
        } else if (view == teamLayout && teamEnabled) { //专属团队
            intent.setClass(getBaseActivity(), TeamActivity.class);
            startActivity(intent);
        } else if (view == oneMineFavLayout) {
            // Writes the shared "first" key, which also clears the new-task dot the next time
            // refreshFirstTaskRed runs. refreshIntentionRed then reloads both flags before
            // jobSettingEnabled is read below.
            if (!firstIntentionShown) {
                AppPreferences.getInstance().putBoolean("first", true);
            }
            refreshIntentionRed();

            // When a job setting exists, the badge is reset to a plain "0" look and the list opens
            // with a boolean "type" extra. Otherwise it opens with the int 2 under the same key,
            // so the receiver sees a different extra type.
            if (jobSettingEnabled) {
                oneMineFavNum.setText(String.format("%s", 0));
                oneMineFavNum.setTextColor(getResources().getColor(R.color.master_text_color_3));
                oneMineFavNum.setBackgroundColor(getResources().getColor(R.color.master_white_color));
                oneMineFavNum.setTextSize(16);
                intent.setClass(getBaseActivity(), MySubscibeActivity.class);
                intent.putExtra("type", true);
                startActivity(intent);
                EventTracker.onEvent("interest_wd","我的订阅");
                EventTracker.trackEvent("我的订阅", "点击我的订阅", 1050011);
            } else {
                intent.setClass(getBaseActivity(), MySubscibeActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        } else if (view == photoImage) {
            // With no cached user model the click is ignored. Otherwise the current avatar is
            // passed to ModifyAvatarActivity, and the change comes back through
            // AvatarChangedEvent.
            UserModel user = getCurrentUser();
            if (user == null) {
                return;
            }
            //点击头像进入修改头像界面
            intent.setClass(getBaseActivity(), ModifyAvatarActivity.class);
            intent.putExtra("IMAGE_ARRAY", user.avatar);
            startActivity(intent);
        } else if (view == employeesLayout) { //邀请员工
            intent.setClass(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_TITLE","员工账户开通申请");
            intent.putExtra("h5_url", ApiUrls.EMPLOYEE_APPLY_URL);
            intent.putExtra("H5_SHARE", false);
            startActivity(intent);
        }  else if (view == companyLevelBtn) {
            // Nothing happens until loadCompanySupport has stored a contact. When
            // checkCallPermission returns false no dialog opens here, and
            // onRequestPermissionsResult reopens it for request code 33 once permission is
            // granted.
            if (companySupport != null) {
                String mobile = companySupport.getMobile();
                if (PhoneCallHelper.getInstance().checkCallPermission(getBaseActivity())) {
                    showCallDialog(mobile);
                }

            }
        } else if (view == companyLevelRelative) { //跳到 顾问套餐文档
            intent.setClass(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_url", ApiUrls.COMPANY_LEVEL_URL);
            intent.putExtra("H5_SHARE", true);
            startActivity(intent);
        } else if (view == agentLayout) { //我的服务
            intent.setClass(getBaseActivity(), MyServiceListActivity.class);
            startActivity(intent);
        } else if (view == signText) { //入驻
            intent.setClass(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_TITLE","诚邀");
            intent.putExtra("h5_url","http://www.portal.example/faqs/joinQuality/index.html");
            // Started through the activity and not the fragment, with a fixed join page and title.
            getBaseActivity().startActivity(intent);
        } else if (view == advertiseLayout) {
            // Opens the first customer entry's URL and does nothing while the list is empty or not
            // yet loaded.
            if (customerList != null && customerList.size() != 0) {
                intent.setClass(getBaseActivity(),AllPeopleWebActivity.class);
                intent.putExtra("type", customerList.get(0).getUrl());
                startActivity(intent);
            }
        } else if (view == authNameText) { //去认证
            intent.setClass(getBaseActivity(), CUserAuthActivity.class);
            startActivity(intent);
        } else if (view == ticketText) { //优惠券
            intent.setClass(getBaseActivity(), WebViewActivity.class);
            intent.putExtra("h5_TITLE","我的优惠券");
            intent.putExtra("h5_url", ApiUrls.COUPON_URL);
            startActivity(intent);
        } else if (view == userIdentityText) { //个人用户身份认证
            intent.setClass(getBaseActivity(), UserApproveActivity.class);
            startActivity(intent);
        } else if (view == kefuLayout) { //在线客服
            intent.setClass(getBaseActivity(),ServicePlatformActivity.class);
            startActivity(intent);
        } else if (view == mineIntentionText) { //意向设置
            intent.setClass(getBaseActivity(),ResumeJobIntentionActivity.class);
            // Reads the resume cached by bindMasterResume; nothing opens until one is cached.
            FriendModel friend = ApplyFriendCache.getInstance().getFriend();
            if (friend != null) {
                intent.putExtra("ResumeId", friend.id);
                startActivity(intent);
            }
        } else if (view == cTaskLayout) {
            // Marks the same "first" preference as the subscription click, then hides the task
            // dot. The task page opens only when a first customer entry exists.
            if (!firstTaskShown) {
                AppPreferences.getInstance().putBoolean("first", true); //新手任务只有第一次显示
            }
            refreshFirstTaskRed();
            if (customerList != null && customerList.size() != 0) {
                intent.setClass(getBaseActivity(),WebViewActivity.class);
                intent.putExtra("h5_url",customerList.get(0).getUrl());
                intent.putExtra("H5_SHARE", true);
                startActivity(intent);
            }
        } else if (view == cInviteLayout) { //邀请任务
            // Needs at least two entries, because the invite row is bound from entry 1; the size
            // checks here reduce to size > 1.
            if (customerList != null && customerList.size() != 0 && customerList.size() > 1) {
                intent.setClass(getBaseActivity(),WebViewActivity.class);
                intent.putExtra("h5_url",customerList.get(1).getUrl());
                intent.putExtra("H5_SHARE", true);
                startActivity(intent);
            }
        }

    }

    /**
     * Writes every count as plain text. receiveJobNum is always restyled to the plain 16-size
     * look, which undoes the visibility-free styling left by earlier states.
     */
    private void bindResumeStats(ResumeStatsModel stats) {
        favJobNum.setText(String.format("%s", stats.favCount));
        postJobNum.setText(String.format("%s", stats.postJobCount));
        clientNum.setText(String.format("%s", stats.clientCount));
        clientPostNum.setText(String.format("%s", stats.clientPostCount));
        successNum.setText(String.format("%s", stats.successCount));

        receiveJobNum.setText(String.format("%s", stats.receiveCount));
        receiveJobNum.setTextColor(getResources().getColor(R.color.master_text_color_3));
        receiveJobNum.setBackgroundColor(getResources().getColor(R.color.master_white_color));
        receiveJobNum.setTextSize(16);

        // Personal users see the client count again in the friend row; company users never have
        // that row shown.
        if (!isCompanyUser()) {
            friendInfoNum.setText(String.format("%s", stats.clientCount));
        }
        // A zero count hides the badge. For example, 42 shows "42" and 150 shows "99+", both at
        // text size 12.
        if (stats.subscribeCount == 0) {
            oneMineFavNum.setVisibility(View.GONE);
        } else {
            oneMineFavNum.setVisibility(View.VISIBLE);
            oneMineFavNum.setText(String.format("%s", stats.subscribeCount > 99 ? "99+" : stats.subscribeCount));
            oneMineFavNum.setTextSize(12);
        }


        // Zero gets the plain "0" look at size 16, matching the subscription reset in onClick;
        // non-zero counts cap at "99+" and switch to size 12.
        if (stats.employeeCount == 0) {
            employeeNum.setText(String.format("%s", 0));
            employeeNum.setTextColor(getResources().getColor(R.color.master_text_color_3));
            employeeNum.setBackgroundColor(getResources().getColor(R.color.master_white_color));
            employeeNum.setTextSize(16);
        } else {
            employeeNum.setText(String.format("%s", stats.employeeCount > 99 ? "99+" : stats.employeeCount));
            employeeNum.setTextSize(12);
        }

    }

    /**
     * 是否公司用户
     */
    private boolean isCompanyUser() {
        // Auth type status 1 means company user; every other value, including unset ones, is
        // treated as personal.
        if (UserManager.getInstance().getAuthTypeStatus() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the model held by UserManager, which may be null. Callers check for null, and
     * updateAvatar and onRefreshUserAuthData change this shared instance in place.
     */
    private UserModel getCurrentUser() {
        return UserManager.getInstance().getUserModel();
    }

    /**
     * A deleted resume changes the counters, so the whole stats request runs again.
     */
    @Subscribe
    public void onRefreshEvent(ResumeDeletedEvent event) {
        loadResumeStats();
    }

    @Subscribe
    public void onRefreshNameEvent(NameChangedEvent event) {
            refreshUserName();
    }
    /**
     * Pairs with the register call in onCreate, so the subscribers stop before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Registers before the view exists. Handlers that touch views either check for null
     * (refreshUserName, updateAvatar) or only start a request.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // The start is paired with onPageEnd in onRealPause. Both have to use the same page name
        // for TalkingData to match them.
        TCAgent.onPageStart(ZcqApplication.instance(), "我的页面");
    }

    /**
     * The page-end call must use the exact same page name as onRealResume.
     */
    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "我的页面");
    }

    /**
     * Returns early until initView has looked up the views. Each branch sets visibility for both
     * roles' widgets, so running it again after a role change switches the layout fully.
     */
    private void refreshRoleViews() {
        if (friendShowLayout == null || postJobLayout == null) {
            return;
        }

        // The company branch shows the header card and post-job row and hides the personal card,
        // subscription row and identity entry. refreshUserInfo then fills the header and starts
        // the support request.
        if (isCompanyUser()) {
            friendShowLayout.setVisibility(View.GONE);
            postJobLayout.setVisibility(View.VISIBLE);
            companyManageLayout.setVisibility(View.VISIBLE);

            companyPersonText.setVisibility(View.VISIBLE);
            yixiangNewText.setVisibility(View.GONE);
            photoImage.setVisibility(View.VISIBLE);
            allPersonLayout.setVisibility(View.GONE);
            successVerticalLayout.setVisibility(View.VISIBLE);

            companyPhone.setVisibility(View.VISIBLE);
            userIdentityText.setVisibility(View.GONE);
            oneFavLayoutRelative.setVisibility(View.GONE);
            saveLineLine.setVisibility(View.GONE);
            dingyueLine.setVisibility(View.GONE);
            cMineLayout.setVisibility(View.GONE);

            oneselfLayout.setVisibility(View.VISIBLE);
            resumeIntentionApply.setVisibility(View.GONE);

            refreshUserInfo();
        } else {
            // The personal branch shows the resume card, coupon and subscription rows, and sets
            // the header labels even though the header row itself is hidden.
            friendShowLayout.setVisibility(View.VISIBLE);
            postJobLayout.setVisibility(View.GONE);
            companyManageLayout.setVisibility(View.GONE);
            photoImage.setVisibility(View.VISIBLE);
            companyPersonText.setVisibility(View.VISIBLE);
            companyPersonText.setText("完善简历");
            companyBadge.setVisibility(View.INVISIBLE);
            companyBadge.setText("个人");
            companyPhone.setVisibility(View.INVISIBLE);
            ticketText.setVisibility(View.VISIBLE);
            ticketLine.setVisibility(View.VISIBLE);
            userIdentityText.setVisibility(View.VISIBLE);
            oneFavLayoutRelative.setVisibility(View.VISIBLE);
            saveLineLine.setVisibility(View.VISIBLE);
            dingyueLine.setVisibility(View.VISIBLE);
            cMineLayout.setVisibility(View.VISIBLE);

            oneselfLayout.setVisibility(View.GONE);
            resumeIntentionApply.setVisibility(View.VISIBLE);
            // Binds whatever resume is cached, which may be null on first launch. The fresh resume
            // arrives only through loadMasterResume, which this method does not call.
            resumeModel = ApplyFriendCache.getInstance().getFriend();
            bindMasterResume(resumeModel);
            //个人用户认证
            UserModel userModel = getCurrentUser();
            if (userModel != null) {
                authLinear.setVisibility(View.VISIBLE);
                bindAuthState(userModel);
            } else {
                // With no cached user, the avatar is reset to the failure image and the
                // certification row is hidden.
                photoImage.setImageResource(R.drawable.icon_photo_image_fail);
                authLinear.setVisibility(View.GONE);
            }
            // Shown for now. loadCustomerList's response decides later whether it stays, based on
            // the size of the customer list.
            allPersonLayout.setVisibility(View.VISIBLE);
            // These red dots read their flags straight from preferences, so each call reflects
            // taps made since the last refresh.
            refreshIntentionRed();
            refreshFirstTaskRed();
            refreshAllPersonRed();
            loadServiceProducts();

        }
    }

    /**
     * A certified user gets a disabled button with the certified icon and background. Otherwise it
     * stays tappable with the uncertified style, and onRefreshUserAuthData switches it once
     * certification succeeds.
     */
    private void bindAuthState(UserModel user) {
        if (user.isCertification == true) {
            authNameText.setTextColor(getBaseActivity().getResources().getColor(R.color.master_white_color));
            authNameText.setEnabled(false);
            authNameText.setBackgroundResource(R.drawable.bg_identy_auth_layout);
            authNameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.identy_auth_icon, 0,0,0);


        } else  {
            authNameText.setEnabled(true);
            authNameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.identy_photo_icon, 0,0,0);
            authNameText.setTextColor(getBaseActivity().getResources().getColor(R.color.master_text_color_5));
            authNameText.setBackgroundResource(R.drawable.bg_identy_no_auth_layout);
        }

    }

    /**
     * 服务商品列表
     */
    public void loadServiceProducts() {
        // The response gives a display style and a product list. The style decides between the
        // single safe row, the three-cell banner, or neither, and the list feeds the click targets
        // in onClick.
        PlainUrlRequest request = new PlainUrlRequest(ApiUrls.SERVICE_PRODUCTS_URL);
        getNetUtil().request(request, new JsonResponseCallback() {

            // Per-request field passing the parsed style from parseJson to updateUI; it stays 0
            // when the code is not 200.
            int style;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isReloading) throws Exception {
                super.parseJson(jsonObject, isReloading);
                if (mCode == 200) {
                    // The list is rebuilt on each 200 response. On other codes the previous list
                    // is kept, and updateUI changes nothing.
                    serviceProducts = new ArrayList<>();
                    JSONObject data = jsonObject.optJSONObject("data");
                    style = data.optInt("style");
                    JSONArray array = data.optJSONArray("serviceProductEntityList");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            ServiewProductModel model = new ServiewProductModel(array.optJSONObject(i));
                            serviceProducts.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String ruleStr, boolean isCache) {
                super.updateUI(ruleStr, isCache);
                if (mCode == 200) {
                    // In the banner style the single row shows the first product's name. With an
                    // empty list the row stays visible with its previous text.
                    if (style == ServiewProductModel.Companion.getSTYLE_ONE()) { //横幅banner
                        serviceBannerLayout.setVisibility(View.GONE);
                        oneSafeLayout.setVisibility(View.VISIBLE);
                        if (serviceProducts != null && serviceProducts.size() != 0) {
                            oneSafeInfo.setText(serviceProducts.get(0).getName());
                        }
                    } else if (style == ServiewProductModel.Companion.getSTYLE_THREE()) { //三图文
                        serviceBannerLayout.setVisibility(View.VISIBLE);
                        oneSafeLayout.setVisibility(View.GONE);
                        // The three-cell style needs at least three products; with fewer, both
                        // containers are hidden, so the left, center and right clicks cannot
                        // happen.
                        if (serviceProducts != null && serviceProducts.size() >= 3) {
                            leftText.setText(serviceProducts.get(0).getName());
                            // One timestamp is shared by all three images in this pass and changes
                            // on the next response. The Glide cache key differs each time, so the
                            // images are fetched again; the center and right loads also skip the
                            // memory cache.
                            String timestamp = String.valueOf(System.currentTimeMillis());
                            Glide.with(getBaseActivity())
                                    .load(serviceProducts.get(0).getImage())
                                    .signature(
                                            new ObjectKey(timestamp)
                                    )
                                    .into(leftImage);
                            centerText.setText(serviceProducts.get(1).getName());
                            Glide.with(getBaseActivity())
                                    .load(serviceProducts.get(1).getImage())
                                    .signature(
                                            new ObjectKey(timestamp)
                                    ).skipMemoryCache(true).into(centerImage);
                            rightText.setText(serviceProducts.get(2).getName());
                            Glide.with(getBaseActivity())
                                    .load(serviceProducts.get(2).getImage())
                                    .signature(
                                            new ObjectKey(timestamp)
                                    ).skipMemoryCache(true).into(rightImage);
                        } else {
                            serviceBannerLayout.setVisibility(View.GONE);
                            oneSafeLayout.setVisibility(View.GONE);
                        }
                    } else { //不显示任何样式
                        serviceBannerLayout.setVisibility(View.GONE);
                        oneSafeLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * 加载联系方式
     */
    private void loadCompanySupport() {
        // The contact is kept across calls. A failed response leaves the previous companySupport
        // in place, and updateUI shows it again.
        CompanySupportRequest request = new CompanySupportRequest();
        getNetUtil().request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isReloading) throws Exception {
                super.parseJson(jsonObject, isReloading);
                if (mCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        companySupport = new CompanySupportModel(data);
                    }
                }
            }

            @Override
            public void updateUI(String ruleStr, boolean isCache) {
                super.updateUI(ruleStr, isCache);
                // This updateUI does not check mCode and decides only from companySupport. The
                // consultant row shows only when both mobile and name are non-empty, as "name
                // mobile" with three spaces.
                String mobile = "";
                String name = "";
                if (companySupport != null) {
                    mobile = companySupport.getMobile();
                    name = companySupport.getName();
                    if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(name)) {
                        //不显示
                        companyLevelLayout.setVisibility(View.GONE);
                      } else {
                        companyLevelLayout.setVisibility(View.VISIBLE);

                        companyLevelDescribe.setText(String.format("%s   %s",name,mobile));
                    }
                } else {
                    companyLevelLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * 刷新收藏和意向小红点
     */
    private void refreshIntentionRed() {
        // The intention dot shows only while KEY_MINE_JOB_SETTING is false and the shared "first"
        // flag is still false.
        jobSettingEnabled = AppPreferences.getInstance().getBoolean("KEY_MINE_JOB_SETTING", false);

        firstIntentionShown = AppPreferences.getInstance().getBoolean("first", false);

        if (jobSettingEnabled) {
            intentionLayout.setVisibility(View.GONE);
        } else {
            intentionLayout.setVisibility(firstIntentionShown ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 刷新新手任务的小红点
     */
    private void refreshFirstTaskRed() {
        // Reads the same "first" key as refreshIntentionRed, so the task dot and the intention dot
        // clear together.
        firstTaskShown = AppPreferences.getInstance().getBoolean("first", false);

        cTaskRelative.setVisibility(firstTaskShown ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs on each avatar change posted through EventBus and passes the event on unchanged.
     */
    @Subscribe
    public void onRefreshAvatarEvent(AvatarChangedEvent event) {
        updateAvatar(event);
     }


    /**
     * Ignored before the view exists, on an empty URL, or when there is no user model. Otherwise
     * it writes the URL into the shared user model and KEY_AVATAR, reloads the header image, and
     * updates the local chat record while keeping its stored nickname.
     */
    private void updateAvatar(AvatarChangedEvent event) {
        if (photoImage != null) {
            String avatar = event.avatarUrl;
            if (!TextUtils.isEmpty(avatar)) {
                UserModel user = getCurrentUser();
                if (user != null) {
                    //更新头像
                    user.avatar = avatar;
                    AppPreferences.getInstance().putString("KEY_AVATAR", avatar);
                    ImageLoader2.loadUrl(photoImage, avatar, R.drawable.icon_photo_image_fail);
                    RealmHelap mRealmHelp = RealmHelap.getmInstance();
                    String userId = UserManager.getInstance().getUserId();
                    boolean isfina = mRealmHelp.finaFromId(userId);
                    if (isfina) {
                        mRealmHelp.updateFromAvatarNick(userId, mRealmHelp.findFrom(userId).getNick(), avatar);
                    }
                }
            }
        }
    }

    private FriendModel resumeModel;

    /**
     * B端认证消息
     * @param model
     */
    private void bindCompanyLevel(CompanyRightLevelModel model) {
        if (isCompanyUser()) {
            if (model != null) {

                postRenzhenText.setVisibility(View.VISIBLE);

                postRenzhenText.setText(CompanyRightLevelModel.getCompanyLevel(model.getLevel()));

            } else {
                postRenzhenText.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onRefreshCompanyLevel(CompanyLevelEvent event) {
        // Stored before binding, so the latest level pushed by an event is kept even when the
        // label is not updated for a personal user.
        companyRightLevel = event.levelModel;
        bindCompanyLevel(companyRightLevel);
    }


    /**
     * Any SignalEvent triggers a new master resume request; the event's contents are not read.
     */
    @Subscribe
    public void onRefreshMasterResume(SignalEvent event) {
        loadMasterResume();
    }


    /**
     * Re-reads both preference flags so the intention dot matches a change made on another screen.
     */
    @Subscribe
    public void onRefreshIntentionTag(IntentionChangedEvent event) {
        refreshIntentionRed();
    }
    /**
     * 收到授权成功消息
     * @param event
     */
    @Subscribe
    public void onRefreshUserAuthData(UserCardEvent event) {
        // Marks the cached model as certified without a network check, restyles the button, and
        // reloads the resume so the card reflects the new state. With no cached model the event is
        // ignored.
        UserModel model = getCurrentUser();
        if (model != null) {
            model.isCertification = true;
            bindAuthState(model);
            loadMasterResume();
        }
    }

    /**
     * The popup is shown before its content is set. With an empty mobile it is dismissed again
     * right away, so no call can start without a number.
     */
    private void showCallDialog(String mobile) {
        popupDialog.show();
        String phoneText = "";
        if (!TextUtils.isEmpty(mobile)) {
            phoneText = mobile;
        } else {
            phoneText = "";
        }
        if (!TextUtils.isEmpty(phoneText)) {
            final String callNumber = phoneText;
            popupDialog.setTitle(getResources().getString(R.string.master_tell_text))
                    .setMessage(TextUtils.isEmpty(mobile) ? getResources().getString(R.string.master_about_tell_num) : mobile)
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupDialog.dismiss();
                            try {
                                // The ok listener dismisses first, then checks the CALL_PHONE
                                // permission again at tap time. Only then does it start a direct
                                // call to the captured number; a missing permission or a thrown
                                // exception shows the same toast.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (ActivityCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    ToastHelper.getInstance().setText("请允许远航APP电话权限").show();
                                } else {
                                    getBaseActivity().startActivity(intent);
                                }
                            } catch (Exception e) {
                                ToastHelper.getInstance().setText("请允许远航APP电话权限").show();
                            }
                        }
                    }).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
        } else {
            popupDialog.dismiss();
        }
        //弹出popup顾问电话号码
    }

    /**
     * Handles only request code 33. An empty grant array does nothing; a grant reopens the dialog
     * only if a contact was loaded, and a denial shows a toast. All other request codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only request code 33 is handled here. When it is granted the call dialog is reopened,
        // and when it is denied a toast asks the user to allow it. Other codes go to the superclass.
        if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //申请成功
                if (companySupport != null) {
                    showCallDialog(companySupport.getMobile());
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) { //申请失败
                ToastHelper.getInstance().setText("请允许远航APP电话权限").show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
