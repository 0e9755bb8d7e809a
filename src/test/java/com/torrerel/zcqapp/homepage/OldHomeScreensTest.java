/*
 * Opens old home and search screens by class, signed in as the default user, on a screen 800dp
 * tall set by @Config. open launches a screen, lets it settle and fails if the screen is already
 * finishing. host shows a single fragment inside a blank container, the way the old main screen
 * hosted its tabs. Each test then checks the texts shown, and some follow a tap to the next
 * screen.
 */
package com.torrerel.zcqapp.homepage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.flutter.FlutterActivity;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.homepage.ui.ChooseResultActivity;
import com.torrerel.zcqapp.homepage.ui.HomePageMoreActivity;
import com.torrerel.zcqapp.homepage.ui.HomePageWorkerActivity;
import com.torrerel.zcqapp.homepage.ui.SearchResultActivity;
import com.torrerel.zcqapp.jobpreferences.ui.MySubscibeActivity;
import com.torrerel.zcqapp.jobpreferences.ui.ResumePerfectActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeJobIntentionActivity;
import com.torrerel.zcqapp.opportunity.ui.OpportunityFragment;
import com.torrerel.zcqapp.postmanage.ui.IndexFragment;
import com.torrerel.zcqapp.postmanage.ui.StoryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old home and search screens that only old code starts open by intent and show the jobs the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OldHomeScreensTest {
    private AppDriver app;

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void signIn() {
        app = new AppDriver();
        app.signIn();
    }

    /**
     * setClass changes the passed intent, so callers can hand in an intent that carries only
     * extras.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = app.launch(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
        app.settle();
        // A screen that finishes itself right after launch fails here, with its class name as the
        // message.
        assertFalse(cls.getSimpleName(), activity.isFinishing());
        return activity;
    }

    /** A screen that shows only this fragment, as the old main screen hosted its tabs. */
    private void host(java.util.function.Function<BaseActivity, Fragment> fragment) {
        // ResumePerfectActivity serves only as a BaseActivity host: replacing its content view
        // with an empty FrameLayout leaves the fragment as the only thing shown.
        BaseActivity host = open(ResumePerfectActivity.class, new Intent());
        FrameLayout box = new FrameLayout(host);
        // The container needs an id for the fragment transaction; generateViewId gives one that no
        // existing view uses.
        box.setId(View.generateViewId());
        host.setContentView(box);
        // The factory receives the host, and commitNow attaches the fragment at once so settle and
        // the text checks see it.
        host.getSupportFragmentManager().beginTransaction().add(box.getId(), fragment.apply(host)).commitNow();
        app.settle();
    }

    @Test
    public void theOldHomeRecommendsJobTypesAndJobsPageByPageAndItsStripOpensTheStories() {
        host(IndexFragment::newInstance);
        List<String> texts = app.texts();
        // The pattern accepts any count of applicants in the recent-applications line.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("最近有[0-9]+人应聘了岗位!")));
        assertTrue(texts.toString(), texts.contains("厨师"));
        assertTrue(texts.toString(), texts.contains("日本中餐厨师"));

        RecyclerView list = (RecyclerView) app.find("recyclerview");
        int firstPage = list.getAdapter().getItemCount();
        app.scrollToEnd("recyclerview");
        // After scrolling to the end, a small extra scroll lets the list notice it reached its end
        // and load the next page, so the item count must exceed the first page's count.
        list.smoothScrollBy(0, 10);
        app.settle();
        assertTrue(firstPage + " then " + list.getAdapter().getItemCount(), list.getAdapter().getItemCount() > firstPage);

        app.clickItem("header_recyclerView", 0);
        app.click("three_left_image");
        assertTrue(String.valueOf(app.top()), app.top() instanceof StoryActivity);
    }

    @Test
    public void theOldInfoTabShowsItsPageWithThePagesTitleAndSharesWhatThePageHandsOn() {
        host(OpportunityFragment::newInstance);
        // The page's script calls reach the fragment by name: one sets the title, the other hands
        // the content that the share menu then offers.
        app.js("setZCQTitle", "海外资讯");
        assertTrue(app.texts().toString(), app.texts().contains("海外资讯"));

        app.js("ZCQSendShareContent", "{\"title\":\"日本打工指南\",\"link\":\"https://www.company.example/h5/guide.html\",\"disMsg\":false}");
        app.click("title_bar_menu");
        app.click("share_text");
        assertTrue(app.texts().toString(), app.texts().contains("微信"));
    }

    @Test
    public void theHomesMoreListShowsTheBestPaidJobsFirst() {
        open(HomePageMoreActivity.class, new Intent().putExtra("type", "salaryHigh").putExtra("sort", "薪资最高"));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("薪资最高"));
        assertTrue(texts.toString(), texts.contains("日本食品加工"));
        // The order of texts follows the list order, so the higher-paid job must come before the
        // other.
        assertTrue(texts.toString(), texts.indexOf("日本汽车配件") < texts.indexOf("日本食品加工"));
    }

    @Test
    public void theSubscriptionShowsTheJobsThatFollowTheJobPreferencesAndOpensThem() {
        open(MySubscibeActivity.class, new Intent());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("日本中餐厨师"));
        assertFalse(texts.toString(), texts.contains("德国焊工"));
        app.click("index_include_layout");
        assertTrue(String.valueOf(app.top()), app.top() instanceof FlutterActivity);
    }

    @Test
    public void theResumeToCompleteLeadsToTheJobIntention() {
        open(ResumePerfectActivity.class, new Intent());
        app.click("ok_btn");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ResumeJobIntentionActivity);
    }

    @Test
    public void theJobFilterCountsTheJobsItFindsAndListsThem() {
        open(ChooseResultActivity.class, new Intent());
        app.type("search_edittext", "厨师");
        // Takes the first text with the count prefix, or an empty string, which then fails the
        // pattern.
        String count = app.texts().stream().filter(t -> t.startsWith("查看共")).findFirst().orElse("");
        assertTrue(app.texts().toString(), count.matches("查看共[1-9][0-9]*个职位"));

        app.click("post_number_btn");
        assertTrue(String.valueOf(app.top()), app.top() instanceof SearchResultActivity);
        List<String> texts = app.texts();
        // substring(2) drops the first two characters, so a count such as "查看共12个职位" must appear
        // on the result screen as "共12个职位".
        assertTrue(texts.toString(), texts.contains(count.substring(2)));
        assertTrue(texts.toString(), texts.contains("日本中餐厨师"));
        assertFalse(texts.toString(), texts.contains("德国焊工"));
    }

    @Test
    public void theWorkersNewsShowsWhoAppliedForWhichJob() {
        // Both extras are set to true when the workers' news screen is opened.
        open(HomePageWorkerActivity.class, new Intent().putExtra("AUTH_TYPE", true).putExtra("status", true));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("工友动态"));
        assertTrue(texts.toString(), texts.contains("日本食品加工厂厨师"));
    }
}
