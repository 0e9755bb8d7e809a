package com.cynezo.xiuxiu.recommend;

/**
 * The store's "专题" channel.
 */
public class MeFragment extends RecommendFragment {

    @Override
    protected String channel() {
        return "topic";
    }
}
