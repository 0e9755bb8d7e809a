/*
 * Shows the user's bookshelf as a list or a three-column grid, with an optional feed ad row at
 * adIndex, an edit mode for selecting and deleting books, a rotating insert ad and a daily
 * reading-time label. fetchData builds the adapter over the works list, loads
 * ShelfManager.loadAll() and registers for EventBus messages. onEventBus then rebuilds the list
 * when the shelf changes, and inserts or replaces the ad row when a loaded feed ad arrives.
 * Entering edit mode removes the ad row through hideAd, and the paths that end edit mode follow
 * endEdit with showAd to put it back. Impressions, clicks and errors from both ad SDKs are
 * reported through AdReport with the sdk key last set by getAd.
 */
package com.cynezo.xiuxiu.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.cynezo.xiuxiu.AppConfig2;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.Recommend;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.BaseFragment;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.common.utils.DensityUtils2;
import com.cynezo.xiuxiu.common.utils.ImageLoader;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.common.utils.PreferenceUtils;
import com.cynezo.xiuxiu.common.view.popupwindow.BoyiBottomSheet;
import com.cynezo.xiuxiu.common.view.recycleradapter.HeaderBinder;
import com.cynezo.xiuxiu.common.view.recycleradapter.ItemBinder;
import com.cynezo.xiuxiu.common.view.recycleradapter.ItemOrder;
import com.cynezo.xiuxiu.common.view.recycleradapter.RecyclerAdapter;
import com.cynezo.xiuxiu.common.view.recycleradapter.ViewHolder;
import com.cynezo.xiuxiu.newad.base.AdContainer;
import com.cynezo.xiuxiu.newad.ad.AdManager;
import com.cynezo.xiuxiu.newad.AdSwitch;
import com.cynezo.xiuxiu.newad.entity.AdFeedBean;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.mapping.AdMapping;
import com.cynezo.xiuxiu.newad.utils.AdLog;
import com.cynezo.xiuxiu.newad.utils.AdReport;
import com.cynezo.xiuxiu.newad.utils.AdTimer;
import com.cynezo.xiuxiu.newad.utils.AdUtils;
import com.cynezo.xiuxiu.newread.ReadActivity;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.search.SearchActivity;
import com.cynezo.xiuxiu.shelf.ReadHistoryActivity;
import com.cynezo.xiuxiu.shelf.ShelfManager;
import com.cynezo.xiuxiu.shelf.view.EditPopup;
import com.cynezo.xiuxiu.shelf.view.ManagePopup;
import com.cynezo.xiuxiu.shelf.view.PushUpdateManagerActivity;
import com.cynezo.xiuxiu.shelf.view.WeekRecommendPopup;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架Fragment
 */
public class BookShelfFragment extends BaseFragment implements TTNativeAd.AdInteractionListener, NativeADEventListener {
    @BindView(R.id.id_layout_cl_root_test)
    ConstraintLayout layoutTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_sign)
    ImageView mSign;

    @BindView(R.id.rv_shelf)
    RecyclerView mRecyclerView;
    @BindView(R.id.none)
    View mNoneView;
    @BindView(R.id.tv_user_readtime)
      TextView tvReadTime;

    //插入广告的容器
    @BindView(R.id.ad_insert_box)
    FrameLayout mInsertAdBox;
    /**
     * Both layout managers are created once in bindView and swapped on the RecyclerView when the
     * layout mode toggles, so each keeps its own state between switches.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    TextView mSettings;
    private ImageView mSearch;
    private TextView mComplete;
    TextView mSelectAll;
    private TextView ivHistory;

    /**
     * Settings bottom sheet, created and shown by ManageClickListener, which checks it to decide
     * whether a click dismisses it or builds a new one.
     */
    BoyiBottomSheet cachePopup;
    /**
     * True for the list layout, false for the three-column grid; read from the "shelfShow"
     * preference in fetchData and flipped by onManageItemClick.
     */
    boolean isListMode;

    /**
     * Rows shown by the adapter; it is passed to the adapter and later changed in place, followed
     * by notify calls. When a feed ad is shown, its row sits at adIndex ahead of the books.
     */
    private List<Work> works = new ArrayList<>();
    /**
     * Works picked in edit mode; cleared by endEdit and on shelf reloads, and read by
     * DeleteClickListener when deleting.
     */
    List<Work> selects = new ArrayList<>();
    private RecyclerAdapter<Work> recyclerAdapter;
    private ManagePopup managePopup;
    private EditPopup editPopup;

    /**
     * True while edit mode is on; item clicks then toggle selection instead of opening the reader.
     */
    private boolean isEditStatus;
    /**
     * Current insert ad entry for slot "8"; getNextAd takes a null value here as meaning that no
     * insert ad is showing.
     */
    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;
    private AdManager adManager;
    /**
     * Sdk key of the last feed ad handled by getAd; every AdReport call in this class passes it.
     */
    private String sdkId;
    //接收tt广告实体
    AdFeedBean nowAd;
    //获取当前广告实体，重新加载列表时调用
    private AdFeedBean getNowAd() {
        return nowAd;
    }
    //插屏广告
    private AdContainer adInsertManager;
    /**
     * Id of the insert ad currently in mInsertAdBox; a fetched entry with the same id leaves the
     * box as it is.
     */
    private String nowReadId;
    /**
     * Id of the feed ad that adManager was built for, so getAd can reuse adManager when the next
     * entry has the same id.
     */
    private String nowAdId;
    //是否存在TT信息流广告
    boolean hasTTad = false;
    /**
     * Set once the ad row has been inserted; afterwards a newly loaded feed ad overwrites the row
     * at adIndex instead of adding another.
     */
    boolean hasFirstAd = false;
    /**
     * Subscription of the refresh timer from setRefreshAd; disposed when getAd runs out of ads, or
     * in onDestroy.
     */
    private Disposable mDisposable;
    /**
     * Gates the refresh timer's ticks: false while paused or while the ad row is hidden for
     * editing, true again in onResume and showAd.
     */
    private boolean isNext = true;
    /**
     * Binds one row. position is the item index without headers, which is why the click handler
     * adds getHeaderCount() before notifying.
     */
    private ItemBinder<Work> itemBind = new ItemBinder<Work>() {
        @Override
        public void onBind(final ViewHolder holder, final Work work, final int position) {
            // The select marker appears only in edit mode and shows whether this work is in
            // selects.
            holder.getView(R.id.select).setVisibility(isEditStatus ? View.VISIBLE : View.GONE);
            holder.setImageResource(R.id.select, selects.contains(work) ? R.drawable.book_shelf_item_selected : R.drawable.book_shelf_item_unselected);

            AdFeedBean feedAd = work.getmFeedBean();
            // Only position 0 can render an ad, and only if that Work wraps a feed bean; a Work
            // carrying a feed bean at any other position falls to the book branch.
            if (position == 0 && feedAd != null) {
                ImageLoader.load(context, feedAd.getAdImgUrl(),
                        R.drawable.default_work_cover, (ImageView) holder.getView(R.id.cover));
                holder.setText(R.id.name, feedAd.getAdTitle());
                ImageView ttLogo = (ImageView) holder.getView(R.id.tt_logo);
                ttLogo.setVisibility(View.VISIBLE);

                // Ad type "2" gets the tt logo drawable and "1" or "4" the gdt one; any other type
                // keeps whatever image the view already had.
                if (TextUtils.equals(feedAd.getAdType(), "2")) {
                    ttLogo.setImageResource(R.drawable.tt_ad_logo_small);
                } else if (TextUtils.equals(feedAd.getAdType(), "1") || TextUtils.equals(feedAd.getAdType(), "4")) {
                    ttLogo.setImageResource(R.drawable.gdt_ad_logo_small);
                }

                // Author and finish views are written only in list mode.
                if (isListMode) holder.setText(R.id.author, feedAd.getAdDesc());
                if (isListMode)
                    holder.getView(R.id.isFinish).setVisibility(View.GONE);
                // Registers the ad views with the matching SDK so that impressions and clicks
                // reach the listeners.
                bindData(holder, feedAd);
            }
            else
                {
                    // Book rows hide the ad logo, because a recycled view may have been the ad row
                    // before.
                    holder.getView(R.id.tt_logo).setVisibility(View.GONE);
                    ImageLoader.load(context, work.cover,
                            R.drawable.default_work_cover, (ImageView) holder.getView(R.id.cover));
                    holder.setText(R.id.name, work.title);
                    // The update badge shows only when updateflag is 1; startRead clears it to 0.
                    holder.getView(R.id.update).setVisibility(work.updateflag == 1 ? View.VISIBLE : View.GONE);
                    holder.setImageResource(R.id.type, 0);
                    if (isListMode) holder.setText(R.id.author, work.author);
                    if (isListMode)
                        holder.setText(R.id.isFinish, work.isfinish == 0 ? "" : "");

                    holder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isEditStatus) {
                                // Toggling a selection redraws only this row and refreshes the
                                // popup's counts from works and selects.
                                if (selects.contains(work)) selects.remove(work);
                                else selects.add(work);
                                recyclerAdapter.notifyItemChanged(recyclerAdapter.getHeaderCount() + position);
                                editPopup.update(works.size(), selects.size());
                            } else {
                                startRead(work);
                            }
                        }
                    });

                    holder.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press on any book row enters edit mode.
                            startEdit();
                            return true;
                        }
                    });
                }

        }
    };


    private HeaderBinder headerBind = new HeaderBinder() {
        @Override
        public void onBind(ViewHolder holder, int type) {
        }
    };

    boolean isInit = false;

    @Override
    protected void bindView() {
        // Inflates into mContentLayout and attaches it there; ButterKnife is bound to this view
        // further down, so the @BindView fields stay null until that call.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_book_shelf, mContentLayout, true);

        mSettings = view.findViewById(R.id.settings);
        mSettings.setOnClickListener(onManageClick);
        mSearch = view.findViewById(R.id.search);
        mSearch.setOnClickListener(v -> {
            startActivity(new Intent(context, SearchActivity.class));
        });
        mComplete = view.findViewById(R.id.complete);
        mComplete.setOnClickListener(onCompleteClick);
        mSelectAll = view.findViewById(R.id.selectAll);
        mSelectAll.setOnClickListener(onSelectAllClick);
        ivHistory = view.findViewById(R.id.iv_history);
        mTitleBar.setVisibility(View.GONE);

        ButterKnife.bind(this, view);

        linearLayoutManager = new LinearLayoutManager(context);      //列表布局管理器
        gridLayoutManager = new GridLayoutManager(context, 3);      //网格布局管理器

        ivHistory.setOnClickListener(view1 -> startActivity(new Intent(getContext(), ReadHistoryActivity.class)));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        addTopPaddingOfViewForIntrudeStatusBar(layoutTitle);
        // Net effect: firstAccess is stored as false after the first bindView, and it is rewritten
        // false on each call while ads are switched off.
        boolean firstAccess = XXApplication.getConfig().getBoolean("firstAccess", true);
        if(!XXApplication.getConfig().getBoolean("adShow",true)||firstAccess){
            PreferenceUtils.put(XXApplication.getConfig(), "firstAccess", false);
        }

        createInsertAdView();

        // The click flag is reset before the shared listener is attached, each time the view is
        // created.
        AppConfig2.readTimeClicked = false;
        tvReadTime.setOnClickListener(AppConfig2.readTimeClickListener());

    }

    private void createInsertAdView() {
        // No insert ad and no tap rotation when ads are switched off globally.
        if (AdSwitch.isAdClosed()) return;
       getInsertAd();
       // Each tap on the box swaps in the next insert ad through getNextAd.
       mInsertAdBox.setOnClickListener(v -> getNextAd());
    }

    /**
     * 首次加载插入广告，如果没有，不加载
     */
    public void getInsertAd() {
        // Sets the field adBean, which getNextAd later checks to tell whether an insert ad is
        // showing.
        this.adBean = AdUtils.INSTANCE.getNextAd2("8");
        if (null != adBean) {
            // A container is created only when this id is not the one already displayed.
            if(!TextUtils.equals(nowReadId,adBean.getId())) {
                adInsertManager = AdMapping.INSTANCE.getInsertAd(adBean, getActivity());
                nowReadId = adBean.getId();
                mInsertAdBox.addView(adInsertManager.getRealView());
            }
        }
    }

    /**
     * 插屏广告调用方法
     */
    public void getNextAd() {
        // Trace: after a tap with no further entry, adBean becomes null and the closed container's
        // view stays in the box; the next tap then takes the else branch and empties the box.
        if (null != adBean&&adInsertManager!=null) {
            adInsertManager.close();
            // The current container is closed before the next entry is looked up; if the next id
            // matches the one shown, the closed container stays in place.
            this.adBean = AdUtils.INSTANCE.getNextAd2("8");
            if (null != adBean) {
                if(!TextUtils.equals(nowReadId,adBean.getId())) {
                    mInsertAdBox.removeAllViews();
                    adInsertManager = AdMapping.INSTANCE.getInsertAd(adBean, getActivity());
                    nowReadId = adBean.getId();
                    mInsertAdBox.addView(adInsertManager.getRealView());
                }
            }
        } else {
            mInsertAdBox.removeAllViews();
        }
    }

    /**
     * Loads the next feed ad for slot id and returns its loop time in seconds, or 0 when ads are
     * off or there is no entry. The local adBean shadows the insert-ad field, which is left
     * untouched.
     */
    public int getAd(Activity activity, String id) {
        boolean adShow = XXApplication.getConfig().getBoolean("adShow", true);
        if (!adShow) return 0;
        //获取本地广告数据
        AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean = AdUtils.INSTANCE.getNextAd2(id);
        if (null != adBean && !TextUtils.equals(nowAdId, adBean.getId())) {
            // A new id builds a fresh manager; 10047 is the same value that onEventBus matches for
            // messages carrying an AdFeedBean.
            adManager = AdMapping.INSTANCE.getAd(adBean, activity, 10047);
            nowAdId = adBean.getId();
            sdkId = adBean.getSdk_key();
            adManager.load();
            return adBean.getLoop_time();                        //设置时间
        } else if (null != adBean && TextUtils.equals(nowAdId, adBean.getId())) {
            // The same id as last time reuses the existing adManager and loads it again.
            adManager.load();
            sdkId = adBean.getSdk_key();
            return adBean.getLoop_time();                        //设置时间
        }
        return 0;
    }

    /**
     * Example: a loop time of 30 starts a timer that ticks at 30 s, 60 s and so on. While isNext
     * is true, each tick calls getAd again, and the timer stops once getAd returns 0.
     */
    public int setRefreshAd(String id, Activity activity) {
        int loopTime = getAd(activity, id);
        // Zero means no ad, so no timer is started.
        if (0 == loopTime) return loopTime;
        //循环调图片
        Observable.interval(loopTime, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Ticks that arrive while paused or while the ad row is hidden are
                        // skipped, but they do not stop the timer.
                        if (isNext) {
                            if (null != activity && 0 == getAd(activity, id)) {
                                if (null != mDisposable && !mDisposable.isDisposed()) {
                                    //如果next没有了，关闭滚动
                                    mDisposable.dispose();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return loopTime;
    }

    /**
     * Fades the view from opaque to transparent over duration ms, and fillAfter keeps it
     * transparent afterwards. A running hide animation is cancelled first; a null view or a
     * negative duration does nothing.
     */
    public void setHideAnimation(final View view, int duration) {
        if (null == view || duration < 0)
            return;
        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);

    }

    AlphaAnimation mShowAnimation;

    /**
     * Mirror of setHideAnimation: fades the view in and keeps it fully opaque afterwards.
     */
    public void setShowAnimation(View view, int duration) {
        if (null == view || duration < 0)
            return;
        if (null != mShowAnimation) {
            mShowAnimation.cancel();
        }
        mShowAnimation = new AlphaAnimation(0, 1.0f);
        mShowAnimation.setDuration(duration);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
    }

    AlphaAnimation mHideAnimation;

    /**
     * Fragment-level GDT callbacks; they report with the sdk key set by getAd and the second
     * argument "1".
     */
    @Override
    public void onADExposed() {
        AdReport.INSTANCE.reportShowAd(sdkId, "1", "6");
    }

    @Override
    public void onADClicked() {
        AdReport.INSTANCE.reportClickAd(sdkId, "1", "6");
    }

    @Override
    public void onADError(AdError adError) {
        AdReport.INSTANCE.reportErrorAd(sdkId, "1", adError.getErrorCode(), adError.getErrorMsg(), "6");
    }

    @Override
    public void onADStatusChanged() {

    }

    @OnClick
    void onSignInClick() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the ad refresh ticks that onPause stopped.
        isNext = true;
        // The spans cover only the first timeString.length() characters, which is the stored
        // number itself. For a stored 45 that is characters 0 to 2, drawn in BLACK_MAIN at
        // DensityUtils2.toPx(22.0f).
        String timeString = String.valueOf(PreferenceUtils.getInt(XXApplication.getConfig(), "readTimeToday"));
        SpannableStringBuilder builder = new SpannableStringBuilder("" + timeString + "");
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.BLACK_MAIN)), 0, timeString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils2.toPx(22.0f)), 0, timeString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvReadTime.setText(builder);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh timer from loading ads while the fragment is not in front.
        isNext = false;
    }

    @Override
    protected void fetchData() {

        // Focus and the key listener are needed so that the back key reaches onKeyListener and can
        // end edit mode.
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().setOnKeyListener(onKeyListener);
        getView().requestFocus();

        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // The layout mode comes from "shelfShow": 1 means list, and any other value means grid.
        isListMode = PreferenceUtils.getInt(XXApplication.getConfig(), "shelfShow") == 1;
        mRecyclerView.setLayoutManager(isListMode ? linearLayoutManager : gridLayoutManager);

        recyclerAdapter = new RecyclerAdapter<>(works);

        recyclerAdapter.addItemLayout(R.layout.item_book_shelf_list)
                .addItemLayout(R.layout.item_book_shelf_grid)
                //判断使用哪一个布局
                .setItemOrder(new ItemOrder<Work>() {
                    @Override
                    public int getItemOrder(Work model, int position) {
                        // Returns 1 in list mode and 2 in grid mode; the list layout is added
                        // first and the grid layout second.
                        return isListMode ? 1 : 2;
                    }
                })
                .setItemBinder(itemBind)

                .attachTo(mRecyclerView);

        /*添加数据*/
        works.addAll(ShelfManager.loadAll());
        recyclerAdapter.notifyDataSetChanged();
        // Shows either the RecyclerView or the empty view, depending on whether works has any row.
        switchPageBySize();

        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);

        //顶部滚动通告，首次加载延迟
        AdTimer.delay(500L, new AdTimer.Callback() {
            @Override
            public void doNext(long leaveTime) {
                initHeadAd();

            }
        });
    }

    /**
     * Filled by fetchTextRecommend with one notice per recommendation; each call appends to both
     * lists, and nothing clears them.
     */
    private List<String> notices = new ArrayList<>();
    private List<Recommend> texts = new ArrayList<>();

    public void initHeadAd() {
        fetchTextRecommend();
    }


    private void fetchTextRecommend() {
        ApiClient.fetchTextRecommend(new JsonCallback() {

            @Override
            public void onSuccess(JSONObject t) {
                String serverNo = JsonUtils.getString(t, "ServerNo");
                if ("".equals(serverNo)) {
                    JSONObject data = JsonUtils.getJSONObject(t, "ResultData");
                    int total = JsonUtils.getInt(data, "total");
                    JSONArray array = JsonUtils.getJSONArray(data, "word_list");
                    // The loop count comes from the server's total, not from the length of
                    // word_list.
                    for (int i = 0; i < total; i++) {
                        Recommend item = Recommend.get(JsonUtils.getJSONObject(array, i));
                        texts.add(item);
                        notices.add(item.rec_desc);
                    }
                }
            }

            @Override
            public void onFailure(String tip) {
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Each time the fragment becomes visible, the weekly recommendation check runs.
        if (isVisible) {
            showWeekRecommend();
        }
    }

    /**
     * 显示每周推荐
     */
    private void showWeekRecommend() {
        int shelfWeekTime = PreferenceUtils.getInt(XXApplication.getConfig(), "shelfWeekTime");
        // Example: a stored 1000 and a current time of 605800 differ by 604800, exactly seven
        // days, so the list is fetched; a stored 0 also fetches. Otherwise the popup is shown. The
        // fetch branch itself does not show the popup.
        if (shelfWeekTime == 0 || AppUtils2.currentSeconds() - shelfWeekTime >= 7 * 24 * 60 * 60) {
            fetchWeekRecommend();
        } else {
            WeekRecommendPopup.show(context);
        }
    }

    /**
     * 获取每周推荐书单
     */
    private void fetchWeekRecommend() {
        ApiClient.fetchWeekRecommend(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject t) {
                String serverNo = JsonUtils.getString(t, "ServerNo");
                if ("".equals(serverNo)) {
                    JSONObject data = JsonUtils.getJSONObject(t, "ResultData");
                    int expirationTime = JsonUtils.getInt(data, "expiration_time");
                    JSONArray array = JsonUtils.getJSONArray(data, "booklist");
                    // The server's expiration_time becomes the reference for the next seven-day
                    // check, and the book list is cached as JSON, or as an empty string when it is
                    // absent.
                    PreferenceUtils.put(XXApplication.getConfig(), "shelfWeekTime", expirationTime);
                    if (array != null) {
                        PreferenceUtils.put(XXApplication.getConfig(), "shelfWeekJson", array.toString());
                    } else {
                        PreferenceUtils.put(XXApplication.getConfig(), "shelfWeekJson", "");
                    }
                }
            }

            @Override
            public void onFailure(String tip) {
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Disposing here stops the refresh timer so that it does not tick after the fragment is
        // gone.
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    private void hideAd() {
        // Removes index 0 rather than adIndex, so it relies on the ad row being first; setting
        // isNext to false pauses the refresh ticks while the row is hidden.
        if (hasTTad && nowAd != null) {
            isNext = false;
            works.remove(0);
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    final void showAd() {
        // Re-inserts a new Work wrapping nowAd at adIndex; it does nothing if no feed ad has
        // arrived yet.
        if (hasTTad && nowAd != null) {
            isNext = true;
            Work work = new Work();
            work.setmFeedBean(nowAd);
            works.add(adIndex, work);
            hasFirstAd = true;
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message message) {
        // Shelf contents changed: works is rebuilt from ShelfManager, with the ad row first unless
        // edit mode is on.
        if (message.what == 10014) {

            works.clear();
            if (hasTTad && !isEditStatus) {
                Work work = new Work();
                work.setmFeedBean(getNowAd());
                // Both branches insert the ad row; they differ only in whether hasFirstAd was
                // already set.
                if(!hasFirstAd){
                    works.add(adIndex, work);
                    hasFirstAd = true;
                }else
                    works.add(adIndex, work);
            }
            works.addAll(ShelfManager.loadAll());
            recyclerAdapter.notifyDataSetChanged();
            switchPageBySize();
            // After a reload in edit mode the old selections are dropped, and an empty shelf
            // leaves edit mode and restores the ad.
            if (isEditStatus) {
                if (works.isEmpty()) {
                    endEdit();
                    showAd();
                } else {
                    selects.clear();
                    editPopup.update(works.size(), selects.size());
                }
            }
        } else if(message.what == 10047){
            AdFeedBean ad = (AdFeedBean)message.obj;
            hasTTad = true;
            nowAd = ad;
            Work work = new Work();
            work.setmFeedBean(ad);
            if(!hasFirstAd){
                works.add(adIndex, work);
                hasFirstAd = true;
            }else{
                works.set(adIndex, work);
            }
            recyclerAdapter.notifyDataSetChanged();

        }else if(message.what == 10013 || message.what == 10002){
            // 比较签到日期与今日日期，结果未使用
            XXApplication.getAppUser().signDate.equals(AppUtils2.currentDate("yyyy-MM-dd"));
        }

    }


    private void startEdit() {
        // An empty shelf never enters edit mode.
        if (works.isEmpty()) return;
        // hideAd runs before isEditStatus is set, so the ad row is gone before the rows redraw
        // with select markers, and the popup receives a works.size() that counts only books.
        hideAd();
        isEditStatus = true;
        showTitleBarRightText(true);
        recyclerAdapter.notifyItemRangeChanged(recyclerAdapter.getHeaderCount(), works.size());

        // The popup is created on first use and reused afterwards.
        if (editPopup == null) editPopup = new EditPopup(context, onDeleteClickListener);
        editPopup.showAtBottom(mRecyclerView, works.size());
        // The back button is hidden while editing and restored by endEdit.
        ivBack.setVisibility(View.GONE);
    }

    /*
     * 结束编辑状态
     */
    final void endEdit() {
        // endEdit leaves works unchanged, so callers follow it with showAd to put the ad row back.
        isEditStatus = false;
        mSelectAll.setText("");
        selects.clear();
        showTitleBarRightText(false);
        recyclerAdapter.notifyItemRangeChanged(recyclerAdapter.getHeaderCount(), works.size());

        if (editPopup != null && editPopup.isShowing()) editPopup.dismiss();
        ivBack.setVisibility(View.VISIBLE);
    }

    private void switchPageBySize() {
        // The ad row counts toward the size, so a list holding only the ad row still shows the
        // RecyclerView.
        if (works.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoneView.setVisibility(View.VISIBLE);
        } else {
            mNoneView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showTitleBarRightText(boolean right) {
        // Outside edit mode, complete and select-all are GONE; in edit mode, settings and history
        // become INVISIBLE and keep their space.
        mSettings.setVisibility(right ? View.INVISIBLE : View.VISIBLE);
        mComplete.setVisibility(right ? View.VISIBLE : View.GONE);
        mSelectAll.setVisibility(right ? View.VISIBLE : View.GONE);
        ivHistory.setVisibility(right ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick
    void onVisitStoreClick() {
        Message message = Message.obtain();
        // Posts message code 10031 on EventBus; this fragment does not handle that code itself.
        message.what = 10031;
        EventBus.getDefault().post(message);
    }

    @OnClick
    void onSignClick() {
        // A user who is not logged in gets no feedback; the method just returns.
        if (!XXApplication.getAppUser().login()) return;
        sign();
    }

    private void startRead(final Work work) {
        // Clears the update badge and records the read time in seconds before the save.
        work.updateflag = 0;
        work.lasttime = AppUtils2.currentSeconds();

        // The save runs on the io scheduler while the reader launches right away, so the save may
        // finish after ReadActivity starts.
        Observable.just(0).map(new Function<Integer, Object>() {
            @Override public Object apply(Integer o) throws Exception {
                ShelfManager.save(work);
                return o;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        ReadActivity.launch(context, work);

    }

    private void sign() {
        showLoading("");
        ApiClient.sign(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject t) {
                dismissLoading();
                String serverNo = JsonUtils.getString(t, "ServerNo");
                if ("".equals(serverNo)) {
                    JSONObject data = JsonUtils.getJSONObject(t, "ResultData");
                    // Only status 1 updates the user's sign data; any other status toasts the
                    // server's msg.
                    if (JsonUtils.getInt(data, "status") == 1) {
                        JSONObject info = JsonUtils.getJSONObject(data, "info");
                        int continuous = JsonUtils.getInt(info, "continue");
                        int next = JsonUtils.getInt(info, "next");
                        int voucher = JsonUtils.getInt(info, "voucher");
                        int expe = JsonUtils.getInt(info, "experience");
                        String date = AppUtils2.currentDate("yyyy-MM-dd");
                        // Vouchers accumulate, so 10 held plus 5 granted stores 15, while signDays
                        // is replaced by the server's continuous count.
                        XXApplication.getAppUser().voucher += voucher;
                        XXApplication.getAppUser().signDays = continuous;
                        XXApplication.getAppUser().signDate = date;
                        PreferenceUtils.put(XXApplication.getAppUser().config, "voucher", XXApplication.getAppUser().voucher);
                        PreferenceUtils.put(XXApplication.getAppUser().config, "signDays", XXApplication.getAppUser().signDays);
                        PreferenceUtils.put(XXApplication.getAppUser().config, "signDate", XXApplication.getAppUser().signDate);

                        Message message = Message.obtain();
                        // 10013 is also matched by this fragment's onEventBus; 10006 is not
                        // handled here.
                        message.what = 10013;
                        EventBus.getDefault().post(message);

                        Message message1 = Message.obtain();
                        message1.what = 10006;
                        EventBus.getDefault().post(message1);


                    } else {
                        XXApplication.toast(2, JsonUtils.getString(data, "msg"));
                    }
                } else {
                    ApiClient.handleServerNo(context, serverNo);
                }
            }

            @Override
            public void onFailure(String tip) {
                dismissLoading();
                XXApplication.toast(3, "");
            }
        });
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        // Width is the display width and height is that width divided by 6.4 and rounded; a 1080
        // px wide display gives 1080 x 169 (from 168.75).
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }


    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    private String posId;
    private String getPosID() {
        return posId;
    }

    private void bindTTAd(@NonNull TTNativeAd ttNativeAd, ViewGroup mContainer, View clickableView) {
        // The fragment itself is the TT listener, so onAdClicked and onAdShow report these events.
        ttNativeAd.registerViewForInteraction(mContainer, clickableView, this);

    }

    private void bindGDTAd(final NativeUnifiedADData gdtAd, NativeAdContainer mContainer, View mAdView) {
        // Binds the GDT ad with mAdView as its only click view, and installs a listener that
        // reports with the sdk key from getAd.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdView);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(0, 0);
        gdtAd.bindAdToView(getActivity(), mContainer, fl, clickViews);

        gdtAd.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                AdReport.INSTANCE.reportShowAd(sdkId, "1", "6");
            }

            @Override
            public void onADClicked() {
                AdLog.log("");
                AdReport.INSTANCE.reportClickAd(sdkId, "1", "6");
            }

            @Override
            public void onADError(AdError adError) {
                AdLog.log("");
                AdReport.INSTANCE.reportErrorAd(sdkId, "1", adError.getErrorCode(), adError.getErrorMsg(), "6");
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        gdtAd.destroy();
    }


    private void bindData(ViewHolder holder, AdFeedBean adBean1) {

        // Dispatches on ad type: "2" goes through TT, "1" or "4" through GDT, and other types bind
        // nothing.
        if (TextUtils.equals(adBean1.getAdType(), "2")) {
            bindTTAd(adBean1.getTtFeedAd(), linearLayout, holder.getView(R.id.ll_list));

        } else if (TextUtils.equals(adBean1.getAdType(), "1") || TextUtils.equals(adBean1.getAdType(), "4")) {
            bindGDTAd(adBean1.getGdtFeedAd(), (NativeAdContainer) holder.getView(R.id.ll_list), holder.getView(R.id.ad_view));

        }
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // The TT callbacks pass "2" as the second report argument, where the GDT callbacks pass
        // "1".
        AdReport.INSTANCE.reportClickAd(sdkId, "2", "6");

    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        AdReport.INSTANCE.reportShowAd(sdkId, "2", "6");

    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {

    }

    /**
     * Position of the ad row in works; hideAd removes index 0 directly, so the two agree only
     * while this stays 0.
     */
    private int adIndex = 0;

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            //监听返回键，处理编辑状态
            if (keyCode == KeyEvent.KEYCODE_BACK && isEditStatus) {
                BookShelfFragment.this.endEdit();
                BookShelfFragment.this.showAd();
                // Returning true consumes the back press in edit mode; outside edit mode, false
                // lets the press pass on.
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener onSearchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SearchActivity.class);
            startActivity(intent);
        }
    };
    private android.view.View.OnClickListener onCompleteClick = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Leaves edit mode and restores the ad row.
            BookShelfFragment.this.endEdit();
            BookShelfFragment.this.showAd();
            BookShelfFragment.this.mSelectAll.setText("");

        }
    };
    private android.view.View.OnClickListener onSelectAllClick = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            // Toggle: if every row is selected, all are cleared; otherwise all are selected.
            // Example: 5 works with 3 selected become 5 selected. works holds no ad row here,
            // because startEdit removed it.
            if (selects.size() == works.size()) {
                selects.clear();
            } else {
                selects.clear();
                selects.addAll(works);
            }

            recyclerAdapter.notifyItemRangeChanged(recyclerAdapter.getHeaderCount(), works.size());
            editPopup.update(works.size(), selects.size());
            mSelectAll.setText(selects.size() == works.size() ? "" : "");
        }
    };

    /**
     * Opens or closes the settings bottom sheet.
     */
    private View.OnClickListener onManageClick =   new ManageClickListener(this)
        ;

    ManagePopup.OnItemClickListener onManageItemClick = new ManagePopup.OnItemClickListener() {
        @Override
        public void onItemClick(TextView view, int pos) {
            // Position 0 flips between list and grid and persists the mode as 1 or 0 under
            // "shelfShow". It relabels the item with the other mode's text, then resets the
            // adapter layout and redraws every row.
            if (pos == 0) {
                isListMode = !isListMode;
                BookShelfFragment.this.mRecyclerView.setNestedScrollingEnabled(false);
                BookShelfFragment.this.mRecyclerView.setLayoutManager(isListMode ? linearLayoutManager : gridLayoutManager);
                view.setText(isListMode ? ThemeColors.GRID_MODE_TEXT : ThemeColors.LIST_MODE_TEXT);
                view.setCompoundDrawablesWithIntrinsicBounds(isListMode ? R.drawable.book_shelf_setting_grid : R.drawable.book_shelf_setting_list, 0, 0, 0);
                PreferenceUtils.put(XXApplication.getConfig(), "shelfShow", isListMode ? 1 : 0);
                recyclerAdapter.resetLayout();
                recyclerAdapter.notifyDataSetChanged();
            } else if (pos == 1) {
                startEdit();
            } else if (pos == 2) {
                // History requires a logged-in user; otherwise nothing happens.
                if (!XXApplication.getAppUser().login()) return;
                Intent intent = new Intent(context, ReadHistoryActivity.class);
                startActivity(intent);
            } else if (pos == 3) {
                Intent intent = new Intent(context, PushUpdateManagerActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Handles the edit popup's delete button, using this fragment's selects.
     */
    private EditPopup.OnDeleteClickListener onDeleteClickListener = new DeleteClickListener(this)
        ;

    private boolean mHasShowDownloadActive = false;


}
