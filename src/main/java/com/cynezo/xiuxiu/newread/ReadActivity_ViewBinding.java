/*
 * Connects a ReadActivity to the views of its reading screen. The constructor looks up each view
 * by id inside source and stores the typed view in the activity's field. For tappable views it
 * also attaches a listener that calls the matching activity method. It keeps every view that got a
 * listener in this object's own fields, because some of those views have no activity field and
 * unbind needs all of them to detach listeners. The activity's fields are usable only between
 * construction and unbind, and unbind may run once; a second call throws.
 */
package com.cynezo.xiuxiu.newread;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.view.AutoReadSeekBar;
import com.cynezo.xiuxiu.common.view.radiusview.RadiusFrameLayout;
import com.cynezo.xiuxiu.common.view.radiusview.RadiusTextView;
import com.cynezo.xiuxiu.common.view.textview.AdHintTextView;
import com.cynezo.xiuxiu.common.view.textview.MagnetTextView;
import com.cynezo.xiuxiu.newad.view.AD_Banner_View;
import com.cynezo.xiuxiu.newad.view.NightmodeableView;
import com.cynezo.xiuxiu.newread.view.PageView;
import com.cynezo.xiuxiu.newread.view.VerticalSeekBar;

/**
 * One instance serves one activity. Any view added to the constructor needs a matching line in
 * unbind, or the activity keeps that reference after teardown.
 */
public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; unbind checks for null here to
   * detect that it already ran.
   */
  private ReadActivity target;

  /**
   * Like each view field below, held only so unbind can remove the listener the constructor
   * attached to this view.
   */
  private View viewShare;

  private View viewAutomaticRead;

  private View viewReadNext;

  private View viewMark;

  private View viewNightMode;

  private View viewLineL;

  private View viewLineM;

  private View viewLineS;

  private View viewFlipMode;

  private View viewBgColor0;

  private View viewBgColor1;

  private View viewBgColor2;

  private View viewBgColor3;

  private View viewBgColor4;

  private View viewBgColor5;

  private View viewCatalogSort;

  private View viewReadSettings;

  /**
   * From here down the fields hold views the activity has no field for, so this object keeps the
   * binding's only reference to them.
   */
  private View viewGiveGift;

  private View viewQuitSetting;

  private View viewClickToDismiss;

  private View viewBack;

  private View viewReport;

  private View viewCommentIcon;

  private View viewPreviousChapter;

  private View viewNextChapter;

  private View viewCatalogOpen;

  private View viewMinusSpeed;

  private View viewAddSpeed;

  private View viewSmallerFont;

  private View viewLargerFont;

  private View viewToDetail;

  /**
   * Must run on the main thread, and source must already contain every id looked up here. The
   * first missing or wrongly typed view throws IllegalStateException, and the fields and listeners
   * bound before it stay in place.
   */
  @UiThread
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    // Reused for each tappable view: it is found once, cast into the activity field, saved for
    // unbind and given its listener.
    View view;
    // Finds the view by id and casts it to the given class in one step; the quoted text names the
    // field in the error raised when the view is absent or of another type.
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.DrawLayout, "field 'mDrawLayout'", DrawerLayout.class);
    target.adBannerView = Utils.findRequiredViewAsType(source, R.id.read_banner_ad_box, "field 'adBannerView'", AD_Banner_View.class);
    // Bound as a plain View, so its type is not checked; mPageTurnAdPage, mReadGuide and
    // mSettingsMenu are bound the same way.
    target.mInsertAdPage = Utils.findRequiredView(source, R.id.read_insert_ad_page, "field 'mInsertAdPage'");
    target.mPageTurnAdPage = Utils.findRequiredView(source, R.id.read_page_turn_ad, "field 'mPageTurnAdPage'");
    // The description names both the field and the click method, so a missing view reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.share, "field 'ivShare' and method 'onShareClick'");
    // castView checks the found view against ImageView before the field is set, and throws rather
    // than store a view of another type.
    target.ivShare = Utils.castView(view, R.id.share, "field 'ivShare'", ImageView.class);
    viewShare = view;
    // ButterKnife's DebouncingOnClickListener drops any click on views bound this way until the
    // main thread runs the re-enable task posted after an accepted click. Two quick taps, even on
    // different buttons, therefore call only one method. The listener keeps a reference to target
    // until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    // A field-only binding: this view gets no listener, so it has no entry among this object's
    // view fields and unbind only nulls the activity field.
    target.tvNoAd = Utils.findRequiredViewAsType(source, R.id.tv_no_ad2, "field 'tvNoAd'", MagnetTextView.class);
    target.mNextChapterName = Utils.findRequiredViewAsType(source, R.id.NextChapterName, "field 'mNextChapterName'", TextView.class);
    target.mAdBookName = Utils.findRequiredViewAsType(source, R.id.bookName, "field 'mAdBookName'", TextView.class);
    target.mReadGuide = Utils.findRequiredView(source, R.id.ReadGuide, "field 'mReadGuide'");
    // The page view is typed as PageView, so the layout element with this id must be that class or
    // a subclass, or binding fails here.
    target.mPageView = Utils.findRequiredViewAsType(source, R.id.PageView, "field 'mPageView'", PageView.class);
    target.adFrameLayout = Utils.findRequiredViewAsType(source, R.id.ad_frame, "field 'adFrameLayout'", FrameLayout.class);
    target.mSettingsMenu = Utils.findRequiredView(source, R.id.SettingsMenu, "field 'mSettingsMenu'");
    target.mSettingsTop = Utils.findRequiredViewAsType(source, R.id.settingsTop, "field 'mSettingsTop'", LinearLayout.class);
    target.mSettings1 = Utils.findRequiredViewAsType(source, R.id.settings1, "field 'mSettings1'", LinearLayout.class);
    target.mSettings2 = Utils.findRequiredViewAsType(source, R.id.settings2, "field 'mSettings2'", LinearLayout.class);
    target.mSettings3 = Utils.findRequiredViewAsType(source, R.id.settings3, "field 'mSettings3'", LinearLayout.class);
    // tv_automatic_read is both the field tvAutomaticRead and the trigger for showAutomaticRead,
    // so changing its type in the layout breaks the cast and the listener with it.
    view = Utils.findRequiredView(source, R.id.tv_automatic_read, "field 'tvAutomaticRead' and method 'showAutomaticRead'");
    target.tvAutomaticRead = Utils.castView(view, R.id.tv_automatic_read, "field 'tvAutomaticRead'", RadiusTextView.class);
    viewAutomaticRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAutomaticRead();
      }
    });
    // The ReadNext id fills the field mTvHint, an AdHintTextView, and taps on that same view call
    // readNext.
    view = Utils.findRequiredView(source, R.id.ReadNext, "field 'mTvHint' and method 'readNext'");
    target.mTvHint = Utils.castView(view, R.id.ReadNext, "field 'mTvHint'", AdHintTextView.class);
    viewReadNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.readNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.mark, "field 'mMark' and method 'onMarkClick'");
    target.mMark = Utils.castView(view, R.id.mark, "field 'mMark'", ImageView.class);
    viewMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMarkClick();
      }
    });
    target.llCatalog = Utils.findRequiredViewAsType(source, R.id.ll_catalog, "field 'llCatalog'", LinearLayout.class);
    // The page and brightness seek bars get no listener here; any change handling for them has to
    // be attached elsewhere.
    target.mNavPageSeek = Utils.findRequiredViewAsType(source, R.id.pageSeekBar, "field 'mNavPageSeek'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.nightMode, "field 'mNavNightMode' and method 'navNightMode'");
    target.mNavNightMode = Utils.castView(view, R.id.nightMode, "field 'mNavNightMode'", TextView.class);
    viewNightMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navNightMode();
      }
    });
    target.mNavBrightSeek = Utils.findRequiredViewAsType(source, R.id.brightnessSeekBar, "field 'mNavBrightSeek'", SeekBar.class);
    target.mNavFontSize = Utils.findRequiredViewAsType(source, R.id.fontSize, "field 'mNavFontSize'", TextView.class);
    // The three line-spacing views each go to their own method (lineL to navLineL, lineM to
    // navLineM, lineS to navLineS) rather than sharing one handler.
    view = Utils.findRequiredView(source, R.id.lineL, "field 'mLineL' and method 'navLineL'");
    target.mLineL = Utils.castView(view, R.id.lineL, "field 'mLineL'", ImageView.class);
    viewLineL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navLineL();
      }
    });
    view = Utils.findRequiredView(source, R.id.lineM, "field 'mLineM' and method 'navLineM'");
    target.mLineM = Utils.castView(view, R.id.lineM, "field 'mLineM'", ImageView.class);
    viewLineM = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navLineM();
      }
    });
    view = Utils.findRequiredView(source, R.id.lineS, "field 'mLineS' and method 'navLineS'");
    target.mLineS = Utils.castView(view, R.id.lineS, "field 'mLineS'", ImageView.class);
    viewLineS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navLineS();
      }
    });
    // flipMode is bound the same way as nightMode: a TextView field plus a click that calls
    // navFlipMode.
    view = Utils.findRequiredView(source, R.id.flipMode, "field 'mNavFlipMode' and method 'navFlipMode'");
    target.mNavFlipMode = Utils.castView(view, R.id.flipMode, "field 'mNavFlipMode'", TextView.class);
    viewFlipMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navFlipMode();
      }
    });
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    // The six background swatches bgColor0 to bgColor5 all follow one pattern: the id suffix
    // matches both the field and the method suffix, so a tap on bgColor3 calls navBgColor3.
    view = Utils.findRequiredView(source, R.id.bgColor0, "field 'mBgColor0' and method 'navBgColor0'");
    target.mBgColor0 = Utils.castView(view, R.id.bgColor0, "field 'mBgColor0'", RadiusFrameLayout.class);
    viewBgColor0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navBgColor0();
      }
    });
    view = Utils.findRequiredView(source, R.id.bgColor1, "field 'mBgColor1' and method 'navBgColor1'");
    target.mBgColor1 = Utils.castView(view, R.id.bgColor1, "field 'mBgColor1'", RadiusFrameLayout.class);
    viewBgColor1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navBgColor1();
      }
    });
    view = Utils.findRequiredView(source, R.id.bgColor2, "field 'mBgColor2' and method 'navBgColor2'");
    target.mBgColor2 = Utils.castView(view, R.id.bgColor2, "field 'mBgColor2'", RadiusFrameLayout.class);
    viewBgColor2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navBgColor2();
      }
    });
    view = Utils.findRequiredView(source, R.id.bgColor3, "field 'mBgColor3' and method 'navBgColor3'");
    target.mBgColor3 = Utils.castView(view, R.id.bgColor3, "field 'mBgColor3'", RadiusFrameLayout.class);
    viewBgColor3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navBgColor3();
      }
    });
    view = Utils.findRequiredView(source, R.id.bgColor4, "field 'mBgColor4' and method 'navBgColor4'");
    target.mBgColor4 = Utils.castView(view, R.id.bgColor4, "field 'mBgColor4'", RadiusFrameLayout.class);
    viewBgColor4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navBgColor4();
      }
    });
    view = Utils.findRequiredView(source, R.id.bgColor5, "field 'mBgColor5' and method 'navBgColor5'");
    target.mBgColor5 = Utils.castView(view, R.id.bgColor5, "field 'mBgColor5'", RadiusFrameLayout.class);
    viewBgColor5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navBgColor5();
      }
    });
    target.mCatalogCount = Utils.findRequiredViewAsType(source, R.id.catalogCount, "field 'mCatalogCount'", TextView.class);
    // catalogSort is bound both as the field mCatalogSort and as the trigger for catalogSort, so
    // the activity can change its text and receive its taps.
    view = Utils.findRequiredView(source, R.id.catalogSort, "field 'mCatalogSort' and method 'catalogSort'");
    target.mCatalogSort = Utils.castView(view, R.id.catalogSort, "field 'mCatalogSort'", TextView.class);
    viewCatalogSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.catalogSort();
      }
    });
    // Bound as NightmodeableView; the element for read_page_turn_box must be that class or a
    // subclass, or the lookup throws.
    target.mPageTurnAdBox = Utils.findRequiredViewAsType(source, R.id.read_page_turn_box, "field 'mPageTurnAdBox'", NightmodeableView.class);
    // The catalog list and its seek bars are field-only bindings; no adapter or listener is set on
    // them here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.rlSeekBarWrapper = Utils.findRequiredViewAsType(source, R.id.rl_seekbarwrapper, "field 'rlSeekBarWrapper'", RelativeLayout.class);
    target.verticalSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_catalog, "field 'verticalSeekBar'", VerticalSeekBar.class);
    target.autoReadSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_read, "field 'autoReadSeekBar'", AutoReadSeekBar.class);
    target.adTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'adTips'", TextView.class);
    // readSettings fills tvReadSetting and opens the settings panel through showSettingsPanel.
    view = Utils.findRequiredView(source, R.id.readSettings, "field 'tvReadSetting' and method 'showSettingsPanel'");
    target.tvReadSetting = Utils.castView(view, R.id.readSettings, "field 'tvReadSetting'", TextView.class);
    viewReadSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSettingsPanel();
      }
    });
    // A method-only binding: the description names no field, the activity gets no view reference,
    // and viewGiveGift is the sole holder, so unbind can still detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_give_gift, "method 'onClickGive'");
    viewGiveGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGive();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit_setting, "method 'quitAutomaticRead'");
    viewQuitSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quitAutomaticRead();
      }
    });
    // clickToDismiss, back, report and the other method-only views below follow the same pattern
    // as iv_give_gift.
    view = Utils.findRequiredView(source, R.id.clickToDismiss, "method 'dismissMenu'");
    viewClickToDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'navBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.report, "method 'navReport'");
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.commentIcon, "method 'onCommentClick'");
    viewCommentIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick();
      }
    });
    // Previous and next chapter are separate views with separate methods, navPre and navNext;
    // nothing here tracks the current chapter.
    view = Utils.findRequiredView(source, R.id.previousChapter, "method 'navPre'");
    viewPreviousChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navPre();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextChapter, "method 'navNext'");
    viewNextChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.catalogOpen, "method 'navCatalog'");
    viewCatalogOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navCatalog();
      }
    });
    // minusSpeed and addSpeed only forward taps; the speed value itself is not held here, and
    // tvSpeed is just a field.
    view = Utils.findRequiredView(source, R.id.tv_minus_speed, "method 'minusSpeed'");
    viewMinusSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.minusSpeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_speed, "method 'addSpeed'");
    viewAddSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSpeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.smallerFont, "method 'navSmaller'");
    viewSmallerFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navSmaller();
      }
    });
    view = Utils.findRequiredView(source, R.id.largerFont, "method 'navLarger'");
    viewLargerFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navLarger();
      }
    });
    // Last listener attached. If every lookup above succeeded, each view field of this object is
    // non-null, which unbind relies on when it calls setOnClickListener without null checks.
    view = Utils.findRequiredView(source, R.id.toDetail, "method 'onToDetailClick'");
    viewToDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToDetailClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // A second call finds target already null and fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released from this point on.
    this.target = null;

    // After these writes the activity's view fields are null, so activity code that reads them
    // after unbind gets null rather than a stale view.
    target.mDrawLayout = null;
    target.adBannerView = null;
    target.mInsertAdPage = null;
    target.mPageTurnAdPage = null;
    target.ivShare = null;
    target.tvNoAd = null;
    target.mNextChapterName = null;
    target.mAdBookName = null;
    target.mReadGuide = null;
    target.mPageView = null;
    target.adFrameLayout = null;
    target.mSettingsMenu = null;
    target.mSettingsTop = null;
    target.mSettings1 = null;
    target.mSettings2 = null;
    target.mSettings3 = null;
    target.tvAutomaticRead = null;
    target.mTvHint = null;
    target.mMark = null;
    target.llCatalog = null;
    target.mNavPageSeek = null;
    target.mNavNightMode = null;
    target.mNavBrightSeek = null;
    target.mNavFontSize = null;
    target.mLineL = null;
    target.mLineM = null;
    target.mLineS = null;
    target.mNavFlipMode = null;
    target.tvSpeed = null;
    target.mBgColor0 = null;
    target.mBgColor1 = null;
    target.mBgColor2 = null;
    target.mBgColor3 = null;
    target.mBgColor4 = null;
    target.mBgColor5 = null;
    target.mCatalogCount = null;
    target.mCatalogSort = null;
    target.mPageTurnAdBox = null;
    target.mRecyclerView = null;
    target.rlSeekBarWrapper = null;
    target.verticalSeekBar = null;
    target.autoReadSeekBar = null;
    target.adTips = null;
    target.tvReadSetting = null;

    // Setting the listener to null drops the anonymous listener, which captured the activity;
    // without this, a view that outlives the screen would keep the activity reachable.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewAutomaticRead.setOnClickListener(null);
    viewAutomaticRead = null;
    viewReadNext.setOnClickListener(null);
    viewReadNext = null;
    viewMark.setOnClickListener(null);
    viewMark = null;
    viewNightMode.setOnClickListener(null);
    viewNightMode = null;
    viewLineL.setOnClickListener(null);
    viewLineL = null;
    viewLineM.setOnClickListener(null);
    viewLineM = null;
    viewLineS.setOnClickListener(null);
    viewLineS = null;
    viewFlipMode.setOnClickListener(null);
    viewFlipMode = null;
    viewBgColor0.setOnClickListener(null);
    viewBgColor0 = null;
    viewBgColor1.setOnClickListener(null);
    viewBgColor1 = null;
    viewBgColor2.setOnClickListener(null);
    viewBgColor2 = null;
    viewBgColor3.setOnClickListener(null);
    viewBgColor3 = null;
    viewBgColor4.setOnClickListener(null);
    viewBgColor4 = null;
    viewBgColor5.setOnClickListener(null);
    viewBgColor5 = null;
    viewCatalogSort.setOnClickListener(null);
    viewCatalogSort = null;
    viewReadSettings.setOnClickListener(null);
    viewReadSettings = null;
    // Method-only views must be detached here, because this object holds the binding's only
    // reference to them and the activity cannot reach them through its fields.
    viewGiveGift.setOnClickListener(null);
    viewGiveGift = null;
    viewQuitSetting.setOnClickListener(null);
    viewQuitSetting = null;
    viewClickToDismiss.setOnClickListener(null);
    viewClickToDismiss = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewCommentIcon.setOnClickListener(null);
    viewCommentIcon = null;
    viewPreviousChapter.setOnClickListener(null);
    viewPreviousChapter = null;
    viewNextChapter.setOnClickListener(null);
    viewNextChapter = null;
    viewCatalogOpen.setOnClickListener(null);
    viewCatalogOpen = null;
    viewMinusSpeed.setOnClickListener(null);
    viewMinusSpeed = null;
    viewAddSpeed.setOnClickListener(null);
    viewAddSpeed = null;
    viewSmallerFont.setOnClickListener(null);
    viewSmallerFont = null;
    viewLargerFont.setOnClickListener(null);
    viewLargerFont = null;
    viewToDetail.setOnClickListener(null);
    viewToDetail = null;
  }
}
