/*
 * Shows the live-stream preview list and lets the user subscribe to or unsubscribe from each
 * preview, keeping the local calendar in step. The list is loaded from teaserList, parsed into
 * LiveHeraldRM rows and reloaded on pull-to-refresh. A subscribe button tap goes through
 * onItemChildClick, then teaserSub, then subHerald, which uses the loading, subscribed,
 * pendingSubscribed and clickedPosition fields to hold rapid taps to one request at a time and to
 * send a follow-up request when the target changed meanwhile. A successful result updates the
 * row's count and flag, adds or removes a calendar event whose id is the negated preview id, and
 * sends analytics. Leaving with back returns the whole list to the caller as RESULT_DATA.
 */
package com.torrerel.zcqapp.live.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.PermissionUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.calendar.CalendarEvent;
import com.torrerel.commonbase.util.calendar.CalendarUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.view.PromptDialog;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.adapter.LiveHeraldAdapter;
import com.torrerel.zcqapp.live.model.LiveHeraldRM;
import com.torrerel.zcqapp.users.UserManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveHeraldActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    BaseWhiteTitleBar titleBar;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveHeraldAdapter adapter;

    private View emptyView;
    private TextView emptyText;

    /**
     * Next page to request; it is reset to 0 for a first-page load and incremented after each
     * successful response.
     */
    private int page;
    /**
     * True while a subscribe or unsubscribe request is in flight; onFinish clears it.
     */
    private boolean loading;
    /**
     * Subscription state last confirmed for the clicked row, before any taps made during a
     * request.
     */
    private boolean subscribed;
    /**
     * Target state the user currently wants for the clicked row; when it differs from subscribed
     * after a response, another request is sent.
     */
    private boolean pendingSubscribed;
    /**
     * Row whose subscribe button started the current request; taps on other rows are ignored until
     * loading clears.
     */
    private int clickedPosition;
    private LiveHeraldRM selectedItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_herald);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        emptyView = LayoutInflater.from(getBaseContext()).inflate(R.layout.empty_view, null);
        emptyText = emptyView.findViewById(R.id.emptyTextView);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveHeraldAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setEnableLoadMore(false);
        // This is set after the call above, so row taps go to onItemClicked and the empty
        // onItemClick override is not used for them.
        adapter.setOnItemClickListener(this::onItemClicked);
        loadTeasers(true);
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        loadTeasers(true);
    }

    /**
     * Rows hosted by the logged-in user open their manage center; any other row opens that
     * anchor's page, and the tap is then tracked with its index.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        selectedItem = (LiveHeraldRM) adapter.getData().get(position);
        Intent intent = new Intent();
        if (selectedItem == null) return;
        if (StringUtils2.equals(selectedItem.getAnchorId(), UserManager.getInstance().getUserId())) {
            intent.setClass(LiveHeraldActivity.this, LiveManageCenterActivity.class);
            startActivity(intent);
        } else {
            LiveAnchorActivity.startActivity(LiveHeraldActivity.this, selectedItem.getAnchorId());
        }
        trackListClick(position);
    }

    /**
     * Both calls shown here pass true, so each load restarts at page 0, replaces the adapter data
     * and re-syncs calendar events.
     */
    private void loadTeasers(boolean loadFirstPage) {
        if (loadFirstPage) {
            page = 0;
        }
        RetrofitManager.getInstance()
                .teaserList()
                .subscribe(new CustomerObserver(this) {
                    @Override
                    protected void onSafeNext(Object o) {
                        handleTeasers((JsonElement) o);
                    }

                    protected void handleTeasers(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        List<LiveHeraldRM> teasers = GsonUtils.parseJsonArrayWithGson(jsonElement.toString(), LiveHeraldRM.class);
                        // Only a first-page result replaces the data and rewrites existing
                        // calendar reminders; later pages are appended.
                        if (page == 0) {
                            adapter.setNewData(teasers);
                            updateCelendar();
                        } else {
                            adapter.addData(teasers);
                            adapter.loadMoreComplete();
                        }
                        if (teasers.size() == 0) {
                            adapter.loadMoreEnd();
                        }
                        page++;
                    }

                    @Override
                    protected void onFinish(boolean enabledLoading) {
                        super.onFinish(enabledLoading);
                        // Set after each request finishes so the empty view only appears once a
                        // load has completed.
                        adapter.setEmptyView(emptyView);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        RecyclerViewUtils.showError(adapter);
                    }
                });
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.live_herald));
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(this::onBackClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // While a request runs, only the row it belongs to takes further taps.
        if (loading && position != clickedPosition) {
            return;
        }
        selectedItem = (LiveHeraldRM) adapter.getData().get(position);

        // isSub is nonzero when subscribed. Snapshot that state and the row position for the
        // request and its result handler; while a request runs, the pending target is kept.
        if (view.getId() == R.id.sbt_herald) {
            if (!loading) {
                subscribed = selectedItem.getIsSub() != 0;
                pendingSubscribed = subscribed;
            }
            clickedPosition = position;
            teaserSub(selectedItem.getId(), selectedItem.getSubId(), selectedItem.getAnchorId());
        }
    }

    /**
     * Snapshot taken before a request: subscribed equals pendingSubscribed, so the target flips
     * and a request is sent. Example: isSub 0, first tap gives pendingSubscribed true and a
     * subscribe request. A second tap during that request finds them unequal and only flips
     * pendingSubscribed back to false, with no new request.
     */
    public void teaserSub(String teaserId, String teaserSubId, String anchorId) {
        if (subscribed != pendingSubscribed) {
            pendingSubscribed = !pendingSubscribed;
            return;
        }

        boolean updateState = false;
        if (pendingSubscribed) {
            pendingSubscribed = false;
        } else {
            pendingSubscribed = true;
            updateState = true;
        }
        if (!loading) {
            subHerald(updateState, teaserId, teaserSubId, anchorId);
        }
    }

    /**
     * Subscribing sends teaserSub with the preview id and also follows the anchor; unsubscribing
     * sends teaserDisSub with the subscription id, so the row needs a subId from an earlier
     * subscribe or from the list data.
     */
    public void subHerald(boolean updateState, String teaserId, String teaserSubId, String anchorId) {

        loading = true;
        Observable<JsonElement> observable;
        if (updateState) {
            observable = RetrofitManager.getInstance().teaserSub(teaserId);
            followAnchor(anchorId);
        } else {
            observable = RetrofitManager.getInstance().teaserDisSub(teaserSubId);
        }

        observable.subscribe(new CustomerObserver(this, true) {
            @Override
            public void onSafeNext(Object o) {
                handleSubResult((JsonElement) o);
            }

            public void handleSubResult(JsonElement jsonElement) {
                super.onSafeNext(jsonElement);

                // Runs before the row's subId is stored, and applies the count and flag changes to
                // selectedItem.
                updateSubscribeState(updateState);

                if (updateState) {
                    // The subscribe response body is read as the new subscription id and stored on
                    // the clicked row, so a later unsubscribe request can use it.
                    String subId = jsonElement.getAsString();
                    if (!StringUtils2.isEmpty(subId)) {
                        ((LiveHeraldRM) LiveHeraldActivity.this.adapter.getData().get(clickedPosition)).setSubId(subId);
                    }
                }

                adapter.notifyDataSetChanged();

                // The user toggled again while this request ran. Send one more request toward the
                // latest target, with the row's current subId.
                if (pendingSubscribed != subscribed) {
                    subHerald(pendingSubscribed, teaserId,
                            ((LiveHeraldRM) adapter.getData().get(clickedPosition)).getSubId(), anchorId);
                }
            }

            @Override
            protected void onFinish(boolean enabledLoading) {
                super.onFinish(enabledLoading);
                loading = false;
            }
        });
    }


    /**
     * subNum is held as a string and must parse as a decimal integer, or Integer.valueOf throws
     * NumberFormatException.
     */
    public int getSubNum() {
        return Integer.valueOf(selectedItem.getSubNum());
    }

    /**
     * The LiveFlagTextHolder event is posted only when the follow request completes. Tracking sits
     * in its own try block, so a tracking exception is printed and does not stop the subscription
     * flow.
     */
    private void followAnchor(String anchorId) {
        RetrofitManager.getInstance().followAnchor(anchorId).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                EventBus.getDefault().post(new LiveFlagTextHolder(true, anchorId));
            }
        });
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("name", selectedItem.getAnchorName());
            map.put("page", "直播订阅");
            EventTracker.track("LiveAnchorFollow", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理订阅后的状态
     */
    private void updateSubscribeState(boolean updateState) {
        // Called before the local state changes, so the calendar is updated for this row before
        // its count and flag are.
        checkCelendar(updateState);
        if (updateState) {
            // Adjusts the displayed subscriber count by one locally instead of reloading the list;
            // for example, "12" becomes "13" on subscribe.
            selectedItem.setSubNum(String.valueOf(getSubNum() + 1));
            selectedItem.setIsSub(1);
            subscribed = true;
        } else {
            selectedItem.setSubNum(String.valueOf(getSubNum() - 1));
            selectedItem.setIsSub(0);
            ToastUtils.show("取消订阅，收不到开播提醒哦~");
            subscribed = false;
        }
        analytics();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void analytics() {
        if (selectedItem != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", selectedItem.getName());
            params.put("page", "开播预告");
            // subscribed has already been updated when this runs, so the label reflects the state
            // after the tap.
            params.put("button_name", subscribed ? "订阅" : "已订阅");
            EventTracker.track("LiveSubscribe", params);
        }
    }

    private void trackListClick(int position) {
        if (selectedItem != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", selectedItem.getName());
            params.put("page", "开播预告");
            params.put("index", position);
            EventTracker.track("ListPageClick", params);
        }
    }

    public static final String RESULT_DATA = "result_data";
    public static final boolean ACTION_POSITIVE = true;
    public static final boolean ACTION_NEGATIVE = false;

    @Override
    public void onBackPressed() {
        // The adapter data is cast to ArrayList, which holds only if the adapter keeps its rows in
        // one; the caller receives the rows with their updated counts and flags.
        List<LiveHeraldRM> resultIntent = (ArrayList) adapter.getData();
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA, (ArrayList) resultIntent);
        setResult(RESULT_OK,intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's countdown before the activity is torn down.
        adapter.cancelCountDown();
        super.onDestroy();
    }

    /**
     * Rewrites reminders that already exist without asking for permission. Each row whose negated
     * id matches an event id has its event replaced with the current anchor name, title and begin
     * time. For example, preview id "42" maps to event id -42, spanning beginTime to beginTime +
     * 3,600,000 ms.
     */
    public void updateCelendar() {
        ArrayList<LiveHeraldRM> liveHeraldRMS = (ArrayList) adapter.getData();
        if (PermissionUtils.hasPermissions(this, PermissionUtils.CALENDAR_PERMISSIONS)) {
            List<CalendarEvent> mEvents = CalendarUtils.queryEvents(this, CalendarUtils.getCalendarAccountId(this));
            if (mEvents != null) {
                for (int i = 0; i < liveHeraldRMS.size(); i++) {
                    LiveHeraldRM item = liveHeraldRMS.get(i);
                    for (int j = 0; j < mEvents.size(); j++) {
                        // getId and beginTime must parse as longs, or Long.parseLong throws inside
                        // the loop.
                        if (mEvents.get(j).getId() == -Long.parseLong(item.getId())) {
                            CalendarEvent event = new CalendarEvent(String.format("主播（%s）开播提醒", item.getAnchorName()), item.getName(), "示例应用", Long.parseLong(item.getBeginTime()), Long.parseLong(item.getBeginTime()) + 60 * 60 * 1000, 10, null);
                            event.setId(-Long.parseLong(item.getId()));
                            CalendarUtils.updateEvent(this, -Long.parseLong(item.getId()), event);
                        }
                    }
                }
            }
        }
    }

    /**
     * An unsubscribe without calendar permission returns at once and does not prompt. A subscribe
     * always requests both calendar permissions, and RxPermissions emits true only when every
     * requested permission is granted.
     */
    public void checkCelendar(boolean isSubscription) {
        if (!isSubscription && !PermissionUtils.hasPermissions(this, PermissionUtils.CALENDAR_PERMISSIONS)) {
            return;
        }
        new RxPermissions(this).request(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).subscribe(granted -> {
            if (granted) {
                if (isSubscription) {
                    CalendarEvent event = new CalendarEvent(String.format("主播（%s）开播提醒", selectedItem.getAnchorName()), selectedItem.getName(), "示例应用", Long.parseLong(selectedItem.getBeginTime()), 60 * 60 * 1000L + Long.parseLong(selectedItem.getBeginTime()), 10, null);
                    event.setId(-Long.parseLong(selectedItem.getId()));
                    int eventId = CalendarUtils.addEvent(this, event);
                    // The success toast appears only when addEvent returns 0.
                    if (eventId == 0) {
                        ToastUtils.show("日历提醒订阅成功~");
                    }
                } else {
                    List<CalendarEvent> mEvents = CalendarUtils.queryEvents(this, CalendarUtils.getCalendarAccountId(this));
                    if (mEvents != null) {
                        for (int i = 0; i < mEvents.size(); i++) {
                            // Deletes every event whose id equals the negated preview id, so
                            // duplicates are all removed.
                            if (mEvents.get(i).getId() == -Long.parseLong(selectedItem.getId())) {
                                CalendarUtils.deleteEvent(this, mEvents.get(i).getId());
                            }
                        }
                    }
                }
            } else {
                // Rationale is shown when the user denied without blocking future prompts, so the
                // dialog offers to ask again. Otherwise the system will not prompt, and the dialog
                // links to the app settings page instead.
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)) {
                    PromptDialog promptDialog = new PromptDialog(this);
                    promptDialog.setBuilder(PromptDialogBuilder.create()
                            .setTitle("权限申请")
                            .setContent("设置提醒，需要获取您的日历权限哦~")
                            .setNegativeButton("残忍拒绝", 1)
                            .setPositiveButton("好的", 0)
                            .setListener(this::onCalendarRationaleConfirm));
                    DialogUtils.showDialog(this, promptDialog);
                } else {
                    PromptDialog promptDialog = new PromptDialog(this);
                    promptDialog.setBuilder(PromptDialogBuilder.create()
                            .setTitle("权限申请")
                            .setContent("设置提醒，需要获取您的日历权限哦~")
                            .setNegativeButton("残忍拒绝", 1)
                            .setPositiveButton("去设置", 0)
                            .setListener(this::openAppSettings));
                    DialogUtils.showDialog(this, promptDialog);
                }
            }
        });
    }

    /**
     * Action 0 is the positive button as built above; retrying always runs the subscribe branch.
     */
    private void onCalendarRationaleConfirm(Object which, int action) {
        if (action == 0) {
            checkCelendar(true);
        }
    }

    private void openAppSettings(Object which, int action) {
        if (action == 0) {
            Intent intent = new Intent();
            // NEW_TASK lets the settings screen open as a separate task, with the app's package
            // named in the package: URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }
}
