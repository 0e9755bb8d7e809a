/*
 * Lists the follow-up records of one resume page by page and opens the add screen. onCreate wires
 * the title bar's add button and the pull-to-refresh layout with its adapter, then loads page 0.
 * Each successful response replaces cursor with the server's next cursor, which onLoadMore passes
 * back to fetch the following page. A pull refresh, or a RESULT_OK from the add screen, resets
 * cursor to 0 and reloads from the start. The user and resume ids are forwarded to the add screen
 * under the same keys that screen reads.
 */
package com.torrerel.zcqapp.team.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.team.request.LiteralMessage;
import com.torrerel.zcqapp.team.model.TeamResumeModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommunicationListActivity extends BaseActivity {
    /** The request of the edit screen, which answers RESULT_OK when it added a record. */
    private static final int ADD_RECORD = 1;
    /**
     * Paging position supplied by the server. A value of 0 asks for the first page, and after each
     * successful load it holds the "cursor" value from the response data.
     */
    private int cursor = 0;
    private String resumeId,userId;
    private PullRefreshLayout refreshLayout;
    private TeamResumeAdapter adapter;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            resumeId = bundle.getString("ResumeId");
            userId = bundle.getString("userId");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_list);
        BaseTitleBar mTitle = (BaseTitleBar) findViewById(R.id.title_bar);
        mTitle.bindActivity(this);
        mTitle.setTitle(getResources().getString(R.string.team_communication_title));
        mTitle.showSubmit();
        mTitle.setSubmitButtonText(getResources().getString(R.string.master_manage_add_view));
        mTitle.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("添加沟通记录", "提交新增沟通记录", 101010, EventTracker.buildParams("resumeId", resumeId));
                Intent intent = new Intent(CommunicationListActivity.this, CommunicationEditActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("ResumeId", resumeId);
                // The screen is started for a result, so onActivityResult can reload the list when
                // a record was added.
                startActivityForResult(intent, ADD_RECORD);
            }
        });
        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        adapter = new TeamResumeAdapter(this);
        // refreshListener is a field initializer, so it is already set when registered here.
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);
        cursor = 0;
        loadPage(cursor);
    }

    private void loadPage(final int page){
        // The URL template is filled with the resume id and the page cursor, in that order.
        String url = String.format(ApiConstants.COMMUNICATION_LIST,resumeId,page);
        LiteralMessage message = new LiteralMessage(url);
        netUtil.request(message, new JsonResponseCallback() {
            // This list belongs to one request, so a later load cannot overwrite these records
            // before updateUI uses them.
            ArrayList<TeamResumeModel> records;
            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200){
                    JSONObject data = jsonObject.optJSONObject("data");
                    records = GsonUtils.parseJsonArrayWithGson(data.optJSONArray("records").toString(), TeamResumeModel.class);
                    // Overwrites the shared cursor, so the next onLoadMore continues after the
                    // records just parsed.
                    cursor = data.optInt("cursor");
                }
            }
            @Override
            public void updateUI(String msg, boolean isCache) {
                super.updateUI(msg, isCache);
                if(mCode == 200 && records != null){
                    // The first argument is true only when this request asked for page 0, which
                    // separates a fresh load from an appended page. Nothing is passed when the
                    // code is not 200 or when parsing left records null.
                    adapter.setData(page == 0,15,refreshLayout,records);
                }
            }
            @Override
            public void onError(VolleyError mError) {
                super.onError(mError);
            }
        });
    }

    // 刷新事件监听
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefreshing(boolean isRefreshing) {

        }

        @Override
        public void onLoadMore() {
            // Requests the page named by the cursor from the last successful response.
            loadPage(cursor);
        }
        @Override
        public void onRefresh() {
            // Resetting before the load makes the adapter treat the reply as a fresh first page.
            cursor = 0;
            loadPage(cursor);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

    };

    /**
     * A record added on the edit screen shows: the list loads its first page again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_RECORD && resultCode == RESULT_OK) {
            cursor = 0;
            loadPage(cursor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause, and both are logged with the resume id.
        TCAgent.onPageStart(ZcqApplication.instance(), "查看沟通记录");
        EventTracker.onEvent("查看沟通记录", "查看沟通记录页加载", 101012, EventTracker.buildParams("resumeId", resumeId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "查看沟通记录");
        EventTracker.onEvent("查看沟通记录", "查看沟通记录页切出", 101013, EventTracker.buildParams("resumeId", resumeId));
    }
}
