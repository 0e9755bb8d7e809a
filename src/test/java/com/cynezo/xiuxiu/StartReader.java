package com.cynezo.xiuxiu;

import android.content.Intent;

import com.cynezo.xiuxiu.home.HomeActivity;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.StartApp;

import org.robolectric.annotation.Config;

/**
 * The novel reader's start, not a test: as StartApp (the same steps), with the reader's
 * Application and its launcher home.HomeActivity, its server address (xiuxiu.server) pointed at
 * the replacement server (ReaderTest.setUpHost).
 */
@Config(application = XXApplication.class)
public class StartReader extends StartApp {

    @Override
    protected void launcher(AppDriver app) {
        ReaderTest.setUpHost();
        app.launch(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
    }
}
