/*
 * Shows the post list in its default order. The factory stores the shared search view, the sort
 * order and the context, and initView then loads page 0 with no job type filter. Page start and
 * end are reported to the TCAgent analytics on resume and pause.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.postmanage.widget.PostSearchView;

public class DefaultPostFragment extends PostBaseWorkFragment
{

    private String sortOrder;

    /**
     * Values are set directly on the new instance rather than through arguments, and initView
     * depends on sortOrder already being set.
     */
    public static DefaultPostFragment newInstance(Context context, PostSearchView searchView, String sortOrder)
    {
        DefaultPostFragment dpf = new DefaultPostFragment();
        dpf.searchView = searchView;
        dpf.sortOrder = sortOrder;
        dpf.setContext(context);
        return dpf;
    }


    @Override
    protected void initView()
    {
        super.initView();

        jobType = "";
        pageIndex = 0;
        // The sort order is placed in searchKeyword before the first load, so it is already set
        // when loadPosts runs for page 0.
        searchKeyword = sortOrder;

        loadPosts(pageIndex);

    }

    @Override
    protected void onRealResume()
    {
        super.onRealResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "默认顺序");
    }

    @Override
    protected void onRealPause()
    {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),"默认顺序");
    }
}
