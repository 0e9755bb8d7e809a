/*
 * launch serialises the Work into the intent. initializeView binds the views and wires the
 * PageLoader, catalog drawer and seek bars. initializeData reads the work back, fetches the
 * catalog and opens the book with it. The loader reports back through OnDataLoadListener, which
 * moves the page seek bar and catalog highlight and saves progress. Setting changes go into
 * ReadConfig, then applySettings redraws. catalogs keeps server order, and its indices are the
 * chapter indices the loader uses.
 */
package com.cynezo.xiuxiu.newread;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.Catalog;
import com.cynezo.xiuxiu.bean.BeanParser;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.BaseActivity;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.common.utils.PreferenceUtils;
import com.cynezo.xiuxiu.common.view.AutoReadSeekBar;
import com.cynezo.xiuxiu.common.view.radiusview.RadiusFrameLayout;
import com.cynezo.xiuxiu.common.view.radiusview.RadiusTextView;
import com.cynezo.xiuxiu.common.view.textview.AdHintTextView;
import com.cynezo.xiuxiu.common.view.textview.MagnetTextView;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newad.entity.AdFeedBean;
import com.cynezo.xiuxiu.newad.entity.Dimension;
import com.cynezo.xiuxiu.newad.view.AD_Banner_View;
import com.cynezo.xiuxiu.newad.view.NightmodeableView;
import com.cynezo.xiuxiu.newread.adapter.CatalogAdapter;
import com.cynezo.xiuxiu.newread.enums.Background;
import com.cynezo.xiuxiu.newread.enums.FlipMode;
import com.cynezo.xiuxiu.newread.enums.PageStatus;
import com.cynezo.xiuxiu.newread.loader.PageLoader;
import com.cynezo.xiuxiu.newread.view.PageView;
import com.cynezo.xiuxiu.newread.view.ReadConfig;
import com.cynezo.xiuxiu.newread.view.VerticalSeekBar;
import com.cynezo.xiuxiu.shelf.ShelfManager;
import com.cynezo.xiuxiu.work.WorkDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The reader: a work's chapters (its catalog from the server) shown page by page in the PageView.
 * A tap on the right turns to the next page, on the left to the previous one, in the middle opens
 * the menu (previous or next chapter, catalog, settings, night mode, report). The reading position
 * is kept on the shelf entry of the work.
 */
public class ReadActivity extends BaseActivity implements PageLoader.OnDataLoadListener, PageView.TouchListener {
    /** Whether the page shown carries an ad (set by the page loader). */
    public static boolean isAdShow;

    @BindView(R.id.DrawLayout) DrawerLayout mDrawLayout;
    @BindView(R.id.read_banner_ad_box) AD_Banner_View adBannerView;
    @BindView(R.id.read_insert_ad_page) View mInsertAdPage;
    @BindView(R.id.read_page_turn_ad) View mPageTurnAdPage;
    @BindView(R.id.share) ImageView ivShare;
    @BindView(R.id.tv_no_ad2) MagnetTextView tvNoAd;
    @BindView(R.id.NextChapterName) TextView mNextChapterName;
    @BindView(R.id.bookName) TextView mAdBookName;
    @BindView(R.id.ReadGuide) View mReadGuide;
    @BindView(R.id.PageView) PageView mPageView;
    @BindView(R.id.ad_frame) FrameLayout adFrameLayout;
    @BindView(R.id.SettingsMenu) View mSettingsMenu;
    @BindView(R.id.settingsTop) LinearLayout mSettingsTop;
    @BindView(R.id.settings1) LinearLayout mSettings1;
    @BindView(R.id.settings2) LinearLayout mSettings2;
    @BindView(R.id.settings3) LinearLayout mSettings3;
    @BindView(R.id.tv_automatic_read) RadiusTextView tvAutomaticRead;
    @BindView(R.id.ReadNext) AdHintTextView mTvHint;
    @BindView(R.id.mark) ImageView mMark;
    @BindView(R.id.ll_catalog) LinearLayout llCatalog;
    @BindView(R.id.pageSeekBar) SeekBar mNavPageSeek;
    @BindView(R.id.nightMode) TextView mNavNightMode;
    @BindView(R.id.brightnessSeekBar) SeekBar mNavBrightSeek;
    @BindView(R.id.fontSize) TextView mNavFontSize;
    @BindView(R.id.lineL) ImageView mLineL;
    @BindView(R.id.lineM) ImageView mLineM;
    @BindView(R.id.lineS) ImageView mLineS;
    @BindView(R.id.flipMode) TextView mNavFlipMode;
    @BindView(R.id.tv_speed) TextView tvSpeed;
    @BindView(R.id.bgColor0) RadiusFrameLayout mBgColor0;
    @BindView(R.id.bgColor1) RadiusFrameLayout mBgColor1;
    @BindView(R.id.bgColor2) RadiusFrameLayout mBgColor2;
    @BindView(R.id.bgColor3) RadiusFrameLayout mBgColor3;
    @BindView(R.id.bgColor4) RadiusFrameLayout mBgColor4;
    @BindView(R.id.bgColor5) RadiusFrameLayout mBgColor5;
    @BindView(R.id.catalogCount) TextView mCatalogCount;
    @BindView(R.id.catalogSort) TextView mCatalogSort;
    @BindView(R.id.read_page_turn_box) NightmodeableView mPageTurnAdBox;
    @BindView(R.id.RecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.rl_seekbarwrapper) RelativeLayout rlSeekBarWrapper;
    @BindView(R.id.seek_bar_catalog) VerticalSeekBar verticalSeekBar;
    @BindView(R.id.seek_bar_read) AutoReadSeekBar autoReadSeekBar;
    @BindView(R.id.tv_tips) TextView adTips;
    @BindView(R.id.readSettings) TextView tvReadSetting;

    /**
     * Labels indexed by FlipMode's index. navFlipMode cycles modulo this length, so it also fixes
     * how many modes are visited.
     */
    private static final String[] FLIP_MODE_NAMES = {"仿真", "覆盖", "平移", "无"};
    /**
     * Auto-read waits MAX_SPEED + 1 - speed seconds between turns: speed 1 waits 10s, 5 waits 6s,
     * 10 waits 1s.
     */
    private static final int MIN_SPEED = 1, MAX_SPEED = 10;

    private Work work;
    private PageLoader pageLoader;
    /**
     * Server order. Positions here are the chapter indices passed to the page loader.
     */
    private final List<Catalog> catalogs = new ArrayList<>();
    /**
     * What the drawer lists: the same Catalog objects as catalogs, reversed when catalogReversed
     * is set.
     */
    private final List<Catalog> shownCatalogs = new ArrayList<>();
    private CatalogAdapter catalogAdapter;
    private boolean catalogReversed;
    private int autoReadSpeed = 5;
    /**
     * Checked by autoTurn, so a run already queued after stopping does nothing.
     */
    private boolean autoReading;

    public static void launch(Context context, Work work) {
        context.startActivity(intent(context, work));
    }

    /** Opens the work with the caller's parameters (type 1: opened from a pick). */
    public static void launch(Context context, Work work, Map<String, Object> params) {
        Intent intent = intent(context, work);
        Object type = params.get("type");
        // Missing or non-Integer values become 0, so {"type": 1} sends 1 but {"type": "1"} sends
        // 0.
        intent.putExtra("type", type instanceof Integer ? (Integer) type : 0);
        context.startActivity(intent);
    }

    public static void launch(Context context, Work work, Map<String, Object> params, int flags) {
        Intent intent = intent(context, work);
        Object type = params.get("type");
        intent.putExtra("type", type instanceof Integer ? (Integer) type : 0);
        // addFlags adds to the intent's existing flags instead of replacing them.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, Work work) {
        Intent intent = new Intent(context, ReadActivity.class);
        // initializeData parses this with the same workGson, so both sides share one field
        // mapping.
        intent.putExtra("work", BeanParser.workGson().toJson(work));
        return intent;
    }

    @Override
    protected void initializeView() {
        // Hides the base activity's title bar and loading layout before this layout replaces the
        // content.
        mTitleBar.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_read);
        // Binding has to follow setContentView, because the views only exist after inflation.
        ButterKnife.bind(this);
        // Locked closed, the drawer cannot be opened by a swipe; only navCatalog opens it, by
        // calling openDrawer.
        mDrawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        pageLoader = mPageView.getPageLoader();
        pageLoader.setOnDataLoadListener(this);
        // A stored interval of 0 or less leaves the loader's own interval unchanged.
        if (PreferenceUtils.getAdInterval() > 0) {
            pageLoader.setAdInterval(PreferenceUtils.getAdInterval());
        }
        pageLoader.setFooterText(String.valueOf(XXApplication.getAppUser().voucher));
        mPageView.setTouchListener(this);

        catalogAdapter = new CatalogAdapter(this, shownCatalogs, new ArrayList<>());
        catalogAdapter.setItemClickListener(position -> {
            // Maps a drawer row back to its index in catalogs, which is the index the loader
            // expects whether or not the list is reversed.
            int index = catalogs.indexOf(shownCatalogs.get(position));
            mDrawLayout.closeDrawer(Gravity.START);
            pageLoader.jumpToChapter(index);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(catalogAdapter);

        mNavPageSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Jumps only when the finger lifts, not on every step of the drag.
                pageLoader.jumpToPage(seekBar.getProgress());
            }
        });
        mNavBrightSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Brightness is progress/max with a floor of 0.05. With max 100, progress 0 gives
                // 0.05 and progress 50 gives 0.5.
                params.screenBrightness = Math.max(0.05f, progress / (float) seekBar.getMax());
                getWindow().setAttributes(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Makes the menu controls show the ReadConfig values in force before the user opens them.
        showSettings();
    }

    @Override
    protected void initializeData() {
        work = BeanParser.workGson().fromJson(getIntent().getStringExtra("work"), Work.class);
        mAdBookName.setText(work.title);
        ApiClient.getCatalog(work.wid, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Any ServerNo other than SN000 is handed to handleServerNo, and no catalog or
                // book is loaded.
                if (!"SN000".equals(JsonUtils.getString(result, "ServerNo"))) {
                    ApiClient.handleServerNo(context, JsonUtils.getString(result, "ServerNo"));
                    return;
                }
                JSONObject data = JsonUtils.getJSONObject(result, "ResultData");
                // Fills title and author from the catalog answer only when the intent's work had
                // no title.
                if (work.title == null || work.title.isEmpty()) {
                    work.title = JsonUtils.getString(data, "title");
                    work.author = JsonUtils.getString(data, "author");
                    mAdBookName.setText(work.title);
                }
                JSONArray lists = JsonUtils.getJSONArray(data, "lists");
                // A missing lists array leaves catalogs empty, yet openBook is still called.
                for (int i = 0; lists != null && i < lists.length(); i++) {
                    JSONObject item = JsonUtils.getJSONObject(lists, i);
                    Catalog catalog = new Catalog();
                    catalog.id = JsonUtils.getInt(item, "id");
                    catalog.sort = JsonUtils.getInt(item, "sort");
                    catalog.title = JsonUtils.getString(item, "title");
                    catalog.updatetime = JsonUtils.getInt(item, "updatetime");
                    catalog.isvip = JsonUtils.getInt(item, "isvip");
                    catalogs.add(catalog);
                }
                // The drawer is filled first, then the loader gets the same list to page through.
                showCatalog();
                pageLoader.openBook(work, catalogs);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Only a toast is shown; the reader stays empty and nothing retries.
                XXApplication.toast(3, "网络罢工啦！");
            }
        });
    }

    private void showCatalog() {
        shownCatalogs.clear();
        shownCatalogs.addAll(catalogs);
        // Reverses the copy only, so catalogs and the loader's indices keep server order.
        if (catalogReversed) {
            Collections.reverse(shownCatalogs);
        }
        mCatalogCount.setText("共" + catalogs.size() + "章");
        // The label depends on catalogReversed, so it changes on every sort tap.
        mCatalogSort.setText(catalogReversed ? "正序" : "倒序");
        // Mirrors the highlight when reversed: with 100 chapters and chapter index 10, row 89 is
        // marked.
        catalogAdapter.setCurrentPosition(catalogReversed ? catalogs.size() - 1 - pageLoader.getChapterIndex() : pageLoader.getChapterIndex());
    }

    /** Keeps where the reader is on the work's shelf entry; a page of the saved chapter that has not come yet keeps the saved one. */
    private void saveProgress() {
        // && binds tighter than ||, so the last test is "not SUCCESS and still the saved chapter".
        // For example, with chapter 7 saved at page start 1200 and still loading, nothing is
        // written, so 1200 is not replaced. A different chapter that is still loading is saved.
        if (!pageLoader.isLoaded() || pageLoader.getCurChapter() == null || catalogs.isEmpty()
                || pageLoader.getCurChapter().pageStatus != PageStatus.SUCCESS && pageLoader.getChapterIndex() == work.lastChapterOrder) {
            return;
        }
        // The intent's work is updated even when it is not shelved, so a later onMarkClick adds it
        // with this position.
        work.lastChapterOrder = pageLoader.getChapterIndex();
        work.lastChapterId = pageLoader.getCatalogId();
        work.lastChapterPosition = pageLoader.getPageStart();
        if (ShelfManager.isOnShelf(work.wid)) {
            // The shelf's own copy gets the three fields plus lasttime in Unix seconds before it
            // is saved.
            Work shelved = ShelfManager.getShelfWork(work.wid);
            shelved.lastChapterOrder = work.lastChapterOrder;
            shelved.lastChapterId = work.lastChapterId;
            shelved.lastChapterPosition = work.lastChapterPosition;
            shelved.lasttime = (int) (System.currentTimeMillis() / 1000);
            ShelfManager.save(shelved);
        }
    }

    @Override
    protected void onPause() {
        // Saves before super.onPause, while the loader still holds the current page.
        saveProgress();
        super.onPause();
    }

    // region menu

    private void showMenu(boolean show) {
        mSettingsMenu.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding resets the panels, so the menu always reopens on the first panel.
        if (!show) {
            mSettings1.setVisibility(View.VISIBLE);
            mSettings2.setVisibility(View.GONE);
            mSettings3.setVisibility(View.GONE);
        }
    }

    void dismissMenu() {
        showMenu(false);
    }

    void showSettingsPanel() {
        mSettings1.setVisibility(View.GONE);
        mSettings2.setVisibility(View.VISIBLE);
    }

    /** Shows the settings in force: text size, line spacing, flip mode, night mode and theme. */
    private void showSettings() {
        mNavFontSize.setText(String.valueOf(ReadConfig.textSize));
        mLineS.setSelected(ReadConfig.lineSpacingLevel == 0);
        mLineM.setSelected(ReadConfig.lineSpacingLevel == 1);
        mLineL.setSelected(ReadConfig.lineSpacingLevel == 2);
        // Looks up the label by FlipMode index, which therefore has to stay within 0 to 3.
        mNavFlipMode.setText(FLIP_MODE_NAMES[ReadConfig.flipMode.getIndex()]);
        mNavNightMode.setText(ReadConfig.isNightMode ? "日间" : "夜间");
        RadiusFrameLayout[] colors = {mBgColor0, mBgColor1, mBgColor2, mBgColor3, mBgColor4, mBgColor5};
        for (int i = 0; i < colors.length; i++) {
            // In night mode no theme swatch is marked; otherwise only the swatch at pageStyle's
            // index is.
            colors[i].setSelected(!ReadConfig.isNightMode && ReadConfig.pageStyle.getIndex() == i);
        }
        tvSpeed.setText(String.valueOf(autoReadSpeed));
    }

    /** The page is laid out and drawn again after a setting changed. */
    private void applySettings() {
        showSettings();
        // A loaded chapter is laid out again with the new sizes; before loading only the current
        // page is redrawn.
        if (pageLoader.isLoaded()) {
            pageLoader.reloadChapter();
        } else {
            mPageView.drawCurrentPage();
        }
    }

    void navBack() {
        onBackPressed();
    }

    void navPre() {
        pageLoader.prevChapter();
    }

    void navNext() {
        pageLoader.nextChapter();
    }

    void navCatalog() {
        // Closes the menu and refreshes the list and highlight before the drawer opens.
        showMenu(false);
        showCatalog();
        mDrawLayout.openDrawer(Gravity.START);
    }

    void catalogSort() {
        catalogReversed = !catalogReversed;
        showCatalog();
    }

    void navReport() {
        // Does nothing until a chapter is open and the catalog has arrived.
        if (pageLoader.getCurChapter() == null || catalogs.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, ReadReportActivity.class);
        intent.putExtra("wid", work.wid);
        intent.putExtra("cid", pageLoader.getCatalogId());
        intent.putExtra("bookname", work.title);
        intent.putExtra("chaptername", pageLoader.getCurChapter().title);
        startActivity(intent);
    }

    void onToDetailClick() {
        WorkDetailActivity.launch(this, work.wid);
    }

    /** Puts the work on the shelf (or tells that it is there). */
    void onMarkClick() {
        if (ShelfManager.isOnShelf(work.wid)) {
            XXApplication.toast(0, "已在书架");
            return;
        }
        // Saves first so the shelved copy of the work carries the current position. saveProgress
        // itself writes nothing to the shelf here, since the work is not shelved yet.
        saveProgress();
        ShelfManager.addToShelf(work);
        XXApplication.toast(1, "加书架成功");
    }

    void onShareClick() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // When there is no share_url, only the title in brackets is shared.
        intent.putExtra(Intent.EXTRA_TEXT, "《" + work.title + "》" + (work.share_url == null ? "" : work.share_url));
        startActivity(Intent.createChooser(intent, "分享"));
    }

    void onCommentClick() {
        WorkDetailActivity.launch(this, work.wid);
    }

    void onClickGive() {
        WorkDetailActivity.launch(this, work.wid);
    }

    void navNightMode() {
        ReadConfig.setNightMode(!ReadConfig.isNightMode);
        applySettings();
    }

    void navSmaller() {
        ReadConfig.setTextSize(ReadConfig.textSize - 1);
        applySettings();
    }

    void navLarger() {
        ReadConfig.setTextSize(ReadConfig.textSize + 1);
        applySettings();
    }

    void navLineS() {
        ReadConfig.setLineSpacingLevel(0);
        applySettings();
    }

    void navLineM() {
        ReadConfig.setLineSpacingLevel(1);
        applySettings();
    }

    void navLineL() {
        ReadConfig.setLineSpacingLevel(2);
        applySettings();
    }

    /** Turns to the next flip mode. */
    void navFlipMode() {
        // Steps to the next index and wraps around: index 3 becomes (3 + 1) % 4 = 0.
        ReadConfig.setFlipMode(FlipMode.getEnum((ReadConfig.flipMode.getIndex() + 1) % FLIP_MODE_NAMES.length));
        // Rebuilds the page animation for the new mode before applySettings redraws.
        mPageView.createAnimation();
        applySettings();
    }

    private void setBackground(int index) {
        // Choosing a theme turns night mode off, matching showSettings, which marks a swatch only
        // outside night mode.
        ReadConfig.setNightMode(false);
        ReadConfig.setPageStyle(Background.getEnum(index));
        applySettings();
    }

    void navBgColor0() {
        setBackground(0);
    }

    void navBgColor1() {
        setBackground(1);
    }

    void navBgColor2() {
        setBackground(2);
    }

    void navBgColor3() {
        setBackground(3);
    }

    void navBgColor4() {
        setBackground(4);
    }

    void navBgColor5() {
        setBackground(5);
    }

    // endregion

    // region automatic reading: the pages turn by themselves, faster at a higher speed

    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            if (!autoReading) {
                return;
            }
            // When no next page comes, auto-read stops instead of rescheduling.
            if (!pageLoader.nextPage()) {
                quitAutomaticRead();
                return;
            }
            // Reads the speed at each turn, so minusSpeed and addSpeed take effect after the turn
            // that is already queued.
            mPageView.postDelayed(this, (MAX_SPEED + 1 - autoReadSpeed) * 1000L);
        }
    };

    void showAutomaticRead() {
        showMenu(false);
        autoReading = true;
        mSettings3.setVisibility(View.VISIBLE);
        // The first turn also waits a full interval, so at speed 5 it comes after 6 seconds.
        mPageView.postDelayed(autoTurn, (MAX_SPEED + 1 - autoReadSpeed) * 1000L);
    }

    void quitAutomaticRead() {
        autoReading = false;
        mPageView.removeCallbacks(autoTurn);
        mSettings3.setVisibility(View.GONE);
    }

    void minusSpeed() {
        // Clamped to between 1 and 10 by MIN_SPEED and MAX_SPEED.
        autoReadSpeed = Math.max(MIN_SPEED, autoReadSpeed - 1);
        tvSpeed.setText(String.valueOf(autoReadSpeed));
    }

    void addSpeed() {
        autoReadSpeed = Math.min(MAX_SPEED, autoReadSpeed + 1);
        tvSpeed.setText(String.valueOf(autoReadSpeed));
    }

    // endregion

    // region ads between the pages

    /** An ad view of the reader has its ad: the full-page ad box shows it. */
    public void addReadAd() {
        mPageTurnAdPage.setVisibility(View.VISIBLE);
    }

    /** Reads on past the full-page ad. */
    public void readNext() {
        // Hides both full-page ad views before turning the page.
        mPageTurnAdPage.setVisibility(View.GONE);
        mInsertAdPage.setVisibility(View.GONE);
        pageLoader.nextPage();
    }

    // endregion

    // region PageView.TouchListener

    @Override
    public void center() {
        // Toggles the menu; a closing menu is reset to its first panel by showMenu.
        showMenu(mSettingsMenu.getVisibility() != View.VISIBLE);
    }

    @Override
    public void doPreAction() {
        // The reading guide goes away on the first touch that reaches this.
        if (mReadGuide.getVisibility() == View.VISIBLE) {
            mReadGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public void reLoadChapter() {
        pageLoader.reloadChapter();
    }

    @Override
    public void welfare() {
    }

    @Override
    public void giveGift() {
        onClickGive();
    }

    // endregion

    // region PageLoader.OnDataLoadListener

    @Override
    public void onPageCountChanged(int pageCount) {
        // A negative page count is clamped to 0 for the seek bar.
        mNavPageSeek.setMax(Math.max(pageCount, 0));
    }

    @Override
    public void onFlipPage(int page) {
        mNavPageSeek.setProgress(page);
    }

    @Override
    public void onFlipChapter(int pre, int next) {
        int index = pageLoader.getChapterIndex();
        // Uses the same mirroring as showCatalog, so the highlight follows the chapter in either
        // order.
        catalogAdapter.setCurrentPosition(catalogReversed ? catalogs.size() - 1 - index : index);
        // Left blank on the last chapter, where index + 1 runs off the catalog.
        mNextChapterName.setText(index + 1 < catalogs.size() ? catalogs.get(index + 1).title : "");
        // Each chapter change stores the position through saveProgress's own guards.
        saveProgress();
    }

    @Override
    public void moveToLast(int position) {
        saveProgress();
    }

    @Override
    public void moveToNext(int position) {
        saveProgress();
    }

    @Override
    public void onAdLoad(AdFeedBean adFeed, Bitmap bitmap, float top, float bottom, float left, float right, Dimension dimension) {
        // Only makes the ad frame visible; none of the ad's arguments are used here.
        adFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBookEnd() {
        XXApplication.toast(0, "已经是最后一章了");
    }

    @Override
    public void onBookError() {
    }

    @Override
    public void onChapterEnd(String title, boolean needCheckIn) {
    }

    // endregion

    @Override
    protected void onDestroy() {
        // Clears the flag first so any autoTurn still queued returns at once, then stops the
        // loader's pending loads.
        autoReading = false;
        pageLoader.cancelLoading();
        super.onDestroy();
    }
}
