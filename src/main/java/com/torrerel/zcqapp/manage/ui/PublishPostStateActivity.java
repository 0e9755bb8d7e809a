/*
 * Requests the country list from ALL_STATE_URL and turns each entry of the response's data array
 * into a PostStateModel group. It then hands the groups to PostStateAdapter and expands every
 * group so all countries show at once. Parsing runs in parseJson and fills a list owned by the
 * callback, which updateUI then applies to the screen. Group headers never collapse because their
 * clicks are consumed, so only a tap on a child row acts.
 */
package com.torrerel.zcqapp.manage.ui;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.manage.holder.CountryChooseEvent;
import com.torrerel.zcqapp.postmanage.model.PostStateModel;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.postmanage.ui.PostStateAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Picks the one country a published item belongs to, from all countries grouped by letter. The
 * choice is posted as a CountryChooseEvent and the screen closes.
 */
public class PublishPostStateActivity extends BaseActivity {

    private ExpandableListView stateListView;
    private PostStateAdapter stateAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_activity_publish_state);
        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.manage_choose_country));
        titleBar.bindActivity(this);

        stateListView = findViewById(R.id.expandableListView);
        // No expand or collapse arrow is drawn, since the groups always stay open.
        stateListView.setGroupIndicator(null);
        // Returning true consumes the click, so tapping a letter header never collapses its group.
        stateListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        stateListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The adapter is first read here at tap time, which can only happen after updateUI has
            // attached it to the list.
            RecordsModel record = (RecordsModel) stateAdapter.getChild(groupPosition, childPosition);
            if (record != null) {
                // No result intent is set; the choice reaches whoever listens on the default
                // EventBus.
                EventBus.getDefault().post(new CountryChooseEvent(record.getName(), record.getId()));
                finish();
            }
            // The click counts as handled even when the child is null, and in that case the screen
            // stays open.
            return true;
        });
        stateAdapter = new PostStateAdapter(this);
        loadStates();
    }

    private void loadStates() {
        netUtil.request(new UrlTextRequest(ApiConstants.ALL_STATE_URL), new JsonResponseCallback() {
            // This list belongs to the callback, so parseJson fills the same instance that
            // updateUI later hands to the adapter.
            private final ArrayList<PostStateModel> states = new ArrayList<>();

            @Override
            public void parseJson(JSONObject data, boolean isCached) throws Exception {
                super.parseJson(data, isCached);
                // mCode is set by super.parseJson; for any code other than 200 the list stays
                // empty.
                if (mCode == 200) {
                    JSONArray dataNode = data.optJSONArray("data");
                    // If the data array is missing, the list stays empty and updateUI attaches an
                    // adapter with no groups.
                    if (dataNode != null) {
                        for (int i = 0; i < dataNode.length(); i++) {
                            states.add(new PostStateModel(dataNode.optJSONObject(i)));
                        }
                    }
                }
            }

            @Override
            public void updateUI(String result, boolean isCached) {
                super.updateUI(result, isCached);
                if (mCode == 200) {
                    stateAdapter.setData(states);
                    stateListView.setAdapter(stateAdapter);
                    // Expands groups 0 to size-1; with three letter groups, groups 0, 1 and 2 are
                    // opened.
                    for (int i = 0; i < states.size(); i++) {
                        stateListView.expandGroup(i);
                    }
                }
            }
        });
    }
}
