/*
 * Runs the app's main screen: a bottom tab bar (MainTabdicator) switches among five fragments that
 * share one container, and initView starts the launch work. That work refreshes the user and
 * resume, connects chat, loads reference data into shared helpers, loads dispatch data and checks
 * red dots. Popups are chained: getOperateGlideData stores configs, then getOperateConstantData
 * stores tags and calls showOperatePopup, which then loads the apply to-do popup; index popups
 * load once, on first window focus. EventBus subscribers, registered in onCreate and unregistered
 * in onDestroy, let other code reset the tab, update red dots or close this screen. A shared file
 * path from the launch intent opens a share dialog one second after resume, through
 * ActivityHandler.
 */
package com.torrerel.zcqapp.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.model.SDKInfo;
import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.rongyun.FileModel;
import com.torrerel.commonbase.rongyun.RongProcessUtils;
import com.torrerel.commonbase.rongyun.event.RongNewMessageEvent;
import com.torrerel.commonbase.rongyun.event.RongStateEvent;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.chitchat.service.ChatMessageHandler;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.list.ApplyListActivity;
import com.torrerel.zcqapp.article.ui.ArticleLiveFragment;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.DeepLinkRouter;
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.WelcomeActivity;
import com.torrerel.zcqapp.base.widget.CommonDialog;
import com.torrerel.zcqapp.communal.holder.RefreshMainEvent;
import com.torrerel.zcqapp.jobpreferences.holder.CategoryPlaceholder;
import com.torrerel.zcqapp.live.LiveDataUploader;
import com.torrerel.zcqapp.live.model.LiveIndexPopupModel;
import com.torrerel.zcqapp.live.view.LiveIndexPopupWindow;
import com.torrerel.zcqapp.main.widget.JobRecommendPopupWindow;
import com.torrerel.zcqapp.mine.ui.NewMineFragment;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.other.model.PopupStrategy;
import com.torrerel.zcqapp.postmanage.model.AllStateModel;
import com.torrerel.zcqapp.postmanage.model.HeadModel;
import com.torrerel.zcqapp.postmanage.model.HotStateHelp;
import com.torrerel.zcqapp.postmanage.model.PartHeardHelp;
import com.torrerel.zcqapp.postmanage.model.PartTimeModel;
import com.torrerel.zcqapp.push.model.PushRedDotModel;
import com.torrerel.zcqapp.push.register.PushDeviceUploader;
import com.torrerel.zcqapp.rongyun.ConversationUtils;
import com.torrerel.zcqapp.rongyun.MessageRedHelper;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.RongyunShareActivity;
import com.torrerel.zcqapp.rongyun.event.RedDotEvent;
import com.torrerel.zcqapp.seekjob.SeekJobFragment;
import com.torrerel.zcqapp.sendorders.model.DispatchModel;
import com.torrerel.zcqapp.sendorders.widget.SendOrderChangeMerChantPopupWindow;
import com.torrerel.zcqapp.team.event.RecordBase;
import com.torrerel.zcqapp.update.AppUpdater;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.OperateConfigModel;
import com.torrerel.zcqapp.users.model.OperateConstantModel;
import com.torrerel.zcqapp.users.model.OperateTagModel;
import com.torrerel.zcqapp.users.widget.OperateDataManager;
import com.torrerel.zcqapp.users.widget.OperatePopupWindow;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.videos.FeedVideoFragment;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主屏
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab bar whose chosen position reaches showTab through the listener set in initView; other
     * screens read it through getMainTabdicator.
     */
    private MainTabdicator tabDicator;
    private ImageView changeEnterpriseImage;
    /**
     * Each tab fragment is created on its first selection in showTab and afterwards only hidden or
     * shown, so it keeps its state across tab switches; null means that tab has not been opened in
     * this instance.
     */
    private Fragment seekJobFragment;
    private Fragment messageFragment;
    private Fragment mineFragment;
    private Fragment feedFragment;
    private Fragment liveFragment;

    @Override
    protected void getBundle() {
        super.getBundle();
        // Launch extras: key_home_action equal to 1 restarts through WelcomeActivity, and filePath
        // is kept for the share dialog that onResume schedules.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getInt("key_home_action", 0) == 1) {
                restartApp();
            }
            if (getIntent().hasExtra("filePath")) {
                this.filePath = getIntent().getStringExtra("filePath");
            }
        }
        // 通过push启动
        Intent pushIntent = getIntent().getParcelableExtra("BUNDLE_PUSH_INTENT");
        // A wrapped push intent is relaunched only when it names a component inside this app's own
        // package; an intent with no component or another package's component is ignored.
        if (pushIntent != null && pushIntent.getComponent() != null
                && getPackageName().equals(pushIntent.getComponent().getPackageName())) {
            // Masks out the read, write, persistable and prefix URI grant flags, so the relaunched
            // intent carries no URI permission grants from the push payload.
            pushIntent.setFlags(pushIntent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            startActivity(pushIntent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 退出登录 keeps this screen; a new sign-in then starts a new main screen, set up for its user
        if (!UserManager.getInstance().getToken().equals(token)) {
            finish();
            startActivity(intent);
            return;
        }
        super.onNewIntent(intent);
        try {
            // tabIndex falls back to 0 when the extra is absent; any exception while selecting the
            // tab is only printed, so a bad index cannot end the intent handling with a crash.
            int tab = intent.getIntExtra("tabIndex", 0);
            getMainTabdicator().setItemType(tab);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tab on which the switch-merchant button may appear; selectDefaultTab sets it to 0, and
     * showTab and loadDispatch compare against it.
     */
    private int defaultTab;

    /**
     * The sign-in (its token) that initView set this screen up for.
     */
    private String token;

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_main);
        // Stored before any other setup so onNewIntent can later tell whether the signed-in user
        // changed.
        token = UserManager.getInstance().getToken();
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2F).init();
        changeEnterpriseImage = findViewById(R.id.iv_main_change_enterprise);
        changeEnterpriseImage.setOnClickListener(this);
        tabDicator = findViewById(R.id.main_dicator);
        tabDicator.setOnTabChooseListener(position -> showTab(position));
        // The handler must exist before the delayed chat init below and before onResume posts the
        // file-share message.
        handler = new MainActivity.ActivityHandler(this);
        // Runs after the tab bar and the switch-merchant image are looked up, because showTab uses
        // both.
        selectDefaultTab();
        hideKeyBoard();
        PushDeviceUploader.uploadPushInfo("");
        // When the launch brought a shared file, the operate popup chain and the to-do popup at
        // its end are skipped, so only the share dialog appears.
        if (StringUtils2.isEmpty(filePath)) {
            getOperateGlideData();
        }
        refreshUser();
        initRongyunIfMain();
        loadHotCountries();
        loadBusinessLines();
        loadDispatch();
        checkMineRedDot();
        trackPageView();
        // Chat red-dot setup runs one second later on the handler rather than inside initView.
        handler.postDelayed(() -> initRongyun(), 1000);
        // Resets the launcher icon badge count to zero each time the main screen is built.
        me.leolin.shortcutbadger.ShortcutBadger.applyCount(this, 0);
        initNeLivePlayer();
    }

    /**
     * Sets up MessageRedHelper and then refreshes its unread count; the helper is released in
     * onDestroy.
     */
    private static void initRongyun() {
        MessageRedHelper.init();
        MessageRedHelper.refreshUnread();
    }

    private void trackPageView() {
        Map<String, Object> params = new HashMap<>();
        params.put("zcqPageName", "应用主页");
        EventTracker.track("appPageView", params);
    }

    private void checkMineRedDot() {
        // A stored non-zero APPLY_PUSH_RED shows the dot at once with no request; otherwise the
        // dot depends on the resume's completeness loaded from the server.
        if (AppPreferences.getInstance().getInt("APPLY_PUSH_RED", 0) != 0) {
            showMineRedView(true);
        } else {
            UserManager.getInstance().loadResumeDetail(this::updateMineRedDot);
        }
    }

    /**
     * 更新我的红点
     *
     * @param detailSM
     */
    private void updateMineRedDot(ResumeDetailSM detailSM) {
        // For example, completePercent 80 shows the dot and 100 hides it.
        showMineRedView(detailSM.completePercent < 100);
    }

    private void loadHotCountries() {
        RetrofitManager.getInstance().getHotCountrys().subscribe(new CustomerObserver<List<AllStateModel>>(this) {
            @Override
            protected void onSafeNext(List<AllStateModel> models) {
                super.onSafeNext(models);
                // The cast requires the list delivered to be an ArrayList; any other List type
                // would throw ClassCastException here.
                HotStateHelp.getmIntance().setmStateModels((ArrayList<AllStateModel>) models);
            }
        });
    }

    /**
     * 首页弹窗
     */
    private void loadIndexPopups() {
        RetrofitManager.getInstance()
                .getPopups("index")
                .subscribe(new CustomerObserver<List<PopupStrategy>>(this) {
                    @Override
                    protected void onSafeNext(List<PopupStrategy> list) {
                        super.onSafeNext(list);
                        // Types 1 and 2 both open the operate strategy popup, type 3 opens the job
                        // recommendation popup and type 5 fetches the live room popup; any other
                        // type opens nothing.
                        for (PopupStrategy popupStrategy : list) {
                            if (popupStrategy.type == 1) {
                                showStrategyPopup(popupStrategy);
                            } else if (popupStrategy.type == 2) {
                                showStrategyPopup(popupStrategy);
                            } else if (popupStrategy.type == 3) {
                                // 显示岗位推荐弹窗
                                JobRecommendPopupWindow jobRecommendPopupWindow = new JobRecommendPopupWindow(MainActivity.this);
                                jobRecommendPopupWindow.show();
                            } else if (popupStrategy.type == 5) { // 直播间
                                showLiveIndexPopup();
                            }
                            // The exposure event is sent for every entry in the list, including
                            // types that opened no popup.
                            Map<String, Object> properties = new HashMap<>();
                            properties.put("position_type", "弹窗");
                            properties.put("position_module", "");
                            properties.put("position_bit", 0);
                            properties.put("position_name", popupStrategy.position);
                            properties.put("position_id", popupStrategy.id + "");
                            properties.put("button_name", "弹窗曝光");
                            EventTracker.track("PositionExhibit", properties);
                        }
                    }
                });
    }


    /**
     * 直播间入口弹窗
     */
    private void showLiveIndexPopup() {
        RetrofitManager.getInstance().getLiveIndexPopupTable().subscribe(new CustomerObserver<LiveIndexPopupModel>(this, true) {
            @Override
            protected void onSafeNext(LiveIndexPopupModel liveIndexPopupModel) {
                super.onSafeNext(liveIndexPopupModel);
                // The popup is shown before the model is bound, and the exposure event uses the
                // live room's name and id.
                LiveIndexPopupWindow popupWindow = new LiveIndexPopupWindow(MainActivity.this);
                popupWindow.show();
                popupWindow.bindPopupModel(liveIndexPopupModel);
                Map<String, Object> properties = new HashMap<>();
                properties.put("position_type", "直播弹窗");
                properties.put("position_name", liveIndexPopupModel.liveName);
                properties.put("position_id", liveIndexPopupModel.liveId);
                EventTracker.track("PositionExhibit", properties);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Created once on first use and then reused with the dispatch model it was built with;
     * finishPopupWindow dismisses it and sets it back to null.
     */
    private SendOrderChangeMerChantPopupWindow merchantPopup;
    /**
     * Stays null until loadDispatch succeeds; while null, tapping the switch-merchant button opens
     * nothing.
     */
    private DispatchModel dispatchModel;

    /**
     * 派单切换商家弹窗
     */
    private void showSendOrderPopup() {
        if (dispatchModel == null) {
            return;
        }
        if (merchantPopup == null) {
            // A later dispatchModel is not passed to a popup that already exists.
            merchantPopup = new SendOrderChangeMerChantPopupWindow(this, dispatchModel);
        }
        merchantPopup.show();
        // The close listener shows the switch-merchant button again, since onClick hid it.
        merchantPopup.setCloseListener(this::onSendOrderPopupDismissed);
    }

    /**
     * 派单服务商：有派单时首页显示切换商家按钮
     */
    private void loadDispatch() {
        // Keeps the dispatch result, then shows the switch-merchant button only if the default tab
        // is current and the button's tag is still null; showTab repeats this check on later tab
        // switches.
        RetrofitManager.getInstance().getDispatch().subscribe(new CustomerObserver<DispatchModel>(this, false) {
            @Override
            protected void onSafeNext(DispatchModel model) {
                super.onSafeNext(model);
                dispatchModel = model;
                if (currentPosition == defaultTab && changeEnterpriseImage.getTag() == null) {
                    changeEnterpriseImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Close callback of the merchant popup: it restores the button that onClick hid and then
     * dismisses the popup.
     */
    private void onSendOrderPopupDismissed(View view) {
        changeEnterpriseImage.setVisibility(View.VISIBLE);
        if (merchantPopup != null) {
            merchantPopup.dismiss();
        }
    }

    /**
     * 弹出策略弹窗，参考弹窗策略功能
     *
     * @param popupStrategy
     */
    private void showStrategyPopup(PopupStrategy popupStrategy) {
        OperatePopupWindow operatePopup = new OperatePopupWindow(this);
        // The popup is shown before its strategy and image are set; the strategy's showStyle is
        // passed to both the close listener and the image loader.
        operatePopup.show();
        operatePopup.setStrategy(popupStrategy);
        // 关闭按钮
        operatePopup.setCloseClickListener(view ->
                dismissStrategyPopup(operatePopup, view), popupStrategy.showStyle);
        operatePopup.loadImage(popupStrategy.image, popupStrategy.showStyle);
    }

    /**
     * Close handler for a strategy popup; the clicked view is not used.
     */
    private static void dismissStrategyPopup(OperatePopupWindow operatePopup, View view) {
        operatePopup.dismiss();
    }

    /**
     * 加载职位类型
     */
    private void loadBusinessLines() {
        RetrofitManager.getInstance()
                .businessLine()
                .subscribe(new CustomerObserver<JsonElement>(this) {
                    @Override
                    protected void onSafeNext(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        ArrayList<HeadModel> partList = new ArrayList<>();
                        HeadModel headModel = new HeadModel();
                        // Each array element becomes a PartTimeModel in a single HeadModel; an
                        // element that is not an object or fails to parse is skipped by the catch,
                        // so one bad entry does not drop the rest.
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            try {
                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                PartTimeModel model = new PartTimeModel(jsonObject);
                                headModel.partList.add(model);
                                // 职位类型
                                partList.add(headModel);
                            } catch (Exception ex) {
                                // Ignore
                            }
                        }
                        // Only headModel's collected list goes to PartHeardHelp, replacing what it
                        // held, even when that list is empty.
                        PartHeardHelp.getInstance().setPartList(headModel.partList);
                    }
                });
    }

    private void refreshUser() {
        // Reloads the current user's resume detail through UserManager; the result is not used
        // here.
        UserManager.getInstance().reloadResumeDetail();
    }

    private void initRongyunIfMain() {
        try {
            // The chat connection is made only in the app's main process, where the process name
            // equals the package name; exceptions are printed rather than rethrown.
            if (getApplicationInfo().packageName.equals(RongProcessUtils.currentProcessName())) {
                RongyunAppContext.getInstance().connectWithToken();
                RongyunAppContext.getInstance().fetchServiceId();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 记录主页打开
     */
    private void recordIndexVisit() {
        // Reports a visit to the home page; nothing is done with the response. onCreate calls it
        // before super.onCreate.
        RetrofitManager.getInstance().indexVisits().subscribe(new CustomerObserver<Object>(this, false) {

        });
    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Null fields are skipped, because those fragments were never added to the transaction's
        // manager.
        if (feedFragment != null) {
            transaction.hide(feedFragment);
        }
        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }
        if (seekJobFragment != null) {
            transaction.hide(seekJobFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    public void showMineRedView(boolean isShow) {
        tabDicator.setMineIconVisible(isShow);
    }

    /**
     * Current tab index as kept by the tab bar, which showTab updates on each switch.
     */
    public int getTabPosition() {
        return tabDicator.getPosition();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the merchant popup and hides the button; the popup's close listener shows the
        // button again.
        if (v.getId() == R.id.iv_main_change_enterprise) {
            showSendOrderPopup();
            changeEnterpriseImage.setVisibility(View.GONE);
        }
    }

    /**
     * 选择默认的tab
     */
    private void selectDefaultTab() {
        // Without the tab bar there is nothing to select, so neither the first tab nor the
        // job-settings check runs.
        if (tabDicator == null) {
            return;
        }
        tabDicator.setVisibility(View.VISIBLE);
        // showTab(0) runs before defaultTab is assigned, so during that first call it compares
        // against the field's default value, which is also 0.
        showTab(0);
        tabDicator.selectTab(0);
        defaultTab = 0;
        checkJobSettings();
    }

    private int currentPosition;

    private void showTab(int position) {
        // Recorded first so loadDispatch and onSaveInstanceState see the tab being shown.
        currentPosition = position;
        // 显示选中的tab
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All switches happen in one transaction: every existing fragment is hidden, then the
        // chosen one is added on first use or shown. Switching from tab 0 to tab 3 for the first
        // time hides the feed fragment and adds the conversation fragment.
        hideAllFragments(transaction);
        switch (position) {
            case 0: // 首页
                if (feedFragment == null) {
                    feedFragment = FeedVideoFragment.newInstance();
                    transaction.add(R.id.main_container, feedFragment);
                } else {
                    transaction.show(feedFragment);
                }
                trackTabClick("首页");
                break;
            case 1: // 直播
                if (liveFragment == null) {
                    liveFragment = new ArticleLiveFragment();
                    transaction.add(R.id.main_container, liveFragment);
                } else {
                    transaction.show(liveFragment);
                }
                trackTabClick("直播");
                break;
            case 2: // 岗位
                if (seekJobFragment == null) {
                    seekJobFragment = new SeekJobFragment();
                    transaction.add(R.id.main_container, seekJobFragment);
                } else {
                    //显示找工作界面
                    transaction.show(seekJobFragment);
                }
                trackTabClick("岗位");
                break;
            case 3: // 消息
                if (messageFragment == null) {
                    messageFragment = ConversationUtils.newConversationFragment();
                    transaction.add(R.id.main_container, messageFragment);
                } else {
                    transaction.show(messageFragment);
                }
                trackTabClick("消息");
                break;
            case 4: // 我的
                if (mineFragment == null) {
                    mineFragment = new NewMineFragment();
                    transaction.add(R.id.main_container, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                trackTabClick("我的");
                break;
            // An unknown position hides every fragment, shows none, and still passes the position
            // to the tab bar.
            default:
                break;
        }
        tabDicator.setPosition(position);
        transaction.commit();
        // The switch-merchant button shows only on the default tab, only once dispatchModel
        // has loaded, and only while its tag is unset. Switching to any other tab hides it.
        if (defaultTab == position) {
            if (changeEnterpriseImage.getTag() == null && dispatchModel != null) {
                changeEnterpriseImage.setVisibility(View.VISIBLE);
            }
        } else {
            changeEnterpriseImage.setVisibility(View.GONE);
        }
    }

    /**
     * 埋点上报
     *
     * @param name 名称
     */
    private void trackTabClick(String name) {
        // Sends a Button_click event with the tab's label and the bottom-bar page name, once per
        // showTab call for tabs 0 to 4.
        Map<String, Object> properties = new HashMap<>();
        properties.put("Button_name", name);
        properties.put("page", "首页底部按钮");
        EventTracker.track("Button_click", properties);
    }


    private void checkJobSettings() {
        // 检查一下用户是否设置了感兴趣的职位，如果没有设置则加载
        boolean jobSet = AppPreferences.getInstance().getBoolean("KEY_MINE_JOB_SETTING", false);
        // The favourites request runs on each launch until one succeeds, because the flag is only
        // set to true inside its success callback.
        if (!jobSet) {
            loadJobPreferences();
        }
    }

    private void loadJobPreferences() {
        RetrofitManager.getInstance()
                .myPersonalFavorite()
                .subscribe(new CustomerObserver<JsonElement>(this) {
                    @Override
                    protected void onSafeNext(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        // Marks the favourites as loaded, then notifies other subscribers through
                        // a CategoryPlaceholder event.
                        AppPreferences.getInstance().putBoolean("KEY_MINE_JOB_SETTING", true);
                        EventBus.getDefault().post(new CategoryPlaceholder());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersion setting and the visit report both happen before super.onCreate.
        super.immersionBar(true);
        recordIndexVisit();
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so subscriber methods stay active for
        // this screen's whole life.
        EventBus.getDefault().register(this);
        EventTracker.onEvent("首页启动", "加载", 104005, EventTracker.buildParams("userId", UserManager.getInstance().getUserId()));
        LogUtils2.log(MainActivity.class.getSimpleName(), "MainActivity---onCreate");
        // Records this class in the shared ActivityStack.
        ActivityStack.push(getClass());
    }

    private CommonDialog updateDialog;
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the update dialog or the merchant popup is showing, every key, back included, is
        // consumed here and nothing else happens.
        if (updateDialog != null && updateDialog.isShowing()) {
            return true;
        }
        if (merchantPopup != null && merchantPopup.isShowing()) {
            return true;
        }
        if (checkBaseActivity(keyCode, event)) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) { // 双击返回才退出
            // Back exits only on a second press within 2000 ms: presses at 0 and 1500 ms exit,
            // while presses at 0 and 2500 ms show the toast again and restart the window. The
            // first press always shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                finish();
                ZcqApplication.instance().exits();
            } else {
                Toast.makeText(getApplicationContext(), "再按一次退出！", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and releases the red-dot helper before the base class tears
        // the screen down.
        EventBus.getDefault().unregister(this);
        MessageRedHelper.release();
        super.onDestroy();
    }

    public void getOperateConstantData() {
        RetrofitManager.getInstance()
                .getOperateConstant()
                .subscribe(new CustomerObserver<JsonElement>(this) {
                    @Override
                    protected void onSafeNext(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        try {
                            // A non-null response is parsed into tags, which are cached only when
                            // the list is non-empty; a parse failure is logged.
                            if (!jsonElement.isJsonNull()) {
                                JsonObject configJson = jsonElement.getAsJsonObject();
                                OperateConstantModel constantModel = new OperateConstantModel(configJson);
                                ArrayList<OperateTagModel> tagList = constantModel.configList;
                                if (tagList != null && !tagList.isEmpty()) {
                                    // 保存缓存对象
                                    OperateDataManager.getInstance().setTagList(tagList);
                                }
                            }
                        } catch (Exception ex) {
                            LogUtils2.log(MainActivity.class.getSimpleName(), "getOperateConstantData=" + ex.getMessage());
                        }
                        // 在此处显示
                        showOperatePopup();
                    }
                });
    }

    private void showOperatePopup() {
        OperatePopupWindow operatePopup = new OperatePopupWindow(this);
        // Looks up the config whose key matches this screen's class name; a negative index means
        // none was configured, and no operate popup is shown.
        final int[] position = {OperateDataManager.getInstance().findConfigIndex(getClassName())};
        if (position[0] >= 0) {
            OperateConfigModel cacheConfig = OperateDataManager.getInstance().getConfigList().get(position[0]);
            if (cacheConfig != null) {
                int showStyle = cacheConfig.getShowStyle();
                String image = cacheConfig.getImage();
                operatePopup.show();
                // The exposure event is sent when the popup appears; the click and close listeners
                // both dismiss it.
                EventTracker.track("PositionExhibit", buildPopupJson(cacheConfig, "弹窗曝光"));
                operatePopup.loadImage(image, showStyle);
                operatePopup.setOperateClickListener(view ->
                        onOperatePopupClick(cacheConfig, operatePopup, view), cacheConfig.getShowStyle());
                operatePopup.setCloseClickListener(view ->
                        dismissOperatePopup(operatePopup, view), cacheConfig.getShowStyle());
            }
        }
        // 加载待办事项
        loadApplyTodo();
    }

    private void onOperatePopupClick(OperateConfigModel cacheConfig,
                                     OperatePopupWindow operatePopup, View view) {
        // 跳转网页
        if (!TextUtils.isEmpty(cacheConfig.getUrl()) && !"null".equals(cacheConfig.getUrl())) {
            Intent i = new Intent();
            i.setClass(this, WebViewActivity.class);
            i.putExtra("h5_url", cacheConfig.getUrl());
            i.putExtra("H5_SHARE", true);
            i.putExtra("h5_TITLE", "示例应用");
            startActivity(i);
        }
        EventTracker.track("PositionClick", buildPopupJson(cacheConfig, "弹窗点击"));
        operatePopup.dismiss();
    }

    /**
     * Close handler for an operate popup; the view argument is not used.
     */
    private static void dismissOperatePopup(OperatePopupWindow operatePopup, View view) {
        operatePopup.dismiss();
    }

    private void loadApplyTodo() {
        RetrofitManager.getInstance().getApplyTodo().subscribe(new CustomerObserver<JsonElement>(this) {

            // These fields belong to the anonymous observer, so the OK handler below reads the
            // values the loop left behind.
            String jobName = null;
            String applyId = null;
            int applyStatus = -1;

            @Override
            protected void onSafeNext(JsonElement jsonElement) {
                super.onSafeNext(jsonElement);
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                // Each entry overwrites the fields, so only the last array element is shown: with
                // entries for jobs A and B, the message names B and OK uses B's status.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject entry = jsonArray.get(i).getAsJsonObject();
                    jobName = GsonUtils.getString(entry, "jobName");
                    applyId = GsonUtils.getString(entry, "applyId");
                    // applyStatus is read with get(...).getAsInt(), so each entry must carry that
                    // key with a number.
                    applyStatus = entry.get("applyStatus").getAsInt();
                }
                // An empty array leaves jobName null, and no popup appears.
                if (!TextUtils.isEmpty(jobName)) {
                    String message = String.format("您应聘的岗位\n【%s】\n商家向您发起待办事项请处理", jobName);
                    SaveMessagePopupWindow messagePopupWindow = new SaveMessagePopupWindow(MainActivity.this);
                    messagePopupWindow.show();
                    messagePopupWindow.setNoticeVisible(true);
                    messagePopupWindow.setDividerVisible(true);
                    messagePopupWindow.setMessage(message);
                    messagePopupWindow.setOkText("去处理");
                    messagePopupWindow.setCancelText("取消");
                    messagePopupWindow.setCancelListener(view -> onCancelClick(messagePopupWindow, view));
                    messagePopupWindow.setOkListener(view ->
                            onOkClick(messagePopupWindow, view));
                }
            }

            private void onCancelClick(SaveMessagePopupWindow messagePopupWindow, View view) {
                messagePopupWindow.dismiss();
            }

            private void onOkClick(SaveMessagePopupWindow messagePopupWindow, View view) {
                int tabIndex;
                // Picks the ApplyListActivity tab from the status: 1 opens tab 0, 12 opens tab 2,
                // and any other value opens tab 1.
                if (1 == applyStatus) {
                    tabIndex = 0;
                } else if (12 == applyStatus) {
                    tabIndex = 2;
                } else {
                    tabIndex = 1;
                }
                ApplyListActivity.startForIndex(MainActivity.this, tabIndex);
                messagePopupWindow.dismiss();
            }
        });
    }

    public void getOperateGlideData() {
        RetrofitManager.getInstance()
                .getPopups()
                .subscribe(new CustomerObserver<JsonElement>(this) {

                    @Override
                    protected void onSafeNext(JsonElement jsonElement) {
                        super.onSafeNext(jsonElement);
                        ArrayList<OperateConfigModel> list = new ArrayList<>();
                        // Each element is parsed into an OperateConfigModel; failures are logged
                        // and skipped. The list replaces the cached configs even when empty.
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            try {
                                JsonObject entry = jsonArray.get(i).getAsJsonObject();
                                OperateConfigModel model = new OperateConfigModel(entry);
                                list.add(model);
                            } catch (Exception ex) {
                                LogUtils2.log(MainActivity.class.getSimpleName(), "getOperateGlideData=" + ex.getMessage());
                            }
                        }
                        OperateDataManager.getInstance().setConfigList(list);
                        // Chained after the configs are stored, so showOperatePopup can find its
                        // entry by index.
                        getOperateConstantData();
                    }
                });
    }

    @Override
    protected void onResume() {
        DeepLinkRouter.route(this);
        hideKeyBoard();
        if (!versionChecked) {
            // versionChecked is set only in the success callback, so a failed check is retried on
            // the next resume.
            RetrofitManager.getInstance().versionUpdate().subscribe(new CustomerObserver<JsonElement>(this) {

                @Override
                protected void onSafeNext(JsonElement jsonElement) {
                    super.onSafeNext(jsonElement);
                    versionChecked = true;
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // A missing-value (JSON null) or false update field means no update; the field
                    // itself must be present, since get() on an absent key returns Java null.
                    boolean isUpdate = !jsonObject.get("update").isJsonNull()
                            && jsonObject.get("update").getAsBoolean();
                    if (isUpdate) {
                        // 出现版本升级
                        UserManager.getInstance().setUpdateUrl(GsonUtils.getString(jsonObject, "full"));
                        // 获取升级版本
                        int version = Integer.parseInt(GsonUtils.getString(jsonObject, "versionCode"));
                        UserManager.getInstance().setStoredVersionCode(version);
                        // 更新内容
                        UserManager.getInstance().setUpdateContent(GsonUtils.getString(jsonObject, "features"));
                        //更新等级
                        UserManager.getInstance().setUpdateLevel(jsonObject.get("level").getAsInt());
                        // Kept so onKeyDown can swallow keys while this dialog is showing.
                        updateDialog = AppUpdater.checkAndShowUpdate(MainActivity.this);
                    }
                }
            });
        }
        // showFileShareDialog clears filePath, so the dialog is scheduled on only one resume per
        // shared file.
        if (!StringUtils2.isEmpty(filePath)) {
            // 延迟显示文件分享弹窗
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        super.onResume();
    }

    private boolean versionChecked = false;
    // 首页弹窗是否已加载(仅一次)
    private boolean popupShown;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !popupShown) {
            popupShown = true;
            loadIndexPopups();
        }
    }

    @Override
    protected void restartApp() {
        // Opens the welcome screen and closes this one; getBundle calls it when key_home_action is
        // 1.
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    //主页显示我的红点
    @Subscribe
    public void onMineRedVisible(PushRedDotModel redDotModel) {
        checkMineRedDot();
    }

    //刷新主页
    @Subscribe
    public void onRefreshMain(RefreshMainEvent refresh) {
        // Returns to the first tab, creating its fragment if needed.
        showTab(0);
    }

    @Subscribe
    public void finishPopupWindow(TextMatcher textMatcher) {
        // An empty-string tag marks the button as dismissed for good: showTab and loadDispatch
        // show it only while the tag is null.
        if (textMatcher.matches("tag_main_popupwindow_finish")) {
            if (merchantPopup != null) {
                merchantPopup.dismiss();
                merchantPopup = null;
            }
            changeEnterpriseImage.setVisibility(View.GONE);
            changeEnterpriseImage.setTag("");
        }
    }

    /**
     * 关闭当前主屏
     *
     * @param recordBase
     */
    @Subscribe
    public void onFinishView(RecordBase recordBase) {
        // Any RecordBase event closes this screen, through the finish override below.
        finish();
    }

    /**
     * Builds the same position fields as the index-popup exposure map, as a JSONObject; a
     * JSONException is printed, and the object built so far is returned.
     */
    private JSONObject buildPopupJson(OperateConfigModel cacheConfig, String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("position_type", "弹窗");// 位置类别
            jsonObject.put("position_module", "");// 模块名称
            jsonObject.put("position_bit", 0);  //位置
            jsonObject.put("position_name", cacheConfig.getPosition());
            jsonObject.put("position_id", cacheConfig.getId() + "");
            jsonObject.put("button_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rongyunEvent(RongStateEvent event) {
        int state = event.state;
        switch (state) {
            default:
                break;
        }
    }

    /**
     * 更新红点
     *
     * @param redDotEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRedEvent(RedDotEvent redDotEvent) {
        // Guarded because the tab bar exists only after initView.
        if (tabDicator != null) {
            tabDicator.refreshMessageBadge();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        // Every finish path, including double-back and onFinishView, first posts the string
        // MainActivity_finish on EventBus for other subscribers.
        EventBus.getDefault().post("MainActivity_finish");
        super.finish();
    }

    @Subscribe
    public void newMessageReceived(RongNewMessageEvent event) {
    }

    private void showFileShareDialog(String filePath) {
        // The upload button and the outer layout only dismiss the dialog; the send button opens
        // RongyunShareActivity with type 2 and the file wrapped in a FileModel.
        View view = LayoutInflater.from(this).inflate(R.layout.main_dialog_openfile, null);
        TextView uploadTextView = (TextView) view.findViewById(R.id.uploadTextView);
        TextView sendTextView = (TextView) view.findViewById(R.id.sendTextView);
        RelativeLayout zongLayout = (RelativeLayout) view.findViewById(R.id.zongLayout);

        uploadTextView.setOnClickListener(this::onUploadClick);
        sendTextView.setOnClickListener(v -> shareFileToRongyun(filePath, v));
        zongLayout.setOnClickListener(MainActivity::onLayoutClick);
        // The field is cleared before the dialog opens, while the send lambda keeps its own copy
        // of the path from the parameter.
        this.filePath = null;
        DialogUtils.showPopup(this, view, getRootView());
    }

    private void onUploadClick(View v) {
        DialogUtils.dismiss();
    }

    private void shareFileToRongyun(String filePath, View v) {
        DialogUtils.dismiss();
        Intent intent = new Intent(MainActivity.this, RongyunShareActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("fileModel", new FileModel(filePath));
        startActivity(intent);
    }

    private static void onLayoutClick(View v) {
        DialogUtils.dismiss();
    }

    @Override
    public void overrideEndPendingTransition(int in, int out) {
    }

    @Override
    public void overrideStartPendingTransition(int in, int out) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current tab index under position so that onRestoreInstanceState can show the
        // same tab again.
        outState.putInt("position", currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the saved tab and shows it again through showTab.
        currentPosition = savedInstanceState.getInt("position");
        showTab(currentPosition);
    }

    public MainTabdicator getMainTabdicator() {
        return tabDicator;
    }

    /**
     * One handler instance for this screen's life, handed out through getChatMessageHandler.
     */
    private final ChatMessageHandler chatMessageHandler = new ChatMessageHandler();

    /**
     * Takes the old chat's messages that are pushed to this screen (MsgPushReceiver).
     */
    public ChatMessageHandler getChatMessageHandler() {
        return chatMessageHandler;
    }

    ActivityHandler handler;
    String filePath;

    /**
     * Holds the activity through a WeakReference; message 0 opens the share dialog with the
     * filePath of the activity that created the handler, which onResume posts after one second.
     */
    public class ActivityHandler extends Handler {
        WeakReference<MainActivity> activityRef;

        public ActivityHandler(MainActivity ref) {
            this.activityRef = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    activityRef.get().showFileShareDialog(filePath);
                    break;
                default:
                    break;
            }
        }
    }

    private SDKOptions sdkOptions;

    /**
     * Starts the live player SDK with default options and a new player config, then logs the SDK
     * version and device id.
     */
    private void initNeLivePlayer() {
        sdkOptions = new SDKOptions();
        sdkOptions.privateConfig = new NEPlayerConfig();
        PlayerManager.init(this, sdkOptions);
        SDKInfo sdkInfo = PlayerManager.getSDKInfo(MainActivity.this);
        Log.i("demolive", "NESDKInfo:version" + sdkInfo.version + "," + "" + "deviceId:" + sdkInfo.deviceId);
    }

    // 是否支持H265硬件解码
    private NELivePlayer.OnSupportDecodeListener decodeListener = new NELivePlayer.OnSupportDecodeListener() {
        @Override
        public void onSupportDecode(boolean isSupport) {
            Log.d("MainActivity", "是否支持H265硬件解码 onSupportDecode isSupport:" + isSupport);
        }
    };


    //数据上报监听
    private NELivePlayer.OnDataUploadListener uploadListener = new NELivePlayer.OnDataUploadListener() {
        @Override
        public boolean onDataUpload(String url, String data) {
            Log.d("MainActivity", "onDataUpload" + " url:" + url + ", data:" + data);
            sendData(url, data);
            return true;
        }

        @Override
        public boolean onDocumentUpload(String url, Map<String, String> params, Map<String, String> filePaths) {
            Log.d("MainActivity", "onDataUpload" + " url:" + url + ", params:" + params + "," + "filepaths:" + filePaths);
            return new LiveDataUploader(url, params, filePaths).upload();
        }
    };

    /**
     * 采用POST方式提交JSON数据
     *
     * @param urlString
     * @param data
     */
    private boolean sendData(String urlString, String data) {

        // Posts data as JSON with a 5000 ms connect timeout and returns true only for status 200;
        // for example, 204 returns false. Any exception is logged, leaves responseCode at 0 and
        // returns false.
        boolean ret = false;
        int responseCode = 0;

        try {
            URL url = new URL(urlString);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data.getBytes());
            responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200) {
                Log.i("MainActivity", " sendData finished," + "data:" + data);
            } else {
                Log.i("MainActivity", " sendData, response: " + responseCode);
            }

        } catch (IOException e) {
            Log.e("MainActivity", "sendData, recv code is error: " + e.getMessage());
        } catch (Exception e) {
            Log.e("MainActivity", "sendData, recv code is error2: " + e.getMessage());
        }
        if (responseCode == 200) {
            ret = true;
        }
        return ret;
    }
}
