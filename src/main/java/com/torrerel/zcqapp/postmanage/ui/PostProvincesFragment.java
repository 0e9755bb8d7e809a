/*
 * Lets the user pick provinces from a server-loaded grouped list and hands the picked ids and
 * names to a PostActionCallback. initView wires the header and confirm views, sets up the
 * ExpandableListView and adapter, and starts loadProvinces. The network callback builds the groups
 * in parseJson, then binds and expands them in updateUI. Child taps toggle a RecordsModel check
 * flag, and updateHeaderState recolors the header to show whether anything is checked. A header
 * tap clears the checks, and a confirm tap joins the checked ids and names through
 * collectSelectedIds before calling onSelectOption.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;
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
import com.torrerel.zcqapp.postmanage.model.PostStateModel;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.postmanage.widget.PostActionCallback;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选省份管理
 */

public class PostProvincesFragment extends BaseFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener {

    private ExpandableListView provinceList;
    private PostStateAdapter provinceAdapter;
    private TextView headerView;
    private TextView selectedView;
    private PostActionCallback listener;
    /**
     * Rebuilt as a side effect of collectSelectedIds and read right after it, so it holds the
     * names from the most recent confirm tap.
     */
    private StringBuilder selectedNames = new StringBuilder();

    public static PostProvincesFragment newInstance(Context mContext, PostActionCallback listener) {
        PostProvincesFragment fragment = new PostProvincesFragment();
        fragment.setContext(mContext);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        headerView = (TextView) findViewById(R.id.expand_header_view);
        headerView.setOnClickListener(this);
        selectedView = (TextView) this.findViewById(R.id.post_selected_view);
        selectedView.setOnClickListener(this);
        provinceList = (ExpandableListView) findViewById(R.id.expandableListView);
        // 不显示组标签的右侧箭头标识
        provinceList.setGroupIndicator(null);
        // The adapter exists from the start so getCheckedRecords can be called, but it is only
        // attached to the list once data arrives in updateUI.
        provinceAdapter = new PostStateAdapter(getBaseActivity());
        // Returning true consumes group taps, so the user can neither collapse nor expand a group.
        // updateUI expands each group after loading.
        provinceList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        this.provinceList.setOnChildClickListener(this);
        loadProvinces();
        // Sets the header look once at start-up. After that, every child tap refreshes it.
        updateHeaderState();
    }

    /**
     * There are two looks. With at least one checked record, the header uses the primary text
     * color and no drawable. With none, or a null list, it uses the theme color and the right-side
     * marker.
     */
    private void updateHeaderState(){
        ArrayList<RecordsModel> checkedModels = provinceAdapter.getCheckedRecords();
        if (checkedModels != null && checkedModels.size() > 0) {
            headerView.setTextColor(getResources().getColor(R.color.master_text_color_1));
            headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        }else{
            headerView.setTextColor(getResources().getColor(R.color.master_them_color));
            headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.shape_background_them_color, 0);
        }
    }

    private void loadProvinces(){
        // Requests the province list from PROVINCES_URL through the base fragment's network
        // helper.
        UrlTextRequest delRequest = new UrlTextRequest(ApiConstants.PROVINCES_URL);
        getNetUtil().request(delRequest, new JsonResponseCallback() {
            // Filled in parseJson and read in updateUI. It stays null unless the response code is
            // 200.
            ArrayList<PostStateModel> models;
            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                // Only a 200 code builds the list. Any other code leaves models untouched.
                if (mCode == 200) {
                    models = new ArrayList<PostStateModel>();
                    JSONArray array = jsonObject.optJSONArray("data");
                    // A missing or non-array data field leaves models empty, so updateUI binds an
                    // adapter with no groups.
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
                // Relies on parseJson having built models under the same 200 check, because models
                // is used here without a null test.
                if (mCode == 200) {
                    provinceAdapter.setData(models);
                    provinceList.setAdapter(provinceAdapter);
                    // Each group is expanded after the adapter is set, and the consuming group
                    // click listener keeps them open.
                    for (int i = 0; i < models.size(); i++) {
                        provinceList.expandGroup(i);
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
        RecordsModel curModel = (RecordsModel) provinceAdapter.getChild(groupPosition, childPosition);
        if (curModel != null) {
            curModel.check = !curModel.check;
            provinceAdapter.notifyDataSetChanged();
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
        // The header acts as a clear-all control, but only when something is checked. With nothing
        // checked, it already shows the cleared look.
        if (v == headerView) {
            ArrayList<RecordsModel> checkedModels = provinceAdapter.getCheckedRecords();
            if (checkedModels != null && checkedModels.size() > 0) {
                clearSelection();
            }
        }else if (v == selectedView){
            if (listener != null) {
                // collectSelectedIds must run before selectedNames is read, because it rebuilds
                // that builder.
                String ids = collectSelectedIds();
                listener.onSelectOption(ids, selectedNames.toString());
            }
        }
    }

    /**
     * Sets the cleared header look directly instead of calling updateHeaderState, matching that
     * method's empty branch.
     */
    private void clearSelection() {
        provinceAdapter.clearChecked();
        headerView.setTextColor(getResources().getColor(R.color.master_them_color));
        headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.shape_background_them_color, 0);
    }

    /**
     * Joins checked ids and names in the same order. For example, ids 11 and 12 with names A and B
     * give "11,12" and "A,B". With nothing checked, it returns an empty string and leaves
     * selectedNames empty.
     */
    private String collectSelectedIds() {
        // Clears the names from the previous confirm so that repeated taps do not append to them.
        selectedNames.delete(0, selectedNames.length());
        ArrayList<RecordsModel> checkModels = provinceAdapter.getCheckedRecords();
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
        TCAgent.onPageStart( ZcqApplication.instance(), "筛选办理省份");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd( ZcqApplication.instance(), "筛选办理省份");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_state;
    }
}
