/*
 * Splits a book into pages chapter by chapter and draws each page into a bitmap that the PageView
 * supplies, with ad blocks and a reward button placed among the text. openBook picks the starting
 * chapter, and loadChapter builds it from ChapterCache or shows a loading page while fetchChapter
 * requests it from ApiClient. Three Chapter references (prev, cur, next) are kept around
 * chapterIndex, so a flip across a chapter edge is a reference shift followed by a new prefetch.
 * buildChapter turns text into Page objects of positioned Lines, using viewWidth and viewHeight,
 * so onSizeChanged must run before layout gives real pages. drawPage then paints header, titles,
 * body or status text, ads and footer, and OnDataLoadListener callbacks report page counts, flips,
 * ad bounds and errors.
 */
package com.cynezo.xiuxiu.newread.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cynezo.xiuxiu.AppConfig2;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.cache.ChapterCache;
import com.cynezo.xiuxiu.newad.AdSwitch;
import com.cynezo.xiuxiu.bean.Catalog;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.common.utils.DensityUtils2;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.common.utils.Logger2;
import com.cynezo.xiuxiu.common.utils.ScreenUtils;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newad.entity.AdFeedBean;
import com.cynezo.xiuxiu.newad.entity.DefaultAd;
import com.cynezo.xiuxiu.newad.entity.Dimension;
import com.cynezo.xiuxiu.newad.utils.AdUtils;
import com.cynezo.xiuxiu.newread.ReadActivity;
import com.cynezo.xiuxiu.newread.entity.Chapter;
import com.cynezo.xiuxiu.newread.entity.Line;
import com.cynezo.xiuxiu.newread.entity.Page;
import com.cynezo.xiuxiu.newread.enums.PageStatus;
import com.cynezo.xiuxiu.newread.enums.PaintType;
import com.cynezo.xiuxiu.newread.view.PageView;
import com.cynezo.xiuxiu.newread.view.ReadConfig;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Abstract: subclasses implement the three flip hooks below on top of the paging and drawing done
 * here.
 */
public abstract class PageLoader implements TTNativeAd.AdInteractionListener {
  /**
   * Chapter index before the last switch, or -1 before any switch; sent as the first argument of
   * onFlipChapter and compared with chapterIndex in fixPageAfterSwitch.
   */
  private int lastChapterIndex = -1;
  /**
   * cancelLoading disposes every non-null entry in this list.
   */
  private List<Disposable> disposables = new ArrayList<>();
  /**
   * Reset to empty at the start of every drawPage and set only by drawErrorPage to the bounds of
   * its button, so after a draw it is non-empty only on an error page.
   */
  public RectF contentRect = new RectF();
  /**
   * Set by setAdFeed; drawContent may replace it with a default ad when the feed is marked as
   * cycling.
   */
  private AdFeedBean adFeed;
  private String footerText;
  private Bitmap defaultAdBitmap;
  /**
   * Image of the current ad; while it is null, getAdSpace and getFeedAdHeight return 0, and
   * layouts then reserve no ad room.
   */
  private Bitmap adBitmap;
  private Work work;
  private List<Catalog> catalogs;
  private ChapterCache chapterCache;
  /**
   * Window of laid-out chapters around chapterIndex; fetchChapter callbacks replace whichever slot
   * matches the catalog id of their response.
   */
  private Chapter prevChapter, curChapter, nextChapter;
  /**
   * prevPage is the page shown before the latest flip, which fixPageAfterSwitch restores.
   */
  private Page prevPage, curPage;
  /**
   * Becomes true on the first loadChapter and false in cancelLoading; while false drawPage draws
   * only a placeholder, and the next loadChapter seeks the saved reading position.
   */
  private boolean loaded;
  private PageView pageView;
  private OnDataLoadListener listener;
  /**
   * Zero until onSizeChanged; buildChapter takes line width and the bottom limit from them.
   */
  private int viewWidth, viewHeight;
  PageLoader(PageView pageView) {
    this.pageView = pageView;
  }

  /**
   * Re-lays out the open chapter at the new size, or only refreshes the view's bitmap when no book
   * has loaded yet.
   */
  public void onSizeChanged(int w, int h) {
    viewWidth = w;
    viewHeight = h;
    if (loaded) {
      loadCurrentChapter(catalogs.get(chapterIndex));
    } else {
      pageView.updatePageBitmap();
    }
  }

  /**
   * Index into catalogs; openBook clamps it, but jumpToChapter stores its argument unchecked, so
   * callers must pass a valid index.
   */
  private int chapterIndex;

  /**
   * Clamps chapterIndex to 0..size-1; with 10 catalogs, 12 becomes 9 and -1 becomes 0. It does
   * nothing until openBook has set catalogs.
   */
  private void clampChapterIndex() {
    if (catalogs == null) {
      return;
    }
    synchronized (catalogs) {
      if (chapterIndex < 0) {
        chapterIndex = 0;
      }
      if (chapterIndex >= catalogs.size()) {
        chapterIndex = catalogs.size() - 1;
      }
    }

  }

  /**
   * With null or empty catalogs it keeps the work, logs and returns, leaving loaded false and
   * nothing built.
   */
  public void openBook(Work work, List<Catalog> catalogs) {
    this.work = work;
    if (catalogs == null || catalogs.isEmpty()) {
      Logger2.error("PageLoader", "catalogs is empty!");
      return;
    }

    this.catalogs = catalogs;
    // The cache is per work id, and every later lookup and store goes through it.
    chapterCache = ChapterCache.getInstance(XXApplication.getApplication(), work.wid);
    // Reading resumes at the saved chapter order, clamped to the catalog range.
    chapterIndex = work.lastChapterOrder;
    clampChapterIndex();
    // loadChapter runs later on the view's message queue rather than inside this call.
    pageView.post(new Runnable() {
      @Override public void run() {
        loadChapter(false);
      }
    });
  }

  /** A flip to the next page: turns to it, false when there is none. */
  public abstract boolean hasNextPage();

  /** A flip to the previous page: turns to it, false when there is none. */
  public abstract boolean hasPrevPage();

  /** The flip went back to the page that it started from. */
  public abstract void onPageStart();

  /**
   * Disposes the tracked requests and clears loaded, so the next loadChapter seeks the saved
   * position again.
   */
  public void cancelLoading() {
    for (int i = 0; i < disposables.size(); i++) {
      Disposable disposable = disposables.get(i);
      if (disposable != null) {
        disposable.dispose();
      }
    }
    loaded = false;
  }

  public void setOnDataLoadListener(OnDataLoadListener listener) {
    this.listener = listener;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public int getChapterIndex() {
    return chapterIndex;
  }

  /**
   * Needs a non-null curPage; most getters and flips below call it.
   */
  public int getPageIndex() {
    return curPage.index;
  }

  public int getPageStart() {
    return curPage.getStart();
  }

  public int getPageEnd() {
    return curPage.getEnd();
  }

  public com.cynezo.xiuxiu.newread.entity.Chapter getCurChapter() {
    return curChapter;
  }

  public int getCatalogId() {
    return catalogs.get(chapterIndex).id;
  }

  /**
   * Moves within the chapter first; at its last page it crosses into nextChapter at page 0.
   * Returns false only when advanceChapter refuses at the last chapter, which fires onBookEnd.
   */
  public boolean nextPage() {
    if (advancePage()) {
      if (listener != null) {
        listener.onFlipPage(getPageIndex());
        listener.moveToNext(getPageIndex());
      }

      pageView.redraw();
      return true;
    }

    // On crossing, curChapter is the chapter built earlier as nextChapter, which may still be a
    // loading placeholder.
    if (advanceChapter(true)) {
      prevPage = curPage;
      curPage = curChapter.getPage(0);
      if (listener != null) {
        listener.onPageCountChanged(curChapter.getMaxPageIndex());
        listener.onFlipPage(getPageIndex());
        listener.onFlipChapter(lastChapterIndex, chapterIndex);
        // Only a forward crossing reports onChapterEnd, with the new chapter's title and true.
        listener.onChapterEnd(curChapter.title, true);
      }
      pageView.redraw();
      return true;
    }

    return false;
  }

  /**
   * Mirror of nextPage, except a backward crossing lands on the last page of the previous chapter
   * and reports no chapter end.
   */
  public boolean prevPage() {
    if (retreatPage()) {
      if (listener != null) {
        listener.onFlipPage(getPageIndex());
        listener.moveToLast(getPageIndex());
      }
      pageView.redraw();
      return true;
    }

    if (retreatChapter(true)) {
      prevPage = curPage;
      curPage = curChapter.getPage(curChapter.getPageSize() - 1);
      if (listener != null) {
        listener.onPageCountChanged(curChapter.getMaxPageIndex());
        listener.onFlipPage(getPageIndex());
        listener.onFlipChapter(lastChapterIndex, chapterIndex);
      }
      pageView.redraw();
      return true;
    }

    return false;
  }

  /**
   * Chapter jump without a page flip: draws page 0 of the next chapter at once and leaves prevPage
   * unchanged.
   */
  public void nextChapter() {
    if (advanceChapter(false)) {
      curPage = curChapter.getPage(0);
      pageView.drawCurrentPage();
      if (listener != null) {
        listener.onPageCountChanged(curChapter.getMaxPageIndex());
        listener.onFlipPage(getPageIndex());
        listener.onFlipChapter(lastChapterIndex, chapterIndex);
      }
    }
  }

  /**
   * Unlike prevPage, this lands on page 0 of the previous chapter, not its last page.
   */
  public void prevChapter() {
    if (retreatChapter(false)) {
      curPage = curChapter.getPage(0);
      pageView.drawCurrentPage();
      if (listener != null) {
        listener.onPageCountChanged(curChapter.getMaxPageIndex());
        listener.onFlipPage(getPageIndex());
        listener.onFlipChapter(lastChapterIndex, chapterIndex);
      }
    }
  }

  /**
   * Drops all three chapters and the current page. With curPage null, loadChapter opens the target
   * at page 0 once loaded, or at the saved position before the first load.
   */
  public void jumpToChapter(int index) {
    prevChapter = curChapter = nextChapter = null;
    curPage = null;
    // Only a hint to the VM to collect the dropped chapters.
    Runtime.getRuntime().gc();
    lastChapterIndex = chapterIndex;
    chapterIndex = index;
    loadChapter(false);
  }

  /**
   * index must be within the current chapter's pages; only onFlipPage is reported.
   */
  public void jumpToPage(int index) {
    curPage = curChapter.getPage(index);
    pageView.drawCurrentPage();
    if (listener != null) {
      listener.onFlipPage(index);
    }
  }

  /**
   * Keeps curPage, so loadChapter reopens the chapter at the same page index, clamped to the new
   * page count; skipAnim true suppresses onFlipChapter.
   */
  public void reloadChapter() {
    prevChapter = curChapter = nextChapter = null;
    Runtime.getRuntime().gc();
    loadChapter(true);
  }

  /**
   * Undoes the chapter shift of a flip that crossed a chapter edge and then restores the page
   * shown before it. Example: flipping from the last page of chapter 4 to page 0 of chapter 5 sets
   * lastChapterIndex 4 and chapterIndex 5; here retreatChapter returns to chapter 4 and curPage
   * becomes its last page again.
   */
  public void fixPageAfterSwitch() {
    if (getPageIndex() == 0 && chapterIndex > lastChapterIndex) {
      retreatChapter(true);
    } else if (getPageIndex() == curChapter.getPageSize() - 1
        && chapterIndex < lastChapterIndex) {
      advanceChapter(true);
    }
    curPage = prevPage;
  }

  public void drawPage(Bitmap bitmap) {
    if (bitmap == null) {
      return;
    }
    // Cleared first so an error button from an earlier draw cannot be hit on a normal page.
    contentRect.set(0, 0, 0, 0);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Canvas canvas = new Canvas(bitmap);
    paint.setColor(XXApplication.getApplication().getResources().getColor(R.color.transparent));
    canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
    canvas.drawBitmap(bitmap, 0, 0, paint);
    // Fills the whole bitmap with the page style background before any text.
    canvas.drawColor(ReadConfig.pageStyle.getBackgroundColor());
    // Before loading, text is centred on the screen and the header and footer are skipped. The
    // baseline is (top + bottom - fm.bottom - fm.top) / 2; for a 0..2000 rect with fm.top -40 and
    // fm.bottom 10 that gives 1015.
    if (!isLoaded()) {
      paint.setTextAlign(Align.CENTER);
      paint.setTextSize(DensityUtils2.sp2px(18));
      paint.setColor(ReadConfig.pageStyle.getTextColor());
      RectF screenRect = new RectF(0, 0, ScreenUtils.getScreenWidth(XXApplication.getApplication()),
          ScreenUtils.getScreenHeight(XXApplication.getApplication()));
      int baseLineY = (int) (screenRect.bottom + screenRect.top - paint.getFontMetrics().bottom
          - paint.getFontMetrics().top) / 2;
      canvas.drawText("", screenRect.centerX(), baseLineY, paint);
      return;
    }
    drawHeader(curChapter.title, canvas, paint);
    // The loading and error drawings start below the last title baseline plus the configured
    // spacing.
    float lastY = drawTitles(curPage, canvas, paint) + ReadConfig.titleBottomSpacing;
    if (curChapter.pageStatus == PageStatus.LOADING) {
      drawLoadingHint(paint, canvas, lastY);
    } else if (curChapter.pageStatus == PageStatus.FAILURE) {
      drawErrorPage(paint, canvas, lastY, "", "", "");
    } else if (curChapter.pageStatus != PageStatus.ADVERTISEMENT) {
      drawContent(curChapter.getPageSize(), canvas, paint);
    }
    drawFooter(canvas, paint);
  }

  /**
   * Repaints just the level bar, using the bounds kept from the last drawFooter, and only when the
   * view is sized, not animating, and a book is loaded.
   */
  public void invalidateFooterRect() {
    if (pageView.isSizeReady() && !pageView.isAnimating() && loaded) {
      pageView.invalidate((int) getFooterRect().left, (int) getFooterRect().top,
          (int) getFooterRect().right, (int) getFooterRect().bottom);
    }
  }

  /**
   * Same conditions, but the dirty rect runs from x 0 to the bar's right edge.
   */
  public void invalidateFooterRow() {
    if (pageView.isSizeReady() && !pageView.isAnimating() && loaded
        && pageView.isSizeReady() && !pageView.isAnimating() && loaded) {
      pageView.invalidate(0, (int) getFooterRect().top, (int) getFooterRect().right,
          (int) getFooterRect().bottom);
    }
  }

  /**
   * Rebuild used after a resize: like loadChapter, but it starts the fetch before choosing a page,
   * refreshes through updatePageBitmap, never seeks the saved position, and does not report
   * onFlipChapter.
   */
  private void loadCurrentChapter(Catalog catalog) {
    String content = chapterCache.getContent(catalog.id);
    if (!TextUtils.isEmpty(content)) {
      curChapter = buildChapter(catalog.title, content, PageStatus.SUCCESS);
    } else {
      curChapter = buildChapter(catalog.title, content, PageStatus.LOADING);
      fetchChapter(catalog);
    }

    // Keeps the page index, clamped to the new layout; on page 7 with a new max index of 5, the
    // reader lands on page 5.
    int index =
        curPage == null ? 0 : Math.min(getPageIndex(), curChapter.getMaxPageIndex());
    curPage = curChapter.getPage(index);

    pageView.updatePageBitmap();
    if (listener != null) {
      listener.onPageCountChanged(curChapter.getMaxPageIndex());
    }

    // Neighbours are rebuilt too, so a flip after a resize finds pages laid out at the new size.
    prefetchPrev();
    prefetchNext();
  }

  /**
   * skipAnim true suppresses onFlipChapter. An uncached chapter is shown as a titles-only loading
   * page, and the fetch is started after drawing.
   */
  private void loadChapter(boolean skipAnim) {
    Catalog catalog = catalogs.get(chapterIndex);
    String content = chapterCache.getContent(catalog.id);
    if (!TextUtils.isEmpty(content)) {
      curChapter = buildChapter(catalog.title, content, PageStatus.SUCCESS);
    } else {
      curChapter = buildChapter(catalog.title, content, PageStatus.LOADING);
    }
    // First load: each page is tried in turn until the saved character position lies in its
    // [start, end) range. With pages [0,300) and [300,620), position 450 picks page 1; with no
    // match the loop leaves curPage on the last page.
    if (!loaded) {
      loaded = true;
      // 定位到上次阅读位置所在的页
      for (int i = 0; i < curChapter.getPageSize(); i++) {
        curPage = curChapter.getPage(i);
        if (work.lastChapterPosition >= getPageStart() && work.lastChapterPosition < getPageEnd()) {
          break;
        }
      }
      if (curPage == null) {
        curPage = curChapter.getPage(0);
      }
    } else {
      int index =
          curPage == null ? 0 : Math.min(getPageIndex(), curChapter.getMaxPageIndex());
      curPage = curChapter.getPage(index);
    }

    // Draws before notifying, so listeners see the new chapter already on screen.
    pageView.drawCurrentPage();
    if (listener != null) {
      listener.onPageCountChanged(curChapter.getMaxPageIndex());
      if (!skipAnim) {
        listener.onFlipChapter(lastChapterIndex, chapterIndex);
      }
    }
    // The fetch callback later replaces curChapter if it still matches the displayed catalog.
    if (TextUtils.isEmpty(content)) {
      fetchChapter(catalog);
    }

    prefetchPrev();
    prefetchNext();
  }

  /**
   * Example: with max index 4 on page 4, 5 > 4 so it returns false and the caller tries the next
   * chapter.
   */
  private boolean advancePage() {
    if (getPageIndex() + 1 > curChapter.getMaxPageIndex()) {
      return false;
    }

    prevPage = curPage;
    curPage = curChapter.getPage(getPageIndex() + 1);
    return true;
  }

  private boolean retreatPage() {
    if (getPageIndex() - 1 < 0) {
      return false;
    }

    Page last = curChapter.getPage(getPageIndex() - 1);
    prevPage = curPage;
    curPage = last;
    return true;
  }

  /**
   * Shifts the window forward (prev gets the old current, current gets the old next) and rebuilds
   * nextChapter for the new index through prefetchNext. At the last chapter it reports onBookEnd
   * and changes nothing.
   */
  private boolean advanceChapter(boolean isToTheEndIfError) {
    if (chapterIndex + 1 > catalogs.size() - 1) {
      if (listener != null) {
        listener.onBookEnd();
      }
      return false;
    }

    prevChapter = curChapter;
    curChapter = nextChapter;
    lastChapterIndex = chapterIndex;
    chapterIndex++;
    prefetchNext();
    return true;
  }

  /**
   * Backward shift of the window; at chapter 0 it shows a toast and changes nothing.
   */
  private boolean retreatChapter(boolean isToTheEndIfError) {
    if (chapterIndex - 1 < 0) {
      XXApplication.toast(0, "已经是第一章了");
      return false;
    }

    nextChapter = curChapter;
    curChapter = prevChapter;
    lastChapterIndex = chapterIndex;
    chapterIndex--;
    prefetchPrev();
    return true;
  }

  /**
   * Builds nextChapter from the cache, or as a LOADING placeholder and starts a fetch. For the
   * chapters two and three ahead it only fetches missing content into the cache. With 10 catalogs
   * at index 7, chapter 8 is built, 9 is fetched if missing, and it stops before a fourth index.
   */
  private void prefetchNext() {
    if (chapterIndex + 1 > catalogs.size() - 1) {
      return;
    }
    Catalog catalog = catalogs.get(chapterIndex + 1);
    String content = chapterCache.getContent(catalog.id);
    if (TextUtils.isEmpty(content)) {
      nextChapter = buildChapter(catalog.title, "", PageStatus.LOADING);
      fetchChapter(catalog);
    } else {
      nextChapter = buildChapter(catalog.title, content, PageStatus.SUCCESS);
    }

    if (chapterIndex + 2 > catalogs.size() - 1) {
      return;
    }
    catalog = catalogs.get(chapterIndex + 2);
    if (TextUtils.isEmpty(chapterCache.getContent(catalog.id))) {
      fetchChapter(catalog);
    }

    if (chapterIndex + 3 > catalogs.size() - 1) {
      return;
    }
    catalog = catalogs.get(chapterIndex + 3);
    if (TextUtils.isEmpty(chapterCache.getContent(catalog.id))) {
      fetchChapter(catalog);
    }
  }

  /**
   * Backward mirror of prefetchNext: builds prevChapter and warms the cache for up to two chapters
   * further back.
   */
  private void prefetchPrev() {
    if (chapterIndex - 1 < 0) {
      return;
    }
    Catalog catalog = catalogs.get(chapterIndex - 1);
    String content = chapterCache.getContent(catalog.id);
    if (TextUtils.isEmpty(content)) {
      prevChapter = buildChapter(catalog.title, "", PageStatus.LOADING);
      fetchChapter(catalog);
    } else {
      prevChapter = buildChapter(catalog.title, content, PageStatus.SUCCESS);
    }

    if (chapterIndex - 2 < 0) {
      return;
    }
    catalog = catalogs.get(chapterIndex - 2);
    if (TextUtils.isEmpty(chapterCache.getContent(catalog.id))) {
      fetchChapter(catalog);
    }
    if (chapterIndex - 3 < 0) {
      return;
    }
    catalog = catalogs.get(chapterIndex - 3);
    if (TextUtils.isEmpty(chapterCache.getContent(catalog.id))) {
      fetchChapter(catalog);
    }
  }

  //计算段落排版后的 y 坐标（含广告位高度）
  private float layoutHeight(String text, float posY, int lineWidth, int marginHeight) {
    int end;
    String paragraph = text + "";
    while (paragraph.length() > 0) {
      //math text count
      end = ReadConfig.getPaint(PaintType.CONTENT)
          .breakText(paragraph, true, lineWidth, null);

      posY += ReadConfig.getPaint(PaintType.CONTENT).getTextSize();
      if (posY > marginHeight) {
        return posY + getAdSpace();
      }

      //set text to paragraph
      paragraph = paragraph.substring(end);

      if (paragraph.length() > 0) {
        posY += ReadConfig.lineSpacing;
      }
    }
    return posY + getAdSpace() + dpToPx(50);
  }

  /**
   * Page gap between ads in shouldShowAd; it must not be zero, because it is used as a modulus.
   */
  private int adInterval = 5;

  public void setAdInterval(int adInterval) {
    this.adInterval = adInterval;
  }

  /**
   * Lays out the title and then, for SUCCESS only, the body into pages, tracking the baseline y
   * and each line's character offset. Pages after the first carry no titles. Ad slots are recorded
   * on pages via setBetweenAdY, setAdY and setAdType, and getAdSpace must be non-zero for any
   * slot.
   */
  private Chapter buildChapter(String title, String content, PageStatus pageStatus) {

    Chapter chapter = new Chapter(title);
    chapter.pageStatus = pageStatus;
    Page page = new Page(0);
    // The first page starts below the header text and the title's top spacing.
    float y = ReadConfig.headerTop;

    y += ReadConfig.getPaint(PaintType.HEADER).getTextSize() + ReadConfig.titleTopSpacing;
    int startCOffset = 0;
    int lineWidth = viewWidth - ReadConfig.marginWidth * 2;
    int marginHeight = viewHeight - ReadConfig.contentBottomMargin;

    // breakText gives how many characters fit in lineWidth; each title line gets that slice and
    // advances y by the text size, plus line spacing between lines.
    while (title.length() > 0) {
      int end = ReadConfig.getPaint(PaintType.TITLE)
          .breakText(title, true, lineWidth, null);
      String lineText = title.substring(0, end);
      Line line = new Line(lineText, startCOffset);
      line.x = ReadConfig.marginWidth;
      y += ReadConfig.getPaint(PaintType.TITLE).getTextSize();
      line.y = y;
      //set text to page.titles
      page.titles.add(line);
      //set text to title
      title = title.substring(end);
      if (title.length() > 0) {
        y += ReadConfig.lineSpacing;
      }
      startCOffset += end;
    }
    // Loading and failed chapters are a single page holding only the title lines.
    if (pageStatus != PageStatus.SUCCESS) {
      chapter.pages.add(page);
      return chapter;
    }
    y += ReadConfig.titleBottomSpacing;

    content = TextDecoder.formatContent(content);
    String[] paragraphs = content.split("\n");
    // Body offsets restart at 0 and count the two indent characters of each paragraph but none of
    // the removed line breaks.
    startCOffset = 0;
    int needAdAtParagraph = 0;

    boolean needAdOnThisPage = false;
    int pageIndex = 0;
    for (int i = 0; i < paragraphs.length; ++i) {
      if (paragraphs[i].length() == 0) {
        continue;
      }
      // Every non-empty paragraph is prefixed with two full-width spaces as an indent.
      String paragraph = "　　" + paragraphs[i];
      while (paragraph.length() > 0) {
        int end = ReadConfig.getPaint(PaintType.CONTENT)
            .breakText(paragraph, true, lineWidth, null);

        String lineText = paragraph.substring(0, end);
        Line line = new Line(lineText, startCOffset);
        line.x = ReadConfig.marginWidth;

        y += ReadConfig.getPaint(PaintType.CONTENT).getTextSize();
        // A line past the bottom closes the page. pages.size() right after the add equals the
        // index of the page now starting, so the test asks whether that new page should carry an
        // ad and records the paragraph it began in.
        if (y > marginHeight) {
          chapter.pages.add(page);
          if (shouldShowAd(chapter.pages.size()) && getAdSpace() != 0 && !AdSwitch.isAdClosed()) {
            needAdAtParagraph = i;
          }
          pageIndex++;
          page = new Page(pageIndex);
          // Continuation pages start at header top, plus header size, header-to-content spacing
          // and this line's own text size.
          y = ReadConfig.headerTop;
          y += ReadConfig.getPaint(PaintType.HEADER)
              .getTextSize() + ReadConfig.headerContentSpacing;
          y += ReadConfig.getPaint(PaintType.CONTENT).getTextSize();
        }
        line.y = y;
        page.contents.add(line);
        paragraph = paragraph.substring(end);
        if (paragraph.length() > 0) {
          y += ReadConfig.lineSpacing;
        }
        startCOffset += end;
      }

      // After the paragraph in which the ad page started: if the next paragraph plus ad still
      // fits, the ad is deferred until after it; otherwise the ad goes here if it fits, or is
      // skipped. Example: marginHeight 1800, y 900, ad space 600 and a next paragraph ending at
      // 1090 give 1090+600+150 (50dp at density 3), which is not below 1800; 900+600 is below
      // 1800, so the ad is placed at 900 plus line spacing.
      if (shouldShowAd(chapter.pages.size()) && i == needAdAtParagraph && getAdSpace() != 0 && !AdSwitch.isAdClosed()) {
          if (getAdSpace() != 0 && paragraphs.length > i+1 && layoutHeight(paragraphs[i+1], y, lineWidth, marginHeight) < marginHeight) {
            y += ReadConfig.paragraphSpacing;
            needAdOnThisPage = true;
          } else if (getAdSpace() != 0 && getAdSpace() + y < marginHeight) {
            // The ad top is stored on the page, and y jumps past the ad plus a 3dp gap.
            page.setBetweenAdY(y + ReadConfig.lineSpacing);
            y += ReadConfig.lineSpacing + getAdSpace() + dpToPx(3);
            needAdOnThisPage = false;
          } else {
            y += ReadConfig.paragraphSpacing;
            needAdOnThisPage = false;
          }
      } else {
        // ad deferred to after the next paragraph
        if (needAdOnThisPage && shouldShowAd(chapter.pages.size()) && i == needAdAtParagraph + 1 && getAdSpace() != 0 && !AdSwitch.isAdClosed()) {
            page.setBetweenAdY(y + ReadConfig.lineSpacing);
            y += ReadConfig.lineSpacing + getAdSpace() + dpToPx(3);

          needAdOnThisPage = false;
        } else {
          // paragraph spacing
          y += ReadConfig.paragraphSpacing;
        }

      }
    }

    // End-of-chapter ad on the last page: type 1 (banner) when the full ad space fits below the
    // last line, else type 2 (feed) when the shorter feed height fits. The paragraphSpacing added
    // after the last paragraph is taken off again, and 10dp is added as a gap.
    if (getAdSpace() != 0 && (y + ReadConfig.adBottomSpacing - ReadConfig.paragraphSpacing + dpToPx(10)) + getAdSpace() < marginHeight) {
        page.setAdType(1);
        page.setAdY(y - ReadConfig.paragraphSpacing + dpToPx(10));
        page.setHasReward(true);
    } else if (getAdSpace() != 0 && y + getAdSpace() + ReadConfig.adBottomSpacing - ReadConfig.paragraphSpacing + dpToPx(10) >= marginHeight && (y + getFeedAdHeight() + ReadConfig.adBottomSpacing - ReadConfig.paragraphSpacing + dpToPx(10)) < marginHeight) {
          page.setAdType(2);
          page.setAdY(y - ReadConfig.paragraphSpacing + dpToPx(10));
          page.setHasReward(true);
    }

    // This final assignment decides hasReward no matter what the branches above set: true when
    // 60dp below the last line stays above marginHeight.
    if ((y - ReadConfig.paragraphSpacing + dpToPx(60)) < marginHeight) {
      page.setHasReward(true);
    } else {
      page.setHasReward(false);
    }

    //chapter加入最后一页
    chapter.pages.add(page);
    return chapter;
  }

  /**
   * 省略字符串 超出的部分以...表示
   */
  private String ellipsize(String title, TextPaint paint, float width) {
    if (title == null || title.length() <= 0) return title;

    if (paint.measureText(title) > width) {
      int end = paint.breakText(title, 0, title.length(), true, width, null);
      return title.substring(0, end - 3) + "...";
    } else {
      return title;
    }
  }

  /**
   * Returns the y just below the last body line (line baseline plus text size plus 30), or -1 when
   * the chapter is not laid out or too little screen height is left. Example: screen 2000, y 1278,
   * available 722; with a max ad height of 500, 722 > 580, so it returns 1278.
   */
  public int getNonFillingAdY() {
    if (curPage == null || curChapter.pageStatus != PageStatus.SUCCESS) {
      return -1;
    }
    List<Line> contents = curPage.contents;
    if (contents == null || contents.isEmpty()) {
      return -1;
    }
    Line line = contents.get(contents.size() - 1);
    if (line == null) {
      return -1;
    }
    int y = (int) (line.y + DensityUtils2.sp2px(ReadConfig.textSize) + 30);
    int lastNonFillingAdMaxHeight = XXApplication.getApplication().getApplicationContext().getResources()
        .getDimensionPixelOffset(R.dimen.read_last_nonfilling_ad_max_height);
    int availableHeight = ScreenUtils.getScreenHeight(XXApplication.getApplication()) - y;
    if (availableHeight > 80 + lastNonFillingAdMaxHeight) {
      return y;
    } else {
      return -1;
    }
  }

  /**
   * Drawn by drawHeader at the top right, beside the icon, and must be non-null by the first draw
   * since it is measured there.
   */
  public void setFooterText(String text) {
    this.footerText = text;
  }

  /**
   * Draws the chapter title at the left, middle-ellipsized to half of the width left after four
   * margins, and footerText plus an icon right-aligned on the same baseline.
   */
  private void drawHeader(String chapterTitle, Canvas canvas, Paint paint) {
    int offsetX = viewWidth - ReadConfig.marginWidth * 4;
    resetPaint(paint);
    paint.setColor(ReadConfig.pageStyle.getTextColor());
    paint.setTextSize(DensityUtils2.sp2px(12));
    String title = String.format(Locale.getDefault(), "", work.title);
    title = TextUtils.ellipsize(chapterTitle, new TextPaint(paint), offsetX / 2,
        TextUtils.TruncateAt.MIDDLE).toString();
    canvas.drawText(title, ReadConfig.marginWidth, ReadConfig.headerTop + paint.getTextSize(),
        paint);

    Bitmap bitmap = BitmapFactory.decodeResource(XXApplication.getApplication().getResources(), R.drawable.icon_home_money);
        // Drawing the header clears AppConfig2.headerDirty.
        AppConfig2.headerDirty = false;
    String moneyText = footerText;
    // The 15px extra keeps the text to the left of the icon, which is drawn 12dp from the right
    // edge.
    float textLength = paint.measureText(moneyText) + bitmap.getWidth() + 15 ;
    canvas.drawText(moneyText, viewWidth - ReadConfig.marginWidth - textLength , ReadConfig.headerTop + paint.getTextSize() , paint);
    canvas.drawBitmap(bitmap, viewWidth - DensityUtils2.dp2px(12) - bitmap.getWidth(), ReadConfig.headerTop + paint.getTextSize() - bitmap.getHeight()/2 - dpToPx(5), paint);

  }

  // 绘制标题，返回最后一行的 y 坐标
  private float drawTitles(Page page, Canvas canvas, Paint paint) {
    float lastY = 0;
    List<Line> lines = page.titles;
    if (lines.size() > 0) {
      resetPaint(paint);
      paint.setTypeface(Typeface.DEFAULT_BOLD);
      paint.setColor(ReadConfig.pageStyle.getTextColor());
      paint.setTextSize(DensityUtils2.sp2px(ReadConfig.textSize + 4));
      for (Line line : lines) {
        canvas.drawText(line.content, line.x, line.y,
            ReadConfig.getPaint(PaintType.TITLE));
        lastY = line.y;
      }
    }
    return lastY;
  }

  /**
   * Centres the loading text one text size below lastY, then draws a right-aligned footer string
   * on the footer baseline.
   */
  private void drawLoadingHint(Paint paint, Canvas canvas, float lastY) {
    resetPaint(paint);
    paint.setColor(ReadConfig.pageStyle.getTextColor());
    paint.setTextSize(DensityUtils2.dp2px(14));
    lastY += paint.getTextSize();
    String loadingText = "内容加载中···";
    canvas.drawText(loadingText, (viewWidth - paint.measureText(loadingText)) / 2, lastY, paint);
    resetPaint(paint);
    paint.setColor(ReadConfig.pageStyle.getTextColor());
    paint.setTextSize(DensityUtils2.sp2px(12));
    canvas.drawText("", viewWidth - ReadConfig.marginWidth - paint.measureText(""),
        viewHeight - ReadConfig.footerBottom, paint);
    }

  /**
   * Draws the hint, a rounded button 60% of the screen wide and 32dp high whose bounds go into
   * contentRect, and a right-aligned footer string. It calls onBookError on every draw, so a
   * listener must be set before a failed chapter is drawn.
   */
  private void drawErrorPage(Paint paint, Canvas canvas, float lastY, String hint, String buttonText, String number) {
    resetPaint(paint);
    paint.setTextSize(DensityUtils2.sp2px(14));
    paint.setColor(ReadConfig.pageStyle.getTextColor());
    lastY += paint.getTextSize();
    canvas.drawText(hint, (viewWidth - paint.measureText(hint)) / 2, lastY, paint);
    lastY += DensityUtils2.dp2px(40);
    int width = (int)(ScreenUtils.getScreenWidth(XXApplication.getApplication()) * 0.6f);
    int height = DensityUtils2.dp2px(32);
    contentRect.left = (viewWidth - width)/2 ;
    contentRect.top = lastY;
    contentRect.right = contentRect.left + width;
    contentRect.bottom = lastY + height;
    resetPaint(paint);
    paint.setColor(ReadConfig.pageStyle.getTextColor());
    paint.setStyle(Style.FILL);
    canvas.drawRoundRect(contentRect, DensityUtils2.dp2px(5), DensityUtils2.dp2px(5), paint);
    resetPaint(paint);
    paint.setColor(Color.WHITE);
    paint.setTextAlign(Align.CENTER);
    paint.setTextSize(DensityUtils2.sp2px(14));
    // Vertically centres the button text with the same baseline formula used for the placeholder
    // in drawPage.
    int baseLineTop = (int) (contentRect.bottom + contentRect.top - paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2;
    canvas.drawText(buttonText, contentRect.centerX(), baseLineTop, paint);

    resetPaint(paint);
    paint.setColor(ReadConfig.pageStyle.getTextColor());
    paint.setTextSize(DensityUtils2.sp2px(12));
    canvas.drawText(number, viewWidth - ReadConfig.marginWidth - paint.measureText(number),
        viewHeight - ReadConfig.footerBottom, paint);
    listener.onBookError();
  }

  /**
   * Replaces the ad image directly, without touching adFeed.
   */
  public void setBackgroundBitmap(Bitmap background) {
    adBitmap = background;
  }

  public AdFeedBean getAdFeed() {
    return adFeed;
  }

  /**
   * Loads the ad image with Glide; until onResourceReady runs, the previous adBitmap stays in use.
   * For ad type "6" the image is also kept as the default used for cycling feeds.
   */
  public void setAdFeed(AdFeedBean ad) {
    this.adFeed = ad;
    if (ad == null) {
      return;
    }
    Glide.with(XXApplication.getApplication())
        .asBitmap()
        .load(ad.getAdImgUrl())
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if (TextUtils.equals(ad.getAdType(), "6")){
              defaultAdBitmap = resource;
            }
            adBitmap = resource;
          }
        });
  }

  /**
   * Draws body lines and the page indicator, then either an in-text banner on pages picked by
   * shouldShowAd or the end ad and reward button on the chapter's last page. Every other page
   * clears the ad and reward hit areas.
   */
  private void drawContent(int pageCount, Canvas canvas, Paint paint) {
    List<Line> lines = curPage.contents;
    resetPaint(paint);
    paint.setColor(ReadConfig.pageStyle.getTextColor());
    paint.setTextSize(DensityUtils2.sp2px(ReadConfig.textSize));
    for (Line line : lines) {
      canvas.drawText(line.content, line.x, line.y, paint);
    }

    resetPaint(paint);
    paint.setColor(ReadConfig.pageStyle.getTextColor());
    paint.setTextSize(DensityUtils2.sp2px(12));
    String percent =
        String.format(Locale.getDefault(), "", getPageIndex() + 1,
            pageCount);
    canvas.drawText(percent, viewWidth - ReadConfig.marginWidth - paint.measureText(percent),
        viewHeight - ReadConfig.footerBottom, paint);

    // On an ad page, a cycling feed is swapped for the default ad and its bitmap before drawing.
    if (shouldShowAd(getPageIndex())) {
      ReadActivity.isAdShow = true;
      if (!AdSwitch.isAdClosed() && adFeed != null) {
        if (adFeed.isCycle()){
          DefaultAd defaultAd = AdUtils.INSTANCE.getDefaultAd();
          if (defaultAd != null){
            adFeed = AdUtils.INSTANCE.getAdFeedBean(defaultAd);
            adBitmap = this.defaultAdBitmap;
          }
        }

        if (adBitmap != null) {
          // A zero-sized bitmap ends drawing here, as does a missing bitmap or feed.
          if (adBitmap.getWidth() == 0 || adBitmap.getHeight() == 0) {
            return;
          }
          adRect.left = marginLeft;
          int width = ScreenUtils.getScreenWidth(XXApplication.getApplication());
          adRect.right = width - marginRight;
          float adTop = curPage.getBetweenAdY();
          // The banner is drawn only where buildChapter recorded a between-ad position greater
          // than 0.
          if (adTop > 0) {
            adRect.top = adTop;
            drawBannerAd(canvas, adTop, paint);
          }
          if (curPage.isHasReward()) {
            drawRewardButton(canvas);
          } else {
            // Null tells callers that no reward button is drawn on this page.
            rewardRect = null;
          }
        } else {
          return;
        }
      } else {
        return;
      }

    } else if (getPageIndex() + 1 == curChapter.getPageSize()) {
      ReadActivity.isAdShow = true;
      if (curPage.isHasReward()) {
        drawRewardButton(canvas);
      }
      if (!AdSwitch.isAdClosed() && adFeed != null && !adFeed.isCycle()) {
        if (adBitmap != null) {
          if (adBitmap.getWidth() == 0 || adBitmap.getHeight() == 0) {
            return;
          }
          float adTop = curPage.getAdY();
          if (adTop < 0) {
            return;
          } else if (curPage.getAdType() == 2) {
            drawFeedAd(canvas, adTop, paint);
          } else if (curPage.getAdType() == 1) {
            drawBannerAd(canvas, adTop, paint);
}
        } else {
          return;
        }
      } else {
        return;
      }

    } else {
      rewardRect = null;
      adRect.set(0, 0, 0, 0);
    }
  }

  // 第 3 页起每隔 adInterval 页显示广告（第 3 + adInterval 页除外）
  private boolean shouldShowAd(int index) {
    return index + 1 == 3 || ((index + 1) - 3) % adInterval == 0 && (index + 1) != (3 + adInterval);
  }

  /**
   * Feed thumbnail height plus 20dp. For a 1080px screen: 1080*110/360 = 330, times 0.7272… = 240,
   * plus 60 (at density 3) = 300; 0 without an ad.
   */
  private float getFeedAdHeight() {
    if (adFeed == null || adBitmap == null) {
      return 0;
    }
    double screenWidth = ScreenUtils.getScreenWidth(XXApplication.getApplication());
    float adHeight = (float) (screenWidth * 110.0 / 360.0 * 0.7272727272727273);
    return adHeight + dpToPx(20);
  }

  // 广告位所需高度
  private float getAdSpace() {
    if (adFeed == null || adBitmap == null) {
      return 0;
    }
    int screenWidth = ScreenUtils.getScreenWidth(XXApplication.getApplication());
    double adWidth = screenWidth - marginLeft * 4;
    float titleHeight = getAdTitleLineHeight();
    textPaint.setTextSize(DensityUtils2.sp2px(13));

    return titleHeight + getTextHeight(textPaint) + (int) (adWidth * 0.5805555555555556) + dpToPx(42);
  }

  /**
   * Feed layout: a thumbnail 110/360 of the screen wide at the left with the description beside
   * it, a source logo in its corner, a label pill, a title line and a close icon. It reports the
   * box and the image bounds through onAdLoad, so a listener is needed.
   */
  private void drawFeedAd(Canvas canvas, float top, Paint paint) {
    int leftMargin = dpToPx(10);
    int rightMargin = dpToPx(10);
    int topMargin = dpToPx(10);
    int iconSize = dpToPx(15);
    int iconWidth = dpToPx(15);
    int screenWidth = ScreenUtils.getScreenWidth(XXApplication.getApplication());
    adRect.left = leftMargin;
    adRect.right = screenWidth - rightMargin;
    adRect.top = top;
    double adWidth = (double) screenWidth * 110 / 360;
    float adHeight = (float) (0.7272727272727273 * adWidth);
    Bitmap icon;
    if (TextUtils.equals(adFeed.getAdType(), "2")) {
      icon = scaleBitmap(
          BitmapFactory.decodeResource(XXApplication.getApplication().getResources(), R.drawable.tt_ad_logo_small),
          iconWidth, iconSize);
    } else {
      icon = TextUtils.equals(adFeed.getAdType(), "3") ?  scaleBitmap(BitmapFactory.decodeResource(XXApplication.getApplication().getResources(), R.drawable.logo_baidu), iconWidth, iconSize) :  scaleBitmap(BitmapFactory.decodeResource(XXApplication.getApplication().getResources(), R.drawable.gdt_ad_logo_small), iconWidth, iconSize);
    }
    // The scaled copy replaces adBitmap, so later code measures and draws this version.
    adBitmap = scaleBitmap(adBitmap, (int)adWidth, (int)adHeight);
    textPaint.setTextSize(DensityUtils2.sp2px(13));
    adRect.bottom = top + adHeight + dpToPx(20);
    strokePaint.setAntiAlias(true);
    strokePaint.setColor(Color.WHITE);
    strokePaint.setStyle(Style.STROKE);
    strokePaint.setStrokeWidth(4f);
    int leftSide = leftMargin * 2;
    float topSide = top + topMargin;
    RectF iconRect = new RectF(leftSide, topSide , leftSide + adBitmap.getWidth(), topSide + adHeight);
    paint.setColor(XXApplication.getApplication().getResources().getColor(R.color.translucent));
    paint.setStyle(Style.FILL);
    canvas.drawRoundRect(adRect, 8, 8, paint);
    textPaint.setColor(XXApplication.getApplication().getResources().getColor(R.color.text_color));
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(DensityUtils2.sp2px(15));
    // drawMultilineText restores the canvas, consuming this save.
    canvas.save();
    drawMultilineText(adFeed.getAdDesc(), (int)(screenWidth - adBitmap.getWidth() - (leftMargin * 5)), canvas, textPaint, leftSide + adBitmap.getWidth() + dpToPx(8), top + dpToPx(14));
    canvas.drawBitmap(adBitmap, leftSide, topSide, strokePaint);

    // Bounds of the ad image, passed to the listener with the box.
    Dimension dimension = new Dimension();
    dimension.setLeft(leftSide);
    dimension.setRight(leftSide + adBitmap.getWidth());
    dimension.setTop(topSide);
    dimension.setBottom(topSide + adBitmap.getHeight());
    dimension.setTopMargin(topMargin);
    canvas.drawRoundRect(iconRect, 3, 3, strokePaint);
    canvas.drawBitmap(icon, iconRect.right - iconSize - dpToPx(2), iconRect.bottom - iconSize - dpToPx(2), paint);

    String adLabel = "";

    // The label text depends on the ad type string and on which SDK object the feed holds.
    if (TextUtils.equals(adFeed.getAdType(), "2") && adFeed.getTtFeedAd() != null) {
      adLabel = getInteractionLabel(adFeed.getTtFeedAd().getInteractionType());
    } else {
      if (TextUtils.equals(adFeed.getAdType(), "1") ||
          TextUtils.equals(adFeed.getAdType(), "4") && adFeed.getGdtFeedAd() != null) {
        adLabel = getAppAdLabel(adFeed.getGdtFeedAd().isAppAd());
      } else {
        if (TextUtils.equals(adFeed.getAdType(), "5") && adFeed.getWyFeedAd() != null) {
          adLabel = getAppAdLabel(adFeed.getWyFeedAd().isAppAd());
        } else {
          if (TextUtils.equals(adFeed.getAdType(), "6")) {
            adLabel = "";
          }
        }
      }

    }

    // Saved before translating to the pill centre and restored after drawing the label.
    canvas.save();
    RectF rect = new RectF(screenWidth - leftMargin * 2 - dpToPx(70), iconRect.bottom - dpToPx(22), screenWidth - leftMargin * 2, iconRect.bottom);
    Paint borderPaint = new Paint();
    borderPaint.setStyle(Style.STROKE);
    borderPaint.setColor(ThemeColors.adLabelColor);
    borderPaint.setStrokeWidth(2);
    canvas.drawRoundRect(rect, 32, 32, borderPaint);
    canvas.translate(rect.left + rect.width() / 2, rect.top + rect.height()/2);

    textPaint.setColor(ThemeColors.adLabelColor);
    textPaint.setTextSize(DensityUtils2.sp2px(12));
    // Centres the text on the translated origin: x is minus half its width, and y is half of
    // |ascent + descent|.
    canvas.drawText(adLabel, - textPaint.measureText(adLabel) /2 ,  Math.abs(textPaint.ascent() + textPaint.descent())/2 , textPaint);
    canvas.restore();

    textPaint.setColor(XXApplication.getApplication().getResources().getColor(R.color.text_color2));
    textPaint.setTextSize(DensityUtils2.sp2px(14));
    Paint.FontMetrics metrics = textPaint.getFontMetrics();
    // The title is ellipsized to the box width minus the pill and the thumbnail.
    canvas.drawText(ellipsize(adFeed.getAdTitle(), textPaint, adRect.width() - rect.width() - iconRect.width()), leftSide + adBitmap.getWidth() + dpToPx(8), top + adBitmap.getHeight() + topMargin - metrics.descent, textPaint);
    if (!TextUtils.equals(adFeed.getAdType(), "5") && adFeed.getWyFeedAd() != null){
      canvas.drawBitmap(BitmapFactory.decodeResource(getAppContext().getResources(), R.drawable.icon_close_ad), adRect.right - iconSize - dpToPx(3), adRect.top + dpToPx(3), paint);
    }
    listener.onAdLoad(adFeed, adBitmap, top, adRect.bottom, adRect.left, adRect.right,
        dimension);
  }

  private Context getAppContext() {
    return XXApplication.getApplication();
  }

  /**
   * Banner layout: a one- or two-line description on top, an image (screen width minus four
   * margins, ratio 0.5805…) below it with a logo, then a label pill and a title under the image.
   * It reports bounds through onAdLoad.
   */
  private void drawBannerAd(Canvas canvas, float top, Paint paint) {
    int screenWidth = ScreenUtils.getScreenWidth(XXApplication.getApplication());
    adRect.left = marginLeft;
    adRect.right = screenWidth - marginRight;
    adRect.top = top;
    int adWidth = (int)((double)(screenWidth - marginLeft * 4) );
    final float adHeight = (int) (adWidth * 0.5805555555555556);

    Bitmap icon;
    if (TextUtils.equals(adFeed.getAdType(), "2")) {
      icon = scaleBitmap(BitmapFactory.decodeResource(XXApplication.getApplication().getResources(), R.drawable.tt_ad_logo_small), logoWidth, logoHeight);
    } else {
      icon = TextUtils.equals(adFeed.getAdType(), "3") ?

          scaleBitmap(
          BitmapFactory.decodeResource(XXApplication.getApplication().getResources(), R.drawable.logo_baidu), logoWidth, logoHeight) :

          scaleBitmap(BitmapFactory.decodeResource(XXApplication.getApplication().getResources()
        , R.drawable.gdt_ad_logo_small), logoWidth, logoHeight);
    }
    adBitmap = scaleBitmap(adBitmap, adWidth, (int)adHeight);
    // One or two 16sp line heights, depending on whether the description fits the image width.
    final float textHeight = measureAdTitle(adFeed.getAdDesc(), adBitmap.getWidth());
    textPaint.setTextSize(DensityUtils2.sp2px(13));
    final float contentTop = top + textHeight;
    // Matches getAdSpace when the description takes two lines; a one-line description gives a box
    // shorter than the room reserved for it.
    adRect.bottom = top + textHeight + getTextHeight(textPaint) + adHeight + dpToPx(42);
    strokePaint.setAntiAlias(true);
    strokePaint.setColor(Color.WHITE);
    strokePaint.setStyle(Style.STROKE);
    strokePaint.setStrokeWidth(4f);
    RectF r = new RectF(marginLeft * 2, adTopGap + contentTop, marginLeft * 2 + adBitmap.getWidth(), adTopGap + contentTop + adBitmap.getHeight());
    paint.setColor(XXApplication.getApplication().getResources().getColor(R.color.translucent));
    paint.setStyle(Style.FILL);
    canvas.drawRoundRect(adRect, 8, 8, paint);
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(DensityUtils2.sp2px(16));
    canvas.save();
    textPaint.setColor(XXApplication.getApplication().getResources().getColor(R.color.text_color2));
    drawMultilineText(adFeed.getAdDesc(), adBitmap.getWidth(), canvas, textPaint, marginLeft * 2, top + dpToPx(13));
    textPaint.setTextSize(DensityUtils2.sp2px(13));
    canvas.drawBitmap(adBitmap, marginLeft * 2, adTopGap + contentTop, strokePaint);
    Dimension dimension = new Dimension();
    dimension.setLeft(marginLeft * 2);
    dimension.setRight(marginLeft * 2 + adBitmap.getWidth());
    dimension.setTop(adTopGap + contentTop);
    dimension.setBottom(contentTop + adTopGap + adBitmap.getHeight());
    dimension.setTopMargin(textHeight + adTopGap);
    canvas.drawRoundRect(r, 3, 3, strokePaint);
    canvas.drawBitmap(icon, r.right - logoHeight - dpToPx(2), r.bottom - logoHeight - dpToPx(2) , paint);

    String adLabel = "";

    if (TextUtils.equals(adFeed.getAdType(), "2") && adFeed.getTtFeedAd() != null) {
      adLabel = getInteractionLabel(adFeed.getTtFeedAd().getInteractionType());
    } else {
      if (TextUtils.equals(adFeed.getAdType(), "1") ||
          TextUtils.equals(adFeed.getAdType(), "4") && adFeed.getGdtFeedAd() != null) {
        adLabel = getAppAdLabel(adFeed.getGdtFeedAd().isAppAd());
      } else {
        if (TextUtils.equals(adFeed.getAdType(), "5") && adFeed.getWyFeedAd() != null) {
          adLabel = getAppAdLabel(adFeed.getWyFeedAd().isAppAd());
        } else {
          if (TextUtils.equals(adFeed.getAdType(), "6")) {
            adLabel = "";
          }
        }
      }

    }

    canvas.save();
    RectF rect = new RectF(screenWidth - marginLeft * 2 - dpToPx(70), r.bottom  + dpToPx(10), screenWidth - marginLeft * 2, r.bottom  + dpToPx(32));
    Paint borderPaint = new Paint();
    borderPaint.setStyle(Style.STROKE);
    borderPaint.setColor(ThemeColors.adLabelColor);
    borderPaint.setStrokeWidth(2);
    canvas.drawRoundRect(rect, 10, 10, borderPaint);
    canvas.translate(rect.left + rect.width() / 2, rect.top + rect.height()/2);
    textPaint.setColor(ThemeColors.adLabelColor);
    canvas.drawText(adLabel, - textPaint.measureText(adLabel)/2 ,  Math.abs(textPaint.ascent() + textPaint.descent())/2 , textPaint);
    canvas.restore();
    textPaint.setColor(XXApplication.getApplication().getResources().getColor(R.color.text_color2));
    canvas.drawText(ellipsize(adFeed.getAdTitle(), textPaint, adRect.width() - rect.width() - dpToPx(5)), marginLeft * 2, r.bottom + dpToPx(24), textPaint);
    if (!TextUtils.equals(adFeed.getAdType(), "5")){
      canvas.drawBitmap(BitmapFactory.decodeResource(XXApplication.getApplication().getResources(), R.drawable.icon_close_ad), adRect.right - logoHeight - dpToPx(3), adRect.top + dpToPx(3), paint);
    }
    listener.onAdLoad(adFeed, adBitmap, top, adRect.bottom, adRect.left, adRect.right,
        dimension);
  }

  /**
   * Bounds of the reward button from the last draw, or null when none is on the page.
   */
  public RectF rewardRect;
  /**
   * Draws a rounded pill centred horizontally 60dp above the bottom, sized from textPaint's
   * current metrics, with the label at its centre.
   */
  private void drawRewardButton(Canvas canvas) {
    if (AdSwitch.isAdClosed()) {
      return;
    }
    float left = (canvas.getWidth() - getRewardTextWidth()) / 2;
    float top = viewHeight - dpToPx(60);
    canvas.save();
    rewardRect = new RectF(left - dpToPx(6), top - dpToPx(3), left + getRewardTextWidth() + dpToPx(6), top + getTextHeight(textPaint) + dpToPx(3));
    Paint backgroundPaint = new Paint();
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setStyle(Style.FILL);
    backgroundPaint.setColor(ThemeColors.rewardBackgroundColor);
    canvas.drawRoundRect(rewardRect, 50, 50, backgroundPaint);
    canvas.translate(rewardRect.left + rewardRect.width()/2, rewardRect.top + rewardRect.height()/2 );
    float textWidth = textPaint.measureText("");
    float offsetY = Math.abs(textPaint.ascent() + textPaint.descent())/2;
    textPaint.setColor(ThemeColors.rewardTextColor);
    canvas.drawText("",  -textWidth/2,  offsetY, textPaint);
    canvas.restore();
  }

  private float getRewardTextWidth() {
    return textPaint.measureText("");
  }


  /**
   * Rounds to the nearest pixel; 15dp at density 2.625 gives 39.375 + 0.5 = 39.875, truncated to
   * 39.
   */
  public int dpToPx(float dp) {
    return (int) ((dp * XXApplication.getApplication().getResources().getDisplayMetrics().density) + 0.5f);
  }

  /**
   * Full line box from font top to bottom, larger than ascent plus descent.
   */
  private float getTextHeight(TextPaint textPaint) {
    Paint.FontMetrics metrics = textPaint.getFontMetrics();
    return Math.abs(metrics.bottom - metrics.top);
  }

  /**
   * Translates and then restores, so the caller must call canvas.save() first or the restore has
   * nothing of its own to pop.
   */
  private void drawMultilineText(String text, int width, Canvas canvas, TextPaint paint, float left, float top) {
      /* 使用StaticLayout来处理手动换行 */
    canvas.translate(left, top);
    StaticLayout layout = new StaticLayout(truncateText(text, width, paint), paint, width,
        Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    layout.draw(canvas);
    canvas.restore();//别忘了restore
  }

  /**
   * Sets textPaint to 16sp as a side effect, which the callers rely on or override afterwards.
   */
  private float measureAdTitle(String text, int width) {
    textPaint.setTextSize(DensityUtils2.sp2px(16));
    if (textPaint.measureText(text) > width) {
      Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
      return getTextHeight(textPaint) * 2 + fontMetrics.leading;
    } else {
      return getTextHeight(textPaint);
    }

  }

  private float getAdTitleLineHeight() {
    textPaint.setTextSize(DensityUtils2.sp2px(16));
    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
    return getTextHeight(textPaint) * 2 + fontMetrics.leading;
  }

  /**
   * Scales by a matrix with filtering, so the copy has exactly the target size whatever the source
   * aspect.
   */
  private Bitmap scaleBitmap(Bitmap image, int targetWidth, int targetHeight) {
    int w = image.getWidth();
    int h = image.getHeight();
    Matrix matrix = new Matrix();
    float scaleWidth = ((float) targetWidth) / w;
    float scaleHeight = ((float) targetHeight) / h;
    matrix.postScale(scaleWidth, scaleHeight);
    return Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
  }

  /**
   * Initialised during construction through dpToPx, so the application's resources must already be
   * available.
   */
  private int marginLeft = dpToPx(12), marginRight = dpToPx(12),
      adTopGap = dpToPx(18), logoHeight = dpToPx(15), logoWidth = dpToPx(15);
          private TextPaint textPaint = new TextPaint();

  /**
   * Returns text unchanged if it fits; otherwise keeps the part that fits and appends the rest
   * end-ellipsized to one more width, so the StaticLayout gets at most about two lines.
   */
  private String truncateText(String text, float width, TextPaint textPaint) {
    StringBuilder sb = new StringBuilder();
    if (textPaint.measureText(text) < width) {
      return text;
    }
    int end = textPaint.breakText(text, true, width, null);
    sb.append(text.substring(0, end));
    String rest = text.substring(end);
    CharSequence charSequence = TextUtils
        .ellipsize(rest, textPaint, width, TextUtils.TruncateAt.END);
    if (charSequence != null) {
      sb.append(charSequence.toString());
    } else {
      return rest;
    }
    return sb.toString();
  }

  private String getInteractionLabel(int interactionType) {
    switch (interactionType) {
      case 2:
        return "";
      case 3:
        return "";
      case 4:
        return "";
      case 5:
        return "";
      default:
        return "";
    }
  }

  private String getAppAdLabel(boolean isAppAd) {
    if (isAppAd) {
      return "";
    }

    return "";
  }

  /**
   * adRect holds the bounds of the last ad box drawn, or empty after a page without ads.
   */
  private RectF adRect = new RectF(), spareRect = new RectF();

  private Paint strokePaint = new Paint();

  /**
   * Level-bar bounds from the last drawFooter; empty before the first draw.
   */
  public RectF getFooterRect() {
    return footerRect;
  }

  private RectF footerRect = new RectF();

  /**
   * Draws the time at the left, then a bar outline, a small end cap and an inner fill scaled by
   * ReadConfig.levelPercent. With a 60px bar and 6px inset, 0.5 fills 27px.
   */
  private void drawFooter(Canvas canvas, Paint paint) {
    resetPaint(paint);
    paint.setColor(ReadConfig.pageStyle.getTextColor());
    paint.setTextSize(DensityUtils2.sp2px(12));
    String time = AppUtils2.formatCurrentTime("");
    canvas.drawText(time, ReadConfig.marginWidth,
        viewHeight - ReadConfig.footerBottom, paint);

    //画进度条
    int cornerRadius = DensityUtils2.dp2px(1);
    footerRect.bottom = viewHeight
        - ReadConfig.footerBottom;
    footerRect.top = footerRect.bottom - ReadConfig.levelBarHeight;
    footerRect.left = ReadConfig.marginWidth + ReadConfig.getPaint(
        PaintType.HEADER).measureText(time) + DensityUtils2.dp2px(6);
    footerRect.right = footerRect.left + ReadConfig.levelBarWidth;

    resetPaint(paint);
    paint.setColor(ReadConfig.pageStyle.getTextColor());
    paint.setStyle(Style.STROKE);
    paint.setStrokeWidth(DensityUtils2.dp2px(1));
    canvas.drawRoundRect(footerRect, cornerRadius, cornerRadius, paint);
    //画进度条另一端
    RectF endRect = new RectF();
    endRect.left = footerRect.right + DensityUtils2.dp2px(1);
    endRect.right = endRect.left + ReadConfig.levelBarCapWidth;
    endRect.bottom = viewHeight
        - ReadConfig.footerBottom - (ReadConfig.levelBarHeight - ReadConfig.levelBarCapHeight)/2;
    endRect.top = endRect.bottom - ReadConfig.levelBarCapHeight;
    paint.setStyle(Style.FILL);
    canvas.drawRoundRect(endRect, cornerRadius, cornerRadius, paint);
    //画内部颜色
    int inset = DensityUtils2.dp2px(1);
    RectF innerRect = new RectF();
    innerRect.bottom = footerRect.bottom - inset;
    innerRect.top = footerRect.top + inset;
    innerRect.left = footerRect.left + inset;
    innerRect.right =
        innerRect.left + (ReadConfig.levelBarWidth - DensityUtils2
            .dp2px(2)) * ReadConfig.levelPercent;
    canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, paint);

  }

  /**
   * Clears all earlier settings so each drawing step starts from default typeface and
   * anti-aliasing only.
   */
  private void resetPaint(Paint paint) {
    paint.reset();
    paint.setTypeface(Typeface.DEFAULT);
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
  }

  /**
   * Requests one chapter. A result that passes the ServerNo and status checks is decoded, cached
   * and laid out; anything else becomes a FAILURE chapter. It goes into whichever slot its id
   * matches around chapterIndex when the reply arrives, so replies for chapters no longer near it
   * are only cached.
   */
  private void fetchChapter(@NonNull final Catalog catalog) {

    ApiClient.getChapterContent(work.wid, catalog.id, work.recId, new JsonCallback() {
      @Override
      public void onSuccess(JSONObject response) {
        String ServerNo = JsonUtils.getString(response, "ServerNo");

        com.cynezo.xiuxiu.newread.entity.Chapter chapter = null;
        if ("".equals(ServerNo)) {
          JSONObject data = JsonUtils.getJSONObject(response, "ResultData");
          if (JsonUtils.getInt(data, "status") == 1) {
            String content = JsonUtils.getString(data, "content");
            content = TextDecoder.decode(content);
            chapterCache.putContent(catalog.id, content);
            chapter = buildChapter(catalog.title, content, PageStatus.SUCCESS);
          }
        } else {
          ApiClient.handleServerNo(XXApplication.getApplication(), ServerNo);
        }
        if (chapter == null) {
          chapter = buildChapter(catalog.title, "", PageStatus.FAILURE);
        }
        // Slots are matched by catalog id against the current index, not the index that was
        // current when the request was made.
        if (getChapterIndex() + 1 < catalogs.size() && catalog.id == catalogs.get(getChapterIndex() + 1).id) {
          nextChapter = chapter;
        }
        if (getChapterIndex() - 1 >= 0 && catalog.id == catalogs.get(getChapterIndex() - 1).id) {
          prevChapter = chapter;
        }
        // A laid-out chapter keeps the reader's page index, clamped. A placeholder for the saved
        // chapter seeks the saved position, the last matching page winning; otherwise page 0.
        if (catalog.id == getCatalogId()) {
          // 已显示的章节留在当前页，否则定位到上次阅读位置所在的页
          int index = curChapter.pageStatus == PageStatus.SUCCESS ? Math.min(getPageIndex(), chapter.getMaxPageIndex()) : 0;
          for (int i = 0; curChapter.pageStatus != PageStatus.SUCCESS && chapterIndex == work.lastChapterOrder && i < chapter.getPageSize(); i++) {
            if (work.lastChapterPosition >= chapter.getPage(i).getStart() && work.lastChapterPosition < chapter.getPage(i).getEnd()) {
              index = i;
            }
          }
          curChapter = chapter;
          curPage = curChapter.getPage(index);
          pageView.drawCurrentPage();
          if (listener != null) {
            listener.onPageCountChanged(curChapter.getMaxPageIndex());
          }
        }
      }

      // Network failure: a FAILURE chapter fills any matching slot, and the displayed one opens at
      // page 0, where drawPage shows the error page.
      @Override
      public void onFailure(String message) {
        com.cynezo.xiuxiu.newread.entity.Chapter chapter = buildChapter(catalog.title, "", PageStatus.FAILURE);
        if (getChapterIndex() + 1 < catalogs.size() && catalog.id == catalogs.get(getChapterIndex() + 1).id) {
          nextChapter = chapter;
        }
        if (getChapterIndex() - 1 >= 0 && catalog.id == catalogs.get(getChapterIndex() - 1).id) {
          prevChapter = chapter;
        }
        if (catalog.id == getCatalogId()) {
          curChapter = chapter;
          curPage = curChapter.getPage(0);
          pageView.drawCurrentPage();
          if (listener != null) {
            listener.onPageCountChanged(curChapter.getMaxPageIndex());
          }
        }

      }
    });

  }

  public interface OnDataLoadListener {

    /**
     * Every call here passes getMaxPageIndex(), one less than the page count.
     */
    void onPageCountChanged(int pageCount);

    void onFlipPage(int page);

    /**
     * Receives lastChapterIndex and chapterIndex; pre is -1 before the first switch.
     */
    void onFlipChapter(int pre, int next);

    void moveToLast(int position);

    void moveToNext(int position);

    /**
     * top, bottom, left and right describe the ad box, and dimension the image inside it.
     */
    void onAdLoad(AdFeedBean adFeed, Bitmap bitmap, float top, float bottom, float left,
        float right, Dimension dimension);

    /**
     * Fired by advanceChapter when a flip goes past the last chapter.
     */
    void onBookEnd();

    /**
     * Fired each time an error page is drawn.
     */
    void onBookError();

    /**
     * Fired by nextPage after crossing into a new chapter, with that chapter's title and true.
     */
    void onChapterEnd(String title, boolean needCheckIn);
  }

}
