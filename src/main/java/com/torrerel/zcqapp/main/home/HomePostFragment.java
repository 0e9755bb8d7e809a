/*
 * Shows one tab of the home page: a paged list of posts for the tag passed to newInstance, fetched
 * from the server for the city saved in preferences. loadData drives everything. It is called on
 * first visibility, when the adapter asks for more, and on city and status events from EventBus.
 * Its callback keeps the shared page counter in step with the adapter's list, load-more state and
 * empty view. Tapping a post opens its detail screen and sends a tracking event built from the
 * post and tag, and the edit link on the empty view hands off to the parent HomePageFragment.
 */
package com.torrerel.zcqapp.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.MapRequest;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.main.model.StatusHolder;
import com.torrerel.zcqapp.main.adapter.HomePostAdapter;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.users.event.TimedTagEvent;
import com.torrerel.zcqapp.users.model.PostTagModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePostFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private HomePostAdapter adapter;
    /**
     * Zero-based page index sent with the next request; reset to 0 on refresh and advanced by one
     * after each successful response, so a refresh asks for page 0 and the following load-more
     * asks for page 1.
     */
    private int page = 0;
    /**
     * Tag this list is filtered by, read from the arguments under "extra_key"; buildClickData,
     * showEmptyView and loadData all dereference it, so the fragment should be created through
     * newInstance.
     */
    private PostTagModel postTag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so city and status events
        // reach this fragment for its whole created lifetime.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            postTag = getArguments().getParcelable("extra_key");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_post;
    }

    /**
     * Stores the tag under the same "extra_key" that onCreate reads, so the tag is restored when
     * the system re-creates the fragment from its arguments.
     */
    public static HomePostFragment newInstance(PostTagModel tag) {
        Bundle args = new Bundle();
        args.putParcelable("extra_key", tag);
        HomePostFragment fragment = new HomePostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new HomePostAdapter();
        // The adapter calls this when the list scrolls near its end; passing false appends the
        // next page instead of replacing the list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter only ever receives PostListModel lists from loadData, so the cast
                // matches its data.
                PostListModel item = (PostListModel) adapter.getData().get(position);
                if (item == null) {
                    return;
                }
                String jobId = item.getId();
                PostInfoActivity.startActivity(mContext, jobId, "recommend");
                // 点击职位埋点
                EventTracker.track("homeClickJob", buildClickData(item, position));
            }
        });
    }

    /**
     * Builds the tracking payload for a clicked post: its tag names joined with commas (tags "A"
     * and "B" give "A,B"), its list position and this tab's tag name. A JSONException is only
     * printed, so the caller still gets the fields put before it.
     */
    private JSONObject buildClickData(PostListModel item, int position) {
        List<String> post = new ArrayList<>();
        for (PostTagModel model : item.post) {
            post.add(model.name);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("jobId", item.getId());
            json.put("jobName", item.getName());
            json.put("post", StringUtils.join(post, ","));
            json.put("location", item.getWorkAddress());
            json.put("index", position);
            json.put("categoryTitle", postTag.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Set as the adapter's empty view, which the adapter shows only while its data list is empty;
     * it is rebuilt after every response or error, replacing the loading view set in onStarted,
     * and its edit link routes taps to onClick.
     */
    private void showEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.include_index_empty_layout, null);

        TextView tvEdit = emptyView.findViewById(R.id.tv_edit);
        ViewUtils.show(tvEdit);
        tvEdit.setOnClickListener(HomePostFragment.this);

        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText(String.format("很抱歉，小编没有找到适合您的\"%s\"岗位哦！", postTag.name));

        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // Assumes this fragment is hosted inside a HomePageFragment; any other parent
                // would make the cast throw.
                HomePageFragment fragment = (HomePageFragment) getParentFragment();
                fragment.openPostEditor();
                break;
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load waits until the fragment is first visible, so tabs that are never opened
        // send no request.
        loadData(true);
    }

    /**
     * Requests one page of posts for the saved city and this tab's tag; true restarts at page 0
     * and replaces the list, false appends. The callback keeps its own items list, filled in
     * parseJson and read in updateUI.
     */
    public void loadData(final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        // An empty string is sent as the city when none has been saved.
        String city = AppPreferences.getInstance().getString("key_home_page_city_name", "");
        Map<String, String> params = new HashMap<>(4);
        // 城市
        params.put("city", city);

        params.put("page", String.valueOf(page));
        // A tag id of 0 sends an empty post filter; any other id is sent as its decimal text, so
        // 12 becomes "12".
        params.put("post", postTag.id == 0 ? "" : String.format("%s", postTag.id));

        MapRequest mapRequest = new MapRequest(ApiConstants.HOME_POST_LIST, params);
        getNetUtil().request(mapRequest, new JsonResponseCallback() {

            // Starts empty so that a 200 response without a data array still counts as an empty
            // page and ends load-more.
            private List<PostListModel> items = new ArrayList<>();

            @Override
            public void onStarted() {
                super.onStarted();
                adapter.setEmptyView(R.layout.loading_view, recyclerView);
            }

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    JSONArray data = jsonObject.optJSONArray("data");
                    if (data != null) {
                        items = GsonUtils.parseJsonArrayWithGson(data.toString(), PostListModel.class);
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                // Posted to every StatusHolder subscriber on each completed response, whatever its
                // code.
                EventBus.getDefault().post(new StatusHolder(2));
                if (mCode == 200) {
                    if (isRefresh) {
                        adapter.setNewData(items);
                    } else {
                        adapter.addData(items);
                    }
                    // 每次数据加载完成，必须调用这个方法
                    adapter.loadMoreComplete();

                    // An empty page marks the end, so the adapter stops asking for more; page is
                    // still advanced below.
                    if (items.size() == 0) {
                        adapter.loadMoreEnd();
                    }

                    page++;
                } else {
                    // On a non-200 code the server's message is shown and load-more is marked
                    // failed, leaving page unchanged so a retry requests the same page.
                    ToastUtils.getInstance().setText(message).show();
                    adapter.loadMoreFail();
                }

                showEmptyView();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                adapter.loadMoreFail();
                showEmptyView();
            }
        });
    }

    /**
     * 切换城市后刷新当前页面
     */
    @Subscribe
    public void onRefreshCity(TimedTagEvent holder){
        // The event's contents are not used; loadData re-reads the city from preferences.
        loadData(true);
    }

    @Subscribe
    public void onRefresh(StatusHolder holder) {
        // Only StatusHolder events whose isReady() is true trigger a reload from page 0.
        if (holder.isReady()) {
            loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
