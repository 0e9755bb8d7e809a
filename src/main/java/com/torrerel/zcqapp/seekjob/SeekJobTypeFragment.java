/*
 * Shows one job-listing tab: it reads its position, key and title from its arguments, places a
 * SeekJobListFragment in its container and keeps a PostFilterSortView above it. The first onResume
 * after initView starts the initial load, connects filter results to the list and hands the
 * parent's app bar to the filter view. Each filter change goes to the list and is shown as a count
 * on the sort view. The loaded flag orders these steps: initView clears it and onResume sets it.
 */
package com.torrerel.zcqapp.seekjob;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.seekjob.model.JobFilterParam;
import com.torrerel.zcqapp.seekjob.widget.PostFilterSortView;

/**
 * describe:每个招聘类型的fragment
 */
public class SeekJobTypeFragment extends BaseFragment {
    private String extraKey;
    private String title;
    private int position;
    private SeekJobListFragment listFragment;
    private PostFilterSortView filterSortView;

    /**
     * Values go into the arguments bundle under the same keys onCreate reads back, so they survive
     * fragment recreation.
     */
    public static Fragment newInstance(int position, String key, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_key", key);
        bundle.putString("title", title);
        bundle.putInt("position", position);
        SeekJobTypeFragment fragment = new SeekJobTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            extraKey = getArguments().getString("extra_key");
            title = getArguments().getString("title");
            // Position falls back to 0 when the key is absent.
            position = getArguments().getInt("position", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seek_job_type;
    }

    @Override
    protected void initView() {
        super.initView();
        filterSortView = (PostFilterSortView) findViewById(R.id.seekjob_type_filter_view);
        // A list already in the container, such as one the child fragment manager restored, is
        // reused so a second list is not added on top of it.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.container);
        if (existing instanceof SeekJobListFragment) {
            listFragment = (SeekJobListFragment) existing;
        } else {
            listFragment = SeekJobListFragment.newInstance(position, extraKey);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, listFragment)
                    .commit();
        }
        // Cleared for every new view so the next onResume runs the first load again.
        loaded = false;
    }


    boolean loaded = false;

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after the view is created loads jobs and wires the filter listener
        // and app bar, so returning to this tab does not reload the list.
        if (loaded) {
            return;
        }
        loaded = true;
        // 加载数据
        if (listFragment != null) {
            listFragment.loadJobs(true);
            filterSortView.setOnFilterResultListener(data -> onFilterChanged(data));
        }

        // The app bar is only wired when the parent is a SeekJobFragment; other parents leave the
        // filter view without one.
        if (getParentFragment() instanceof SeekJobFragment) {
            SeekJobFragment parentFragment = (SeekJobFragment) getParentFragment();
            filterSortView.setAppBarLayout(parentFragment.getAppBarLayout());
        }
    }

    private void onFilterChanged(JobFilterParam data) {
        // The list gets the filter even when it is null; only the badge update below is skipped.
        listFragment.applyFilter(data);
        if (data == null) {
            return;
        }
        // Each non-default field adds one. For example, education 2, salary "-1", sortType 1 and
        // the rest 0 give a count of 2, shown as "2".
        int filterCount = 0;
        if (data.education != 0) {
            filterCount ++;
        }
        // A salary of "-1" is not counted as an active filter.
        if (!"-1".equals(data.salary)) {
            filterCount ++;
        }
        if (data.sortType != 0) {
            filterCount ++;
        }
        if (data.haveVideo != 0) {
            filterCount ++;
        }

        if (data.wholeGuarantee != 0) {
            filterCount ++;
        }
        // A count of 0 clears the text instead of showing "0".
        filterSortView.setSortText(filterCount == 0 ? "" : filterCount + "");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        // Closes any open filter popups so they are not left showing while the tab is paused.
        filterSortView.dismissPopups();
    }

    public String getTitle() {
        return title;
    }
}
