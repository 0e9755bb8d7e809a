package com.cynezo.xiuxiu;

import android.view.View;

import com.cynezo.xiuxiu.home.HomeActivity;

/**
 * State that the reader's screens share while it runs: whether the store tab is ready, whether
 * the reader's header must be drawn again, and the reading-time button's click, which opens the
 * store tab of the home screen.
 */
public class AppConfig2 {
    public static boolean recommendReady;
    public static boolean headerDirty;
    public static boolean readTimeClicked;

    public static View.OnClickListener readTimeClickListener() {
        return v -> {
            readTimeClicked = true;
            HomeActivity.openMain(v.getContext(), 1);
        };
    }

    public static View.OnClickListener getLevitateClickListener() {
        return readTimeClicked ? null : readTimeClickListener();
    }
}
