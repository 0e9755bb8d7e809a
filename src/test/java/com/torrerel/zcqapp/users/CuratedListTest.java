package com.torrerel.zcqapp.users;

import com.torrerel.zcqapp.AppDriver;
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
}
