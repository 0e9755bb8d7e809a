/*
 * Runs the live tab screen: a title-bar menu, an ad banner, a rotating strip of upcoming
 * broadcasts with subscribe buttons, and a pager of live channels, each filled by its own network
 * request started from initView. A permission check fetched from the server sets openAskCode and
 * openAskMessage, which then decide what the menu, the floating publish button and the publish
 * dialog open. Subscribe taps go through toggleSubscribe and requestSubscribe, which keep
 * isSubscribed, pendingSubscribe and subscribing in step so that a tap while a request is in
 * flight does not start a second one; a successful response then updates the item's count,
 * calendar reminder and analytics. Results from the herald list screen and the video recorder come
 * back through onActivityResult under request codes 101 and 1200.
 */
package com.torrerel.zcqapp.article.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.lxj.xpopup.core.BasePopupView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.loader.ImageLoader;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ClickUtils;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.PermissionConstants;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.calendar.CalendarEvent;
import com.torrerel.commonbase.util.calendar.CalendarUtils;
import com.torrerel.commonbase.dialog.PromptDialogBuilder;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.view.Banner;
import com.torrerel.commonbase.view.PromptDialog;
import com.torrerel.commonbase.view.SuperButton;
import com.torrerel.commonbase.view.popup.BaseAttachListPopupView;
import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;
import com.torrerel.retrofit.exception.ApiException;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.ui.PostVideoAddActivity;
import com.torrerel.zcqapp.newresume.videorecord.VideoRecordActivity;
import com.torrerel.zcqapp.article.adapter.ArticleChannelPagerAdapter;
import com.torrerel.zcqapp.article.model.ChannelLiveModel;
import com.torrerel.zcqapp.article.view.marquee.MarqueeAdapter;
import com.torrerel.zcqapp.article.view.marquee.MarqueeLayout;
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.live.event.LiveFlagTextHolder;
import com.torrerel.zcqapp.live.model.LiveHeraldRM;
import com.torrerel.zcqapp.live.ui.LiveApplyListActivity;
import com.torrerel.zcqapp.live.ui.LiveAuthActivity;
import com.torrerel.zcqapp.live.ui.LiveFollowActivity;
import com.torrerel.zcqapp.live.ui.LiveHeraldActivity;
import com.torrerel.zcqapp.live.ui.LiveManageCenterActivity;
import com.torrerel.zcqapp.live.view.LiveChoosePublishVideoDialog;
import com.torrerel.zcqapp.main.model2.AdverLiveType;
import com.torrerel.zcqapp.main.model2.BannerModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleLiveFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout addVideoLayout;

    private Banner banner;
    private ViewPager viewPager;
    private ScaleTabLayout tabLayout;
    private ArticleChannelPagerAdapter pagerAdapter;
    private RelativeLayout bannerLayout;
    private LinearLayout marqueeContainer;
    private MarqueeLayout marqueeLayout;
    private RelativeLayout moreLiveLayout;
    private MarqueeAdapter heraldAdapter;
    /**
     * State of the selected herald as last confirmed by the server; seeded from the item's isSub
     * on each tap and set to the request's target after each successful subscribe or unsubscribe
     * response.
     */
    private boolean isSubscribed;
    /**
     * State the user currently wants for the selected herald; when it differs from isSubscribed
     * after a response, handleSubscribe sends another request to reach it.
     */
    private boolean pendingSubscribe;
    /**
     * True from the start of requestSubscribe until that observer's onFinish; toggleSubscribe
     * sends no new request while it is set.
     */
    private boolean subscribing;
    private int selectedPosition;
    /**
     * Item the subscribe logic works on; replaced by each button tap, and restored from the
     * captured value when a response arrives.
     */
    private LiveHeraldRM selectedHerald;
    /**
     * Initial labels and icons only; showPopupMenu replaces both arrays on every call, so the two
     * must stay the same length and in matching order.
     */
    private String[] tabTitles = {"我的关注", "主播中心", "我要开播"};
    private int[] tabIcons = {R.drawable.live_icon_pop_apply, R.drawable.live_icon_pop_center,
            R.drawable.live_icon_pop_start};

    /**
     * View the more-menu popup attaches to; set by showMorePopup just before showPopupMenu reads
     * it.
     */
    private View anchorView;
    /**
     * Stays 0 until loadOpenAsk finishes; 200 after a successful check, otherwise the code carried
     * by the API error. Any value other than 200 shortens the menu and changes where the apply
     * actions lead.
     */
    private int openAskCode;
    private String openAskMessage;

    /**
     * Guards loadOpenAsk against overlapping requests; set before the call and cleared in
     * onFinish.
     */
    boolean loadOpenAskFlag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so refreshOpenAsk receives
        // events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_article_fragment_layout;
    }

    @Override
    protected void initView() {
        // The views must be looked up before initBanner and the three loads, because those calls
        // and their response callbacks write into banner, bannerLayout, marqueeContainer,
        // viewPager and tabLayout.
        super.initView();
        initTitleBar();

        initContentViews();

        addVideoLayout = findViewById(R.id.re_add_video);
        addVideoLayout.setOnClickListener(this);

        initBanner();
        loadOpenAsk();
        loadTeaserList();
        loadChannelTabs();
    }

    private void initTitleBar() {
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTranslateHeader(-1);
        titleBar.setRightImageResourse(R.drawable.icon_more_normal_black);
        titleBar.showRightImage();
        titleBar.hideBackImage();
        // The right-hand icon is the only entry point to the more menu; the back arrow is hidden.
        titleBar.setRightImageOnclick(this::showMorePopup);
    }

    private void showMorePopup(View view) {
        // Stored so showPopupMenu can anchor the popup to the tapped icon.
        anchorView = view;
        // Uses whatever permission result loadOpenAsk has stored so far; before it completes the
        // code is still 0 and the shorter menu is shown.
        showPopupMenu(openAskCode, openAskMessage);
        EventTracker.onEvent("直播", "更多");
    }

    private void initContentViews() {
        bannerLayout = findViewById(R.id.rl_banner);
        banner = findViewById(R.id.banner_viewpager);
        marqueeLayout = findViewById(R.id.marquee_layout);
        marqueeContainer = findViewById(R.id.ll_marquee);
        moreLiveLayout = findViewById(R.id.rl_more_live);
        moreLiveLayout.setOnClickListener(this::onMoreLiveClick);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setMaxScaleOffset(0.1f);
        // The listener is attached before loadChannelTabs binds the pager, so it also sees the
        // selections that binding produces.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    private void onMoreLiveClick(View view) {
        EventTracker.onEvent("直播", "查看更多预告");
        Intent intent = new Intent(getContext(), LiveHeraldActivity.class);
        // Request code 101 makes onActivityResult rebuild the marquee from the list that screen
        // returns.
        startActivityForResult(intent, 101);
    }

    public void loadTeaserList() {
        RetrofitManager.getInstance()
                .teaserList()
                .subscribe(new CustomerObserver<JsonElement>(getBaseActivity()) {
                    @Override
                    protected void onSafeNext(JsonElement result) {
                        handleTeasers(result);
                    }

                    protected void handleTeasers(JsonElement result) {
                        super.onSafeNext(result);
                        // Parses the response as a JSON array of LiveHeraldRM; an empty array
                        // hides the whole marquee strip instead of showing an empty one.
                        ArrayList<LiveHeraldRM> heraList = (ArrayList<LiveHeraldRM>) GsonUtils.parseJsonArrayWithGson(result.toString(), LiveHeraldRM.class);
                        if (heraList.size() > 0) {
                            setupMarquee(heraList);
                            marqueeContainer.setVisibility(View.VISIBLE);
                        } else {
                            marqueeContainer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void loadChannelTabs() {
        RetrofitManager.getInstance()
                .listLiveTable()
                .subscribe(new CustomerObserver<List<ChannelLiveModel>>(getBaseActivity()) {
                    @Override
                    protected void onSafeNext(List<ChannelLiveModel> result) {
                        handleChannels(result);
                    }

                    protected void handleChannels(List<ChannelLiveModel> result) {
                        super.onSafeNext(result);
                        // One page per channel in the response; the adapter also feeds the tab
                        // listener's channel name and id lookups.
                        viewPager.setAdapter(pagerAdapter = new ArticleChannelPagerAdapter(getChildFragmentManager(), result));
                        tabLayout.setupWithViewPager(viewPager);
                        // Keeping as many offscreen pages as there are channels keeps every
                        // channel page alive while switching tabs.
                        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                        // Opens on the second tab rather than the first.
                        viewPager.setCurrentItem(1);
                    }
                });
    }

    /**
     * Builds a marquee adapter over the given heralds, starts it rotating every 3000 ms and then
     * refreshes matching calendar reminders; it is called both after the first load and after the
     * herald list screen returns.
     */
    private void setupMarquee(ArrayList<LiveHeraldRM> list) {
        heraldAdapter = new MarqueeAdapter<LiveHeraldRM>(list) {
            @Override
            public void bindView(View view, int position, LiveHeraldRM item) {
                RelativeLayout rLayout=view.findViewById(R.id.rl_item);
                // Tapping anywhere on a row opens the full herald list with request code 101, the
                // same as the more link.
                rLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker.onEvent("直播", "查看更多预告");
                        Intent intent = new Intent(getBaseActivity(), LiveHeraldActivity.class);
                        ArticleLiveFragment.this.startActivityForResult(intent, 101);
                    }
                });
                TextView heraldTitleTV = view.findViewById(R.id.tv_title);
                TextView subscriberTV = view.findViewById(R.id.tv_sub_num);
                ImageView heraldImg = view.findViewById(R.id.iv_head_img);
                TextView startTimeTV = view.findViewById(R.id.tv_live_time);
                ImageLoader2.loadUrl(ArticleLiveFragment.this.mContext, heraldImg, item.getAnchorAvatar());
                heraldTitleTV.setText(item.getName());
                // beginTime is epoch milliseconds held as text, so it must parse as a long or
                // binding the row throws.
                startTimeTV.setText(TimeUtils.formatDate(Long.parseLong(item.getBeginTime())));
                subscriberTV.setText(String.format("%s人订阅", item.getSubNum()));
                SuperButton subscribeBTN = view.findViewById(R.id.sbt_herald);
                // isSub 0 draws the red unsubscribed style; any other value draws the grey
                // subscribed style.
                if (item.getIsSub() == 0) {
                    subscribeBTN.setText("订阅");
                    subscribeBTN.setTextColor(getResources().getColor(R.color.enterprise_color_FF244B));
                    subscribeBTN.setStrokeColor(getResources().getColor(R.color.enterprise_color_FF244B)).applyShape();
                } else {
                    subscribeBTN.setText("已订阅");
                    subscribeBTN.setTextColor(getResources().getColor(R.color.customer_text_black_color));
                    subscribeBTN.setStrokeColor(Color.parseColor("#cccccc")).applyShape();
                }

                subscribeBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Seeding both flags from the item's own isSub makes toggleSubscribe take
                        // one of its two sending branches for this tap.
                        selectedHerald = item;
                        isSubscribed = selectedHerald.getIsSub() != 0;
                        pendingSubscribe = isSubscribed;
                        selectedPosition = position;
                        toggleSubscribe(selectedHerald.getId(), selectedHerald.getSubId(), selectedHerald.getAnchorId());
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_main_live_marquee;
            }
        };
        // 3000 is the interval in milliseconds between marquee items.
        marqueeLayout.setSwitchTime(3000);
        marqueeLayout.setAdapter(heraldAdapter);
        marqueeLayout.start();
        // Must run after heraldAdapter is assigned, because it reads the herald list back from the
        // adapter.
        syncCalendarReminders();
    }

    /**
     * Works out the next target state from isSubscribed and pendingSubscribe. When they differ,
     * pendingSubscribe is flipped and nothing is sent. When they match, pendingSubscribe is
     * flipped and becomes the target: for example both false gives pendingSubscribe true and
     * target true, a subscribe request. The request goes out only when no other request is in
     * flight; otherwise handleSubscribe picks up the new pendingSubscribe when the running request
     * answers.
     */
    public void toggleSubscribe(String id, String askId, String anchorId) {
        boolean target;
        if (isSubscribed != pendingSubscribe) {
            pendingSubscribe = !pendingSubscribe;
            return;
        } else if (pendingSubscribe) {
            pendingSubscribe = false;
            target = false;
        } else {
            pendingSubscribe = true;
            target = true;
        }

        if (!subscribing) {
            requestSubscribe(target, id, askId, anchorId);
        }
    }

    /**
     * Sends one subscribe or unsubscribe request for selectedHerald. A subscribe passes the herald
     * id and an unsubscribe passes the subscription id, so an unsubscribe needs the subId that an
     * earlier subscribe response stored. The herald is captured now because a later tap on another
     * row can replace selectedHerald before the response arrives.
     */
    public void requestSubscribe(boolean target, String id, String askId, String anchorId) {
        subscribing = true;
        final LiveHeraldRM herald = selectedHerald;

        Observable<JsonElement> response;
        if (target) {
            response = RetrofitManager.getInstance().teaserSub(id);

            // The anchor follow request is sent alongside the subscribe request, before the
            // subscribe response is known.
            postFollowChanged(anchorId);
        } else {
            response = RetrofitManager.getInstance().teaserDisSub(askId);
        }

        response.subscribe(new CustomerObserver<JsonElement>(getBaseActivity(), true) {

            @Override
            public void onSafeNext(JsonElement result) {
                handleSubscribe(result);
            }

            public void handleSubscribe(JsonElement result) {
                super.onSafeNext(result);
                // Restores the captured item so updateSubscribeState and getSubscriberCount change
                // the herald this request was for, not the one tapped most recently.
                selectedHerald = herald;
                updateSubscribeState(target);

                if (target) {
                    // A subscribe response carries the new subscription id as a string; it is kept
                    // on the item so a later unsubscribe can send it.
                    String ask_id = result.getAsString();
                    if (!StringUtils2.isEmpty(ask_id)) {
                        // herald is the item captured when this request was sent.
                        LiveHeraldRM heraldItem = herald;
                        heraldItem.setSubId(ask_id);
                    }
                }
                // Redraws the rows so the button style and subscriber count show the values just
                // written to the item.
                heraldAdapter.notifyDataSetChanged();

                // 最新状态与请求状态不同
                if (pendingSubscribe != isSubscribed) {
                    // Chains one more request toward the newest wanted state; the same id, askId
                    // and anchorId from this call are reused.
                    requestSubscribe(pendingSubscribe, id, askId, anchorId);
                }
            }

            @Override
            protected void onFinish(boolean ok) {
                super.onFinish(ok);
                // Clears the in-flight flag whether the request succeeded or failed, so the next
                // tap can send again.
                subscribing = false;
            }
        });
    }

    /**
     * 关注主播成功，通知界面更新关注文字
     */
    private void postFollowChanged(String anchorId) {
        RetrofitManager.getInstance()
                .followAnchor(anchorId)
                .subscribe(new CustomerObserver<JsonElement>(getBaseActivity(), true) {
                    @Override
                    public void onComplete() {
                        // The follow-text event is posted only when the follow request completes;
                        // on an error nothing is posted.
                        super.onComplete();

                        EventBus.getDefault().post(new LiveFlagTextHolder(false, anchorId));
                    }
                });
    }


    public int getSubscriberCount() {
        // subNum must be numeric text: Integer.valueOf throws NumberFormatException otherwise, and
        // for null as well.
        String countText = selectedHerald.getSubNum();
        return Integer.valueOf(countText);
    }

    /**
     * Applies a confirmed change to selectedHerald. The calendar permission request starts first
     * and runs asynchronously, then the count moves by one: subNum "12" becomes "13" on subscribe
     * and "11" on unsubscribe, isSub is set to 1 or 0, and isSubscribed follows. Only the
     * unsubscribe path shows a toast.
     */
    private void updateSubscribeState(boolean on) {
        requestCalendarPermission(on);
        int count = getSubscriberCount();
        if (on) {
            selectedHerald.setSubNum(String.valueOf(count + 1));
            selectedHerald.setIsSub(1);
            isSubscribed = true;
        } else {
            selectedHerald.setSubNum(String.valueOf(count - 1));
            selectedHerald.setIsSub(0);
            ToastUtils.show("取消订阅，收不到开播提醒哦~");
            isSubscribed = false;
        }
        // Runs after isSubscribed has been updated, so the reported event reflects the new state.
        reportSubscribeEvent();
    }

    public void reportSubscribeEvent() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("name", selectedHerald.getName());
        properties.put("page", "直播");
        // isSubscribed true reports the first label, false the second.
        properties.put("button_name", isSubscribed ? "订阅" : "已订阅");
        EventTracker.track("LiveSubscribe", properties);
    }

    /* ---------------------------------------------------同步日历 -------------------------------------------------------------------------------------------------------- */

    // 同步日历提醒
    public void syncCalendarReminders() {
        // Walks every herald in the marquee against every event in the app's calendar account and
        // rewrites each event whose id equals a herald id, so changed names or start times reach
        // the calendar. For example herald id "42" matches the event with id 42 and gets a new
        // start at its beginTime and an end one hour later. Nothing happens without calendar
        // permission or when the query returns null, and no permission is requested here.
        ArrayList<LiveHeraldRM> heraldList = (ArrayList<LiveHeraldRM>) heraldAdapter.getData();
        if (PermissionConstants.hasPermissions(getBaseActivity(), PermissionConstants.CALENDAR)) {
            long calID = CalendarUtils.getCalendarAccountId(getBaseActivity());
            List<CalendarEvent> calendarEvents = CalendarUtils.queryEvents(getBaseActivity(), calID);
            if (calendarEvents != null) {
                for (int i = 0; i < heraldList.size(); i++) {
                    LiveHeraldRM heraldRM = heraldList.get(i);
                    for (int j = 0; j < calendarEvents.size(); j++) {
                        if (calendarEvents.get(j).getEventId() == Long.parseLong(heraldRM.getId())) {
                            // 事件
                            CalendarEvent newEvent = new CalendarEvent(String.format("主播（%s）开播提醒", heraldRM.getAnchorName()),
                                    heraldRM.getName(), "示例应用企业端", Long.parseLong(heraldRM.getBeginTime()), Long.parseLong(heraldRM.getBeginTime()) + (60 * 60 * 1000)
                                    , 10, null);
                            newEvent.setEventId(Long.parseLong(heraldRM.getId()));
                            CalendarUtils.updateEvent(getBaseActivity(), Long.parseLong(heraldRM.getId()), newEvent);
                        }
                    }
                }
            }
        }
    }

    public void requestCalendarPermission(boolean on) {
        // When unsubscribing without calendar permission the method returns, so removing a
        // reminder never triggers a permission prompt; subscribing always goes through the
        // request.
        if (!on && !PermissionConstants.hasPermissions(getBaseActivity(), PermissionConstants.CALENDAR)) {
            return;
        }

        // Calendar
        RxPermissions bindRequestPermissionsResult = new RxPermissions(this);
        bindRequestPermissionsResult
                .request(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                .subscribe(hasPermission -> handleCalendarPermission(on, hasPermission));
    }

    /**
     * Granted and subscribing adds a one-hour event keyed by the herald id; granted and
     * unsubscribing deletes every event in the account with that id. Refused shows one of two
     * dialogs: if Android says a rationale should be shown, the positive button asks again;
     * otherwise its positive button opens the app's system settings page.
     */
    private void handleCalendarPermission(boolean target, Boolean hasPermission) throws Exception {
        if (hasPermission) {
            if (target) {
                CalendarEvent calendarEvent = new CalendarEvent(String.format("主播（%s）开播提醒", selectedHerald.getAnchorName()),
                        selectedHerald.getName(), "示例应用", Long.parseLong(selectedHerald.getBeginTime()), Long.parseLong(selectedHerald.getBeginTime()) + (60 * 60 * 1000)
                        , 10, null);
                calendarEvent.setEventId(Long.parseLong(selectedHerald.getId()));
                int result = CalendarUtils.addEvent(getBaseActivity(), calendarEvent);
                // The success toast is shown only when addEvent returns 0.
                if (result == 0) {
                    ToastUtils.show("日历提醒订阅成功~");
                }
            } else {
                long calID = CalendarUtils.getCalendarAccountId(getBaseActivity());
                List<CalendarEvent> calendarEvents = CalendarUtils.queryEvents(getBaseActivity(), calID);
                if (calendarEvents != null) {
                    for (int i = 0; i < calendarEvents.size(); i++) {
                        if (calendarEvents.get(i).getEventId() == Long.parseLong(selectedHerald.getId())) {
                            long id = calendarEvents.get(i).getEventId();
                            CalendarUtils.deleteEvent(getBaseActivity(), id);
                        }
                    }
                }
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
                PromptDialog messageDialog = new PromptDialog(getActivity());
                messageDialog.setBuilder(PromptDialogBuilder.create()
                        .setTitle("权限申请")
                        .setContent("设置提醒，需要获取您的日历权限哦~")
                        .setNegativeButton("残忍拒绝", 1)
                        .setPositiveButton("好的", 0).setListener(this::onCalendarPermissionResult));
                DialogUtils.showDialog(getActivity(), messageDialog);
            } else {
                PromptDialog messageDialog = new PromptDialog(getActivity());
                messageDialog.setBuilder(PromptDialogBuilder.create()
                        .setTitle("权限申请")
                        .setContent("设置提醒，需要获取您的日历权限哦~")
                        .setNegativeButton("残忍拒绝", 1)
                        .setPositiveButton("去设置", 0).setListener(this::onPermissionSettingsResult));
                DialogUtils.showDialog(getActivity(), messageDialog);
            }
        }
    }

    private void onCalendarPermissionResult(Object tag, int which) {
        if (which == 0) {
            // Asking again with true goes straight to the permission request, because the early
            // return in requestCalendarPermission only applies when unsubscribing.
            requestCalendarPermission(true);
        }
    }

    private void onPermissionSettingsResult(Object tag, int which) {
        if (which == 0) {
            Intent intent = new Intent();
            // Opens the system app-details screen for this package, where the user can grant the
            // permission by hand.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void initBanner() {
        // banner is null when the layout lacks the banner view; setup and the banner request are
        // then skipped.
        if (banner == null) {
            return;
        }
        // 设置图片加载器
        banner.setCorners(4);
        banner.setBannerStyle(1);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Only BannerModel entries are drawn; any other image object leaves the view as it
                // is.
                if (path instanceof BannerModel) {
                    ImageLoader2.loadUrl(imageView, ((BannerModel) path).picture);
                }
            }
        });
        // 设置监听
        banner.setOnBannerListener(this::onBannerClick);
        banner.setDelayTime(4000);
        // 开启
        banner.start();

        // Loaded after start(), so the banner is already configured when setImages arrives from
        // the response.
        loadBanner();
    }

    private void onBannerClick(int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The click position indexes the BannerModel list passed to setImages; an empty or missing
        // list ends the click.
        final List<?> imageUrls = banner.getImageUrls();
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        BannerModel model = (BannerModel) imageUrls.get(position);
        if (model == null) {
            return;
        }

        // AdverLiveType decides where the banner's model leads; an empty string is passed as the
        // last argument.
        AdverLiveType.intentData(getBaseActivity(), model, "");
    }

    private void loadBanner() {
        RetrofitManager.getInstance()
                .getLiveBanner()
                .subscribe(new CustomerObserver<JsonElement>(getBaseActivity()) {
                    @Override
                    protected void onSafeNext(JsonElement result) {
                        handleBanners(result);
                    }

                    protected void handleBanners(JsonElement result) {
                        super.onSafeNext(result);
                        ArrayList<BannerModel> bannerlist = (ArrayList<BannerModel>) GsonUtils.parseJsonArrayWithGson(result.toString(), BannerModel.class);
                        // A non-empty list replaces the banner images and shows its container; an
                        // empty list hides the whole banner area.
                        if (bannerlist.size() > 0) {// 刷新轮播图
                            banner.setImages(bannerlist);
                            bannerLayout.setVisibility(View.VISIBLE);
                        } else {
                            bannerLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 检查开播权限
     */
    public void loadOpenAsk() {
        if (loadOpenAskFlag) {
            return;
        }
        loadOpenAskFlag = true;
        RetrofitManager.getInstance().toOpenAsk().subscribe(new CustomerObserver<JsonElement>(getBaseActivity()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // A completed check means the user may go live, so 200 and an empty message are
                // stored.
                openAskCode = 200;
                openAskMessage = "";
            }

            @Override
            protected void apiError(ApiException e) {
                super.apiError(e);
                // On an API error the server's code and display message are stored, and the menu
                // and publish button branch on them.
                openAskCode = e.getCode();
                openAskMessage = e.getDisplayMessage();
            }

            @Override
            protected void onFinish(boolean ok) {
                super.onFinish(ok);
                // Cleared on success and on error alike, so a later refresh event can load again.
                loadOpenAskFlag = false;
            }
        });
    }

    /**
     * 显示popup
     */
    public void showPopupMenu(int code, String message) {
        // Any code other than 200 gives a two-item menu without the anchor center; 200 gives three
        // items. Index 1 therefore means different actions in the two menus, which
        // onPopupItemSelected handles by checking the same code.
        if (code != 200) {
            tabTitles = new String[]{"我的关注", "免费直播"};
            tabIcons = new int[]{R.drawable.live_icon_pop_apply, R.drawable.live_icon_pop_start};
        } else {
            tabTitles = new String[]{"我的关注", "主播中心", "免费直播"};
            tabIcons = new int[]{R.drawable.live_icon_pop_apply, R.drawable.live_icon_pop_center, R.drawable.live_icon_pop_start};
        }

        BaseAttachListPopupView popupView = new BaseAttachListPopupView(getContext())
                .setItems(tabTitles, tabIcons)
                .setOnSelectListener((position, text) -> onPopupItemSelected(code, message, position, text));
        // The popup hangs off anchorView shifted 25 px right and 50 px up, and closes on the back
        // key.
        BasePopupView morePopup = new com.lxj.xpopup.XPopup.Builder(getContext())
                .dismissOnBackPressed(true)
                .offsetY(-50)
                .offsetX(25)
                .atView(anchorView)
                .asCustom(popupView);
        // A newly built popup starts out dismissed, so this shows it each time the menu is opened.
        if (morePopup.isDismiss()) {
            morePopup.show();
        }
    }

    /**
     * Maps a tapped index to an action using the code the menu was built with. For example code
     * 11102 builds the two-item menu; tapping index 1 goes to handleApplyClick, which opens the
     * authorization screen.
     */
    private void onPopupItemSelected(int code, String message, int position, String text) {
        EventTracker.onEvent("直播", text);
        if (position == 0) {
            // 我的关注
            Intent intent = new Intent(getContext(), LiveFollowActivity.class);
            getBaseActivity().startActivity(intent);
        } else if (position == 1) {
            // With a non-200 code other than 11101, index 1 is the live option.
            if (code != 200) {
                if (code == 11101) {
                    ToastUtils.show(getResources().getString(R.string.live_prohibition));
                } else {
                    handleApplyClick(code, message);
                }
            } else {
                // 主播中心
                Intent intent = new Intent(getContext(), LiveManageCenterActivity.class);
                getBaseActivity().startActivity(intent);
            }
        } else if (position == 2) {
            // 点击"开播"
            handleApplyClick(code, message);
        }
    }

    /**
     * Code 200 opens the live application list; 11102 and 11103 open the authorization screen; any
     * other code shows the stored message as a toast.
     */
    private void handleApplyClick(int code, String message) {
        if (code == 200) {
            Intent live = new Intent(getContext(), LiveApplyListActivity.class);
            startActivity(live);
        } else {
            if (code == 11102 || code == 11103) {
                // 去授权
                Intent intent = new Intent(getContext(), LiveAuthActivity.class);
                getBaseActivity().startActivity(intent);
            } else {
                ToastUtils.show(message);
            }
        }
    }

    /**
     * Bolds the selected tab's label and plainly styles the one left. After the first selection it
     * also reports each newly selected tab with its index and the channel's name and id.
     */
    private ScaleTabLayout.OnTabSelectedListener tabSelectedListener = new ScaleTabLayout.OnTabSelectedListener() {

        // Makes the first selection event untracked; every later selection is reported.
        boolean selectedOnce = false;

        @Override
        public void onTabSelected(ScaleTabLayout.Tab tab) {
            // Relies on the tab layout's structure: its first child holds one layout per tab, and
            // child 1 of each tab is the label.
            TextView text = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
            text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            if (selectedOnce) {
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("page_title", "直播分栏运营位");
                    map.put("position_type", "直播分栏运营位");
                    map.put("position_bit", tab.getPosition());
                    map.put("position_name", ((ChannelLiveModel) pagerAdapter.getChannels().get(tab.getPosition())).name);
                    map.put("position_id", ((ChannelLiveModel) pagerAdapter.getChannels().get(tab.getPosition())).id);
                    EventTracker.track("PositionClick", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            selectedOnce = true;
        }

        @Override
        public void onTabUnselected(ScaleTabLayout.Tab tab) {
            TextView text = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
            text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        @Override
        public void onTabReselected(ScaleTabLayout.Tab tab) {
        }
    };

    /**
     * 开始播放广告
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != banner) {
            banner.startAutoPlay(); // 开始自定义广告的轮播
        }
    }

    /**
     * 停止播放广告
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != banner) {
            banner.stopAutoPlay(); // 停止自定义广告的轮播
        }
    }

    /**
     * Event-bus hook that lets other screens ask this fragment to fetch the go-live check again;
     * loadOpenAsk ignores the call while a check is running.
     */
    @Subscribe
    public void refreshOpenAsk(TextMatcher matcher) {
        if (matcher.matches("tag_live_refresh_open_ask")) {
            loadOpenAsk();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handled request codes read extras, so a result without data is ignored.
        if (data==null){
            return;
        }
        switch (requestCode) {
            case 101:
                // The herald list screen returns the full list as a serializable extra; the
                // marquee is rebuilt from it and hidden when it is empty.
                ArrayList<LiveHeraldRM> heraList = (ArrayList<LiveHeraldRM>) data.getSerializableExtra("result_data");
                if (heraList.size() > 0) {
                    setupMarquee(heraList);
                    marqueeContainer.setVisibility(View.VISIBLE);
                } else {
                    marqueeContainer.setVisibility(View.GONE);
                }
                break;
            case 1200:
                String videoPath = data.getStringExtra("url");
                // Recorded videos are posted with an empty cover path, and the video path comes
                // from the url extra.
                String videoCoverPath = "";
                PostVideoAddActivity.startActivity(getContext(), videoCoverPath, videoPath);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.re_add_video) {
            EventTracker.onEvent("直播", "发布悬浮框");
            // Reads the stored go-live check: 11102 or 11103 lead to authorization, 11101 shows
            // the prohibition message, and any other value, including 0 before the check finishes,
            // opens the publish dialog.
            int code = openAskCode;
            if (code == 11102 || code == 11103) {
                // 去授权
                Intent intent = new Intent(getContext(), LiveAuthActivity.class);
                getBaseActivity().startActivity(intent);
            } else if (code == 11101) {
                ToastUtils.show(getResources().getString(R.string.live_prohibition));
            } else {
                LiveChoosePublishVideoDialog publishVideoDialog = new LiveChoosePublishVideoDialog(mContext, this::onPublishDialogResult);
                DialogUtils.showDialog(mContext, publishVideoDialog);
            }
        }
    }

    /**
     * Handles the publish dialog's button codes: 11 enters the live apply flow with the stored
     * code, 12 asks for the recording permissions and records, and 1 is cancel. The dialog is
     * dismissed whatever was tapped.
     */
    private void onPublishDialogResult(Object tag, int which) {
        if (which == 11) {
            handleApplyClick(openAskCode, openAskMessage);
            EventTracker.onEvent("发布弹框", "免费直播");
        } else if (which == 12) {
            RxPermissions add = new RxPermissions(this);
            add.request(PermissionConstants.VIDEO_RECORD)
                    .subscribe(this::onPublishPermissionResult);
            EventTracker.onEvent("发布弹框", "发布视频");
        } else if (which == 1) {
            EventTracker.onEvent("发布弹框", "取消");
        }

        DialogUtils.dismiss();
    }

    private void onPublishPermissionResult(Boolean hasPermission) throws Exception {
        // 开启录制
        if (hasPermission) {
            // Recording starts only when every requested permission is granted; a refusal does
            // nothing.
            startVideoRecord();
        }
    }

    private void startVideoRecord() {
        Intent intent = new Intent(getBaseActivity(), VideoRecordActivity.class);
        // Request code 1200 sends the recorded file's path back through onActivityResult to the
        // video posting screen.
        startActivityForResult(intent, 1200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
