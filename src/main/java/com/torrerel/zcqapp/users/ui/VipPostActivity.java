/*
 * Screen listing recommended job posts, filtered by the post tags of the resume held in
 * ResumeDetailHolder and shown under a banner image. initPostFilter joins the resume's post ids
 * and names and sets up the title bar, the search filter view and the list. loadPosts fetches one
 * page of results through RetrofitManager.searchJobs. New filters arrive as PostSearchFilter
 * events on EventBus and reset paging to page 0, while load-more requests fetch the following
 * page.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.widget.ResumeDetailHolder;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.RecycleRefreshLayout;
import com.torrerel.zcqapp.newresume.model.ResumeDetailSM;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.PostSearchModel;
import com.torrerel.zcqapp.postmanage.query.PostSearchFilter;
import com.torrerel.zcqapp.postmanage.widget.PostSelectedView;
import com.torrerel.zcqapp.seekjob.adapter.PostListAdapter;
import com.torrerel.zcqapp.users.model.PostTagModel;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VipPostActivity extends BaseActivity
{

    BaseWhiteTitleBar titleBar;
    private PostSelectedView searchView;
    private RecycleRefreshLayout listLayout;
    private  PostListAdapter adapter;
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Comma-joined ids and names of the resume's posts; a filter event replaces postIds but not
     * postNames.
     */
    private String postIds = "";
    private String countryId = "";
    private String postNames = "";
    /**
     * Page number of the last request; 0 is the first page.
     */
    private int pageIndex = 0;

    //排序条件
    private String sort = "";

    /**
     * Empty strings and -1 are what searchJobs receives until a filter event supplies values;
     * experienceId and jobTypeId stay -1 in this class.
     */
    private String provinceId = "";
    private int salary = -1;
    private int experienceId = -1;
    private int jobTypeId = -1;
    private String categoryId = "";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
        }
    };

    private ImageView bannerView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity_post);

        // Registered in onCreate and unregistered in onDestroy, so onRefreshNetData receives
        // filter events for the screen's lifetime.
        EventBus.getDefault().register(this);
        initPostFilter();

        initHooks();
    }


    private void initPostFilter() {

        //类目ID
        this.categoryId = "2215";

        // The resume must already be in ResumeDetailHolder with its post list set; each post adds
        // one id and one name.
        ResumeDetailSM model = ResumeDetailHolder.getInstance().getResumeDetail();
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder postStringBuilder = new StringBuilder();

        List<PostTagModel> posts = model.post;
        for(PostTagModel postTagModel : posts)
        {
            stringBuilder.append(postTagModel.id);
            stringBuilder.append(",");
            postStringBuilder.append(postTagModel.name);
            postStringBuilder.append(",");
        }
        // Posts 12 and 34 give "12,34,", and the trailing comma is removed to leave "12,34". Both
        // builders get one entry per post, so checking one length covers both, and an empty list
        // skips the removal.
        if(stringBuilder.length() > 0)
        {
            stringBuilder  = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            postStringBuilder = postStringBuilder.deleteCharAt(postStringBuilder.length() - 1);
        }

        this.postIds = stringBuilder.toString();
        this.postNames = postStringBuilder.toString();

        initTitleBar();

        searchView = (PostSelectedView) findViewById(R.id.view_search_view);
        searchView.setActivity(this);
        // This sets the sort on the search view's own model; the sort field here stays empty until
        // a filter event copies one in.
        searchView.searchModel.sort = "salaryHigh";
        searchView.setPostFilter(postIds,postNames);
        listLayout = (RecycleRefreshLayout)findViewById(R.id.listview);
        adapter = new PostListAdapter();
        // Load-more calls go through loadNextPage; the first page is requested only by a filter
        // event.
        adapter.setOnLoadMoreListener(this::loadNextPage,listLayout.getRecyclerView());

        listLayout.setAdapter(adapter);
        //no more drag
        listLayout.setAllowDragged(false);

        bannerView = (ImageView)findViewById(R.id.bannerImageView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bannerView.getLayoutParams();
        // The banner keeps a 450 by 190 ratio to the screen width: a 1080 px width gives a height
        // of 456.
        params.height = (int)((double)DensityUtils.getScreenWidth()/450*190);
        String url = "http://photos.cdn.example/20190313151017.jpg";
        ImageLoader2.loadUrl(bannerView,url);
    }


    private void loadNextPage()
    {
        // Incremented before the request, so after a refresh at page 0 the first load-more asks
        // for page 1.
        pageIndex ++;
        loadPosts(pageIndex);
    }

    private void initTitleBar() {
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.baseTitleBar);
        titleBar.setTitle("VIP会员推荐岗位");
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void loadPosts(final int page) {
        final PostListAdapter adapter = this.adapter;
        // Shows the adapter's loading state; onFinish calls showEmpty on every outcome.
        RecyclerViewUtils.showLoading(adapter);
        RetrofitManager.getInstance().searchJobs("", postIds, categoryId, countryId, provinceId, sort, jobTypeId, 0, salary, experienceId, "", page)
                .subscribe(new CustomerObserver<List<PostListModel>>(this)
                {
                    @Override
                    protected void onSafeNext(List<PostListModel> postListModels)
                    {
                        super.onSafeNext(postListModels);
                        // Page 0 replaces the list and later pages append to it; an empty page
                        // ends load-more for the current filter.
                        if (page == 0)
                        {
                            adapter.setNewData(postListModels);
                        } else
                        {
                            adapter.addData(postListModels);
                        }
                        adapter.loadMoreComplete();

                        if (postListModels.size() == 0)
                        {
                            adapter.loadMoreEnd();
                        }
                    }

                    @Override
                    protected void onFinish(boolean success)
                    {
                        // Runs on success and failure alike and stops the refresh indicator.
                        listLayout.setRefreshing(false);
                        RecyclerViewUtils.showEmpty(adapter);
                    }
                });
    }

    @Subscribe
    public void onRefreshNetData(PostSearchFilter filter)
    {
        PostSearchModel searchModel = filter.searchModel;
        // A filter event without a search model is ignored and leaves the current list as it is.
        if (searchModel == null)
            return;
        sort = searchModel.sort;
        countryId = searchModel.countryId;
        provinceId = searchModel.provincesId;
        salary = searchModel.salary;
        postIds = searchModel.postId;

        // Any filter change restarts paging from the first page.
        pageIndex = 0;
        loadPosts(pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(int viewId) {
        super.onClick(viewId);
    }

    private void initHooks() {
    }
}
