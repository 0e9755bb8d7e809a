/*
 * Lets the user pick up to maxCount provinces from a grouped list loaded from the server, and
 * hands the choice back to the caller. getBundle reads the earlier selection and the limit from
 * the launching intent. initView builds the screen and calls loadStates, whose callback fills the
 * adapter, expands every group and then calls restoreSelection to re-check earlier picks.
 * selectedNames and selectedIds are parallel lists kept index-aligned by each add and remove. List
 * clicks, chip clicks and the save button all read or change these lists.
 */
package com.torrerel.zcqapp.jobpreferences.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.jobpreferences.model.ResultCodeModel;
import com.torrerel.zcqapp.manage.widget.HintPopup;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.postmanage.model.PostStateModel;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.ui.PostStateAdapter;
import com.torrerel.zcqapp.utils.FlowView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 期望省份
 */
public class HopePostProviceActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    private ExpandableListView provinceList;
    private PostStateAdapter provinceAdapter;
    private TextView hintText;
    private FlowView selectedFlow;
    private HintPopup tipHelper;
    private ArrayList<String> stateNames;
    /**
     * Parallel to stateNames, holding ids as strings; restoreSelection parses each one as a long
     * to match record ids.
     */
    private ArrayList<String> stateIds;
    private int findType;
    private TextView moreText;
    //所选省份名称
    private ArrayList<String> selectedNames = new ArrayList<>();
    //所选省份Id
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Defaults to 3 but is overwritten from the "code" extra whenever extras exist; Bundle.getInt
     * returns 0 when that key is absent.
     */
    private int maxCount = 3;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            stateNames = b.getStringArrayList("state");
            stateIds = b.getStringArrayList("stateID");
            // The same limit drives the "(最多可选择N个)" label, the hint visibility and the over-limit
            // popup.
            maxCount = b.getInt("code");
            findType = b.getInt("FINDTYPE", 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_province_layout);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.hope_post_country));
        titleBar.bindActivity(this);

        titleBar.setSubmitButtonText(getResources().getString(R.string.hope_save));
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("province", selectedNames);
                intent.putStringArrayListExtra("provinceID", selectedIds);
                // The caller gets result code 103 with parallel "province" and "provinceID" lists,
                // which may be empty if nothing was chosen.
                setResult(103, intent);
                finish();
            }
        });
        selectedFlow = findViewById(R.id.flowView1);
        hintText = findViewById(R.id.text_hint);
        moreText = findViewById(R.id.province_more);
        moreText.setText(String.format("%s%s%s", "(最多可选择", maxCount, "个)"));

        provinceList = findViewById(R.id.expandableListView);
        provinceList.setGroupIndicator(null);
        provinceAdapter = new PostStateAdapter(this);
        // Returning true consumes group clicks, so ExpandableListView never collapses or expands a
        // group on tap and the groups expanded after loading stay open.
        provinceList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });
        provinceList.setOnChildClickListener(this);
        tipHelper = new HintPopup(this);
        loadStates();
    }

    /**
     * Seeds the working lists from the incoming selection, draws the chips, then marks each record
     * whose id equals a parsed incoming id as checked; for example, incoming id "12" checks the
     * record with id 12. It needs adapter data, which is why updateUI calls it only after setData.
     */
    private void restoreSelection() {
        if (stateNames == null || stateNames.size() == 0)
            return;
        selectedNames.addAll(stateNames);
        selectedIds.addAll(stateIds);
        showSelectedFlow(stateNames);
        if (provinceAdapter.getGroupCount() > 0) {
            for (int i = 0; i < provinceAdapter.getGroupCount(); i++) {
                PostStateModel model = (PostStateModel) provinceAdapter.getGroup(i);
                if (model == null)
                    continue;
                ArrayList<RecordsModel> list = model.getRecords();
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        for (int k = 0; k < stateIds.size(); k++) {
                            if (Long.parseLong(stateIds.get(k)) == list.get(j).getId()) {
                                list.get(j).check = true;
                            }
                        }
                    }
                }
            }
            provinceAdapter.notifyDataSetChanged();
        }
    }

    private void loadStates() {
        UrlTextRequest request = new UrlTextRequest(ApiConstants.POST_STATE_LIST);
        // parseJson and updateUI share the models field: parseJson builds one PostStateModel per
        // element of the "data" array when mCode is 200, and updateUI applies that list to the
        // adapter under the same condition.
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<PostStateModel> models;

            @Override
            public void parseJson(JSONObject jo, boolean isCache) throws Exception {
                super.parseJson(jo, isCache);
                if (mCode == 200) {
                    models = new ArrayList<>();
                    JSONArray data = jo.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            PostStateModel entry = new PostStateModel(data.optJSONObject(i));
                            models.add(entry);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String error, boolean isDataEmpty) {
                super.updateUI(error, isDataEmpty);
                if (mCode == 200) {
                    provinceAdapter.setData(models);
                    provinceList.setAdapter(provinceAdapter);
                    // Expands every group so all provinces are visible at once; combined with the
                    // consumed group clicks, they stay expanded.
                    for (int i = 0; i < models.size(); i++) {
                        provinceList.expandGroup(i);
                    }
                    restoreSelection();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Rebuilds the chip row from scratch on each call, so the chips always mirror the list passed
     * in; a null or empty list hides the row. Each chip removes its name and the id at the same
     * index, unchecks the checked record with the same name, refreshes the hint and removes its
     * own view.
     */
    private void showSelectedFlow(ArrayList<String> name) {
        selectedFlow.setVisibility(View.VISIBLE);
        selectedFlow.removeAllViews();
        if (name == null || name.size() == 0) {
            selectedFlow.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < name.size(); i++) {
            TextView chip = (TextView) LayoutInflater.from(this).inflate(R.layout.choose_text, selectedFlow, false);
            chip.setText(name.get(i));
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < selectedNames.size(); i++) {
                        if (selectedNames.get(i).equals(chip.getText())) {
                            selectedNames.remove(i);
                            selectedIds.remove(i);
                        }
                        ArrayList<RecordsModel> list = provinceAdapter.getCheckedRecords();
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getName().equals(chip.getText())) {
                                // runs once per outer pass, so uncheck rather than toggle
                                list.get(j).check = false;
                                provinceAdapter.notifyDataSetChanged();
                            }
                        }
                        if (selectedNames.size() >= maxCount)
                            hintText.setVisibility(View.GONE);
                        else
                            hintText.setVisibility(View.VISIBLE);
                    }
                    // Only the tapped chip view is removed here, without a full rebuild; the
                    // remaining chips keep their listeners.
                    selectedFlow.removeView(v);
                }
            });
            selectedFlow.addView(chip);
        }
        // The hint stays visible while more provinces may still be added, and it is hidden once
        // the count reaches maxCount.
        if (selectedNames.size() < maxCount)
            hintText.setVisibility(View.VISIBLE);
        else
            hintText.setVisibility(View.GONE);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        RecordsModel model = (RecordsModel) provinceAdapter.getChild(groupPosition, childPosition);
        String msg = String.format("%s%s%s", "最多只能选择", maxCount, "个省份");
        if (model != null) {
            if (model.check) {
                model.check = !model.check;
                for (int i = 0; i < selectedNames.size(); i++) {
                    if (selectedNames.get(i).equals(model.getName())) {
                        selectedNames.remove(i);
                        selectedIds.remove(i);
                        // Stopping at the first match removes exactly one name/id pair per tap.
                        break;
                    }
                }
                hintText.setVisibility(View.VISIBLE);
            } else {
                if (selectedNames.size() >= maxCount) {
                    hintText.setVisibility(View.GONE);
                    ResultCodeModel.onShowHintView(tipHelper, maxCount, msg);
                } else {
                    model.check = !model.check;
                    selectedNames.add(model.getName());
                    // Ids are stored as strings so the result has the same format as the incoming
                    // "stateID" extra.
                    selectedIds.add(String.valueOf(model.getId()));
                    if (selectedNames.size() == 3)
                        hintText.setVisibility(View.GONE);
                    else
                        hintText.setVisibility(View.VISIBLE);
                }
            }
            showSelectedFlow(selectedNames);
            // Redraws the rows so each record's check flag shows; the flag lives on the model, not
            // the view.
            provinceAdapter.notifyDataSetChanged();
        }
        // Returning false reports the click as not handled.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the page-timing event with TCAgent; onPause closes it under the same page name, so
        // the two labels must match.
        TCAgent.onPageStart(ZcqApplication.instance(), "办理省份");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "办理省份");
    }
}
