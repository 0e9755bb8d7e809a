/*
 * Lists one anchor's dynamic items in pages of 12 and opens a screen matching the item type when a
 * row is tapped. It also lets the user toggle a subscription on a row. A tap runs through
 * onItemChildClick, then toggleSubscribe, then requestSubscribe; three flags let repeated taps
 * change the target while only one request is in flight at a time. On success,
 * updateSubscribeState adjusts the row's count, calendar reminder and tracking. selectedItem and
 * subPosition hold the last tapped row, and these later callbacks read them.
 */
package com.torrerel.zcqapp.live.anchor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.PermissionConstants;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.calendar.CalendarEvent;
import com.torrerel.commonbase.util.calendar.CalendarUtils;
import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.view.PromptDialog;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.adapter.LiveAnchorAdapter;
import com.torrerel.zcqapp.live.model.MyFansFollowListRM;
import com.torrerel.zcqapp.live.model.MyFansFollowRM;
import com.torrerel.zcqapp.live.model.VideoOwnRM;
import com.torrerel.zcqapp.live.ui.LiveAnchorActivity;
import com.torrerel.zcqapp.live.ui.LiveCenterPosterActivity;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.live.ui.LiveRePlayActivity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AnchorManageFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerView;
    private LiveAnchorAdapter adapter;
    private String userId;

    /**
     * The last confirmed subscription state of the selected row.
     */
    private boolean subscribed;
    /**
     * The state the user's taps currently aim for. It can differ from subscribed while a request
     * is running.
     */
    private boolean pendingSubscribed;
    /**
     * True from the moment a request starts until the last chained request finishes.
     */
    private boolean subscribing;
    /**
     * Set on every row tap and read later by the subscribe, calendar and tracking callbacks.
     */
    private MyFansFollowRM selectedItem;
    /**
     * Adapter index of the row whose subId is written after a successful subscribe.
     */
    private int subPosition;

    /**
     * An item offset, not a page number; it moves in steps of 12 to match the page size sent in
     * loadData.
     */
    private int page = 0;

    /**
     * userId goes into the arguments as well as the field, so initView can read it back after the
     * fragment is recreated from its arguments.
     */
    public static AnchorManageFragment newInstance(String userId) {
        AnchorManageFragment fragment = new AnchorManageFragment();
        fragment.userId = userId;
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_anchor_or_center_manage_list_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        adapter = new LiveAnchorAdapter(R.layout.live_item_anchor, null);
        adapter.setOnItemChildClickListener(this);
        // The loading state is shown before the first request is sent.
        RecyclerViewUtils.showLoading(adapter);
        adapter.setOnLoadMoreListener(AnchorManageFragment.this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);

        // true resets the offset to 0, so the first response replaces the adapter data.
        loadData(true);

        if(mContext instanceof LiveAnchorActivity) {
            ((LiveAnchorActivity)mContext).setObjectForPosition(getContentView(), 1);
        }
    }

    private void loadNextPage(){
        // For example, the third page is requested at offset 24.
        page = page + 12;
        loadData(false);
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
    }

    public void loadData(boolean showLoading) {
        // A refresh starts again at offset 0. A load-more keeps the offset that loadNextPage has
        // already advanced.
        if (showLoading) page = 0;
        RetrofitManager.getInstance().getDynamic(page, 12, userId).subscribe(new CustomerObserver<MyFansFollowListRM>(getBaseActivity()) {
            @Override
            protected void onSafeNext(MyFansFollowListRM liveDataRM) {
                super.onSafeNext(liveDataRM);
                // Offset 0 replaces the list. Any other offset appends and marks that load-more
                // round as done.
                if (page == 0) {
                    adapter.setNewData(liveDataRM.data);
                } else {
                    adapter.addData(liveDataRM.data);
                    adapter.loadMoreComplete();
                }
                // Only an empty response ends load-more. A short but non-empty page leaves it
                // open.
                if (liveDataRM.data.size() == 0) {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                RecyclerViewUtils.showEmpty(adapter);
            }

            // For example, a failed load-more at offset 24 returns page to 12. The next
            // loadNextPage then asks for 24 again, and a failed refresh keeps page at 0.
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A failed load-more steps back so the same offset is requested again.
                if (!showLoading && page > 0) page = page - 12;
                RecyclerViewUtils.showError(adapter);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row is kept in selectedItem, because the subscribe callbacks read it after
        // this method returns.
        selectedItem = (MyFansFollowRM) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.rl_live://主播动态列表项目
                // Type 0 opens live play and type 1 opens replay, tracked as 5 and 6. Type 2 opens
                // the poster screen, and other types do nothing.
                if (selectedItem.type == 0) {
                    LivePlayActivity.startActivity(getBaseActivity(), selectedItem.id, selectedItem.cover);
                    trackMediaClick(selectedItem.id, selectedItem.name, 5, position);
                } else if (selectedItem.type == 1) {
                    LiveRePlayActivity.startActivity(getBaseActivity(), selectedItem.id, selectedItem.cover);
                    trackMediaClick(selectedItem.id, selectedItem.name, 6, position);
                } else if (selectedItem.type == 2) {
                    VideoOwnRM videosRM = new VideoOwnRM();
                    videosRM.type = selectedItem.type;
                    videosRM.name = selectedItem.name;
                    videosRM.anchorName = selectedItem.anchorName;
                    // beginTime is a string here; text that is not numeric throws
                    // NumberFormatException.
                    videosRM.beginTime = Long.parseLong(selectedItem.beginTime);
                    videosRM.cover = selectedItem.cover;
                    // An empty subNum gives 0 subscribers instead of a parse error.
                    videosRM.subNum = !StringUtils2.isEmpty(selectedItem.subNum) ? Integer.parseInt(selectedItem.subNum) : 0;
                    videosRM.askId = selectedItem.askId;

                    LiveCenterPosterActivity.onStartActivity(mContext, videosRM, 0);
                }
                break;
            case R.id.tv_sea_card:
                // Remembered so the success handler writes the returned subId into this row.
                subPosition = position;
                // With no request in flight, both flags start from the row's own isSub, so on a tap
                // toggleSubscribe sees them equal and aims for the other state.
                if (!subscribing) {
                    subscribed = selectedItem.isSub;
                    pendingSubscribed = subscribed;
                }
                toggleSubscribe(selectedItem.id, selectedItem.subId, userId);
                break;
            default:
                break;
        }
    }

    /**
     * Example: row unsubscribed, both flags false. Tap 1 sets pending to true and sends a
     * subscribe. Tap 2 during that request sees the flags differ (false/true) and sets pending
     * back to false. On success subscribed becomes true, which no longer matches pending, so an
     * unsubscribe follows. last is passed on to followAnchor as the anchor id.
     */
    public void toggleSubscribe(String id, String subId, String last) {
        // When the flags differ, the tap only flips the target and sends nothing. The success
        // handler compares the flags again to decide whether a follow-up is needed.
        if (subscribed != pendingSubscribed) {
            pendingSubscribed = !pendingSubscribed;
        } else {
            boolean isSubscribe = false;
            if (pendingSubscribed) {
                pendingSubscribed = false;
            } else {
                pendingSubscribed = true;
                isSubscribe = true;
            }
            // The target was already flipped above. The running request's success handler will see
            // the mismatch and send the follow-up.
            if (subscribing) {
                return;
            }
            requestSubscribe(isSubscribe, id, subId, last);
        }
    }


    public void requestSubscribe(boolean isSubscribe, String id, String subId, String last) {
        // Set before sending, so taps arriving before the response only change pendingSubscribed.
        subscribing = true;
        Observable<JsonElement> observable;
        if (isSubscribe) {
            // Subscribing uses the row id; unsubscribing needs the subId that an earlier subscribe
            // returned.
            observable = RetrofitManager.getInstance().teaserSub(id);
            // The anchor follow is sent alongside the subscribe and does not wait for its result.
            followAnchor(last);
        } else {
            observable = RetrofitManager.getInstance().teaserDisSub(subId);
        }
        observable.subscribe(new CustomerObserver<JsonElement>(mContext, true) {
            // Marks that this observer started a follow-up, so its onFinish leaves subscribing
            // true for that request.
            private boolean chained;

            @Override
            public void onSafeNext(JsonElement result) {
                super.onSafeNext(result);
                // Runs before the subId is read, so the count, isSub and subscribed already
                // reflect this response.
                updateSubscribeState(isSubscribe);

                if (isSubscribe) {//订阅是获取subId
                    // A subscribe response body is the new subId as a string. An empty one leaves
                    // the row's old subId in place.
                    String subId = result.getAsString();
                    if(!StringUtils2.isEmpty(subId)) {
                        ((MyFansFollowRM) adapter.getData().get(subPosition)).subId = subId;
                    }
                }

                adapter.notifyDataSetChanged();

                if (pendingSubscribed != subscribed) {
                    chained = true;
                    // The follow-up reads the row's subId again, so an unsubscribe right after a
                    // subscribe sends the id just returned.
                    requestSubscribe(pendingSubscribed, id, ((MyFansFollowRM) adapter.getData().get(subPosition)).subId, last);
                }
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                // onFinish runs after success and after failure. A failed request clears
                // subscribing and leaves subscribed unchanged, so the next tap starts again from
                // the row's isSub.
                if (!chained) {
                    subscribing = false;
                }
            }
        });
    }

    /**
     * 获取粉丝数
     */
    public int getSubscriberCount() {
        // An empty or null subNum counts as 0. Other non-integer text throws
        // NumberFormatException.
        return !StringUtils2.isEmpty(selectedItem.subNum) ? Integer.valueOf(selectedItem.subNum) : 0;
    }

    private void followAnchor(String anchorID) {
        // Only onComplete is handled: it posts LiveFlagTextHolder with false and this anchor id on
        // the default EventBus.
        RetrofitManager.getInstance().followAnchor(anchorID).subscribe(new CustomerObserver<JsonElement>(mContext, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                EventBus.getDefault().post(new LiveFlagTextHolder(false, anchorID));
            }
        });
        // Tracking errors are caught and printed, so they cannot interrupt the subscribe flow.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("name", selectedItem.anchorName);
            params.put("page", "直播订阅");
            EventTracker.track("LiveAnchorFollow", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateSubscribeState(boolean subscribe) {
        // The calendar step comes first and runs for both directions.
        checkCalendarPermission(subscribe);
        // Example: subNum "7" becomes "8" after a subscribe and "6" after an unsubscribe. An empty
        // subNum counts as 0, so an unsubscribe then stores "-1".
        int count = getSubscriberCount();
        if (subscribe) {
            selectedItem.subNum = String.valueOf(count + 1);
            selectedItem.isSub = true;
            subscribed = true;
        } else {
            selectedItem.subNum = String.valueOf(count - 1);
            selectedItem.isSub = false;
            ToastUtils.show("取消订阅，收不到开播提醒哦~");
            subscribed = false;
        }
        // Called after subscribed is updated, so the tracked button name follows the new state.
        reportSubscribeEvent();
    }


    /**
     * 判断是否获取订阅权限 获取到则设置提醒
     */
    public void checkCalendarPermission(final boolean isSubscribe) {
        // An unsubscribe without calendar permission stops here, so the user is never prompted
        // just to delete a reminder.
        if (!isSubscribe && !PermissionConstants.hasPermissions(mContext, PermissionConstants.CALENDAR)) {
            return;
        }

        new RxPermissions(this)
                .request(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR)
                .subscribe(granted -> {
                    if (granted) {
                        if (isSubscribe) {
                            // The reminder runs from beginTime to one hour later (3,600,000 ms).
                            // beginTime has to be numeric or parsing throws.
                            CalendarEvent event = new CalendarEvent(String.format("主播（%s）开播提醒", selectedItem.anchorName), selectedItem.name, "示例商家版",
                                    Long.parseLong(selectedItem.beginTime), 3600000 + Long.parseLong(selectedItem.beginTime), 10, null);
                            // The row id becomes the event id, so an unsubscribe can find the same
                            // event later.
                            event.setEventId(Long.parseLong(selectedItem.id));
                            // The success toast appears only when addEvent returns 0.
                            if (CalendarUtils.addEvent(mContext, event) == 0) {
                                ToastUtils.show("日历提醒订阅成功~");
                            }
                        } else {
                            /* 获取日历账户  */
                            long calID = CalendarUtils.getCalendarAccountId(mContext);
                            /* 根据日历账号获取日历事件信息  */
                            List<CalendarEvent> eventList = CalendarUtils.queryEvents(mContext, calID);
                            // Every event in the account whose id equals the row id is deleted.
                            if (eventList != null) {
                                for (int i = 0; i < eventList.size(); i++) {
                                    if (eventList.get(i).getEventId() == Long.parseLong(selectedItem.id)) {
                                        long eventId = eventList.get(i).getEventId();
                                        CalendarUtils.deleteEvent(mContext, eventId);
                                    }
                                }
                            }
                        }
                    } else {
                        // True means the user denied before without blocking further prompts, so
                        // the dialog offers another request. Otherwise the dialog only offers the
                        // app's settings page.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getBaseActivity(), android.Manifest.permission.WRITE_CALENDAR)) {
                            PromptDialog promptDialog = new PromptDialog(mContext);
                            promptDialog.setBuilder(PromptDialogBuilder.create()
                                    .setTitle("权限申请").setContent("设置提醒，需要获取您的日历权限哦~").setNegativeButton("残忍拒绝", 1)
                                    .setPositiveButton("好的", 0)
                                    .setListener((dialog, view) -> {
                                        if (view == 0) {
                                            // Button id 0 is the positive button; retrying with
                                            // true re-runs the whole request path.
                                            checkCalendarPermission(true);
                                        }
                                    })
                            );
                            DialogUtils.showDialog(mContext, promptDialog);
                        } else {
                            PromptDialog promptDialog = new PromptDialog(mContext);
                            promptDialog.setBuilder(PromptDialogBuilder.create()
                                    .setTitle("权限申请").setContent("设置提醒，需要获取您的日历权限哦~").setNegativeButton("残忍拒绝", 1)
                                    .setPositiveButton("去设置", 0)
                                    .setListener((dialog, view) -> {
                                        if (view == 0) {
                                            Intent intent = new Intent();
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Opens the system details page for this app's
                                            // package, where the permission can be granted by
                                            // hand.
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    })
                            );
                            DialogUtils.showDialog(mContext, promptDialog);
                        }
                    }
                });
    }

    public void reportSubscribeEvent() {
        // Guards the case where no row has been tapped yet.
        if (selectedItem != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("name", selectedItem.name);
            param.put("page", "主播中心");
            param.put("button_name", subscribed ? "订阅" : "已订阅");
            EventTracker.track("LiveSubscribe", param);
        }
    }


    //直播回播观看打点
    public void trackMediaClick(String mediaId, String title, int type, int index) {
        // Exceptions are swallowed, so a tracking failure never blocks opening the tapped screen.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("mediaid", mediaId);
            params.put("title", title);
            params.put("type", type);
            params.put("channelfrom", "live20191205_c");
            params.put("category", "主播中心");
            params.put("index", index);
            EventTracker.track("zcqMediaClick", params);
        } catch (Exception e) {
        }
    }
}
