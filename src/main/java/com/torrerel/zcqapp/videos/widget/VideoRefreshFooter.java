package com.torrerel.zcqapp.videos.widget;

import android.content.Context;

import com.torrerel.commonbase.view.ZcqFooter;

/**
 * Load-more footer of the video feed: the app's standard load-more footer.
 */
public class VideoRefreshFooter extends ZcqFooter {

    public VideoRefreshFooter(Context context) {
        super(context);
    }
}
