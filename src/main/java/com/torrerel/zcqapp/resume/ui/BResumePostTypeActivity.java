/*
 * Shows a searchable, paged list of posts with a tag panel for filtering by post type, and reports
 * the user's choice through EventBus. Every load goes through loadPostList, which sends the
 * trimmed search text and the comma-joined type ids held in searchModel. pageIndex tracks the page
 * the list has reached: refresh, search submit and a new type selection reset it to 0, load-more
 * advances it, and a failed load-more steps it back. The tag view opens and closes a panel hosting
 * AgentSpeciesFragment, whose onTypesSelected callback updates searchModel and reloads.
 */
package com.torrerel.zcqapp.resume.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.communal.widget.SearchTitleBar;
import com.torrerel.zcqapp.egent.ui.AgentSpeciesFragment;
import com.torrerel.zcqapp.egent.widget.AgentActionCallback;
import com.torrerel.zcqapp.postmanage.event.PostFilterEvent;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.postmanage.model.PostSearchModel;
import com.torrerel.zcqapp.resume.request.PostListRequest;
import com.torrerel.zcqapp.users.event.PostSelectEvent;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class BResumePostTypeActivity extends BaseActivity implements View.OnClickListener,AgentActionCallback {

    private SearchTitleBar searchTitleBar;
    private TextView tagView;
    private TextView allPostView;
    private FrameLayout agentContainer;
    private AgentSpeciesFragment speciesFragment;
    private BaseFragment currentFragment;
    private PostSearchModel searchModel;
    private PullRefreshLayout refreshLayout;
    private PostListAdapter postAdapter;
    /**
     * Zero-based page of the last requested load. Callbacks compare it with their own page to
     * decide whether to roll it back.
     */
    private int pageIndex = 0;
    /**
     * Read from the "type" extra. A value of 1 hides the all-posts entry when the view is built.
     */
    public int postType = 0;
    private EditText searchEditText;
    private TextView emptyView;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            postType = extras.getInt("type", 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_b_resume_post_layout);
        searchTitleBar = findViewById(R.id.title_bar);
        searchTitleBar.bindActivity(this);
        searchEditText = searchTitleBar.getEditViewonText();
        // A submit restarts from page 0 so that results for the new keyword replace the list
        // instead of being appended to it.
        searchTitleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                pageIndex = 0;
                loadPostList(pageIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        agentContainer = findViewById(R.id.agent_contet);
        // The overlay outside the panel closes it. refreshTagText(false) repaints the tag without
        // posting a PostFilterEvent, and returning true consumes the touch so it does not reach
        // the views underneath.
        findViewById(R.id.agenttouchView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                refreshTagText(false);
                hideAgentPanel();
                return true;
            }
        });
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Focus-in-touch-mode is turned on at the first touch. Returning false lets the
                // EditText still handle the touch normally, so it can take focus and place the
                // cursor.
                searchEditText.setFocusableInTouchMode(true);
                return false;
            }
        });

        tagView = findViewById(R.id.post_tag_view);
        tagView.setOnClickListener(this);
        allPostView = findViewById(R.id.post_all_view);
        allPostView.setOnClickListener(this);
        refreshLayout = findViewById(R.id.b_resume_post_list);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        emptyView = findViewById(R.id.empty_view);
        postAdapter = new PostListAdapter(this);
        refreshLayout.setAdapter(postAdapter);
        allPostView.setVisibility(postType == 1 ? View.GONE : View.VISIBLE);
        // This call must come before loadPostList, because initFragments creates searchModel and
        // loadPostList reads searchModel.postId.
        initFragments();
        pageIndex = 0;
        loadPostList(pageIndex);
    }

    /**
     * Shows the loading state, builds the request from the page, the keyword and the selected type
     * ids, and then fills or empties the list in updateUI. The page is captured as final so that
     * each callback knows which page it answered, even if pageIndex has moved on since.
     */
    private void loadPostList(final int page) {
        onStartLoading("请求数据中,请稍后...");
        String keyWord = searchEditText.getText().toString().trim();
        PostListRequest request = new PostListRequest(page, keyWord, searchModel.postId);
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<Object> models;

            @Override
            public void parseJson(JSONObject response, boolean IsCache) throws Exception {
                super.parseJson(response, IsCache);
                // models is built only on code 200, and updateUI checks the same code before
                // reading it, so models is never read while still null.
                if (mCode == 200) {
                    models = new ArrayList<>();
                    JSONArray listArray = response.optJSONArray("data");
                    if (listArray != null) {
                        for (int i = 0; i < listArray.length(); i++) {
                            PostListModel m = new PostListModel(listArray.optJSONObject(i));
                            models.add(m);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String data, boolean IsCache) {
                super.updateUI(data, IsCache);
                if (mCode == 200) {
                    // An empty first page swaps the list for the empty view. An empty later page
                    // still goes to the adapter. page == 0 tells setData whether this response
                    // starts the list anew.
                    if (page == 0 && models.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        postAdapter.setData(page == 0, 15, refreshLayout, models);
                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                    // Rolls back a failed load-more so the next onLoadMore asks for the same page
                    // again. For example, pageIndex 2 fails and becomes 1, and the next load-more
                    // requests 2 again. The equality check leaves pageIndex alone if a refresh has
                    // reset it in the meantime.
                    if (page > 0 && pageIndex == page) {
                        pageIndex -= 1;
                    }
                }
                onEndLoading();
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // This applies the same rollback as a failed response code, for network errors.
                if (page > 0 && pageIndex == page) {
                    pageIndex -= 1;
                }
                onEndLoading();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 0;
            loadPostList(pageIndex);
        }

        @Override
        public void onLoadMore() {
            // The page is advanced before the request. A failed request undoes this in the
            // callbacks.
            pageIndex += 1;
            loadPostList(pageIndex);
        }

        @Override
        public void onRefreshing(boolean isVisable) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    /**
     * Creates the empty search model and adds the type fragment to the panel frame.
     * currentFragment records which fragment is showing, for switchFragment.
     */
    private void initFragments() {
        speciesFragment = AgentSpeciesFragment.Companion.newInstance(this);
        speciesFragment.setChangeListener(this);
        searchModel = new PostSearchModel();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.agent_frame_layout_view, speciesFragment)
                .commit();
        currentFragment = speciesFragment;
    }

    /**
     * Does nothing if toFragment is already current. Otherwise it hides fromFragment, and adds
     * toFragment on its first use or just shows it later.
     */
    private void switchFragment(BaseFragment fromFragment, BaseFragment toFragment) {
        if (currentFragment != toFragment) {
            currentFragment = toFragment;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!toFragment.isAdded()) {
                ft.hide(fromFragment).add(R.id.agent_frame_layout_view, toFragment).commit();
            } else {
                ft.hide(fromFragment).show(toFragment).commit();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rapid repeat taps are ignored, but the tracking call below sits outside this check and
        // runs for every click.
        if (!ClickUtils.isFastDoubleClick()) {
            if (view == tagView) {
                // The tag is highlighted first in both branches. When the panel is already open
                // with the type fragment, resetView then repaints the tag and closes the panel, so
                // a second tap toggles the panel shut.
                highlightView(tagView);
                if (currentFragment == speciesFragment && agentContainer.getVisibility() == View.VISIBLE) {
                    resetView(tagView);
                } else {
                    switchFragment(currentFragment, speciesFragment);
                    agentContainer.setVisibility(View.VISIBLE);
                }
            } else if (view == allPostView) {
                // An empty id paired with the all-posts label stands for no post filter. The
                // screen closes right after posting it.
                EventBus.getDefault().post(new PostSelectEvent("", "全部岗位"));
                finish();
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void refreshTagLabel() {
        refreshTagText(true);
    }

    /**
     * The colour and icon depend only on whether searchModel.postId is non-empty. The label text
     * comes from searchModel. A PostFilterEvent is posted only when isResetData is true.
     */
    private void refreshTagText(boolean isResetData) {


        if (searchModel != null) {
            if (!TextUtils.isEmpty(searchModel.postId)) {
                tagView.setTextColor(getResources().getColor(R.color.master_them_color));
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0);
            } else {
                tagView.setTextColor(getResources().getColor(R.color.master_text_color_4));
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
            }
            tagView.setText(searchModel.getBChoosePostName());
            if (isResetData) {
                EventBus.getDefault().post(new PostFilterEvent(searchModel));
            }
        }

    }

    /**
     * refreshTagLabel runs first and also posts a PostFilterEvent. The colour and up-arrow icon
     * set after it override the plain state it paints.
     */
    public void highlightView(TextView view) {

        refreshTagLabel();
        view.setTextColor(getResources().getColor(R.color.master_them_color));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image_up, 0);
    }

    public void hideAgentPanel() {
        agentContainer.setVisibility(View.GONE);
    }

    /**
     * This sets the closed look, but refreshTagLabel repaints the tag again from searchModel, so a
     * selected type keeps its highlight colour.
     */
    public void resetView(TextView view) {


        view.setTextColor(getResources().getColor(R.color.master_text_color_4));
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);

        refreshTagLabel();
        hideAgentPanel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is closed under the same page name in onPause.
        TCAgent.onPageStart(ZcqApplication.instance(), "B端全部岗位页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "B端全部岗位页面");
    }

    @Override
    public void onIdsSelected(ArrayList<Long> arrayList) {

    }

    @Override
    public void onTypesSelected(ArrayList<Integer> arrayList, String s) {
        // Joins the ids with commas and no trailing separator. For example, [3, 7, 12] gives
        // "3,7,12". An empty list gives an empty postId, which refreshTagText shows as the
        // unselected state.
        StringBuilder id = new StringBuilder();
        int count = arrayList.size();
        for (int k = 0; k < count; k++) {
            id.append(arrayList.get(k));
            if (k + 1 < count) {
                id.append(",");
            }
        }
        searchModel.postId = id.toString();
        searchModel.postName = s;
        refreshTagLabel();
        hideAgentPanel();
        // A new type filter restarts from page 0 so that its results replace the old list.
        pageIndex = 0;
        loadPostList(pageIndex);
    }

    @Override
    public void onFilterChanged(int i, String s, String s1, String s2) {

    }

    @Override
    public void onKeywordChanged(String s) {

    }

}
