/*
 * Lets the user pick countries from a server-loaded grouped list whose first group comes from
 * HotStateHelp for the hotId given in setHotSelection. initView wires the header, confirm view and
 * adapter, then starts loadStates. parseJson puts the hot group first and the server groups after
 * it, and updateUI binds and expands them. Child taps toggle a RecordsModel check flag, and
 * updateHeaderState recolors the header and sets emptyState. A confirm tap sends the comma-joined
 * ids and names to the PostActionCallback through onCancelOption, and the ids alone to an optional
 * AgentActionCallback through onKeywordChanged.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.egent.widget.AgentActionCallback;
import com.torrerel.zcqapp.postmanage.model.HotStateHelp;
import com.torrerel.zcqapp.postmanage.model.PostStateModel;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.postmanage.widget.PostActionCallback;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选国家管理
 */

public class PostStateFragment extends BaseFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener {

    private ExpandableListView stateList;
    private PostStateAdapter stateAdapter;
    private TextView headerView;
    /**
     * True when updateHeaderState last found nothing checked. It starts false, and initView then
     * sets it.
     */
    private boolean emptyState = false;
    private TextView selectedView;
    /**
     * Optional second receiver of the selected ids, set through setCountryListener. It may be
     * null.
     */
    private AgentActionCallback countryListener;
    private PostActionCallback listener;
    private StringBuilder selectedNames = new StringBuilder();
    /**
     * Hot selection given from outside. hotId picks the hot group from HotStateHelp and decides
     * whether the header is refreshed after loading. It must be set before the response is parsed
     * to take effect.
     */
    private String hotId;
    private String hotName;

    public static PostStateFragment newInstance(Context mContext, PostActionCallback listener) {
        PostStateFragment fragment = new PostStateFragment();
        fragment.setContext(mContext);
        fragment.listener = listener;
        return fragment;
    }

    /**
     * A null or empty id is ignored, which keeps any earlier hot selection. The name is stored
     * together with the id.
     */
    public void setHotSelection(String hotId, String hotName) {
        if (TextUtils.isEmpty(hotId)) {
            return;
        }
        this.hotId = hotId;
        this.hotName = hotName;
    }

    @Override
    protected void initView() {
        super.initView();
        headerView = (TextView) findViewById(R.id.expand_header_view);
        headerView.setOnClickListener(this);
        selectedView = (TextView) this.findViewById(R.id.post_selected_view);
        selectedView.setOnClickListener(this);
        stateList = (ExpandableListView) findViewById(R.id.expandableListView);
        // 不显示组标签的右侧箭头标识
        stateList.setGroupIndicator(null);
        stateAdapter = new PostStateAdapter(getBaseActivity());
        stateList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        this.stateList.setOnChildClickListener(this);
        loadStates();
        updateHeaderState();
    }

    private void updateHeaderState() {
        ArrayList<RecordsModel> checkModels = stateAdapter.getCheckedRecords();
        if (checkModels != null && checkModels.size() > 0) {
            emptyState = false;
            headerView.setTextColor(getResources().getColor(R.color.master_text_color_1));
            headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        } else {
            emptyState = true;
            headerView.setTextColor(getResources().getColor(R.color.master_them_color));
            headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.shape_background_them_color, 0);
        }
    }

    private void loadStates() {
        UrlTextRequest delRequest = new UrlTextRequest(ApiConstants.STATES_URL);
        getNetUtil().request(delRequest, new JsonResponseCallback() {
            ArrayList<PostStateModel> models;

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    models = new ArrayList<PostStateModel>();
                    // The hot group is always at index 0, ahead of the server groups, whatever the
                    // data field holds.
                    models.add(HotStateHelp.getmIntance().getHotModels(hotId));
                    JSONArray array = jsonObject.optJSONArray("data");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            PostStateModel curModel
                                    = new PostStateModel(array.optJSONObject(i));
                            models.add(curModel);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String toastMsg, boolean netError) {
                super.updateUI(toastMsg, netError);
                if (mCode == 200) {
                    // Guards against a null list. After a 200 parse, the hot entry makes the size
                    // at least one.
                    if (models != null && models.size() > 0) {
                        stateAdapter.setData(models);
                        stateList.setAdapter(stateAdapter);
                        for (int i = 0; i < models.size(); i++) {
                            stateList.expandGroup(i);
                        }
                    }
                    // With no hot id, the header keeps the state set in initView until the next
                    // child tap.
                    if (!TextUtils.isEmpty(hotId)) {
                        updateHeaderState();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);

            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Toggles the tapped child's check flag in place, then redraws the list so the mark
        // changes.
        RecordsModel curModel = (RecordsModel) stateAdapter.getChild(groupPosition, childPosition);
        if (curModel != null) {
            curModel.check = !curModel.check;
            stateAdapter.notifyDataSetChanged();
        }
        updateHeaderState();
        // Returning false leaves the tap unconsumed for the list's default handling.
        return false;
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()){
            return;
        }
        if (v == headerView) {
            // The header clears the checks only when something is checked. Otherwise it already
            // shows the cleared look.
            ArrayList<RecordsModel> checkedModels = stateAdapter.getCheckedRecords();
            if (checkedModels != null && checkedModels.size() > 0) {
                clearSelection();
            }
        }else if (v == selectedView){
            if (listener != null) {
                // collectSelectedIds must run before selectedNames is read, because it rebuilds
                // that builder.
                String ids = collectSelectedIds();
                listener.onCancelOption(ids, selectedNames.toString());
            }
            if (countryListener != null) {
                // Calls collectSelectedIds again, which rebuilds the same ids and names from the
                // unchanged checks for the second receiver.
                String ids = collectSelectedIds();
                countryListener.onKeywordChanged(ids);
            }
        }
    }

    /**
     * Can be set at any time, because onClick reads it on each confirm tap.
     */
    public void setCountryListener(AgentActionCallback countryListener) {
        this.countryListener = countryListener;
    }

    /**
     * Sets the cleared header look directly, matching the empty branch of updateHeaderState but
     * without setting emptyState.
     */
    private void clearSelection() {
        stateAdapter.clearChecked();
        headerView.setTextColor(getResources().getColor(R.color.master_them_color));
        headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.shape_background_them_color, 0);
    }

    /**
     * Joins checked ids and names in the same order. For example, ids 3 and 7 with names A and B
     * give "3,7" and "A,B". With nothing checked, it returns an empty string and leaves
     * selectedNames empty.
     */
    private String collectSelectedIds() {
        selectedNames.delete(0, selectedNames.length());
        ArrayList<RecordsModel> checkModels = stateAdapter.getCheckedRecords();
        String ids = "";
        if (checkModels != null && checkModels.size() > 0) {
            StringBuilder idsBuilder = new StringBuilder();
            for (int i = 0, len = checkModels.size(); i < len; i++) {
                idsBuilder.append(checkModels.get(i).getId());
                selectedNames.append(checkModels.get(i).getName());
                // Adds a comma between entries only, never after the last one.
                if (i + 1 < len) {
                    idsBuilder.append(",");
                    selectedNames.append(",");
                }
            }
            ids = idsBuilder.toString();
        }
        return ids;
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        TCAgent.onPageStart( ZcqApplication.instance(), "筛选工作国家");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd( ZcqApplication.instance(), "筛选工作国家");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_state;
    }
}
