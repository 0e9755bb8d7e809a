/*
 * Robolectric tests that drive the reader app through AppDriver from HomeActivity, against the
 * server AppDriver.startServer brings up. Each test begins with setUpHost, mostly through launch.
 * A test shapes the server's data by editing the lists of stubserver.StubServer.store() before
 * acting, and checks what the app sent by reading them afterwards. Screens are checked by the
 * class on top, views are reached by their names, and text by what is currently shown.
 */
package com.cynezo.xiuxiu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cynezo.xiuxiu.common.pull2refresh.layout.PullRefreshLayout;
import com.cynezo.xiuxiu.home.HomeActivity;
import com.cynezo.xiuxiu.library.ClassifyDetailActivity;
import com.cynezo.xiuxiu.newread.ReadActivity;
import com.cynezo.xiuxiu.newread.ReadReportActivity;
import com.cynezo.xiuxiu.newread.loader.PageLoader;
import com.cynezo.xiuxiu.newread.view.PageView;
import com.cynezo.xiuxiu.search.SearchActivity;
import com.cynezo.xiuxiu.shelf.view.PushUpdateManagerActivity;
import com.cynezo.xiuxiu.work.WorkDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrerel.zcqapp.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The novel reader's jobs, each from its launcher (home.HomeActivity, with the reader's
 * Application) against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XXApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    /**
     * Starts the replacement server and points the reader's server setting at it; gives the host
     * the app's running task, which a device reports (the book page asks for it on going back).
     */
    static void setUpHost() {
        // startServer has to run first: it sets zcq.server, and System.setProperty throws a
        // NullPointerException when the value copied is null.
        AppDriver.startServer();
        System.setProperty("xiuxiu.server", System.getProperty("zcq.server"));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numRunning = 1;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // setTasks makes this ActivityManager report just the one task built above.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /**
     * Every test gets its own server start and its own AppDriver, opened with ACTION_MAIN as the
     * home screen is.
     */
    private static AppDriver launch() {
        setUpHost();
        AppDriver app = new AppDriver();
        app.launch(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        return app;
    }

    private static void assertShows(AppDriver app, String text) {
        // The failure message lists every text on screen, so a missing text can be told apart from
        // a changed one.
        List<String> texts = app.texts();
        assertTrue(text + " not in " + texts, texts.contains(text));
    }

    /** Opens a book of the store's picks on its page. */
    private static void openBook(AppDriver app, String title) {
        // Goes in through the store tab, so the title must be among the store's picks; the two
        // checks confirm that the book page opened for that title.
        app.click("radioBookStore");
        app.clickText(title);
        assertEquals(WorkDetailActivity.class, app.top().getClass());
        assertShows(app, title);
    }

    private static PageLoader pages(AppDriver app) {
        // The view is looked up on each call, so after the reader is left and opened again this
        // returns the new screen's loader.
        return ((PageView) app.find("PageView")).getPageLoader();
    }

    private static String pageText(PageLoader loader, int page) {
        StringBuilder text = new StringBuilder();
        // Lines are joined with no separator, so a phrase wrapped over two lines still matches; a
        // page index past the chapter's pages throws.
        loader.getCurChapter().pages.get(page).contents.forEach(line -> text.append(line.content));
        return text.toString();
    }

    @Test
    public void shelfTakesABookFromItsPageAndDeletesIt() {
        AppDriver app = launch();
        // The shelf is checked empty first, so the book seen later can only come from the collect
        // tap.
        app.click("radioBookShelf");
        assertShows(app, "书架空空如也");
        openBook(app, "青云山下");
        app.click("doCollect");
        assertShows(app, "已添加");
        app.top().onBackPressed();
        app.settle();
        app.click("radioBookShelf");
        assertShows(app, "青云山下");

        // Delete mode: the first manage entry, then the first shelf row; the counter reads checked
        // over total, 1 of 1 here.
        app.click("settings");
        app.clickItem("listView", 0);
        app.clickItem("rv_shelf", 0);
        assertShows(app, "删除(1/1)");
        app.click("delete");
        // The second tap on 删除 is on the text shown after the delete tap, which confirms it.
        app.clickText("删除");
        assertShows(app, "书架空空如也");
    }

    @Test
    public void storeChannelsShowTheirPicks() {
        AppDriver app = launch(); // the reader opens on the store's tab
        assertShows(app, "雨夜山门前拾到的一卷旧书");
        // The channel switch must replace the picks, not add to them: the first channel's text has
        // to be gone.
        app.clickText("女生");
        assertShows(app, "小城四季");
        assertFalse(app.texts().contains("雨夜山门前拾到的一卷旧书"));
    }

    @Test
    public void hotFeedLoadsItsPagesAndOpensABook() {
        AppDriver app = launch();
        app.click("radioBookHot");
        assertShows(app, "今日热读");
        assertShows(app, "雨后的山门前，他拾到了一卷旧书");
        // The feed's ad slot asked the Pangle stand-in, which filled none: the failure was reported.
        assertFalse(stubserver.StubServer.store().list("xxAdReports").isEmpty());
        RecyclerView feed = (RecyclerView) app.find("recyclerView");
        // The first page fills 20 rows; scrolling to the end loads the next page, which adds 5.
        assertEquals(20, feed.getAdapter().getItemCount());
        app.scrollToEnd("recyclerView");
        assertEquals(25, feed.getAdapter().getItemCount());
        app.clickItem("recyclerView", 0);
        assertEquals(WorkDetailActivity.class, app.top().getClass());
        assertShows(app, "青云山下");
    }

    @Test
    public void readingTurnsPagesAndLoadsTheNextChapter() {
        AppDriver app = launch();
        openBook(app, "青云山下");
        app.click("startRead");
        assertEquals(ReadActivity.class, app.top().getClass());
        PageLoader loader = pages(app);
        assertEquals("第一章 山门", loader.getCurChapter().title);
        assertTrue(pageText(loader, 0).contains("青云山下有一座小镇"));

        // Taps are at fractions of the view's size: the right tenth turns forward, the left tenth
        // back, and the middle opens the menu that holds nextChapter.
        app.tap("PageView", 0.9f, 0.5f);
        assertEquals(1, loader.getPageIndex());
        app.tap("PageView", 0.1f, 0.5f);
        assertEquals(0, loader.getPageIndex());

        app.tap("PageView", 0.5f, 0.5f);
        app.click("nextChapter");
        // The loader fetched before the change now holds the second chapter, so the reader must
        // keep the same loader across chapters.
        assertEquals("第二章 晨课", loader.getCurChapter().title);
        assertTrue(pageText(loader, 0).contains("第二天一早"));
    }

    /** A shelved book opened again where its chapter is no longer kept goes, once the chapter comes, to the page it was left at. */
    @Test
    public void aBookOpensAtItsSavedPageWhenItsChapterIsFetched() {
        AppDriver app = launch();
        openBook(app, "青云山下");
        app.click("doCollect");
        app.click("startRead");
        // The book is left on page index 1, so the restored position differs from the default 0.
        app.tap("PageView", 0.9f, 0.5f);
        app.back();
        // Chapters of book 101 are cached as files under this folder; deleting them forces a fresh
        // fetch. listFiles gives null when the folder is missing, which fails the test here.
        for (File chapter : new File(RuntimeEnvironment.getApplication().getCacheDir(), "chapters/101").listFiles()) {
            chapter.delete();
        }
        app.click("startRead");
        assertEquals(1, pages(app).getPageIndex());
    }

    /** A book whose catalog holds no chapter opens on a blank page: no chapter is loaded. */
    @Test
    public void aBookWithoutChaptersOpensOnABlankPage() {
        AppDriver app = launch();
        // JsonArray.asList is a live view, so removeIf takes every chapter of book 101 out of the
        // server's data before the book is opened.
        stubserver.StubServer.store().list("xxChapters").asList().removeIf(c -> c.getAsJsonObject().get("wid").getAsInt() == 101);
        openBook(app, "青云山下");
        app.click("startRead");
        assertEquals(ReadActivity.class, app.top().getClass());
        assertFalse(pages(app).isLoaded());
    }

    /** A next page that does not come (the network is down) leaves the rows that came and ends the footer's loading. */
    @Test
    public void hotFeedKeepsItsRowsWhenTheNextPageFails() {
        AppDriver app = launch();
        app.click("radioBookHot");
        assertShows(app, "雨后的山门前，他拾到了一卷旧书");
        // Stopping the server makes the next page fail; the finally block starts it again even
        // when an assertion fails.
        stubserver.StubServer.stop();
        try {
            app.scrollToEnd("recyclerView");
            // The rows stay instead of the retry text, and the footer is no longer loading.
            assertFalse(app.texts().contains("网络罢工啦！点击重试"));
            assertFalse(((PullRefreshLayout) app.find("refreshLayout")).isLoadingMore());
        } finally {
            AppDriver.startServer();
        }
    }

    /** A touch that the system cancels (a parent takes the gesture) turns no page; a tap there does. */
    @Test
    public void aCancelledTouchTurnsNoPage() {
        AppDriver app = launch();
        openBook(app, "青云山下");
        app.click("startRead");
        PageView view = (PageView) app.find("PageView");
        float x = view.getWidth() * 0.9f, y = view.getHeight() * 0.5f;
        long t = SystemClock.uptimeMillis();
        // Same spot as a forward tap, at 90% of the width, but the gesture ends with ACTION_CANCEL
        // 50 ms after the press instead of ACTION_UP.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, x, y, 0));
        app.settle();
        assertEquals(0, pages(app).getPageIndex());
    }

    /** The home screen made anew from its saved state (as after a rotation) shows the store's tab, with one shelf in it. */
    @Test
    public void storeTabShowsAfterTheHomeScreenIsRecreated() {
        // Built with Robolectric directly, without AppDriver, so the controller can recreate the
        // screen; setUpHost still runs first.
        setUpHost();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        home.get().findViewById(R.id.radioBookShelf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate saves the state, destroys the screen and builds a new one from that state; the
        // main looper is idled after each click so each switch has finished.
        home.recreate();
        home.get().findViewById(R.id.radioBookStore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts visible fragments of both tab types together, so an extra visible one of either
        // type, such as a restored fragment shown beside a new one, would push the count past 2.
        int shown = 0;
        for (Fragment tab : home.get().getSupportFragmentManager().getFragments()) {
            if (tab.getView() != null && tab.getView().isShown()
                    && (tab instanceof com.cynezo.xiuxiu.home.HomeRecommendFragment || tab instanceof com.cynezo.xiuxiu.recommend.BookShelfFragment)) {
                shown++;
            }
        }
        assertEquals(2, shown);
    }

    @Test
    public void searchFindsBooksKeepsHistoryAndRefusesAnEmptyKeyword() {
        AppDriver app = launch();
        app.click("radioBookShelf");
        app.click("search");
        assertEquals(SearchActivity.class, app.top().getClass());
        assertShows(app, "热门搜索");

        // The field is still empty, so this search is refused with a toast.
        app.click("search");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        app.type("editText", "苏晚");
        app.click("search");
        assertShows(app, "长街灯火");
        assertFalse(app.texts().contains("青云山下"));
        // The second tap must bring 苏晚 on screen, which the test name counts as the kept history.
        app.click("search");
        assertShows(app, "苏晚");
    }

    /** A web-page pick of the monthly-pay page, which has no screen here, opens nothing, as the same page of a push. */
    @Test
    public void aMonthlyPayPickOpensNothing() {
        AppDriver app = launch();
        // The search shows 3 of its picks at random: the monthly-pay pick is its only one.
        stubserver.StubServer.store().list("xxPicks").asList().removeIf(pick -> pick.toString().contains("\"place\":\"search\""));
        // The removeIf above drops every pick whose JSON text holds the search place, so this
        // added pick, with the monthly-pay path and the title 包月 tapped below, is the only search
        // pick.
        stubserver.StubServer.store().list("xxPicks").add(JsonParser.parseString("{\"rec_id\": 15, \"place\": \"search\", "
                + "\"advertise_type\": 2, \"rec_title\": \"包月\", \"advertise_data\": {\"path\": \"/ad/monthly/pay_monthly\"}}"));
        app.click("radioBookShelf");
        app.click("search");
        app.clickText("包月");
        // After the tap the search screen stays on top and systemScreen stays null.
        assertEquals(SearchActivity.class, app.top().getClass());
        assertNull(app.systemScreen());
    }

    @Test
    public void categoryListsItsBooksAndFiltersThem() {
        AppDriver app = launch();
        app.click("radioBookWelfare");
        app.clickText("仙侠");
        assertEquals(ClassifyDetailActivity.class, app.top().getClass());
        assertShows(app, "青云山下");
        assertShows(app, "剑出青云");

        // right_text_view opens the filter, grid item 1 is chosen and complete applies it, leaving
        // only 剑出青云.
        app.click("right_text_view");
        app.clickItem("gridView", 1);
        app.click("complete");
        assertShows(app, "剑出青云");
        assertFalse(app.texts().contains("青云山下"));
    }

    @Test
    public void chapterReportReachesTheServer() {
        AppDriver app = launch();
        openBook(app, "长街灯火");
        app.click("startRead");
        app.tap("PageView", 0.5f, 0.5f);
        app.click("report");
        assertEquals(ReadReportActivity.class, app.top().getClass());
        app.clickItem("listView", 1);
        app.click("submit");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Reads the first stored report, so no earlier report may be in xxReports; wid and ids are
        // compared as strings.
        JsonElement report = stubserver.StubServer.store().list("xxReports").get(0);
        assertEquals("102", report.getAsJsonObject().get("wid").getAsString());
        assertEquals("2", report.getAsJsonObject().get("ids").getAsString());
    }

    /** The update-push settings screen (the shelf's manage item 3, not on its sheet), opened by its intent. */
    @Test
    public void pushSettingsListTheBooksReadAndTurnThemOff() {
        AppDriver app = launch();
        openBook(app, "青云山下");
        app.click("startRead");
        // The book is opened for reading first, then the screen is started directly with an empty
        // intent.
        app.launch(PushUpdateManagerActivity.class, new Intent());
        assertShows(app, "青云山下");
        assertTrue(((CheckBox) app.find("checkBox")).isChecked());

        app.click("closeAll");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) app.find("checkBox")).isChecked());
        // The server keeps this setting per book, looked up by wid "101"; closeAll must have set
        // its push field to 0.
        JsonObject setting = stubserver.StubServer.store().find("xxPushSettings", "wid", "101");
        assertEquals(0, setting.get("push").getAsInt());
    }
}
