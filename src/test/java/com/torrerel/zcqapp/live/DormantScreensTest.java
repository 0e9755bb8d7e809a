/*
 * Robolectric tests that open old screens through AppDriver, against a stub server started once
 * for the class. The screens are the info tab's fragment hosted in its country screen, picking a
 * country, an advert row, the function band, and the video and special topic tabs. The player
 * service's manifest entry and its start are also checked. Each test builds its own driver and
 * signs in first. Tests that add to the shared stub store or host a fragment undo that in a
 * finally block, so later tests still see the seeded data.
 */
package com.torrerel.zcqapp.live;

import android.content.Intent;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.article.ui.ArticleCountryActivity;
import com.torrerel.zcqapp.article.ui.ArticleFragment;
import com.torrerel.zcqapp.article.ui.ArticleRecommendFragment;
import com.torrerel.zcqapp.live.services.PlayerService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What only old code starts: the old info tab (its function band) and its country screen open by intent; the player service is declared and starts. */
@RunWith(RobolectricTestRunner.class)
public class DormantScreensTest {

    @BeforeClass
    public static void server() {
        // The server is static and started once before any test here, so the store it serves is
        // shared by every test in the class.
        AppDriver.startServer();
    }

    @Test
    public void theOldInfoTabAndCountryScreenOpenAndThePlayerServiceStarts() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The country screen gets an explicit intent with an id extra. The info fragment is then
        // added over its content view with commitNow, so it is attached synchronously before
        // settle and the resume check.
        ArticleCountryActivity countries = app.launch(ArticleCountryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleCountryActivity.class).putExtra("id", "81"));
        countries.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArticleFragment()).commitNow();
        app.settle();
        assertTrue(countries.getSupportFragmentManager().getFragments().get(0).isResumed());

        Intent service = PlayerService.createIntent(RuntimeEnvironment.getApplication());
        // resolveService gives null when no manifest entry matches the intent, so this assertion
        // proves the declaration separately from the start.
        assertNotNull("declared in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0));
        PlayerService.startPlayerService(RuntimeEnvironment.getApplication());
        // The shadow records startService calls instead of running them, and getNextStartedService
        // takes the earliest recorded one, which must name the player service.
        assertEquals(PlayerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theOldInfoTabsAreaIsPickedFromTheCountriesAndShowsItsArticles() {
        AppDriver app = new AppDriver();
        app.signIn();
        // The hosted tab is kept so that the finally block can remove it with
        // commitNowAllowingStateLoss even when an assertion fails first.
        androidx.fragment.app.Fragment tab = app.host(ArticleFragment.class.getName());
        try {
            app.click("countryLayout");
            assertTrue(String.valueOf(app.top()), app.top() instanceof ArticleCountryActivity);
            assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("全球", "日本", "新加坡")));
            app.clickText("新加坡");
            assertTrue(app.texts().toString(), app.texts().contains("新加坡"));
            // its recommended tab asks for the articles of that country
            assertEquals("65", tab.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ArticleRecommendFragment)
                    .map(f -> ((ArticleRecommendFragment) f).channelId).findFirst().orElse(null));
            // and shows them as rows with their words: the Singapore article, not the Japanese one
            assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("新加坡焊工的一天", "海外老王")));
            // The absent Japanese article shows the list was loaded for the picked country alone,
            // not added to the earlier list.
            assertTrue(app.texts().toString(), !app.texts().contains("赴日务工签证办理全攻略"));
        } finally {
            tab.getParentFragmentManager().beginTransaction().remove(tab).commitNowAllowingStateLoss();
        }
    }

    @Test
    public void anAdvertInTheOldInfoTabsRecommendedListOpensItsJob() {
        com.google.gson.JsonArray adverts = stubserver.StubServer.store().list("adverts");
        // The third seeded advert is deep-copied before it is changed, so the seed entry stays as
        // it was and the finally block removes exactly the appended copy.
        com.google.gson.JsonObject advert = adverts.get(2).getAsJsonObject().deepCopy();
        advert.addProperty("unitCode", "ZCP-VIDEO-CODE");
        advert.getAsJsonObject("ownerInfoDTO").addProperty("companyName", "柏林焊接公司");
        adverts.add(advert);
        try {
            AppDriver app = new AppDriver();
            app.signIn();
            app.host(ArticleFragment.class.getName());
            app.clickText("柏林焊接公司");
            // The copy keeps the seeded advert's job, so the opened page's text must carry that
            // job's id in its link.
            assertTrue("the advert's job: " + app.texts(), app.texts().toString().contains("jobDetails?jobId=30005&"));
        } finally {
            adverts.remove(advert);
        }
    }

    @Test
    public void theOldInfoTabsFunctionBandShowsItsEntriesAndOneOpensItsScreen() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.host(ArticleFragment.class.getName());
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("出国必读", "全球岗位", "精选岗位", "帮助中心")));
        // Entry 0 of the function band is the one expected to open the story screen.
        app.clickItem("funcRecyclerView", 0);
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.postmanage.ui.StoryActivity);
    }

    @Test
    public void theOldInfoTabsVideoAndSpecialTopicTabsOpenTheirRows() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.host(ArticleFragment.class.getName());
        app.clickText("视频");
        // its row reads as the 推荐 tab's: the cover across the card, the title under it
        android.view.View cover = app.find("showImageView");
        int[] coverAt = new int[2], titleAt = new int[2];
        cover.getLocationOnScreen(coverAt);
        app.find("contentTextView").getLocationOnScreen(titleAt);
        // On a 480-pixel-wide root, the cover must be wider than 160 pixels. The title's top must
        // also be at or below the cover's top plus its height.
        assertTrue(cover.getWidth() > cover.getRootView().getWidth() / 3 && titleAt[1] >= coverAt[1] + cover.getHeight());
        app.clickText("海外老王");
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.videos.ui.FeedVideoDetailActivity);
        assertTrue(app.texts().toString(), app.texts().contains("新加坡焊工的一天"));
        app.back();
        app.clickText("专题");
        // a special topic's card shows only its picture, and takes the tap
        ((android.view.ViewGroup) ((androidx.recyclerview.widget.RecyclerView) app.find("recyclerView"))
                .findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        // performClick on the first child of position 1's item view skips touch dispatch, and
        // settle lets the screen it starts come up before the check.
        app.settle();
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.torrerel.zcqapp.users.ui.OperateActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("新加坡建筑专场", "新加坡钢筋工", "新加坡木工")));
        // The missing Japanese job shows the topic screen lists only that topic's jobs.
        assertTrue(app.texts().toString(), !app.texts().contains("日本中餐厨师"));
    }
}
