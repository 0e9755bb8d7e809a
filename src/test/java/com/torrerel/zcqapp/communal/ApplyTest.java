/*
 * Applies for jobs from the job screen through AppDriver and checks what the stub server stores:
 * applications, their receipts, and which page opens next. remember records a reference to each
 * item in four lists, and after each test forgetSince removes every item that is not one of those
 * references. Items a test added are therefore dropped and seed items stay, but changes made in
 * place to seed objects are kept. The snapshot field is filled when JUnit builds the instance,
 * which is before signIn runs.
 */
package com.torrerel.zcqapp.communal;

import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.communal.ui.SignUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Apply for a job from its native screen: the server stores the application, and the after-apply page. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {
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

    private final Map<String, List<JsonElement>> before = remember();

    @After
    public void forgetWhatTheTestMade() {
        forgetSince(before);
    }

    /**
     * Being static, this array is set when the class loads, so it is ready before the instance
     * initialiser above calls remember.
     */
    private static final String[] MADE = {"applications", "applyReceipts", "unionOrders", "guarantees"};

    /** What the server holds of applications, receipts and orders now. */
    public static Map<String, List<JsonElement>> remember() {
        Map<String, List<JsonElement>> kept = new HashMap<>();
        for (String list : MADE) {
            List<JsonElement> items = new ArrayList<>();
            // Only references are copied, so the kept items are the store's own objects, which
            // forgetSince needs for its identity check.
            StubServer.store().list(list).forEach(items::add);
            kept.put(list, items);
        }
        return kept;
    }

    /** Drops the applications, receipts and orders made since, so that each test applies anew. */
    public static void forgetSince(Map<String, List<JsonElement>> kept) {
        for (String list : MADE) {
            List<JsonElement> made = new ArrayList<>();
            for (JsonElement e : StubServer.store().list(list)) {
                // Items are compared with ==, not equals, so a new item whose content equals a
                // seed item still counts as made.
                if (kept.get(list).stream().noneMatch(k -> k == e)) {
                    made.add(e);
                }
            }
            // The items are collected first and removed afterwards, so the store's array is not
            // changed while it is being iterated.
            made.forEach(StubServer.store().list(list)::remove);
        }
    }

    private static List<JsonObject> applications(String jobId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : StubServer.store().list("applications")) {
            if (jobId.equals(e.getAsJsonObject().get("jobId").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    @Test
    public void applyingToAJobWithADepositStoresItAndOpensTheAfterApplyPage() {
        JobDetailTest.openJobScreen(app, "39003");
        // With a deposit, applying opens SignUpActivity, and the receipt for the new application
        // holds the price 300.
        app.click("post_info_order");

        assertTrue("the after-apply page: " + app.top(), app.top() instanceof SignUpActivity);
        assertEquals(1, applications("39003").size());
        JsonObject receipt = StubServer.store().find("applyReceipts", "applyId", applications("39003").get(0).get("id").getAsString());
        assertEquals(300, receipt.get("price").getAsDouble(), 0);
        app.click("rl_seekjob_post_recycler_item_root");
        // The recommended job is found by its detail link, which the after-apply page shows once
        // its row is clicked.
        assertTrue("the newest job not applied to, recommended: " + app.texts(),
                app.texts().contains("jobDetails?jobId=39001&isDetails=1&viewChannelId=recommend"));
    }

    @Test
    public void aJobRecommendedOnTheAfterApplyPageIsAppliedForFromItsRow() {
        JobDetailTest.openJobScreen(app, "39003");
        app.click("post_info_order");
        // Applying from the recommended row adds an application for 39001 without leaving the
        // page.
        app.click("tv_home_page_post_sign");

        assertEquals(1, applications("39001").size());
        assertTrue("the application is done: " + app.texts(), app.texts().contains("请到应聘记录中查看"));
    }

    @Test
    public void aJobWithoutDepositOpensTheApplicationAndApplyingAgainFindsTheSameOne() {
        JobDetailTest.openJobScreen(app, "39002");
        app.click("post_info_order");
        assertTrue("the application: " + app.top(), app.top() instanceof ApplyDetailActivity);
        String applyId = applications("39002").get(0).get("id").getAsString();

        // Opening the same job again shows a disabled, relabelled button, and the store still
        // holds one application with the same id.
        JobDetailTest.openJobScreen(app, "39002");
        TextView order = app.top().findViewById(R.id.post_info_order);
        assertFalse("already applied: the button is off", order.isEnabled());
        assertEquals(app.top().getString(R.string.resume_delivered), order.getText().toString());
        assertEquals(1, applications("39002").size());
        assertEquals(applyId, applications("39002").get(0).get("id").getAsString());
    }
}
