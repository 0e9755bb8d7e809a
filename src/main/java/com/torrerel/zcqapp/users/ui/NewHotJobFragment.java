/*
 * Shows a paged list of job posts for one keyword in a pull-refresh list. Page 0 loads when the
 * view is built, later pages load on load-more, and tapping the back-to-top view loads page 0
 * again. Each page goes out as a HotJobRequest with the current keyword: parseJson turns the
 * records into PostListModel items, then updateUI hands them to the adapter and toggles the empty
 * view. pageIndex is shared by load-more, the click handler and the request callbacks, and it is
 * rolled back when a later page fails. EvaluateModelHolder events from EventBus raise the comment
 * count of matching posts.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.communal.holder.EvaluateModelHolder;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.users.request.HotJobRequest;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewHotJobFragment extends BaseFragment implements View.OnClickListener{

    private TextView emptyView;
    private HotJobAdapter adapter;
    private PullRefreshLayout refreshLayout;
    /**
     * Index of the last page asked for; it starts at 0 and is reset to 0 on every full reload.
     */
    private int pageIndex = 0;
    private String keyword;
    private View includeLayout;
    /**
     * Tapping this scrolls to the top and reloads. After each successful page its state is also
     * set by PostListModel.updateUpView.
     */
    private TextView toBottomView;

    /**
     * The keyword is set on the field and kept in the arguments, and is then handed to the adapter
     * and to every HotJobRequest.
     */
    public static NewHotJobFragment newInstance(String keyword){
        NewHotJobFragment newHotJobFragment = new NewHotJobFragment();
        newHotJobFragment.keyword = keyword;
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        newHotJobFragment.setArguments(args);
        return newHotJobFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_job_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This registration pairs with the unregister in onDestroy, so onRefreshEvaluate receives
        // events for the whole life of the fragment.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // The keyword is read back from the arguments because the field set in newInstance is lost
        // when the system recreates the fragment; only the arguments Bundle is restored.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        emptyView = (TextView) findViewById(R.id.empty_view);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.hot_job_pullRefresh);
        includeLayout = (View)findViewById(R.id.up_include_layout);

        // The back-to-top view is looked up inside the included layout, not from the fragment
        // root.
        toBottomView = (TextView) includeLayout.findViewById(R.id.up_to_bottom_view);
        toBottomView.setOnClickListener(this);

        adapter = new HotJobAdapter(getBaseActivity(),keyword);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setAllowDragged(false);

        // Reset so that a rebuilt view always starts from the first page.
        pageIndex = 0;
        loadData(pageIndex);

    }

    /**
     * Only onLoadMore acts; the scroll and refresh callbacks are left empty.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onRefreshing(boolean refresh) {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // The index is raised before the request, and onError lowers it again, so the next
            // load-more asks for the failed page once more.
            pageIndex++;
            loadData(pageIndex);
        }
    };

    /**
     * Sends one request for the given page. page is final so the callbacks can compare it with
     * pageIndex when the answer arrives, after other loads may have moved pageIndex.
     */
    private void loadData(final int page){
        if(page == 0){
            refreshLayout.setRefreshing(false);
        }
        HotJobRequest request = new HotJobRequest(page, keyword);
       getNetUtil().request(request, new JsonResponseCallback() {
           // Filled in parseJson, which runs before updateUI; both read it only under mCode
           // 200.
           ArrayList<Object> items;
           @Override
           public void parseJson(JSONObject response, boolean fromCache) throws Exception {
               super.parseJson(response, fromCache);
               // Items are built only for code 200, and records keep their server order.
               if (mCode == 200) {
                   items = new ArrayList<Object>();
                   JSONObject data = response.optJSONObject("data");
                   JSONArray array = data.optJSONArray("records");
                   for (int i = 0; i < array.length(); i++) {
                       PostListModel postListModel = new PostListModel(array.optJSONObject(i));
                       items.add(postListModel);
                   }
               }
           }
           @Override
           public void updateUI(String response, boolean fromCache) {
               super.updateUI(response, fromCache);
               if (mCode == 200) {

                   // Passes the page number and item count so the back-to-top view can be set for
                   // this page.
                   PostListModel.updateUpView(toBottomView,page,items.size());

                   // An empty first page still hands the adapter the empty list with the
                   // first-page flag, then shows emptyView and attaches it to the layout. An empty
                   // later page goes to the else branch instead: for example, page 3 with 0 items
                   // hides emptyView and passes the list with false.
                   if (page == 0 && items.size() == 0) {
                       adapter.setData(true,15,refreshLayout,items);
                       emptyView.setVisibility(View.VISIBLE);
                       refreshLayout.setEmptyView(emptyView);
                   } else {
                       emptyView.setVisibility(View.GONE);
                       adapter.setData(page==0,15,refreshLayout,items);
                   }
               } else if (page > 0 && pageIndex == page) {
                   pageIndex = page - 1;
               }
           }
           @Override
           public void onError(VolleyError error) {
               super.onError(error);
               // Same rollback rule as a non-200 answer. Page 0 is never rolled back.
               if (page > 0 && pageIndex == page) {
                   pageIndex = page - 1;
               }
               // Stops the refresh state and keeps the shown list.
               refreshLayout.setRefreshing(false);
           }

       });
    }
    @Subscribe
    public void onRefreshEvaluate(final EvaluateModelHolder evaluateReferEvent){
        // Each adapter item is tested with isMatch and handled in onMatch.
        adapter.forEachMatch(new BaseCardAdapter.ItemMatchCallback<Object>() {
            @Override
            public boolean isMatch(int position, Object t) {
                // An item matches only when the event carries a model and the item is a
                // PostListModel whose id equals that model's job id.
                if (evaluateReferEvent.model != null && t != null &&
                        t instanceof PostListModel &&
                        ((PostListModel) t).getId().equals(evaluateReferEvent.model.getJobId())) {
                    return true;
                }
                return false;
            }

            @Override
            public void onMatch(int position, Object t) {
                if (t != null) {
                    ((PostListModel) t).setComment(((PostListModel) t).getComment() + 1L);
                }
                super.onMatch(position, t);
            }
        });
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Page timing starts here and ends in onRealPause under the same page name; the two
        // strings must stay identical for the pair to match.
        TCAgent.onPageStart(ZcqApplication.instance(), "公司热招职位页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "公司热招职位页");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click is still tracked but does nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v == toBottomView){
            refreshLayout.scrollToPosition(0);
            toBottomView.setVisibility(View.GONE);
            // Resetting to 0 before reloading also means a still-pending later page that fails
            // will not roll pageIndex back, because pageIndex no longer equals its page.
            pageIndex = 0;
            loadData(pageIndex);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
