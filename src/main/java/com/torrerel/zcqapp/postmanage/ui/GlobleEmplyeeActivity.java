/*
 * Shows the state list as expandable groups of RecordsModel children and lets the user filter the
 * children by name. loadData fetches the list, puts the hot group first, caches the result in
 * AllStateHelp and binds it with every group expanded. Searching and clearing the box both work
 * from that cached list through loadStateModels and rebuild the adapter contents each time.
 * Tapping a child opens GoodChoosePostActivity with type 4 and logs an event.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.postmanage.model.AllStateHelp;
import com.torrerel.zcqapp.postmanage.model.HotStateHelp;
import com.torrerel.zcqapp.postmanage.model.PostModel;
import com.torrerel.zcqapp.postmanage.model.PostStateModel;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.postmanage.widget.PostSearchView;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobleEmplyeeActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener
{

    private PostStateExpandAdapter adapter;

    /**
     * Working list shared by the loader, the search and the clear handler. loadData appends to it,
     * and loadStateModels replaces its contents with the cached copy.
     */
    private ArrayList<PostStateModel> stateModels = new ArrayList<>();
    /**
     * Static, so the mode is shared by all instances; it is passed unchanged to every
     * adapter.setData call.
     */
    private static int groupMode = 1;

    private PostSearchView searchView;
    private ExpandableListView expandableList;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        super.initView();

        setContentView(R.layout.activity_globle_employee_layout);

        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.index_globle));
        titleBar.bindActivity(this, false);

        searchView = findViewById(R.id.globle_state_search);


        searchView.showSearchText();
        searchView.setHintTextView("搜索");
        searchView.setmSearchTextView("搜索");


        // Tapping the placeholder text swaps it for the edit field, focuses it and opens the
        // keyboard.
        searchView.setmSearchTextViewOnclick(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                searchView.hideSearchText();
                searchView.showEditContainer();

                searchView.getEditText().requestFocus();
                showKeyBoard(searchView.getEditText());
            }
        });

        // The search button trims the input first, so a keyword made only of spaces counts as
        // empty and only shows the prompt toast.
        searchView.setmSearchViewOnclick(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String keyword = searchView.getEditText().getText().toString().trim();
                searchByKeyword(keyword);
                hideKeyBoard();
            }
        });


        searchView.getEditText().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Reacts only when the box becomes empty, restoring the full list. Typing itself
                // never filters; filtering runs only from the search button.
                if (s.length() == 0)
                {
                    // Clears the adapter and requests the list again, then refills from the
                    // AllStateHelp cache and expands each group so nothing is left collapsed.
                    adapter.clearData();
                    loadData();

                    loadStateModels();
                    adapter.setData(stateModels, groupMode);

                    for (int i = 0; i < stateModels.size(); i++)
                    {
                        expandableList.expandGroup(i);
                    }
                }
            }
        });


        expandableList = findViewById(R.id.expandableListView);
        expandableList.setGroupIndicator(null); // 去掉默认带的箭头
        adapter = new PostStateExpandAdapter(this);
        // Consuming every group click keeps the groups from collapsing, since they are expanded in
        // code after each data change.
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                return true;
            }
        });
        expandableList.setOnChildClickListener(this);

        recyclerView = findViewById(R.id.listview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);


        loadData();

    }

    /**
     * Copies the AllStateHelp cache into stateModels, replacing its old contents. When nothing is
     * cached yet, stateModels is left untouched.
     */
    private void loadStateModels()
    {
        ArrayList<PostStateModel> intanceModels = AllStateHelp.getmIntance().getmStateModels();
        if (intanceModels == null)
        {
            return;
        } else
        {
            if (stateModels == null)
            {
                stateModels = new ArrayList<>();
                stateModels.addAll(intanceModels);
            } else
            {
                stateModels.clear();
                stateModels.addAll(intanceModels);
            }
        }

    }

    /**
     * Builds a filtered copy of the groups. Each kept group has the source code and count but only
     * the children whose name contains the keyword. Groups with no matching child are dropped.
     */
    private void searchByKeyword(String keyword)
    {
        if (TextUtils.isEmpty(keyword))
        {
            ToastUtils.getInstance().setText("请输入关键词").show();
            return;
        }

        // Falls back to the cache when the working list is empty, for example before a load has
        // filled it.
        if (stateModels == null || stateModels.size() == 0)
        {
            loadStateModels();
        }

        if (stateModels == null)
        {
            ToastUtils.getInstance().setText("没有搜索到对应的国家").show();
            return;
        }

        ArrayList<PostStateModel> models = new ArrayList<PostStateModel>();

        // Example: a group with children "ab" and "cd" and the keyword "b" yields a new group
        // holding only "ab". The match uses a case-sensitive substring test.
        for (int i = 0; i < stateModels.size(); i++)
        {
            PostStateModel model = stateModels.get(i);
            PostStateModel matchedModel = new PostStateModel();
            boolean hasMatch = false;
            ArrayList<RecordsModel> matchedRecords = new ArrayList<>();

            ArrayList<RecordsModel> records = model.getRecords();
            for (int j = 0; j < records.size(); j++)
            {
                RecordsModel record = records.get(j);
                if (record.getName().contains(keyword))
                {
                    matchedRecords.add(record);
                    hasMatch = true;

                }

            }
            if (hasMatch)
            {
                // The count is copied from the source group, not recounted from the matched
                // children.
                matchedModel.setCount(model.getCount());
                matchedModel.setCode(model.getCode());
                matchedModel.setRecords(matchedRecords);
                models.add(matchedModel);
            }

        }

        // When nothing matches, the full list is shown again after the toast, rather than an empty
        // list.
        if (models.size() == 0)
        {
            ToastUtils.getInstance().setText("没有搜索到对应的国家").show();
            adapter.clearData();
            adapter.setData(stateModels, groupMode);

            for (int k = 0; k < stateModels.size(); k++)
            {
                expandableList.expandGroup(k);
            }

        } else
        {
            adapter.clearData();
            adapter.setData(models, groupMode);

            for (int k = 0; k < models.size(); k++)
            {
                expandableList.expandGroup(k);
            }

        }


    }

    /**
     * Shows the loading indicator and requests the state list. On code 200 the callback fills
     * stateModels and the cache in parseJson, then binds and expands the list in updateUI.
     */
    private void loadData()
    {
        onStartLoading("数据请求中，请稍后...");

        UrlTextRequest urlTextRequest = new UrlTextRequest(ApiConstants.GLOBAL_STATE_LIST);
        netUtil.request(urlTextRequest, new JsonResponseCallback()
        {
            ArrayList<PostModel> postModels;

            @Override
            public void parseJson(JSONObject jo, boolean isDefaultJson) throws Exception
            {
                super.parseJson(jo, isDefaultJson);

                if (mCode == 200)
                {
                    postModels = new ArrayList<>();

                    // The hot group is added before the server groups, so it is always group 0.
                    PostStateModel hotModels = HotStateHelp.getmIntance().getHotModels();
                    stateModels.add(hotModels);

                    JSONArray array = jo.optJSONArray("data");

                    if (array != null)
                    {
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject object = array.optJSONObject(i);

                            // Each element of "data" becomes one group. A missing "data" array
                            // leaves only the hot group.
                            PostStateModel model = new PostStateModel(object);

                            stateModels.add(model);

                            PostModel postModel = new PostModel();
                            postModel.name = model.getCode();

                            postModels.add(postModel);

                        }

                    }

                    // The cache is what search and the clear handler later read through
                    // loadStateModels.
                    AllStateHelp.getmIntance().setmStateModels(stateModels);

                }

            }

            @Override
            public void updateUI(String response, boolean isDefaultJson)
            {
                super.updateUI(response, isDefaultJson);
                // updateUI relies on stateModels having been filled under the same code check in
                // parseJson.
                if (mCode == 200)
                {
                    adapter.setData(stateModels, groupMode);

                    // The adapter is attached to the view only here, after a successful load.
                    // Other paths only change its data.
                    expandableList.setAdapter(adapter);
                    for (int i = 0; i < stateModels.size(); i++)
                    {
                        expandableList.expandGroup(i);
                    }

                }

                onEndLoading();
            }

            @Override
            public void onError(VolleyError error)
            {
                super.onError(error);
                // On error only the loading indicator is closed, and the list keeps its previous
                // state.
                onEndLoading();
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        if (ClickUtils.isFastClick())
        {
            return;
        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // The adapter returns the child as a RecordsModel, whose id and name are passed on as
        // extras.
        RecordsModel child = (RecordsModel) adapter.getChild(groupPosition, childPosition);

        Intent intent = new Intent(this, GoodChoosePostActivity.class);
        // Type 4 with "id" and "name" extras; the featured grid opens the same screen with type 3.
        intent.putExtra("type", 4);
        intent.putExtra("id", child.getId());
        intent.putExtra("name", child.getName());
        startActivity(intent);

        // The event id is "qqzp-" followed by the child's name.
        String log = String.format("qqzp-%s", child.getName());
        TCAgent.onEvent(ZcqApplication.instance(), log);
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "全球招聘搜索页");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "全球招聘搜索页");
    }
}
