/*
 * Lets the user pick a country from a grouped list whose groups are all expanded. loadStates
 * fetches the country groups and puts a locally built group holding only China in front of them.
 * updateUI binds the groups to the adapter and expands each one. Picking China opens
 * AuthAllCityActivity, while picking any other country posts a CountySelectedEvent on the default
 * EventBus; either way this screen then finishes. onResume and onPause report the page start and
 * end to TCAgent under the same label.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.postmanage.model.PostStateModel;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.postmanage.ui.PostStateAdapter;
import com.torrerel.zcqapp.users.event.CountySelectedEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class NativeStatePlaceActivity extends BaseActivity implements View
        .OnClickListener, ExpandableListView.OnChildClickListener {

    private BaseTitleBar titleBar;

    /**
     * Set from the chosen record just before this screen finishes; for non-China picks it is also
     * passed in the event.
     */
    private long selectedId;

    private ExpandableListView listView;
    private PostStateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_state_native_layout);
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle("国家");

        listView = (ExpandableListView) findViewById(R.id.expandableListView);
        listView.setGroupIndicator(null);

        // The adapter is only attached to the list in updateUI, after a successful load, so the
        // list stays empty until then.
        adapter = new PostStateAdapter(this);
        // Consuming every group click keeps the groups that updateUI expanded from being collapsed
        // by a tap.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long
                    id) {
                return true;//禁止父节点点击事件，默认为展开
            }
        });

        listView.setOnChildClickListener(this);

        loadStates();
    }

    private void loadStates() {
        onStartLoading("数据请求中，请稍后...");
        UrlTextRequest textRequest = new UrlTextRequest(ApiConstants.URL_STATE_LIST);
        netUtil.request(textRequest, new JsonResponseCallback() {
            // Built in parseJson only when the code is 200, and read in updateUI only on that same
            // branch.
            ArrayList<PostStateModel> items;

            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);
                if (mCode == 200) {
                    items = new ArrayList<PostStateModel>();
                    // The China group goes in first, so it is group 0 above all server groups. It
                    // is added even when data is missing or empty.
                    PostStateModel createChinaModel = createChinaState();
                    items.add(createChinaModel);
                    // Each element of data becomes one group, in the order the server sends them.
                    JSONArray array = response.optJSONArray("data");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            PostStateModel stateModel = new PostStateModel
                                    (array.optJSONObject(i));
                            items.add(stateModel);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean isCachedData) {
                super.updateUI(response, isCachedData);
                if (mCode == 200) {
                    adapter.setData(items);
                    listView.setAdapter(adapter);
                    // The group count equals items.size(), the China group included, so every
                    // group is opened.
                    for (int i = 0; i < items.size(); i++) {
                        listView.expandGroup(i);
                    }
                } else {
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

    /**
     * Builds the local China entry: one group with count 1 and a single record. Its name and
     * pinyin must stay exactly as set here, because onChildClick uses those two values to send it
     * down the city branch instead of posting an event.
     */
    private PostStateModel createChinaState() {
        PostStateModel createModel = new PostStateModel();
        createModel.setCode("热门国家");
        createModel.setCount(1);
        RecordsModel recordsModel = new RecordsModel();
        recordsModel.setId(513112l);
        recordsModel.setName("中国");
        recordsModel.setIcon("http://assets.cdn.example/default.jpg");
        recordsModel.setPinyin("zhongguo");
        recordsModel.setLevel(3);
        recordsModel.setParent(513100l);
        ArrayList<RecordsModel> items = new ArrayList<RecordsModel>();
        items.add(recordsModel);
        createModel.setRecords(items);
        return createModel;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "选择公司地区页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "选择公司地区页");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int
            childPosition, long id) {
        // Group and child positions index the list given to setData, where group 0 is the local
        // China group.
        RecordsModel child = (RecordsModel) adapter.getChild(groupPosition, childPosition);
        // Matched by name and pinyin, not by id, so a server record with the same two values takes
        // this branch too.
        if ("中国".equals(child.getName()) && "zhongguo".equals(child.getPinyin())) {
            selectedId = child.getId();
            Intent intent = new Intent(this, AuthAllCityActivity.class);
            // The whole record is passed as the "type" extra, so RecordsModel must be Parcelable
            // or Serializable for putExtra to accept it.
            intent.putExtra("type", child);
            startActivity(intent);
            finish();
        } else {
            String regionName = child.getName();
            selectedId = child.getId();
            // 0L is passed as the second argument and the chosen record's id as the third.
            EventBus.getDefault().post(new CountySelectedEvent(regionName, 0L, selectedId));
            finish();
        }
        // Returning false reports the click as not handled; the screen is finishing anyway.
        return false;
    }
}
