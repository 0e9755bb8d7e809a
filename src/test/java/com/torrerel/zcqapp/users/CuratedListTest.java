package com.torrerel.zcqapp.users;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.communal.JobDetailTest;
import com.torrerel.zcqapp.users.ui.NewLargeImageActivity;
import com.torrerel.zcqapp.users.ui.OperateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        // the first page of the job's pictures, as the user taps it
        View page = firstPage(app.find("post_info_header_desc_banner"));
        page.performClick();
        app.settle();
        assertTrue(String.valueOf(app.top()), app.top() instanceof NewLargeImageActivity);
        assertTrue(app.texts().toString(), app.texts().contains("1/2"));
    }

    private static View firstPage(View v) {
        if (v instanceof RecyclerView) {
            return ((RecyclerView) v).getChildAt(0);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View page = firstPage(((ViewGroup) v).getChildAt(i));
            if (page != null) {
                return page;
            }
        }
        return null;
    }
}
