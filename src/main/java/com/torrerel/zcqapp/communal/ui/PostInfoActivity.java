/*
 * Shows one job posting in a sectioned list with a tab strip, and lets the user collect it, report
 * it, share it, phone or chat with the publisher, and apply to it. The data loads as a chain: the
 * post (or an archived snapshot when an apply ID is given), then its publisher, then the company
 * case count and similar jobs, and only that last step fills the adapter. Most click handlers and
 * tracking read postInfo and publishModel, so they do nothing or show a toast until those load.
 * Scrolling keeps the tab indicator on the first visible row and shows the tabs once the header
 * scrolls away. A sign-up event received over EventBus reloads the post, and the page timer is
 * started on resume, paused on pause and reported on destroy.
 */
package com.torrerel.zcqapp.communal.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.TrackHelper;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.flutter.FlutterActivity;
import com.torrerel.flutter.FlutterEvent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.comment.event.CommentParams;
import com.torrerel.zcqapp.communal.adapter.PostInfoAdapter;
import com.torrerel.zcqapp.communal.holder.IndexedLabel;
import com.torrerel.zcqapp.jobdetails.model.JobDetailType;
import com.torrerel.zcqapp.jobdetails.model.JobPublishModel;
import com.torrerel.zcqapp.main.model2.PostInfoModel;
import com.torrerel.zcqapp.main.model2.WorkModel;
import com.torrerel.zcqapp.manage.holder.EmptyHolderC;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.other.view.CallPhoneDialog;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareContent;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.PostBaseTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 全部岗位详情
 **/
public class PostInfoActivity extends BaseActivity implements View.OnClickListener {

    //新分享框
    private ShareBasePopupWindow sharePopup;

    /**
     * Rows 0 to 4 are the section headers, so a tab's index doubles as the adapter position it
     * scrolls to.
     */
    private RecyclerView recyclerView;
    private TabLayout tabLayout;

    private RelativeLayout resumeVisibleLayout;
    private ImageView resumeCloseView;
    private TextView resumeSettingView;
    private TextView orderView;
    private View phoneView, consultView;

    /**
     * Null until a load succeeds, and set back to null when parsing fails; handlers check it
     * before use.
     */
    private PostInfoModel postInfo;
    /**
     * Filled by the publisher request; openChat, trackClick and the sign-up extras depend on it.
     */
    private JobPublishModel publishModel;

    private LinearLayoutManager layoutManager;
    public PostInfoAdapter mAdapter;
    private PostBaseTitleBar titleBar;

    private String jobId;
    /**
     * Five titles, one per header row; loadSimilarJobs removes the fifth when no similar job is
     * found.
     */
    private String[] tabTitles = {"岗位描述", "时间/签证", "费用描述", "岗位发布者", "岗位推荐"};

    /**
     * Kept in sync with postInfo by both load paths and passed to the chat screen as context for
     * the conversation.
     */
    private WorkModel workModel;
    private int postJobType;
    /**
     * Read from the launch extras and sent with the contact-number request.
     */
    private String guwenId;//顾问id
    /**
     * When the launcher passes one, bindPostInfo uses it for the share popup instead of the item
     * built from the post.
     */
    private ShareItem shareItem;
    /**
     * A non-empty value switches loadPostInfo to the read-only snapshot request.
     */
    private String applyId;
    /**
     * Empty unless the launcher passes a "type" extra; sent with sign-up and click tracking.
     */
    private String viewChannelId = "";

    /**
     * Each overload fills defaults and ends in the Map overload, so every entry point opens the
     * same Flutter route.
     */
    public static void startActivity(Context context, String wid) {
        startActivity(context, wid, false);
    }

    public static void startActivity(Context context, String wid, boolean isDetails) {
        startActivity(context, wid, "", isDetails);
    }

    public static void startActivity(Context context, String wid, String type) {
        startActivity(context, wid, type, false);
    }

    /**
     * isDetails is sent as 1 or 0 rather than a boolean, and the type string is sent under the
     * viewChannelId key.
     */
    public static void startActivity(Context context, String wid, String type, boolean isDetails) {
        Map<String, Object> params = new HashMap<>();
        params.put("isDetails", isDetails ? 1 : 0);
        params.put("jobId", wid);
        params.put("viewChannelId", type);
        startActivity(context, params);
    }

    public static void startActivity(Context context, Map<String, Object> params) {
        // Opens the Flutter "jobDetails" page with these params; no helper here starts this native
        // activity.
        FlutterActivity.start(context, "jobDetails", params);
    }

    /**
     * 查看快照
     */
    public static void startActivityForSnapshot(Context context,String jobId,String applyId) {
        // Sends only jobId and applyId, leaving out isDetails and viewChannelId, so the Flutter
        // page gets the snapshot case.
        Map<String, Object> params = new HashMap<>();
        params.put("jobId", jobId);
        params.put("applyId", applyId);
        startActivity(context, params);
    }

    /**
     * 埋点计时器
     */
    TrackHelper pageTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在当前的activity中注册
        EventBus.getDefault().register(this);
        Map<String, Object> map = new HashMap<>();
        map.put("zcqPageName", "岗位详情页面");
        EventTracker.track("appPageView", map);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        // A missing extra falls back to "" for strings and 0 for POSTJOBTYPE; with no bundle at
        // all, every field keeps its declared value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jobId = bundle.getString("wid", "");
            postJobType = bundle.getInt("POSTJOBTYPE");
            viewChannelId = bundle.getString("type", "");
            guwenId = bundle.getString("GUWEN_ID", "");
            // The cast expects a ShareItem or null under this key; null lets bindPostInfo build
            // its own.
            shareItem = (ShareItem) bundle.getSerializable("H5_SHARE");
            applyId = bundle.getString("APPLY_ID", "");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Uses jobId, so getBundle must have run before initView for the timer to carry the right
        // ID.
        pageTimer = new TrackHelper("jobDetail", jobId);
        setContentView(R.layout.activity_post_info);
        recyclerView = findViewById(R.id.info_scroll);
        // scrollListener is a field initialiser, so it already exists when it is attached here.
        recyclerView.addOnScrollListener(scrollListener);
        layoutManager = new LinearLayoutManager(this);
        RecyclerViewUtils.setLayoutManager(recyclerView, layoutManager);
        mAdapter = new PostInfoAdapter(this);
        // The loading view is shown right away and stays until handleSimilarJobs sets the data or
        // a load callback swaps in the empty or error view.
        mAdapter.setHeaderAndEmpty(true);
        // The listener is a no-op; handleSimilarJobs calls loadMoreEnd(true), so no second page is
        // ever requested.
        mAdapter.setOnLoadMoreListener(PostInfoActivity::onLoadMore, recyclerView);
        recyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.showLoading(mAdapter);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setReportIcon(R.drawable.icon_post_info_report);
        titleBar.showSaveIcon();
        titleBar.setSaveImageOnClick(this::onCollectClick);
        titleBar.showReportIcon();
        titleBar.setReportImageOnClick(this::onReportClick);
        titleBar.setMenuImageOnClick(this::onShareClick);
        phoneView = findViewById(R.id.post_frame_phone);
        phoneView.setOnClickListener(this);
        consultView = findViewById(R.id.post_frame_consult);
        consultView.setOnClickListener(this);

        findViewById(R.id.post_frame_evaluate).setOnClickListener(this);
        orderView = findViewById(R.id.post_info_order);
        orderView.setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_post_info_title);
        resumeVisibleLayout = findViewById(R.id.rl_post_info_resume_visible);
        resumeCloseView = findViewById(R.id.iv_post_info_resume_visible_close);
        resumeSettingView = findViewById(R.id.tv_post_info_resume_visible_setting);

        // Starts as the apply label; bindPostInfo then sets the enabled state and text from the
        // loaded post.
        orderView.setText(R.string.resume_sending);
        workModel = new WorkModel();

        // Tabs are added before any data loads, so loadSimilarJobs may later remove the fifth.
        initTabs();
        loadPostInfo();
    }

    private void onCollectClick(View v) {
        // Fast repeat taps are dropped before tracking, so one burst counts once.
        if (ClickUtils.isFastClick()) return;
        trackClick("收藏");
        if (postInfo != null) {
            toggleCollect();
        } else {
            // Shown when the post has not loaded or failed to parse.
            ToastUtils.getInstance().setText("当前职位无法收藏").show();
        }
    }

    private void onReportClick(View v) {
        if (ClickUtils.isFastClick()) return;
        trackClick("举报");
        // Without a loaded post the tap is silently ignored; the report screen gets the ID parsed
        // from the server data, not the launch ID.
        if (postInfo != null) {
            EventTracker.onEvent("职位详情", "举报", 100007, EventTracker.buildParams("jobId", jobId));
            Intent intent = new Intent(PostInfoActivity.this, ReportActivity.class);
            intent.putExtra("jobId", postInfo.getId());
            startActivity(intent);
        }
    }


    private void onShareClick(View v) {
        if (ClickUtils.isFastClick()) return;
        trackClick("分享");
        // Returns quietly until the post loads; sharePopup is also null until bindPostInfo, so a
        // tap before that does nothing.
        if (postInfo == null) return;
        //判断数据如果是超出to b范围 就不往后面走
        if (JobDetailType.getCheckJobToB(postInfo.getSeaType(), postInfo.getLowerJobId())) {
            if (sharePopup != null) {
                ShareContent shareContent = new ShareContent();
                shareContent.fromPostInfo(postInfo);
                sharePopup.setShareContent(shareContent);
                sharePopup.show();
                // The message, copy-link and image options are appended after show() on every tap.
                sharePopup.addMessageOption()
                        .addCopyLinkOption()
                        .addOption(R.drawable.icon_share_generate_image, "生成图片", this::openShareImage);
                EventTracker.onEvent("职位详情页", "职位详情分享", 100005, EventTracker.buildParams("jobId", jobId));
            }
        } else {
            ToastUtils.getInstance().setText("当前职位无法操作此功能,请您先代理").show();
        }
    }

    private void openShareImage(ShareBasePopupWindow w, int position) {
        // Ignores both callback arguments and opens the image screen for the loaded post's ID.
        PostInfoImageActivity.start(mContext, postInfo.getId());
    }


    private void initTabs() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Scrolls the list so the header row for this tab sits at the top, since tab index
                // equals row position.
                layoutManager.scrollToPositionWithOffset(tab.getPosition(), 0);
                onTabChanged(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselect scrolls again, which brings the user back to the section top after
                // they have scrolled within it.
                layoutManager.scrollToPositionWithOffset(tab.getPosition(), 0);
                onTabChanged(tab);
            }
        });
        for (String tabTitle : tabTitles)
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.post_info_custom_tab_layout_text).setText(tabTitle));
    }

    /**
     * tab 切换打点
     */
    private void onTabChanged(TabLayout.Tab tab) {
        // Guards tabs without text, whose title cannot be used as a tracking button name.
        if (tab == null || tab.getText() == null) return;
        // Tracks only when the tab is the selected one, so each select or reselect counts once.
        if (tab.isSelected()) {
            trackClick(tab.getText().toString());
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Holds the last row synced to the tabs, so the indicator moves only when the first
        // visible row changes.
        final int[] lastPosition = {0};

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (layoutManager.findFirstVisibleItemPosition() != lastPosition[0]) {
                // setScrollPosition moves the indicator without selecting the tab, so the tab
                // listener does not fire and scroll it back.
                tabLayout.setScrollPosition(layoutManager.findFirstVisibleItemPosition(), 0, true);
                lastPosition[0] = layoutManager.findFirstVisibleItemPosition();
            }
            // Only row 0, the top header, is measured; once it is recycled off screen this returns
            // null and the visibility is left as it was.
            View view = layoutManager.findViewByPosition(0);
            if (view != null) {
                // 头部滑出一定距离后显示 tab
                boolean isCollapse = false;
                // Threshold is 35dp plus 18sp in pixels; at density 3 and font scale 1 that is 105
                // + 54 = 159 px, so the tabs appear once the header top passes 159 px above the
                // list top.
                if (Math.abs(view.getTop()) > DensityUtils.dp2px(PostInfoActivity.this, 35)
                        + DensityUtils.sp2px(PostInfoActivity.this, 18)) {
                    isCollapse = true;
                }

                if (isCollapse) {
                    // Changes happen only on a state flip, so repeated scroll events past the
                    // threshold skip the view updates.
                    if (tabLayout.getVisibility() != View.VISIBLE) {
                        tabLayout.setVisibility(View.VISIBLE);
                        // The resume banner and the tabs share space; the banner is hidden only
                        // while tabs show, and only if it was meant to show.
                        if (resumeVisible) {
                            resumeVisibleLayout.setVisibility(View.INVISIBLE);
                        }
                        titleBar.getTitleView().setVisibility(View.VISIBLE);
                        titleBar.getViewLine().setVisibility(View.GONE);
                    }
                } else {
                    if (tabLayout.getVisibility() == View.VISIBLE) {
                        tabLayout.setVisibility(View.INVISIBLE);
                        if (resumeVisible) {
                            resumeVisibleLayout.setVisibility(View.VISIBLE);
                        }
                        titleBar.getTitleView().setVisibility(View.INVISIBLE);
                        titleBar.getViewLine().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * True while the resume hint banner should be shown, so the scroll listener knows whether to
     * bring it back when the tabs hide.
     */
    private boolean resumeVisible = false;

    private void loadSimilarJobs() {
        RetrofitManager.getInstance()
                .getSimilarJobs(jobId)
                .subscribe(new CustomerObserver(PostInfoActivity.this) {

                    ArrayList<PostListModel> postList = new ArrayList<>();

                    @Override
                    protected void onSafeNext(Object response) {

                        JsonElement data = (JsonElement) response;
                        handleSimilarJobs(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Calls showEmpty after handleSimilarJobs has already set the data.
                        RecyclerViewUtils.showEmpty(mAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the list shows the error view instead of the post details.
                        RecyclerViewUtils.showError(mAdapter);
                    }

                    protected void handleSimilarJobs(JsonElement data) {
                        // Calls the base onSafeNext directly, since this observer's own onSafeNext
                        // only forwards here.
                        super.onSafeNext(data);

                        if (data != null) {
                            JsonArray jData = data.getAsJsonArray();
                            // Rows that fail to parse are logged and skipped; isFirstShow marks
                            // element 0 only, so if element 0 fails no row is marked.
                            for (int i = 0; i < jData.size(); i++) {
                                try {
                                    PostListModel model = new PostListModel(jData.get(i).getAsJsonObject());
                                    model.isFirstShow = i == 0;
                                    postList.add(model);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        PostListModel model1 = new PostListModel(1);
                        PostListModel model2 = new PostListModel(2);
                        PostListModel model4 = new PostListModel(4);
                        PostListModel model5 = new PostListModel(5);
                        PostListModel model6 = new PostListModel(6);
                        // model6 heads the similar-jobs section and is only added when at least
                        // one similar job parsed. Otherwise the list has just four header rows,
                        // and tabLayout.removeTabAt is called with 4, the index of the fifth title.
                        if (postList.size() > 0) {
                            postList.add(0, model6);
                        } else if (tabLayout.getTabCount() > 4) {
                            tabLayout.removeTabAt(4);
                        }
                        // Inserting at index 0 in reverse builds the order 1, 2, 4, 5, then 6 when
                        // present; with three similar jobs the list is eight rows: [1, 2, 4, 5, 6,
                        // j0, j1, j2].
                        postList.add(0, model5);
                        postList.add(0, model4);
                        postList.add(0, model2);
                        postList.add(0, model1);

                        mAdapter.setNewData(postList);
                        // Puts the list back at the first header, since the new data replaces
                        // whatever was shown before.
                        recyclerView.scrollToPosition(0);
                        mAdapter.loadMoreEnd(true);
                        mAdapter.setHeaderAndEmpty(true);
                    }
                });
    }

    private void loadPostInfo() {
        //传入了 applyId 时加载旧的岗位数据
        if (!StringUtils2.isEmpty(applyId)) {
            loadOldPostInfo();
            return;
        }
        // Starts the chain: this response runs bindPostInfo and loadPublisher, and that response
        // loads the rest.
        RetrofitManager
                .getInstance()
                .getPostInfo(jobId)
                .subscribe(new CustomerObserver(PostInfoActivity.this, true) {
                    ArrayList<Object> postList;

                    @Override
                    protected void onSafeNext(Object response) {

                        JsonElement data = (JsonElement) response;
                        handlePostInfo(data);
                    }

                    protected void handlePostInfo(JsonElement data) {
                        super.onSafeNext(data);
                        try {
                            // Any parse failure leaves postInfo null, and then no binding or
                            // publisher load follows.
                            postInfo = new PostInfoModel(data.getAsJsonObject());
                        } catch (Exception e) {
                            postInfo = null;
                        }
                        if (postInfo != null) {
                            // Copies the fields the chat screen needs into workModel; deposit and
                            // list price are turned into strings here.
                            workModel.setId(postInfo.getId());
                            workModel.setName(postInfo.getName());
                            workModel.setWorkAddress(postInfo.getWorkAddress());
                            workModel.setSalary(postInfo.getMinSalary());
                            workModel.setSalaryHigh(postInfo.getMaxSalary());
                            workModel.setDeposit(String.valueOf(postInfo.getDeposit()));
                            workModel.setListPrice(postInfo.getListPrice() + "");
                            titleBar.setTitle(postInfo.getName());
                        }
                        postList = new ArrayList<>();
                        // Adds postInfo even when it is null; this local list is built here and
                        // not passed on.
                        postList.add(postInfo);
                        if (postInfo != null) {
                            bindPostInfo(postInfo);
                            // The publisher request uses the launch jobId, not the ID from the
                            // response.
                            loadPublisher();
                        }

                    }
                });
    }

    /**
     * Same steps as the live load, but for the record held by an application, after which the page
     * is made read-only.
     */
    private void loadOldPostInfo() {
        RetrofitManager
                .getInstance()
                .getOldPostInfo(this.applyId)
                .subscribe(new CustomerObserver(PostInfoActivity.this, true) {
                    ArrayList<Object> postList;

                    @Override
                    protected void onSafeNext(Object response) {
                        JsonElement data = (JsonElement) response;
                        handleOldPostInfo(data);
                    }

                    protected void handleOldPostInfo(JsonElement data) {
                        super.onSafeNext(data);
                        try {
                            postInfo = new PostInfoModel(data.getAsJsonObject());
                        } catch (Exception e) {
                            postInfo = null;
                        }
                        if (postInfo != null) {
                            workModel.setId(postInfo.getId());
                            workModel.setName(postInfo.getName());
                            workModel.setWorkAddress(postInfo.getWorkAddress());
                            workModel.setSalary(postInfo.getMinSalary());
                            workModel.setSalaryHigh(postInfo.getMaxSalary());
                            workModel.setDeposit(String.valueOf(postInfo.getDeposit()));
                            workModel.setListPrice(postInfo.getListPrice() + "");
                            titleBar.setTitle(postInfo.getName());
                        }
                        postList = new ArrayList<>();
                        postList.add(postInfo);
                        if (postInfo != null) {
                            bindPostInfo(postInfo);
                            loadPublisher();
                        }
                        // Hides the bottom action bar and the collect, report and share icons, so
                        // a snapshot cannot be applied to, collected, reported or shared here.
                        findViewById(R.id.post_info_bottom).setVisibility(View.GONE);
                        titleBar.hideSaveIcon();
                        titleBar.hideReportIcon();
                        titleBar.hideShareIcon();
                    }

                });
    }

    private static void onLoadMore() {
    }

    private void refreshResumeHint() {
        resumeVisibleLayout.setVisibility(View.GONE);
        resumeVisible = false;
        // The banner shows only for a resume whose status is 2, and only if the current
        // DateUtils.formatTime value differs from the one saved when the banner was last closed.
        if (ResumeDetailHolder.getInstance().getResumeDetail().status == 2) {
            final String timeStr = DateUtils.formatTime(System.currentTimeMillis());
            // Written by the close button in onClick; any mismatch, including an empty first-run
            // value, shows the banner again.
            String timeStrLocal = AppPreferences.getInstance().getString("key_resume_visible_hint", "");
            if (!TextUtils.equals(timeStrLocal, timeStr)) {
                // Listeners are set only when the banner shows, so its buttons react only after
                // that.
                resumeCloseView.setOnClickListener(this);
                resumeSettingView.setOnClickListener(this);
                resumeVisibleLayout.setVisibility(View.VISIBLE);
                resumeVisible = true;
            }
        }
    }

    private void loadPublisher() {
        RetrofitManager
                .getInstance()
                .getjobPublisher(jobId)
                .subscribe(new CustomerObserver(PostInfoActivity.this) {

                    @Override
                    protected void onSafeNext(Object response) {

                        JsonElement data = (JsonElement) response;
                        handlePublisher(data);

                    }

                    protected void handlePublisher(JsonElement data) {
                        super.onSafeNext(data);
                        try {
                            publishModel = new JobPublishModel(data.getAsJsonObject());
                        } catch (Exception e) {
                            publishModel = null;
                        }
                        // When parsing fails, neither the case count nor the similar jobs load, so
                        // the adapter never receives its rows from this chain.
                        if (publishModel != null) {
                            postInfo.setJobPublishModel(publishModel);
                            // The case count arrives in its own response and is written into this
                            // same publisher object afterwards.
                            loadCompanyCases(publishModel);
                            // The adapter gets the post with its publisher before the similar-jobs
                            // request fills the rows.
                            mAdapter.setPostInfoModel(postInfo);
                            loadSimilarJobs();
                        }
                    }
                });
    }

    /**
     * 请求同企业下的招聘案例
     */
    private void loadCompanyCases(JobPublishModel jobPublish) {
        // The caller passes a non-null model, so this guard covers other callers.
        if (jobPublish == null) return;
        RetrofitManager
                .getInstance()
                .getCompanyCases(jobPublish.getCompanyId(), 0, 10)
                .subscribe(new CustomerObserver(PostInfoActivity.this, true) {

                    @Override
                    protected void onSafeNext(Object response) {
                        handleCompanyCases((JsonElement) response);
                    }

                    protected void handleCompanyCases(JsonElement data) {
                        super.onSafeNext(data);
                        // Reads "totalCounts" as a long and stores it as the publisher's seeker
                        // report count.
                        long total = data.getAsJsonObject().get("totalCounts").getAsLong();
                        jobPublish.setSeekerReportedNumber(total);
                    }

                    @Override
                    protected void onFinish(boolean hasError) {
                        super.onFinish(hasError);
                    }
                });
    }

    private void bindPostInfo(PostInfoModel postInfo) {
        // Three states: already applied disables the button with the delivered label, status 1
        // disables it with the apply label, and any other status enables it.
        if (postInfo.isApplied()) {
            orderView.setEnabled(false);
            orderView.setText(R.string.resume_delivered);
        } else if (postInfo.getStatus() == 1) {
            orderView.setEnabled(false);
            orderView.setText(R.string.resume_sending);
        } else {
            orderView.setEnabled(true);
            orderView.setText(R.string.resume_sending);
        }
        refreshCollectIcon();

        // A fresh share item is built on every bind, and a new popup replaces the old one each
        // time.
        ShareItem mShareItem = new ShareItem();
        mShareItem.shareTitle = postInfo.getName();
        // The salary range goes into the description only when both bounds are non-zero, and the
        // single-text description then copies whatever shareDesc holds.
        if (postInfo.getMinSalary() != 0 && postInfo.getMaxSalary() != 0) {
            mShareItem.shareDesc = String.format("%s-%s/年",
                    PostListModel.getStrThousand((postInfo.getMinSalary())),
                    PostListModel.getStrThousand((postInfo.getMaxSalary())));
        }
        mShareItem.shareSingleDesc = mShareItem.shareDesc;
        mShareItem.ShareJobType = 203;
        mShareItem.shareImageUrl = "https://photoscdn.app.example/icon/bg_120_120_lite.png";

        titleBar.setMenuIcon(R.drawable.icon_share_normal_b);
        mShareItem.setShareWebUrl(postInfo.getUserId(), postInfo.getId());
        // A share item from the launch extras wins over the one built from the post.
        ShareItem popupItem = shareItem == null ? mShareItem : shareItem;
        sharePopup = new ShareBasePopupWindow(this, popupItem);
        sharePopup.setShareSource("职位", jobId, "职位详情页");
    }


    private void refreshCollectIcon() {
        titleBar.showSaveIcon();
        // The icon follows the server's collect flag at the moment of binding.
        titleBar.setSaveIcon(postInfo.isCollect() ? R.drawable.icon_collect_selected
                : R.drawable.icon_collect_normal_b);
    }


    AnimationDrawable saveAnimation;

    private void startCollectAnimation() {
        // The new AnimationDrawable is replaced two lines later by the one read back from the save
        // button.
        saveAnimation = new AnimationDrawable();
        Drawable drawable = ContextCompat.getDrawable(this,
                        R.drawable.article_collect_animation_list);
        titleBar.setImageDrawable(drawable);
        // The cast needs the collect animation resource to be an animation-list; any other
        // drawable type would throw here.
        saveAnimation = (AnimationDrawable) titleBar.getSaveButton().getDrawable();
        saveAnimation.start();
    }

    private void openChat() {
        // Chat needs the publisher's user ID, so nothing happens until the publisher loads.
        if (publishModel == null)
            return;
        // Passes workModel, filled by the post load, so the chat screen has the job's details.
        Bundle bundle = ConversationActivity.getBundle(1, workModel);
        RongyunAppContext.getInstance().startConversation(this, publishModel.getUserId(), "", bundle, 0);
    }

    public void onSignUpData() {
        Map<String, Object> params = new HashMap<>();
        // The resume ID comes from the shared resume holder, and servantId is the post owner's
        // user ID.
        params.put("resumeId", ResumeDetailHolder.getInstance().getResumeDetail().id);
        params.put("jobId", postInfo.getId());
        params.put("servantId", postInfo.getUserId());
        params.put("viewChannelId", viewChannelId);


        RetrofitManager
                .getInstance()
                .applySignUp(params)
                .subscribe(new CustomerObserver(PostInfoActivity.this, true) {

                    @Override
                    protected void onSafeNext(Object response) {
                        JsonElement data = (JsonElement) response;
                        handleSignUpResult(data);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The loading dialog starts on subscribe and onFinish ends it, on success
                        // or error.
                        onStartLoading("确认应聘中，请稍后...");
                    }

                    protected void handleSignUpResult(JsonElement data) {
                        super.onSafeNext(data);
                        // IndexedLabel carries the job ID and 1 so other listeners can mark this
                        // job applied.
                        EventBus.getDefault().post(new IndexedLabel(postInfo.getId(), 1));
                        JsonObject json = data.getAsJsonObject();
                        String applyId = GsonUtils.getString(json, "id");
                        String companyId = GsonUtils.getString(json, "companyId");
                        // This CommentParams post also reaches onRefreshSignState in this
                        // activity, which reloads the post and rebinds the button and share popup.
                        EventBus.getDefault().post(new CommentParams(applyId, postInfo.getId()).setContent(postInfo.getName()).setUserName(companyId));
                        // Without a "deposit" field the value stays 0 and the apply-detail branch
                        // runs.
                        double deposit = 0;
                        if (json.has("deposit")) {
                            deposit = json.get("deposit").getAsDouble();
                        }
                        orderView.setEnabled(false);
                        orderView.setText(R.string.resume_delivered);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("jobId", postInfo.getId());
                        hashMap.put("applyId", applyId);

                        EventBus.getDefault().post(new FlutterEvent("signUpResumeSuccess", hashMap));
                        // With a deposit of 0 the user goes to the application detail page; a
                        // deposit of 500 opens the sign-up screen instead, but only when the
                        // response has a non-null applyReceipt.
                        if (deposit <= 0) {
                            ApplyDetailActivity.startActivity(mContext, applyId);
                        } else {
                            if (!json.get("applyReceipt").isJsonNull()) {
                                JsonObject WorkOrder = json.get("applyReceipt").getAsJsonObject();
                                // The receipt's ID, price and createTime fill the sign-up screen;
                                // createTime is formatted and price is sent as text.
                                String orderCode = GsonUtils.getString(WorkOrder, "id");
                                double wageMoney = WorkOrder.get("price").getAsDouble();
                                long sign_up_time = WorkOrder.get("createTime").getAsLong();
                                HashMap<String, String> sign_up_data = new HashMap<>(6);
                                sign_up_data.put("applyId", applyId);
                                sign_up_data.put("applyReceiptId", orderCode);
                                sign_up_data.put("name", postInfo.getName());
                                sign_up_data.put("jobId", postInfo.getId());
                                sign_up_data.put("country", postInfo.getWorkAddress());
                                sign_up_data.put("minSalary", postInfo.getMinSalary() + "");
                                sign_up_data.put("maxSalary", postInfo.getMaxSalary() + "");
                                sign_up_data.put("createTime", DateUtils.formatTime(sign_up_time));
                                sign_up_data.put("price", wageMoney + "");
                                // Publisher fields fall back to empty strings if the publisher has
                                // not loaded yet.
                                sign_up_data.put("userId", publishModel != null ? publishModel.getUserId() : "");
                                sign_up_data.put("job_publisher", publishModel != null ? publishModel.getUserName() : "");
                                // mainLand is sent as its string form under the isJumpInterview
                                // key.
                                sign_up_data.put("isJumpInterview", postInfo.mainLand + "");
                                Intent intent = new Intent(PostInfoActivity.this, SignUpActivity.class);
                                intent.putExtra("extra_key", sign_up_data);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    protected void onFinish(boolean hasError) {
                        super.onFinish(hasError);
                        onEndLoading();
                    }
                });
    }


    @Override
    @SuppressLint("CheckResult")
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        // Each branch below needs a loaded post except the two resume banner buttons, which work
        // at any time.
        if (v == phoneView && postInfo != null) {
            EventTracker.onEvent("职位详情页", "拨打电话", 100011, EventTracker.buildParams("jobId", jobId));
            trackClick("拨打电话");
            RxPermissions permission = new RxPermissions(this);
            // requestEachCombined gives one result for the single permission, and it is passed on
            // to onCallPermission.
            permission.requestEachCombined(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                onCallPermission(aBoolean);
            });
        } else if (v == consultView && postInfo != null) {
            trackClick("咨询");
            // Chatting about one's own posting is blocked with a toast.
            if (UserManager.getInstance().getUserId().equals(postInfo.getUserId())) {
                ToastUtils.getInstance().setText("自己不能和自己互聊").show();
            } else {
                int postType = postJobType;
                EventTracker.onEvent("职位详情页", "咨询", 100014, EventTracker.buildParams("jobId", jobId));
                openChat();
            }
        } else if (v == orderView && postInfo != null) {
            // Tracks with a JSONObject built for sign-up, a different event payload from the Map
            // used by trackClick.
            EventTracker.track("PostDetailsPageClick", buildSignUpParams());
            onSignUpData();
        } else if (v == resumeCloseView) {
            resumeVisibleLayout.setVisibility(View.GONE);
            // Stores the current formatted time so refreshResumeHint keeps the banner hidden while
            // the value matches.
            final String timeStr = DateUtils.formatTime(System.currentTimeMillis());
            AppPreferences.getInstance().putString("key_resume_visible_hint", timeStr);
        } else if (v == resumeSettingView) {
            Intent intent = new Intent(PostInfoActivity.this, NewResumeActivity.class);
            // Passes true under "extra_key" to the resume screen.
            intent.putExtra("extra_key", true);
            startActivity(intent);

            Map<String, Object> properties = new HashMap<>(2);
            properties.put("page", "岗位详情页");
            properties.put("button_name", "去设置");
            EventTracker.track("Button_click", properties);
        }
    }

    private void onCallPermission(Permission aBoolean) throws Exception {
        if (aBoolean.granted) {
            callPhone();
        } else {
            // A denial with no rationale to show means the system will not ask again, so the user
            // is pointed to settings; a plain denial stays silent.
            if (!aBoolean.shouldShowRequestPermissionRationale) {
                ToastUtils.show("请到设置中开启拨打电话权限");
            }
        }
    }

    /**
     * 岗位收藏和取消收藏
     */
    private void toggleCollect() {
        //未收藏时播放收藏动画，已收藏时恢复默认图标
        if (!postInfo.isCollect()) {
            startCollectAnimation();
        } else {
            titleBar.setSaveIcon(R.drawable.icon_collect_normal_b);
        }
        RetrofitManager
                .getInstance()
                .jobCollection(postInfo.isCollect(), jobId)
                .subscribe(new CustomerObserver<JsonElement>(this, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.getInstance().setText("操作成功").show();
                        postInfo.setCollect(!postInfo.isCollect());
                        //更新我的收藏
                        EventBus.getDefault().post(new EmptyHolderC());
                    }
                });
    }

    private void callPhone() {
        // The phone button stays disabled until onFinish, which blocks repeat contact requests
        // while one is in flight.
        phoneView.setEnabled(false);
        RetrofitManager.getInstance().jobContact(jobId, guwenId)
                .subscribe(new CustomerObserver(PostInfoActivity.this, true) {
                    @Override
                    protected void onSafeNext(Object response) {
                        JsonElement data = (JsonElement) response;
                        handleContact(data);
                    }

                    protected void handleContact(JsonElement data) {
                        super.onSafeNext(data);
                        String phone = GsonUtils.getString(data.getAsJsonObject(), "phoneNumber");
                        // An empty or missing number shows no dialog.
                        if (!StringUtils2.isEmpty(phone)) {
                            CallPhoneDialog dialog = new CallPhoneDialog(PostInfoActivity.this);
                            dialog.setPhoneAndCallback(phone, (dialogPhone, index) -> dialCallback(phone, dialogPhone, index));
                            DialogUtils.showPopup(PostInfoActivity.this, dialog, getRootView());
                        }
                    }

                    // An index of 0 means the user confirmed the call, and any other value is
                    // tracked as a cancel. The permission is checked again because ACTION_CALL
                    // needs CALL_PHONE, and it may have been revoked since the dialog opened.
                    private void dialCallback(String phone, String dialogPhone, int index) {
                        if (index == 0) {
                            EventTracker.onEvent("职位详情页", "拨打电话呼叫", 100012, EventTracker.buildParams("jobId", jobId));
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                int permission = ActivityCompat.checkSelfPermission(PostInfoActivity.this, Manifest.permission.CALL_PHONE);
                                if (permission != PackageManager.PERMISSION_GRANTED) {
                                    ToastUtils.show("请允许示例APP电话权限");
                                    return;
                                }
                                // FLAG_ACTIVITY_NEW_TASK is set on the call intent before it
                                // starts.
                                startActivity(intent);
                            } catch (Exception e) {
                                // Any failure to start the call shows the permission toast.
                                ToastUtils.getInstance().setText("").show();
                                ToastUtils.show("请允许示例APP电话权限");
                            }

                        } else {
                            EventTracker.onEvent("职位详情页", "拨打电话取消", 100013, EventTracker.buildParams("jobId", jobId));
                        }
                    }

                    @Override
                    protected void onFinish(boolean hasError) {
                        super.onFinish(hasError);
                        phoneView.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sharePopup != null) {
            // The popup only exists after bindPostInfo, so results arriving before that are not
            // forwarded.
            sharePopup.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sharePopup != null) {
            // Passes new intents to the share popup, after it has been built.
            sharePopup.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page timer and the TCAgent page calls are paired between onResume and onPause.
        // pageTimer.report in onDestroy ends it.
        pageTimer.start();
        // TCAgent page calls use the application instance.
        TCAgent.onPageStart(ZcqApplication.instance(), "职位详情页");
        EventTracker.onEvent("职位详情页", "职位详情加载", 100001, EventTracker.buildParams("jobId", jobId));
        // Runs on every resume, so coming back from the resume settings screen rechecks the
        // banner.
        refreshResumeHint();
    }


    @Override
    protected void onPause() {
        super.onPause();
        pageTimer.pause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "职位详情页");
        EventTracker.onEvent("职位详情页", "职位详情切出", 100002, EventTracker.buildParams("jobId", jobId));

    }

    @Subscribe
    public void onRefreshSignState(CommentParams event) {
        loadPostInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering before report means no sign-up reload can start while the timer reports.
        pageTimer.report();

    }

    /**
     * 岗位详情页点击事件打点
     */
    private void trackClick(String name) {
        // Tracks nothing until both the post and its publisher have loaded, so clicks before then
        // are not recorded.
        if (postInfo == null || publishModel == null)
            return;
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("jobId", postInfo.getId());
            map.put("lowerJobId", postInfo.getLowerJobId());
            map.put("page_name", "职位详情页");
            map.put("page_title", "职位详情");
            map.put("listpage_up_source", "");//上级页面来源
            map.put("post_name", postInfo.getName());//职位名称
            map.put("post_type", "");
            // The post_country key is filled with the post's company ID.
            map.put("post_country", postInfo.getCompanyId());//目标国家
            map.put("work_address", postInfo.getWorkAddress());//工作地点
            map.put("salary_min", postInfo.getMinSalary());//薪资范围
            map.put("salary_max", postInfo.getMaxSalary());//薪资范围
            map.put("deposit", postInfo.getDeposit());
            map.put("service_fee", postInfo.getListPrice());
            map.put("job_publisher", publishModel.getUserName());
            map.put("viewchannelid", viewChannelId);
            map.put("job_publisher_companyId", publishModel.getCompanyId());
            // The button and screen names are added only for a non-empty name, which keeps them
            // out of the generic event.
            if (!TextUtils.isEmpty(name)) {
                map.put("button_name", name);
                map.put("$title", name);
                map.put("$screen_name", "职位详情页");
            }
            EventTracker.track("PostDetailsPageClick", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject buildSignUpParams() {
        // Called only from the apply click, after postInfo is checked, so getId is safe to call
        // here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobId", postInfo.getId());
            jsonObject.put("button_name", "报名");
            jsonObject.put("viewChannelId", viewChannelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
