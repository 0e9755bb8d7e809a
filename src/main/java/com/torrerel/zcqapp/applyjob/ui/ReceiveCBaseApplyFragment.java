/*
 * Shows a paged list of received job applications in a pull-to-refresh list, fetching each page
 * from a URL template that a subclass puts in requestUrlFormat. Each load formats the current
 * cursor into that template, and the response overwrites the cursor with the server's next value.
 * onLoadMore continues from that cursor, while onRefresh and an ApplyCloseEvent reset it to 0 and
 * reload the first page. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy. Taps on list rows come back through the ReceiveApplyListener callbacks, which open
 * the resume screen or one of two application screens.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.net.ApplyTypeZero;
import com.torrerel.zcqapp.applyjob.event.ApplyCloseEvent;
import com.torrerel.zcqapp.applyjob.model.ApplyListModel;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.manage.ui.ApplyListAdapter;
import com.torrerel.zcqapp.manage.widget.ReceiveApplyListener;
import com.torrerel.zcqapp.push.event.PushMsgEvent;
import com.torrerel.zcqapp.push.model.PushMsgModel;
import com.torrerel.zcqapp.users.ui.ResumeActivity;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Message: C我收到的应聘申请基类
 */
public class ReceiveCBaseApplyFragment extends BaseFragment implements ReceiveApplyListener {
    private TextView emptyView;
    private PullRefreshLayout refreshLayout;
    private ApplyListAdapter adapter;
    /**
     * Paging position sent with each request; 0 means the first page. It is public so subclasses
     * can reset it, and parseJson overwrites it with the server's next cursor.
     */
    public long cursor = 0;
    /**
     * Static, so every instance shares it. openGuaranteeInfo sends items whose upcoming status
     * equals this value (0) to ConfirmApplyActivity.
     */
    private static int upcomingStatusFlag = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);

        adapter = new ApplyListAdapter(getBaseActivity(), this);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        refreshLayout.setAdapter(adapter);

        emptyView = (TextView) findViewById(R.id.empty_view);
    }

    /**
     * Built as a field initializer, so it already exists when initView attaches it to the refresh
     * layout.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            cursor = 0;
            loadApplyList(cursor);
        }

        @Override
        public void onLoadMore() {
            loadApplyList(cursor);
        }

        @Override
        public void onRefreshing(boolean isScrolling) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int offsetPrev) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

    };

    /**
     * Format string that takes the cursor as its only argument; it stays null unless a subclass
     * sets it before the first load.
     */
    public String requestUrlFormat;

    /**
     * The applyId parameter is the cursor for this load; 0 marks a first-page load, which controls
     * the loading dialog, the empty view and how the adapter takes the rows.
     */
    public void loadApplyList(final long applyId) {
        ApplyTypeZero request = null;
        // Only the first page blocks with the loading dialog. onEndLoading runs on both response
        // and error.
        if (0 == applyId) {
            getBaseActivity().onStartLoading("数据请求中，请稍后...");
        }


        if (!TextUtils.isEmpty(requestUrlFormat)) {
            // For example, a template ending in %d with a cursor of 40 gives a URL ending in 40.
            String requestUrl = String.format(requestUrlFormat, applyId);
            emptyView.setText("还没有应聘申请");
            request = new ApplyTypeZero(requestUrl);
        }
        getNetUtil().request(request, new JsonResponseCallback() {
            // Filled in parseJson and read in updateUI, carrying the parsed rows between the two.
            ArrayList<ApplyListModel> models;

            @Override
            public void parseJson(JSONObject result, boolean fromCache) throws Exception {
                super.parseJson(result, fromCache);
                // Clears the stored apply count on every parsed response, whatever its code.
                PushMsgModel.updateApplyCount(0);
                if (mCode == 200) {
                    models = new ArrayList<>();
                    JSONObject data = result.optJSONObject("data");
                    // optLong returns 0 when the key is absent, which sets the next load back to
                    // the first page.
                    cursor = data.optLong("cursor");
                    JSONArray records = data.optJSONArray("records");
                    // A missing records array leaves models as an empty list rather than null.
                    if (records != null) {
                        for (int i = 0; i < records.length(); i++) {
                            ApplyListModel model = new ApplyListModel(records.optJSONObject(i));
                            models.add(model);
                        }
                    }
                }

            }

            @Override
            public void updateUI(String result, boolean fromCache) {
                super.updateUI(result, fromCache);
                if (mCode == 200) {
                    // The empty view appears only for a first page with no records; an empty later
                    // page keeps the rows already shown.
                    if (applyId == 0 && models.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Tells the adapter whether this load was the first page, along with the
                    // parsed rows.
                    adapter.setData(applyId == 0, 15, refreshLayout, models);
                }
                // Posted on every response, after the apply count was reset in parseJson.
                EventBus.getDefault().post(new PushMsgEvent(new PushMsgModel()));
                getBaseActivity().onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                // On a network error the dialog is closed and the list and cursor stay as they
                // were.
                getBaseActivity().onEndLoading();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_c_receive_apply_layout;
    }

    @Override
    public void openResume(ApplyListModel model) {
        EventTracker.onEvent("我收到的应聘申请", "点击简历", 102086, EventTracker.buildParams("applyId", model.getId()));
        Intent intent = new Intent(getBaseActivity(), ResumeActivity.class);
        intent.putExtra("ResumeId", model.getId());
        intent.putExtra("RESUMEID_TYPE", 0);
        intent.putExtra("RESUMEID_TYPE_ID", "applyId");
        intent.putExtra("SHOWBOTTOM", false);
        intent.putExtra("RESUME_TYPE", 5);
        startActivity(intent);
    }

    @Override
    public void openGuaranteeInfo(ApplyListModel model) {
        EventTracker.onEvent("我收到的应聘申请", "点击列表项", 102075, EventTracker.buildParams("applyId", model.getId()));

        Intent intent = new Intent();
        // Items whose upcoming status equals the shared flag go to the confirmation screen with
        // the full job details; all others open the guarantee-info screen with only the apply id
        // and TYPE 7.
        if (model.getUpcomingStatus() == upcomingStatusFlag) {
            intent.setClass(getBaseActivity(), ConfirmApplyActivity.class);
            intent.putExtra("wid", model.getJobId());
            intent.putExtra("name", model.getJobName());
            intent.putExtra("POST_ADDRESS", model.getJobWorkAddress());
            // An empty deposit is sent as 0.0; non-numeric text makes Double.valueOf throw
            // NumberFormatException.
            intent.putExtra("DEPOSITE", !TextUtils.isEmpty(model.getJobDeposit()) ? Double.valueOf(model.getJobDeposit()) : Double.valueOf("0.0"));
            intent.putExtra("userId", model.getJobUserId());
            intent.putExtra("APPLY_ID", model.getId());
        } else {
            intent.setClass(getBaseActivity(), ApplyGuaranteeInfoActivity.class);
            intent.putExtra("APPLY_ID", model.getId());
            intent.putExtra("TYPE", 7);
        }

        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onRefrshCardViewEvent(ApplyCloseEvent event) {
        cursor = 0;
        loadApplyList(cursor);
    }
}
