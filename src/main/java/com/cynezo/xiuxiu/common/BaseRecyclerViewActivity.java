package com.cynezo.xiuxiu.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.pull2refresh.LoadFooterView;
import com.cynezo.xiuxiu.common.pull2refresh.layout.PullRefreshLayout;

/**
 * A screen that shows one list that refreshes when pulled down and loads more at its end.
 */
public abstract class BaseRecyclerViewActivity extends BaseActivity {
    /** The title of the toggle that opens a list's filters. */
    protected final String screeningTitle = "筛选";
    protected PullRefreshLayout pullRefreshLayout;
    protected LoadFooterView loadFooterView;
    protected RecyclerView recyclerView;

    @Override
    protected void initializeView() {
        setContentView(R.layout.layout_refresh_list);
        pullRefreshLayout = findViewById(R.id.refreshLayout);
        loadFooterView = findViewById(R.id.loadFooter);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
