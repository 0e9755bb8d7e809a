package com.torrerel.zcqapp.live.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The live feed opened from a room's real-time ranking: every page is a live room given by its
 * channel id, and the list is fixed (nothing more is loaded).
 */
public class LiveFeedActivity2 extends LiveFeedActivity {

    private ArrayList<String> channelIds;

    public static void start(Context context, List<String> channelIds, int position) {
        Intent intent = new Intent(context, LiveFeedActivity2.class);
        intent.putStringArrayListExtra("channelIds", new ArrayList<>(channelIds));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void readIntent(Intent intent) {
        channelIds = intent.getStringArrayListExtra("channelIds");
        if (channelIds == null) {
            channelIds = new ArrayList<>();
        }
    }

    @Override
    protected int getPageCount() {
        return channelIds.size();
    }

    @Override
    protected Fragment createPage(int position) {
        return LivePlayFragment.newInstance(channelIds.get(position), null, position);
    }

    @Override
    protected void onNearEnd() {
    }
}
