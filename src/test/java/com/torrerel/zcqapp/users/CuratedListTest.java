package com.torrerel.zcqapp.users;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.communal.JobDetailTest;
import com.torrerel.zcqapp.users.ui.NewLargeImageActivity;
import com.torrerel.zcqapp.users.ui.OperateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A curated list of the find-jobs tab's operating position shows just the jobs it names. */
@RunWith(RobolectricTestRunner.class)
public class CuratedListTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void theCuratedListShowsItsJobs() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.clickText("岗位");
        app.clickText("精选岗位");
        assertTrue(app.top() + " " + app.texts(), app.top() instanceof OperateActivity);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("日本中餐厨师") && texts.contains("新加坡钢筋工"));
        assertFalse(texts.toString(), texts.contains("日本面点师"));
    }

    @Test
    public void aJobsPictureOpensLarge() {
        AppDriver app = new AppDriver();
        app.signIn();
        JobDetailTest.openJobScreen(app, "30006");
        // the page of the job's pictures that shows (the banner turns by itself, its two pictures and then a
        // page of tips), once it is a picture, as the user taps it
        ViewPager2 pager = (ViewPager2) ((ViewGroup) app.find("post_info_header_desc_banner")).getChildAt(0);
        while (shownPage(pager).findViewById(com.torrerel.zcqapp.R.id.ll_banner_more).getVisibility() == View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        int number = pager.getCurrentItem() % 3 + 1;
        shownPage(pager).performClick();
        app.settle();
        assertTrue(String.valueOf(app.top()), app.top() instanceof NewLargeImageActivity);
        assertTrue(app.texts().toString(), app.texts().contains(number + "/2"));
    }

    private static View shownPage(ViewPager2 pager) {
        return ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
    }
}
