package com.torrerel.zcqapp.videos.widget;

import android.content.Context;

import com.torrerel.commonbase.view.CustomerHeader;

/**
 * Pull-to-refresh header of the video feed: the app's standard refresh header.
 */
public class VideoRefreshHeader extends CustomerHeader {

    public VideoRefreshHeader(Context context) {
        super(context);
    }
}
