/*
 * Event carrying a batch of further live-list entries; the constructor keeps the given list
 * reference as is.
 */
package com.torrerel.zcqapp.live.model;

import java.util.List;

/**
 * 描述：最后一个，载入更多数据
 *
 */
public class LiveFeedLoadMoreDataEvent {
    public LiveFeedLoadMoreDataEvent(List<LivePortletListRM.LiveListRM> liveDatas) {
        this.liveDatas = liveDatas;
    }

    public List<LivePortletListRM.LiveListRM> liveDatas;
}
