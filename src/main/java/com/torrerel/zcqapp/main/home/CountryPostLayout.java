/*
 * Shows two rows of clickable tags, countries and job categories, each loaded from its own network
 * request when the view is created and again on refresh. Each callback parses the data array into
 * a model list in parseJson, then updateUI rebuilds the matching row as TextViews that carry their
 * model as view tag and share this view as click listener. onClick reads that tag to decide which
 * search filter it sends to PostSearchActivity. Both callbacks set the visibility of the whole
 * layout, so whichever completes last decides whether it shows.
 */
package com.torrerel.zcqapp.main.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.NetUtil;
import com.torrerel.zcqapp.postmanage.model.AllStateModel;
import com.torrerel.zcqapp.postmanage.model.HotStateHelp;
import com.torrerel.zcqapp.postmanage.request.BaseEndpointRequest;
import com.torrerel.zcqapp.postmanage.ui.PostSearchActivity;
import com.torrerel.zcqapp.users.model.WorkTagModel;
import com.torrerel.zcqapp.users.request.SimpleRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 国家和职位标签
 */

public class CountryPostLayout extends FrameLayout implements View.OnClickListener {
    private LinearLayout countryContainer;
    private LinearLayout jobContainer;
    private NetUtil loader;
    /**
     * One params instance is reused for every tag view in both rows; its right margin spaces the
     * tags apart.
     */
    private LinearLayout.LayoutParams tagLayoutParams;

    public CountryPostLayout(Context context) {
        super(context);
        initView();
    }

    public CountryPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountryPostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_page_widget_country_post_layout, this);
        countryContainer = findViewById(R.id.layout_country);
        jobContainer = findViewById(R.id.layout_job);
        // One NetUtil serves both requests.
        loader = new NetUtil();

        tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.card_margin);

        // Requests start as soon as the layout inflates, so the containers must already be looked
        // up above.
        getCountryTag();
        getPostTag();
    }

    private void getCountryTag() {

        BaseEndpointRequest request = new BaseEndpointRequest();
        loader.request(request, new JsonResponseCallback() {
            // Starts empty so the size check in updateUI hides the layout when parseJson skipped a
            // non-200 response.
            ArrayList<AllStateModel> states = new ArrayList();

            @Override
            public void parseJson(JSONObject response, boolean isFail) throws Exception {
                super.parseJson(response, isFail);

                // mCode comes from the superclass parseJson; only a 200 response fills the list.
                if (mCode == 200) {
                    JSONArray array = response.optJSONArray("data");
                    states = GsonUtils.parseJsonArrayWithGson(array.toString(), AllStateModel.class);
                }
            }

            @Override
            public void updateUI(String result, boolean isCache) {
                super.updateUI(result, isCache);
                // A successful response with an empty list also hides the whole layout.
                if (mCode == 200 && states.size() > 0) {
                    setVisibility(VISIBLE);
                    // Cleared first so that refresh replaces the old tags instead of adding
                    // duplicates.
                    countryContainer.removeAllViews();
                    for (AllStateModel state : states) {
                        TextView tv = new TextView(getContext());
                        tv.setTextSize(12);
                        // The model stored as tag lets onClick tell a country from a job tag.
                        tv.setTag(state);
                        tv.setText(state.getName());
                        tv.setOnClickListener(CountryPostLayout.this);
                        tv.setBackgroundResource(R.drawable.shape_home_page_tag_bg);
                        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.master_text_color_4));
                        countryContainer.addView(tv, tagLayoutParams);
                    }
                    // Stores the parsed list in HotStateHelp.
                    HotStateHelp.getmIntance().setmStateModels(states);
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);

                // A network error hides the whole layout, job row included.
                setVisibility(GONE);
            }
        });
    }


    private void getPostTag() {
        SimpleRequest request = new SimpleRequest();
        loader.request(request, new JsonResponseCallback() {

            // Holds only the most recently added view; each addTag call replaces it.
            private TextView tagView;
            ArrayList<WorkTagModel> tags = new ArrayList();

            @Override
            public void parseJson(JSONObject response, boolean isFail) throws Exception {
                super.parseJson(response, isFail);

                if (mCode == 200) {
                    JSONArray array = response.optJSONArray("data");
                    tags = GsonUtils.parseJsonArrayWithGson(array.toString(), WorkTagModel.class);
                }
            }

            @Override
            public void updateUI(String result, boolean isCache) {
                super.updateUI(result, isCache);
                if (mCode == 200 && tags.size() > 0) {
                    setVisibility(VISIBLE);
                    jobContainer.removeAllViews();

                    // A synthetic all tag leads the row and carries only a name; if its dicts are
                    // null or empty, a click sends empty post and postname extras.
                    WorkTagModel all = new WorkTagModel();
                    all.name = "全部";
                    addTag(all);

                    for (WorkTagModel tag : tags) {
                        addTag(tag);
                    }
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);

                setVisibility(GONE);
            }

            private void addTag(WorkTagModel tag) {
                tagView = new TextView(getContext());
                tagView.setTag(tag);
                tagView.setTextSize(12);
                tagView.setText(tag.name);
                tagView.setOnClickListener(CountryPostLayout.this);
                tagView.setBackgroundResource(R.drawable.shape_home_page_tag_bg);
                tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.master_text_color_4));
                jobContainer.addView(tagView, tagLayoutParams);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj == null) return;

        if (obj instanceof WorkTagModel) {
            WorkTagModel tag = (WorkTagModel) v.getTag();
            // Job tags join every dict id and name into comma-separated lists; dicts with ids 5
            // and 7 give post "5,7".
            StringBuilder postids = new StringBuilder();
            StringBuilder postnames = new StringBuilder();
            if (tag.dicts != null && tag.dicts.size() > 0) {
                for (int i = 0; i < tag.dicts.size(); i++) {
                    postids.append(tag.dicts.get(i).id);
                    postids.append(",");
                    postnames.append(tag.dicts.get(i).name);
                    postnames.append(",");
                }
            }
            String ids = postids.toString();
            // Removes the last separator; null or empty dicts leave both strings empty, and this
            // step then does nothing.
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }

            String names = postnames.toString();
            if (names.endsWith(",")) {
                names = names.substring(0, names.length() - 1);
            }

            Intent intent = new Intent();
            intent.setClass(getContext(), PostSearchActivity.class);
            // Both tag kinds open the search with type 11; job tags send post and postname,
            // countries send state and provincename.
            intent.putExtra("type", 11);
            intent.putExtra("post", ids);
            intent.putExtra("postname", names);
            getContext().startActivity(intent);
        } else if (obj instanceof AllStateModel) {
            AllStateModel tag = (AllStateModel) v.getTag();
            Intent intent = new Intent();
            intent.setClass(getContext(), PostSearchActivity.class);
            intent.putExtra("type", 11);
            // Concatenation turns the id into its decimal string for the state extra.
            intent.putExtra("state", tag.getId() + "");
            intent.putExtra("provincename", tag.getName());
            getContext().startActivity(intent);
        }
    }

    /**
     * Reruns both requests; each updateUI clears its row before rebuilding it.
     */
    public void refresh() {
        getPostTag();
        getCountryTag();
    }
}
