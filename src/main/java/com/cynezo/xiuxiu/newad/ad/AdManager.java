package com.cynezo.xiuxiu.newad.ad;

import android.app.Activity;
import android.os.Message;

import com.cynezo.xiuxiu.newad.entity.AdFeedBean;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdReport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads feed ads of one platform for an ad slot. A loaded ad is kept among the pending ads and posted on the
 * event bus as a Message whose what is the screen's slot code and obj the AdFeedBean; a failed load
 * is reported. A manager is invalid once stopped.
 */
public abstract class AdManager {
    protected final Activity activity;
    protected final AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;
    private final int position;
    private final List<AdFeedBean> pendingAds = new ArrayList<>();
    private boolean stopped;

    protected AdManager(Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, int position) {
        this.activity = activity;
        this.adBean = adBean;
        this.position = position;
    }

    /** Asks the platform for an ad; it answers through onAdLoaded or onAdFailed. */
    protected abstract void request();

    public void load() {
        stopped = false;
        request();
    }

    /** Drops the pending ads and loads a new one. */
    public void refresh() {
        pendingAds.clear();
        load();
    }

    public void stop() {
        stopped = true;
    }

    public boolean isInvalid() {
        return stopped;
    }

    /** The loaded ads that were not shown yet. */
    public List<AdFeedBean> getPendingAd() {
        return pendingAds;
    }

    /** The oldest pending ad was put on the screen. */
    public void onFeedBound() {
        if (!pendingAds.isEmpty()) {
            pendingAds.remove(0);
        }
    }

    protected void onAdLoaded(AdFeedBean ad) {
        if (stopped) {
            return;
        }
        pendingAds.add(ad);
        Message message = Message.obtain();
        message.what = position;
        message.obj = ad;
        EventBus.getDefault().post(message);
    }

    protected void onAdFailed(int code, String message) {
        AdReport.INSTANCE.reportErrorAd(adBean, code, message);
    }
}
