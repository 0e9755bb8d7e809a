/*
 * Lets the user pick up to a given number of states from a server list that is grouped by code,
 * with a letter sidebar and an optional header of hot states, and returns the picks to the caller.
 * getBundle reads the starting selection and the limit. initView builds the views and adds the hot
 * header, then loadPostStates fetches the groups, after which restoreSelection marks the starting
 * picks. selectedStates and selectedStateIds are parallel lists, with the name at index i matching
 * the id at index i. Together with each RecordsModel.check flag, the selected-chip FlowView and
 * the hot chips' selected state, they form shared state that toggleRecord and the click handlers
 * keep in step. Save returns both lists with result code 105, and back goes through onCancelView.
 */
package com.torrerel.zcqapp.jobpreferences.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.internal.FlowLayout;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.resume.widget.SideBarView;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.jobpreferences.model.ResultCodeModel;
import com.torrerel.zcqapp.manage.widget.HintPopup;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.postmanage.model.AllStateModel;
import com.torrerel.zcqapp.postmanage.model.HotStateHelp;
import com.torrerel.zcqapp.postmanage.model.PostStateModel;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.ui.PostStateAdapter;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.FlowView;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkStateActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    private ArrayList<String> selectedStates = new ArrayList<>(); //所选状态名称集合
    private ArrayList<String> selectedStateIds = new ArrayList<>(); //所选状态ID集合
    private ArrayList<String> originalStates; //外部传进来的状态名集合
    private ArrayList<String> originalStateIds; //外部传进来的状态ID集合
    private ExpandableListView stateListView;
    private SideBarView sideBarView;
    private HintPopup hintView;
    private PostStateAdapter stateAdapter;
    /**
     * Read from the "type" extra. toggleRecord compares it with selectedStates.size(), and the
     * value 5 also turns on the save and exit tracking events.
     */
    private int maxSelectable; //在外面设置的最多能选择的数量
    /**
     * From the FINDTYPE extra, default 0. A value of 1 makes back close the page without the exit
     * dialog.
     */
    private int findType;
    private String sourceCode;
    private SaveMessagePopupWindow exitDialog;
    private RelativeLayout postLayout;
    private FlowView selectedFlowView;//选中之后的布局
    private TextView stateNumView, hintText;
    /**
     * Holds the hot-state chips. It stays null when HotStateHelp has no list, which
     * syncHotStateSelection checks for.
     */
    private FlowLayout hotStateFlowLayout;
    
    @Override
    protected void getBundle() {
        super.getBundle();
        // With no extras, every field keeps its default: both lists stay null and maxSelectable is
        // 0, so toggleRecord refuses every new pick because size() >= 0 always holds.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            originalStates = bundle.getStringArrayList("state");
            originalStateIds = bundle.getStringArrayList("stateID");
            maxSelectable = bundle.getInt("type");
            sourceCode = bundle.getString("code", "");
            findType = bundle.getInt("FINDTYPE", 0);
        }
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_work_state_layout);
        BaseWhiteTitleBar baseWhiteTitleBar = findViewById(R.id.title_bar);
        baseWhiteTitleBar.setTitle(getResources().getString(R.string.hope_work_country));
        baseWhiteTitleBar.bindActivity(this);
        baseWhiteTitleBar.setSubmitButtonText(getResources().getString(R.string.hope_save));
        baseWhiteTitleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists go back in the same order, so the caller can pair names with ids by
                // index.
                Intent intent = new Intent();
                intent.putStringArrayListExtra("state", selectedStates);
                intent.putStringArrayListExtra("stateID", selectedStateIds);
                setResult(105, intent);
                // An empty save also counts as an exit for tracking.
                if (selectedStates.size() == 0) {
                    trackExit();
                }
                if (maxSelectable == 5) {
                    //打点“保存”操作
                    EventTracker.onEvent("jl-cgjl-save", "保存出国经历");
                }
                
                finish();
            }
        });
        baseWhiteTitleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelView();
            }
        });
        
        sideBarView = findViewById(R.id.sidebarview);
        stateNumView = findViewById(R.id.work_state_num_view);
        // Builds the limit label from maxSelectable as read in getBundle.
        stateNumView.setText(String.format("%s%s%s", "(最多可选择", maxSelectable, "个)"));
        stateListView = findViewById(R.id.expandableListView);
        postLayout = findViewById(R.id.post_re);
        selectedFlowView = findViewById(R.id.flowView1);
        hintText = findViewById(R.id.text_hint);
        
        stateListView.setGroupIndicator(null);
        stateAdapter = new PostStateAdapter(this);
        // Returning true consumes group clicks, so tapping a group does not collapse it;
        // loadPostStates expands every group.
        stateListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // The header is added here, before loadPostStates sets the adapter on the list.
        loadHotStates();
        sideBarView.setOnLetterChangeListener(new SideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = stateAdapter.indexOfCode(letter);
                // Only a non-negative position from indexOfCode is used to jump to a group.
                if (position >= 0) {
                    stateListView.setSelectedGroup(position);
                }
            }
        });
        stateListView.setOnChildClickListener(this);
        hintView = new HintPopup(this);
        loadPostStates();
    }
    
    private void loadHotStates() {
        ArrayList<AllStateModel> list = HotStateHelp.getmIntance().getmStateModels();
        // With no hot list, no header is added and hotStateFlowLayout stays null.
        if (list == null) {
            return;
        }
        View headerView = getLayoutInflater().inflate(R.layout.resume_hot_country_list_header_view, null);
        hotStateFlowLayout = headerView.findViewById(R.id.flow_layout);
        for (int i = 0; i < list.size(); i++) {
            AllStateModel allStateModel = list.get(i);
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.text_item, null);
            textView.setText(list.get(i).getName());
            textView.setTag(allStateModel.getName());
            textView.setPadding(DensityUtils.dp2px(15.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(15.0F), DensityUtils.dp2px(5.0F));
            // Each chip hands its own model and view to onHotStateClick.
            textView.setOnClickListener(v -> onHotStateClick(allStateModel, textView, v));
            hotStateFlowLayout.addView(textView);
        }
        stateListView.addHeaderView(headerView);
    }
    
    private void onHotStateClick(AllStateModel allStateModel, TextView textView, View view) {
        // Drops a tap that ClickUtils judges to be a fast repeat.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Copies the hot model into a RecordsModel so it can go through the same toggleRecord path
        // as list rows.
        RecordsModel recordsModel = new RecordsModel();
        recordsModel.setId(allStateModel.getId());
        recordsModel.setName(allStateModel.getName());
        recordsModel.setParent(allStateModel.getParent());
        recordsModel.setPinyin(allStateModel.getPinyin());
        // A chip with the same text in selectedFlowView means this state is already picked, so the
        // tap unselects it; otherwise the tap selects it.
        TextView child = findSelectedView(textView);
        if (child != null) {
            String name = child.getText().toString();
            textView.setSelected(false);
            // names and ids are parallel lists, so remove both at the same index
            int index = selectedStates.indexOf(name);
            if (index >= 0) {
                selectedStates.remove(index);
                selectedStateIds.remove(index);
            }
            selectedFlowView.removeView(child);
            // Clears the check on every list record with this id, across all groups, so no copy of
            // the state stays checked.
            for (int i = 0; i < stateAdapter.getGroupCount(); i++) {
                PostStateModel groupModel = (PostStateModel) stateAdapter.getGroup(i);
                if (groupModel == null || groupModel.getRecords() == null) {
                    continue;
                }
                for (RecordsModel record : groupModel.getRecords()) {
                    if (record.getId() == recordsModel.getId()) {
                        record.check = false;
                    }
                }
            }
            stateAdapter.notifyDataSetChanged();
        } else {
            // A group position of -1 tells toggleRecord that the record came from the hot header,
            // so it syncs the check into every group by id.
            toggleRecord(-1, recordsModel);
        }
    }
    
    public void onCancelView() {
        // A findType of 1 closes at once. Otherwise the exit dialog asks first, and an empty
        // selection also fires the exit tracking event.
        if (findType == 1) {
            finish();
        } else {
            if (selectedStates.size() == 0) {
                trackExit();
                showExitDialog();
            } else if (selectedStates.size() > 0) {
                showExitDialog();
            } else {
                finish();
            }
        }
    }
    
    private void showExitDialog() {
        // A new popup is created on each call, and exitDialog keeps the latest one for its
        // listeners to dismiss.
        exitDialog = new SaveMessagePopupWindow(this);
        exitDialog.show();
        exitDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //“退出”操作
                exitDialog.dismiss();
                // This path does not call setResult, unlike save, so the selection is not
                // returned.
                finish();
            }
        });
        exitDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //“取消”动作
                exitDialog.dismiss();
            }
        });
    }
    
    private void refreshSelectedViews(ArrayList<String> arrayList) {
        // Removes and rebuilds every chip from the given names, and hides the view when the list
        // is null or empty.
        selectedFlowView.setVisibility(View.VISIBLE);
        selectedFlowView.removeAllViews();
        if (arrayList == null || arrayList.size() == 0) {
            selectedFlowView.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                // When tapped, a chip removes the name and id at its matching index, flips the
                // matching checked record, removes itself and re-syncs the hot chips.
                final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.choose_text, selectedFlowView, false);
                textView.setText(arrayList.get(i));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < selectedStates.size(); i++) {
                            if (selectedStates.get(i).equals(textView.getText())) {
                                selectedStates.remove(i);
                                selectedStateIds.remove(i);
                            }
                            ArrayList<RecordsModel> checks = stateAdapter.getCheckedRecords();
                            for (int j = 0; j < checks.size(); j++) {
                                if (checks.get(j).getName().equals(textView.getText())) {
                                    checks.get(j).check = !checks.get(j).check;
                                    stateAdapter.notifyDataSetChanged();
                                }
                            }
                            // The hint shows only when no state is left selected.
                            hintText.setVisibility(selectedStates.size() >= 1 ? View.GONE : View.VISIBLE);
                        }
                        selectedFlowView.removeView(view);
                        syncHotStateSelection();
                    }
                });
                selectedFlowView.addView(textView);
            }
            hintText.setVisibility(selectedStates.size() < 1 ? View.VISIBLE : View.GONE);
        }
        // Runs for empty lists too, so the hot chips lose their selected state when the selection
        // is cleared.
        syncHotStateSelection();
    }
    
    /**
     * A hot chip is marked selected only when a chip with the same text is in selectedFlowView.
     * The match is by displayed name, not by id.
     */
    private void syncHotStateSelection() {
        if (hotStateFlowLayout == null) {
            return;
        }
        for (int i = 0; i < hotStateFlowLayout.getChildCount(); i++) {
            TextView textView = (TextView) hotStateFlowLayout.getChildAt(i);
            // Reset first so that a chip dropped from the selection ends up unmarked.
            textView.setSelected(false);
            for (int j = 0; j < selectedFlowView.getChildCount(); j++) {
                TextView selectedTextView = (TextView) selectedFlowView.getChildAt(j);
                if (TextUtils.equals(selectedTextView.getText().toString(), textView.getText())) {
                    textView.setSelected(true);
                    break;
                }
            }
        }
    }
    
    private void restoreSelection() {
        // Called from loadPostStates after the adapter has data, so the records it checks are the
        // ones the list shows.
        if (originalStates == null || originalStates.size() == 0) {
            return;
        }
        selectedStates.addAll(originalStates);
        // Names and ids must have the same length and order, because every later removal uses one
        // index for both lists.
        selectedStateIds.addAll(originalStateIds);
        refreshSelectedViews(originalStates);
        if (stateAdapter.getGroupCount() > 0) {
            for (int i = 0; i < stateAdapter.getGroupCount(); i++) {
                PostStateModel groupModel = (PostStateModel) stateAdapter.getGroup(i);
                if (groupModel == null) {
                    continue;
                }
                ArrayList<RecordsModel> recordsModels = groupModel.getRecords();
                if (recordsModels == null || recordsModels.size() <= 0) {
                    continue;
                }
                for (int j = 0; j < recordsModels.size(); j++) {
                    for (int m = 0; m < originalStateIds.size(); m++) {
                        // Ids arrive as strings and are parsed to long for the comparison; a
                        // non-numeric id throws NumberFormatException here.
                        if (Long.parseLong(originalStateIds.get(m)) == (recordsModels.get(j).getId())) {
                            recordsModels.get(j).check = true;
                        }
                    }
                    
                }
            }
            stateAdapter.notifyDataSetChanged();
        }
    }
    
    private void loadPostStates() {
        UrlTextRequest request = new UrlTextRequest(ApiConstants.ALL_STATE_URL);
        netUtil.request(request, new JsonResponseCallback() {
            
            // Filled on the parse step and read in updateUI of the same callback.
            ArrayList<PostStateModel> states;
            
            @Override
            public void parseJson(JSONObject data, boolean isCached) throws Exception {
                super.parseJson(data, isCached);
                if (mCode == 200) {
                    // A fresh list for each response; if the data array is missing, the list stays
                    // empty.
                    states = new ArrayList<>();
                    JSONArray dataNode = data.optJSONArray("data");
                    if (dataNode != null) {
                        for (int i = 0; i < dataNode.length(); i++) {
                            PostStateModel postStateModel = new PostStateModel(dataNode.optJSONObject(i));
                            states.add(postStateModel);
                        }
                    }
                    
                }
                
            }
            
            @Override
            public void updateUI(String result, boolean isCached) {
                super.updateUI(result, isCached);
                if (mCode == 200) {
                    // The adapter is set only after loadHotStates has already added the header.
                    stateAdapter.setData(states);
                    stateListView.setAdapter(stateAdapter);
                    // TreeMap keys sort the group codes and drop duplicates: codes B, A, B give
                    // the sidebar letters A, B.
                    Map<String, String> resultlist = new TreeMap<>();
                    for (int i = 0; i < states.size(); i++) {
                        // Expands each group; because group clicks are consumed, the groups stay
                        // open.
                        stateListView.expandGroup(i);
                        String code = states.get(i).getCode();
                        resultlist.put(code, code);
                    }
                    ArrayList<String> indexList = new ArrayList<>(resultlist.values());
                    sideBarView.setLetters(indexList);
                    // Runs last, once the adapter holds the new groups.
                    restoreSelection();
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
        RecordsModel recordsModel = (RecordsModel) stateAdapter.getChild(groupPosition, childPosition);
        toggleRecord(groupPosition, recordsModel);
        // Returns false, reporting the click as not handled.
        return false;
    }
    
    private void toggleRecord(int groupPosition, RecordsModel recordsModel) {
        // Built on each call from the limit, for the popup shown when the limit is reached.
        String hintString = String.format("%s%s%s", "最多只能选择", maxSelectable, "个国家");
        if (recordsModel != null) {
            // Unchecking removes the first name match from both lists at the same index, then
            // shows the hint.
            if (recordsModel.check) {
                recordsModel.check = !recordsModel.check;
                for (int i = 0; i < selectedStates.size(); i++) {
                    if (selectedStates.get(i).equals(recordsModel.getName())) {
                        selectedStates.remove(i);
                        selectedStateIds.remove(i);
                        break;
                    }
                }
                hintText.setVisibility(View.VISIBLE);
            } else {
                // At the limit, the record stays unchecked and a popup shows the limit. With
                // maxSelectable 3 and three picks, a fourth tap only shows the hint.
                if (selectedStates.size() >= maxSelectable) {
                    hintText.setVisibility(View.GONE);
                    ResultCodeModel.onShowHintView(hintView, maxSelectable, hintString);
                    
                } else {
                    recordsModel.check = !recordsModel.check;
                    selectedStates.add(recordsModel.getName());
                    selectedStateIds.add(String.valueOf(recordsModel.getId()));
                    // The list is never empty after an add, so the hint is hidden.
                    hintText.setVisibility(selectedStates.size() < 1 ? View.VISIBLE : View.GONE);
                }
            }
            // Rebuilds the chips from selectedStates on every path, including a refused pick.
            refreshSelectedViews(selectedStates);
            // A hot-header record (-1) copies its check to the first matching id in each group,
            // then returns early.
            if (groupPosition == -1) {
                for (int i = 0; i < stateAdapter.getGroupCount(); i++) {
                    PostStateModel groupModel = (PostStateModel) stateAdapter.getGroup(i);
                    for (int j = 0; j < groupModel.getRecords().size(); j++) {
                        if (recordsModel.getId() == groupModel.getRecords().get(j).getId()) {
                            groupModel.getRecords().get(j).check = recordsModel.check;
                            break;
                        }
                    }
                    
                }
                stateAdapter.notifyDataSetChanged();
                return;
            }
            // A tap in group 0 copies the check to the first matching id in each group; a tap in
            // any other group copies it only into group 0.
            if (groupPosition == 0) {
                for (int i = 0; i < stateAdapter.getGroupCount(); i++) {
                    PostStateModel groupModel = (PostStateModel) stateAdapter.getGroup(i);
                    if (groupModel == null) {
                        continue;
                    }
                    ArrayList<RecordsModel> recordsModels = groupModel.getRecords();
                    if (recordsModels == null || recordsModels.size() <= 0) {
                        continue;
                    }
                    for (int j = 0; j < recordsModels.size(); j++) {
                        if (recordsModel.getId() == recordsModels.get(j).getId()) {
                            recordsModels.get(j).check = recordsModel.check;
                            break;
                        }
                    }
                }
            } else {
                PostStateModel groupModel = (PostStateModel) stateAdapter.getGroup(0);
                if (groupModel != null) {
                    ArrayList<RecordsModel> recordsModels = groupModel.getRecords();
                    if (recordsModels != null && recordsModels.size() > 0) {
                        for (int j = 0; j < recordsModels.size(); j++) {
                            if (recordsModel.getId() == recordsModels.get(j).getId()) {
                                recordsModels.get(j).check = recordsModel.check;
                                break;
                            }
                        }
                    }
                }
            }
            stateAdapter.notifyDataSetChanged();
        }
    }
    
    private TextView findSelectedView(TextView textView) {
        // Returns the first chip whose text equals the hot chip's text, or null when there are no
        // chips or no match.
        if (selectedFlowView == null || selectedFlowView.getChildCount() <= 0) {
            return null;
        }
        for (int i = 0; i < selectedFlowView.getChildCount(); i++) {
            if (selectedFlowView.getChildAt(i) instanceof TextView) {
                TextView child = (TextView) selectedFlowView.getChildAt(i);
                if (TextUtils.equals(child.getText(), textView.getText())) {
                    return child;
                }
            }
        }
        return null;
    }
    
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through onCancelView, so the exit dialog rules apply to it as
            // well.
            onCancelView();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
    
    private void trackExit() {
        // Fires only when the limit is 5, the same condition as the save event.
        if (maxSelectable == 5) {
            //打点”退出“
            EventTracker.onEvent("jl-cgjl-exit", "退出出国经历");
        }
    }
}
