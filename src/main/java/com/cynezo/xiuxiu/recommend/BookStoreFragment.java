package com.cynezo.xiuxiu.recommend;

/**
 * The store's "男生" channel.
 */
public class BookStoreFragment extends RecommendFragment {

    @Override
    protected String channel() {
        return "male";
    }
}
