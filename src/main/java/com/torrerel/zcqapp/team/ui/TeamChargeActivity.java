/*
 * Lists a user's charge records under two tabs, not-expired and expired, and sends the tab's
 * status string in the request URL. The initial load, both tab taps and pull-to-refresh all reset
 * `cursor` and call `loadCharges` with 0; load more reuses the stored cursor. A tab can change
 * while a request is in flight, so each callback compares the status it was started with against
 * the current `status` field. When they differ, it neither updates the cursor nor touches the
 * list. An empty first page swaps the list for the empty view.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.resume.widget.ResumeHeadTitleBar;
import com.torrerel.zcqapp.team.model.TeamChargeModel;
import com.torrerel.zcqapp.team.request.ChargeListMessage;
import com.torrerel.zcqapp.team.widget.TeamChargeAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamChargeActivity extends BaseActivity {
    private PullRefreshLayout refreshLayout;
    private TeamChargeAdapter adapter;
    private TextView emptyView;
    /**
     * Read from the `userId` extra and formatted into every request URL.
     */
    private String userId;
    private String unexpiredStatus = "notExpired";
    private String expiredStatus = "expired";
    /**
     * Starts on the not-expired value, so the first load and the first tab show unexpired charges;
     * the tab handlers replace it.
     */
    private String status = unexpiredStatus;
    /**
     * Paging position for the currently selected tab; each tab switch or refresh resets it to 0.
     */
    private int cursor = 0;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            userId = bundle.getString("userId");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_charge_layout);

        final ResumeHeadTitleBar titleBar = findViewById(R.id.title_bar);
        // The first label belongs to the selected-tab handler, which loads unexpired charges, and
        // the second to the mine-tab handler, which loads expired ones.
        titleBar.setTabTexts("未过期","已过期");
        titleBar.setStatusBarPadding(this);
        titleBar.setSelectedOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.highlightSelectedTab();
                status = unexpiredStatus;
                // `loadCharges` with cursor 0 also calls `onStartLoading`, this time with a
                // message.
                onStartLoading();
                // The field is set to 0 before loading, so the new tab starts from its first page
                // instead of continuing the old tab's position.
                cursor = 0;
                loadCharges(status,cursor);
            }
        });

        titleBar.setmMineViewOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.highlightMineTab();
                status = expiredStatus;
                onStartLoading();
                cursor = 0;
                loadCharges(status,cursor);
            }
        });
        titleBar.showBack();
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.charge_listview);
        adapter = new TeamChargeAdapter(this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);
        cursor = 0;
        loadCharges(status,cursor);
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {

        @Override
        public void onRefresh() {
            // Refresh restarts the current tab from its first page.
            cursor = 0;
            loadCharges(status,cursor);
        }

        @Override
        public void onLoadMore() {
            // Continues from the cursor left by the last response accepted for the current tab.
            loadCharges(status,cursor);
        }

        @Override
        public void onRefreshing(boolean isRefreshing) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView,int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
        }
    };



    /**
     * `status` shadows the field and is captured along with `cursors`, so the callback can tell
     * which tab and page it belongs to.
     */
    private void loadCharges(final String status,final int cursors) {
        if(cursors ==0){
            this.onStartLoading("数据请求中，请稍后......");
        }
        // The format arguments go in the order userId, status, cursor.
        String url = String.format(ApiConstants.TEAM_CHARGE_LIST,userId,status,cursors);
        ChargeListMessage request = new ChargeListMessage(url);
        netUtil.request(request, new JsonResponseCallback() {

            ArrayList<TeamChargeModel> items;

            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);

                if (mCode == 200) {
                    items = new ArrayList<>();
                    JSONObject data = response.optJSONObject("data");
                    // Only a reply for the tab still selected moves the cursor. For example, if
                    // the expired page 0 is requested and the user switches to not-expired before
                    // it returns, that reply's cursor is discarded and the not-expired tab keeps
                    // its own position.
                    if (status.equals(TeamChargeActivity.this.status)) {
                        cursor = data.optInt("cursor");
                    }
                    // Unlike the `opt` calls around it, `getJSONArray` throws `JSONException` when
                    // `records` is missing or not an array.
                    JSONArray array = data.getJSONArray("records");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            TeamChargeModel model = new TeamChargeModel(array.getJSONObject(i));
                            items.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String text, boolean fromCache) {
                super.updateUI(text, fromCache);
                // A reply for a tab no longer selected returns before any UI change, including
                // `onEndLoading`; ending the loading state is left to the newer request's
                // callback.
                if (!status.equals(TeamChargeActivity.this.status)) {
                    return;
                }
                if (mCode == 200) {
                    // The empty view is used only for an empty first page; an empty later page
                    // still goes to the adapter with false.
                    if (cursors == 0 && items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter.setData(cursors==0, 15, refreshLayout, items);
                    }
                }else{
                    // On a non-200 code, the callback's `message` field is shown as a toast and
                    // the list is left unchanged.
                    ToastUtils.getInstance().setText(message).show();
                }
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }
}
