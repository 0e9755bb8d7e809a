package com.cynezo.xiuxiu.recommend;

/**
 * The store's "精选" channel.
 */
public class BookShelfFragment extends RecommendFragment {

    @Override
    protected String channel() {
        return "pick";
    }
}
