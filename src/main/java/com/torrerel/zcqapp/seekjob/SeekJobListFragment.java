/*
 * Shows one tab of recommended jobs for the post keyword and tab position given in its arguments,
 * paged through PostListAdapter with ads mixed in. The filter passed to applyFilter is kept in
 * filterParam so later load-more calls and event-driven refreshes reuse it; refreshes reset
 * pageIndex to 0 and each successful page advances it. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy, reloading when an IntHolder event carries its own
 * position. Job clicks open the detail screen and record a tracking event, and an empty result
 * shows a hint with a button that opens the post picker of the enclosing job fragment.
 */
package com.torrerel.zcqapp.seekjob;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.retrofit.exception.ApiException;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.ad.AdvertUtils;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.seekjob.adapter.PostListAdapter;
import com.torrerel.zcqapp.seekjob.holder.IntHolder;
import com.torrerel.zcqapp.seekjob.model.JobFilterParam;
import com.torrerel.zcqapp.utils.DateUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SeekJobListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private PostListAdapter adapter;

    private int pageIndex = 0;
    private String jobKeyword;
    private int position;

    private JobFilterParam filterParam;

    /**
     * Stores the post keyword under "extra_key" and the tab position; initView reads both back,
     * and the position is what refresh events are matched against.
     */
    public static SeekJobListFragment newInstance(int position, String providerName) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_key", providerName);
        bundle.putInt("position", position);
        SeekJobListFragment instance = new SeekJobListFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refreshListData receives events for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
        // A default filter exists before any applyFilter call, so the first loadJobs never hits
        // the null guard in requestJobs.
        this.filterParam = new JobFilterParam();
    }

    @Override
    protected void initView() {
        super.initView();


        if (null != getArguments()) {
            jobKeyword = getArguments().getString("extra_key");
            position = getArguments().getInt("position");
        }

        refreshLayout = findViewById(R.id.swipe_layout);
        // Pull-to-refresh is off; reloads come from applyFilter, refreshListData or direct
        // loadJobs calls.
        refreshLayout.setEnableRefresh(false);
        recyclerView = findViewById(R.id.rv_seekjob_recommend_job);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        RecyclerViewUtils.setLayoutManager(recyclerView, manager);

        adapter = new PostListAdapter();
        adapter.setOnLoadMoreListener(this::loadMoreJobs, recyclerView);
        adapter.setOnItemClickListener(this::onJobClick);

        recyclerView.setAdapter(adapter);
        RecyclerViewUtils.showLoading(adapter);
    }

    private void loadMoreJobs() {
        loadJobs(false);
    }


    /**
     * Opens the job detail, then tracks homeClickJob with the job id, name, the post field joined
     * by DateUtils.joinField, work address, list index and parent tab title; any exception is
     * caught so a click cannot crash the list.
     */
    private void onJobClick(BaseQuickAdapter adapter, View view, int position) {

        try {
            PostListModel postModel = (PostListModel) adapter.getData().get(position);
            if (null == postModel) return;

            String jobId = postModel.getId();

            PostInfoActivity.startActivity(mContext, jobId, true);

            SeekJobTypeFragment parent = null;
            Fragment pf = getParentFragment();
            if (pf instanceof SeekJobTypeFragment) {
                parent = (SeekJobTypeFragment) pf;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("jobId", postModel.getId());
            map.put("jobName", postModel.getName());
            map.put("post", DateUtils.joinField(postModel.post, "name", ","));
            map.put("location", postModel.getWorkAddress());
            map.put("index", position);
            // The category title is read only from a SeekJobTypeFragment parent and is empty
            // otherwise.
            map.put("categoryTitle", parent != null ? parent.getTitle() : "");
            EventTracker.track("homeClickJob", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the empty-state view with a retry button and a hint naming the parent tab's title; it
     * runs after every request and returns early when the fragment has no context.
     */
    private void showEmptyView() {

        if (null == getContext()) {
            return;
        }

        View emptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.include_index_empty_layout, null);

        TextView tvEdit = emptyLayout.findViewById(R.id.tv_edit);
        ViewUtils.show(tvEdit);

        tvEdit.setOnClickListener(this::onEmptyRetryClick);

        TextView emptyHint = emptyLayout.findViewById(R.id.empty_text);
        SeekJobTypeFragment parent = null;
        Fragment pf = getParentFragment();
        if (pf instanceof SeekJobTypeFragment) {
            parent = (SeekJobTypeFragment) pf;
        }
        String hintText = parent != null ? parent.getTitle() : "";
        // The tab title fills the %s inside the quoted hint, and without a SeekJobTypeFragment
        // parent the quotes are empty.
        emptyHint.setText(String.format("很抱歉，小编没有找到适合您的\"%s\"岗位哦！", hintText));

        adapter.setEmptyView(emptyLayout);

    }

    /**
     * Expects the grandparent fragment to be a SeekJobFragment and asks it to open the post
     * picker; any other hierarchy or a null parent throws, which is caught, so the click does
     * nothing.
     */
    private void onEmptyRetryClick(View view) {
        try {
            ((SeekJobFragment) (getParentFragment().getParentFragment())).openJobPostPicker();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads or pages using the last filter stored by requestJobs.
     */
    public void loadJobs(final boolean refresh) {
        requestJobs(refresh, this.filterParam);
    }

    /**
     * Replaces the filter and always restarts from page 0.
     */
    public void applyFilter(JobFilterParam filterParam) {
        requestJobs(true, filterParam);
    }

    public void requestJobs(final boolean refresh, JobFilterParam filterParam) {
        // A null filter is ignored and keeps the previous one; otherwise the filter is stored
        // before the request so later load-more pages use the same criteria.
        if (filterParam == null) return;
        this.filterParam = filterParam;
        if (refresh) pageIndex = 0;
        Map<String, Object> param = new HashMap<>(5);
        param.put("post", jobKeyword);
        // A countryId of "0" is sent as empty, so "0" and no country produce the same request.
        param.put("countryId", TextUtils.equals("0", filterParam.countryId) ? "" : filterParam.countryId);

        param.put("salary", filterParam.salary);
        param.put("maxSalary", filterParam.maxSalary);
        param.put("sortType", filterParam.sortType);
        param.put("page", pageIndex);
        param.put("education", filterParam.education);//学历
        param.put("haveVideo", filterParam.haveVideo);//有视频
        param.put("wholeGuarantee", filterParam.wholeGuarantee);//全程担保
        RetrofitManager.getInstance()
                .getPostRecommends(param)
                .subscribe(new CustomerObserver<List<PostListModel>>(getContext()) {
                    // This observer overrides onNext rather than onSafeNext, and bindJobs hands
                    // the data to the base onNext before binding it.
                    @Override
                    public void onNext(List<PostListModel> data) {
                        bindJobs(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    public void bindJobs(List<PostListModel> data) {
                        super.onNext(data);

                        // Refresh replaces the list and load-more appends; an empty page ends
                        // load-more while pageIndex still advances.
                        if (refresh) {
                            adapter.setNewData(data);
                        } else {
                            adapter.addData(data);
                        }
                        adapter.loadMoreComplete();

                        if (data.size() == 0) adapter.loadMoreEnd();
                        pageIndex += 1;

                        loadAds();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        RecyclerViewUtils.showError(adapter);
                    }

                    @Override
                    protected void apiError(ApiException e) {
                        super.apiError(e);
                        RecyclerViewUtils.showError(adapter);
                    }

                    @Override
                    protected void onFinish(boolean hasErr) {
                        refreshLayout.finishRefresh();

                        showEmptyView();
                    }
                });

    }

    private void loadAds() {
        AdvertUtils.loadJobListAd(mContext, this::insertAds);
    }

    private void insertAds(List adverts) {
        AdvertUtils.insertAdverts(adverts, adapter);
    }

    @Subscribe
    public void refreshListData(IntHolder data) {
        if (data.value != position) return;

        if (!isHidden()) {
            loadJobs(true);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public interface OnRefreshListener {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seek_job_list;
    }

}
