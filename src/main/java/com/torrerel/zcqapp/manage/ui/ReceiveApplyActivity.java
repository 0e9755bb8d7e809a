/*
 * Shows a paged list of job applications, loaded from the apply-list endpoint with a cursor and
 * handed page by page to ReceiveApplyAdapter inside a pull-to-refresh layout. A pull-down or a
 * RefreshCardEvent resets the cursor to 0 and reloads the first page. A pull-up reuses the cursor
 * that the server returned with the last page. The activity is also the ReceiveApplyListener for
 * its cards, so a tap on a card comes back here to open a resume or the application detail, with
 * applyType choosing the extras. It registers with EventBus in onCreate and unregisters in
 * onDestroy, and it posts ResumeDeletedEvent when leaving through the title-bar back or a
 * key-down.
 */
package com.torrerel.zcqapp.manage.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyListRequest;
import com.torrerel.zcqapp.applyjob.model.ApplyListModel;
import com.torrerel.zcqapp.applyjob.ui.ApplyGuaranteeInfoActivity;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.manage.event.RefreshCardEvent;
import com.torrerel.zcqapp.manage.event.ResumeDeletedEvent;
import com.torrerel.zcqapp.manage.widget.ApplyTypePopup;
import com.torrerel.zcqapp.manage.widget.ReceiveApplyListener;
import com.torrerel.zcqapp.manage.widget.ReceiveCausePopuWindow;
import com.torrerel.zcqapp.push.event.PushMsgEvent;
import com.torrerel.zcqapp.push.model.PushMsgModel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.ui.ResumeActivity;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收到的应聘申请
 */
public class ReceiveApplyActivity extends BaseActivity implements ReceiveApplyListener {
    /**
     * Read from the TYPE extra in getBundle and 0 when the extra is absent; with 0, openResume
     * starts nothing and getPageName returns an empty string.
     */
    public int applyType ;//应聘申请类型 6.我收到的应聘申请 7.客户的应聘申请
    private PullRefreshLayout refreshLayout;
    private ReceiveApplyAdapter adapter;
    private TextView emptyView;
    /**
     * Paging position for the next request: 0 means the first page, and it is replaced by the
     * "cursor" field of each 200 response.
     */
    private long cursor = 0;

    private ReceiveCausePopuWindow causePopup;
    private ConfirmPopupWindow commonPopup;
    private ApplyTypePopup typePopup;
    private BaseTitleBar titleBar;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            applyType = extras.getInt("TYPE", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onRefrshCardViewEvent receive RefreshCardEvent and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_receive_apply);
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Notifies ResumeDeletedEvent subscribers before the activity closes; onKeyDown
                // posts the same event for the key path.
                EventBus.getDefault().post(new ResumeDeletedEvent());
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        // The activity passes itself both as the context and as the ReceiveApplyListener that each
        // card calls back into.
        adapter = new ReceiveApplyAdapter(this, this);

        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        titleBar.setGotoTop(refreshLayout);

        refreshLayout.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.empty_view);

        causePopup = new ReceiveCausePopuWindow(this);
        commonPopup=new ConfirmPopupWindow(this);
        typePopup=new ApplyTypePopup(this);

        // The first load starts at cursor 0; loadApplies also sets the title and the empty-view
        // text.
        loadApplies(0);
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {//顶部下拉刷新
            // Reset before loading so that setData receives true and replaces the list instead of
            // appending to it.
            cursor = 0;
            loadApplies(cursor);
        }

        @Override
        public void onLoadMore() {//底部上拉加载
            // Uses the cursor stored by the previous 200 response; for example, if the first page
            // returned cursor 15, this request is built with 15.
            loadApplies(cursor);
        }

        @Override
        public void onRefreshing(boolean isFirstVisibleItem) {

        }

        @Override
        public void onScrolled(RecyclerView view, int firstVisibleItem, int visibleItemCount) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {

        }

    };

    /**
     * 获取应聘申请列表
     *
     * @param lastCursor 分页游标，0 表示第一页
     */
    private void loadApplies(final long lastCursor) {
        // Only a first-page load shows the blocking dialog. onEndLoading runs on both completion
        // and error.
        if (lastCursor == 0) {
            onStartLoading("数据请求中，请稍后...");
        }

        // APPLY_LIST_URL is a format string that takes the cursor as its one long argument.
        String apiUrl = String.format(ApiUrls.APPLY_LIST_URL, lastCursor);

        // Auth type status 1 selects one title resource and any other value selects the other; it
        // is set again on every load, so a status change shows on the next reload.
        if (UserManager.getInstance().getAuthTypeStatus() == 1) {
            titleBar.setTitle(getResources().getString(R.string.master_manage_receive_list));
        } else {
            titleBar.setTitle(getResources().getString(R.string.master_mine_pain));
        }
        emptyView.setText("还没有应聘申请");

        ApplyListRequest request = new ApplyListRequest(apiUrl);
        netUtil.request(request, new JsonResponseCallback() {
            // Filled in parseJson and read in updateUI of the same callback instance, so each
            // request keeps its own page of records.
            ArrayList<ApplyListModel> models;

            @Override
            public void parseJson(JSONObject res, boolean cache) throws Exception {
                super.parseJson(res, cache);
                // This reset runs on every parsed response, whatever mCode is.
                PushMsgModel.updateApplyCount(0); //应聘申请数清零

                // models stays null unless the status is 200. updateUI reads it only under the
                // same check.
                if (mCode == 200) {
                    models = new ArrayList<>();

                    JSONObject data = res.optJSONObject("data");
                    // Stored before the records are read so the next onLoadMore continues from
                    // this response; a missing field gives optLong's default of 0, which makes the
                    // next load-more fetch from the first page.
                    cursor = data.optLong("cursor");
                    JSONArray array = data.optJSONArray("records");

                    // A missing or non-array records field leaves models empty rather than null.
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            ApplyListModel model = new ApplyListModel(array.optJSONObject(i));
                            models.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String errorMessage, boolean cache) {
                super.updateUI(errorMessage, cache);
                if (mCode == 200) {
                    // The empty view appears only when a first-page load returns no records; an
                    // empty later page keeps the existing list visible.
                    if (lastCursor == 0 && models.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // The first argument is true only for a first-page load, such as a pull-down
                    // or a reload, and false when a page is added by load-more.
                    adapter.setData(lastCursor == 0, 15, refreshLayout, models);
                }
                // Posted after every completed response, including a non-200 one, with a fresh
                // PushMsgModel.
                EventBus.getDefault().post(new PushMsgEvent(new PushMsgModel()));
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
    public void openResume(ApplyListModel applyListModel) {
        EventTracker.onEvent(getPageName(),"点击简历",102086, EventTracker.buildParams("applyId",applyListModel.getId()));

        Intent intent = new Intent(this, ResumeActivity.class);
        intent.putExtra("ResumeId" , applyListModel.getId());
        intent.putExtra("RESUMEID_TYPE", 0);
        intent.putExtra("RESUMEID_TYPE_ID", "applyId");
        // Both types open ResumeActivity with RESUME_TYPE 5 and differ only in SHOWBOTTOM: false
        // for 7, true for 6.
        if (applyType==7) {
            intent.putExtra("SHOWBOTTOM",false);
            intent.putExtra("RESUME_TYPE", 5);
            startActivity(intent);
        } else if (applyType==6) {
            intent.putExtra("SHOWBOTTOM",true);
            intent.putExtra("RESUME_TYPE", 5);
            startActivity(intent);
        }
    }


    @Override
    public void openGuaranteeInfo(ApplyListModel applyListModel) {
        EventTracker.onEvent(getPageName(),"点击列表项",102075, EventTracker.buildParams("applyId",applyListModel.getId()));

        Intent intent = new Intent(this, ApplyGuaranteeInfoActivity.class);
        intent.putExtra("APPLY_ID", applyListModel.getId());
        // Forwards the same TYPE value this activity was started with.
        intent.putExtra("TYPE", applyType);
        startActivity(intent);
    }

    /**
     * Same steps as a pull-down refresh; used when a RefreshCardEvent arrives.
     */
    private void reload() {
        cursor = 0;
        loadApplies(cursor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause make their start and end calls under the same page name, which
        // getPageName derives from applyType.
        TCAgent.onPageStart(ZcqApplication.instance(), getPageName()); //TalkingData统计
        EventTracker.trackEvent(getPageName(),"加载",102056);

    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), getPageName()); //TalkingData统计
        EventTracker.trackEvent(getPageName(),"切出",102057);

    }

    /**
     * Maps applyType to the analytics page name: 6 and 7 each have their own name, and any other
     * value gives an empty string.
     */
    private String getPageName(){
        String pageName="";

        switch (applyType){
            case 6:
                pageName="我收到的应聘申请页";
                break;
            case 7:
                pageName="客户的应聘申请页";
                break;
        }
        return pageName;
    }

    @Subscribe
    public void onRefrshCardViewEvent(RefreshCardEvent event) {
        reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posted on every key-down, not only back, before the default key handling runs.
        EventBus.getDefault().post(new ResumeDeletedEvent());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops RefreshCardEvent from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
