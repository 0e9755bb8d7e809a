/*
 * Fills the tab's content frame with the shared refresh-list layout and keeps its refresh layout,
 * header, footer and list for subclasses. It then shows the title bar. Unlike
 * BaseRecyclerViewActivity, it sets no layout manager on the list.
 */
package com.cynezo.xiuxiu.common;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.pull2refresh.LoadFooterView;
import com.cynezo.xiuxiu.common.pull2refresh.RefreshHeaderView;
import com.cynezo.xiuxiu.common.pull2refresh.layout.PullRefreshLayout;

/**
 * A tab that shows one list that refreshes when pulled down and loads more at its end; its
 * title bar shows.
 */
public abstract class BaseFragment2 extends BaseFragment {
    protected PullRefreshLayout mRefreshLayout;
    protected RefreshHeaderView mRefreshHeader;
    protected LoadFooterView mLoadFooter;
    protected RecyclerView mRecyclerView;

    @Override
    protected void bindView() {
        // With attachToRoot true, inflate returns mContentLayout itself, so the lookups below
        // search the whole content frame.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_refresh_list, mContentLayout, true);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshHeader = view.findViewById(R.id.refreshHeader);
        mLoadFooter = view.findViewById(R.id.loadFooter);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTitleBar.setVisibility(View.VISIBLE);
    }
}
