/*
 * Shows the shared post list from PostBaseWorkFragment with jobType set to "modifyTime". It clears
 * the search keyword, loads page 0 once its views exist, and reports page start and end to TCAgent
 * in onRealResume and onRealPause.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.postmanage.widget.PostSearchView;

/**
 * 最新优先 页面
 */

public class LatestPostFragment extends PostBaseWorkFragment{


    public static LatestPostFragment newInstance(Context context, PostSearchView searchView) {
        LatestPostFragment fragment = new LatestPostFragment();
        // searchView and context are set straight on the new instance, not passed as arguments.
        fragment.searchView = searchView;
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // These fields are set after super.initView and before loadPosts, so the first request
        // uses "modifyTime" with no keyword.
        jobType = "modifyTime";
        pageIndex = 0;
        searchKeyword = "";
        loadPosts(pageIndex);
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "最新优先");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "最新优先");
    }
}
