/*
 * Checks the city picker that the resume's address row opens, fed by the "cities" list in the
 * server's store. The first test goes from the "mine" tab to the resume info screen and picks a
 * province, then one of its cities. It then checks that the picker returns to ResumeInfoActivity
 * with both names in the address field. The second test adds a province whose children are JSON
 * null, launches the picker directly, and checks that tapping that province leaves the province
 * list in place. The added province is removed in a finally block.
 */
package com.torrerel.zcqapp.users;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.newresume.ui.ResumeInfoActivity;
import com.torrerel.zcqapp.users.ui.AuthAllCityActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The city picker that the resume's "current city" opens, with the cities from the server. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void aProvinceThenACityFillsTheResumesCurrentCity() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.clickText("我的");
        app.click("tv_editresume");
        // The address row lies on the resume info screen, reached from the edit-resume button and
        // then its message entry.
        app.click("edit_resume_message_view");
        app.click("rl_resume_info_address");
        assertTrue(app.top() instanceof AuthAllCityActivity);

        // Tapping a province replaces the list with its cities, and tapping a city returns to the
        // resume screen.
        app.clickText("河北");
        assertTrue(app.texts().contains("唐山市"));
        app.clickText("唐山市");

        assertTrue(app.top() instanceof ResumeInfoActivity);
        // The address field joins the province and the city with a single space.
        assertEquals("河北 唐山市", ((TextView) app.find("tv_resume_info_address")).getText().toString());
    }

    @Test
    public void aProvinceWithoutCitiesLeavesTheListAsItWas() {
        JsonObject province = new JsonObject();
        province.addProperty("id", 710000);
        province.addProperty("name", "台湾");
        // JsonNull rather than an empty array, so the screen meets a province whose children are
        // null.
        province.add("children", JsonNull.INSTANCE);
        StubServer.store().list("cities").add(province);
        try {
            AppDriver app = new AppDriver();
            app.signIn();
            // NATIVE_TYPE 4 is passed as the value callers give, and settle lets the city list
            // load before the tap.
            app.launch(AuthAllCityActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuthAllCityActivity.class).putExtra("NATIVE_TYPE", 4));
            app.settle();
            app.clickText("台湾");
            assertTrue(app.top() instanceof AuthAllCityActivity);
            assertTrue(app.texts().toString(), app.texts().contains("河北"));
        } finally {
            // The province is removed even when an assertion fails, so later tests in the JVM see
            // the original list.
            StubServer.store().list("cities").remove(province);
        }
    }
}
