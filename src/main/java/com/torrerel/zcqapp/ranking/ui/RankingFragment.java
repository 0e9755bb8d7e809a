/*
 * Shows a paged ranking list in a pull-to-refresh layout. For logged-in users whose account is
 * approved, it also shows an image button that opens RankingPostActivity. The page field is shared
 * between the refresh listener and loadRanking's callbacks: pull-down resets it to 0 and reloads,
 * while load-more increments it first and then requests that page. Each response is parsed into
 * CountRankingMaodel items in parseJson and handed to the adapter in updateUI, with pageNo == 0
 * passed as setData's first argument. A failed page rolls page back, so the next load-more asks
 * for it again. TalkingData page start and end events mark when the fragment really resumes and
 * pauses.
 */
package com.torrerel.zcqapp.ranking.ui;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.ranking.http.RankingListRequest;
import com.torrerel.zcqapp.ranking.model.CountRankingMaodel;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.GsonUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingFragment extends BaseFragment implements View.OnClickListener{

    private PullRefreshLayout listLayout;
    private RankingAdapter rankingAdapter;
    private ImageView rankingImageView;
    private TextView emptyView;
    /**
     * Zero-based number of the latest page requested. The refresh listener changes it, and
     * loadRanking's failure paths roll it back.
     */
    private int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void initView() {
        super.initView();
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.ranking_title_bar));
        titleBar.hideBackImage();
        titleBar.bindActivity(getBaseActivity());
        listLayout = (PullRefreshLayout) findViewById(R.id.listview);
        emptyView = (TextView)  findViewById(R.id.empty_view);
        rankingAdapter = new RankingAdapter(getBaseActivity());
        listLayout.setOnVerticalRefreshListener(refreshListener);
        listLayout.setAdapter(rankingAdapter);
        rankingImageView = (ImageView) findViewById(R.id.ranking_image_view);
        rankingImageView.setOnClickListener(this);

        // Each time the view is built, loading starts over from the first page.
        page = 0;
        loadRanking(page);

        // The button stays hidden unless the user is logged in, a user model exists and
        // isApproveSuccess() is true. INVISIBLE keeps the button's space in the layout.
        if(UserManager.getInstance().isLogin()){
            if(UserManager.getInstance().getUserModel() != null) {
                if(UserManager.getInstance().getUserModel().isApproveSuccess()){
                    rankingImageView.setVisibility(View.VISIBLE);
                }else{
                    rankingImageView.setVisibility(View.INVISIBLE);
                }
            }else{
                rankingImageView.setVisibility(View.INVISIBLE);
            }
        }else{
            rankingImageView.setVisibility(View.INVISIBLE);
        }

    }

    private void loadRanking(final int pageNo){
        RankingListRequest listRequest = new RankingListRequest(pageNo);
        getNetUtil().request(listRequest, new JsonResponseCallback() {

            // Filled in parseJson and read in updateUI. It stays null when mCode is not 200, but
            // updateUI reads it only under that same check.
            ArrayList<CountRankingMaodel> rankingList;

            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    rankingList = new ArrayList<>();
                    JSONArray data = response.optJSONArray("data");
                    // The empty list created on the line above is replaced by the list Gson parses
                    // from the response's data array.
                    rankingList = GsonUtils.parseJsonArrayWithGson(data.toString(), CountRankingMaodel.class);
                }

            }

            @Override
            public void updateUI(String json, boolean isCache) {
                super.updateUI(json, isCache);
                if (mCode == 200) {
                    // Only an empty first page switches to the empty view and skips the adapter.
                    // An empty later page is still passed to setData.
                    if(pageNo == 0 && rankingList.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                        listLayout.setEmptyView(emptyView);
                    }else{
                        emptyView.setVisibility(View.GONE);
                        rankingAdapter.setData(pageNo == 0, 15, listLayout, rankingList);
                    }
                } else {
                    ToastHelper.getInstance().setText(message).show();
                    // Rolls back only if no newer request has changed page. Example: load-more
                    // moves page from 2 to 3 and page 3 fails, so page returns to 2 and the next
                    // load-more asks for 3 again. If a refresh reset page to 0 in between, page is
                    // left alone.
                    if (pageNo > 0 && page == pageNo) {
                        page = pageNo - 1;
                    }
                }

                // Runs on both success and server error, so the refresh indicator always stops.
                listLayout.setRefreshing(false);
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                if (pageNo > 0 && page == pageNo) {
                    page = pageNo - 1;
                }
                listLayout.setRefreshing(false);
            }
        });
    }


    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefreshing(boolean isLoadMoreFromLastLoading) {

        }

        @Override
        public void onRefresh() {
            // A pull-down always restarts from the first page, whatever page had been reached.
            page = 0;
            loadRanking(page);
        }

        @Override
        public void onLoadMore() {
            // Incremented before the request, so page already equals pageNo when that request's
            // callbacks compare the two for rollback.
            page++;
            loadRanking(page);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick() judges too quick are dropped, which keeps a double
        // tap from opening RankingPostActivity twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if(v == rankingImageView){
            Intent intent = new Intent(getBaseActivity(), RankingPostActivity.class);
            startActivity(intent);
        }
    }

    // TalkingData 页面统计
    @Override
    protected void onRealResume() {
        super.onRealResume();
        TCAgent.onPageStart(ZcqApplication.instance(),"排行榜页面");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),"排行榜页面");
    }
}
