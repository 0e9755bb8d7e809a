package com.cynezo.xiuxiu.recommend;

/**
 * The store's "女生" channel.
 */
public class BookHotFragment extends RecommendFragment {

    @Override
    protected String channel() {
        return "female";
    }
}
