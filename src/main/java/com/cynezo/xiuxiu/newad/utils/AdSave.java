/*
 * Process-wide FIFO cache of preloaded feed ad beans that stays valid for USE_UP_TIME minutes
 * after the latest non-empty save. hasCache clears everything once that window passes, and
 * getAdCache removes the oldest bean.
 */
package com.cynezo.xiuxiu.newad.utils;

import com.cynezo.xiuxiu.newad.entity.AdFeedBean;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 广告预加载缓存时间
 */
public enum AdSave {
    INSTANCE;

    /**
     * N分钟之后移除
     */
    public static final int USE_UP_TIME = 20;

    private long saveTime;

    private Queue<AdFeedBean> beanList = new LinkedList<>();

    public void saveAd(List<AdFeedBean> list) {
        if (list.size() > 0) {
            saveTime = System.currentTimeMillis();
            // Logs only the size of each saved batch.
            AdLog.log("" + list.size() + "");
            beanList.addAll(list);
        }
    }

    /**
     * 是否还有缓存
     */
    public boolean hasCache() {
        // A saveTime of 0 means nothing was ever saved. With whole-minute truncation, 19 min 59 s
        // gives 19 and stays fresh, while 20 min gives 20 and clears.
        if (saveTime != 0 && (int) ((System.currentTimeMillis() - saveTime) / (1000 * 60)) < USE_UP_TIME) {
            return beanList.size() > 0;
        }
        clearAdCache();
        return false;
    }

    public AdFeedBean getAdCache() {
        // Returns null when the queue is empty and doesn't check age, so hasCache should come
        // first.
        return beanList.poll();
    }

    public void clearAdCache() {
        beanList.clear();
    }

}
