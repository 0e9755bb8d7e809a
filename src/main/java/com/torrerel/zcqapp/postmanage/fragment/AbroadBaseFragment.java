/*
 * Shows a vertical list of filter choices fetched from a URL supplied by a subclass and reports
 * the chosen one to a FilterListener. initView builds the RecyclerView and adapter and then calls
 * loadData, whose callback parses the response into RecordsModel rows headed by an id -1 "all"
 * row. The adapter is given this fragment as its RecordSelectListener. onRecordSelected turns a
 * choice into id and name strings tagged with the subclass's getType, then marks the record
 * selected in the adapter. Subclasses supply only getRequestUrl, getType and their own analytics
 * page names.
 */
package com.torrerel.zcqapp.postmanage.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.postmanage.model.PostSearchModel;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.postmanage.ui.AbroadHeardAdapter;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 描述 ：海外直聘
 * </p>
 */

public abstract class AbroadBaseFragment extends BaseFragment implements View.OnClickListener, RecordSelectListener {
    private RecyclerView recyclerView;
    private AbroadHeardAdapter adapter;
    private FilterListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_view;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AbroadHeardAdapter(getBaseActivity(), this);
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter exists, because updateUI writes the parsed rows
        // into it.
        loadData();
    }

    /**
     * The listener is optional; while it is null, selections still update the adapter but are
     * reported to no one.
     */
    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    private void loadData() {
        String url = getRequestUrl();
        // An empty or null URL skips the request and leaves the list empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlTextRequest request = new UrlTextRequest(url);
        getNetUtil().request(request, new JsonResponseCallback() {
            // Built in parseJson and read in updateUI; both act only when mCode, set by the
            // superclass parsing, is 200.
            ArrayList<RecordsModel> records;
            @Override
            public void parseJson(JSONObject jDate, boolean isFromCache) throws Exception {
                super.parseJson(jDate, isFromCache);
                if (mCode == 200) {
                    records = new ArrayList<>();
                    JSONArray jsonArray = jDate.optJSONArray("data");
                    RecordsModel recordsModel = new RecordsModel();
                    // The id -1 marks the leading "all" row, and onRecordSelected turns it back
                    // into empty strings. If getType is neither WORK nor POST, this row gets no
                    // name.
                    recordsModel.setId(-1L);
                    // 第一项为“全部”选项
                    if (getType() == PostSearchModel.TYPE.WORK){
                        recordsModel.setName("全部国家");
                    }else if (getType() == PostSearchModel.TYPE.POST){
                        recordsModel.setName("全部工种");
                    }
                    records.add(recordsModel);
                    if (jsonArray != null) {
                        // Each array element becomes one row after the leading one, so a response
                        // with three items yields four rows.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RecordsModel modle = new RecordsModel(jsonArray.optJSONObject(i));
                            records.add(modle);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String msg, boolean isFromCache) {
                super.updateUI(msg, isFromCache);
                if (mCode == 200) {
                    // Clearing first replaces the rows rather than appending, so a repeated
                    // response does not duplicate them.
                    adapter.clear();
                    adapter.addData(records);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
            }
        });
    }


    protected abstract String getRequestUrl();

    protected abstract PostSearchModel.TYPE getType();

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
    }

    @Override
    public void onRecordSelected(RecordsModel record) {
        if (listener != null) {
            String id = "";
            String name = "";
            // Example: the "all" row reports id "" and name "", while a record with id 12 reports
            // id "12" and its own name.
            if (record.getId() == -1L){
                id = "";
                name = "";
            }else {
                id = "" + record.getId();
                name = record.getName();
            }

            listener.onFilterChanged(id, name, getType());
        }
        // Selection is shown in the adapter even when no listener is set.
        if (adapter != null)
            adapter.selectOne(record);

    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Subclasses call super before starting their own page, so two pages are tracked at once,
        // and each is ended under the same name in onRealPause.
        TCAgent.onPageStart(ZcqApplication.instance(), "海外直聘");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "海外直聘");
    }
}
