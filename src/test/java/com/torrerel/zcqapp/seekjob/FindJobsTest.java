/*
 * Exercises the jobs tab: the recommended list, its filter popups, the work-place side bar,
 * applying, icons in row titles, editing the wanted job types and searching. Before each test a
 * fresh driver signs in, clears the first-visit guide flag and opens the tab. rows reads the list
 * adapter's data without advert rows, so counts and orders refer to jobs alone. Several tests
 * change the shared stub store and restore it. The seed résumé is deep-copied when each test
 * instance is built and written back after every test, and the jobs' icon fields are removed in a
 * finally block.
 */
package com.torrerel.zcqapp.seekjob;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.jobpreferences.ui.HopePostActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Find jobs: browse the lists of tab 2, search, pick the wanted job types. */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void openTheJobsTab() {
        app = new AppDriver();
        app.signIn();
        // A returning user: the first-visit guide over the tab was seen.
        AppPreferences.getInstance().putBoolean("isShowPostFilterGuide", false);
        app.clickText("岗位");
    }

    /** The job rows of the showing list (adverts spliced in left out). */
    @SuppressWarnings("unchecked")
    private List<PostListModel> rows() {
        RecyclerView list = (RecyclerView) app.find("rv_seekjob_recommend_job");
        // Copies the adapter's data into a new list so that removing adverts leaves the adapter
        // untouched; the cast expects a BaseQuickAdapter holding PostListModel rows.
        List<PostListModel> rows = new java.util.ArrayList<>(((com.chad.library.adapter.base.BaseQuickAdapter<PostListModel, ?>) list.getAdapter()).getData());
        rows.removeIf(row -> row.getItemType() == PostListModel.MULTI_ITEM_ADVERT);
        return rows;
    }

    @Test
    public void theRecommendedTabShowsTheJobsOfTheWantedTypeAndCountry() {
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("推荐"));
        // The seed résumé wants cooks (厨师) in Japan: ten on the first page, and the list's end
        // brings the eleventh on the next.
        assertTrue(texts.toString(), texts.contains("日本中餐厨师"));
        assertEquals(10, rows().size());
        app.scrollToEnd("rv_seekjob_recommend_job");
        assertEquals(11, rows().size());
        // The eleventh row is at index 10, and it is the only job on the second page.
        assertEquals("日本料理店厨师9号店", rows().get(10).getName());
        // Every loaded job on both pages must match the wanted type by name and the wanted country
        // by the address's prefix.
        for (PostListModel job : rows()) {
            assertTrue(job.getName(), job.getName().contains("厨师"));
            assertTrue(job.getWorkAddress(), job.getWorkAddress().startsWith("日本"));
        }
        // texts was taken before the scroll, so this checks that the first screen shows no job of
        // another type.
        assertFalse(texts.toString(), texts.contains("德国焊工"));
    }

    @Test
    public void aFingerDragsTheListDownAndBackUpToItsFirstJob() {
        // The flag is set before any tap, so every interaction in this test runs in the driver's
        // finger mode.
        app.finger = true;
        // the main screen's popups close on a tap outside them, and a tap clears each of the feed's guides
        for (String at : new String[]{"0.05", "0.05", "0.05", "0.5", "0.5"}) {
            // The same fraction is passed for both axes, so three taps land near the top-left
            // corner and two land at the centre.
            app.tap("", Float.parseFloat(at), Float.parseFloat(at));
        }
        // Opening the ninth row means the list has scrolled down, and back returns to the tab with
        // it still scrolled.
        app.clickItem("rv_seekjob_recommend_job", 8);
        app.back();
        // the list scrolls back up under the finger; the tab is not pulled to refresh
        app.clickItem("rv_seekjob_recommend_job", 0);
        // Only the first row, job 30001, leads to a detail screen showing this link text.
        assertTrue(app.texts().toString(), app.texts().contains("jobDetails?jobId=30001&isDetails=1&viewChannelId="));
    }

    /** A country's next page that does not come (the network is down) ends the footer's loading: it offers a retry. */
    @Test
    public void aCountrysListShowsItsFailedNextPage() {
        app.clickText("日本");
        assertTrue(String.valueOf(app.top()), app.top() instanceof SeekJobContryActivity);
        // With the server stopped the next page request fails; the finally block starts it again
        // so that later tests still have a server.
        StubServer.stop();
        try {
            app.scrollToEnd("rv_seekjob_recommend_job");
            // the user drags the footer into view
            RecyclerView list = (RecyclerView) app.find("rv_seekjob_recommend_job");
            // The last adapter position is the footer, and scrolling to it binds the footer so
            // that its failed state is shown.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            app.settle();
            assertTrue(app.texts().toString(), app.texts().contains("加载失败，请点我重试"));
        } finally {
            AppDriver.startServer();
        }
    }

    @Test
    public void theFilterPopupsChoiceNarrowsTheList() {
        // Before any filter the list holds the first page of ten jobs.
        assertEquals(10, rows().size());
        app.click("cb_seekjob_recommend_sort");
        app.clickText("薪资最高");
        app.click("tv_post_filter_popup_confirm");
        List<PostListModel> shown = rows();
        List<PostListModel> highestFirst = new java.util.ArrayList<>(shown);
        // Sorts a copy by salaryHigh, highest first; the copy equals the shown list only if the
        // popup's choice already put the rows in that order.
        highestFirst.sort((a, b) -> Long.compare(b.getSalaryHigh(), a.getSalaryHigh()));
        assertEquals(highestFirst, shown);

        app.click("cb_seekjob_recommend_sort");
        app.clickText("有视频");
        app.click("tv_post_filter_popup_confirm");
        // None of the wanted cook jobs has a video.
        assertEquals(0, rows().size());

        app.click("cb_seekjob_recommend_sort");
        // Reset clears the earlier choices before the salary band is picked, so the empty list
        // comes from the salary alone.
        app.click("tv_post_filter_popup_reset");
        app.clickText("6000以下");
        app.click("tv_post_filter_popup_confirm");
        // nor is paid so little a year
        assertEquals(0, rows().size());
    }

    @Test
    public void twoCountriesPickedAsTheWorkPlaceEachCount() {
        app.click("cb_seekjob_recommend_address");
        // Picks items 1 and 2 of the popup list, which are two countries, and leaves item 0
        // unpicked.
        app.clickItem("rv_post_filter_popup_list", 1);
        app.clickItem("rv_post_filter_popup_list", 2);
        app.click("tv_post_filter_popup_confirm");
        // With more than one place picked, the bar shows 多工作地 instead of a single place name.
        assertTrue(app.texts().toString(), app.texts().contains("多工作地"));
        // 日本 and 新加坡: the wanted cooks, all in Japan, stay
        assertEquals(10, rows().size());
    }

    @Test
    public void aLetterTappedBesideTheWorkPlacesMovesTheListToIt() {
        app.click("cb_seekjob_recommend_address");
        // The popup opens at the top of its list, so 德国 is not on screen yet.
        assertFalse(app.texts().toString(), app.texts().contains("德国"));
        // the bar's letters D, R and X stand beside the list, each over a third of it: D is tapped
        android.view.View bar = app.find("sv_post_filter_popup_sidebar");
        android.view.View list = app.find("rv_post_filter_popup_list");
        // Measured from the bar's top, this is the centre of the list's first third: the list's
        // offset within the bar plus a sixth of its height. For example, a list top of 100, a bar
        // top of 40 and a height of 600 give 60 + 100 = 160.
        float y = list.getTop() - bar.getTop() + list.getHeight() / 6f;
        // Dividing by the bar's height turns y into the fraction that tap takes.
        app.tap("sv_post_filter_popup_sidebar", 0.5f, y / bar.getHeight());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("德国"));
        // The list has moved away from its start, so 不限 is no longer shown.
        assertFalse(texts.toString(), texts.contains("不限"));
    }

    @Test
    public void aRowsApplyStoresTheApplicationAndPointsToTheRecords() {
        // Taps the first row's apply, after which the store holds an application for job 30001.
        app.click("tv_home_page_post_sign");

        JsonObject application = StubServer.store().find("applications", "jobId", "30001");
        // The application is removed from the store as soon as it is found, so a later apply
        // cannot be confused with it; the local reference still holds its fields for the checks.
        StubServer.store().list("applications").remove(application);
        assertEquals("10001", application.get("userId").getAsString());
        assertTrue(app.texts().toString(), app.texts().contains("请到应聘记录中查看"));
    }

    /** A row's title shows both its icons (the guarantee's, then the tag's), though the rows of both lists load theirs at once. */
    @Test
    public void aRowsTitleShowsBothItsIcons() {
        // Both icon URLs point to the stub server's own job-image endpoint, and the zcq.server
        // property gives that server's base address.
        String picture = System.getProperty("zcq.server") + "/nj/v1/jobs/getJobImage?jobId=";
        StubServer.store().list("jobs").forEach(job -> {
            job.getAsJsonObject().addProperty("guaranteeIcon", picture + "30001");
            job.getAsJsonObject().addProperty("tagImgUrl", picture + "30002");
        });
        try {
            // The main screen is launched again so that both lists load the changed jobs.
            app.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            app.clickText("岗位");
            // Polls for up to ten seconds of wall time, settling each round, until some text
            // begins with the first icon marker; the assertion then needs both markers, in order,
            // before the name.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && app.texts().stream().noneMatch(t -> t.startsWith("[icon0]")); ) {
                app.settle();
            }
            assertTrue(app.texts().toString(), app.texts().contains("[icon0] [icon1] 日本中餐厨师"));
        } finally {
            StubServer.store().list("jobs").forEach(job -> {
                job.getAsJsonObject().remove("guaranteeIcon");
                job.getAsJsonObject().remove("tagImgUrl");
            });
        }
    }

    /** The seed résumé as it was, for the other tests that share the server. */
    private final JsonObject seedResume = StubServer.store().find("resumes", "userId", "10001").deepCopy();

    @After
    public void putTheSeedResumeBack() {
        JsonObject resume = StubServer.store().find("resumes", "userId", "10001");
        // Writes each saved field over the stored résumé in place, so a field that a test set to
        // null, such as post, gets its original value back.
        seedResume.entrySet().forEach(e -> resume.add(e.getKey(), e.getValue()));
    }

    @Test
    public void aWantedJobTypePickedOnTheJobsTabBecomesATabOfItsOwn() {
        app.click("iv_seekjob_edit_post");
        assertTrue(app.top() instanceof HopePostActivity);
        // Picks a category and then a job type within it, confirms the picker and saves.
        app.clickText("制造");
        app.clickText("焊工");
        app.clickText("确定");
        app.clickText("保存");

        assertTrue(app.top() instanceof MainActivity);
        JsonObject resume = StubServer.store().find("resumes", "userId", "10001");
        // names lists the post names in order, so the saved résumé keeps 厨师 and adds 焊工 after it.
        assertEquals("[厨师, 焊工]", names(resume));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("焊工"));
    }

    @Test
    public void aResumeWithoutWantedJobTypesStillOpensTheirPicker() {
        // post is set to JSON null rather than removed, so the field is present but holds nothing.
        StubServer.store().find("resumes", "userId", "10001").add("post", JsonNull.INSTANCE);
        // The main screen loads the résumé as it opens.
        app.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.clickText("岗位");

        app.click("iv_seekjob_edit_post");
        assertTrue(String.valueOf(app.top()), app.top() instanceof HopePostActivity);
    }

    /**
     * Builds the bracketed list of post names, for example [厨师, 焊工]; it throws if post is null or
     * not an array.
     */
    private static String names(JsonObject resume) {
        List<String> names = new java.util.ArrayList<>();
        resume.getAsJsonArray("post").forEach(p -> names.add(p.getAsJsonObject().get("name").getAsString()));
        return names.toString();
    }

    @Test
    public void theSearchBoxOfTheJobsTabOpensTheEmbeddedSearchWithTheHotWord() {
        app.click("ll_search_layout");

        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.flutter.FlutterActivity);
        // The embedded screen receives its route and arguments in a serializable map stored under
        // the extra named map.
        java.util.Map<?, ?> map = (java.util.Map<?, ?>) app.top().getIntent().getSerializableExtra("map");
        assertEquals("searchView", map.get("route"));
        // The key entry carries the word the search opens with.
        assertEquals("厨师", map.get("key"));
    }

    @Test
    public void aSearchFromAnAnnouncementShowsTheJobsFoundAndAnEmptySearchSaysSo() {
        // Only welding jobs match, so the cook job is absent.
        app.searchFromAnAnnouncement("焊工");
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.postmanage.ui.PostSearchActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("德国焊工"));
        assertFalse(texts.toString(), texts.contains("日本中餐厨师"));

        // the salary filter of the bar: none of the jobs found pays so little a year
        app.click("post_other_view");
        app.clickText("6000以下");
        app.click("post_selected_view");
        // Filtering by the lowest salary band leaves the found job out.
        assertFalse(app.texts().toString(), app.texts().contains("德国焊工"));

        app.type("title_bar_search", "潜水员");
        app.click("title_bar_search_right");
        // A search with no match shows the empty view; find gives null when no view of that name
        // is on screen.
        assertTrue(app.texts().toString(), app.find("empty_linear") != null);
    }

    @Test
    public void twoCountriesPickedInASearchEachCount() {
        // Opens the search screen directly, with no starting word.
        app.launch(com.torrerel.zcqapp.postmanage.ui.PostSearchActivity.class,
                new android.content.Intent(app.top(), com.torrerel.zcqapp.postmanage.ui.PostSearchActivity.class));
        // A one-character word matches jobs in several countries.
        app.type("title_bar_search", "工");
        app.click("title_bar_search_right");
        app.click("post_work_state");
        app.clickText("日本");
        app.clickText("新加坡");
        app.click("post_selected_view");
        List<String> texts = app.texts();
        // Picking two countries shows 多工作地 on the bar, and Singapore's job stays in the list.
        assertTrue(texts.toString(), texts.containsAll(List.of("多工作地", "新加坡钢筋工")));
    }

    @Test
    public void jobPreferencesSavedFromTheRecommendedListAreKeptAndTheListFollowsThem() {
        // The recommended list, as a job-recommendation push opens it.
        android.content.Intent push = new android.content.Intent(app.top(), com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity.class);
        // Type 5 and this name are the extras that open the recommended list the way the push
        // does.
        push.putExtra("type", 5);
        push.putExtra("name", "推荐列表");
        app.launch(com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity.class, push);
        // The title bar's right button opens the preference editor here, and the same id later
        // confirms each picker.
        app.click("title_bar_right");
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.jobpreferences.ui.JobPreferencesActivity);

        app.click("chusalary_range_text_view");
        app.clickText("8000-10000");
        app.click("title_bar_right");
        app.click("working_state_text_view");
        app.clickText("日本");
        app.click("title_bar_right");
        app.click("submit_btn_view");

        // The saved settings are found by uid 10001, the account the default sign-in uses.
        JsonObject saved = StubServer.store().find("jobSettings", "uid", "10001");
        assertEquals("厨师", saved.getAsJsonArray("laborPosition").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("日本", saved.getAsJsonArray("laborCountry").get(0).getAsJsonObject().get("name").getAsString());
        // The stored minimum salary is the lower end of the picked 8000-10000 band.
        assertEquals(8000, saved.get("laborMinSalary").getAsInt());
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.postmanage.ui.GoodChoosePostActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("日本中餐厨师"));
        // The list follows the new preferences: the Japanese cook job stays and 日本面点师 is left out.
        assertFalse(texts.toString(), texts.contains("日本面点师"));
    }
}
