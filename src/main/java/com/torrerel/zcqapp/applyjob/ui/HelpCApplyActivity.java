/*
 * Shows the user's worker résumés one page at a time and lets the user open one, add a new one, or
 * pick one to apply for a job with. Intent extras set the mode and the job. initView then loads
 * the first page, and each response stores a server cursor that the refresh listener sends back
 * for the next page. On the first page, if a friend model came in the intent, a résumé built from
 * ApplyFriendCache is put on top. EventBus events reload the list, drop changed résumés or close
 * the page. Picking a résumé posts a ResumeRefreshEvent and finishes.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.event.ResumeRefreshEvent;
import com.torrerel.zcqapp.applyjob.widget.ApplyFriendCache;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.jobdetails.model.EducationLevels;
import com.torrerel.zcqapp.orders.event.PaySuccessEvent;
import com.torrerel.zcqapp.team.event.RefreshTeamEvent;
import com.torrerel.zcqapp.team.event.ResumeChangedEvent;
import com.torrerel.zcqapp.team.request.ConstantMessageB;
import com.torrerel.zcqapp.team.model.ResumeModel;
import com.torrerel.zcqapp.team.model.TeamMessageModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.request.PlainUrlRequest;
import com.torrerel.zcqapp.users.event.RefreshListEvent;
import com.torrerel.zcqapp.users.event.SignalEvent;
import com.torrerel.zcqapp.users.model.FriendModel;
import com.torrerel.zcqapp.users.ui.PersonageResumeActivity;
import com.torrerel.zcqapp.users.ui.ResumeActivity;
import com.torrerel.zcqapp.users.widget.ResumeActionListener;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.GsonUtils;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as the adapter's ResumeActionListener, so card taps come back to applyResume, openResume
 * and refreshItem.
 */
public class HelpCApplyActivity extends BaseActivity implements View.OnClickListener, ResumeActionListener {
    private PullRefreshLayout refreshLayout;
    private ResumeListAdapter resumeAdapter;
    private BaseTitleBar titleBar;
    private TextView addFriendView;
    /**
     * Values 0 and 1 choose the title, the analytics page name and the RESUME_TYPE sent to
     * ResumeActivity. Any other value leaves the title unset and the page name empty.
     */
    public int applyType;
    private String jobId;
    private String mobile;
    private String userId;
    private String lowerJobId;
    private String guwenId;
    /**
     * Holds the paging cursor from the last response. A value of 0 asks for the first page, and
     * loadResumes treats 0 as a reset that re-adds the master résumé.
     */
    private long cursor = 0;
    public boolean isTeamClient;
    private TextView emptyView;
    private FriendModel friendModel;
    private ResumeModel masterResume;
    /**
     * Set when a first page builds the master résumé. onClick then opens the editor with
     * RESUMEID_TYPE 3 instead of 1.
     */
    private boolean isMasterResume;
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts at cursor 0, while load-more reuses the cursor stored by
            // the last response.
            cursor = 0;
            loadResumes(cursor);
        }

        @Override
        public void onLoadMore() {
            loadResumes(cursor);
        }

        @Override
        public void onRefreshing(boolean mIsLoading) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            applyType = bundle.getInt("APPLY_TYPE", 0); //根据不同的状态来展示
            jobId = bundle.getString("wid", "");
            mobile = bundle.getString("mobile", "");
            userId = bundle.getString("userId", "");
            lowerJobId = bundle.getString("lowerJobId", "");
            guwenId = bundle.getString("GUWEN_ID", "");
            // This is only checked for null later. When it is present, the master résumé is built
            // from ApplyFriendCache, not from this parcel.
            friendModel = bundle.getParcelable("type");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_help_apply_c_layout);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleTextColor(getResources().getColor(R.color.master_text_color_1));
        titleBar.setTitleBarBackgroundColor("#ffffff");
        titleBar.setBackImageView(R.drawable.icon_new_back_image);
        titleBar.bindActivity(this);
        titleBar.settranslateHeaderColor(getResources().getColor(R.color.master_title_bar_color));
        addFriendView = (TextView) findViewById(R.id.help_apply_title);
        addFriendView.setOnClickListener(this);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        resumeAdapter = new ResumeListAdapter(this, this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        titleBar.setGotoTop(refreshLayout);
        refreshLayout.setAdapter(resumeAdapter);
        emptyView = (TextView) findViewById(R.id.empty_view);
        // The flag is read before loadTeamMessage runs, so a value it stores takes effect only the
        // next time the page is built.
        isTeamClient = AppPreferences.getInstance().getBoolean("KEY_TEAM_CLINET", false);
        // The team lookup runs only for users who are not team clients and whose auth status is 1.
        if (!isTeamClient && UserManager.getInstance().getAuthTypeStatus() == 1) {
            loadTeamMessage();
        }
        updateTitle();

        cursor = 0;
        loadResumes(cursor);
    }


    /**
     * 刷新title
     */

    private void updateTitle() {

        switch (applyType) {
            case 0:
                titleBar.setTitle(getResources().getString(R.string.master_mine_friend));
                break;
            case 1:
                titleBar.setTitle(getResources().getString(R.string.master_add_help_title));
                break;
        }
    }

    /**
     * 获取工友列表
     */

    private void loadResumes(final long pageCursor) {
        onStartLoading("数据请求中，请稍后...");
        // The cursor goes into the URL template, so a cursor of 0 requests the first page.
        String subUrl = String.format(ApiUrls.FRIEND_RESUME_LIST, pageCursor);
        PlainUrlRequest request = new PlainUrlRequest(subUrl);
        netUtil.request(request, new JsonResponseCallback() {

            // Parsed results are kept in listener fields because parseJson only parses. The list
            // is applied in updateUI when mCode is 200.
            ArrayList<ResumeModel> records;
            ArrayList<ResumeModel> masterList;

            @Override
            public void parseJson(JSONObject response, boolean cache) throws Exception {
                super.parseJson(response, cache);
                if (mCode == 200) {
                    // The master résumé is rebuilt only for the first page, and only when the
                    // intent carried a friend model.
                    if (friendModel != null && pageCursor == 0) {
                        friendModel = ApplyFriendCache.getInstance().getFriend();
                        masterList = new ArrayList<>();
                        masterResume = new ResumeModel();
                        masterResume.setId(friendModel.id);
                        masterResume.setAge(friendModel.age);
                        masterResume.setName(friendModel.name);
                        masterResume.setUserId(friendModel.userId);
                            masterResume.setGender(friendModel.setSex());
                            masterResume.setIncumbentWork(friendModel.mPostName);
                            masterResume.setMasterResume(true);
                            isMasterResume = masterResume.isMasterResume();
                            // The option is shifted down by one, so an option of 2 is stored as
                            // "1".
                            masterResume.setGoabroadExperience(String.valueOf(friendModel.goabroadOption - 1));
                            masterResume.setPassportStatus(friendModel.getPassportValues());
                            masterResume.setResidenceAddress(friendModel.residenceAddress);
                        // 学历
                        int educationType = friendModel.educationLevel;
                        int index = 0;
                        // A level whose code is missing (-1) or sits at position 0 of the code
                        // list keeps index 0 and shows 学历未知. A code at position 3 shows the name
                        // at position 3.
                        if (EducationLevels.getCodes().indexOf(String.valueOf(educationType)) > 0) {
                            index = EducationLevels.getCodes().indexOf(String.valueOf(educationType));
                        }
                        if (index == 0) {
                            masterResume.setEducationLevel("学历未知");
                        } else {
                            masterResume.setEducationLevel(EducationLevels.getNames().get(index));
                        }

                        masterList.add(masterResume);

                    }
                    JSONObject data = response.optJSONObject("data");
                    records = GsonUtils.parseJsonArrayWithGson(data.optJSONArray("records").toString(), ResumeModel.class);
                    // Stored for the next load-more call.
                    cursor = data.optLong("cursor");
                }
            }

            @Override
            public void updateUI(String message, boolean redirect) {
                super.updateUI(message, redirect);
                if (mCode == 200) {
                    // The empty view shows only when the first page has no records. The master
                    // résumé is still inserted afterwards.
                    if (pageCursor == 0 && records.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // The first-page flag is true only when pageCursor is 0.
                    resumeAdapter.setData((pageCursor == 0), 15, refreshLayout, records);
                    if (pageCursor == 0) {
                        // Inserted after setData so the master resume stays at position 0
                        // above the fetched records.
                        resumeAdapter.insertData(0, masterList);
                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
                // Loading is hidden on both status branches here and in onError.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A fast repeat tap is ignored but is still reported to the click tracker.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == addFriendView) {
            EventTracker.onEvent("工友简历列表页", "点击添加新工友", 101020, null);
            Intent intent = new Intent(this, PersonageResumeActivity.class);
            intent.putExtra("RESUMEID_TYPE", 1);
            // RESUMEID_TYPE 1 is overwritten with 3 for the master résumé. ONESELF 0 is sent only
            // in the other case.
            if (isMasterResume) {
                intent.putExtra("RESUMEID_TYPE", 3);
            } else {
                intent.putExtra("ONESELF", 0);
            }
            intent.putExtra("type", 104);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Subscribe
    public void refreshListData(RefreshListEvent refreshListEvent) {
        cursor = 0;
        loadResumes(cursor);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void applyResume(ResumeModel resume) {
        EventTracker.onEvent("我的工友页面", "帮他报名", 102002, EventTracker.buildParams("jobId", jobId, "resumeId", resume.getId()));
        // The chosen résumé is handed back by event to whatever subscribes to ResumeRefreshEvent,
        // and then the page closes.
        EventBus.getDefault().post(new ResumeRefreshEvent(resume.getId(), resume.getAge(), resume.getIntGender(), resume.getName(), resume.isMasterResume()));
        finish();
    }

    @Override
    public void openResume(ResumeModel resume) {
        Intent intent = new Intent(this, ResumeActivity.class);
        intent.putExtra("ResumeId", resume.getId());
        intent.putExtra("RESUMEID_TYPE", 1);
        intent.putExtra("RESUMEID_TYPE_ID", "resumeId");
        // The master résumé is opened with type 3 and the id key "master" instead of type 1 and
        // "resumeId".
        if(resume.isMasterResume()) {
            intent.putExtra("RESUMEID_TYPE", 3);
            intent.putExtra("RESUMEID_TYPE_ID", "master");
        }
            intent.putExtra("SHOWBOTTOM", false);
        // applyType 0 sends 7, and 1 or any other value sends 4.
        intent.putExtra("RESUME_TYPE", applyType == 0 ? 7 : 4);

        startActivity(intent);
        EventTracker.onEvent("我的工友页面", "点击简历", 101001, EventTracker.buildParams("resumeId", resume.getId()));


    }

    @Override
    public void refreshItem(ResumeModel resume) {
        // Only the adapter item changes, and nothing is reloaded from the server.
        resumeAdapter.updateItem(resume);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), pageName());
        EventTracker.onEvent("添加新工友", "工友列表加载", 101021, null);
    }

    /**
     * 刷新简历
     */
    @Subscribe
    public void refreshMasterResumeData(SignalEvent mEvent) {
        // The first page is asked for once loadMasterResume has refreshed ApplyFriendCache, which
        // it reads for the user's own résumé.
        if (friendModel != null) {
            loadMasterResume();
        }
    }

    /**
     * 获取简历信息
     */
    private void loadMasterResume() {
        String subUrl = String.format(ApiUrls.RESUME_DETAIL, "master");
        PlainUrlRequest request = new PlainUrlRequest(subUrl);
        netUtil.request(request, new JsonResponseCallback() {

            FriendModel masterFriend;

            @Override
            public void parseJson(JSONObject response, boolean cache) throws Exception {
                super.parseJson(response, cache);
                if (mCode == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        masterFriend = new FriendModel(data);
                        // Cached so that loadResumes can build the master résumé from it on the
                        // first page.
                        ApplyFriendCache.getInstance().setFriend(masterFriend);
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean cache) {
                super.updateUI(response, cache);
                // This runs whether or not the detail call succeeded, so the list reloads even
                // when the cache was not updated.
                cursor = 0;
                loadResumes(cursor);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), pageName());
        EventTracker.onEvent("添加新工友", "工友列表切出", 101022, null);
    }

    /**
     * 根据不同的类型返回当前页面名称
     */
    private String pageName() {
        // applyType values other than 0 and 1 give an empty name to the TCAgent calls.
        String pageName = "";
        switch (applyType) {
            case 0:
                pageName = "我的工友页";
                break;
            case 1:
                pageName = "帮工友报名页";
                break;
        }
        return pageName;
    }

    @Subscribe
    public void onRefreshBaoData(PaySuccessEvent mEvent) {
        finish();
    }

    @Subscribe
    public void onRefreshDataView(ResumeChangedEvent event) {
        // Events with no user id, or about the current user's own résumé, are ignored.
        if (!TextUtils.isEmpty(event.userId) && !UserManager.getInstance().getUserId().equals(event.userId)) {
            resumeAdapter.forEachMatch(new BaseCardAdapter.ItemMatchCallback<ResumeModel>() {

                @Override
                public void onMatch(int position, ResumeModel resume) {
                    updateResume(position, resume);
                }

                @Override
                public boolean isMatch(int position, ResumeModel resume) {
                    return matchesResume(position, resume);
                }

                public boolean matchesResume(int position, ResumeModel resume) {
                    return resume != null && !TextUtils.isEmpty(resume.getId()) && resume.getId().equals(event.resumeId);
                }

                public void updateResume(int position, ResumeModel resume) {
                    super.onMatch(position, resume);
                    // Each matching résumé is removed from the list, and a team refresh is posted
                    // for each one.
                    resumeAdapter.removeItem(position);
                    EventBus.getDefault().post(new RefreshTeamEvent());
                }
            });
        }
    }

    /**
     * 获取接口数据
     */

    private void loadTeamMessage() {
        ConstantMessageB request = new ConstantMessageB();
        netUtil.request(request, new JsonResponseCallback() {

            TeamMessageModel teamMessage;

            @Override
            public void parseJson(JSONObject response, boolean cache) throws Exception {
                super.parseJson(response, cache);
                if (mCode == 200) {
                    JSONObject object = response.optJSONObject("data");
                    if (object != null) {
                        teamMessage = new TeamMessageModel(object);
                    }
                }
            }

            @Override
            public void updateUI(String message, boolean redirect) {
                super.updateUI(message, redirect);
                if (mCode == 200) {
                    if (teamMessage != null) {
                        if (teamMessage.getTeamId() > 0) {
                            // The flag is only ever set to true here. A team id of 0 or less
                            // leaves the stored value as it was.
                            AppPreferences.getInstance().putBoolean("KEY_TEAM_CLINET", true);
                        }
                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }
}
