/*
 * Shows the job series grid. initView sets up the layout and calls loadOperateData. Its callback
 * parses data.jobSeries into OperateModel items, then in updateUI either shows the empty view or
 * binds a new GoodChooseAdapter with an item click that opens GoodChoosePostActivity with type 3.
 * A non-200 code shows the server message as a toast, and the loading indicator is closed on
 * success, failure and error.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.postmanage.model.OperateModel;
import com.torrerel.zcqapp.postmanage.request.SecondaryEndpointRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodChooseActivity extends BaseActivity
{
    /**
     * Recreated on every successful load that has at least one item.
     */
    private GoodChooseAdapter adapter;
    private GridView gridView;
    private TextView emptyView;


    @Override
    protected void getBundle()
    {
        super.getBundle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        super.initView();
        setContentView(R.layout.activity_good_choose_layout);

        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("优选专区");
        titleBar.bindActivity(this, false);

        gridView = findViewById(R.id.good_choose_listview);
        emptyView = findViewById(R.id.empty_view);

        loadOperateData();
    }

    private void loadOperateData()
    {
        onStartLoading("请求数据中，请稍后...");

        SecondaryEndpointRequest operateRequest = new SecondaryEndpointRequest();

        netUtil.request(operateRequest, new JsonResponseCallback()
        {
            ArrayList<OperateModel> operateModels;

            @Override
            public void parseJson(JSONObject jo, boolean isDefaultJson) throws Exception
            {
                super.parseJson(jo, isDefaultJson);

                // operateModels is created only for code 200, and updateUI reads it only under the
                // same check.
                if (mCode == 200)
                {
                    operateModels = new ArrayList<>();

                    JSONObject data = jo.optJSONObject("data");
                    // A missing data object returns early but leaves operateModels as an empty
                    // list, so updateUI shows the empty view.
                    if (data == null)
                    {
                        return;
                    }

                    JSONArray jobSeries = data.optJSONArray("jobSeries");

                    if (jobSeries != null)
                    {
                        // getJSONObject throws for an element that is not an object, which ends
                        // parseJson with only the items parsed so far in the list.
                        for (int i = 0; i < jobSeries.length(); i++)
                        {
                            OperateModel model = new OperateModel(jobSeries.getJSONObject(i));
                            operateModels.add(model);
                        }

                    }

                }
            }

            @Override
            public void updateUI(String response, boolean isDefaultJson)
            {
                super.updateUI(response, isDefaultJson);

                if (mCode == 200)
                {
                    // Empty data hides the grid and shows the empty view. Otherwise the reverse,
                    // with a fresh adapter.
                    if (operateModels.size() == 0)
                    {
                        emptyView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else
                    {
                        emptyView.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);

                        // The adapter receives operateModels itself, so a grid position indexes
                        // the same list used by the click handler.
                        adapter = new GoodChooseAdapter(operateModels,GoodChooseActivity.this);
                        gridView.setAdapter(adapter);

                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                // Example: tapping the third cell (position 2) opens
                                // operateModels.get(2).
                                OperateModel model = operateModels.get(position);


                                Intent intent = new Intent(GoodChooseActivity.this, GoodChoosePostActivity.class);
                                // Extras are type 3, id and name; the state list screen uses the
                                // same keys with type 4.
                                intent.putExtra("type", 3);
                                intent.putExtra("id", model.getId());
                                intent.putExtra("name", model.getName());
                                startActivity(intent);
                                String log = String.format("yxzq-%s-%s", (position + 1), model.getName());
                                // Reported under a fixed event id, with the series name as the
                                // label.
                                TCAgent.onEvent(ZcqApplication.instance(), "优选专区", model.getName());
                            }
                        });


                    }


                } else
                {
                    // On a non-200 code only the toast appears, and the grid and empty view keep
                    // their current visibility.
                    ToastUtils.getInstance().setText(message).show();
                }

                // Runs for both success and failure codes; onError closes the indicator
                // separately.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error)
            {
                super.onError(error);

                onEndLoading();
            }

        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Page timing starts here and ends in onPause under the same page name.
        TCAgent.onPageStart(ZcqApplication.instance(), "优选专区页");

    }

    @Override
    protected void onPause()
    {
        super.onPause();

        TCAgent.onPageEnd(ZcqApplication.instance(), "优选专区页");
    }
}
