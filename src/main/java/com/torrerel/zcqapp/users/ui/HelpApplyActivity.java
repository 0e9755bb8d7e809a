/*
 * Shows the user's pages of workmate resumes and lets the user apply to a job on behalf of one of
 * them. The intent extras set the job ids and applyType, and the first page is requested at cursor
 * 0. Pull-to-refresh and RefreshListEvent reset the cursor, while load-more sends back the cursor
 * returned by the last response. An adapter action reaches applyResume, then applyForJob, and that
 * may continue through loadOpenMoneyOrder to a payment screen or the guarantee-info screen. The
 * EventBus registration spans onCreate to onDestroy, so pay-success and resume-change events can
 * close the screen or drop rows.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyOpenMoneyModel;
import com.torrerel.zcqapp.applyjob.ui.ApplyGuaranteeInfoActivity;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter.ItemMatchCallback;
import com.torrerel.zcqapp.communal.request.ApplyParams;
import com.torrerel.zcqapp.communal.model.ApplyResultModel;
import com.torrerel.zcqapp.communal.ui.EmployActivity;
import com.torrerel.zcqapp.manage.event.ResumeDeletedEvent;
import com.torrerel.zcqapp.orders.event.PaySuccessEvent;
import com.torrerel.zcqapp.team.event.RefreshTeamEvent;
import com.torrerel.zcqapp.team.event.ResumeChangedEvent;
import com.torrerel.zcqapp.team.request.ConstantMessageB;
import com.torrerel.zcqapp.team.model.ResumeModel;
import com.torrerel.zcqapp.team.model.TeamMessageModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.request.PlainUrlRequest;
import com.torrerel.zcqapp.users.event.RefreshListEvent;
import com.torrerel.zcqapp.users.widget.ResumeActionListener;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.GsonUtils;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮工友报名
 */
public class HelpApplyActivity extends BaseActivity implements View.OnClickListener, ResumeActionListener {
    private BaseTitleBar titleBar;
    private PullRefreshLayout pullRefreshLayout;
    private ResumeAdapter resumeAdapter;
    private TextView emptyView;
    /**
     * Paging position taken from the last successful list response, with 0 meaning the first page;
     * refresh paths reset it to 0 before loading, while load-more reuses it unchanged.
     */
    private long cursor = 0L;
    private String jobId;
    /**
     * Picks the title, page name and resume view type: 0 is the own-workmates view, 1 and 2 share
     * the help-apply title, 3 is management, and any other value leaves the title unset and the
     * page name empty.
     */
    public int applyType;
    private View postHelpLayout;
    private TextView helpApplyTitle;
    public boolean teamClientFlag;
    private String mobile;
    private String userId;
    /**
     * When non-empty, this replaces jobId as the job applied for; jobId is still used for tracking
     * and is passed on to the payment screen.
     */
    private String lowerJobId;
    /**
     * Sent with every application exactly as received, which is the empty string when the extra is
     * absent.
     */
    private String guwenId;

    @Override
    protected void getBundle() {
        super.getBundle();
        // With no extras at all every field keeps its Java default: applyType 0 and the strings
        // null, not the empty-string defaults used below.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            applyType = bundle.getInt("APPLY_TYPE", 0);
            jobId = bundle.getString("wid", "");
            mobile = bundle.getString("mobile", "");
            userId = bundle.getString("userId", "");
            lowerJobId = bundle.getString("lowerJobId", "");
            guwenId = bundle.getString("GUWEN_ID","");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the @Subscribe handlers below to receive anything; it pairs with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_help_apply);
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);

        helpApplyTitle = (TextView) findViewById(R.id.help_apply_title);
        helpApplyTitle.setOnClickListener(this);
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        // The activity implements ResumeActionListener, so it can act as the adapter's callback
        // for applyResume, openResume and refreshItem.
        resumeAdapter = new ResumeAdapter(this, this);
        pullRefreshLayout.setOnVerticalRefreshListener(refreshListener);
        titleBar.setGotoTop(pullRefreshLayout);
        pullRefreshLayout.setAdapter(resumeAdapter);
        emptyView = (TextView) findViewById(R.id.empty_view);
        postHelpLayout = findViewById(R.id.post_help_layout);
        postHelpLayout.setOnClickListener(this);

        // The flag is written true by loadTeamMessage once the server reports a team id above 0.
        // After that, the team lookup is skipped on later visits; it only runs for users whose
        // auth type status is 1.
        teamClientFlag = AppPreferences.getInstance().getBoolean("KEY_TEAM_CLINET", false);
        if (!teamClientFlag && UserManager.getInstance().getAuthTypeStatus() == 1) {
            loadTeamMessage();
        }

        updateTitle();
        cursor = 0L;
        loadResumeList(cursor);
    }

    // 根据报名类型更新title
    private void updateTitle() {
        switch (applyType) {
            case 0:
                titleBar.setTitle(getResources().getString(R.string.master_mine_friend));
                break;
            case 1:
                titleBar.setTitle(getResources().getString(R.string.master_add_help_title));
                break;
            case 2:
                titleBar.setTitle(getResources().getString(R.string.master_add_help_title));
                break;
            case 3:
                titleBar.setTitle(getResources().getString(R.string.master_manage_friend));
                break;
            default:
                break;
        }
    }

    // 加载数据
    private void loadResumeList(final long requestCursor) {
        // The dialog opened here is closed by onEndLoading, in updateUI on any response code or in
        // onError.
        onStartLoading("数据请求中，请稍后...");
        String finalUrl = String.format(ApiUrls.HELP_RESUME_LIST, requestCursor);
        PlainUrlRequest request = new PlainUrlRequest(finalUrl);
        netUtil.request(request, new JsonResponseCallback() {
            // Assigned only on code 200 in parseJson, and updateUI reads it only under the same
            // check.
            ArrayList<ResumeModel> records;
            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200){
                    JSONObject data = response.optJSONObject("data");
                    records = GsonUtils.parseJsonArrayWithGson(data.optJSONArray("records").toString(),ResumeModel.class);
                    // The server's next-page position, which onLoadMore will send on the next
                    // request.
                    cursor = data.optLong("cursor");
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200){
                    // The empty view appears only when a first-page request returns nothing. A
                    // load-more that returns 0 records hides it and keeps the rows already shown.
                    if (requestCursor == 0 && records.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        pullRefreshLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    // A cursor of 0 passes true, so a refresh is told apart from an appended page;
                    // for example, a request at cursor 0 gives true and a later cursor gives
                    // false.
                    resumeAdapter.setData(requestCursor == 0 ? true : false, 15, pullRefreshLayout, records);
                } else {
                    // Any non-200 code only shows the server's message and leaves the list as it
                    // was.
                    ToastHelper.getInstance().setText(message).show();
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    // 请求数据监听
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            // Restarting from cursor 0 makes the response go through the first-page branch,
            // including the empty-view check.
            cursor = 0L;
            loadResumeList(cursor);
        }

        @Override
        public void onLoadMore() {
            // Sends whatever cursor the previous successful response stored.
            loadResumeList(cursor);
        }

        @Override
        public void onRefreshing(boolean isUp) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    public void onClick(View view) {
        // Repeated taps in quick succession are dropped before any tracking or navigation happens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The header title and the bottom layout both lead to the same add-workmate flow.
        if (view == helpApplyTitle  || view == postHelpLayout) {
            // 点击添加新工友
            EventTracker.onEvent("工友简历列表页","点击添加新工友", 101020, null);
            Intent intent = new Intent(this, PersonageResumeActivity.class);
            intent.putExtra("RESUMEID_TYPE", 1);
            intent.putExtra("ONESELF", 0);
            intent.putExtra("RESUMEID_TYPE", 1);
            intent.putExtra("type", 104);
            startActivity(intent);
        }
    }

    @Subscribe
    public void refreshListData(RefreshListEvent event) {
        // Any RefreshListEvent reloads the whole list from the first page, not just the rows that
        // changed.
        cursor = 0L;
        loadResumeList(cursor);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 帮ta报名
    @Override
    public void applyResume(ResumeModel model) {
        // The tracking event carries jobId even when the application itself will be sent with
        // lowerJobId.
        EventTracker.onEvent("我的工友页面", "帮他报名", 102002, EventTracker.buildParams("jobId",jobId,"resumeId",model.getId()));
        applyForJob(model.getId());
    }

    // 查看简历
    @Override
    public void openResume(ResumeModel model) {
        Intent intent = new Intent(this,ResumeActivity.class);
        intent.putExtra("ResumeId", model.getId());
        intent.putExtra("RESUMEID_TYPE", 1);
        intent.putExtra("RESUMEID_TYPE_ID", "resumeId");
        intent.putExtra("SHOWBOTTOM",false);
        // For example, applyType 0 gives resume type 7, while applyType 1, 2 or 3 gives 4.
        int type = applyType == 0 ? 7 : 4;
        intent.putExtra("RESUME_TYPE", type);
        startActivity(intent);

        EventTracker.onEvent("我的工友页面", "点击简历", 101001, EventTracker.buildParams("resumeId", model.getId()));
    }

    @Override
    public void refreshItem(ResumeModel model) {
        // The row is updated in place without reloading the list or changing the cursor.
        resumeAdapter.updateResume(model);
    }

    // 报名接口
    private void applyForJob(final String resumeId){
        onStartLoading("应聘中...");
        ApplyParams params = new ApplyParams();
        // A non-empty lowerJobId takes priority, so the server receives only one jobId value.
        if (StringUtils.isEmpty(lowerJobId)) {
            params.put("jobId", jobId);
        } else {
            params.put("jobId", lowerJobId);
        }

        params.put("resumeId", resumeId);
        params.put("guwenId", guwenId);
        netUtil.request(params, new JsonResponseCallback() {
            ApplyResultModel result;

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                // Codes 200 and 1004 both carry an application in data, so both parse it; for any
                // other code result stays null.
                if (mCode == 200) {
                    result = new ApplyResultModel(response.optJSONObject("data"));
                } else if (mCode == 1004) {
                    result = new ApplyResultModel(response.optJSONObject("data"));
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // With code 200 but no apply id, nothing navigates and only the loading dialog
                    // is closed.
                    if (result != null && !TextUtils.isEmpty(result.getApplyId())) {
                        // Pay state 0 fetches the deposit order, 2 goes straight to guarantee info
                        // with TYPE 7, and any other state shows an error toast and logs a failure
                        // event.
                        if (result.getPayState() == 0)
                            loadOpenMoneyOrder(result.getApplyId(), result.isOnline(), result.getApplyStatus());
                        else if (result.getPayState() == 2) {
                            Intent intent = new Intent(HelpApplyActivity.this, ApplyGuaranteeInfoActivity.class);
                            intent.putExtra("APPLY_ID", result.getApplyId());
                            intent.putExtra("TYPE", 7);
                            startActivity(intent);
                        } else {
                            ToastHelper.getInstance().setText("应聘数据出错").show();
                            EventTracker.onEvent("我的工友页面", "应聘失败", 102018, EventTracker.buildParams("jobId", jobId));
                        }
                        // Posted for every code-200 response that has an apply id, whichever
                        // pay-state branch ran.
                        EventBus.getDefault().post(new ResumeDeletedEvent());
                    }
                } else if (mCode == 1004) {
                    // Code 1004 opens guarantee info directly, with no pay-state check and no
                    // ResumeDeletedEvent.
                    if (result != null && !TextUtils.isEmpty(result.getApplyId())) {
                        Intent intent = new Intent(HelpApplyActivity.this, ApplyGuaranteeInfoActivity.class);
                        intent.putExtra("APPLY_ID", result.getApplyId());
                        intent.putExtra("TYPE", 7);
                        startActivity(intent);
                    }
                } else if (mCode == 1005) {
                    // Codes 1005 and all other failures behave the same way and just show the
                    // server's message.
                    ToastHelper.getInstance().setText(message).show();
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    // 获取订单信息
    private void loadOpenMoneyOrder(final String applyId, final boolean onlineFlag, final int applyStatus) {
        // The apply id fills the placeholder in the order URL.
        String url = String.format(ApiUrls.APPLY_OPEN_MONEY, applyId);
        PlainUrlRequest request = new PlainUrlRequest(url);
        netUtil.request(request, new JsonResponseCallback() {
            ApplyOpenMoneyModel openMoney;

            @Override
            public void onStarted() {
                super.onStarted();
                // The loading dialog is opened from the request's own start callback rather than
                // before the request is issued.
                onStartLoading("应聘中...");
            }

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    JSONArray data = response.optJSONArray("data");
                    if (data != null) {
                        // Only the first element of the data array is read; a missing array leaves
                        // openMoney null.
                        openMoney = new ApplyOpenMoneyModel(data.optJSONObject(0));
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // A receipt id means a deposit must be paid, so the payment screen gets the
                    // receipt, price, jobId, mobile and userId. Without one, the user lands on
                    // guarantee info for this application.
                    if (openMoney != null && !TextUtils.isEmpty(openMoney.getReceiptId())) {
                        // 跳转开通保金支付
                        Intent intent = new Intent(HelpApplyActivity.this, EmployActivity.class);
                        intent.putExtra("id", openMoney.getReceiptId());
                        intent.putExtra("PRICE", openMoney.getPrice());
                        intent.putExtra("wid", jobId);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(HelpApplyActivity.this, ApplyGuaranteeInfoActivity.class);
                        intent.putExtra("APPLY_ID", applyId);
                        intent.putExtra("TYPE", 7);
                        startActivity(intent);
                    }
                } else {
                    // A failed order lookup only shows the message; the user stays on the list.
                    ToastHelper.getInstance().setText(message).show();
                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end must report the same page name. getPageName depends only on applyType,
        // which is set once in getBundle.
        TCAgent.onPageStart(ZcqApplication.instance(), getPageName());
        EventTracker.onEvent("添加新工友", "工友列表加载", 101021, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // It must report the same name as onPageStart in onResume so the page visit is paired.
        TCAgent.onPageEnd(ZcqApplication.instance(), getPageName());
        EventTracker.onEvent("添加新工友", "工友列表切出", 101022, null);
    }

    /**
     * Uses the same applyType mapping as updateTitle, with 1 and 2 sharing one name and unknown
     * types giving an empty string.
     */
    private String getPageName() {
        String pageName = "";
        switch (applyType) {
            case 0:
                pageName = "我的工友页";
                break;
            case 1:
                pageName = "帮工友报名页";
                break;
            case 2:
                pageName = "帮工友报名页";
                break;
            case 3:
                pageName = "客户管理页";
                break;
            default:
                break;
        }

        return pageName;
    }

    @Subscribe
    public void onRefreshBaoData(PaySuccessEvent event) {
        // A successful payment anywhere closes this list.
        finish();
    }

    // 其他用户的简历变动时，从列表中处理对应的简历
    @Subscribe
    public void onRefreshDataView(ResumeChangedEvent event) {
        // Only changes made by some other, non-empty user id are handled; events about the current
        // user's own resumes are ignored.
        if (!TextUtils.isEmpty(event.userId) && !UserManager.getInstance().getUserId().equals(event.userId)) {
            resumeAdapter.forEachMatch(new ItemMatchCallback<ResumeModel>() {
                @Override
                public boolean isMatch(int position, ResumeModel data) {
                    // Rows with a null or empty id never match, so they are never removed.
                    return data != null && !TextUtils.isEmpty(data.getId()) && data.getId().equals(event.resumeId);
                }

                @Override
                public void onMatch(int position, ResumeModel data) {
                    super.onMatch(position, data);
                    // The row is removed by position, and each removed match posts its own
                    // RefreshTeamEvent.
                    resumeAdapter.removeItem(position);

                    EventBus.getDefault().post(new RefreshTeamEvent());
                }
            });
        }
    }

    /**
     * Runs with no loading dialog and only stores a preference, so the list does not wait on it.
     */
    private void loadTeamMessage() {
        ConstantMessageB request = new ConstantMessageB();
        netUtil.request(request, new JsonResponseCallback() {
            TeamMessageModel teamMessage;

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        teamMessage = new TeamMessageModel(data);
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200) {
                    // This writes the preference only; teamClientFlag keeps its current value
                    // until initView reads the preference again.
                    if (teamMessage != null && teamMessage.getTeamId() > 0) {
                        AppPreferences.getInstance().putBoolean("KEY_TEAM_CLINET", true);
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
