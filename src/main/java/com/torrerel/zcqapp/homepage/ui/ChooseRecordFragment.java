/*
 * Lists the saved job-search records as a pull-to-refresh list, with a total search count above
 * it. initView wires the views, adapter and refresh listener, takes the RealmHelap instance and
 * then calls reloadRecords; each pull-down calls reloadRecords again. reloadRecords rebuilds the
 * shared datas list from findJobAll and hands it to the adapter. onDestroy closes the helper, and
 * the ScreenAutoTracker methods give the page its tracking name and properties.
 */
package com.torrerel.zcqapp.homepage.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.chitchat.model.RealmHelap;
import com.torrerel.zcqapp.homepage.realmodel.SearchRealmModel;
import com.torrerel.zcqapp.homepage.model.JobSearchModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选的搜索记录
 */

public class ChooseRecordFragment extends BaseFragment implements View.OnClickListener, ScreenAutoTracker {
    /**
     * Set in initView and closed in onDestroy; reloadRecords does nothing while it is null.
     */
    private RealmHelap realmHelper;
    private TextView totalTextView;
    private PullRefreshLayout pullListView;
    private JobRecordAdapter adapter;
    /**
     * One list instance, cleared and refilled on every reload and then passed to the adapter
     * again.
     */
    private ArrayList<JobSearchModel> datas;

    public static ChooseRecordFragment newInstance(){
        return new ChooseRecordFragment();
    }


    @Override
    protected void initView() {
        super.initView();
        totalTextView = (TextView) findViewById(R.id.choose_all_num);
        pullListView = (PullRefreshLayout) findViewById(R.id.pullListview);
        adapter = new JobRecordAdapter(getBaseActivity());
        pullListView.setOnVerticalRefreshListener(mRefreshListener);
        pullListView.setAdapter(adapter);

        // Taken before reloadRecords runs, because reloadRecords skips all work while the helper
        // is null.
        realmHelper = RealmHelap.getmInstance();
        datas = new ArrayList<>();
        reloadRecords();
    }

    /**
     * Only pull-down refresh is handled. The load-more and scroll callbacks are empty, so the
     * records are never paged.
     */
    private IVerticalRefreshListener mRefreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {
            reloadRecords();
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onRefreshing(boolean b) {

        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    /**
     * 重新装载历史记录
     */
    private void reloadRecords(){
        if(realmHelper != null && datas != null){
            // Clearing both the list and the adapter first makes a reload replace rows instead of
            // appending them: with 3 stored records, two refreshes still show 3 rows.
            datas.clear();
            adapter.clear();
            List<SearchRealmModel> records = realmHelper.findJobAll();
            if(records != null){
                for (int i = 0; i < records.size(); i++) {
                    datas.add(new JobSearchModel(records.get(i)));
                }
                // The count comes from a separate findJobAllSum query, not from records.size().
                totalTextView.setText(String.format("共搜索过%s次",realmHelper.findJobAllSum()));
                adapter.setData(datas);
                // Stops the pull-down animation that onRefresh started.
                pullListView.setRefreshing(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_result_layout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @Override
    public void onDestroy() {
        // The helper is closed before super.onDestroy runs.
        if(realmHelper != null){
            realmHelper.close();
        }
        super.onDestroy();
    }

    @Override
    public String getScreenUrl() {
        return "ChooseRecordFragment";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.buildPageProperties("找工作历史记录页","找工作");
    }
}
