/*
 * Hosts the main screen: a row of five radio buttons that switch fragments inside one container,
 * plus start-up side work. initializeView binds the views and styles each button, and
 * initializeData clears restored fragments, registers for EventBus messages and checks the tab
 * chosen by the static bookType. Each checked-change handler calls changeTab, which hides every
 * held tab fragment, creates the chosen one on first use and adds or shows it, with
 * lastSelectedTab skipping repeats. onResume counts resumes to pace interstitial ads, and
 * fetchUserInfo chains into the version check that may show an update popup.
 */
package com.cynezo.xiuxiu.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cynezo.xiuxiu.DeviceUuidFactory;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.AppUser;
import com.cynezo.xiuxiu.bean.BeanParser;
import com.cynezo.xiuxiu.bean.Recommend;
import com.cynezo.xiuxiu.common.BaseFragmentActivity;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.common.utils.NetworkMonitor;
import com.cynezo.xiuxiu.common.utils.SelectorDrawableUtil;
import com.cynezo.xiuxiu.common.utils.PreferenceUtils;
import com.cynezo.xiuxiu.common.utils.StatusBarUtils;
import com.cynezo.xiuxiu.common.view.popupwindow.ForceUpdatePopup;
import com.cynezo.xiuxiu.common.view.popupwindow.OptionalUpdatePopup;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.net.GPSUtils;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.mapping.AdMapping;
import com.cynezo.xiuxiu.newad.utils.AdLog;
import com.cynezo.xiuxiu.newad.utils.AdUtils;
import com.cynezo.xiuxiu.recommend.RecommendFragment;
import com.cynezo.xiuxiu.shelf.ShelfManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeActivity extends BaseFragmentActivity {
    /**
     * Tab ids taken by changeTab; they are a different range from the 1 to 4 values that setCheck
     * and bookType use.
     */
    public static final int INDEX_BOOK_SHELF = 16; // 书架
    public static final int INDEX_BOOK_STORE = 17;
    public static final int INDEX_BOOK_HOT = 18;
    public static final int INDEX_MINE = 19;
    public static final int INDEX_WELFARE = 20; //福利中心


    /**
     * Static so openMain() can set it before the activity exists. It keeps its value for later
     * instances until openMain() is called again; the launcher's start opens the store tab, as
     * openMain(context, 1) does.
     */
    private static int bookType = 1;

    long lastBackPressedTime;
    private Toast mExitTipToast;

    /**
     * Limits changeTab's argument to the five constants; with SOURCE retention the check exists
     * only at build time.
     */
    @IntDef(value = {
            INDEX_BOOK_SHELF,
            INDEX_BOOK_STORE,
            INDEX_BOOK_HOT,
            INDEX_MINE,
            INDEX_WELFARE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tab {
    }

    @BindView(R.id.radioBookShelf)
    RadioButton mRadioBookShelf;
    @BindView(R.id.radioBookStore)
    RadioButton mRadioBookStore;
    @BindView(R.id.radioMine)
    RadioButton mRadioMine;
    @BindView(R.id.radioBookWelfare)
    RadioButton mRadioBookWelfare;
    @BindView(R.id.radioBookHot)
    RadioButton mRadioBookHot;
    /**
     * getVersionParam returns early when this is false.
     */
    private boolean isPrivacy = true;


    /**
     * CLEAR_TOP removes the activities above an existing HomeActivity in the task, and the calling
     * activity is finished in any case.
     */
    public static void backHome(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Sets the static tab choice first, because initializeData of the started instance reads it
     * through setCheck.
     */
    public static void openMain(Context context, int bookType) {
        HomeActivity.bookType = bookType;
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    protected void initializeView() {
        // The base layout's title bar and loading view are hidden and its content shown before
        // this screen's own layout is set.
        mTitleBar.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_home);

        //获取设备的唯一UUID
        Log.i("CyneZo", "获取UUID：" + DeviceUuidFactory.get(mContext).getUuid());
        // Must follow setContentView; binding looks the radio buttons up in the window's view tree
        // and fails if an id is absent.
        ButterKnife.bind(this);
        // Kept in a field so onDestroy can unregister the same monitor.
        netWorkUtil = new NetworkMonitor();
        netWorkUtil.register(this);
        ShelfManager.setSortType(0);
        initStatusBar();
        ApiClient.initialize();
        // Each button gets a top icon with a checked and an unchecked image, and all five share
        // one text colour list built from the base class colours.
        StateListDrawable selectionShelf = SelectorDrawableUtil.create(R.drawable.nav_book_shelft_checked, R.drawable.nav_book_shelf_uncheck);
        StateListDrawable selectionStore = SelectorDrawableUtil.create(R.drawable.nav_book_library_checked, R.drawable.nav_book_library_uncheck);
        StateListDrawable selectionHot = SelectorDrawableUtil.create(R.drawable.nav_recommend_checked, R.drawable.nav_recommend_uncheck);
        StateListDrawable selectionMine = SelectorDrawableUtil.create(R.drawable.nav_mine_checked, R.drawable.nav_mine_uncheck);
        StateListDrawable selectionWelfare = SelectorDrawableUtil.create(R.drawable.nav_welfare_checked, R.drawable.nav_welfare_unchecked);
        ColorStateList colorStateList = SelectorDrawableUtil.createColorStateList(mCheckedColor, mNormalColor);
        mRadioBookWelfare.setCompoundDrawablesWithIntrinsicBounds(null, selectionWelfare, null, null);
        mRadioBookWelfare.setTextColor(colorStateList);
        mRadioBookShelf.setCompoundDrawablesWithIntrinsicBounds(null, selectionShelf, null, null);
        mRadioBookShelf.setTextColor(colorStateList);
        mRadioBookStore.setCompoundDrawablesWithIntrinsicBounds(null, selectionStore, null, null);
        mRadioBookStore.setTextColor(colorStateList);
        mRadioBookHot.setCompoundDrawablesWithIntrinsicBounds(null, selectionHot, null, null);
        mRadioBookHot.setTextColor(colorStateList);
        mRadioMine.setCompoundDrawablesWithIntrinsicBounds(null, selectionMine, null, null);
        mRadioMine.setTextColor(colorStateList);
    }

    private NetworkMonitor netWorkUtil; //网络监听

    /**
     * Fills lat and lon asynchronously; until the first result arrives both stay 0.0, and that is
     * what deviceLogin sends.
     */
    private void getLocation() {
        GPSUtils mLocationNew = new GPSUtils(this);
        mLocationNew.requestLocation(new GPSUtils.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                lat = location.getLatitude();    //获取纬度信息
                lon = location.getLongitude();    //获取经度信息
            }

            @Override
            public void OnLocationChange(Location location) {
            }
        });
    }

    /**
     * Written only by getLocation's callback and read by deviceLogin.
     */
    private double lat, lon;

    /**
     * Maps 1 to store, 2 to welfare, 3 to hot and 4 to shelf; checking a button fires its handler,
     * which calls changeTab. Any other value checks nothing, so no tab is shown.
     */
    private void setCheck(int checkTab) {
        switch (checkTab) {
            case 1:
                mRadioBookStore.setChecked(true);
                break;
            case 2:
                mRadioBookWelfare.setChecked(true);
                break;
            case 3:
                mRadioBookHot.setChecked(true);
                break;
            case 4:
                mRadioBookShelf.setChecked(true);
                break;
            default:
                break;

        }

    }

    @Override
    protected void initializeData() {
        // Tabs restored with a saved state are dropped, so that only the new ones below show.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            restored.remove(fragment);
        }
        // Committed now, not queued, so the removals finish before setCheck below adds the new tab
        // fragment.
        restored.commitNowAllowingStateLoss();

        // The subscriber is sticky and runs on the main thread, so a sticky message already posted
        // can be handled during this call, for example 10031 checking the store tab and creating
        // its fragment; the null check below keeps that instance.
        EventBus.getDefault().register(this);

        bookShelfFragment = new BookShelfFragment(); //书架
        if (bookStoreFragment == null) bookStoreFragment = new HomeRecommendFragment();
        bookHotFragment = new BookFindFragment();
        getLocation();
        // If bookType is 1 and a sticky message already checked the store button, setChecked(true)
        // does not fire again and the tab stays as it is.
        setCheck(bookType);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The listener fires on unchecking too; only the newly checked button switches the tab. The
     * same holds for the handlers below.
     */
    @OnCheckedChanged(R.id.radioBookShelf)
    public void onRadioBookShelfCheck(boolean checked) {

        if (checked) {

            changeTab(INDEX_BOOK_SHELF);
        }
    }

    @OnCheckedChanged(R.id.radioBookStore)
    public void onRadioRecommendCheck(boolean checked) {

        if (checked) {

            changeTab(INDEX_BOOK_STORE);
        }
    }

    /**
     * Runs on every click, including a click on the store button that is already checked, and
     * scrolls that fragment's page to the top. The cast holds because only HomeRecommendFragment
     * instances are stored in bookStoreFragment.
     */
    @OnClick(R.id.radioBookStore)
    public void onGoTopClick() {
        if (bookStoreFragment != null) {
            ((HomeRecommendFragment) bookStoreFragment).webGoTop();
        }
    }

    @OnCheckedChanged(R.id.radioBookHot)
    public void onRadioBookHotCheck(boolean checked) {

        if (checked) {

            changeTab(INDEX_BOOK_HOT);
        }
    }

    @OnCheckedChanged(R.id.radioBookWelfare)
    public void onRadioBookWelfareCheck(boolean checked) {

        if (checked) {

            changeTab(INDEX_WELFARE);
        }
    }

    @OnCheckedChanged(R.id.radioMine)
    public void onRadioMineCheck(boolean checked) {

        if (checked) {

            changeTab(INDEX_MINE);
        }
    }

    /**
     * One instance per tab, kept across switches so a tab keeps its state when hidden and shown
     * again.
     */
    Fragment bookShelfFragment, bookHotFragment, bookStoreFragment, meFragment, bookWelfareFragment;

    /**
     * Null and already hidden fragments are skipped. The transaction is committed on its own,
     * ahead of the one addFragmentToActivity commits.
     */
    private void hideAllFragments(Fragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {

            if (fragment != null && !fragment.isHidden()) {

                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Starts at -1, which matches no tab, so the first changeTab always runs.
     */
    private int lastSelectedTab = -1;

    public void changeTab(@Tab int tab) {
        // Re-selecting the current tab does nothing, so the visible fragment is not hidden and
        // shown again.
        if (lastSelectedTab == tab) return;

        // Everything is hidden first, so after the add or show below only the chosen fragment is
        // visible.
        hideAllFragments(
                bookShelfFragment,
                bookHotFragment,
                bookStoreFragment,
                meFragment,
                bookWelfareFragment
        );

        switch (tab) {
            case INDEX_BOOK_SHELF:
                if (bookShelfFragment == null) bookShelfFragment = new BookShelfFragment();
                showFragment = bookShelfFragment;

                break;
            case INDEX_BOOK_STORE:
                if (bookStoreFragment == null) bookStoreFragment = new HomeRecommendFragment();
                showFragment = bookStoreFragment;

                break;
            case INDEX_BOOK_HOT:
                if (bookHotFragment == null) bookHotFragment = new BookFindFragment();
                showFragment = bookHotFragment;

                break;
            case INDEX_MINE:
                showFragment = meFragment;
                break;
            case INDEX_WELFARE:
                if (bookWelfareFragment == null) bookWelfareFragment = new BookLibraryFragment();
                showFragment = bookWelfareFragment;

                break;
        }
        // Recorded even when no fragment is found, so a second call for the same tab returns at
        // once.
        lastSelectedTab = tab;

        // Only a non-null fragment is added or shown.
        if (showFragment != null) {
            addFragmentToActivity(
                    getSupportFragmentManager(),
                    showFragment,
                    com.cynezo.xiuxiu.R.id.container
            );
        }
    }

    //记录显示的Fragment
    Fragment showFragment = null;

    //切换显示的Fragment
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        // Builds a hide-and-add or hide-and-show transaction and returns it without committing. It
        // tags with the full class name, and showFragment is updated only in the already-added
        // branch.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            //第一次使用switchFragment()时showFragment为null
            if (showFragment != null) {
                transaction.hide(showFragment);
            }
            transaction.add(R.id.container, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction
                    .hide(showFragment)
                    .show(targetFragment);
            showFragment = targetFragment;
        }
        return transaction;
    }

    //向Activity中添加一个Fragment
    public void addFragmentToActivity(@NonNull FragmentManager fm,
                                      @NonNull Fragment fragment, int containerViewId) {
        FragmentTransaction transaction = fm.beginTransaction();

        // A fragment is added only when it is not attached and no fragment with its simple class
        // name as tag exists; otherwise it is just shown. For example, the first switch to the hot
        // tab adds BookFindFragment under that tag, and later switches only show it.
        if (!fragment.isAdded() && fm.findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
            transaction.add(containerViewId, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Unregisters what initializeView and initializeData registered and stops ad refresh before
     * the base class tears down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        netWorkUtil.unregister(this);
        AdUtils.INSTANCE.stopRefresh();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The && binds before ||. With an interval of 2, spaceNumToLast is 3: resume 1 passes the
        // first test, while resumes 2 and 3 give 1 % 3 and 2 % 3 and fail. Resume 4 gives 3 % 3 ==
        // 0 and loads, so ads come on resumes 1, 4, 7 and so on.
        if (spaceNumToLast != 0 && pageToLastNum == 1 || (pageToLastNum - 1) % spaceNumToLast == 0)
            loadInsertAd();

        // Counts every resume, whether or not an ad was loaded.
        pageToLastNum = pageToLastNum + 1;
    }


    Recommend recommend;

    public RecommendFragment getFragment() {
        return fragment;
    }

    public void setFragment(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Set and read from outside through the accessors above.
     */
    RecommendFragment fragment;
    private int pageToLastNum = 1;
    /**
     * Read once when the activity is constructed; a stored interval of n gives an ad every n + 1
     * resumes.
     */
    private int spaceNumToLast = PreferenceUtils.getAdInterval() + 1;

    /**
     * When AdUtils has no next ad, nothing is shown and nothing is retried.
     */
    public void loadInsertAd() {
        adBean = AdUtils.INSTANCE.getNextAd2("16");
        if (adBean != null) {
            AdMapping.INSTANCE.getInsertAd2(adBean, this);
        }
    }

    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;

    /**
     * Acts only on ServerNo "SN000" with status 1. It stores the visitor flag and last-login way,
     * then reports the current coordinates.
     */
    private void deviceLogin() {
        ApiClient.deviceLogin(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("SN000".equals(JsonUtils.getString(result, "ServerNo"))) {
                    JSONObject resultData = JsonUtils.getJSONObject(result, "ResultData");
                    int status = JsonUtils.getInt(resultData, "status");
                    if (status == 1) {
                        int uid = JsonUtils.getInt(resultData, "uid");
                        String token = JsonUtils.getString(resultData, "token");
                        int tokenTime = JsonUtils.getInt(resultData, "token_time");
                        // A logged-in user with no stored flag is marked as not a visitor, and a
                        // logged-out one as a visitor. A logged-in user who already has the flag
                        // keeps it.
                        if (XXApplication.getAppUser().login() && !XXApplication.getAppUser().config.contains("isVisitor")) {
                            PreferenceUtils.put("user" + uid, "isVisitor", false);
                        } else if (!XXApplication.getAppUser().login()) {
                            PreferenceUtils.put("user" + uid, "isVisitor", true);
                        }
                        PreferenceUtils.put("app", "lastLoginWay", 0);
                        ApiClient.updateLocation(lat, lon);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Returns true when the package's first-install and last-update times differ, and also when
     * package info cannot be read.
     */
    private boolean isUpdateUser() {
        boolean isUpdate = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            long firstInstallTime = pi.firstInstallTime;
            long lastUpdateTime = pi.lastUpdateTime;
            if (firstInstallTime != lastUpdateTime) {
                isUpdate = true;
            }
        } else {
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * On a good reply the profile is parsed into the app user and written to its preferences. Any
     * other reply, or a failed call, clears the user's stored config and the app's lastId, then
     * notifies login listeners.
     */
    private void fetchUserInfo() {
        ApiClient.getUserInfo(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("SN000".equals(JsonUtils.getString(result, "ServerNo"))) {
                    JSONObject resultData = JsonUtils.getJSONObject(result, "ResultData");
                    int status = JsonUtils.getInt(resultData, "status");
                    if (status == 1) {
                        BeanParser.parseUserInfo(resultData);
                        AppUser user = XXApplication.getAppUser();
                        SharedPreferences pref = user.config;
                        // For visitors the parsed profile is overwritten with defaults and a
                        // nickname built from the uid before it is saved.
                        if (user.isVisitor) {
                            user.nickName = "游客" + user.uid;
                            user.sex = 0;
                            user.head = "";
                            user.level = 0;
                            user.vip = 0;
                        }
                        PreferenceUtils.put(pref, "head", user.head);
                        PreferenceUtils.put(pref, "nickName", user.nickName);
                        PreferenceUtils.put(pref, "sex", user.sex);
                        PreferenceUtils.put(pref, "level", user.level);
                        PreferenceUtils.put(pref, "vip", user.vip);
                        PreferenceUtils.put(pref, "signDays", user.signDays);
                        PreferenceUtils.put(pref, "signDate", user.signDate);
                        PreferenceUtils.put(pref, "money", user.money);
                        PreferenceUtils.put(pref, "voucher", user.voucher);
                        PreferenceUtils.put(pref, "monthDate", user.monthDate);
                        PreferenceUtils.put(pref, "monthVip", user.monthVip);
                        PreferenceUtils.put(pref, "canNotify", user.canNotify);
                        PreferenceUtils.put(pref, "messageTag", user.messageTag);
                        PreferenceUtils.put(pref, "birthday", user.birthday);
                        PreferenceUtils.put(pref, "signature", user.signature);

                        // Sex is also copied to the app-wide config, apart from the per-user one.
                        PreferenceUtils.put(XXApplication.getConfig(), "sex", user.sex);

                    } else {
                        PreferenceUtils.clear(XXApplication.getAppUser().config);
                        PreferenceUtils.remove("app", "lastId");
                        XXApplication.getAppUser().notifyLoginChanged();
                    }
                } else {
                    PreferenceUtils.clear(XXApplication.getAppUser().config);
                    PreferenceUtils.remove("app", "lastId");
                    XXApplication.getAppUser().notifyLoginChanged();
                }
                // Runs after every successful reply, good or not, so the version check happens
                // once user data is settled; a failed call skips it.
                getVersionParam();
            }

            @Override
            public void onFailure(String errorMsg) {
                PreferenceUtils.clear(XXApplication.getAppUser().config);
                PreferenceUtils.remove("app", "lastId");
                XXApplication.getAppUser().notifyLoginChanged();
            }
        });
    }


    /**
     * Message codes drive actions: 10000 resets shelf sorting, 10031 and 10055 check the store and
     * welfare tabs, 10032 opens a Recommend link and 10033 is only consumed. Sticky messages with
     * the other codes stay posted and reach each later registration again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBus(Message message) {

        if (message.what == 10000) {
            ShelfManager.setSortType(0);
        } else if (message.what == 10031) {
            mRadioBookStore.setChecked(true);
        } else if (message.what == 10055) {
            mRadioBookWelfare.setChecked(true);
        } else if (message.what == 10032) {
            Recommend linkData = (Recommend) message.obj;
            Recommend.onClick(context, linkData);
            // Removed after handling, so the link opens once and not again when another subscriber
            // registers.
            EventBus.getDefault().removeStickyEvent(message);
        } else if (message.what == 10033) {
            EventBus.getDefault().removeStickyEvent(message);
        }
    }

    //版本控制
    public void getVersionParam() {
        // The popup is offered only while the stored tip count is at most tip_times. With
        // tip_times 3 and a count of 3 it can still show, which raises the count to 4, and later
        // calls then return early.
        AdLog.log("getVersionParam");
        ApiClient.getVersionInfo(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("SN000".equals(JsonUtils.getString(result, "ServerNo"))) {
                    JSONObject resultData = JsonUtils.getJSONObject(result, "ResultData");
                    int status = JsonUtils.getInt(resultData, "status");
                    int tip_times = JsonUtils.getInt(resultData, "tip_times");
                    int tip_frequency = JsonUtils.getInt(resultData, "tip_frequency");
                    if (PreferenceUtils.getTipTimes() > tip_times || !isPrivacy) {
                        return;
                    } else {
                        if (status == 1) {
                            JSONObject versionInfo = JsonUtils.getJSONObject(resultData, "version_info");
                            final String version = JsonUtils.getString(versionInfo, "version");
                            final String mLink = JsonUtils.getString(versionInfo, "link");
                            final String mIntroduction = JsonUtils.getString(versionInfo, "introduction");
                            int mStrategy = JsonUtils.getInt(versionInfo, "is_force");
                            //判断是否具备弹出版本更新的条件
                            if (compareVersion(version) == 1 && AppUtils2.isDue(PreferenceUtils.getFirstShowTime(), AppUtils2.getToday(), tip_frequency)) {
                                // Bookkeeping happens before the popup, so the count, last show
                                // date and shown flag are updated even if the user dismisses it.
                                PreferenceUtils.setTipTimes(PreferenceUtils.getTipTimes() + 1);
                                PreferenceUtils.setFirstShowTime(AppUtils2.getToday());
                                PreferenceUtils.setTipShown(false);
                                // is_force 0 shows the optional popup; any other value shows the
                                // forced one.
                                if (mStrategy == 0) {
                                    new OptionalUpdatePopup(HomeActivity.this, version, mIntroduction, mLink).show();
                                } else {
                                    new ForceUpdatePopup(HomeActivity.this, version, mIntroduction, mLink).show();
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Draws under a transparent status bar with dark icons and pads the root layout. The title bar
     * gets top padding and grows by the status bar height so its content stays below the bar.
     */
    public void initStatusBar() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setPadding(mRootLayout, true);
        addTopPaddingOfViewForIntrudeStatusBar(mTitleBar);
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height += StatusBarUtils.getStatusBarHeight();
        mTitleBar.setLayoutParams(layoutParams);
    }


    /**
     * Returns 1 when the server version is newer than the installed versionName, -1 when it is
     * older, and 0 when they are equal or on any error.
     */
    private int compareVersion(String version) {
        try {
            PackageManager pin = XXApplication.getApplication().getPackageManager();
            PackageInfo info = pin.getPackageInfo(XXApplication.getApplication().getPackageName(), 0);
            String localVersion = info.versionName;
            // Identical strings need no parsing.
            if (version.equals(localVersion)) {
                return 0;
            }
            String[] version1Array = version.split("\\.");
            String[] version2Array = localVersion.split("\\.");
            int index = 0;
            int minLen = Math.min(version1Array.length, version2Array.length);
            long diff = 0;
            // Compares dotted parts numerically up to the shorter length and stops at the first
            // difference: "1.2.10" against "1.2.9" stops at 10 - 9 = 1 and returns 1.
            while (index < minLen
                    && (diff = Integer.parseInt(version1Array[index])
                    - Integer.parseInt(version2Array[index])) == 0) {
                index++;
            }
            // Equal common parts: any extra non-zero part decides. "1.2.1" against "1.2" returns
            // 1, while "1.2.0" against "1.2" returns 0.
            if (diff == 0) {
                for (int i = index; i < version1Array.length; i++) {
                    if (Integer.parseInt(version1Array[i]) > 0) {
                        return 1;
                    }
                }
                for (int i = index; i < version2Array.length; i++) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }
        } catch (Exception e) {
            // A non-numeric part, or a null version or versionName, lands here as 0, so no update
            // popup is shown.
            return 0;
        }
    }

    public void showDialog() {
    }

}
