package com.cynezo.xiuxiu.recommend;

/**
 * The store's "出版" channel.
 */
public class PublishFragment extends RecommendFragment {

    @Override
    protected String channel() {
        return "publish";
    }
}
