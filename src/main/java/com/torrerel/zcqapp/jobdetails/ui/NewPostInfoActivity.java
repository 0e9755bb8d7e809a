/*
 * Shows the detail screen for one job posting. It reads the job id and launch flags from the
 * intent, then builds the views for each section, and then requests the job detail. Only a
 * successful detail response starts four more requests: project description, publisher, first
 * comment and rotating tips. Two tab strips scroll the page to seven sections: the inline one, and
 * a floating copy shown once the page passes the header frame. User drags move the tab indicators
 * back the other way. Network callbacks fill shared fields such as jobDetail and workModel, so
 * most click handlers do nothing until jobDetail exists.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.communal.holder.EvaluateModelHolder;
import com.torrerel.zcqapp.communal.model.EvaluateModel;
import com.torrerel.zcqapp.communal.model.EvaluateParentModel;
import com.torrerel.zcqapp.communal.request.CommentCheckRequest;
import com.torrerel.zcqapp.communal.request.EvaluateListRequest;
import com.torrerel.zcqapp.communal.ui.EvaluateActivity;
import com.torrerel.zcqapp.communal.ui.ReportActivity;
import com.torrerel.zcqapp.communal.widget.ConsultPopupWindow;
import com.torrerel.zcqapp.egent.request.AgentListRequest;
import com.torrerel.zcqapp.gsonmodel.JobDetailModel;
import com.torrerel.zcqapp.jobdetails.model.JobDetailType;
import com.torrerel.zcqapp.jobdetails.model.JobPublishModel;
import com.torrerel.zcqapp.jobdetails.model.VideoModel;
import com.torrerel.zcqapp.jobdetails.url.JobIdUrl;
import com.torrerel.zcqapp.jobdetails.url.JobPathUrl;
import com.torrerel.zcqapp.jobdetails.url.JobViewUrl;
import com.torrerel.zcqapp.jobdetails.widget.ScrollChangedScrollView;
import com.torrerel.zcqapp.main.model2.WorkModel;
import com.torrerel.zcqapp.manage.holder.EmptyHolderC;
import com.torrerel.zcqapp.manage.model.CommentType;
import com.torrerel.zcqapp.other.view.CallPhoneDialog;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.TagModel;
import com.torrerel.zcqapp.postmanage.widget.HorizolRecyclerview;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.CompanyRightLevelModel;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.request.RawUrlRequest;
import com.torrerel.zcqapp.users.ui.NewCompanyInfoActivity;
import com.torrerel.zcqapp.users.image.StringUtils2;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.FlowView;
import com.torrerel.zcqapp.utils.PhoneCallHelper;
import com.torrerel.zcqapp.utils.PostBaseTitleBar;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新职位详情页
 */
public class NewPostInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView postName;// 职位名称
    private TextView postSalary; //薪资
    private TextView postTime;// 更新时间
    private TextView postAddress;// 工作地址
    private TextView serviceFeeText;// 服务费
    private TextView requestText;// 招聘要求
    private TextView tipText;// 悬浮框
    private ConfirmPopupWindow popupMenu;
    private ConsultPopupWindow shareDialog;
    private PostBaseTitleBar titleBar;//标题
    private ScrollChangedScrollView scrollView;
    private LinearLayout headerFrame; // 上层布局
    private LinearLayout companyLayout; // 公司信息
    private RelativeLayout floatingHeadLayout; // 标题头布局
    private TabLayout headTabLayout;
    /**
     * Bottom edge of headerFrame, taken in onWindowFocusChanged. A scroll offset at or beyond it
     * shows floatingHeadLayout. It stays 0 until the window first gains focus, so until then every
     * offset, including 0, counts as past the header.
     */
    private int headerBottom; // top距离
    //打电话
    private View phoneView;
    //咨询
    private View consultView;
    //评价
    private View evaluateView;
    /**
     * Looked up with the same view id as orderButton, so both fields refer to one view. The label
     * chosen in initView is written through this field, and clicks arrive in onClick as
     * orderButton.
     */
    private TextView orderText;
    /**
     * Raw "type" extra, passed unchanged to JobViewUrl with jobId. Defaults to "" when the extra
     * is missing.
     */
    private String jobType;
    /**
     * Null until the detail request returns code 200 with a "data" object. Most click handlers,
     * sharing, collecting and chatting check it or rely on it, so the screen does little before
     * that response arrives.
     */
    private JobDetailModel jobDetail;
    private JobDetailModel.SupplierJobBean supplierJob;// 职位基本信息
    private JobDetailModel.SupplierJobSalaryBean supplierSalary;// 工资待遇信息
    private JobDetailModel.SupplierJobRecruitmentCostBean supplierRecruitmentCost;// 招聘费用信息
    private JobDetailModel.SupplierJobRestrictBean supplierRestrict;// 招聘要求信息
    private JobDetailModel.SupplierJobProcessBean supplierProcess;// 招聘流程信息
    private ShareBasePopupWindow shareWindow;//分享
    private CircleImageView publisherAvatar; // 发布者头像
    private TextView publisherUserName; // 发布者名称
    private TextView publisherCompanyName; // 公司名称
    private TextView successCaseText; // 成功案例
    private TextView qualificationText; // 资质
    private View evaluateInclude; // 评论区
    private LinearLayout evaluateUserLayout; // 评论人信息+评价
    private LinearLayout evaluateLinear;
    private TextView evaluateTitle; // 评论标题
    private TextView evaluateUserName; // 评论人名称
    private TextView replyEvaluateText; // 回复评论
    private TextView evaluateContent; // 评论内容
    private TextView evaluateTime; // 评论时间
    /**
     * Cursor value from the most recent comment page response. It is overwritten on every
     * successful loadEvaluate.
     */
    private int evaluateCursor; // 列表游标
    /**
     * First record of the most recent comment page. Shown in the comment block and used by the
     * reply button and updateZanVisibility. It stays null while no page with records has loaded,
     * and the reply click checks for that.
     */
    private EvaluateModel firstEvaluate; // 评论对象
    private EvaluateParentModel parentEvaluate; // 父评论对象
    private TextView evaluateMore; // 更多评价
    private FlowView tagFlowView; // 标签
    private LinearLayout protocolLayout; // 协议
    private RelativeLayout publisherLayout; // 发布者信息
    /**
     * Job summary handed to the chat screen in startChat. bindJobDetail fills job, salary and cost
     * fields, and the publisher callback later adds the company part of the name and the
     * qualification tag. A chat opened before those callbacks run carries only what is set so far.
     */
    private WorkModel workModel; // 历史对话对象
    private RelativeLayout welfareLayout;// 福利整体布局
    private RelativeLayout basicSalaryLayout;// 基本薪资
    private RelativeLayout selfCostLayout;// 自理费用
    private RelativeLayout listPriceLayout;// 总费用
    private RelativeLayout languageLayout;// 语言
    private TextView consultFeeText;// 咨询服务费
    private TextView interviewDepositText;// 面试服务押金
    private TextView recruitProgressText;// 招聘进度
    private UserModel currentUser; // 当前用户
    private JobPublishModel jobPublish; // 发布人信息
    /**
     * Order matters: the position of each name is the tab index used by both tab listeners, by
     * updateTabOnScroll and by trackTabSwitch. Both strips are built from this array in
     * refreshView, so their positions line up.
     */
    private String[] tabNames = {"基本信息", "工资待遇", "招聘要求", "招聘流程", "招聘费用", "职位发布者", "评论"};
    /**
     * From the "code" extra, 0 when missing. setupShare builds the logged-in share link from the
     * lower job id only when this equals 11.
     */
    private int sourceCode;
    /**
     * Tip strings from the last successful loadTips. shuffleTip picks from it at random, and that
     * path runs only after a size check greater than zero.
     */
    private ArrayList<String> tipList; // 悬浮框list
    private AlphaAnimation hideAnimation; // 淡出动画
    private AlphaAnimation showAnimation; // 淡入动画
    /**
     * The repeating timer that cycles tips. Kept here so onDestroy can cancel it; without that its
     * task keeps posting view updates after the screen is gone.
     */
    private Timer tipTimer; // 悬浮框定时器
    private RelativeLayout billingCycleLayout; // 发薪周期布局
    private TextView certificationText; // 认证等级
    private ImageView partnerIcon; // 合作标识
    /**
     * From the "GUWEN_ID" extra, "" when missing. Sent as the guwenId query value in callPhone's
     * number lookup.
     */
    private String consultantId; // 顾问id
    private View applyMoneyInclude; // 招聘费用
    private TextView listPriceText; // 总费用
    private TextView zhengJinText;// 保证金
    private TextView textDesc; // 保证金描述
    private RelativeLayout projectLayout; // 项目介绍
    private RelativeLayout jobDescLayout; // 岗位描述
    private TextView selfCostText; // 自理费用
    private TextView recruitCountText; // 招聘人数
    private View flowInclude; // 招聘流程
    private TextView processText; // 招聘流程描述
    private TextView flowMore; // 招聘流程-更多
    private View salaryInclude; // 工资待遇信息
    private TextView salaryRangeText; // 薪资范围
    private TextView basicSalaryText; // 基本薪资
    private TextView welfareText; // 福利
    private TextView billingCycleText;// 发薪周期
    private TextView salaryMore;// 更多
    private View applyRequestInclude; // 招聘要求
    private TextView sexText;
    private TextView ageText;
    private TextView educationText;
    private TextView languageText;
    private TextView applyMore;
    private View jobMessageInclude; // 岗位信息
    private TextView jobDescText; //岗位详情
    private TextView projectDesc;//项目介绍
    private TextView deadlineText; // 岗位到期时间
    private TextView visaTypeText; // 签证类型
    private TextView contractYearText; // 合同年限
    private TextView processCycleText; // 处理周期
    private TextView jobMessageMore; // 岗位信息-更多
    private TextView imageTitle; // 图片标题
    private TextView videoTitle; // 视频标题
    private HorizolRecyclerview imageListView; // 图片-横向
    private HorizolRecyclerview videoListView; // 视频-横向
    private TabLayout tabLayout;
    private PostImageAdapter imageAdapter;// 图片适配器
    /**
     * Backs the horizontal video row, not the comment block. bindJobDetail feeds it VideoModel
     * items that pair each video with its cover.
     */
    private PostMessageAdapter commentAdapter;
    /**
     * Set true by a touch ACTION_MOVE on the scroll view and false by any tab tap. Only while it
     * is true do scroll changes move the tab indicators, so a tab-driven smoothScrollTo does not
     * fight the tapped tab.
     */
    private boolean isUserScrolling = false;// 滚动处理逻辑
    /**
     * With tabSelectionApplied, lets switchTab move the indicators once per change of section
     * instead of on every scroll tick.
     */
    private int currentTabIndex = 0;// 滚动处理逻辑
    private boolean tabSelectionApplied = false;// 滚动处理逻辑
    private TextView orderButton;
    /**
     * From the "wid" extra, "" when missing. If there are no extras at all it stays null. Every
     * request and analytics event on this screen uses it.
     */
    private String jobId;
    /**
     * From the "POSTJOBTYPE" extra, 0 when missing.
     */
    private int postJobType;
    /**
     * Project introduction text from loadJobDescription. Shown only when non-empty and not the
     * literal "null".
     */
    private String jobDescription;

    /**
     * Registers with EventBus so onRefreshEventList receives EvaluateModelHolder posts.
     * Registration happens after super.onCreate returns and is undone in onDestroy. A second
     * register for the same object would make EventBus throw, so this must stay the only call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Copies launch extras into fields. Inside the null check, missing string extras become "" and
     * missing ints become 0. With no extras bundle at all, every field keeps its Java default, so
     * jobId stays null.
     */
    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            jobId = extras.getString("wid", "");
            postJobType = extras.getInt("POSTJOBTYPE");
            jobType = extras.getString("type", "");
            sourceCode = extras.getInt("code", 0);
            consultantId = extras.getString("GUWEN_ID", "");
        }
    }

    /**
     * Order matters here. The init*Views calls must come before refreshView and installListener,
     * which read tabLayout, headTabLayout and every section view. loadJobDetail comes last because
     * its callbacks bind into those views and fill the already-created workModel.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_new_post_info_layout);
        orderButton = (TextView) findViewById(R.id.post_info_order);
        orderButton.setOnClickListener(this);
        popupMenu = new ConfirmPopupWindow(this);
        titleBar = (PostBaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.master_post_info));
        titleBar.bindActivity(this);
        titleBar.showSaveIcon();
        // Collect toggle. It does nothing before the detail loads. It runs toggleCollect only when
        // JobDetailType.getCheckJobToB accepts the job's sea type and lower job id; otherwise it
        // shows a toast.
        titleBar.setSaveImageOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobDetail == null) {
                    return;
                }
                if (JobDetailType.getCheckJobToB(jobDetail.getSeaType(), jobDetail.getLowerJobId())) {
                    toggleCollect();
                } else {
                    ToastUtils.getInstance().setText("当前职位无法操作此功能,请您先代理").show();
                }
            }
        });
        titleBar.showReportIcon(); //举报
        // Report works even before the detail loads, since it only needs jobId.
        titleBar.setReportImageOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("职位详情", "举报", 100007, EventTracker.buildParams("jobId", jobId));
                Intent intent = new Intent(NewPostInfoActivity.this, ReportActivity.class);
                intent.putExtra("jobId", jobId);
                startActivity(intent);
            }
        });
        titleBar.showShareIcon(); //分享
        // Share uses the same getCheckJobToB gate as collect. shareWindow exists only after
        // setupShare has run with a non-null supplier job, so a job without one passes the gate
        // and still shows nothing.
        titleBar.setMenuImageOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobDetail == null) {
                    return;
                }
                if (JobDetailType.getCheckJobToB(jobDetail.getSeaType(), jobDetail.getLowerJobId())) {
                    if (shareWindow != null) {
                        shareWindow.show();
                        EventTracker.onEvent("职位详情页", "职位详情分享", 100005, EventTracker.buildParams("jobId", jobId));
                    }
                } else {
                    ToastUtils.getInstance().setText("当前职位无法操作此功能,请您先代理").show();
                }
            }
        });
        phoneView = findViewById(R.id.post_frame_phone);
        phoneView.setOnClickListener(this);

        consultView = findViewById(R.id.post_frame_consult);
        consultView.setOnClickListener(this);

        evaluateView = findViewById(R.id.post_frame_evaluate);
        evaluateView.setOnClickListener(this);

        orderText = (TextView) findViewById(R.id.post_info_order);
        orderText.setOnClickListener(this);

        floatingHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
        headTabLayout = (TabLayout) findViewById(R.id.heardtabLayout);

        tipText = (TextView) findViewById(R.id.success_thing_view);

        initBaseViews(); // 基本信息
        initSalaryViews(); // 工资待遇
        initRequestViews(); // 招聘要求
        initFlowViews(); // 招聘流程
        initMoneyViews(); // 招聘费用
        initCompanyViews(); // 公司信息
        initEvaluateViews(); // 评论信息
        //判断是公司账号还是个人账号
        currentUser = UserManager.getInstance().getUserModel();
        // The bottom action label depends on account type: the company string when the auth type
        // status is 1, the apply string otherwise.
        orderText.setText(isCompanyAccount() ? getResources().getString(R.string.master_post_order) : getResources().getString(R.string.master_post_order_apply));
        // Created empty here so bindJobDetail and the publisher callback can fill it in parts.
        workModel = new WorkModel();
        refreshView();
        installListener();
        loadJobDetail();
    }

    /**
     * Binds the header and the basic-information section. Views inside the job message block are
     * looked up through jobMessageInclude rather than the activity root. That keeps this section's
     * ids apart from the same ids used in other included sections.
     */
    private void initBaseViews() {
        scrollView = (ScrollChangedScrollView) findViewById(R.id.scroll);
        headerFrame = (LinearLayout) findViewById(R.id.frame);
        postName = (TextView) findViewById(R.id.post_name);// 标题
        postSalary = (TextView) findViewById(R.id.post_salary);// 薪资
        postTime = (TextView) findViewById(R.id.post_time);// 更新时间
        postAddress = (TextView) findViewById(R.id.post_address);// 工作地址
        serviceFeeText = (TextView) findViewById(R.id.post_fuwufei);// 服务费
        requestText = (TextView) findViewById(R.id.post_request);// 招聘要求

        consultFeeText = (TextView) findViewById(R.id.zixun_textviwe);
        interviewDepositText = (TextView) findViewById(R.id.mianshi_textviwe);
        recruitProgressText = (TextView) findViewById(R.id.post_doing_request);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        jobMessageInclude = findViewById(R.id.job_message_include);

        tagFlowView = (FlowView) jobMessageInclude.findViewById(R.id.flowView);
        projectLayout = (RelativeLayout) jobMessageInclude.findViewById(R.id.project_relative);
        projectDesc = (TextView) jobMessageInclude.findViewById(R.id.project_desc);
        jobDescLayout = (RelativeLayout) jobMessageInclude.findViewById(R.id.job_relative);
        jobDescText = (TextView) jobMessageInclude.findViewById(R.id.job_desc);
        deadlineText = (TextView) jobMessageInclude.findViewById(R.id.limit_desc);
        visaTypeText = (TextView) jobMessageInclude.findViewById(R.id.qian_zheng_desc);
        contractYearText = (TextView) jobMessageInclude.findViewById(R.id.he_tong_desc);
        processCycleText = (TextView) jobMessageInclude.findViewById(R.id.time_desc);

        imageTitle = (TextView) jobMessageInclude.findViewById(R.id.image_title);
        imageListView = (HorizolRecyclerview) jobMessageInclude.findViewById(R.id.image_horizol_listview);
        // Each HorizolRecyclerview gets its own horizontal LinearLayoutManager. A RecyclerView
        // can't share one manager with another.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageListView.setLayoutManager(linearLayoutManager);
        imageAdapter = new PostImageAdapter(this);
        imageListView.setAdapter(imageAdapter);

        videoTitle = (TextView) jobMessageInclude.findViewById(R.id.video_title);
        videoListView = (HorizolRecyclerview) jobMessageInclude.findViewById(R.id.conclude_horizol_listview);
        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(this);
        videoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoListView.setLayoutManager(videoLayoutManager);
        // PostMessageAdapter is attached to the video row; bindJobDetail later fills it with
        // VideoModel items.
        commentAdapter = new PostMessageAdapter(this);
        videoListView.setAdapter(commentAdapter);

        jobMessageMore = (TextView) findViewById(R.id.job_message_more);
        jobMessageMore.setOnClickListener(this);
    }

    /**
     * Appends one tab per name to both strips in the same order, so a position means the same
     * section in each. It only adds tabs, so a second call would leave fourteen tabs per strip.
     */
    public void refreshView() {
        // 添加Tab标签
        for (String tabName : tabNames) {
            tabLayout.addTab(tabLayout.newTab().setText(tabName));
            headTabLayout.addTab(headTabLayout.newTab().setText(tabName));
        }
    }

    /**
     * 监听滑动事件
     */
    @SuppressLint("ClickableViewAccessibility")
    public void installListener() {
        // Returning false leaves the touch to the scroll view, so normal scrolling still works.
        // Only ACTION_MOVE sets the flag, which marks a drag as user scrolling while a plain tap
        // does not.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isUserScrolling = true;
                }
                return false;
            }
        });

        scrollView.setScrollViewListener(new ScrollChangedScrollView.ScrollViewListener() {
            @Override
            public void onScrollStopped(boolean isScroll) {
            }

            @Override
            public void onScrollChanged(ScrollView view, int x, int y, int oldx, int oldy) {
                // Compares the raw scroll offset with headerBottom. For example, with headerBottom
                // 600, offset 599 hides the floating header and offset 600 shows it.
                if (y >= headerBottom) {
                    floatingHeadLayout.setVisibility(View.VISIBLE);
                } else {
                    floatingHeadLayout.setVisibility(View.INVISIBLE);
                }
                // Passes every scroll change on to tab syncing; updateTabOnScroll ignores it
                // unless the user is dragging.
                updateTabOnScroll(view, y);
            }
        });

        // Tapping an inline tab scrolls to its section. Target = section top − tabLayout top −
        // headTabLayout bottom. For a salary section top of 1200, tabLayout top of 400 and header
        // strip bottom of 150, it scrolls to 650. Each selection also logs two analytics events.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Cleared before scrolling so the scroll changes from smoothScrollTo don't move
                // the indicators through switchTab.
                isUserScrolling = false;
                int i = 0;
                switch (tab.getPosition()) {
                    case 0:
                        i = jobMessageInclude.getTop();// 岗位信息
                        trackTabSwitch(tabNames[0]);
                        EventTracker.onEvent("tab_job_message", tabNames[0]);
                        break;
                    case 1:
                        i = salaryInclude.getTop();// 工资待遇
                        trackTabSwitch(tabNames[1]);
                        EventTracker.onEvent("tab_salary", tabNames[1]);
                        break;
                    case 2:
                        i = applyRequestInclude.getTop();// 招聘要求
                        trackTabSwitch(tabNames[2]);
                        EventTracker.onEvent("tab_apply_request", tabNames[2]);
                        break;
                    case 3:
                        i = flowInclude.getTop();// 招聘流程
                        trackTabSwitch(tabNames[3]);
                        EventTracker.onEvent("tab_flow_message", tabNames[3]);
                        break;
                    case 4:
                        i = applyMoneyInclude.getTop();// 招聘费用
                        trackTabSwitch(tabNames[4]);
                        EventTracker.onEvent("tab_apply_money", tabNames[4]);
                        break;
                    case 5:
                        i = companyLayout.getTop();// 职位发布者
                        trackTabSwitch(tabNames[5]);
                        EventTracker.onEvent("tab_job_publish", tabNames[5]);
                        break;
                    case 6:
                        i = evaluateInclude.getTop();// 评论区
                        trackTabSwitch(tabNames[6]);
                        EventTracker.onEvent("tab_job_evaluate", tabNames[6]);
                        break;
                }

                scrollView.smoothScrollTo(0, i - tabLayout.getTop() - headTabLayout.getBottom());
                // Moves the floating strip's indicator to match without selecting a tab there, so
                // the other listener does not fire and scroll a second time.
                headTabLayout.setScrollPosition(tab.getPosition(), 0, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                isUserScrolling = false;
                int i = 0;
                switch (tab.getPosition()) {
                    case 0:
                        i = jobMessageInclude.getTop();// 岗位信息
                        break;
                    case 1:
                        i = salaryInclude.getTop();// 工资待遇
                        break;
                    case 2:
                        i = applyRequestInclude.getTop();// 招聘要求
                        break;
                    case 3:
                        i = flowInclude.getTop();// 招聘流程
                        break;
                    case 4:
                        i = applyMoneyInclude.getTop();// 招聘费用
                        break;
                    case 5:
                        i = companyLayout.getTop();// 职位发布者
                        break;
                    case 6:
                        i = evaluateInclude.getTop();// 评论区
                        break;
                }
                scrollView.smoothScrollTo(0, i - tabLayout.getTop() - headTabLayout.getBottom());
                headTabLayout.setScrollPosition(tab.getPosition(), 0, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Mirror of the inline listener for the floating strip. It scrolls with the same formula
        // and logs the same events, but it does not move the inline strip's indicator.
        headTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                isUserScrolling = false;
                int i = 0;
                switch (tab.getPosition()) {
                    case 0:
                        i = jobMessageInclude.getTop();// 岗位信息
                        trackTabSwitch(tabNames[0]);
                        EventTracker.onEvent("tab_job_message", tabNames[0]);
                        break;
                    case 1:
                        i = salaryInclude.getTop();// 工资待遇
                        trackTabSwitch(tabNames[1]);
                        EventTracker.onEvent("tab_salary", tabNames[1]);
                        break;
                    case 2:
                        i = applyRequestInclude.getTop();// 招聘要求
                        trackTabSwitch(tabNames[2]);
                        EventTracker.onEvent("tab_apply_request", tabNames[2]);
                        break;
                    case 3:
                        i = flowInclude.getTop();// 招聘流程
                        trackTabSwitch(tabNames[3]);
                        EventTracker.onEvent("tab_flow_message", tabNames[3]);
                        break;
                    case 4:
                        i = applyMoneyInclude.getTop();// 招聘费用
                        trackTabSwitch(tabNames[4]);
                        EventTracker.onEvent("tab_apply_money", tabNames[4]);
                        break;
                    case 5:
                        i = companyLayout.getTop();// 职位发布者
                        trackTabSwitch(tabNames[5]);
                        EventTracker.onEvent("tab_job_publish", tabNames[5]);
                        break;
                    case 6:
                        i = evaluateInclude.getTop();// 评论区
                        trackTabSwitch(tabNames[6]);
                        EventTracker.onEvent("tab_job_evaluate", tabNames[6]);
                        break;
                }

                scrollView.smoothScrollTo(0, i - tabLayout.getTop() - headTabLayout.getBottom());
            }

            // Same scroll as a reselect on the inline strip; no analytics and no indicator sync.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                isUserScrolling = false;
                int i = 0;
                switch (tab.getPosition()) {
                    case 0:
                        i = jobMessageInclude.getTop();// 岗位信息
                        break;
                    case 1:
                        i = salaryInclude.getTop();// 工资待遇
                        break;
                    case 2:
                        i = applyRequestInclude.getTop();// 招聘要求
                        break;
                    case 3:
                        i = flowInclude.getTop();// 招聘流程
                        break;
                    case 4:
                        i = applyMoneyInclude.getTop();// 招聘费用
                        break;
                    case 5:
                        i = companyLayout.getTop();// 职位发布者
                        break;
                    case 6:
                        i = evaluateInclude.getTop();// 评论区
                        break;
                }
                scrollView.smoothScrollTo(0, i - tabLayout.getTop() - headTabLayout.getBottom());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Layout has run by the time the window gains focus, so getBottom returns a real value here.
     * Read earlier, it would still be 0. The value is read again on each focus gain, so later
     * layout changes are picked up the next time focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            headerBottom = headerFrame.getBottom();  //对应linearlayout的bottom
        }
    }

    /**
     * tab切换
     */
    private void updateTabOnScroll(ScrollView scrollView, int y) {
        if (null == scrollView) {
            return;
        }
        int positionY = scrollView.getScrollY() + headTabLayout.getBottom();
        if (isUserScrolling) {
            if (positionY > evaluateInclude.getTop()) {
                switchTab(6);
            } else if (positionY > companyLayout.getTop()) {
                switchTab(5);
            } else if (positionY > applyMoneyInclude.getTop()) {
                switchTab(4);
            } else if (positionY > flowInclude.getTop()) {
                switchTab(3);
            } else if (positionY > applyRequestInclude.getTop()) {
                switchTab(2);
            } else if (positionY > salaryInclude.getTop()) {
                switchTab(1);
            } else if (positionY > jobMessageInclude.getTop()) {
                switchTab(0);
            } else {
                switchTab(0);
            }
        }
    }

    /**
     * 标识切换
     */
    private void switchTab(int index) {
        if (currentTabIndex != index) {
            tabSelectionApplied = false;
        }
        if (!tabSelectionApplied) {
            tabSelectionApplied = true;
            if (isUserScrolling) {
                tabLayout.setScrollPosition(index, 0, true);
                headTabLayout.setScrollPosition(index, 0, true);
            }
        }
        // Saved even when no move happens, so the next call compares against the latest section.
        currentTabIndex = index;
    }

    // *********************************************************************************************
    // 1.工资待遇
    // *********************************************************************************************
    private void initSalaryViews() {
        salaryInclude = findViewById(R.id.post_salary_include);
        salaryRangeText = (TextView) salaryInclude.findViewById(R.id.salary_range_desc);// 薪资范围
        basicSalaryLayout = (RelativeLayout) salaryInclude.findViewById(R.id.salary_basic_relative);
        basicSalaryText = (TextView) salaryInclude.findViewById(R.id.salary_basic_desc);// 基本薪资
        welfareLayout = (RelativeLayout) salaryInclude.findViewById(R.id.fuli_relative);
        welfareText = (TextView) salaryInclude.findViewById(R.id.fuli_desc);// 福利
        billingCycleLayout = (RelativeLayout) salaryInclude.findViewById(R.id.count_time_relative);
        billingCycleText = (TextView) salaryInclude.findViewById(R.id.count_time_desc);// 工资周期

        salaryMore = (TextView) salaryInclude.findViewById(R.id.salary_more); // 更多
        salaryMore.setOnClickListener(this);
    }

    // *********************************************************************************************
    // 2.招聘要求
    // *********************************************************************************************
    private void initRequestViews() {
        applyRequestInclude = findViewById(R.id.apply_request_include);
        sexText = (TextView) applyRequestInclude.findViewById(R.id.sex_desc); // 性别
        ageText = (TextView) applyRequestInclude.findViewById(R.id.age_desc); //年龄范围
        educationText = (TextView) applyRequestInclude.findViewById(R.id.educate_desc);
        languageLayout = (RelativeLayout) applyRequestInclude.findViewById(R.id.language_relative);
        languageText = (TextView) applyRequestInclude.findViewById(R.id.all_money_desc);
        applyMore = (TextView) applyRequestInclude.findViewById(R.id.apply_more);
        applyMore.setOnClickListener(this);
    }

    // *********************************************************************************************
    // 3.招聘流程
    // *********************************************************************************************
    private void initFlowViews() {
        flowInclude = findViewById(R.id.flow_include);
        processText = (TextView) flowInclude.findViewById(R.id.all_money_desc);
        flowMore = (TextView) flowInclude.findViewById(R.id.apply_more);
        flowMore.setOnClickListener(this);
    }

    // *********************************************************************************************
    // 4. 招聘费用
    // *********************************************************************************************
    private void initMoneyViews() {
        applyMoneyInclude = findViewById(R.id.apply_money_include);
        listPriceLayout = (RelativeLayout) applyMoneyInclude.findViewById(R.id.all_money_relative);
        listPriceText = (TextView) applyMoneyInclude.findViewById(R.id.all_money_desc);
        zhengJinText = (TextView) applyMoneyInclude.findViewById(R.id.bao_zheng_desc);
        textDesc = (TextView) applyMoneyInclude.findViewById(R.id.desc);
        selfCostLayout = (RelativeLayout) applyMoneyInclude.findViewById(R.id.zili_relative);
        selfCostText = (TextView) applyMoneyInclude.findViewById(R.id.zi_li_desc);
        recruitCountText = (TextView) applyMoneyInclude.findViewById(R.id.apply_desc);
        textDesc.setText(getResources().getString(R.string.bao_zheng_jin));
    }

    // *********************************************************************************************
    //5. 职位发布者 --公司信息
    // *********************************************************************************************
    private void initCompanyViews() {
        companyLayout = (LinearLayout) findViewById(R.id.compay_layout);
        publisherLayout = (RelativeLayout) findViewById(R.id.user_layout_view);
        publisherLayout.setOnClickListener(this);
        publisherAvatar = (CircleImageView) findViewById(R.id.av_compay_image);
        publisherUserName = (TextView) findViewById(R.id.compay_name_user_text);
        publisherCompanyName = (TextView) findViewById(R.id.compay_name_text);
        successCaseText = (TextView) findViewById(R.id.compay_num_text);
        qualificationText = (TextView) findViewById(R.id.compay_zizhi_text);
        certificationText = (TextView) findViewById(R.id.post_renzhen);
        partnerIcon = (ImageView) findViewById(R.id.compay_hehuo_text);
    }

    // *********************************************************************************************
    // 6. 评论
    // *********************************************************************************************
    private void initEvaluateViews() {
        evaluateInclude = findViewById(R.id.evaluate_include_layout);
        evaluateUserLayout = (LinearLayout) evaluateInclude.findViewById(R.id.new_job_detail_linear);
        evaluateLinear = (LinearLayout) findViewById(R.id.eveluate_linear);
        evaluateTitle = (TextView) findViewById(R.id.evaluate_title);// 评论title
        evaluateUserName = (TextView) evaluateInclude.findViewById(R.id.evaluate_user_name);// 评论用户名称
        replyEvaluateText = (TextView) evaluateInclude.findViewById(R.id.zan_evaluate_text);// 回复
        replyEvaluateText.setOnClickListener(this);
        evaluateContent = (TextView) evaluateInclude.findViewById(R.id.evaluate_content);// 评论内容
        evaluateTime = (TextView) evaluateInclude.findViewById(R.id.evaluate_time);// 评论时间
        evaluateMore = (TextView) findViewById(R.id.evaluate_more); // 更多评论
        evaluateMore.setOnClickListener(this);
        protocolLayout = (LinearLayout) findViewById(R.id.bottom_xieyi);
        protocolLayout.setOnClickListener(this);
    }

    /**
     * Starts the loading indicator and fetches the detail. parseJson stores the parsed model in
     * jobDetail, and updateUI reads it. The indicator is ended on every outcome: in updateUI for
     * any code and in onError for transport failures.
     */
    private void loadJobDetail() {
        onStartLoading();
        //判断是公司账号还是个人账号,请求不同的接口
        JobViewUrl request = isCompanyAccount() ? new JobViewUrl(ApiConstants.COMPANY_JOB_DETAIL_URL, jobId, jobType) : new JobViewUrl(jobId, jobType);

        netUtil.request(request, new JsonResponseCallback() {

            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                // Only code 200 with a "data" object replaces jobDetail. Any other reply leaves it
                // as it was, which is null on first load.
                if (mCode == 200) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    if (null != json) {
                        jobDetail = GsonUtils.parseJsonWithGson(json.toString(), JobDetailModel.class);
                    }
                }
            }

            @Override
            public void updateUI(String jsonObject, boolean isFromCache) {
                super.updateUI(jsonObject, isFromCache);
                if (mCode != 200) {
                } else {
                    // Binding comes before the follow-up requests, which read fields it sets, such
                    // as shareWindow and workModel. The four follow-up requests run independently,
                    // and the order of their replies is not fixed.
                    bindJobDetail();
                    loadJobDescription();  // 项目介绍
                    loadPublisherInfo(); // 发布者信息
                    loadEvaluate(0);  // 评论
                    loadTips();  // 悬浮框
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
            }
        });
    }

    /**
     * Splits jobDetail into its five beans and binds each section. Each section is skipped when
     * its bean is null, leaving that section's views as the layout defined them. setupShare runs
     * first so the title bar icons and share window reflect the loaded job.
     */
    private void bindJobDetail() {
        if (jobDetail == null) {
            return;
        }
        setupShare(); // 分享
        supplierJob = jobDetail.getSupplierJob();// 职位基本信息
        supplierSalary = jobDetail.getSupplierJobSalary();// 工资待遇信息
        supplierRecruitmentCost = jobDetail.getSupplierJobRecruitmentCost();// 招聘费用信息
        supplierRestrict = jobDetail.getSupplierJobRestrict();// 招聘要求信息
        supplierProcess = jobDetail.getSupplierJobProcess();// 招聘流程信息

        // 职位基本信息
        if (supplierJob != null) {
            // 岗位数据-构建历史对话对象
            workModel.setId(jobDetail.getJobId());
            workModel.setName(supplierJob.getName());
            workModel.setWorkAddress(supplierJob.getWorkAddress());
            workModel.setModifyTime(supplierJob.getModifyAt());
            // 职位名称
            postName.setText(TextUtils.isEmpty(supplierJob.getName()) ? "" : supplierJob.getName());
            // 职位发布时间
            postTime.setText(DateUtils.formatDate(supplierJob.getModifyAt()));
            // 岗位地址
            String jobAddress = supplierJob.getWorkAddress();
            // An empty address gives a blank line instead of a bare "工作地点：" label.
            postAddress.setText(TextUtils.isEmpty(jobAddress) ? "" : String.format("工作地点：%s", jobAddress));

            // 岗位描述
            if (!"null".equals(supplierJob.getDescription()) && !TextUtils.isEmpty(supplierJob.getDescription())) {
                jobDescText.setText(supplierJob.getDescription());
            } else {
                jobDescLayout.setVisibility(View.GONE);
            }
            //标签
            List<String> tags = supplierJob.getTag();
            // The tag view is cleared before filling, so binding again doesn't duplicate tags.
            // Each chip is inflated with the flow view as parent for layout params, but not
            // attached, and then added explicitly. An empty or null tag list hides the whole flow
            // view.
            tagFlowView.setVisibility(View.VISIBLE);
            tagFlowView.removeAllViews();
            if (tags != null && tags.size() != 0) {
                for (int i = 0; i < tags.size(); i++) {
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.text_item, tagFlowView, false);
                    textView.setText(tags.get(i));
                    tagFlowView.addView(textView);
                }
            } else {
                tagFlowView.setVisibility(View.GONE);
            }
            // 岗位信息
            deadlineText.setText(DateUtils.formatDate(supplierJob.getDeadline()));
            visaTypeText.setText(supplierJob.getVisaType().getName());
            // The contract year is turned into a string, passed through
            // StringUtils2.stripTrailingZeros, and given the 年 suffix.
            contractYearText.setText(String.format("%s年", StringUtils2.stripTrailingZeros(supplierJob.getContractYear() + "")));
            processCycleText.setText(String.format("%s天", supplierJob.getProcessCycle()));
            recruitCountText.setText(String.format("%s人", supplierJob.getRecruitmentCount()));

            // 图片判断
            List<String> list = supplierJob.getImage();
            // A null or empty image list hides both the title and the row. Otherwise the adapter
            // receives the list as it is.
            if (list != null && list.size() != 0) {
                if (list.size() > 0) {
                    imageTitle.setVisibility(View.VISIBLE);
                    imageListView.setVisibility(View.VISIBLE);
                    imageAdapter.setData(list);
                } else {
                    imageTitle.setVisibility(View.GONE);
                    imageListView.setVisibility(View.GONE);
                }
            } else {
                imageTitle.setVisibility(View.GONE);
                imageListView.setVisibility(View.GONE);
            }
            // 视频判断
            if (supplierJob.getVideo() != null && supplierJob.getVideo().size() > 0) {
                videoTitle.setVisibility(View.VISIBLE);
                videoListView.setVisibility(View.VISIBLE);
                ArrayList<VideoModel> videoModels = new ArrayList<>();
                for (int i = 0; i < supplierJob.getVideo().size(); i++) {
                    VideoModel videoModel = new VideoModel();
                    videoModel.setVideo(supplierJob.getVideo().get(i));
                    videoModel.setVideoCover(supplierJob.getVideoCover().get(i));
                    videoModels.add(videoModel);
                }
                commentAdapter.setData(videoModels);
            } else {
                videoTitle.setVisibility(View.GONE);
                videoListView.setVisibility(View.GONE);
            }
        }

        // 工资待遇信息
        if (supplierSalary != null) {
            // 构建历史对话对象
            workModel.setSalary(supplierSalary.getMinSalary());
            workModel.setSalaryHigh(supplierSalary.getMaxSalary());
            // 薪资范围
            if (supplierSalary.getMinSalary() != 0 && supplierSalary.getMaxSalary() != 0) {
                String feeSalary = String.format("%s-%s/年",
                        PostListModel.getStrThousand(supplierSalary.getMinSalary()),
                        PostListModel.getStrThousand(supplierSalary.getMaxSalary()));
                this.postSalary.setText(feeSalary);
                salaryRangeText.setText(feeSalary);
            }
            // 基本薪资
            int standardSalary = supplierSalary.getStandardSalary();
            if (standardSalary != 0) {
                basicSalaryLayout.setVisibility(View.VISIBLE);
                basicSalaryText.setText(String.format("%s元", standardSalary));
            } else {
                basicSalaryLayout.setVisibility(View.GONE);
            }
            // 福利，以逗号拼接
            List<JobDetailModel.SupplierJobSalaryBean.WelfareBean> welfareList = supplierSalary.getWelfare();
            // Joins the welfare types with commas and removes the trailing one. For example, types
            // A and B give "A,B". A null or empty list hides the row, and a non-empty list leaves
            // its visibility as the layout set it.
            StringBuilder welfareDesc = new StringBuilder();
            if (welfareList != null && welfareList.size() > 0) {
                for (int i = 0; i < welfareList.size(); i++) {
                    welfareDesc.append(welfareList.get(i).getType()).append(",");
                }
                if (welfareDesc.length() > 0) {
                    welfareDesc.deleteCharAt(welfareDesc.length() - 1);
                    welfareText.setText(welfareDesc.toString());
                }
            } else {
                welfareLayout.setVisibility(View.GONE);
            }

            // 工资周期
            String billingCycle = supplierSalary.getBillingCycle();
            if (!TextUtils.isEmpty(billingCycle)) {
                billingCycleLayout.setVisibility(View.VISIBLE);
                billingCycleText.setText(supplierSalary.getBillingCycle());
            } else {
                billingCycleLayout.setVisibility(View.GONE);
            }
        }

        // 招聘费用信息
        if (supplierRecruitmentCost != null) {
            // The deposit is stored as a string and the list price as returned, both for the chat
            // summary.
            workModel.setDeposit(String.valueOf(supplierRecruitmentCost.getDeposit()));
            workModel.setListPrice(supplierRecruitmentCost.getListPrice());
            // 服务费
            serviceFeeText.setText(!TextUtils.isEmpty(supplierRecruitmentCost.getListPrice()) ? String.format("总服务费：%s元", supplierRecruitmentCost.getListPrice()) : "");
            // 总费用
            if (!TextUtils.isEmpty(supplierRecruitmentCost.getListPrice())) {
                listPriceLayout.setVisibility(View.VISIBLE);
                listPriceText.setText(String.format("%s元", supplierRecruitmentCost.getListPrice()));
            } else {
                listPriceLayout.setVisibility(View.GONE);
            }
            // 保证金
            zhengJinText.setText(String.format("%s元", supplierRecruitmentCost.getDeposit()));
            // 自理费用
            if (!TextUtils.isEmpty(supplierRecruitmentCost.getSelfCost()) && !"null".equals(supplierRecruitmentCost.getSelfCost())) {
                selfCostLayout.setVisibility(View.VISIBLE);
                selfCostText.setText(supplierRecruitmentCost.getSelfCost());
            } else {
                selfCostLayout.setVisibility(View.GONE);
            }
        }

        // 招聘进度
        bindRecruitProgress();

        // 招聘要求信息
        if (supplierRestrict != null) {

            // The header summary uses getSex2 for gender, while the detail row below uses getSex.
            String sex = JobDetailType.getSex2(supplierRestrict.getGender());
            String age = JobDetailType.getAgeValue(supplierRestrict.getMinAge(), supplierRestrict.getMaxAge());

            // Finds the education code's position in getEducationAllValues() and uses that
            // position to index getEducationAll(). A code not found (−1) is clamped to 0. A code
            // of 0 bypasses the lookup and shows "学历不限".
            int indexOfEdu = JobDetailType.getEducationAllValues().indexOf(String.valueOf(supplierRestrict.getEducation()));
            indexOfEdu = indexOfEdu > 0 ? indexOfEdu : 0;
            // 不传学历默认不限
            String edu = (supplierRestrict.getEducation() == 0) ? "学历不限" : JobDetailType.getEducationAll().get(indexOfEdu);
            // Header summary in the form "招聘要求：<sex>/<age>/<education>", built from the same
            // values as the detail rows except for gender.
            String restrict = String.format("招聘要求：%s/%s/%s", sex, age, edu);
            requestText.setText(restrict);
            // 性别
            sexText.setText(JobDetailType.getSex(supplierRestrict.getGender()));
            // 年龄范围
            ageText.setText(JobDetailType.getAgeValue(supplierRestrict.getMinAge(), supplierRestrict.getMaxAge()));
            // 学历
            educationText.setText(edu);
            // 语言
            String language = supplierRestrict.getLanguage();
            if (!TextUtils.isEmpty(language) && !"null".equals(language)) {
                languageLayout.setVisibility(View.VISIBLE);
                languageText.setText(supplierRestrict.getLanguage());
            } else {
                languageLayout.setVisibility(View.GONE);
            }
        }

        // 招聘流程信息
        if (supplierProcess != null) {
            // An empty process text shows "暂无信息".
            processText.setText(!TextUtils.isEmpty(supplierProcess.getProcess()) ? supplierProcess.getProcess() : "暂无信息");
            // The flow "more" link is hidden when the interviews, trains or exams list is empty or
            // the go-abroad bean is null. Only the interviews list is null-checked here; the train
            // and exam lists are read without a check.
            if (supplierProcess.getSupplierJobInterviews() != null) {
                if (supplierProcess.getSupplierJobInterviews().size() == 0
                        || supplierProcess.getSupplierJobTrains().size() == 0
                        || supplierProcess.getSupplierJobExams().size() == 0
                        || supplierProcess.getSupplierJobGoabroad() == null) {
                    flowMore.setVisibility(View.GONE);
                } else {
                    // Only the first entry of each list is checked.
                    JobDetailModel.SupplierJobProcessBean.SupplierJobInterviewsBean interviewBean = supplierProcess.getSupplierJobInterviews().get(0);
                    JobDetailModel.SupplierJobProcessBean.SupplierJobTrainsBean trainBean = supplierProcess.getSupplierJobTrains().get(0);
                    JobDetailModel.SupplierJobProcessBean.SupplierJobExamsBean examBean = supplierProcess.getSupplierJobExams().get(0);
                    JobDetailModel.SupplierJobProcessBean.SupplierJobGoabroadBean supplierJobGoabroadBean = supplierProcess.getSupplierJobGoabroad();
                    // The interview mode must be non-empty. After that, the link shows when the
                    // mode is not "无" or any listed field is non-empty. For example, mode "无" with
                    // every field empty hides it, mode "无" with only an exam address shows it, and
                    // an empty mode hides it whatever else is filled.
                    if (!TextUtils.isEmpty(interviewBean.getInterviewMode())
                            && (!"无".equals(interviewBean.getInterviewMode())
                            || !TextUtils.isEmpty(interviewBean.getMaterial())
                            || !TextUtils.isEmpty(interviewBean.getInterviewTime())
                            || !TextUtils.isEmpty(interviewBean.getAddress())
                            || !TextUtils.isEmpty(trainBean.getAddress())
                            || !TextUtils.isEmpty(trainBean.getContent())
                            || !TextUtils.isEmpty(trainBean.getMaterial())
                            || !TextUtils.isEmpty(trainBean.getCycle())
                            || !TextUtils.isEmpty(examBean.getAddress())
                            || !TextUtils.isEmpty(examBean.getExamTime())
                            || !TextUtils.isEmpty(examBean.getContent())
                            || !TextUtils.isEmpty(examBean.getMaterial())
                            || !TextUtils.isEmpty(supplierJobGoabroadBean.getMaterial())
                            || !TextUtils.isEmpty(supplierJobGoabroadBean.getCustomsAddress())
                            || !TextUtils.isEmpty(supplierJobGoabroadBean.getTrainAddress())
                            || !TextUtils.isEmpty(supplierJobGoabroadBean.getTrainContent())
                    )) {
                        flowMore.setVisibility(View.VISIBLE);
                    } else {
                        flowMore.setVisibility(View.GONE);
                    }

                }
            }

        }
    }

    // 招聘进度信息
    private void bindRecruitProgress() {
        if (jobDetail == null) {
            return;
        }
        if (isCompanyAccount()) {
            recruitProgressText.setVisibility(View.VISIBLE);
            consultFeeText.setVisibility(View.VISIBLE);
            interviewDepositText.setVisibility(View.VISIBLE);
        } else {
            recruitProgressText.setVisibility(View.GONE);
            consultFeeText.setVisibility(View.GONE);
            interviewDepositText.setVisibility(View.GONE);
        }
        // Shows completed and target quantities, e.g. "招聘进度：3/10（人）".
        recruitProgressText.setText(String.format("招聘进度：%s/%s（人）", jobDetail.getCompleteQuantity(), jobDetail.getTargetQuantity()));
        consultFeeText.setText(String.format("咨询服务费：%s 元", jobDetail.getRebate()));
        interviewDepositText.setText(String.format("面试服务押金：%s 元", jobDetail.getChannelDeposit()));
    }

    /**
     * 项目介绍
     **/
    private void loadJobDescription() {
        JobIdUrl request = new JobIdUrl(jobId);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                if (mCode == 200) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    if (null != json) {
                        jobDescription = DateUtils.optString(json, "description");
                    }
                }
            }

            @Override
            public void updateUI(String jsonObject, boolean isFromCache) {
                super.updateUI(jsonObject, isFromCache);
                if (mCode != 200) {
                } else {
                    if (!TextUtils.isEmpty(jobDescription) && !"null".equals(jobDescription)) {
                        projectLayout.setVisibility(View.VISIBLE);
                        projectDesc.setText(jobDescription);
                    } else {
                        projectLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 发布者信息
     **/
    private void loadPublisherInfo() {
        JobPathUrl request = new JobPathUrl(jobId);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                if (mCode == 200) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    if (null != json) {
                        jobPublish = new JobPublishModel(json);
                    }
                }
            }

            @Override
            public void updateUI(String jsonObject, boolean isFromCache) {
                super.updateUI(jsonObject, isFromCache);
                // 发布人
                if (mCode != 200) {
                } else {
                    if (null != jobPublish) {
                        // An empty avatar URL shows the fallback drawable instead of loading an
                        // image.
                        if (TextUtils.isEmpty(jobPublish.getUserAvatar())) {
                            publisherAvatar.setImageResource(R.drawable.icon_fail_image);
                        } else {
                            ImageLoader2.loadUrl(publisherAvatar, jobPublish.getUserAvatar());
                        }
                        certificationText.setVisibility(View.VISIBLE);
                        certificationText.setText(CompanyRightLevelModel.getCompanyLevel(jobPublish.getBusinessLevel()));
                        // The partner badge is shown only when getIsPay() is true.
                        partnerIcon.setVisibility(jobPublish.getIsPay() ? View.VISIBLE : View.GONE);
                        // 发布人名字，格式为 公司-姓名
                        String fullName = jobPublish.getUserName();
                        if (!TextUtils.isEmpty(fullName)) {
                            // Names in the form "company-person" are split on the first two parts.
                            // For example, "A-B" shows B as user and A as company. The -1 limit
                            // keeps empty parts, so "A-" shows an empty user name. For "A-B-C",
                            // the part C is not shown. The chat summary receives the company part.
                            if (fullName.contains("-")) {
                                String[] users = fullName.split("-", -1);
                                publisherUserName.setText(users[1]);
                                publisherCompanyName.setText(users[0]);
                                workModel.setUserName(users[0]);
                            } else {
                                // 名字中不含公司名称
                                publisherUserName.setText(fullName);
                            }
                        }
                        // 资质认证
                        ArrayList<TagModel> systemTagLIst = new ArrayList<>();
                        TagModel tagModel = new TagModel();
                        if (jobPublish.isQualification()) {
                            qualificationText.setVisibility(View.VISIBLE);
                            tagModel.setId(2215L);
                            systemTagLIst.add(tagModel);
                            workModel.setSystemTagLIst(systemTagLIst);
                        } else {
                            qualificationText.setVisibility(View.GONE);
                        }

                        // 成功案例数
                        if (jobPublish.getSeekerReportedNumber() > 0) {
                            successCaseText.setVisibility(View.VISIBLE);
                            String num = String.valueOf(jobPublish.getSeekerReportedNumber());
                            SpannableString ss = new SpannableString(num);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.master_them_color));
                            ss.setSpan(foregroundColorSpan, 0, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            successCaseText.setText("已有");
                            successCaseText.append(ss);
                            successCaseText.append("个成功案例");
                        } else {
                            successCaseText.setVisibility(View.GONE);
                        }
                        // 请求发布者头像及案例数
                        loadUserInfo(jobPublish);
                    }
                }
            }
        });
    }

    /**
     * Refreshes the title bar icons first, so they match the loaded job even when there is no
     * supplier job. With no supplier job, it returns without building a share window, and the
     * share button stays inert. Otherwise it builds the share item and a fresh
     * ShareBasePopupWindow on each bind.
     */
    private void setupShare() {
        refreshCollectIcons();
        // 初始化分享
        ShareItem shareItem = new ShareItem();
        if (jobDetail.getSupplierJob() == null) {
            return;
        }
        shareItem.shareTitle = jobDetail.getSupplierJob().getName();
        String jobDesc = jobDetail.getSupplierJob().getDescription();
        // Descriptions over 80 characters are cut to the first 80. For example, 120 characters
        // give characters 0–79. Shorter or empty text is used as is.
        if (!TextUtils.isEmpty(jobDesc) && jobDesc.length() > 80) {
            shareItem.shareDesc = jobDetail.getSupplierJob().getDescription().substring(0, 80);
        } else {
            shareItem.shareDesc = jobDesc;
        }
        shareItem.shareSingleDesc = shareItem.shareDesc;
        shareItem.ShareJobType = 203;
        shareItem.shareImageUrl = "https://photoscdn.jobapp.example/icon/bg_120_120_lite.png";
        titleBar.setMenuIcon(R.drawable.post_share_image);

        // A logged-in user shares a link built from their own user id and either the lower job id
        // (sourceCode 11) or the job id. Anyone else shares a link built from the publisher's user
        // id and the job id.
        if (UserManager.getInstance().isAuthenticated() && currentUser != null) {
            if (sourceCode == 11) {
                shareItem.setShareBWebUrl(currentUser.userId, jobDetail.getLowerJobId());
            } else {
                shareItem.setShareBWebUrl(currentUser.userId, jobDetail.getJobId());
            }
        } else {
            shareItem.setShareWebUrl(jobDetail.getUserId(), jobDetail.getJobId());
        }
        shareWindow = new ShareBasePopupWindow(this, shareItem);
        shareWindow.setShareSource("职位", jobId, "职位详情页");
        shareDialog = new ConsultPopupWindow(this);
    }

    /**
     * The save icon mirrors jobDetail.isCollectioned(), so it needs a non-null jobDetail.
     * toggleCollect calls this again after flipping the flag.
     */
    private void refreshCollectIcons() {
        titleBar.setReportIcon(R.drawable.icon_post_job_jubao_image);
        titleBar.setSaveIcon(jobDetail.isCollectioned() ? R.drawable.new_saved_image : R.drawable.post_save_image);// 收藏
    }

    /**
     * Opens the chat with the job's publisher; workModel carries the job fields gathered in
     * bindJobDetail.
     */
    private void startChat() {
        // Needs a non-null jobDetail. The consult click checks for that, and it also stops users
        // from chatting with themselves.
        RongyunAppContext.getInstance().startConversation(this, jobDetail.getUserId(), "", ConversationActivity.getBundle(1, workModel), 0);
    }

    /**
     * 评论列表信息
     *
     * @param index
     */
    private void loadEvaluate(final int index) {
        EvaluateListRequest request = new EvaluateListRequest(jobId, index);
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<EvaluateModel> gsonModels;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                if (mCode == 200) {
                    gsonModels = new ArrayList<>();
                    JSONObject json = jsonObject.getJSONObject("data");
                    // Comes from the "data" object; the loop below skips null "records" and leaves
                    // the list empty.
                    evaluateCursor = json.optInt("cursor");
                    JSONArray jsonArray = json.optJSONArray("records");
                    if (null != jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            EvaluateModel evaluateModel = new EvaluateModel(object);
                            gsonModels.add(evaluateModel);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String jsonObject, boolean isFromCache) {
                super.updateUI(jsonObject, isFromCache);
                if (mCode != 200) {
                } else {
                    int size = gsonModels.size();
                    // An empty page hides the whole comment section.
                    if (size == 0) {
                        evaluateInclude.setVisibility(View.GONE);
                    } else {
                        evaluateInclude.setVisibility(View.VISIBLE);
                        // The count in the title comes from jobDetail's comment total, not from
                        // this page's size.
                        evaluateTitle.setText(String.format("评论(%s)", jobDetail.getComment()));
                        // The "more" link is hidden only when the page holds exactly one record.
                        evaluateMore.setVisibility(gsonModels.size() == 1 ? View.GONE : View.VISIBLE);
                        firstEvaluate = gsonModels.get(0);

                        if (null == firstEvaluate) {
                            return;
                        }
                        // 刷新UI
                        parentEvaluate = firstEvaluate.parentModel;
                        if (parentEvaluate != null && !TextUtils.isEmpty(parentEvaluate.getUserName())) {

                            if (!TextUtils.isEmpty(firstEvaluate.getContent())) {
                                // Colours the replied-to name. For parent "Li" and content "ok",
                                // text is "回复 Li: ok". replyPrefix is its first three characters, "回复 ".
                                // The coloured span is "Li:", up to and including the first colon.
                                // replyContent is " ok". If the name itself contains ':', colouring
                                // stops at that first colon.
                                String text = String.format(
                                        "回复 %s: %s",
                                        parentEvaluate.getUserName(),
                                        firstEvaluate.getContent()
                                );
                                // 被回复人名字着色
                                String replyPrefix = text.substring(0, 3);
                                if (text.contains(":")) {
                                    int i = text.indexOf(":");
                                    String split = text.substring(3, i + 1);
                                    String replyContent = text.substring(i + 1);
                                    SpannableString span = new SpannableString(split);
                                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#38548d")),
                                            0, split.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    evaluateContent.setText("");
                                    evaluateContent.append(replyPrefix);
                                    evaluateContent.append(span);
                                    evaluateContent.append(replyContent);
                                } else {
                                    evaluateContent.setText(text);
                                }
                            } else {
                                evaluateContent.setText("");
                            }
                        } else {
                            // Without a named parent, the content is shown as it is, with the
                            // literal "null" blanked.
                            evaluateContent.setText(
                                    TextUtils.isEmpty(firstEvaluate.getContent()) || "null".equals(firstEvaluate.getContent()) ?
                                            ""
                                            : firstEvaluate.getContent()
                            );
                        }
                        // The same "null"-string rule applies to the commenter's name.
                        evaluateUserName.setText(
                                TextUtils.isEmpty(firstEvaluate.getUserName()) || "null".equals(firstEvaluate.getUserName()) ?
                                        ""
                                        : firstEvaluate.getUserName()
                        );
                        evaluateTime.setText(firstEvaluate.getCreateAt());
                        // Runs after firstEvaluate is known to be non-null, which
                        // updateZanVisibility relies on.
                        updateZanVisibility();
                    }
                }
            }
        });
    }

    /**
     * The reply button shows only for a company account (auth type status 1) whose companyId
     * equals the comment's company id. A missing user model or an empty comment company id hides
     * it. Any other account type also hides it.
     */
    private void updateZanVisibility() {
        int authTypeStatus = UserManager.getInstance().getAuthTypeStatus();
        if (authTypeStatus == 1) {
            // 公司账号
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (null == userModel || TextUtils.isEmpty(firstEvaluate.getmCompanyId())) {
                replyEvaluateText.setVisibility(View.GONE);
                return;
            }
            // 判断当前用户与评论对应的公司是否一致
            if (userModel.companyId.equals(firstEvaluate.getmCompanyId())) {
                replyEvaluateText.setVisibility(View.VISIBLE);
            } else {
                replyEvaluateText.setVisibility(View.GONE);
            }
        } else {
            replyEvaluateText.setVisibility(View.GONE);
        }
    }

    /**
     * The fast-click guard drops the whole click. One Intent is created up front and filled by
     * whichever branch matches. Branches that need jobDetail return quietly until it loads, and
     * some also send analytics.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            // 防止快速点击
            return;
        }

        Intent intent = new Intent();
        if (v == jobMessageMore) {
            if (jobDetail == null) {
                return;
            }
            intent.setClass(this, PostMessageActivity.class);
            intent.putExtra("more", jobDetail.getSupplierJob());// 更多岗位信息
            // On these "more" screens the "type" extra carries jobId, not the job type.
            intent.putExtra("type", jobId); // 岗位ID
            startActivity(intent);
            EventTracker.onEvent("职位详情页", "点击更多职位信息", 100039, EventTracker.buildParams("jobId", jobId));
            EventTracker.onEvent("browse_job", "更多职位信息");
            EventTracker.track("PostDetailsPageClick", buildTrackParams("更多职位信息"));
        } else if (v == salaryMore) {
            if (jobDetail == null) {
                return;
            }
            intent.setClass(this, PostSalaryActivity.class);
            intent.putExtra("type", jobId);// jobId
            intent.putExtra("more", jobDetail.getSupplierJobSalary());// 更多薪资信息
            startActivity(intent);
            EventTracker.onEvent("职位详情页", "点击更多工资待遇信息", 100042, EventTracker.buildParams("jobId", jobId));
            EventTracker.onEvent("more_post_message", "更多工资待遇信息");
            EventTracker.track("PostDetailsPageClick", buildTrackParams("更多工资待遇信息"));
        } else if (v == applyMore) {
            if (jobDetail == null) {
                return;
            }
            intent.setClass(this, PostApplyRequestActivity.class);
            intent.putExtra("type", jobId); // jobId
            intent.putExtra("more", jobDetail.getSupplierJobRestrict()); // 更多招聘要求信息
            startActivity(intent);
            EventTracker.onEvent("职位详情页", "点击招聘要求信息", 100045, EventTracker.buildParams("jobId", jobId));
            EventTracker.onEvent("more_apply_request", "点击招聘要求信息");
            EventTracker.track("PostDetailsPageClick", buildTrackParams("点击招聘要求信息"));
        } else if (v == flowMore) {
            if (jobDetail == null) {
                return;
            }
            intent.setClass(this, PostFlowPathActivity.class);
            intent.putExtra("type", jobId); // jobId
            // The flow screen receives the whole jobDetail, not just the process bean.
            intent.putExtra("more", jobDetail); // 更多招聘流程信息
            startActivity(intent);
            EventTracker.onEvent("职位详情页", "点击更多招聘流程信息", 100048, EventTracker.buildParams("jobId", jobId));
            EventTracker.onEvent("more_apply_flow", "点击更多招聘流程信息");
            EventTracker.track("PostDetailsPageClick", buildTrackParams("点击更多招聘流程信息"));
        } else if (v == replyEvaluateText) {   // 回复评论
            // Replies target the comment currently shown in the block, identified by its job id,
            // comment id and author name.
            if (null == firstEvaluate) {
                return;
            }
            intent.setClass(this, EvaluateActivity.class);
            intent.putExtra("type", CommentType.REPLY_COMMENT_TYPE);
            intent.putExtra("jobId", firstEvaluate.getJobId());// 岗位id
            intent.putExtra("commentId", firstEvaluate.getId());// 评论id
            intent.putExtra("commentUser", firstEvaluate.getUserName());// 评论人
            startActivity(intent);
        } else if (v == protocolLayout) {
            //协议h5
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("h5_url", "http://www.jobapp.example/faqs/protocol/appDepositProtocol.html");
            intent.putExtra("h5_TITLE", "查看协议");
            startActivity(intent);
        } else if (v == publisherLayout) {
            // Opens the publisher's company page by the job's user id, with COMPANY_TYPE 2.
            if (jobDetail == null) {
                return;
            }
            //跳转公司页面
            intent.setClass(this, NewCompanyInfoActivity.class);
            intent.putExtra("userId", jobDetail.getUserId());
            intent.putExtra("COMPANY_TYPE", 2);
            startActivity(intent);
        } else if (v == phoneView) {
            EventTracker.onEvent("职位详情页", "拨打电话", 100011, EventTracker.buildParams("jobId", jobId));
            EventTracker.track("PostDetailsPageClick", buildTrackParams("拨打电话"));
            // When checkCallPermission returns false, callPhone is not called here; it runs later
            // only from onRequestPermissionsResult with request code 33 and a grant.
            if (PhoneCallHelper.getInstance().checkCallPermission(this)) {
                callPhone();
            }
        } else if (v == consultView) {   // 咨询

            if (jobDetail == null) {
                return;
            }
            // Compares the logged-in user id with the job's user id; a match blocks the chat with
            // a toast.
            if (UserManager.getInstance().getUserId().equals(jobDetail.getUserId())) {
                // 自己不能和自己聊天
                ToastUtils.getInstance().setText("自己不能和自己互聊").show();
                return;
            }
            int postJobType = this.postJobType;
            EventTracker.onEvent("职位详情页", "咨询", 100014, EventTracker.buildParams("jobId", jobId));
            startChat();
            return;
        } else if (v == evaluateView) {
            if (jobDetail == null) {
                return;
            }
            // Company accounts (auth type status 1) are blocked from commenting and get a toast
            // instead.
            if (UserManager.getInstance().getAuthTypeStatus() == 1) { // 企业账号
                ToastUtils.getInstance().setText(getResources().getString(R.string.post_info_company_evaluate)).show();
                return;
            }
            EventTracker.onEvent("职位详情页", "点击评论", 100017, EventTracker.buildParams("jobId", jobId));
            openEvaluate();
            EventTracker.track("PostDetailsPageClick", buildTrackParams("点击评论"));
        } else if (v == orderButton) {
            if (jobDetail == null) {
                return;
            }
            isCompanyAccount();
        }
    }

    /**
     * Asks the server whether commenting is allowed before opening the editor. A non-200 reply
     * shows the server's message. A 200 reply opens EvaluateActivity for a new top-level comment
     * with an empty comment id. The loading indicator ends on both outcomes and on transport
     * errors.
     */
    private void openEvaluate() {
        onStartLoading("加载中，请稍后...");
        CommentCheckRequest request = new CommentCheckRequest(jobId);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
            }

            @Override
            public void updateUI(String jsonObject, boolean isFromCache) {
                super.updateUI(jsonObject, isFromCache);
                if (mCode != 200) {
                    ToastUtils.getInstance().setText(message).show();
                } else {
                    Intent intent = new Intent(NewPostInfoActivity.this, EvaluateActivity.class);
                    intent.putExtra("type", CommentType.COMMENT_TYPE);
                    intent.putExtra("jobId", jobDetail.getJobId());// 岗位id
                    intent.putExtra("commentId", ""); // 评论id
                    startActivity(intent);
                }
                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
            }
        });
    }

    /**
     * 收藏/取消收藏
     */
    private void toggleCollect() {
        RawUrlRequest request;

        if (jobDetail.isCollectioned()) {
            EventTracker.onEvent("职位详情", "职位详情取消收藏", 100004, EventTracker.buildParams("jobId", jobId));
            String cancelUrl = String.format("%s?jobId=%s&participateType=COLLECTION",
                    ApiConstants.CANCEL_PARTICIPATE_URL, jobId);
            request = new RawUrlRequest(cancelUrl);
        } else {
            EventTracker.onEvent("职位详情", "职位详情收藏", 100003, EventTracker.buildParams("jobId", jobId));
            String collectUrl = String.format("%s?jobId=%s&participateType=COLLECTION",
                    ApiConstants.PARTICIPATE_URL, jobId);
            request = new RawUrlRequest(collectUrl);
        }

        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache)
                    throws Exception {
                super.parseJson(jsonObject, isFromCache);
            }

            @Override
            public void updateUI(String jsonObject, boolean isFromCache) {
                super.updateUI(jsonObject, isFromCache);
                if (mCode != 200) {

                } else {
                    ToastUtils.getInstance().setText("操作成功").show();
                    jobDetail.setCollectioned(!jobDetail.isCollectioned());
                    refreshCollectIcons();
                    EventBus.getDefault().post(new EmptyHolderC());
                }
            }
        });
    }

    /**
     * 打电话请求
     */
    private void callPhone() {
        String phoneUrl = String.format("%s?jobId=%s&guwenId=%s",
                ApiConstants.JOB_PHONE_URL, jobId, consultantId);
        RawUrlRequest request = new RawUrlRequest(phoneUrl);
        netUtil.request(request, new JsonResponseCallback() {
            String phoneNumber;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                if (mCode == 200) {
                    phoneNumber = jsonObject.optJSONObject("data").optString("phoneNumber");
                }
            }

            @Override
            public void updateUI(String jsonObject, boolean isFromCache) {
                super.updateUI(jsonObject, isFromCache);
                if (mCode == 200) {
                    // An empty number ends the flow with no dialog and no message.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        return;
                    }
                    CallPhoneDialog callPhoneDialog = new CallPhoneDialog(NewPostInfoActivity.this);
                    callPhoneDialog.setPhoneAndCallback(phoneNumber, new DialogCallBackListener() {
                        @Override
                        public void clickCallBack(Object data, int type) {
                            handleCallChoice((String) data, type);
                        }

                        public void handleCallChoice(String dialogPhone, int type) {
                            if (type == 0) {
                                EventTracker.onEvent("职位详情页", "拨打电话呼叫", 100012, EventTracker.buildParams("jobId", jobId));
                                try {
                                    // The call uses phoneNumber from the response, not the
                                    // dialogPhone value handed back by the dialog.
                                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Permission is checked again right before ACTION_CALL,
                                    // because it may have been withdrawn since the first check.
                                    // The catch covers a failure of the start itself with the same
                                    // toast.
                                    if (ActivityCompat.checkSelfPermission(NewPostInfoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ToastUtils.getInstance().setText("请允许职聘APP电话权限").show();
                                        return;
                                    }
                                    startActivity(callIntent);
                                } catch (Exception e) {
                                    ToastUtils.getInstance().setText("请允许职聘APP电话权限").show();
                                }
                            } else {
                                EventTracker.onEvent("职位详情页", "拨打电话取消", 100013, EventTracker.buildParams("jobId", jobId));
                            }
                        }
                    });
                    DialogUtils.showPopup(NewPostInfoActivity.this, callPhoneDialog, getRootView());
                }
            }
        });
    }

    // 根据UserId 请求发布者头像及案例数
    private void loadUserInfo(final JobPublishModel jobPublish) {
        if (null == jobPublish) {
            return;
        }
        String userInfoUrl = String.format("%s?userId=%s",
                ApiConstants.USER_INFO_URL, jobPublish.getUserId());
        RawUrlRequest request = new RawUrlRequest(userInfoUrl);
        netUtil.request(request, new JsonResponseCallback() {
            UserModel userInfo = new UserModel();

            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                if (mCode == 200) {
                    userInfo.parse(jsonObject.optJSONObject("data"));
                    jobPublish.setUserAvatar(userInfo.avatar);
                    jobPublish.setSeekerReportedNumber(userInfo.seekerReportedNumber);
                }
            }

            @Override
            public void updateUI(String jsonObject, boolean isFromCache) {
                super.updateUI(jsonObject, isFromCache);
                if (mCode != 200) {
                    ToastUtils.getInstance().setText(message).show();
                }
                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
            }
        });
    }

    /**
     * 判断当前是否为企业账号
     *
     * @return true:账号是企业账号, false:账号不是企业账号
     */
    private boolean isCompanyAccount() {
        return UserManager.getInstance().getAuthTypeStatus() == 1;
    }

    /**
     * 获取悬浮框数据
     */
    private void loadTips() {
        String showUrl = String.format(ApiConstants.SUCCESS_TIPS_URL, jobId);
        AgentListRequest request = new AgentListRequest(showUrl);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject jsonObject, boolean isFromCache) throws Exception {
                super.parseJson(jsonObject, isFromCache);
                if (mCode == 200) {
                    tipList = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            tipList.add(jsonArray.optString(i));
                        }
                    }
                }
            }

            @Override
            public void updateUI(String jsonObject, boolean isFromCache) {
                super.updateUI(jsonObject, isFromCache);
                if (mCode != 200) {
                    ToastUtils.getInstance().setText(message).show();
                } else {
                    if (tipList.size() > 0) {
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(tipList.get(0));
                        Timer timer = new Timer();
                        tipTimer = timer;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own background thread, and views
                                // may only be touched on the main thread, so the animation calls
                                // go through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setShowAnimation(tipText);
                                        setHideAnimation(tipText);
                                    }
                                });

                            }
                        }, 4000, 5000);
                    } else {
                        tipText.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * 淡出动画
     */
    public void setHideAnimation(View view) {
        if (null == view) {
            return;
        }
        if (null != hideAnimation) {
            hideAnimation.cancel();
        }
        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(5000);// ms
        hideAnimation.setFillAfter(true);
        view.startAnimation(hideAnimation);
    }

    /**
     * 淡入动画
     */
    public void setShowAnimation(View view) {
        if (null == view) {
            return;
        }
        shuffleTip();
        if (null != showAnimation) {
            showAnimation.cancel();
        }
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setDuration(5000);
        showAnimation.setFillAfter(true);
        view.startAnimation(showAnimation);
    }

    /**
     * 随机切换文本内容
     */
    private void shuffleTip() {
        int size = tipList.size();
        Random random = new Random();
        int i = random.nextInt(size);
        tipText.setText(tipList.get(i));
    }

    /**
     * Forwards results to the share window, which exists only after setupShare built it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareWindow != null) {
            shareWindow.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Forwards new intents to the share window on the same condition.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareWindow != null) {
            shareWindow.onNewIntent(this, intent);
        }
    }

    /**
     * Page timing starts here and ends in onPause; each resume also logs a page-load event with
     * jobId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "职位详情页");
        EventTracker.onEvent("职位详情页", "职位详情加载", 100001, EventTracker.buildParams("jobId", jobId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "职位详情页");
        EventTracker.onEvent("职位详情页", "职位详情切出", 100002, EventTracker.buildParams("jobId", jobId));
    }

    @Subscribe
    public void onRefreshEventList(EvaluateModelHolder holder) {
        if (holder.model != null) {
            loadEvaluate(0);
        }
    }

    /**
     * 跟踪标签切换事件
     * @param tabName 标签名称
     */
    private void trackTabSwitch(String tabName) {
        EventTracker.onEvent("职位详情页", "新岗详情Tab切换", 100038,
                EventTracker.buildParams("tabName", tabName, "jobId", jobId));
    }

    /**
     * Unregisters from EventBus before the base teardown. Cancelling tipTimer stops further tasks,
     * so no tips are posted to the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (tipTimer != null) {
            tipTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds properties for the click tracker. If the detail, supplier job, salary, cost bean or
     * publisher model is missing, it returns an empty object, for example before the publisher
     * request returns. A JSONException is printed and the partly filled object is returned.
     */
    private JSONObject buildTrackParams(String btn_name) {
        JSONObject pros = new JSONObject();
        if (jobDetail == null || supplierJob == null || supplierSalary == null || supplierRecruitmentCost == null || jobPublish == null) {
            return pros;
        }
        try {
            pros.put("jobId", jobDetail.getJobId());
            pros.put("lowerJobId", jobDetail.getLowerJobId());
            pros.put("page_name", "职位详情页");
            pros.put("page_title", "职位详情");
            pros.put("listpage_up_source", "");
            pros.put("post_name", supplierJob.getName());
            pros.put("post_type", "");
            pros.put("post_country", supplierJob.getCountry().getName());
            pros.put("work_address", supplierJob.getWorkAddress());
            pros.put("salary_min", supplierSalary.getMinSalary());
            pros.put("salary_max", supplierSalary.getMaxSalary());
            pros.put("deposit", supplierRecruitmentCost.getDeposit());
            pros.put("service_fee", jobDetail.getListPrice());
            pros.put("job_publisher", jobPublish.getUserName());
            pros.put("job_publisher_companyId", jobPublish.getCompanyId());
            // The button name and screen keys are added only for a non-empty name.
            if (!TextUtils.isEmpty(btn_name)) {
                pros.put("button_name", btn_name);
                pros.put("$title", btn_name);
                pros.put("$screen_name", "职位详情页");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pros;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 33 is handled here; any other code goes to super. A grant starts the
        // phone lookup. A denial asks the user to allow it.
        if (requestCode == 33) {
            // 电话权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtils.getInstance().setText("请允许职聘APP电话权限").show();
            }
            // An empty grantResults, which Android passes when the permission request is
            // interrupted, gives neither the call nor the toast.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns false to the BaseActivity slideFinish hook; what that changes is decided in the base
     * class.
     */
    @Override
    protected boolean slideFinish() {
        return false;
    }
}
