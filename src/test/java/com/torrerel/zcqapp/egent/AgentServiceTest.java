/*
 * Launches the agent service screen for the default signed-in user and takes on the first hot
 * task. The tap records the user's id 10001 in the task's doingBy array in the stub store, and the
 * task leaves the hot list. After each test, every agent task's doingBy is reset to an empty
 * array, so the seeded tasks are hot again for the next test.
 */
package com.torrerel.zcqapp.egent;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.egent.ui.MyServiceListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The agent service, a screen that only old code starts: the hot tasks, and taking one on. */
@RunWith(RobolectricTestRunner.class)
public class AgentServiceTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @After
    public void forget() {
        for (JsonElement e : StubServer.store().list("agentJobs")) {
            // JsonObject.add replaces the existing doingBy member with a new empty array.
            e.getAsJsonObject().add("doingBy", new JsonArray());
        }
    }

    @Test
    public void takingOnAHotTaskMovesItToTheUsersTasks() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.launch(MyServiceListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyServiceListActivity.class));
        assertTrue(app.texts().toString(), app.texts().contains("日本中餐厨师"));

        app.click("agent_submit_btn");

        JsonObject task = StubServer.store().find("agentJobs", "id", "81001");
        assertTrue(task.getAsJsonArray("doingBy").contains(new JsonPrimitive("10001")));
        assertFalse(app.texts().toString(), app.texts().contains("日本中餐厨师"));
    }
}
